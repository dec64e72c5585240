// Stand-in of the host framework: date helpers.
package psdi.app.common;

import java.util.Calendar;
import java.util.Date;

public class DateUtility
{
    /** Midnight of the first day of the date's week (the default locale's first day). */
    public static Date getFirstDayWeek(Date date)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        while (c.get(Calendar.DAY_OF_WEEK) != c.getFirstDayOfWeek())
            c.add(Calendar.DATE, -1);
        return c.getTime();
    }
}
