/*
 * Builds the date, time and weekday texts from the device clock in the default time zone, taking
 * the unit and day words from the application context's string resources.
 */
package unnamed;

import android.content.Context;

import com.velrotia.lock.LockApplication;
import com.velrotia.lock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {
    public static String getDateText() {
        Context context = LockApplication.getAppContext();
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence the +1; e.g. March 5 gives "3" plus the month string
        // plus "5" plus the day string.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return Integer.toString(month) +
                context.getString(R.string.month) +
                Integer.toString(day) +
                context.getString(R.string.day);
    }

    public static String getTimeText() {
        // 24-hour hours and minutes in the default time zone, e.g. "09:05".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    public static long getMillisUntilNextMinute() {
        // Milliseconds left in the current minute, e.g. 12345 ms past the minute gives 60000 -
        // 12345 = 47655; exactly on a minute boundary it returns 60000, not 0.
        return 60000L - (System.currentTimeMillis() % 60000);
    }

    public static String getWeekdayName() {
        Context context = LockApplication.getAppContext();
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String day = "";
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                day = context.getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                day = context.getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                day = context.getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                day = context.getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                day = context.getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                day = context.getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                day = context.getString(R.string.saturday);
                break;
        }
        return day;
    }
}
