// Stand-in of the host framework: base of the upgrade scripts, and their runner. A script is made by
// class name with (connection, parameters, output), then init() and process() run, and the work is
// committed. dbIn is the platform of the connection (1 Oracle, 2 SQL Server, 3 DB2, 0 other: H2 here,
// which reads sequences in the standard form, as SQL Server does).
package psdi.script;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;

import psdi.configure.CommonShell;

public class AutoUpgradeTemplate
{
    protected Connection con;
    protected HashMap<String, String> params;
    protected PrintStream out;
    protected int dbIn;
    protected String scriptFileName;

    @SuppressWarnings("unchecked")
    public AutoUpgradeTemplate(Connection con, @SuppressWarnings("rawtypes") HashMap params, PrintStream out) throws Exception
    {
        this.con = con;
        this.params = params;
        this.out = out;
        String product = con.getMetaData().getDatabaseProductName().toLowerCase();
        dbIn = product.contains("oracle") ? 1 : product.contains("microsoft") ? 2 : product.contains("db2") ? 3 : 0;
    }

    public void init() throws Exception
    {
        scriptFileName = getClass().getSimpleName();
    }

    protected void process() throws Exception
    {
        out.println("Running upgrade script " + scriptFileName);
    }

    protected void executeSql(String sql) throws SQLException
    {
        if (dbIn == 0)
            sql = CommonShell.reformatForSqlsvr(con, sql);
        try (Statement s = con.createStatement())
        {
            s.execute(sql);
        }
    }

    protected void executeSql(List<String> sqls) throws SQLException
    {
        for (String sql : sqls)
            executeSql(sql);
    }

    /** The runner: makes the script of this class on the connection, runs it and commits. */
    public static void run(String className, Connection con, HashMap<String, String> params, PrintStream out) throws Exception
    {
        AutoUpgradeTemplate script = (AutoUpgradeTemplate) Class.forName(className)
                .getConstructor(Connection.class, HashMap.class, PrintStream.class).newInstance(con, params, out);
        script.init();
        script.process();
        con.commit();
        out.println("Upgrade script " + script.scriptFileName + " done");
    }
}
