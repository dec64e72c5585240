// Stand-in of the host framework: the properties of the integration call the current thread runs, if any.
package psdi.iface.mic;

import java.util.HashMap;
import java.util.Map;

import psdi.security.UserInfo;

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

    private UserInfo processUserInfo;

    /** Starts a new integration call on the current thread, run as the given user (the host does this per request). */
    public static IntegrationContext createCurrentContext(UserInfo userInfo)
    {
        IntegrationContext context = new IntegrationContext();
        context.processUserInfo = userInfo;
        current.set(context);
        return context;
    }

    public UserInfo getProcessUserInfo()
    {
        return processUserInfo;
    }
}
