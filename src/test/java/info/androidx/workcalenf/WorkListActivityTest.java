/*
 * Opens WorkListActivity for a pay period that starts on the 16th and checks its rows, date
 * colours, counts and totals, swipe navigation, the CSV shared by mail, and the two link icons.
 * setUp clears FileProvider's static cache, makes AsyncTasks run inline, writes two wage patterns
 * as SettingOneEditActivity would, and seeds work rows through WorkDao. Rows are rendered through
 * the adapter's getView exactly as the list draws them. Colours are read from the date cell's
 * GradientDrawable. Swipes are simulated as pairs of down and up touch events.
 */
package info.androidx.workcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;
import info.androidx.workcalenf.util.UtilFile;
import info.androidx.workcalenf.util.UtilString;

import java.io.InputStream;
import java.util.Calendar;

/**
 * WorkListActivity (spec/jobs.md J31-J34): pay period from mStartday 16, opened at 2024-03-10 as
 * MainActivity's list button opens it. Pattern 1 is a day shift, pattern 2 a night shift over midnight.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkListActivityTest {

	/**
	 * Date-cell colours for Saturday, Sunday or a holiday, and today, compared exactly with the
	 * drawable's default colour.
	 */
	private static final int SAT = 0xFF1565C0, SUN = 0xFFC62828, TODAY = 0xFFE08A00;

	@Before
	public void setUp() throws Exception {
		// FileProvider keeps the roots of the first test's data folder in a static cache
		java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
		// sCache is private, so reflection opens it, and clearing it stops a later test from
		// resolving files under an earlier test's data folder.
		cache.setAccessible(true);
		((java.util.Map<?, ?>) cache.get(null)).clear();
		// HolidayReqTask runs at once; its onPostExecute waits for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SharedPreferences.Editor e = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		e.putBoolean("firsttime_key", false);
		// With the period starting on the 16th, each period runs from the 16th to the 15th of the
		// next month.
		e.putInt("mStartday", 16);
		// Two decimal places, as in the expected amounts such as 25,300.00.
		e.putString("pricedecimalpoint_key", "2");
		// as SettingOneEditActivity's OK writes a pattern
		pattern(e, 1, "09:00", "18:00", "1000", "1200", "18:00", "22:00", "1250", "22:00", "05:00", "1500");
		// Pattern 2 crosses midnight, has no overtime range and adds 300 for late-night hours.
		pattern(e, 2, "22:00", "06:00", "1100", "", "", "", "", "22:00", "05:00", "300");
		e.commit();
		// Arguments: date, pattern, state, start, end, holiday flag and memo. States 2-4 are
		// seeded without times.
		work("2024-02-19", "1", "1", "09:00", "20:00", "", "");
		work("2024-02-20", "2", "1", "22:00", "07:00", "", "夜勤");
		work("2024-02-23", "1", "1", "09:00", "18:00", "Y", "休日出勤, 応援");
		work("2024-02-26", "1", "2", "", "", "", "");
		work("2024-02-27", "1", "3", "", "", "", "");
		work("2024-03-01", "1", "4", "", "", "", "");
		work("2024-03-20", "1", "1", "09:00", "18:00", "", "");
	}

	private static void pattern(SharedPreferences.Editor e, int p, String bf, String bt, String bj, String bjh,
			String zf, String zt, String zj, String sf, String st, String sj) {
		// Keys containing % take the pattern number in its place, the rest have it appended, e.g.
		// mJikyuBase%H becomes mJikyuBase1H and mKyukei becomes mKyukei1.
		String[] keys = {"mBaseworkfrom", "mBaseworkto", "mJikyuBase", "mJikyuBase%H", "mHayadefrom", "mHayadeto",
				"mJikyuHayade", "mJikyuHayade%H", "mZangyofrom", "mZangyoto", "mJikyuZangyo", "mJikyuZangyo%H",
				"mSinyafrom", "mSinyato", "mJikyuSinya", "mJikyuSinya%H", "mKyukei", "mKyukeihayade",
				"mKyukeizangyo", "mKyukeisinya", "mKirisute"};
		// In key order, so the early fields and every holiday wage except the base one are empty,
		// and every pattern's base break is 01:00.
		String[] values = {bf, bt, bj, bjh, "", "", "", "", zf, zt, zj, "", sf, st, sj, "", "01:00", "", "", "", ""};
		for (int i = 0; i < keys.length; i++) {
			e.putString(keys[i].contains("%") ? keys[i].replace("%", "" + p) : keys[i] + p, values[i]);
		}
		e.putBoolean("mPuse" + p, true);
	}

	private static void work(String hiduke, String p, String state, String start, String end, String kyujitu,
			String memo) {
		Work w = new Work();
		w.setHiduke(hiduke);
		w.setPattern(p);
		w.setState(state);
		w.setStart(start);
		w.setEnd(end);
		w.setKyujitu(kyujitu);
		w.setContent(memo);
		new WorkDao(RuntimeEnvironment.getApplication()).save(w);
	}

	private static ActivityController<WorkListActivity> open(String hiduke) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkListActivity.class);
		intent.putExtra(MainActivity.KEY_HIDUKE, hiduke);
		ActivityController<WorkListActivity> c = Robolectric.buildActivity(WorkListActivity.class, intent).setup();
		// Idling lets the inline HolidayReqTask's post-execute step and other posted work finish
		// before the test reads the screen.
		ShadowLooper.idleMainLooper();
		return c;
	}

	private static View page(WorkListActivity a) {
		// The flipper's current child is the page for the period shown in the title.
		return ((ViewFlipper) a.findViewById(R.id.flipperlist)).getCurrentView();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A row as WorkListAdapter draws it: day|state|start|end|base|early|overtime|late-night|total */
	private static String row(ListView lst, int i) {
		// A null convertView makes getView build a fresh row each call.
		View v = lst.getAdapter().getView(i, null, lst);
		StringBuilder sb = new StringBuilder(text(v, R.id.hiduke));
		for (int id : new int[]{R.id.state, R.id.syusya, R.id.taisya, R.id.base, R.id.hayade, R.id.zangyo,
				R.id.sinya, R.id.goukei}) {
			sb.append('|').append(text(v, id));
		}
		return sb.toString();
	}

	private static int colour(ListView lst, int i) {
		View v = lst.getAdapter().getView(i, null, lst).findViewById(R.id.hiduke);
		// The colour is the default of the drawable's ColorStateList.
		return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
	}

	private static String title(WorkListActivity a) {
		return ((TextView) a.findViewById(R.id.txtTitle)).getText().toString();
	}

	private static void swipe(View v, float dx, float dy) {
		// Down at (200, 400), then up 50 ms later moved by dx and dy, so the direction and size of
		// the move decide the gesture.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 200 + dx, 400 + dy, 0));
	}

	@Test
	public void listShowsThePeriodRowsColoursAndTotals() {
		open("2024-03-10");        // stores the period's holidays; they colour the next drawing
		WorkListActivity a = open("2024-03-10").get();
		assertEquals("Feb 16, 2024 - Mar 15, 2024", title(a));
		View p = page(a);
		ListView lst = p.findViewById(R.id.ListView01);
		// One row per day of the period, including days without entries.
		assertEquals(29, lst.getAdapter().getCount());
		assertEquals("16||||||||", row(lst, 0));
		// 09:00-20:00 less the 01:00 break gives 08:00 base. Overtime 18:00-20:00 is 02:00,
		// late-night is 00:00, and the total is 10:00.
		assertEquals("19|W|09:00|20:00|08:00||02:00|00:00|10:00", row(lst, 3));
		// 22:00-06:00 less 01:00 gives 07:00 base. Late-night 22:00-05:00 is another 07:00 and is
		// added, so the total is 14:00.
		assertEquals("20|W|22:00|07:00|07:00|||07:00|14:00", row(lst, 4));   // overnight, pattern 2
		// State 2 is shown as A, with every time cell empty.
		assertEquals("26|A|||||||", row(lst, 10));
		assertEquals("15||||||||", row(lst, 28));
		assertEquals(SAT, colour(lst, 1));                                     // 02-17
		assertEquals(SUN, colour(lst, 2));                                     // 02-18
		assertEquals(SUN, colour(lst, 7));                                     // 02-23 Emperor's Birthday
		String counts = "", totals = "";
		for (int id : new int[]{R.id.txtKinmunisu, R.id.txtKekinnisu, R.id.txtYukyunisu, R.id.txtDaikyunisu,
				R.id.txtHolidaynisu}) {
			counts += text(p, id) + " ";
		}
		for (int id : new int[]{R.id.txtBase, R.id.txtBaseM, R.id.txtHayadet, R.id.txtHayadetM, R.id.txtZangyot,
				R.id.txtZangyotM, R.id.txtSinyat, R.id.txtSinyatM, R.id.txtGoukei, R.id.txtGoukeiM}) {
			totals += text(p, id) + " ";
		}
		// Work days, absent, paid leave, comp day and holidays. The three state-1 rows in the
		// period with times count as work days.
		assertEquals("3 1 1 1 1 ", counts);
		// 02-23 is paid at pattern 1's holiday wage 1200
		assertEquals("23:00 25,300.00 00:00 0.00 02:00 2,500.00 07:00 2,100.00 32:00 29,900.00 ", totals);

		// today's row, in the period around today
		Calendar now = Calendar.getInstance();
		String today = UtilString.dateformat(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DATE));
		lst = page(open(today).get()).findViewById(R.id.ListView01);
		ListAdapter ad = lst.getAdapter();
		int i = 0;
		// Walks to today's row. Today always lies in the period it opened, so the loop ends.
		while (!((Work) ad.getItem(i)).getHiduke().equals(today)) {
			i++;
		}
		assertEquals(TODAY, colour(lst, i));
	}

	@Test
	public void horizontalSwipesMoveOnePeriod() {
		WorkListActivity a = open("2024-03-10").get();
		View flipper = a.findViewById(R.id.flipperlist);
		// A positive dx shows the previous period, which has no entries, so the work-day count is
		// 0.
		swipe(flipper, 150, 10);                    // left to right: previous period
		assertEquals("Jan 16, 2024 - Feb 15, 2024", title(a));
		assertEquals("0", text(page(a), R.id.txtKinmunisu));
		// A mostly vertical move leaves the period unchanged.
		swipe(flipper, 0, -150);                    // vertical: nothing
		assertEquals("Jan 16, 2024 - Feb 15, 2024", title(a));
		// The first swipe returns to the seeded period, and the swipe on the list moves on to the
		// next one.
		swipe(flipper, -150, 10);
		swipe(page(a).findViewById(R.id.ListView01), -150, 0);   // the list takes swipes too
		assertEquals("Mar 16, 2024 - Apr 15, 2024", title(a));
		assertEquals("1", text(page(a), R.id.txtKinmunisu));      // 03-20
	}

	@Test
	public void mailSharesTheCsvThroughTheFileProviderAndTheListKeepsItsPeriod() throws Exception {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// csvmemo_key adds the memo column and mailcharcode_key sets the CSV's charset, which is
		// why it is decoded as Shift_JIS below.
		sp.edit().putBoolean("csvmemo_key", true).putString("mailcharcode_key", "Shift_JIS").commit();
		Robolectric.buildActivity(MainActivity.class).setup();   // the app starts there: sets LISTFILE
		ActivityController<WorkListActivity> c = open("2024-03-10");
		WorkListActivity a = c.get();
		a.findViewById(R.id.imageMenu).performClick();
		Menu menu = shadowOf(a).getOptionsMenu();
		assertEquals(1, menu.size());
		// The single item writes the CSV and starts an ACTION_SEND intent carrying its content
		// URI.
		a.onMenuItemSelected(0, menu.getItem(0));
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://info.androidx.workcalenf.fileprovider/files/work/worklist.csv", uri.toString());
		// read as the receiving app does (left open: closing it needs java.io opened to Robolectric)
		InputStream in = a.getContentResolver().openInputStream(uri);
		String csv = new String(in.readAllBytes(), "Shift_JIS");
		String[] lines = csv.split(System.getProperty("line.separator"));
		// Two heading lines, 29 day rows and 15 summary lines.
		assertEquals(2 + 29 + 15, lines.length);
		assertEquals("Feb 16, 2024 - Mar 15, 2024", lines[0]);
		assertTrue(lines[1], lines[1].startsWith("Date,Status,Start,End,Base,Base Amount,Early,")
				&& lines[1].endsWith(",Holiday,Memo,"));
		// lines[2] is the 16th, so lines[5] is the 19th. After the times come base hours and
		// amount, early, overtime, late-night, break, total hours, total amount, holiday flag and
		// the quoted memo.
		assertEquals("19,Work,09:00,20:00,08:00,8000,,,02:00,2500,00:00,0,01:00,10:00,10500,,\"\"", lines[5]);
		assertEquals("20,Work,22:00,07:00,07:00,7700,,,,,07:00,2100,01:00,14:00,9800,,\"夜勤\"", lines[6]);
		// The holiday-flag day pays 08:00 at the holiday wage 1200, giving 9600.
		assertEquals("23,Work,09:00,18:00,08:00,9600,,,00:00,0,00:00,0,01:00,08:00,9600,Y,\"休日出勤, 応援\"",
				lines[9]);
		assertEquals("Work days,3", lines[31]);
		assertEquals("Holidays,1", lines[35]);
		assertEquals("Total,32:00", lines[44]);
		assertEquals("Total Amount,29900.0", lines[45]);

		// Pausing and resuming keeps the period shown before the share, with its counts.
		c.pause().resume();                          // back from the share chooser
		assertEquals("Feb 16, 2024 - Mar 15, 2024", title(a));
		assertEquals("3", text(page(a), R.id.txtKinmunisu));

		// the CSV can't be written (its folder is gone): nothing is shared
		UtilFile.deleteDirectory(MainActivity.APPDIR);
		// Without its folder the CSV write fails, and no intent is started.
		a.onMenuItemSelected(0, menu.getItem(0));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void appAndHelpIconsOpenTheirPages() {
		WorkListActivity a = open("2024-03-10").get();
		a.findViewById(R.id.imageApp).performClick();
		Intent app = shadowOf(a).getNextStartedActivity();
		a.findViewById(R.id.imageHelp).performClick();
		Intent help = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, app.getAction());
		assertEquals(a.getString(R.string.appurl), app.getDataString());
		assertEquals(a.getString(R.string.helpurl), help.getDataString());
	}
}
