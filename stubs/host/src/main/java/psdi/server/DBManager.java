// Stand-in of the host framework: hands out the server's one database connection.
package psdi.server;

import java.sql.Connection;

import psdi.security.ConnectionKey;

public class DBManager
{
    private final Connection connection;

    DBManager(Connection connection)
    {
        this.connection = connection;
    }

    public Connection getConnection(ConnectionKey key)
    {
        return connection;
    }

    public void freeConnection(ConnectionKey key)
    {
    }
}
