/*
 * Checks two Utils helpers, thousands grouping with a suffix and cutting a Date back to midnight,
 * and how SecurePreferences and MainActivity.isRegistered answer on a store that starts empty.
 */
package ir.prinetec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ir.prinetec.MainActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void putCommaToNumberGroupsThousands() {
        // 1200000 becomes "1,200,000"; the suffix is appended as passed, leading space included,
        // and numbers below 1000 get no comma.
        assertEquals("1,200,000 ریال", Utils.putCommaToNumber(1200000, " ریال"));
        assertEquals("999 ریال", Utils.putCommaToNumber(999, " ریال"));
        assertEquals("1,000", Utils.putCommaToNumber(1000, ""));
        assertEquals("0 ریال", Utils.putCommaToNumber(0, " ریال"));
    }

    @Test
    public void removeTimeKeepsTheSameDayAtMidnight() {
        // The last millisecond of the day must still map to that day's midnight, not the next
        // day's.
        Calendar lateEvening = new GregorianCalendar(2024, Calendar.MARCH, 20, 23, 59, 59);
        lateEvening.set(Calendar.MILLISECOND, 999);
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 20).getTime(),
                Utils.removeTimeFromDateObject(lateEvening.getTime()));
    }

    @Test
    public void securePreferencesAnswerNullForAMissingKey() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a fresh application, so a key that was never put reads as
        // null.
        assertNull(SecurePreferences.get(context, "REGISTER_PHONE"));
        assertFalse(MainActivity.isRegistered(context));
        SecurePreferences.put(context, "false", "false");
        assertFalse(MainActivity.isRegistered(context));
        SecurePreferences.put(context, "false", "true");
        assertTrue(MainActivity.isRegistered(context));
    }
}
