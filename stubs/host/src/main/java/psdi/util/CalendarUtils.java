// Stand-in of the host framework: calendar type names.
package psdi.util;

public class CalendarUtils
{
    /** The ICU calendar keyword of a calendar type; gregorian when none is given. */
    public static String getICUDateClass(String calType)
    {
        return calType == null || calType.isEmpty() ? "gregorian" : calType.toLowerCase();
    }
}
