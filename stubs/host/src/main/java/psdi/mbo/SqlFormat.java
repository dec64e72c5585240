// Stand-in of the host framework: fills the :1, :2 .. binds of a where clause with quoted values.
package psdi.mbo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlFormat
{
    private final String sql;
    private final Map<Integer, String> values = new HashMap<>();

    public SqlFormat(String sql)
    {
        this.sql = sql;
    }

    public void setObject(int index, String objectName, String attributeName, String value)
    {
        values.put(index, value == null ? "null" : "'" + value.replace("'", "''") + "'");
    }

    public String format()
    {
        Matcher m = Pattern.compile(":(\\d+)").matcher(sql);
        StringBuilder out = new StringBuilder();
        while (m.find())
        {
            String value = values.get(Integer.parseInt(m.group(1)));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        return m.appendTail(out).toString();
    }
}
