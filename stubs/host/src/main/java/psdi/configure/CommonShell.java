// Stand-in of the host framework: rewrites upgrade SQL written for Oracle for the other platforms. The
// stand-in rewrites the sequence reads (seq.nextval) into the standard form both platforms take.
package psdi.configure;

import java.sql.Connection;

public class CommonShell
{
    public static String reformatForSqlsvr(Connection con, String sql)
    {
        return sql.replaceAll("(?i)\\b(\\w+)\\.nextval\\b", "next value for $1");
    }

    public static String reformatForDB2(Connection con, String sql)
    {
        return reformatForSqlsvr(con, sql);
    }
}
