// Stand-in of the host framework: the integration endpoints by name. The plain stand-in has no
// endpoint configured.
package psdi.iface.mic;

public class EndPointCache
{
    private static final EndPointCache instance = new EndPointCache();

    public static EndPointCache getInstance()
    {
        return instance;
    }

    /** The endpoint of this name, null when there is none. */
    public MaxEndPointInfo getEndPointInfo(String endPointName)
    {
        return null;
    }
}
