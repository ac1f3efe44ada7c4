/*
 * Tests of FuncApp's pay and hours calculation and of its holiday lookups. pattern writes a whole
 * pattern to the default preferences the way the pattern screen does, blanking every key that is
 * not given. kinmu then loads FuncApp's static settings with getSharedPreferences and builds a
 * one-day Work for getKinmu, which returns a table of hour and pay strings by key. The hour and
 * wage values are traced in the comments on each check. The holiday test pauses the AsyncTask
 * executor to show that the first lookup returns nothing and that the stored rows appear only
 * after the task has run.
 */
package info.androidx.workcalenf;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Hashtable;
import java.util.List;

import info.androidx.library.date.Syukujitu;
import info.androidx.workcalenf.db.Holiday;
import info.androidx.workcalenf.db.Work;

/**
 * FuncApp as the screens call it: pattern settings written as SettingOneEditActivity writes them,
 * getSharedPreferences, then getKinmu on a Work; Syukujitu; getHoliday through HolidayReqTask.
 */
@RunWith(RobolectricTestRunner.class)
public class FuncAppTest {

	/**
	 * Every per-pattern key; each key is followed by the pattern number, and the mJikyu wage keys
	 * also have a holiday variant ending in "H".
	 */
	private static final String[] KEYS = {"mBaseworkfrom", "mBaseworkto", "mJikyuBase", "mHayadefrom", "mHayadeto",
			"mJikyuHayade", "mZangyofrom", "mZangyoto", "mJikyuZangyo", "mSinyafrom", "mSinyato", "mJikyuSinya",
			"mKyukei", "mKyukeihayade", "mKyukeizangyo", "mKyukeisinya", "mKirisute"};

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// pattern 1: base 09-17 (break 1h), no early range, overtime 17-22, late night 22-05
		pattern("1", "mBaseworkfrom", "09:00", "mBaseworkto", "17:00", "mJikyuBase", "1000", "mJikyuBaseH", "1350",
				"mZangyofrom", "17:00", "mZangyoto", "22:00", "mJikyuZangyo", "1250",
				"mSinyafrom", "22:00", "mSinyato", "05:00", "mJikyuSinya", "1500", "mKyukei", "01:00");
	}

	/** Writes every key of the pattern as SettingOneEditActivity's OK does ("" when not given). */
	private void pattern(String p, String... kv) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("mPname" + p, "P" + p);
		for (String k : KEYS) {
			// Every key is blanked first, so a pattern written twice in one test keeps no value
			// from the first write.
			edit.putString(k + p, "");
			if (k.startsWith("mJikyu")) {
				edit.putString(k + p + "H", "");
			}
		}
		for (int i = 0; i < kv.length; i += 2) {
			// the "H" wage key puts "H" after the pattern number ("mJikyuBaseH" -> "mJikyuBase1H")
			String k = kv[i].endsWith("H") ? kv[i].substring(0, kv[i].length() - 1) + p + "H" : kv[i] + p;
			edit.putString(k, kv[i + 1]);
		}
		edit.putInt("mPcolor" + p, 0);
		edit.putBoolean("mPuse" + p, true);
		edit.commit();
	}

	private Hashtable<String, String> kinmu(String p, String start, String end, String kyujitu, String kyukei,
			String kyukeisinya) {
		// Loaded again on every call, so a pattern rewritten inside a test takes effect.
		FuncApp.getSharedPreferences(prefs, app);
		Work work = new Work();
		work.setHiduke("2025-06-10");
		work.setPattern(p);
		work.setState("1");
		work.setStart(start);
		work.setEnd(end);
		work.setKyujitu(kyujitu);
		work.setKyukei(kyukei);
		work.setKyukeisinya(kyukeisinya);
		return FuncApp.getKinmu(prefs, work);
	}

	private static void check(Hashtable<String, String> h, String... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			// The key is the failure message, so a failed check names the field.
			assertEquals(kv[i], kv[i + 1], h.get(kv[i]));
		}
	}

	@Test
	public void dayHoursAndPayAndHolidayWage() {
		// 09:00-18:00, the pattern's 1h break
		check(kinmu("1", "09:00", "18:00", "", "", ""),
				"base", "07:00", "hayadet", "", "zangyot", "01:00", "sinyat", "00:00", "goukei", "08:00",
				"kyukeit", "01:00", "basea", "7000", "hayadeta", "", "zangyota", "1250", "sinyata", "0",
				"goukeia", "8250");
		// holiday work: base at its "H" wage, overtime (no "H" wage) at the plain one
		check(kinmu("1", "09:00", "18:00", "Y", "", ""),
				"base", "07:00", "basea", "9450", "zangyota", "1250", "goukeia", "10700");
	}

	@Test
	public void overnightShiftAcrossLateNight() {
		// 20:00-06:00: no base hours so its break does not count; late-night break 30 min
		check(kinmu("1", "20:00", "06:00", "", "", "00:30"),
				"base", "00:00", "zangyot", "02:00", "sinyat", "06:30", "goukei", "08:30", "kyukeit", "00:30",
				"basea", "0", "zangyota", "2500", "sinyata", "9750", "goukeia", "12250");
	}

	@Test
	public void kirisuteUnitAndUnsetBaseRange() {
		// mKirisute 15 rounds each time down to a multiple of 15 minutes.
		pattern("1", "mBaseworkfrom", "09:00", "mBaseworkto", "17:00", "mJikyuBase", "1000",
				"mZangyofrom", "17:00", "mZangyoto", "22:00", "mJikyuZangyo", "1200", "mKirisute", "15");
		// the work's own 50 min break; base 430 -> 420 min, overtime 70 -> 60 min
		check(kinmu("1", "09:00", "18:10", "", "00:50", ""),
				"base", "07:00", "zangyot", "01:00", "sinyat", "", "goukei", "08:00", "kyukeit", "00:50",
				"basea", "7000", "zangyota", "1200", "goukeia", "8200");
		// no base range: base = the whole span less the base break, rounded down to 15 min
		pattern("2", "mJikyuBase", "900", "mKyukei", "00:45", "mKirisute", "15");
		// 09:00-18:10 is 550 min; less 45 is 505, rounded down to 495 = 8:15, and 8.25h at 900 =
		// 7425.
		check(kinmu("2", "09:00", "18:10", "", "", ""),
				"base", "08:15", "goukei", "08:15", "kyukeit", "00:45", "basea", "7425", "goukeia", "7425");
	}

	@Test
	public void dayWithNoEnd() {
		Hashtable<String, String> h = kinmu("1", "09:00", "", "", "", "");
		// With no end time, all 11 keys are present but empty.
		assertEquals(11, h.size());
		for (String v : h.values()) {
			assertEquals("", v);
		}
	}

	@Test
	public void syukuName() {
		assertEquals("元日", Syukujitu.getSyukuName(app, "2025-01-01"));
		assertEquals("成人の日", Syukujitu.getSyukuName(app, "2025-01-13"));
		assertEquals("春分の日", Syukujitu.getSyukuName(app, "2025-03-20"));
		assertEquals("振替休日", Syukujitu.getSyukuName(app, "2025-02-24"));
		// A day that is not a holiday gives an empty name.
		assertEquals("", Syukujitu.getSyukuName(app, "2025-01-02"));
	}

	@Test
	public void getHolidayFillsMonthThroughHolidayReqTask() {
		PausedExecutorService background = new PausedExecutorService();
		// Background work waits in this executor until runAll, so the first lookup runs before any
		// holiday is stored.
		ShadowPausedAsyncTask.overrideExecutor(background);
		FuncApp funcApp = new FuncApp();
		// Nothing is stored yet; the call starts HolidayReqTask and returns an empty list.
		assertEquals(0, funcApp.getHoliday(app, "2025-05-01", "2025-05-31").size());
		background.runAll();
		// runAll does the background part, and idling the main looper runs the task's completion,
		// which stores the month's holidays.
		ShadowLooper.idleMainLooper();
		List<Holiday> list = funcApp.getHoliday(app, "2025-05-01", "2025-05-31");
		StringBuilder sb = new StringBuilder();
		for (Holiday h : list) {
			sb.append(h.getLocale()).append(' ').append(h.getHiduke()).append(' ').append(h.getContent()).append('\n');
		}
		assertEquals("JP 2025-05-03 憲法記念日\nJP 2025-05-04 みどりの日\nJP 2025-05-05 こどもの日\nJP 2025-05-06 振替休日\n",
				sb.toString());
	}
}
