// Stand-in of the host framework: runs a statement on the server's database connection for a caller
// that reads the rows itself.
package psdi.mbo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import psdi.security.ConnectionKey;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class DBShortcut
{
    private ConnectionKey key;
    private Statement statement;

    public void connect(ConnectionKey key)
    {
        this.key = key;
    }

    public ResultSet executeQuery(String sql) throws MXException
    {
        try
        {
            statement = MXServer.getMXServer().getDBManager().getConnection(key).createStatement();
            return statement.executeQuery(sql);
        }
        catch (SQLException e)
        {
            throw new MXSystemException("system", "sql", new Object[] { e.getMessage() }, e);
        }
    }

    /** Closes the statement; the connection stays the server's. */
    public void close() throws MXException
    {
        try
        {
            if (statement != null)
                statement.close();
        }
        catch (SQLException e)
        {
            throw new MXSystemException("system", "sql", new Object[] { e.getMessage() }, e);
        }
    }
}
