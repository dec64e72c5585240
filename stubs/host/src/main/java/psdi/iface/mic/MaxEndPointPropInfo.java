// Stand-in of the host framework: one property of an integration endpoint.
package psdi.iface.mic;

public class MaxEndPointPropInfo
{
    private final String value;

    public MaxEndPointPropInfo(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
