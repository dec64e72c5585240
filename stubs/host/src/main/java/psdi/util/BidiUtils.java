// Stand-in of the host framework: bidirectional text support. The stand-in has none (no bidi setting), so
// texts are taken as they are.
package psdi.util;

public class BidiUtils
{
    public static boolean isBidiEnabled()
    {
        return false;
    }

    public static String buildAndPush(String objectName, String attributeName, String value, String langCode)
    {
        return value;
    }
}
