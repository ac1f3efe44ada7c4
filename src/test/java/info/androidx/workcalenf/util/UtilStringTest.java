/*
 * Checks the date, time, number and calendar helpers of UtilString, and the date match of
 * CalenUtil.chkCalen, against fixed inputs.
 */
package info.androidx.workcalenf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import info.androidx.workcalenf.CalenUtil;
import info.androidx.workcalenf.db.Work;

import org.junit.Test;

import java.util.Calendar;
import java.util.Locale;

public class UtilStringTest {

	@Test
	public void datesAreZeroPaddedAndImportedDatesAreNormalised() {
		assertEquals("2024-03-07", UtilString.dateformat(2024, 3, 7));
		// A slash date with one-digit parts and a time is cut to the date and zero-padded. A
		// compact yyyyMMdd date is split into parts. Text that is not a date comes back unchanged.
		assertEquals("2024-03-07", UtilString.dateformat("2024/3/7 00:00:00"));
		assertEquals("2024-12-31", UtilString.dateformat("20241231"));
		assertEquals("title", UtilString.dateformat("title"));
	}

	@Test
	public void toCalendarRejectsADayTheMonthLacks() {
		Calendar cal = UtilString.toCalendar("2024-04-30", Calendar.getInstance());
		assertEquals(Calendar.APRIL, cal.get(Calendar.MONTH));
		assertEquals(30, cal.get(Calendar.DAY_OF_MONTH));
		Calendar same = Calendar.getInstance();
		// A null date gives back the same Calendar object that was passed in, checked by identity.
		assertTrue(same == UtilString.toCalendar(null, same));
		try {
			// Calling get makes the calendar compute its fields, which is where a non-lenient
			// Calendar rejects April 31. The catch accepts the exception from either call.
			UtilString.toCalendar(2024, 4, 31, Calendar.getInstance()).get(Calendar.DAY_OF_MONTH);
			fail("31 April must not roll over to May");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void hour12AndDayDifference() {
		// Sets the default locale so that the 12-hour form ends in "PM".
		Locale.setDefault(Locale.US);
		assertEquals("13:30", UtilString.getHour12("13:30", true));
		assertEquals("1:30 PM", UtilString.getHour12("13:30", false));
		assertEquals("Y", UtilString.getHour12("Y", false));
		// differenceDays gives the first date minus the second. Because 2024 is a leap year, March
		// 1 is 1 day after February 29, and 2024-01-01 is 366 days before 2025-01-01.
		assertEquals(1, UtilString.differenceDays(UtilString.getJuliusGetL(2024, 3, 1), UtilString.getJuliusGetL(2024, 2, 29)));
		assertEquals(-366, UtilString.differenceDays(UtilString.getJuliusGetL(2024, 1, 1), UtilString.getJuliusGetL(2025, 1, 1)));
	}

	@Test
	public void numbersAndAmounts() {
		assertTrue(UtilString.checkNum("1234.5"));
		assertFalse(UtilString.checkNum("NaN"));
		assertFalse(UtilString.checkNum(""));
		// 1234.567 at two places rounds to 1234.57, and an empty input stays empty.
		assertEquals("1234.57", UtilString.decimalPoint("1234.567", 2));
		assertEquals("", UtilString.decimalPoint("", 2));
		assertEquals("07", UtilString.pad(7));
	}

	@Test
	public void chkCalenMatchesOnlyTheWorksDate() {
		Work work = new Work();
		work.setHiduke("2024-03-07");
		assertTrue(CalenUtil.chkCalen(work, 2024, 3, 7, 0, 0, 0));
		assertFalse(CalenUtil.chkCalen(work, 2024, 3, 8, 0, 0, 0));
		assertFalse(CalenUtil.chkCalen(new Work(), 2024, 3, 7, 0, 0, 0));
	}
}
