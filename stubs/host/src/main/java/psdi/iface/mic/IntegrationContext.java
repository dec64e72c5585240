// Stand-in of the host framework: the properties of the integration call the current thread runs, if any.
package psdi.iface.mic;

import java.util.HashMap;
import java.util.Map;

public class IntegrationContext
{
    private static final ThreadLocal<IntegrationContext> current = new ThreadLocal<>();

    private final Map<String, Object> properties = new HashMap<>();

    /** The context of the current thread, null outside an integration call. */
    public static IntegrationContext getCurrentContext()
    {
        return current.get();
    }

    public Object getProperty(String name)
    {
        return properties.get(name);
    }

    public String getStringProperty(String name)
    {
        Object value = properties.get(name);
        return value == null ? null : value.toString();
    }

    public Integer getIntegerProperty(String name)
    {
        Object value = properties.get(name);
        return value == null ? null : Integer.valueOf(value.toString());
    }

    public void setProperty(String name, Object value)
    {
        properties.put(name, value);
    }
}
