package ir.prinetec.util;

/**
 * Converts Gregorian dates to the Jalali (Persian) calendar. Months are zero-based on both sides,
 * as in java.util.Calendar.
 */
public class JalaliCalendar {
	private static final int[] GREGORIAN_DAYS_IN_MONTH = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	private static final int[] JALALI_DAYS_IN_MONTH = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};

	public static class YearMonthDate {
		private int year;
		private int month;
		private int date;

		public YearMonthDate(int year, int month, int date) {
			this.year = year;
			this.month = month;
			this.date = date;
		}

		public int getYear() {
			return year;
		}

		public int getMonth() {
			return month;
		}

		public int getDate() {
			return date;
		}
	}

	/**
	 * Counts the days from 1600-01-01 (Gregorian), which is 979/10/11 (Jalali), and walks the
	 * Jalali 33-year cycles (12053 days) and 4-year runs (1461 days) from 979/1/1.
	 */
	public static YearMonthDate gregorianToJalali(YearMonthDate gregorian) {
		int gYear = gregorian.getYear() - 1600;
		int gMonth = gregorian.getMonth();
		int gDay = gregorian.getDate() - 1;

		int gDayNo = 365 * gYear + (gYear + 3) / 4 - (gYear + 99) / 100 + (gYear + 399) / 400;
		for (int i = 0; i < gMonth; i++) {
			gDayNo += GREGORIAN_DAYS_IN_MONTH[i];
		}
		int year = gregorian.getYear();
		if (gMonth > 1 && ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)) {
			gDayNo++;
		}
		gDayNo += gDay;

		int jDayNo = gDayNo - 79;
		int jNp = jDayNo / 12053;
		jDayNo %= 12053;
		int jYear = 979 + 33 * jNp + 4 * (jDayNo / 1461);
		jDayNo %= 1461;
		if (jDayNo >= 366) {
			jYear += (jDayNo - 1) / 365;
			jDayNo = (jDayNo - 1) % 365;
		}
		int jMonth = 0;
		while (jMonth < 11 && jDayNo >= JALALI_DAYS_IN_MONTH[jMonth]) {
			jDayNo -= JALALI_DAYS_IN_MONTH[jMonth];
			jMonth++;
		}
		return new YearMonthDate(jYear, jMonth, jDayNo + 1);
	}
}
