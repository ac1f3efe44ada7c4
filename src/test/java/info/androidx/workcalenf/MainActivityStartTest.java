/*
 * Starts MainActivity from a launcher intent, once on an empty database and once after a work
 * entry for today has been saved. The first start is checked against the year, month and date
 * formatted from the current time, the empty-day message, and the base settings screen that opens
 * on first run. The second start is checked against the entry's times and hours, derived from the
 * pattern-1 keys written to the default preferences.
 */
package info.androidx.workcalenf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;

/**
 * MainActivity started from the launcher: today's month and day with the empty-day message, then,
 * after a work entry is saved for today, that entry's times and hours.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

	private static MainActivity start() {
		// The same intent the launcher sends, so the activity takes its normal start path.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsTodayThenItsEntry() {
		Application app = RuntimeEnvironment.getApplication();
		Date now = new Date();

		MainActivity a = start();
		// The expected strings are formatted in the default locale at run time, so the test passes
		// in any locale and on any day.
		assertEquals(new SimpleDateFormat("yyyy").format(now), text(a, R.id.txtyear));
		assertEquals(new SimpleDateFormat("MMMM").format(now), text(a, R.id.txtmonth));
		assertEquals(android.text.format.DateFormat.getMediumDateFormat(app).format(now), text(a, R.id.txttodotitle));
		assertEquals(View.VISIBLE, a.findViewById(R.id.txtEmpty).getVisibility());
		assertEquals(app.getText(R.string.newmsg).toString(), text(a, R.id.txtEmpty));
		// first run opens the base settings
		assertEquals(SettingEditActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// pattern 1 as SettingOneEditActivity saves it, then today's entry as WorkEditActivity saves it
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("mBaseworkfrom1", "09:00").putString("mBaseworkto1", "17:00")
				.putString("mZangyofrom1", "17:00").putString("mZangyoto1", "22:00")
				.putString("mKyukei1", "01:00").commit();
		Work work = new Work();
		// Entries are stored as yyyy-MM-dd; Locale.US keeps the digits ASCII whatever the default
		// locale is.
		work.setHiduke(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
		work.setPattern("1");
		work.setState("1");
		work.setStart("09:00");
		work.setEnd("18:00");
		new WorkDao(app).save(work);

		// A new start reads today's entry from the database.
		a = start();
		assertEquals(View.GONE, a.findViewById(R.id.txtEmpty).getVisibility());
		// 09:00-18:00 with the base range 09:00-17:00 and a 1h break gives 7h base and 1h
		// overtime, 8h in all.
		assertEquals("09:00 18:00 01:00 07:00 01:00 08:00",
				text(a, R.id.txtSyusya) + " " + text(a, R.id.txtTaisya) + " " + text(a, R.id.txtKyukeit) + " "
						+ text(a, R.id.txtBase) + " " + text(a, R.id.txtZangyot) + " " + text(a, R.id.txtGoukei));
	}
}
