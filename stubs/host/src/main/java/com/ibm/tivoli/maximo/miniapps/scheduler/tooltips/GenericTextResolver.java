// Stand-in of the host framework: resolves template tokens from a map of data, formatted for the user.
package com.ibm.tivoli.maximo.miniapps.scheduler.tooltips;

import java.util.Map;

import com.ibm.json.java.JSONObject;
import com.ibm.tivoli.maximo.skd.model.IMXGanttModel;

import psdi.security.UserInfo;

public class GenericTextResolver extends GanttTextResolver
{
    protected IMXGanttModel model;
    protected UserInfo userInfo;
    protected JSONObject data = new JSONObject();

    public GenericTextResolver(IMXGanttModel model, UserInfo userInfo)
    {
        this.model = model;
        this.userInfo = userInfo;
    }

    protected boolean formatDateAsUTC()
    {
        return false;
    }

    public String resolve(String token)
    {
        return FormatUtil.formatObject(getProperty(data, token), userInfo, formatDateAsUTC());
    }

    /** The value under the name, else under the name in any case. */
    public Object getProperty(Map<String, Object> map, String name)
    {
        Object value = map.get(name);
        if (value == null)
        {
            for (Map.Entry<String, Object> e : map.entrySet())
            {
                if (e.getKey().equalsIgnoreCase(name))
                    return e.getValue();
            }
        }
        return value;
    }

    public void put(String name, Object value)
    {
        data.put(name, value);
    }

    /** Takes the other resolver's data in. */
    public void addResolverData(GenericTextResolver resolver)
    {
        data.putAll(resolver.data);
    }
}
