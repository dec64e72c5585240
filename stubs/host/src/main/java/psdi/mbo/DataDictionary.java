// Stand-in of the host framework: the data dictionary, read from MAXOBJECT, MAXATTRIBUTE,
// MAXRELATIONSHIP and MAXDOMAIN, with the columns, primary and unique keys of the tables themselves.
package psdi.mbo;

import java.rmi.RemoteException;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Builds each object's entry on first request and keeps it under the upper-cased name; an unknown
 * object gives null and is not kept, so it is read again next time. Attributes start from the
 * table's columns, read with a "where 1=0" query that fetches no rows. MAXATTRIBUTE rows then
 * override the type, scale, required flag, class, domain and default, while the length comes only
 * from the column. Keys follow PRIMARYKEYCOLSEQ order when any attribute has one, otherwise the
 * table's JDBC primary key. Read failures surface as RemoteException. Domain classes map ALN to
 * ALNDomain and TABLE to MAXTableDomain, anything else to null.
 */
public class DataDictionary
{
    private final MXServer server;
    private final Map<String, MboSetInfo> infos = new HashMap<>();

    public DataDictionary(MXServer server)
    {
        this.server = server;
    }

    public synchronized MboSetInfo getMboSetInfo(String name) throws RemoteException
    {
        String objectName = name.toUpperCase();
        MboSetInfo info = infos.get(objectName);
        if (info == null)
        {
            try
            {
                info = readMboSetInfo(objectName);
            }
            catch (MXException | SQLException e)
            {
                throw new RemoteException(e.getMessage(), e);
            }
            if (info != null)
                infos.put(objectName, info);
        }
        return info;
    }

    private MboSetInfo readMboSetInfo(String objectName) throws MXException, SQLException
    {
        List<Map<String, Object>> objects = server.query("select * from maxobject where objectname=?", objectName);
        if (objects.isEmpty())
            return null;
        Map<String, Object> object = objects.get(0);
        String entity = (String) object.get("ENTITYNAME");
        Map<String, MboValueInfo> attrs = new LinkedHashMap<>();
        List<String> keys = new ArrayList<>();
        if (entity != null)
        {
            try (Statement s = server.getConnection().createStatement(); ResultSet rs = s.executeQuery("select * from " + entity + " where 1=0"))
            {
                ResultSetMetaData md = rs.getMetaData();
                for (int c = 1; c <= md.getColumnCount(); c++)
                    attrs.put(md.getColumnName(c).toUpperCase(), new MboValueInfo(md.getColumnName(c), maxType(md.getColumnType(c)),
                            md.getPrecision(c), md.getScale(c), false, true, null, null, null));
            }
            DatabaseMetaData dmd = server.getConnection().getMetaData();
            try (ResultSet rs = dmd.getPrimaryKeys(null, null, entity.toUpperCase()))
            {
                while (rs.next())
                    keys.add(rs.getString("COLUMN_NAME"));
            }
        }
        List<String> dictKeys = new ArrayList<>();
        for (Map<String, Object> a : server.query("select * from maxattribute where objectname=? order by primarykeycolseq", objectName))
        {
            String attr = ((String) a.get("ATTRIBUTENAME")).toUpperCase();
            MboValueInfo column = attrs.get(attr);
            attrs.put(attr, new MboValueInfo(attr, a.get("MAXTYPE") != null ? (String) a.get("MAXTYPE") : column != null ? column.getMaxType() : "ALN",
                    column != null ? column.getLength() : 0, a.get("SCALE") != null ? (Integer) a.get("SCALE") : column != null ? column.getScale() : 0,
                    Integer.valueOf(1).equals(a.get("REQUIRED")), column != null, (String) a.get("CLASSNAME"), (String) a.get("DOMAINID"),
                    (String) a.get("DEFAULTVALUE")));
            if (a.get("PRIMARYKEYCOLSEQ") != null)
                dictKeys.add(attr);
        }
        return new MboSetInfo(objectName, (String) object.get("CLASSNAME"), entity, (String) object.get("UNIQUECOLUMNNAME"),
                object.get("SITEORGTYPE") == null ? 0 : (Integer) object.get("SITEORGTYPE"), attrs.values(),
                (dictKeys.isEmpty() ? keys : dictKeys).toArray(new String[0]));
    }

    private static String maxType(int sqlType)
    {
        switch (sqlType)
        {
            case Types.SMALLINT:
            case Types.BOOLEAN:
                return "YORN";
            case Types.INTEGER:
                return "INTEGER";
            case Types.BIGINT:
                return "BIGINT";
            case Types.DECIMAL:
            case Types.NUMERIC:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.REAL:
                return "DECIMAL";
            case Types.DATE:
                return "DATE";
            case Types.TIME:
                return "TIME";
            case Types.TIMESTAMP:
                return "DATETIME";
            case Types.CLOB:
                return "CLOB";
            case Types.BLOB:
            case Types.VARBINARY:
                return "BLOB";
            default:
                return "ALN";
        }
    }

    /**
     * The set a relationship of MAXRELATIONSHIP opens from a parent object.
     */
    public MboSetRemote getRelatedSet(Mbo parent, String name) throws MXException, RemoteException
    {
        List<Map<String, Object>> rows = server.query("select child, whereclause from maxrelationship where parent=? and name=?",
                parent.getName(), name.toUpperCase());
        if (rows.isEmpty())
            throw new MXApplicationException("system", "norelationship", new Object[] { name, parent.getName() });
        MboSet set = (MboSet) server.getMboSet((String) rows.get(0).get("CHILD"), parent.getUserInfo());
        set.setRelationship(parent, (String) rows.get(0).get("WHERECLAUSE"));
        return set;
    }

    /**
     * The field class of a domain by its MAXDOMAIN.DOMAINTYPE.
     */
    public String getDomainClassName(String domainId) throws MXException
    {
        Object type = server.queryValue("select domaintype from maxdomain where domainid=?", domainId);
        return "ALN".equals(type) ? ALNDomain.class.getName() : "TABLE".equals(type) ? MAXTableDomain.class.getName() : null;
    }

    /**
     * The alternate key of a table: its first unique index other than the primary key.
     */
    public String getAltIxName(String entity) throws MXException, RemoteException
    {
        Object ix = server.queryValue("select index_name from information_schema.indexes where table_name=? and index_type_name='UNIQUE INDEX' order by index_name",
                entity.toUpperCase());
        return ix == null ? null : ix.toString();
    }

    public String[] getIndexInfo(String indexName) throws MXException, RemoteException
    {
        return server.query("select column_name from information_schema.index_columns where index_name=? order by ordinal_position", indexName.toUpperCase())
                .stream().map(r -> (String) r.get("COLUMN_NAME")).toArray(String[]::new);
    }

    public String getOrgId(String siteID) throws MXException, RemoteException
    {
        return server.getOrganization(siteID);
    }

    public boolean isSiteInOrganization(String siteID, String orgID) throws MXException, RemoteException
    {
        return orgID != null && orgID.equals(server.getOrganization(siteID));
    }

    /** H2 keeps long text as CLOB. */
    public boolean storeClobAsClob() throws RemoteException
    {
        return true;
    }

    public Translate getTranslator() throws RemoteException
    {
        return new Translate(server);
    }
}
