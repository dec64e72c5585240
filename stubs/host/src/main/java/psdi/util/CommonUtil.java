// Stand-in of the host framework: deployment facts.
package psdi.util;

public class CommonUtil
{
    /** The stand-in runs on its own, not inside a container platform. */
    public static boolean isMASDeployed()
    {
        return false;
    }
}
