// Stand-in of the host framework: the server on an in-memory H2 database. It runs schema.sql from the
// classpath and then each SQL file named in the system property mxe.db.data (comma-separated), and keeps
// its dictionary in tables: MAXOBJECT, MAXATTRIBUTE, MAXRELATIONSHIP, MAXSERVICE, MAXPROPVALUE,
// MAXMESSAGES, MAXDOMAIN, ALNDOMAIN, SYNONYMDOMAIN, MAXTABLEDOMAIN.
package psdi.server;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import psdi.common.condition.MaxCondition;
import psdi.mbo.DataDictionary;
import psdi.mbo.MaxDomainCacheImpl;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.security.ProfileRemote;
import psdi.security.SecurityService;
import psdi.security.TenantRegCache;
import psdi.security.UserInfo;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class MXServer implements MXServerRemote, MboServerInterface
{
    private static MXServer server;
    private static final BulletinBoard bulletinBoard = new BulletinBoard();

    private final Connection connection;
    private final Set<String> loadedData = new HashSet<>();
    private final Map<String, Object> services = new HashMap<>();
    private final DataDictionary dd = new DataDictionary(this);
    private final DBManager dbManager;

    private MXServer() throws SQLException
    {
        connection = DriverManager.getConnection(System.getProperty("mxe.db.url",
                "jdbc:h2:mem:mxe;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE,KEY,YEAR,MONTH,DAY"));
        dbManager = new DBManager(connection);
        runScript("classpath:/schema.sql");
    }

    /**
     * The server, opened on first use; data files named in mxe.db.data since the last call are loaded.
     */
    public static synchronized MXServer getMXServer()
    {
        try
        {
            if (server == null)
                server = new MXServer();
            for (String file : System.getProperty("mxe.db.data", "").split(","))
            {
                if (!file.isBlank() && server.loadedData.add(file.trim()))
                    server.runScript(file.trim());
            }
            return server;
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("database: " + e.getMessage(), e);
        }
    }

    private void runScript(String file) throws SQLException
    {
        try (PreparedStatement ps = connection.prepareStatement("RUNSCRIPT FROM ?"))
        {
            ps.setString(1, file);
            ps.execute();
        }
    }

    public Connection getConnection()
    {
        return connection;
    }

    public DBManager getDBManager()
    {
        return dbManager;
    }

    /**
     * Rows of a query, one map per row keyed by upper-case column label.
     */
    public List<Map<String, Object>> query(String sql, Object... params) throws MXException
    {
        try (PreparedStatement ps = connection.prepareStatement(sql))
        {
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            List<Map<String, Object>> rows = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery())
            {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next())
                {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int c = 1; c <= md.getColumnCount(); c++)
                        row.put(md.getColumnLabel(c).toUpperCase(), rs.getObject(c));
                    rows.add(row);
                }
            }
            return rows;
        }
        catch (SQLException e)
        {
            throw new MXSystemException("system", "sql", new Object[] { e.getMessage() }, e);
        }
    }

    /**
     * First column of the first row, or null.
     */
    public Object queryValue(String sql, Object... params) throws MXException
    {
        List<Map<String, Object>> rows = query(sql, params);
        return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
    }

    /**
     * The text of a message from MAXMESSAGES with {0}.. filled in, else group#key.
     */
    public static String getMessageText(String group, String key, Object[] params)
    {
        try
        {
            Object text = getMXServer().queryValue("select value from maxmessages where msggroup=? and msgkey=?", group, key);
            if (text != null)
                return MessageFormat.format(text.toString(), params == null ? new Object[0] : params);
        }
        catch (Exception e)
        {
            // no database: the plain key below
        }
        return group + "#" + key;
    }

    public MboSetRemote getMboSet(String name, UserInfo userInfo) throws MXException, RemoteException
    {
        MboSetInfo info = dd.getMboSetInfo(name);
        if (info == null)
            throw new MXApplicationException("system", "noobject", new Object[] { name });
        MboSet set;
        try
        {
            set = info.getClassName() == null ? new MboSet(this)
                    : (MboSet) Class.forName(info.getClassName()).getConstructor(MboServerInterface.class).newInstance(this);
        }
        catch (ReflectiveOperationException e)
        {
            throw new MXSystemException("system", "classnotfound", new Object[] { info.getClassName() }, e);
        }
        set.setup(info, userInfo);
        return set;
    }

    /**
     * The service named in MAXSERVICE, one instance per name.
     */
    public synchronized Object lookup(String name) throws MXException, RemoteException
    {
        Object service = services.get(name);
        if (service == null)
        {
            Object className = queryValue("select classname from maxservice where servicename=?", name);
            if (className == null)
                throw new MXSystemException("system", "noservice", new Object[] { name });
            try
            {
                service = Class.forName(className.toString()).getConstructor().newInstance();
            }
            catch (ReflectiveOperationException e)
            {
                throw new MXSystemException("system", "classnotfound", new Object[] { className }, e);
            }
            services.put(name, service);
        }
        return service;
    }

    public String getProperty(String name) throws RemoteException
    {
        try
        {
            Object value = queryValue("select propvalue from maxpropvalue where propname=?", name);
            return value == null ? null : value.toString();
        }
        catch (MXException e)
        {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    public String getProperty(String name, String langCode) throws RemoteException
    {
        return getProperty(name);
    }

    /** The database platform number; H2 is none of the platforms whose rowstamps are binary. */
    public int getDBPlatform() throws RemoteException
    {
        return 0;
    }

    public Date getDate() throws RemoteException
    {
        return new Date();
    }

    public static BulletinBoard getBulletinBoard()
    {
        return bulletinBoard;
    }

    public UserInfo getSystemUserInfo() throws MXException, RemoteException
    {
        return ((SecurityService) lookup("SECURITY")).getSystemUserInfo();
    }

    public ProfileRemote getProfile(UserInfo userInfo) throws MXException, RemoteException
    {
        return ((SecurityService) lookup("SECURITY")).getProfile(userInfo);
    }

    /**
     * No mail server here: the mail is printed.
     */
    public static void sendEMail(String[] to, String from, String subject, String message)
    {
        System.out.println("MAIL from " + from + " to " + String.join(",", to) + ": " + subject + "\n" + message);
    }

    public DataDictionary getMaximoDD() throws RemoteException
    {
        return dd;
    }

    public Object getFromMaximoCache(String name) throws RemoteException
    {
        switch (name)
        {
            case "MAXPROP":
                return new MaxPropCache(this);
            case "MAXDOMAIN":
                return new MaxDomainCacheImpl(this);
            case "TENANTREG":
                return new TenantRegCache();
            default:
                throw new RemoteException("no cache " + name);
        }
    }

    /**
     * The caches read the tables each time, so there is nothing to reload.
     */
    public void reloadMaximoCache(String name, String key, boolean allServers) throws RemoteException
    {
    }

    /**
     * The stand-in's licence store holds no application and no key.
     */
    public HashSet<String> getValidApps() throws RemoteException
    {
        return new HashSet<>();
    }

    public Set<String> getLicenseKeys() throws RemoteException
    {
        return new HashSet<>();
    }

    /** The stand-in server keeps no named conditions. */
    public Map<String, MaxCondition> getConditionCache() throws RemoteException
    {
        return new HashMap<>();
    }

    public boolean isAdminModeOn(boolean checkAllServers) throws RemoteException
    {
        return false;
    }

    public boolean isAdminModePending() throws RemoteException
    {
        return false;
    }

    public boolean isManage() throws RemoteException
    {
        return false;
    }

    /**
     * The stand-in is a single-tenant server with no subscription platform.
     */
    public static boolean isMTEnabled()
    {
        return false;
    }

    public static int getTenantContext()
    {
        return 0;
    }

    public static boolean isBotcInstalled()
    {
        return false;
    }

    public String[][] getLanguageList() throws MXException, RemoteException
    {
        List<Map<String, Object>> rows = query("select maxlangcode, langname from language where enabled=1");
        String[][] list = new String[rows.size()][];
        for (int i = 0; i < list.length; i++)
            list[i] = rows.get(i).values().stream().map(String::valueOf).toArray(String[]::new);
        return list;
    }

    public boolean isValidSite(String siteID) throws RemoteException
    {
        return getOrganization(siteID) != null;
    }

    public String getOrganization(String siteID) throws RemoteException
    {
        try
        {
            Object org = queryValue("select orgid from site where siteid=? and active=1", siteID);
            return org == null ? null : org.toString();
        }
        catch (MXException e)
        {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /** A property; the stand-in reads every property from MAXPROPVALUE, cached or not. */
    public String getProperty(String name, boolean fromCache) throws RemoteException
    {
        return getProperty(name);
    }
}
