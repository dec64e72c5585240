// Stand-in of the host framework: an integration message: its primary object and the object in work.
package psdi.iface.mic;

import java.util.Date;
import java.util.List;
import java.util.Map;

import com.ibm.json.java.JSONObject;

import psdi.iface.mos.ConversionUtil;
import psdi.util.MXException;

public class StructureData
{
    private final StructureObject primary = new StructureObject();
    private StructureObject current = primary;

    public Object getPrimaryObjectAsObject()
    {
        return primary;
    }

    public void setAsCurrent(Object object)
    {
        current = (StructureObject) object;
    }

    public StructureObject getCurrentObject()
    {
        return current;
    }

    /**
     * A message given as JSON: its one member is the primary object, named by the member (see
     * StructureObject.read for the children).
     */
    public StructureData(JSONObject message)
    {
        Map.Entry<String, Object> e = message.entrySet().iterator().next();
        primary.read(e.getKey(), (JSONObject) e.getValue());
    }

    public String getCurrentData(String name)
    {
        return current.getCurrentData(name);
    }

    public String getCurrentDataAsString(String name)
    {
        return current.getCurrentData(name);
    }

    public void setCurrentData(String name, String value)
    {
        current.setCurrentData(name, value);
    }

    public void setCurrentData(String name, int value)
    {
        current.setCurrentData(name, String.valueOf(value));
    }

    public void setCurrentData(String name, long value)
    {
        current.setCurrentData(name, String.valueOf(value));
    }

    public boolean isInCurrentData(String name)
    {
        return current.isInCurrentData(name);
    }

    public boolean isCurrentDataNull(String name)
    {
        return current.isCurrentDataNull(name);
    }

    public Long getCurrentDataAsLong(String name)
    {
        return current.isCurrentDataNull(name) ? null : Long.valueOf(current.getCurrentData(name).trim());
    }

    public boolean getCurrentDataAsBoolean(String name) throws MXException
    {
        return current.getCurrentDataAsBoolean(name);
    }

    public Date getCurrentDataAsDate(String name) throws MXException
    {
        return current.isCurrentDataNull(name) ? null : ConversionUtil.stringToDate(current.getCurrentData(name));
    }

    public String getCurrentAction()
    {
        return current.getCurrentAction();
    }

    /** The child objects of the current object with the given name. */
    public List<StructureObject> getChildrenData(String name)
    {
        return current.getChildrenData(name);
    }

    /** The REST request the message came with: messages here are read from files, so none. */
    public JsonRequest getJsonRequest()
    {
        return null;
    }

    public interface JsonRequest
    {
        Map<String, String[]> getQueryParams();
    }
}
