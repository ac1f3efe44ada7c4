/*
 * Drives MainActivity as a user would, with touch events on calendar cells, menu items, buttons
 * and dialogs, then reads the views, drawable resource ids and DAO rows. start builds the activity
 * and runs the main looper. touch sends a finger-down and finger-up pair: a horizontal move
 * changes the month, a vertical move changes the year, and no move taps a cell. goTo turns a
 * target month into a count of such swipes from today. cell finds a day's cell by its text. Each
 * test saves a screenshot of its screen under target/ with shot.
 */
package info.androidx.workcalenf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import info.androidx.workcalenf.db.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;
import java.util.concurrent.locks.LockSupport;

/** MainActivity's jobs (spec/jobs.md J1-J22) as a user drives them; screens: target/main-*.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class MainActivityTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
	/**
	 * Taken when the test object is created; goTo and the swipe test count months from it.
	 */
	private final Calendar today = Calendar.getInstance();

	@Test
	public void monthGrid() throws Exception {
		// "1" starts weeks on Monday, as the title and cell asserts show.
		prefs("startweek_key", "1");
		work("2024-03-05", "1", "2", "", "", "memo");
		// Days 6, 7 and 8 get states "2", "3" and "4" on patterns 2 to 4; the asserts below expect
		// a different state mark on each.
		for (int i = 2; i <= 4; i++) work("2024-03-0" + (i + 4), "" + i, "1", "", "", "");
		MainActivity a = start().get();
		goTo(a, 2024, 3);  // the month's national holidays are stored in the background
		Holiday h = new Holiday();
		h.setLocale("XX"); h.setHiduke("2024-03-12"); h.setContent("imported");
		// The holiday is stored after the month is shown, so it appears only once the swipes away
		// and back redraw the grid.
		new HolidayDao(ctx).save(h);
		swipe(a, -100, 0);
		swipe(a, 100, 0);
		tap(cell(a, 9));
		assertEquals("2024 March Mon Sun", texts(a, R.id.txtyear, R.id.txtmonth, R.id.caltitle01, R.id.caltitle07));
		// 1 March 2024 is a Friday: 5th cell of the first row when weeks start on Monday
		assertEquals(" 1 31", cellAt(a, 0, 3).getText() + " " + cellAt(a, 0, 4).getText() + " " + cellAt(a, 4, 6).getText());
		int rt = R.id.calcellimgrt;  // swatch or state mark; memo mark top left
		// Day 5's pattern-2 swatch and its memo mark, the three state marks on days 6-8, and
		// nothing on day 9.
		assertEquals(Arrays.asList(SelectColorAdapter.mThumbIds[FuncApp.mPcolor2], R.drawable.mark, R.drawable.dmark5,
				R.drawable.dmark6, R.drawable.dmark7, 0), Arrays.asList(bg(a, 5, rt), bg(a, 5, R.id.calcellimglt),
				bg(a, 6, rt), bg(a, 7, rt), bg(a, 8, rt), bg(a, 9, rt)));
		int sun = FuncApp.mFontSunColor;  // 20: Vernal Equinox Day, 12: imported holiday
		// Sunday 3, Saturday 2, weekday 4, and the national holiday 20 and the imported holiday
		// 12, both in the Sunday colour.
		assertEquals(Arrays.asList(sun, FuncApp.mFontSatColor, FuncApp.mFontNoColor, sun, sun),
				colors(a, 3, 2, 4, 20, 12));
		shot(a.getWindow(), "grid");
	}

	@Test
	public void selectDayDetailAndEntry() throws Exception {
		// "pricedecimalpoint_key" "1" shows amounts with one decimal, as the "9600.0" values show.
		prefs("pricedecimalpoint_key", "1", "mPname2", "Late", "mBaseworkfrom2", "09:00", "mBaseworkto2", "18:00",
				"mKyukei2", "01:00", "mZangyofrom2", "18:00", "mZangyoto2", "22:00", "mSinyafrom2", "22:00",
				"mSinyato2", "05:00", "mJikyuBase2", "1000", "mJikyuBase2H", "1200", "mJikyuZangyo2", "1250",
				"mJikyuSinya2", "1500");
		Work w = work("2024-03-05", "1", "2", "09:00", "23:00", "line1\nline2");
		w.setKyujitu("Y");  // a holiday shift: red state, the H wage
		new WorkDao(ctx).save(w);
		MainActivity a = start().get();
		started(a);  // first run: base settings
		goTo(a, 2024, 3);
		tap(cell(a, 5));
		assertEquals(Color.RED, ((TextView) a.findViewById(R.id.txtState)).getCurrentTextColor());
		// Base 09:00-18:00 less 1h is 8h, overtime 18:00-22:00 is 4h and late night 22:00-23:00 is
		// 1h, 13h in all; the early hours are blank, hence the double space.
		assertEquals("Work Late 09:00 23:00 08:00   04:00 01:00 01:00 13:00", texts(a, R.id.txtState, R.id.txtPattern,
				R.id.txtSyusya, R.id.txtTaisya, R.id.txtBase, R.id.txtHayadet, R.id.txtZangyot, R.id.txtSinyat,
				R.id.txtKyukeit, R.id.txtGoukei));
		// 8h at the holiday wage 1200 = 9600, 4h at 1250 = 5000 and 1h at 1500 = 1500, so the
		// total is 16100.
		assertEquals("9600.0 5000.0 1500.0 16100.0", texts(a, R.id.txtBasea, R.id.txtZangyota, R.id.txtSinyata,
				R.id.txtGoukeia));
		assertTrue(texts(a, R.id.TextviewMemo).endsWith("Memo:line1\nline2\n"));
		shot(a.getWindow(), "detail");
		tap(cell(a, 20));
		assertTrue(texts(a, R.id.txttodotitle).matches("Mar 20, 2024 .+"));  // with the holiday's name
		assertEquals(View.VISIBLE, a.findViewById(R.id.txtEmpty).getVisibility());
		assertEquals(ctx.getString(R.string.newmsg), texts(a, R.id.txtEmpty));
		a.findViewById(R.id.txtEmpty).performClick();
		Intent edit = started(a);
		assertEquals(WorkEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("2024-03-20", edit.getStringExtra(MainActivity.KEY_HIDUKE));
	}

	@Test
	public void swipesTodayPrevNextDay() throws Exception {
		MainActivity a = start().get();
		int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH) + 1, d = today.get(Calendar.DAY_OF_MONTH);
		swipe(a, -100, 0);
		// Calendar is lenient, so m + 1 = 13 becomes January of the next year, the same month the
		// screen has moved to.
		assertMonth(a, y, m + 1);
		// A move of 100 across and 10 down counts as horizontal, so it goes back one month.
		swipe(a, 100, 10);
		assertMonth(a, y, m);
		swipe(a, 0, -100);
		assertMonth(a, y + 1, m);
		// Mostly vertical again, so this and the next swipe each go back a year, from y + 1 to y -
		// 1.
		swipe(a, 10, 100);
		swipe(a, 0, 100);
		assertMonth(a, y - 1, m);
		a.findViewById(R.id.BtnToday).performClick();
		assertMonth(a, y, m);
		// Today's cell has its own background and bold text.
		assertEquals(R.drawable.onebackt, res(((View) cell(a, d).getParent()).getBackground()));
		assertTrue(bold(a, d));
		shot(a.getWindow(), "today");
		goTo(a, y, 1);
		tap(cell(a, 1));
		a.findViewById(R.id.BtnPrevDay).performClick();
		// The previous day from January 1st moves the grid to December of the year before, with
		// the 31st selected.
		assertMonth(a, y - 1, 12);
		assertTrue(bold(a, 31));
		a.findViewById(R.id.BtnNextDay).performClick();
		assertMonth(a, y, 1);
		tap(cell(a, 31));
		a.findViewById(R.id.BtnNextDay).performClick();
		assertMonth(a, y, 2);
		assertTrue(bold(a, 1));
		a.findViewById(R.id.BtnPrevDay).performClick();
		a.findViewById(R.id.BtnPrevDay).performClick();
		assertMonth(a, y, 1);
		// From February 1st, two steps back reach January 30th, and only that day stays bold.
		assertTrue(bold(a, 30) && !bold(a, 31));
	}

	@Test
	public void markMode() throws Exception {
		MainActivity a = start().get();
		goTo(a, 2024, 3);
		// Item 2 turns on mark mode, which adds the mark panel; each tap then sets a mark on a
		// day.
		shadowOf(a).clickMenuItem(2);
		ViewGroup panel = a.findViewById(R.id.marklayout);
		assertEquals(1, panel.getChildCount());
		tap(cell(a, 10));
		assertEquals("0/", marks("2024-03-10"));
		tap(cell(a, 10));  // same mark again: cleared, the row goes
		assertEquals("none", marks("2024-03-10"));
		pickMark(a, R.id.BtnMark, 5);
		tap(cell(a, 11));
		assertEquals("5/", marks("2024-03-11"));
		pickMark(a, R.id.BtnMark2, -1);  // mark 2 keeps its default; the gallery closes without a pick
		tap(cell(a, 11));
		assertEquals("5/0", marks("2024-03-11"));
		pickMark(a, R.id.BtnMark2, 7);
		tap(cell(a, 11));  // another mark 2: replaced
		assertEquals("5/7", marks("2024-03-11"));
		pickMark(a, R.id.BtnMark, 3);
		tap(cell(a, 11));  // another mark 1: replaced
		assertEquals("3/7", marks("2024-03-11"));
		assertEquals(Arrays.asList(thumb(3), thumb(7)), Arrays.asList(img(a, 11, R.id.calcellimg2), img(a, 11, R.id.calcellimg3)));
		pickMark(a, R.id.BtnMark, 0);
		pickMark(a, R.id.BtnMark2, 4);
		pickMark(a, R.id.BtnMark, -1);
		tap(cell(a, 12));  // mark 1 (default) again after mark 2: mark 1's own choice
		assertEquals("0/", marks("2024-03-12"));
		shot(a.getWindow(), "mark");
		panel.findViewById(R.id.BtnMarkClose).performClick();
		assertEquals(0, panel.getChildCount());
		tap(cell(a, 13));
		assertEquals("none", marks("2024-03-13"));
	}

	@Test
	public void passwordSetAndCheck() throws Exception {
		MainActivity a = start().get();
		shadowOf(a).clickMenuItem(4);
		Dialog set = ShadowDialog.getLatestDialog();
		calc(set, R.id.BtnPass, "1234");
		// The repeated password differs, so OK only shows the confirmation message and saves
		// nothing, as the empty string after "/" shows.
		calc(set, R.id.BtnRepass, "1235");
		assertEquals("1234", ((TextView) set.findViewById(R.id.BtnPass)).getText().toString());
		set.findViewById(R.id.BtnOk).performClick();
		assertEquals(ctx.getText(R.string.passwordconfirm) + "/", shadowOf(ShadowAlertDialog.getLatestAlertDialog())
				.getMessage() + "/" + sp.getString("password_key", ""));
		calc(set, R.id.BtnRepass, "1234");
		set.findViewById(R.id.BtnOk).performClick();
		assertEquals("1234", sp.getString("password_key", ""));
		a.onBackPressed();
		assertTrue(a.isFinishing());

		// With a password set, the start opens the keypad check before anything else.
		MainActivity b = start().get();
		Dialog check = ShadowDialog.getLatestDialog();
		assertTrue(check instanceof DialogCalc && check.isShowing());
		shot(check.getWindow(), "password");
		keys(check, "1234");
		assertFalse(b.isFinishing());
		b.onBackPressed();

		MainActivity c = start().get();
		keys(ShadowDialog.getLatestDialog(), "9999");
		// A wrong password ends the app.
		assertTrue(c.isFinishing());
		MainActivity d = start().get();
		Dialog pad = ShadowDialog.getLatestDialog();
		pad.onBackPressed();  // the check cannot be cancelled by Back; its Cancel button ends the app
		idle();
		assertTrue(pad.isShowing() && !d.isFinishing());
		pad.findViewById(R.id.calcBtnCancel).performClick();
		idle();
		assertTrue(d.isFinishing());
	}

	@Test
	public void listIconsMenuBack() throws Exception {
		MainActivity a = start().get();
		assertEquals(SettingEditActivity.class.getName(), opened(a));  // first run
		a.findViewById(R.id.BtnList).performClick();
		Intent list = started(a);
		assertEquals(WorkListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(String.format("%tF", today), list.getStringExtra(MainActivity.KEY_HIDUKE));
		a.findViewById(R.id.imageHelp).performClick();
		assertEquals(ctx.getString(R.string.helpurl), started(a).getDataString());
		// There is no options menu until the settings icon opens it.
		assertNull(shadowOf(a).getOptionsMenu());
		a.findViewById(R.id.imgsetting).performClick();
		assertEquals(6, shadowOf(a).getOptionsMenu().size());
		shadowOf(a).clickMenuItem(3);
		assertEquals(PreferenceAppActivity.class.getName(), opened(a));
		shadowOf(a).clickMenuItem(1);
		assertEquals(SettingEditActivity.class.getName(), opened(a));
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void marksAndPatternsAfterRestart() throws Exception {
		work("2024-03-05", "1", "2", "09:00", "18:00", "");
		ActivityController<MainActivity> c = start();
		MainActivity a = c.get();
		started(a);  // first run: base settings
		goTo(a, 2024, 3);
		shadowOf(a).clickMenuItem(2);
		pickMark(a, R.id.BtnMark, 6);
		tap(cell(a, 9));
		sp.edit().putInt("mPcolor2", 9).commit();  // as the pattern screen stores it
		c.pause().stop().destroy();

		MainActivity b = start().get();
		// Null: the first-run screen is not opened again after a restart.
		assertNull(started(b));  // no first-run screen again
		goTo(b, 2024, 3);
		assertEquals(thumb(6), img(b, 9, R.id.calcellimg2));
		assertEquals(SelectColorAdapter.mThumbIds[9].intValue(), bg(b, 5, R.id.calcellimgrt));
		shadowOf(b).clickMenuItem(2);
		assertEquals(thumb(6), res(((ImageView) b.findViewById(R.id.marksample)).getDrawable()));
		shot(b.getWindow(), "restart");
	}

	private ActivityController<MainActivity> start() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return c;
	}

	/** Runs the main looper; the holiday task gets time to store the month. */
	private void idle() {
		// Twenty passes with a 5 ms pause between them give the background holiday task time to
		// post its result to the looper.
		for (int i = 0; i < 20; i++, LockSupport.parkNanos(5000000)) ShadowLooper.idleMainLooper();
	}

	/** Finger down and up on a cell: the flipper's touch listener. */
	private void touch(View v, float dx, float dy) {
		// Both events start at (50, 50), and the finger is lifted dx, dy away; 0, 0 makes a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50 + dx, 50 + dy, 0));
		idle();
	}

	/**
	 * A cell in the middle of the grid, which holds a day in every month.
	 */
	private void swipe(MainActivity a, float dx, float dy) { touch(cellAt(a, 2, 3), dx, dy); }
	private void tap(View v) { touch(v, 0, 0); }

	private void goTo(MainActivity a, int y, int m) {
		// Months from today to the target, e.g. from June 2025 to March 2024 gives (-1)*12 + 2 - 5
		// = -15: one year swipe back, then three month swipes back.
		int n = (y - today.get(Calendar.YEAR)) * 12 + m - 1 - today.get(Calendar.MONTH);
		for (; n >= 12; n -= 12) swipe(a, 0, -100);
		for (; n <= -12; n += 12) swipe(a, 0, 100);
		for (; n > 0; n--) swipe(a, -100, 0);
		for (; n < 0; n++) swipe(a, 100, 0);
		assertMonth(a, y, m);
	}

	/** Mark button, then a gallery icon (or Back when < 0). */
	private void pickMark(MainActivity a, int button, int position) {
		a.findViewById(R.id.marklayout).findViewById(button).performClick();
		Dialog gallery = ShadowDialog.getLatestDialog();
		// A cancelled gallery leaves the button's mark as it was.
		if (position < 0) gallery.cancel();
		else ((GridView) gallery.findViewById(R.id.gridview)).performItemClick(null, position, position);
	}

	private void calc(Dialog set, int button, String digits) {
		set.findViewById(button).performClick();
		keys(ShadowDialog.getLatestDialog(), digits);
	}

	private void keys(Dialog calc, String digits) {
		for (char ch : digits.toCharArray())
			calc.findViewById(ctx.getResources().getIdentifier("calcBtn" + ch, "id", ctx.getPackageName())).performClick();
		calc.findViewById(R.id.calcBtnOk).performClick();
	}

	private static String texts(MainActivity a, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) sb.append(sb.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
		return sb.toString();
	}

	private void assertMonth(MainActivity a, int y, int m) {
		Calendar cal = Calendar.getInstance();
		cal.set(y, m - 1, 1);
		// %<tB reuses the same Calendar argument, in the default locale, as the screen shows it.
		assertEquals(String.format("%tY %<tB", cal), texts(a, R.id.txtyear, R.id.txtmonth));
	}

	private static TextView cellAt(MainActivity a, int row, int col) {
		return a.findViewById(MainActivity.mCellsId[row][col]).findViewById(R.id.calcell);
	}

	private static TextView cell(MainActivity a, int day) {
		for (int i = 0; ; i++) {
			// Cells are scanned row by row, i / 7 giving the row and i % 7 the column, and the
			// first cell whose text is the day number is returned.
			if (cellAt(a, i / 7, i % 7).getText().toString().equals(String.valueOf(day))) return cellAt(a, i / 7, i % 7);
		}
	}

	private static List<Integer> colors(MainActivity a, int... days) {
		List<Integer> l = new ArrayList<>();
		for (int d : days) l.add(cell(a, d).getCurrentTextColor());
		return l;
	}

	private static boolean bold(MainActivity a, int day) { return cell(a, day).getTypeface().isBold(); }
	private static int bg(MainActivity a, int day, int id) { return res(((View) cell(a, day).getParent()).findViewById(id).getBackground()); }
	private static int img(MainActivity a, int day, int id) { return res(((ImageView) ((View) cell(a, day).getParent()).findViewById(id)).getDrawable()); }
	private static int thumb(int position) { return SelectMarkAdapter.mThumbIds[position]; }
	/**
	 * 0 means no drawable; otherwise the resource id it was created from.
	 */
	private static int res(Drawable d) { return d == null ? 0 : shadowOf(d).getCreatedFromResId(); }
	private static Intent started(MainActivity a) { return shadowOf(a).getNextStartedActivity(); }
	private static String opened(MainActivity a) { return started(a).getComponent().getClassName(); }

	private void shot(Window window, String name) throws Exception {
		View v = window.getDecorView();
		// The bitmap matches the window's laid-out size; @GraphicsMode NATIVE lets draw render
		// real pixels.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (OutputStream out = new FileOutputStream("target/main-" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private void prefs(String... kv) {
		SharedPreferences.Editor e = sp.edit();
		// Values are strings, applied one pair at a time.
		for (int i = 0; i < kv.length; i += 2) e.putString(kv[i], kv[i + 1]).commit();
	}

	private Work work(String hiduke, String state, String pattern, String start, String end, String content) {
		Work w = new Work();
		w.setHiduke(hiduke); w.setState(state); w.setPattern(pattern);
		w.setStart(start); w.setEnd(end); w.setContent(content);
		// Returns the saved Work, so a caller can change it and save it again.
		return new WorkDao(ctx).save(w);
	}

	private String marks(String hiduke) {
		List<DayMemo> l = new DayMemoDao(ctx).list("hiduke = ?", new String[]{hiduke});
		// "markid/mark2id" of the day's memo, or "none" when the day has no row.
		return l.isEmpty() ? "none" : l.get(0).getMarkid() + "/" + l.get(0).getMark2id();
	}
}
