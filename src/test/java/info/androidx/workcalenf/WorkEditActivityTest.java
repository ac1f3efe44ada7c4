/*
 * Drives WorkEditActivity under Robolectric as a user would, tapping buttons and answering
 * dialogs, and checks the row that WorkDao stores for the day. Before each test, patterns() writes
 * two work patterns into preferences. Pattern 1 is 09:00-18:00 with overtime to 22:00 and breaks
 * of 01:00 plus 00:15. Pattern 2 is 13:00-22:00 with a 00:30 break. The helpers take Robolectric's
 * latest dialog, press its button and idle the main looper so click handlers finish before any
 * assertion. today follows the clock, while PAST is fixed and always takes the not-today branch.
 */
package info.androidx.workcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;
import info.androidx.workcalenf.db.WorkDetailDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/** J24-J27b: the day entry screen driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class WorkEditActivityTest {

	/**
	 * A fixed past day, so saving it always raises the not-today question unless that setting is
	 * off.
	 */
	private static final String PAST = "2024-03-07";
	/**
	 * %tF formats as yyyy-MM-dd, the same form as the stored hiduke, and Locale.US keeps the
	 * digits ASCII.
	 */
	private final String today = String.format(Locale.US, "%tF", new Date());
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Built on the application context, so it reads the same database the activity writes.
	 */
	private final WorkDao dao = new WorkDao(app);

	@Before
	public void patterns() {
		// The key suffix is the pattern number. mPuse2 turns pattern 2 on, which is why a new
		// day's spinner lists two entries.
		prefs.edit().putString("mBaseworkfrom1", "09:00").putString("mBaseworkto1", "18:00")
				.putString("mZangyofrom1", "18:00").putString("mZangyoto1", "22:00")
				.putString("mKyukei1", "01:00").putString("mKyukeizangyo1", "00:15")
				.putString("mJikyuBase1", "1000")
				.putBoolean("mPuse2", true).putString("mBaseworkfrom2", "13:00").putString("mBaseworkto2", "22:00")
				.putString("mKyukei2", "00:30").putBoolean("firsttime_key", false).commit();
	}

	private WorkEditActivity open(String date) {
		// The date extra selects the day, and setup() returns the activity fully resumed.
		Intent intent = new Intent(app, WorkEditActivity.class).putExtra(WorkEditActivity.KEY_HIDUKE, date);
		return Robolectric.buildActivity(WorkEditActivity.class, intent).setup().get();
	}

	private Work stored(String date) {
		// Returns the first row for the date, or null when there is none. The tests rely on one
		// row per day.
		List<Work> list = dao.list("hiduke = ?", new String[] {date});
		return list.isEmpty() ? null : list.get(0);
	}

	private Work save(String date, String start, String end, String pattern) {
		Work w = new Work();
		w.setHiduke(date);
		w.setStart(start);
		w.setEnd(end);
		w.setPattern(pattern);
		// State "1" is the value the clock-in buttons store, as
		// clockInAndOutWithCurrentOrPickedTime checks.
		w.setState("1");
		// Returns the saved Work; the first test reads its row id to open the screen as the list
		// does.
		return dao.save(w);
	}

	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	/** Taps the view, sets the picker and presses OK. */
	private static void pick(Object view, int hour, int minute) {
		((TextView) view).performClick();
		// The picker is taken as the latest dialog, so the click just above must be the one that
		// opened it.
		TimePickerDialog tpd = (TimePickerDialog) ShadowDialog.getLatestDialog();
		tpd.updateTime(hour, minute);
		tpd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the posted work, so the view's text is updated before the caller reads it.
		ShadowLooper.idleMainLooper();
	}

	private void answer(int message, int which) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Matching the message first makes sure each answer goes to the intended prompt, for
		// example endmsg followed by nottodaymsg in one flow.
		assertEquals(app.getString(message), shadowOf(alert).getMessage().toString());
		alert.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static Dialog detail(WorkEditActivity a) {
		// BtnStatus9 opens the detail dialog, and idling lets it finish showing before it is
		// fetched.
		a.findViewById(R.id.BtnStatus9).performClick();
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void opensDayWithOrWithoutEntryAndInheritsPattern() {
		WorkEditActivity a = open("2024-02-01");
		Spinner spn = a.findViewById(R.id.spnPattern);
		assertEquals(2, spn.getCount()); // pattern 1, pattern 2 (in use)
		assertEquals(0, spn.getSelectedItemPosition());
		// The keytime tag holds the current time as HH:mm, and the save buttons use it as the
		// clock time.
		assertTrue(((String) a.findViewById(R.id.todayinfo).getTag(R.string.keytime)).matches("\\d\\d:\\d\\d"));
		// The date label is formatted for the default locale; the expected text is its US medium
		// form.
		assertEquals("Feb 1, 2024", text(a.findViewById(R.id.todayinfo2)));

		Work w = save("2024-03-01", "09:00", "18:00", "3");
		w.setContent("early");
		w.setKyujitu("Y");
		// Content and the holiday flag are set after the first save and written by this second
		// one.
		dao.save(w);
		a = open("2024-03-01");
		spn = a.findViewById(R.id.spnPattern);
		assertEquals(3, spn.getCount()); // pattern 3 is listed because the day uses it
		assertEquals(FuncApp.mPname3, spn.getSelectedItem());
		assertEquals("early", text(a.findViewById(R.id.TxtContent)));
		assertTrue(((CheckBox) a.findViewById(R.id.ChkKyujitu)).isChecked());
		// opened by row id, as the list opens it
		a = Robolectric.buildActivity(WorkEditActivity.class, new Intent(app, WorkEditActivity.class)
				.putExtra(WorkEditActivity.KEY_ROWID, w.getRowid())).setup().get();
		assertEquals(FuncApp.mPname3, ((Spinner) a.findViewById(R.id.spnPattern)).getSelectedItem());

		// PAST falls after the saved day, so the latest earlier entry supplies pattern 3, and
		// opening PAST writes no row.
		a = open(PAST); // new day: takes the latest earlier pattern
		assertEquals(FuncApp.mPname3, ((Spinner) a.findViewById(R.id.spnPattern)).getSelectedItem());
		assertNull(stored(PAST));
		// Only the saved day has a detail row, so opening an unsaved day creates none.
		assertEquals(1, new WorkDetailDao(app).list().size()); // the saved day's only
	}

	@Test
	public void clockInAndOutWithCurrentOrPickedTime() {
		WorkEditActivity a = open(today);
		// The tag is read before the click and then compared with the stored start, so the start
		// comes from the tag and not from a fresh clock read.
		String now = (String) a.findViewById(R.id.todayinfo).getTag(R.string.keytime);
		a.findViewById(R.id.BtnStartSave).performClick();
		assertTrue(a.isFinishing());
		Work w = stored(today);
		// Start, state and pattern: a new day with no earlier entry takes state 1 and pattern 1.
		assertEquals(now + " 1 1", w.getStart() + " " + w.getState() + " " + w.getPattern());

		a = open(today);
		// Picking on the date label sets todayinfo to 17:05. End-save stores that time and keeps
		// the start from the first visit.
		pick(a.findViewById(R.id.todayinfo2), 17, 5);
		assertEquals("17:05", text(a.findViewById(R.id.todayinfo)));
		a.findViewById(R.id.BtnEndSave).performClick();
		assertEquals(now + "-17:05", stored(today).getStart() + "-" + stored(today).getEnd());
	}

	@Test
	public void notTodayAsksFirstUnlessTheSettingIsOff() {
		WorkEditActivity a = open(PAST);
		a.findViewById(R.id.BtnStartSave).performClick();
		// The negative answer cancels the save, so no row exists yet.
		answer(R.string.nottodaymsg, DialogInterface.BUTTON_NEGATIVE);
		assertNull(stored(PAST));
		a.findViewById(R.id.BtnStartSave).performClick();
		answer(R.string.nottodaymsg, DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertEquals("1", stored(PAST).getState());

		// With inputtodaymsg_key off, no question is asked and the click saves and finishes at
		// once. A new day keeps the earlier row out of the check.
		prefs.edit().putBoolean("inputtodaymsg_key", false).commit();
		a = open("2024-03-08");
		a.findViewById(R.id.BtnStartSave).performClick();
		assertTrue(a.isFinishing());
		assertEquals("1", stored("2024-03-08").getState());
	}

	@Test
	public void clockOutWithNoStartAsksForTheBaseStart() {
		WorkEditActivity a = open(today);
		a.findViewById(R.id.BtnEndSave).performClick();
		// The negative answer to endmsg stores only the end, so the start is empty and the end is
		// the current time tag.
		answer(R.string.endmsg, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("-" + a.findViewById(R.id.todayinfo).getTag(R.string.keytime),
				stored(today).getStart() + "-" + stored(today).getEnd());

		a = open(PAST);
		// 18:30 becomes the end. The positive answer to endmsg fills the start with pattern 1's
		// base start 09:00, and the not-today question follows because the day is PAST.
		pick(a.findViewById(R.id.todayinfo), 18, 30);
		a.findViewById(R.id.BtnEndSave).performClick();
		answer(R.string.endmsg, DialogInterface.BUTTON_POSITIVE);
		answer(R.string.nottodaymsg, DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertEquals("09:00-18:30", stored(PAST).getStart() + "-" + stored(PAST).getEnd());
	}

	@Test
	public void oneTapAbsentPaidLeaveCompDay() {
		save(PAST, "09:00", "18:00", "1");
		int[] buttons = {R.id.BtnStatus2, R.id.BtnStatus3, R.id.BtnStatus4};
		for (int i = 0; i < buttons.length; i++) {
			WorkEditActivity a = open(PAST);
			a.findViewById(buttons[i]).performClick();
			assertTrue(a.isFinishing());
			Work w = stored(PAST);
			// Each button clears both times and stores its own state, so BtnStatus3 at i = 1
			// leaves the string "3".
			assertEquals((i + 2) + "", w.getState() + w.getStart() + w.getEnd());
		}
	}

	@Test
	public void memoDialogSavesAtOnceAndHolidayBoxSavesWithTheNextSave() {
		WorkEditActivity a = open(today);
		a.findViewById(R.id.TxtContent).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.EditContent)).setText("night");
		// Cancel closes the memo dialog and discards the text, so no row is created.
		d.findViewById(R.id.BtnCancel).performClick();
		assertFalse(d.isShowing());
		assertNull(stored(today));

		a.findViewById(R.id.TxtContent).performClick();
		d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.EditContent)).setText("night");
		// OK writes the memo at once, which creates the day's row.
		d.findViewById(R.id.BtnOk).performClick();
		assertFalse(d.isShowing());
		assertEquals("night", stored(today).getContent());
		assertEquals("night", text(a.findViewById(R.id.TxtContent)));

		// The checkbox alone writes nothing: kyujitu stays "" until the next save writes "Y".
		a.findViewById(R.id.ChkKyujitu).performClick();
		assertEquals("", stored(today).getKyujitu());
		a.findViewById(R.id.BtnStartSave).performClick();
		assertEquals("Y", stored(today).getKyujitu());
	}

	@Test
	public void detailDialogStatesPatternTimesAndModify() {
		save(PAST, "09:00", "18:00", "1");
		Dialog d = detail(open(PAST));
		CheckBox[] boxes = {d.findViewById(R.id.ChkStatus1), d.findViewById(R.id.ChkStatus2),
				d.findViewById(R.id.ChkStatus3), d.findViewById(R.id.ChkStatus4)};
		assertTrue(boxes[0].isChecked());
		// The status boxes act as a single choice: clicking box 2 and then box 3 leaves only box 3
		// checked.
		boxes[1].performClick();
		boxes[2].performClick();
		assertEquals("false false true false", boxes[0].isChecked() + " " + boxes[1].isChecked() + " "
				+ boxes[2].isChecked() + " " + boxes[3].isChecked());
		((Spinner) d.findViewById(R.id.spnDPattern)).setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals("00:30", text(d.findViewById(R.id.BtnKyukei))); // pattern 2's break on 13:00-18:00
		d.findViewById(R.id.BtnStartClear).performClick();
		assertEquals("", text(d.findViewById(R.id.BtnStart)));
		pick(d.findViewById(R.id.BtnStart), 8, 30);
		d.findViewById(R.id.BtnEndClear).performClick();
		assertEquals("", text(d.findViewById(R.id.BtnEnd)));
		// Clearing the end also empties the break total, since the break needs both a start and an
		// end.
		assertEquals("", text(d.findViewById(R.id.BtnKyukei)));
		pick(d.findViewById(R.id.BtnEnd), 17, 45);
		assertEquals("17:45", text(d.findViewById(R.id.BtnEnd)));
		((EditText) d.findViewById(R.id.EditContent)).setText("swap");
		((CheckBox) d.findViewById(R.id.ChkKyujitu)).performClick();
		d.findViewById(R.id.BtnModify).performClick();
		Work w = stored(PAST);
		// State 3 from the box, pattern 2 from spinner index 1, the two picked times, the typed
		// memo and Y from the checkbox.
		assertEquals("3 2 08:30 17:45 swap Y", w.getState() + " " + w.getPattern() + " " + w.getStart() + " "
				+ w.getEnd() + " " + w.getContent() + " " + w.getKyujitu());
	}

	@Test
	public void breakDialogFourBreaksClearToPatternDefaultAndTotal() {
		// 09:00-20:00 reaches into pattern 1's overtime range from 18:00, so the overtime break
		// applies.
		save(PAST, "09:00", "20:00", "1");
		Dialog d = detail(open(PAST));
		TextView total = d.findViewById(R.id.BtnKyukei);
		assertEquals("01:15", text(total)); // the pattern's 01:00 + 00:15 overtime break
		total.performClick();
		Dialog k = ShadowDialog.getLatestDialog();
		String shown = "";
		for (int id : new int[] {R.id.BtnKyukei, R.id.BtnKyukeihayade, R.id.BtnKyukeizangyo, R.id.BtnKyukeisinya}) {
			shown += text(k.findViewById(id)) + "|";
		}
		// Base, early, overtime and late-night fields in that order. patterns() sets no early or
		// late-night default break, so those two are empty.
		assertEquals("01:00||00:15||", shown);
		pick(k.findViewById(R.id.BtnKyukei), 0, 45);
		assertEquals("01:00", text(total)); // 00:45 + 00:15
		pick(k.findViewById(R.id.BtnKyukeizangyo), 0, 30);
		assertEquals("01:15", text(total));
		pick(k.findViewById(R.id.BtnKyukeihayade), 0, 20); // no early range: does not count
		pick(k.findViewById(R.id.BtnKyukeisinya), 0, 10);
		// A late-night break does not count either, because pattern 1 has no late-night range.
		assertEquals("01:15", text(total));
		k.findViewById(R.id.BtnKyukeiClear).performClick();
		assertEquals("01:00", text(k.findViewById(R.id.BtnKyukei)));
		// Clear resets the base break to the pattern's 01:00, so the total is 01:00 + 00:30 =
		// 01:30.
		assertEquals("01:30", text(total));
		k.findViewById(R.id.BtnModify).performClick();
		// The break dialog's Modify hands its values back and the detail dialog's Modify writes
		// them. The uncounted early and late-night breaks are stored as entered.
		d.findViewById(R.id.BtnModify).performClick();
		Work w = stored(PAST);
		assertEquals("01:00 00:20 00:30 00:10", w.getKyukei() + " " + w.getKyukeihayade() + " "
				+ w.getKyukeizangyo() + " " + w.getKyukeisinya());

		// clear takes the default of the pattern chosen in the dialog
		d = detail(open(PAST));
		((Spinner) d.findViewById(R.id.spnDPattern)).setSelection(1);
		ShadowLooper.idleMainLooper();
		d.findViewById(R.id.BtnKyukei).performClick();
		k = ShadowDialog.getLatestDialog();
		k.findViewById(R.id.BtnKyukeiClear).performClick();
		assertEquals("00:30", text(k.findViewById(R.id.BtnKyukei)));
		k.findViewById(R.id.BtnModify).performClick();
		d.findViewById(R.id.BtnModify).performClick();
		// The pattern picked in the dialog and its default break are both stored.
		assertEquals("2 00:30", stored(PAST).getPattern() + " " + stored(PAST).getKyukei());
	}

	@Test
	public void oneTapWorkTakesPatternTimesAndTypedMemo() {
		WorkEditActivity a = open(PAST);
		Dialog d = detail(a);
		((Spinner) d.findViewById(R.id.spnDPattern)).setSelection(1);
		ShadowLooper.idleMainLooper();
		((EditText) d.findViewById(R.id.EditContent)).setText("typed");
		// BtnIpatu saves a work day from the chosen pattern's times and finishes the screen.
		d.findViewById(R.id.BtnIpatu).performClick();
		assertTrue(a.isFinishing());
		Work w = stored(PAST);
		// State 1, pattern 2 with its base 13:00-22:00, and the memo typed before the tap.
		assertEquals("1 2 13:00 22:00 typed", w.getState() + " " + w.getPattern() + " " + w.getStart() + " "
				+ w.getEnd() + " " + w.getContent());
	}

	@Test
	public void deleteAsksFirstAndKeepsTheDetailRow() {
		save(PAST, "09:00", "18:00", "1");
		WorkEditActivity a = open(PAST);
		Dialog d = detail(a);
		d.findViewById(R.id.BtnDel).performClick();
		// The negative answer leaves the row unchanged.
		answer(R.string.deleteMsg, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("09:00", stored(PAST).getStart());
		d.findViewById(R.id.BtnDel).performClick();
		answer(R.string.deleteMsg, DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertNull(stored(PAST));
		// The day's row is gone, but its detail row remains.
		assertEquals(1, new WorkDetailDao(app).list().size());
	}

	@Test
	public void bothTimePickersSetTheSameTimes() {
		// Runs once with each picker implementation, chosen by newtimepicker_key.
		for (boolean stp : new boolean[] {false, true}) {
			prefs.edit().putBoolean("newtimepicker_key", stp).commit();
			WorkEditActivity a = open(PAST);
			pick(a.findViewById(R.id.todayinfo), 7, 5);
			// When the key is true, the simonvt dialog is shown instead of the platform one.
			assertEquals(stp, ShadowDialog.getLatestDialog() instanceof net.simonvt.timepicker.TimePickerDialog);
			Dialog d = detail(a);
			pick(d.findViewById(R.id.BtnStart), 8, 30);
			pick(d.findViewById(R.id.BtnEnd), 19, 0);
			d.findViewById(R.id.BtnKyukei).performClick();
			Dialog k = ShadowDialog.getLatestDialog();
			pick(k.findViewById(R.id.BtnKyukei), 0, 50);
			pick(k.findViewById(R.id.BtnKyukeizangyo), 0, 5);
			// The total 00:55 is 00:50 + 00:05. Both count, because 08:30-19:00 runs into overtime
			// from 18:00.
			assertEquals("07:05 08:30 19:00 00:50 00:05 00:55", a.findViewById(R.id.todayinfo).getTag(R.string.keytime)
					+ " " + text(d.findViewById(R.id.BtnStart)) + " " + text(d.findViewById(R.id.BtnEnd)) + " "
					+ text(k.findViewById(R.id.BtnKyukei)) + " " + text(k.findViewById(R.id.BtnKyukeizangyo))
					+ " " + text(d.findViewById(R.id.BtnKyukei)));
		}
	}

	@Test
	public void calendarShowsHoursAndPayOfTheSavedDay() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// With no saved day the empty message shows, and tapping it opens today's entry screen.
		main.get().findViewById(R.id.txtEmpty).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(today, intent.getStringExtra(WorkEditActivity.KEY_HIDUKE));
		// Main is paused and stopped while the entry screen runs, then restarted and resumed as on
		// returning, so it reloads the saved day.
		main.pause().stop();
		WorkEditActivity a = Robolectric.buildActivity(WorkEditActivity.class, intent).setup().get();
		detail(a).findViewById(R.id.BtnIpatu).performClick();
		main.restart().resume();
		ShadowLooper.idleMainLooper();
		MainActivity m = main.get();
		// 09:00-18:00 less the 01:00 break gives 08:00 base hours. The end equals the overtime
		// start, so the total is 08:00, and 8 hours at 1000 gives 8000.
		assertEquals("09:00 18:00 01:00 08:00 08:00", text(m.findViewById(R.id.txtSyusya)) + " "
				+ text(m.findViewById(R.id.txtTaisya)) + " " + text(m.findViewById(R.id.txtKyukeit)) + " "
				+ text(m.findViewById(R.id.txtBase)) + " " + text(m.findViewById(R.id.txtGoukei)));
		assertEquals("8000", text(m.findViewById(R.id.txtBasea)));
		assertEquals("8000", text(m.findViewById(R.id.txtGoukeia)));
	}
}
