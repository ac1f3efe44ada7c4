/*
 * Robolectric tests that drive the calendar list screen, the number dialog, the week screen and
 * the alarm setup as a user would, then assert on the views, stored preferences, started intents
 * and scheduled alarms. Each test seeds rows through WorkDao with the work helper, builds
 * activities with Robolectric and idles the main looper after actions, so posted work finishes
 * before anything is read. Helpers read list rows and week titles, find an EditText inside a
 * dialog, synthesise swipes, and format expected dates through RecodeDateTime so they match the
 * app's own date text. Two tests also write PNG screenshots under target/.
 */
package info.androidx.workcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;
import info.androidx.workcalenf.util.RecodeDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * NATIVE graphics lets shot draw real pixels, and the fixed w411dp-h891dp screen gives every test
 * the same window size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class OtherScreensTest {

	/**
	 * The application context, used both to open WorkDao and to read default shared preferences.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The date is passed as a "yyyy-MM-dd" string, as every call here does. The helper returns
	 * what WorkDao.save returns, so a caller can read the row id from it, as the week test does.
	 */
	private Work work(String hiduke, String title, String content) {
		Work w = new Work();
		w.setHiduke(hiduke);
		w.setTitle(title);
		w.setContent(content);
		return new WorkDao(app).save(w);
	}

	/**
	 * Reads only the children the ListView has laid out, not the whole adapter, and builds
	 * "title@date;" for each one, for example "Charlie@<date of 2024-03-05>;".
	 */
	private static String rows(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			sb.append(((TextView) row.findViewById(R.id.TextviewCalen)).getText()).append('@')
					.append(((TextView) row.findViewById(R.id.TextviewDate)).getText()).append(';');
		}
		return sb.toString();
	}

	/**
	 * The decor view must already be laid out, because Bitmap.createBitmap throws on a zero width
	 * or height. The target directory must exist, or FileOutputStream throws.
	 */
	private static void shot(android.app.Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView().getRootView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void calenViewListsSearchesAndSortsWithStoredChoice() throws Exception {
		// The rows are inserted out of date order, so the first assertion shows that the list
		// sorts them rather than keeping insertion order.
		work("2024-03-07", "Bravo", "night shift");
		work("2024-03-05", "Charlie", "");
		work("2024-03-09", "Alpha", "early");
		CalenViewActivity a = Robolectric.buildActivity(CalenViewActivity.class, new Intent(app, CalenViewActivity.class)).setup().get();
		ListView lv = a.findViewById(R.id.ListView01);
		// Lets posted list loading run before the rows are read.
		ShadowLooper.idleMainLooper();
		// With no stored choice the list runs by date ascending: 5th, 7th, 9th of March.
		assertEquals("Charlie@" + day(2024, 3, 5) + ";Bravo@" + day(2024, 3, 7) + ";Alpha@" + day(2024, 3, 9) + ";", rows(lv));
		shot(a, "calenview");

		// search: title or memo contains the text
		a.onMenuItemSelected(0, new RoboMenuItem(0));
		// Menu item id 0 opens the search dialog, which is then the latest dialog shown.
		AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's text field is found by walking its view tree, since the test has no id for
		// it.
		EditText edit = findEdit(search.getWindow().getDecorView());
		edit.setText("shift");
		// "shift" appears only in Bravo's memo "night shift", so exactly one row should remain.
		search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Looked up again so the checks read whatever list the search left on screen.
		lv = a.findViewById(R.id.ListView01);
		assertEquals(1, lv.getCount());
		assertEquals("Bravo", ((Work) lv.getAdapter().getItem(0)).getTitle());

		// sort dialog: by title, descending, OK stores the choice
		a.onMenuItemSelected(0, new RoboMenuItem(1));
		// Menu item id 1 opens the sort dialog with its two radio groups.
		Dialog sort = ShadowDialog.getLatestDialog();
		((RadioGroup) sort.findViewById(R.id.radiogroupAscDesc)).check(R.id.radiobuttonDesc);
		((RadioGroup) sort.findViewById(R.id.radiogroupSort)).check(R.id.radiobuttonSort2);
		// OK should close the dialog and store both choices as ints; the test expects 1 for
		// descending and 1 for the second sort button (by title).
		sort.findViewById(R.id.BtnOk).performClick();
		assertFalse(sort.isShowing());
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("ascdesc", -1));
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("sort", -1));

		// a new start reads the stored choice: every entry, by title from the last, radio set to descending
		CalenViewActivity b = Robolectric.buildActivity(CalenViewActivity.class, new Intent(app, CalenViewActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		ListView lv2 = b.findViewById(R.id.ListView01);
		assertEquals(3, lv2.getCount());
		assertEquals("Charlie", ((Work) lv2.getAdapter().getItem(0)).getTitle());
		assertEquals("Alpha", ((Work) lv2.getAdapter().getItem(2)).getTitle());
		b.onMenuItemSelected(0, new RoboMenuItem(1));
		Dialog sort2 = ShadowDialog.getLatestDialog();
		// The dialog's radio buttons are restored from the stored ints.
		assertEquals(R.id.radiobuttonDesc, ((RadioGroup) sort2.findViewById(R.id.radiogroupAscDesc)).getCheckedRadioButtonId());
		assertEquals(R.id.radiobuttonSort2, ((RadioGroup) sort2.findViewById(R.id.radiogroupSort)).getCheckedRadioButtonId());
	}

	@Test
	public void numberDialogPlusAddsAndMinusSubtracts() {
		// The activity only serves as the Context for the dialog.
		CalenViewActivity a = Robolectric.buildActivity(CalenViewActivity.class).setup().get();
		// Starts at 5; two pluses and one minus give 5 + 1 + 1 - 1 = 6.
		DialogNumber d = new DialogNumber(a, 5);
		d.show();
		d.findViewById(R.id.BtnPlus).performClick();
		d.findViewById(R.id.BtnPlus).performClick();
		d.findViewById(R.id.BtnMinus).performClick();
		assertEquals("6", ((TextView) d.findViewById(R.id.TextviewNumber)).getText().toString());
	}

	/**
	 * Depth-first search in child order. It returns the first EditText it meets, or null when the
	 * tree has none.
	 */
	private static EditText findEdit(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEdit(((ViewGroup) v).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	/**
	 * mWeekView holds the seven day-column ids, with Sunday at index 0 and Saturday at index 6 as
	 * the tests use them. Appending "title|" for each column lets startsWith check the first day
	 * of the shown week.
	 */
	private static String titles(View week) {
		StringBuilder sb = new StringBuilder();
		for (Integer id : WeekActivity.mWeekView) {
			sb.append(((TextView) week.findViewById(id).findViewById(R.id.TextviewTitle)).getText()).append('|');
		}
		return sb.toString();
	}

	/** Swipes over the Thursday title of the week on screen. */
	private static void swipe(ViewFlipperExt flipper, float x0, float y0, float x1, float y1) {
		// The touch goes to Thursday's title view. ACTION_UP comes 100 ms after ACTION_DOWN, and
		// the change in coordinates sets the direction: 300→100 in x is a 200 px move left, 300→50
		// in y is a move up. Idling lets the flipper finish changing weeks.
		View v = flipper.getCurrentView().findViewById(WeekActivity.mWeekView[4]).findViewById(R.id.TextviewTitle);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x1, y1, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void weekShowsSevenDaysSwipesAndOpensTheDay() throws Exception {
		// Thursday 2024-03-07; its saved row id is compared with the edit intent below.
		Work w = work("2024-03-07", "Bravo", "");
		Intent intent = new Intent(app, WeekActivity.class).putExtra(WeekActivity.KEY_HIDUKE, "2024-03-07");
		WeekActivity a = Robolectric.buildActivity(WeekActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		ViewFlipperExt flipper = a.findViewById(R.id.flipper);
		View week = flipper.getCurrentView();
		shot(a, "week");
		// The week holding Thursday 2024-03-07 starts on Sunday 2024-03-03.
		String first = day(2024, 3, 3);
		assertTrue(titles(week).startsWith(first));
		TextView sun = week.findViewById(WeekActivity.mWeekView[0]).findViewById(R.id.TextviewTitle);
		TextView sat = week.findViewById(WeekActivity.mWeekView[6]).findViewById(R.id.TextviewTitle);
		TextView thu = week.findViewById(WeekActivity.mWeekView[4]).findViewById(R.id.TextviewTitle);
		// Sunday, Saturday and weekday titles each use their own FuncApp colour.
		assertEquals(FuncApp.mCalendertitleSuncolor, ((ColorDrawable) sun.getBackground()).getColor());
		assertEquals(FuncApp.mCalendertitleSatcolor, ((ColorDrawable) sat.getBackground()).getColor());
		assertEquals(FuncApp.mCalendertitlecolor, ((ColorDrawable) thu.getBackground()).getColor());
		assertEquals(FuncApp.mFont_WeekTitleSunColor, sun.getCurrentTextColor());

		// tapping the day's entry opens WorkEditActivity for it
		ListView lv = week.findViewById(WeekActivity.mWeekView[4]).findViewById(R.id.ListView01);
		assertEquals(1, lv.getCount());
		// A tap on the row should start WorkEditActivity with KEY_ROWID set to the saved row's id.
		lv.performItemClick(lv.getChildAt(0), 0, lv.getItemIdAtPosition(0));
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(WorkEditActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(w.getRowid(), started.getExtras().get("KEY_ROWID"));

		swipe(flipper, 300, 50, 100, 60);   // left: next week
		assertTrue(titles(flipper.getCurrentView()).startsWith(day(2024, 3, 10)));
		swipe(flipper, 100, 50, 300, 60);   // right: previous week
		assertTrue(titles(flipper.getCurrentView()).startsWith(first));
		swipe(flipper, 100, 300, 110, 50);  // up: next month (2024-04-07)
		assertTrue(titles(flipper.getCurrentView()).startsWith(day(2024, 4, 7)));
		swipe(flipper, 100, 50, 110, 300);  // down: previous month (2024-03-07)
		assertTrue(titles(flipper.getCurrentView()).startsWith(first));
	}

	/**
	 * clear() zeroes every field so the time is local midnight, and the month is 0-based, hence m
	 * - 1. For example day(2024, 3, 5) formats 5 March 2024 with the app's own no-time format.
	 */
	private static String day(int y, int m, int d) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, d);
		return RecodeDateTime.toStaticStringNotime(c.getTimeInMillis());
	}

	@Test
	public void alarmIsSetOnNewVersionAndOnBootAndTheReceiverRuns() {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager sam = shadowOf(am);
		// Taken before the activity starts; the first trigger must lie 1 s after some moment
		// between t0 and the check.
		long t0 = SystemClock.elapsedRealtime();
		Robolectric.buildActivity(MainActivity.class).setup();
		ShadowAlarmManager.ScheduledAlarm alarm = sam.getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// A repeat interval of 2 × 3600 × 1000 = 7,200,000 ms.
		assertEquals(2 * 3600 * 1000L, alarm.getIntervalMs());
		assertTrue(alarm.getTriggerAtMs() >= t0 + 1000 && alarm.getTriggerAtMs() <= SystemClock.elapsedRealtime() + 1000);
		assertEquals(TodoReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// After setup MainActivity has stored the version code it checked against.
		assertEquals(98, PreferenceManager.getDefaultSharedPreferences(app).getInt("oldversioncode_key", 0));

		// same version: no new alarm
		am.cancel(alarm.operation);
		Robolectric.buildActivity(MainActivity.class).setup();
		// The stored version now matches, so no alarm is set again.
		assertNull(sam.getNextScheduledAlarm());

		// boot sets it again
		t0 = SystemClock.elapsedRealtime();
		// The boot broadcast reaches a registered receiver that sets the alarm 5 s ahead,
		// repeating every OnBootReceiver.PERIOD.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		alarm = sam.getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		assertTrue(alarm.getTriggerAtMs() >= t0 + 5000 && alarm.getTriggerAtMs() <= SystemClock.elapsedRealtime() + 5000);
		assertEquals(OnBootReceiver.PERIOD, alarm.getIntervalMs());

		// the receiver's check runs over start/end rows and posts nothing
		Work s = new Work();
		s.setHiduke("2024-03-01");
		s.setStart("Y");
		new WorkDao(app).save(s);
		Work e = new Work();
		e.setHiduke("2024-03-05");
		e.setEnd("Y");
		new WorkDao(app).save(e);
		TodoReceiver receiver = new TodoReceiver();
		// The receiver runs with the same intent the alarm would deliver.
		receiver.onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		// The test expects false both for a day inside the span and for one after it.
		assertFalse(receiver.isStart(2024, 3, 3));
		assertFalse(receiver.isStart(2024, 3, 10));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// No notification may be posted for these rows.
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}
}
