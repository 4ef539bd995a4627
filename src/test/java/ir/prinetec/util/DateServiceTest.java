/*
 * Checks DateService's Jalali strings, which come out as year/month/day with one-based months and
 * no zero padding, across new years, month ends after 31 and 30 days, and leap days in both
 * calendars.
 */
package ir.prinetec.util;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateServiceTest {

    private static String jalali(int year, int month, int day) {
        // GregorianCalendar months are zero-based, hence month - 1.
        return new DateService(new GregorianCalendar(year, month - 1, day).getTime()).getJDateStr();
    }

    @Test
    public void gregorianDateBecomesJalali() {
        assertEquals("1403/1/1", jalali(2024, 3, 20));
    }

    @Test
    public void conversionHoldsAtYearAndMonthEdges() {
        assertEquals("1402/12/29", jalali(2024, 3, 19));
        assertEquals("1402/1/1", jalali(2023, 3, 21));
        // 2025-03-20 gives Esfand 30, the leap day of Jalali 1403, while 2024-03-19 ended 1402 on
        // its 29th.
        assertEquals("1403/12/30", jalali(2025, 3, 20));
        assertEquals("1404/1/1", jalali(2025, 3, 21));
        assertEquals("1403/1/31", jalali(2024, 4, 19));
        assertEquals("1403/2/1", jalali(2024, 4, 20));
        assertEquals("1403/6/31", jalali(2024, 9, 21));
        assertEquals("1403/7/1", jalali(2024, 9, 22));
        assertEquals("1402/12/10", jalali(2024, 2, 29));
        assertEquals("1402/12/11", jalali(2024, 3, 1));
        assertEquals("1399/12/30", jalali(2021, 3, 20));
    }
}
