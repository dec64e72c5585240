// Stand-in of the host framework: fills the :1, :2 .. binds of a where clause with quoted values, and the
// :attr binds with the values of the object it is made for.
package psdi.mbo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import psdi.security.UserInfo;
import psdi.util.MXException;

public class SqlFormat
{
    private final String sql;
    private final Map<Integer, String> values = new HashMap<>();
    private Mbo mbo;

    public SqlFormat(String sql)
    {
        this.sql = sql;
    }

    public SqlFormat(MboRemote mbo, String sql)
    {
        this(sql);
        this.mbo = (Mbo) mbo;
    }

    public SqlFormat(UserInfo userInfo, String sql)
    {
        this(sql);
    }

    private static String literal(Object value)
    {
        if (value == null)
            return "null";
        if (value instanceof Number)
            return value.toString();
        return "'" + getSQLString(value.toString()) + "'";
    }

    public void setObject(int index, String objectName, String attributeName, String value)
    {
        values.put(index, literal(value));
    }

    public String format() throws MXException
    {
        Matcher m = Pattern.compile(":(\\w+)").matcher(sql);
        StringBuilder out = new StringBuilder();
        while (m.find())
        {
            String value = Character.isDigit(m.group(1).charAt(0)) ? values.get(Integer.parseInt(m.group(1)))
                    : mbo == null ? null : literal(mbo.getMboValue(m.group(1)).getDbValue());
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        return m.appendTail(out).toString();
    }

    public void setInt(int index, int value)
    {
        values.put(index, literal(value));
    }

    /** A value of a given type (ALN, INTEGER, ..), quoted as text. */
    public void setObject(int index, String maxType, String value)
    {
        values.put(index, literal(value));
    }

    /** The text with its quotes doubled, to stand inside quotes in SQL. */
    public static String getSQLString(String value)
    {
        return value.replace("'", "''");
    }
}
