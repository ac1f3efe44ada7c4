/*
 * Checks, under Robolectric with an application context, that the DAOs save rows and read them
 * back by SQL conditions on hiduke. Each test saves rows with save, queries list with a selection
 * string of ? placeholders and matching arguments, and checks the row counts and field values.
 */
package info.androidx.workcalenf.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void workIsStoredAndReadBackByDate() {
		WorkDao dao = new WorkDao(context);
		Work work = new Work();
		work.setHiduke("2024-03-07");
		work.setStart("09:00");
		work.setEnd("18:00");
		work.setPattern("2");
		work.setState("1");
		dao.save(work);
		Work other = new Work();
		// A second row on the next day, with only its date set, shows that the equality query
		// below filters by date and does not return every row.
		other.setHiduke("2024-03-08");
		dao.save(other);

		List<Work> list = dao.list("hiduke = ?", new String[]{"2024-03-07"});
		assertEquals(1, list.size());
		assertEquals("18:00", list.get(0).getEnd());
		assertEquals("2", list.get(0).getPattern());
		// getFromd is never set here, yet 7 is expected: the day of the stored date 2024-03-07.
		assertEquals(7, list.get(0).getFromd());
		// Both rows lie in March. The bounds are zero-padded yyyy-MM-dd strings, so text order
		// matches date order and the inclusive range counts 2.
		assertEquals(2, dao.list("hiduke >= ? AND hiduke <= ?", new String[]{"2024-03-01", "2024-03-31"}).size());
		// one row by a condition; closeDb closes the database that load opened
		assertEquals("18:00", dao.load("hiduke = ?", new String[]{"2024-03-07"}).getEnd());
		dao.closeDb();
	}

	@Test
	public void dayMemoAndHolidayRowsAreFoundByDateRange() {
		DayMemoDao memoDao = new DayMemoDao(context);
		DayMemo memo = new DayMemo();
		memo.setHiduke("2024-05-03");
		memo.setMark("12");
		memoDao.save(memo);
		List<DayMemo> memos = memoDao.list("hiduke = ?", new String[]{"2024-05-03"});
		assertEquals(1, memos.size());
		assertEquals("12", memos.get(0).getMark());

		HolidayDao holidayDao = new HolidayDao(context);
		Holiday holiday = new Holiday();
		holiday.setLocale("JP");
		holiday.setHiduke("2024-05-03");
		holiday.setContent("Constitution Day");
		holidayDao.save(holiday);
		List<Holiday> holidays = holidayDao.list("hiduke >= ? AND hiduke <= ?", new String[]{"2024-05-01", "2024-05-31"});
		assertEquals(1, holidays.size());
		assertEquals("Constitution Day", holidays.get(0).getContent());
		// A June range finds nothing, so the range query does not return every row.
		assertEquals(0, holidayDao.list("hiduke >= ? AND hiduke <= ?", new String[]{"2024-06-01", "2024-06-30"}).size());
	}
}
