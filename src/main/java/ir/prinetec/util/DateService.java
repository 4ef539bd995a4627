/*
 * Converts a Gregorian Date to a Jalali year, month and day in the constructor, using
 * JalaliCalendar, and keeps the parts for the getters and getJDateStr. If the conversion throws,
 * the exception is printed and all three parts stay 0.
 */
package ir.prinetec.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateService {
	private Date gDate;
	private int jYear;
	private int jMonth;
	private int jDay;
	public int getJYear() {
		return jYear;
	}

	public int getJMonth() {
		return jMonth;
	}

	public int getJDay() {
		return jDay;
	}

    private JalaliCalendar.YearMonthDate gYearMonthDate;
    private JalaliCalendar.YearMonthDate jYearMonthDate;

	public DateService(Date gDate) {
		this.gDate = gDate;
		try {
			gYearMonthDate = getGYMD();
			jYearMonthDate = JalaliCalendar.gregorianToJalali(gYearMonthDate);	
			jYear = jYearMonthDate.getYear();
			jMonth = jYearMonthDate.getMonth();
			jDay = jYearMonthDate.getDate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// month is zero-based, as returned by Calendar
	private JalaliCalendar.YearMonthDate getGYMD() throws Exception {
		Calendar calendar = new GregorianCalendar();
		// GregorianCalendar uses the device's default time zone, so near midnight the day can
		// differ from the UTC day.
		calendar.setTime(gDate);
		return new JalaliCalendar.YearMonthDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
				
	}
	
	public String getJDateStr() {
		try{
			// One is added to jMonth and there is no zero padding, so year 1402, jMonth 6 and day
			// 5 give 1402/7/5. After a failed conversion the result is 0/1/0.
			return String.valueOf(jYear) + '/' + String.valueOf(jMonth + 1) + '/' + String.valueOf(jDay);
		} catch (Exception ex) {
			return "";
		}			
	}
}
