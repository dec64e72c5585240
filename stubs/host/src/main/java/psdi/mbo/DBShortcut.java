// Stand-in of the host framework: runs a query of its own on the server's database connection.
package psdi.mbo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import psdi.security.ConnectionKey;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class DBShortcut
{
    private Connection connection;
    private Statement statement;

    /** The stand-in server has one connection for every key. */
    public void connect(ConnectionKey key)
    {
        connection = MXServer.getMXServer().getConnection();
    }

    public ResultSet executeQuery(String sql) throws SQLException
    {
        statement = connection.createStatement();
        return statement.executeQuery(sql);
    }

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
