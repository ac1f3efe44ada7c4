/*
 * Robolectric tests that drive the base settings screen, the single-pattern editor and the app
 * preferences the way a user would, then check what MainActivity and WorkListActivity show.
 * Activities started for result are read from the shadow and rebuilt from their intents, results
 * are fed back with receiveResult, and MainActivity is paused before and resumed after so it
 * redraws with the new settings. All tests share the default SharedPreferences, whose keys end in
 * the pattern number, such as mJikyuBase2 and mJikyuBase2H. Helpers click, type into the
 * calculator dialog, set time pickers, choose colours and tap preference rows, idling the main
 * looper after each step.
 */
package info.androidx.workcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;
import info.androidx.workcalenf.util.UtilString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Calendar;

/** J35-J37: the settings screens, driven as a user does, and what they change on the other screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Seeded before activities start and read back after OK or Cancel to see what was or was not
	 * written.
	 */
	private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void baseSettingsOpenOnFirstStartShowPatternsAndKeepTheStartDayOnlyOnOk() {
		// Pattern 3 is seeded as named, in use, with a start time, a wage and colour index 7, so
		// the base screen has one filled pattern to show.
		sp.edit().putString("mPname3", "Night").putBoolean("mPuse3", true).putString("mBaseworkfrom3", "22:00")
				.putString("mJikyuBase3", "1200").putInt("mPcolor3", 7).commit();
		// No firsttime_key is stored here, and the first start is expected to open the base
		// settings for result.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		IntentForResult first = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SettingEditActivity.class.getName(), first.intent.getComponent().getClassName());

		SettingEditActivity se = Robolectric.buildActivity(SettingEditActivity.class, first.intent).setup().get();
		// A pattern with no stored name shows as "PatternN", and as "PatternN (unused)" when it is
		// not in use; pattern 1 gets no such suffix.
		assertEquals("Pattern1", text(se, R.id.txtTpattern1));
		assertEquals("Pattern2 (unused)", text(se, R.id.txtTpattern2));
		assertEquals("Night", text(se, R.id.txtTpattern3));
		assertEquals("Pattern30 (unused)", text(se, R.id.txtTpattern30));
		assertTrue(text(se, R.id.txtpattern3).startsWith("Base work\n22:00 - \nHourly wage  1200\n"));
		// Pattern 3 uses thumbnail 7 as stored. Pattern 30 has no stored colour and shows
		// thumbnail 29, so pattern N defaults to index N - 1.
		assertEquals((int) SelectColorAdapter.mThumbIds[7], shadowOf(se.findViewById(R.id.imgp3).getBackground()).getCreatedFromResId());
		assertEquals((int) SelectColorAdapter.mThumbIds[29], shadowOf(se.findViewById(R.id.imgp30).getBackground()).getCreatedFromResId());

		// start day 25, then Cancel: nothing is kept
		click(se, R.id.BtnStartday);
		// Types 2 then 5 on the calculator and confirms; the button then shows "25".
		calc("25");
		assertEquals("25", text(se, R.id.BtnStartday));
		click(se, R.id.BtnCancel);
		assertTrue(se.isFinishing());
		// Cancel finishes without writing the start day.
		assertFalse(sp.contains("mStartday"));

		// start day 20, then OK
		se = Robolectric.buildActivity(SettingEditActivity.class).setup().get();
		assertEquals("1", text(se, R.id.BtnStartday));
		click(se, R.id.BtnStartday);
		calc("20");
		click(se, R.id.BtnOk);
		assertTrue(se.isFinishing());
		assertEquals(20, sp.getInt("mStartday", 0));
		// OK both stores the start day and updates the static FuncApp.mStartday that other screens
		// read.
		assertEquals(20, FuncApp.mStartday);

		// a tap on a pattern's summary opens its editor
		se = Robolectric.buildActivity(SettingEditActivity.class).setup().get();
		click(se, R.id.txtpattern3);
		IntentForResult edit = shadowOf(se).getNextStartedActivityForResult();
		assertEquals(SettingOneEditActivity.class.getName(), edit.intent.getComponent().getClassName());
		// The pattern number goes as a string extra, with request code 1.
		assertEquals("3", edit.intent.getStringExtra(SettingEditActivity.KEY_PATTERN));
		assertEquals(1, edit.requestCode);
	}

	@Test
	public void editedPatternIsSavedAndChangesTheDayOnCalendarAndList() {
		// Today's work runs 08:00 to 23:00 on pattern 2, which has no stored times yet.
		String today = saveTodaysWork("08:00", "23:00", "2");
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mc.get();
		// With pattern 2 still unset, the whole 08:00-23:00 span counts as base time, 15:00, and
		// no amount shows.
		assertEquals("15:00", text(main, R.id.txtBase));
		assertEquals("", text(main, R.id.txtBasea).trim());

		// Menu item 1 opens the base settings for result.
		shadowOf(main).clickMenuItem(1);
		IntentForResult toSe = shadowOf(main).getNextStartedActivityForResult();
		// Paused here so that mc.resume() later makes the calendar redraw.
		mc.pause();
		SettingEditActivity se = Robolectric.buildActivity(SettingEditActivity.class, toSe.intent).setup().get();
		click(se, R.id.txtpattern2);
		IntentForResult toOne = shadowOf(se).getNextStartedActivityForResult();
		SettingOneEditActivity one = Robolectric.buildActivity(SettingOneEditActivity.class, toOne.intent).setup().get();

		assertEquals("Pattern2", text(one, R.id.EditPatternn));
		// A tap on the name opens a dialog; its OK copies the typed text back onto the button.
		click(one, R.id.EditPatternn);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.EditDPatternn)).setText("Day");
		ShadowDialog.getLatestDialog().findViewById(R.id.BtnOk).performClick();
		assertEquals("Day", text(one, R.id.EditPatternn));
		assertEquals(View.VISIBLE, one.findViewById(R.id.ChkUse).getVisibility());
		// ChkUse is visible for pattern 2 and the click sets it to in use, saved as mPuse2 true.
		click(one, R.id.ChkUse);

		pick(one, R.id.BtnBaseworkfrom, 9, 0);
		pick(one, R.id.BtnBaseworkto, 18, 0);
		// The clear button empties the end time before a new one is picked.
		click(one, R.id.BtnBaseworktoClear);
		assertEquals("", text(one, R.id.BtnBaseworkto));
		pick(one, R.id.BtnBaseworkto, 17, 0);
		pick(one, R.id.BtnHayadefrom, 7, 0);
		pick(one, R.id.BtnHayadeto, 9, 0);
		pick(one, R.id.BtnZangyofrom, 17, 0);
		pick(one, R.id.BtnZangyoto, 22, 0);
		pick(one, R.id.BtnSinyafrom, 22, 0);
		pick(one, R.id.BtnSinyato, 5, 0);
		pick(one, R.id.BtnKyukei, 1, 0);
		pick(one, R.id.BtnKyukeihayade, 0, 10);
		pick(one, R.id.BtnKyukeizangyo, 0, 15);
		pick(one, R.id.BtnKyukeisinya, 0, 20);
		assertEquals("00:20", text(one, R.id.BtnKyukeisinya));
		// Nine calculator-backed buttons, paired by index with the values in nums: four rates,
		// their four H variants, and BtnKirisute.
		int[] ids = {R.id.BtnJikyuBase, R.id.BtnJikyuHayade, R.id.BtnJikyuZangyo, R.id.BtnJikyuSinya,
				R.id.BtnJikyuBaseH, R.id.BtnJikyuHayadeH, R.id.BtnJikyuZangyoH, R.id.BtnJikyuSinyaH, R.id.BtnKirisute};
		String[] nums = {"1000", "1100", "1250", "1500", "1200", "1300", "1400", "1600", "15"};
		for (int i = 0; i < ids.length; i++) {
			click(one, ids[i]);
			calc(nums[i]);
		}
		pickColor(one, 5);
		assertEquals((int) SelectColorAdapter.mThumbIds[5], shadowOf(one.findViewById(R.id.BtnColor).getBackground()).getCreatedFromResId());
		click(one, R.id.BtnOk);
		assertTrue(one.isFinishing());

		// Every value is saved as a string under its key with the pattern number appended, and the
		// H variants carry the H after the number.
		String[][] saved = {{"mPname2", "Day"}, {"mBaseworkfrom2", "09:00"}, {"mBaseworkto2", "17:00"},
				{"mHayadefrom2", "07:00"}, {"mHayadeto2", "09:00"}, {"mZangyofrom2", "17:00"}, {"mZangyoto2", "22:00"},
				{"mSinyafrom2", "22:00"}, {"mSinyato2", "05:00"}, {"mKyukei2", "01:00"}, {"mKyukeihayade2", "00:10"},
				{"mKyukeizangyo2", "00:15"}, {"mKyukeisinya2", "00:20"}, {"mJikyuBase2", "1000"}, {"mJikyuHayade2", "1100"},
				{"mJikyuZangyo2", "1250"}, {"mJikyuSinya2", "1500"}, {"mJikyuBase2H", "1200"}, {"mJikyuHayade2H", "1300"},
				{"mJikyuZangyo2H", "1400"}, {"mJikyuSinya2H", "1600"}, {"mKirisute2", "15"}};
		for (String[] kv : saved) {
			// The key is passed as the assertion message so a failure names the field.
			assertEquals(kv[0], kv[1], sp.getString(kv[0], null));
		}
		assertEquals(5, sp.getInt("mPcolor2", -1));
		assertTrue(sp.getBoolean("mPuse2", false));

		// back on the base settings: the new name, summary and colour
		shadowOf(se).receiveResult(toOne.intent, Activity.RESULT_OK, null);
		assertEquals("Day", text(se, R.id.txtTpattern2));
		assertTrue(text(se, R.id.txtpattern2).startsWith("Base work\n09:00 - 17:00\nHourly wage  1000\n"));
		assertEquals((int) SelectColorAdapter.mThumbIds[5], shadowOf(se.findViewById(R.id.imgp2).getBackground()).getCreatedFromResId());
		click(se, R.id.BtnOk);

		// the calendar's day on pattern 2: 08:00-23:00
		shadowOf(main).receiveResult(toSe.intent, Activity.RESULT_CANCELED, null);
		mc.resume();
		assertEquals("Day", text(main, R.id.txtPattern));
		// The figures check as sums. Base: 9:00-17:00 less 1:00 break = 7:00 × 1000 = 7000.
		// Overtime: 17:00-22:00 less 0:15 = 4:45 × 1250 = 5937.5, shown as 5938. Total: 7:00 +
		// 0:45 + 4:45 + 0:30 = 13:00. Breaks: 1:00 + 0:10 + 0:15 + 0:20 = 1:45. Amount: 7000 + 825
		// (0:45 × 1100) + 5937.5 + 750 (0:30 × 1500) = 14512.5, shown as 14513.
		String[][] day = {{"txtBase", "07:00"}, {"txtHayadet", "00:45"}, {"txtZangyot", "04:45"}, {"txtSinyat", "00:30"},
				{"txtGoukei", "13:00"}, {"txtKyukeit", "01:45"}, {"txtBasea", "7000"}, {"txtZangyota", "5938"}, {"txtGoukeia", "14513"}};
		for (String[] kv : day) {
			assertEquals(kv[0], kv[1], text(main, main.getResources().getIdentifier(kv[0], "id", main.getPackageName())));
		}

		// the list of the pay period
		click(main, R.id.BtnList);
		Intent toList = shadowOf(main).getNextStartedActivity();
		// The list is opened with today's date as KEY_HIDUKE.
		assertEquals(today, toList.getStringExtra(MainActivity.KEY_HIDUKE));
		WorkListActivity list = Robolectric.buildActivity(WorkListActivity.class, toList).setup().get();
		assertEquals("07:00", text(list, R.id.txtBase));
		assertEquals("04:45", text(list, R.id.txtZangyot));
		assertEquals("13:00", text(list, R.id.txtGoukei));
		// The list shows amounts with thousands separators, unlike the calendar's "7000".
		assertEquals("7,000", text(list, R.id.txtBaseM));
		assertEquals("14,513", text(list, R.id.txtGoukeiM));
	}

	@Test
	public void patternEditorCancelsWriteNothing() {
		// Started without extras, so no pattern comes from an intent.
		SettingEditActivity se = Robolectric.buildActivity(SettingEditActivity.class).setup().get();
		click(se, R.id.txtpattern4);
		// Intent for pattern 4's editor, reused below to build more editors.
		Intent intent = shadowOf(se).getNextStartedActivity();
		SettingOneEditActivity one = Robolectric.buildActivity(SettingOneEditActivity.class, intent).setup().get();
		click(one, R.id.BtnJikyuBase);
		calc("900");
		pick(one, R.id.BtnBaseworkfrom, 9, 0);
		// the name dialog's Cancel closes the dialog only
		click(one, R.id.EditPatternn);
		Dialog name = ShadowDialog.getLatestDialog();
		name.findViewById(R.id.BtnCancel).performClick();
		assertFalse(name.isShowing());
		assertFalse(one.isFinishing());
		// Cancelling the name dialog keeps the values already entered on the screen.
		assertEquals("900", text(one, R.id.BtnJikyuBase));
		// a colour picked and then cancelled is not shown
		pickColor(one, 9);
		click(one, R.id.BtnCancel);
		assertTrue(one.isFinishing());
		// None of pattern 4's fields reach preferences after Cancel.
		assertFalse(sp.contains("mJikyuBase4") || sp.contains("mBaseworkfrom4") || sp.contains("mPcolor4") || sp.contains("mPuse4"));
		shadowOf(se).receiveResult(intent, Activity.RESULT_CANCELED, null);
		// Pattern 4 still shows its default colour, index 4 - 1 = 3.
		assertEquals((int) SelectColorAdapter.mThumbIds[3], shadowOf(se.findViewById(R.id.imgp4).getBackground()).getCreatedFromResId());

		one = Robolectric.buildActivity(SettingOneEditActivity.class, intent.putExtra(SettingEditActivity.KEY_PATTERN, "1")).setup().get();
		// Pattern 1's editor hides the use checkbox.
		assertEquals(View.GONE, one.findViewById(R.id.ChkUse).getVisibility());
		// without the extra: pattern 1, whose time buttons open the picker
		one = Robolectric.buildActivity(SettingOneEditActivity.class).setup().get();
		assertEquals(View.GONE, one.findViewById(R.id.ChkUse).getVisibility());
		// This only passes if the button opens a TimePickerDialog, since pick casts the latest
		// dialog to one.
		pick(one, R.id.BtnBaseworkfrom, 9, 0);
	}

	@Test
	public void appPreferencesChangeWhatTheCalendarShows() {
		// Pattern 1, 09:00-18:00 with no break stored, at rate 1000 gives 9 h × 1000 = 9000.
		saveTodaysWork("09:00", "18:00", "1");
		sp.edit().putString("mJikyuBase1", "1000").commit();
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mc.get();
		assertEquals("09:00", text(main, R.id.txtSyusya));
		assertEquals("9000", text(main, R.id.txtBasea));
		// The second column title and the month are kept to compare after the preferences change.
		String monday = text(main, R.id.caltitle02);
		String month = text(main, R.id.txtmonth);

		shadowOf(main).clickMenuItem(3);
		IntentForResult toPref = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PreferenceAppActivity.class.getName(), toPref.intent.getComponent().getClassName());
		mc.pause();
		PreferenceAppActivity pref = Robolectric.buildActivity(PreferenceAppActivity.class, toPref.intent).setup().get();
		ListView lv = pref.getListView();
		// The preference screen lists 11 rows.
		assertEquals(11, lv.getAdapter().getCount());
		// Each row index selects one preference; -1 only taps the row (a checkbox toggle), and 0
		// or more also picks that entry in the list dialog.
		tapPref(lv, 0, -1);   // 24-hour off
		tapPref(lv, 1, 1);    // week starts on Monday
		tapPref(lv, 2, -1);   // vibration on
		tapPref(lv, 3, -1);   // keep screen on
		tapPref(lv, 4, 0);    // touch sensitivity 1
		tapPref(lv, 5, 2);    // colour theme 2
		tapPref(lv, 6, 2);    // 2 decimal places
		assertFalse(sp.getBoolean("time24_key", true));
		assertEquals("2", sp.getString("colortheme_key", ""));

		shadowOf(main).receiveResult(toPref.intent, Activity.RESULT_CANCELED, null);
		mc.resume();
		// With 24-hour time off, the start time shows in 12-hour form such as "9:00 AM".
		assertEquals(UtilString.getHour12("09:00", false), text(main, R.id.txtSyusya));
		assertTrue(text(main, R.id.txtSyusya).startsWith("9:00") && text(main, R.id.txtSyusya).endsWith("AM"));
		// With the week starting Monday, the title that was second now comes first.
		assertEquals(monday, text(main, R.id.caltitle01));
		// Two decimal places turn 9000 into "9000.00".
		assertEquals("9000.00", text(main, R.id.txtBasea));
		assertEquals(Color.parseColor(ConstApp.CALENDERBACKCOLOR[2]),
				((ColorDrawable) main.findViewById(R.id.rootview).getBackground()).getColor());
		// Keep screen on is held through a wake lock.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// a 20 px swipe now turns the month (it was below the default sensitivity)
		View cell = main.findViewById(R.id.calcell);
		// A 20 px move left, from x 100 to 80; after the sensitivity change the month should turn.
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 80, 50, 0));
		ShadowLooper.idleMainLooper();
		assertFalse(month.equals(text(main, R.id.txtmonth)));
		click(main, R.id.BtnList);
		// With vibration on, a button click vibrates.
		assertTrue(shadowOf((Vibrator) main.getSystemService(Activity.VIBRATOR_SERVICE)).isVibrating());
	}

	/**
	 * Setting firsttime_key to false keeps MainActivity from opening the settings on start.
	 * Today's date is built with a 1-based month and returned so callers can compare it with
	 * intent extras.
	 */
	private String saveTodaysWork(String start, String end, String pattern) {
		sp.edit().putBoolean("firsttime_key", false).commit();
		Calendar now = Calendar.getInstance();
		String today = UtilString.dateformat(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		Work work = new Work();
		work.setHiduke(today);
		work.setStart(start);
		work.setEnd(end);
		work.setPattern(pattern);
		work.setState("1");
		new WorkDao(RuntimeEnvironment.getApplication()).save(work);
		return today;
	}

	/**
	 * Buttons are TextViews, so this reads button labels too.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Idling after the click lets any dialog or posted update appear before the next lookup.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Types the digits on the open DialogCalc and presses OK. */
	private static void calc(String digits) {
		// Each character is mapped by name to the view id "calcBtn" + character, so only
		// characters that have such a button work.
		Dialog d = ShadowDialog.getLatestDialog();
		for (char c : digits.toCharArray()) {
			d.findViewById(d.getContext().getResources().getIdentifier("calcBtn" + c, "id", d.getContext().getPackageName())).performClick();
		}
		d.findViewById(R.id.calcBtnOk).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps a time button, sets the picker and presses OK. */
	private static void pick(Activity a, int id, int hour, int minute) {
		click(a, id);
		// Assumes the last dialog shown is the time picker opened by the click.
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void pickColor(Activity a, int position) {
		click(a, R.id.BtnColor);
		// Taps a colour thumbnail by position in the dialog's grid, using the position as the item
		// id; no row view is passed.
		AdapterView<?> grid = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		grid.performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}

	/** Taps a preference row; for a list, then taps entry {@code choice} of its dialog. */
	private static void tapPref(ListView lv, int row, int choice) {
		// Row numbers are adapter positions in the preference list, passed as both position and
		// id.
		lv.performItemClick(null, row, row);
		ShadowLooper.idleMainLooper();
		if (choice >= 0) {
			ListView entries = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
			entries.performItemClick(null, choice, choice);
			ShadowLooper.idleMainLooper();
		}
	}
}
