/*
 * Builds a non-persistent list of table-domain values. setup clears the set and runs one SQL query
 * over MAXTABLEDOMAIN. For each distinct domain it loads that domain's target object set and adds
 * one record per target record that passes the search terms. The OSLC request stored by
 * setOslcRequest feeds both stages: its where terms become extra SQL conditions on the domain
 * query, and its search terms become a case-insensitive filter on each target record's key and
 * description values. setOslcRequest must be called before setup for any filtering to apply;
 * without it, every target record of every matched domain is added.
 */
package psdi.app.system.virtual;

import com.ibm.oslc.query.parser.symbols.IOslcTerm;
import com.ibm.tivoli.maximo.oslc.provider.OslcRequest;
import com.ibm.tivoli.maximo.util.mbo.IterableMboSet;
import com.ibm.tivoli.oslc.OslcQuery;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import psdi.mbo.DBShortcut;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class MaxTableDomainValSet extends NonPersistentMboSet implements MaxTableDomainValSetRemote
{
    /**
     * Null until setOslcRequest is called; while it is null, getOslcWhere adds no conditions and
     * foundSearchTerm accepts every value.
     */
    private OslcRequest oslcRequest;
    
    public MaxTableDomainValSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

    @Override
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        // Each add on this set creates a MaxTableDomainVal record through this factory method.
        return new MaxTableDomainVal(ms);
    }
    
    /*
     * Overridden method to run the query to retrieve the objects
     * details if they exist in corresponding MBO set and then create records in 
     * this MAXTABLEDOMAINVAL set
     */
    @Override
    public MboRemote setup() throws MXException, RemoteException
    {
        // Emptying the set first keeps records from a previous setup call from remaining alongside
        // the new ones.
        clear();
        iterateTableDomain();
        // The built records are reached through the set itself; no current record is returned.
        return null;
    }
    
    @Override
    public void setOslcRequest(OslcRequest oslcRequest) throws MXException, RemoteException
    {
        this.oslcRequest = oslcRequest;
    }

    /*
     * Iterate all record reterived from query and process those records.
     */
    private void iterateTableDomain() throws MXException, RemoteException
    {
        DBShortcut dbShortcut = new DBShortcut();
        // The query runs on a direct database connection for the user's connection key, and the
        // finally block closes it whether the loop completes or throws.
        dbShortcut.connect(getUserInfo().getConnectionKey());

        try (ResultSet rs = dbShortcut.executeQuery(getTableDomainQueryToIterate());)
        {
            // The query joins each domain to its asset attributes, so a domain can come back once
            // per attribute row. The set records domain IDs so that only the first row of each
            // domain is processed; rows for one domain from two attributes produce a single pass
            // of processTableDomainRecord.
            Set<String> processedDomains = new HashSet<String>();
            while (rs.next())
            {
                if (processedDomains.add(rs.getString("domainid")))
                    processTableDomainRecord(rs.getString("domainid"),
                            rs.getString("objectname"),
                            rs.getString("listwhereclause"));
            }
        }
        catch (SQLException e)
        {
            // A database error is rethrown as an MXSystemException that carries the SQLException.
            throw new MXSystemException("system", "sql", e);//$NON-NLS-1$ //$NON-NLS-2$
        }
        finally
        {
            dbShortcut.close();
        }

    }

    /*
     * This method processes record details retrieved from main query.
     */
    private void processTableDomainRecord(String domainid, String objectName, String listWhereClause)
            throws MXException, RemoteException
    {
        // Opens a set of the object named in the domain row's objectname column, under the current
        // user.
        MboSetRemote mboSet = getMboServer().getMboSet(objectName, getUserInfo());
        mboSet.setFlag(32L, true);

        // A null or empty list where clause leaves the target set unfiltered.
        if (listWhereClause != null && !listWhereClause.isEmpty())
            mboSet.setWhere(listWhereClause);

        // If reset fails with the stored list where clause, the clause is dropped and the set is
        // reset again, so the domain lists every record of the object instead of stopping the
        // whole setup. A failure on the second reset is not caught.
        try
        {
            mboSet.reset();
        }
        catch (Exception e)
        {
            mboSet.setWhere(""); //$NON-NLS-1$
            mboSet.reset();
        }

        // The description source is the first of description, name and displayname that the object
        // defines. If it defines none of them, records get no description and only key attributes
        // are searched.
        String attrInDescription = null;
        MboSetInfo mboSetInfo = mboSet.getMboSetInfo();
        
        if (mboSetInfo.getAttribute("description") != null)//$NON-NLS-1$
            attrInDescription = "description";//$NON-NLS-1$
        else if (mboSetInfo.getAttribute("name") != null)//$NON-NLS-1$
            attrInDescription = "name";//$NON-NLS-1$
        else if (mboSetInfo.getAttribute("displayname") != null)//$NON-NLS-1$
            attrInDescription = "displayname";//$NON-NLS-1$

        // The key attributes serve twice: they are searched for the terms and then copied into the
        // new record.
        String[] keyAttrs = mboSet.getKeyAttributes();

        for (MboRemote mbo : new IterableMboSet(mboSet))
        {
            // A target record is kept when any key value or the description value contains a
            // search term; skip stays true only when none match. With no search terms,
            // foundSearchTerm returns true, so every record is kept.
            boolean skip = true;
            for (String keyAttr : keyAttrs)
            {
                if (skip && foundSearchTerm(mbo.getString(keyAttr)))
                    skip = false;
            }

            if (skip && attrInDescription != null && foundSearchTerm(mbo.getString(attrInDescription)))
                skip = false;

            if (skip)
                continue;

            // Each kept record adds one value record without access checks, tagged with the domain
            // and object it came from.
            MboRemote tableDomainVal = add(NOACCESSCHECK);
            tableDomainVal.setValue("domainid", domainid, 11L);//$NON-NLS-1$
            tableDomainVal.setValue("objectname", objectName, 11L);//$NON-NLS-1$

            boolean hasSetValue = false;

            // ITEMSETID, ORGID and SITEID keys are copied to the attributes of the same name. The
            // first other key, in key order, becomes value, and later ones are dropped. For keys
            // ASSETNUM and SITEID, value gets the asset number and siteid gets the site.
            for (String keyAttr : keyAttrs)
            {
                switch (keyAttr)
                {
                case "ITEMSETID":
                case "ORGID":
                case "SITEID":
                    tableDomainVal.setValue(keyAttr, mbo.getString(keyAttr), 11L);
                    break;
                default:
                    if (!hasSetValue)
                    {
                        tableDomainVal.setValue("value", mbo.getString(keyAttr), 11L);//$NON-NLS-1$
                        hasSetValue = true;
                    }
                    break;
                }
            }

            // The description is copied only when one of the three candidate attributes was found
            // on the target object.
            if (attrInDescription != null)
                tableDomainVal.setValue("description", mbo.getString(attrInDescription), 11L);//$NON-NLS-1$
        }

        // The target set is cleaned up after its records are copied, once per processed domain.
        mboSet.cleanup();
    }

    /*
     * This method builds the query selecting all records that are needed to process
     */
    private String getTableDomainQueryToIterate()
    {
        // Selects table domains whose asset attributes have a datatype mapped to the internal
        // value MAXTABLE. It further restricts them through active SR ticket templates and through
        // classification specs used with ASSET. Internal values are resolved through
        // SYNONYMDOMAIN, so any synonym value of those internal values also matches.
        StringBuilder query = new StringBuilder();

        query.append("select ");//$NON-NLS-1$
        query.append("    m.domainid, ");//$NON-NLS-1$
        query.append("    objectname, ");//$NON-NLS-1$
        query.append("    validtnwhereclause, ");//$NON-NLS-1$
        query.append("    listwhereclause, ");//$NON-NLS-1$
        query.append("    a.siteid, ");//$NON-NLS-1$
        query.append("    a.orgid ");//$NON-NLS-1$
        query.append("from ");//$NON-NLS-1$
        query.append("    maxtabledomain m ");//$NON-NLS-1$
        query.append("    join assetattribute a on a.domainid = m.domainid ");//$NON-NLS-1$
        query.append("where ");//$NON-NLS-1$
        query.append("    exists ( ");//$NON-NLS-1$
        query.append("        select ");//$NON-NLS-1$
        query.append("            1 ");//$NON-NLS-1$
        query.append("        from ");//$NON-NLS-1$
        query.append("            assetattribute ");//$NON-NLS-1$
        query.append("        where ");//$NON-NLS-1$
        query.append("            domainid = m.domainid ");//$NON-NLS-1$
        query.append("            and datatype in ( ");//$NON-NLS-1$
        query.append("                select ");//$NON-NLS-1$
        query.append("                    value ");//$NON-NLS-1$
        query.append("                from ");//$NON-NLS-1$
        query.append("                    synonymdomain ");//$NON-NLS-1$
        query.append("                where ");//$NON-NLS-1$
        query.append("                    domainid = 'DATATYPE' ");//$NON-NLS-1$
        query.append("                    and maxvalue = 'MAXTABLE' ");//$NON-NLS-1$
        query.append("            ) ");//$NON-NLS-1$
        query.append("    ) ");//$NON-NLS-1$
        query.append("    and ( ");//$NON-NLS-1$
        query.append("        exists ( ");//$NON-NLS-1$
        query.append("            select ");//$NON-NLS-1$
        query.append("                1 ");//$NON-NLS-1$
        query.append("            from ");//$NON-NLS-1$
        query.append("                tktemplatespec t ");//$NON-NLS-1$
        query.append("            where ");//$NON-NLS-1$
        query.append("                t.assetattrid = a.assetattrid ");//$NON-NLS-1$
        query.append("                and exists ( ");//$NON-NLS-1$
        query.append("                    select ");//$NON-NLS-1$
        query.append("                        1 ");//$NON-NLS-1$
        query.append("                    from ");//$NON-NLS-1$
        query.append("                        tktemplate p ");//$NON-NLS-1$
        query.append("                    where ");//$NON-NLS-1$
        query.append("                        p.templateid = t.templateid ");//$NON-NLS-1$
        query.append("                        and p.status in ( ");//$NON-NLS-1$
        query.append("                            select ");//$NON-NLS-1$
        query.append("                                value ");//$NON-NLS-1$
        query.append("                            from ");//$NON-NLS-1$
        query.append("                                synonymdomain ");//$NON-NLS-1$
        query.append("                            where ");//$NON-NLS-1$
        query.append("                                domainid = 'TEMPLATESTATUS' ");//$NON-NLS-1$
        query.append("                                and maxvalue = 'ACTIVE' ");//$NON-NLS-1$
        query.append("                        ) ");//$NON-NLS-1$
        query.append("                        and p.class in ( ");//$NON-NLS-1$
        query.append("                            select ");//$NON-NLS-1$
        query.append("                                value ");//$NON-NLS-1$
        query.append("                            from ");//$NON-NLS-1$
        query.append("                                synonymdomain ");//$NON-NLS-1$
        query.append("                            where ");//$NON-NLS-1$
        query.append("                                domainid = 'TKCLASS' ");//$NON-NLS-1$
        query.append("                                and maxvalue = 'SR' ");//$NON-NLS-1$
        query.append("                        ) ");//$NON-NLS-1$
        query.append("                ) ");//$NON-NLS-1$
        query.append("                or exists( ");//$NON-NLS-1$
        query.append("                    select ");//$NON-NLS-1$
        query.append("                        1 ");//$NON-NLS-1$
        query.append("                    from ");//$NON-NLS-1$
        query.append("                        assetattribute a ");//$NON-NLS-1$
        query.append("                        inner join classspec c on a.assetattributeid = c.assetattributeid ");//$NON-NLS-1$
        query.append("                        inner join classspecusewith cuw on cuw.classspecid = c.classspecid ");//$NON-NLS-1$
        query.append("                        and cuw.objectname in ('ASSET') ");//$NON-NLS-1$
        query.append("                    where ");//$NON-NLS-1$
        query.append("                        a.domainid = m.domainid ");//$NON-NLS-1$
        query.append("                ) ");//$NON-NLS-1$
        query.append("        ) ");//$NON-NLS-1$
        query.append("    ) ");//$NON-NLS-1$
        // OSLC where terms are appended after the last closing parenthesis; each one begins with
        // and, so it adds to the outermost where clause.
        query.append(getOslcWhere());

        return query.toString();
    }
    
    /*
     * Create where clause for identifier, compare operator and respective value(s)
     */
    private String getOslcWhere()
    {
        // An empty string is returned when there is no request, no query or no where terms, which
        // leaves the domain query unchanged.
        if (oslcRequest != null)
        {
            OslcQuery oslcQuery = oslcRequest.getOslcQuery();
            
            if (oslcQuery != null)
            {
                List<IOslcTerm> oslcTermList = oslcQuery.getOslcWhere();
                if (oslcTermList != null && !oslcTermList.isEmpty())
                {
                    StringBuilder sb = new StringBuilder();
                    for (IOslcTerm oslcTerm : oslcTermList)
                    {
                        String identifier = oslcTerm.getIdentifierWildcard();
                        // Identifiers are checked with isColumnName before being placed into the
                        // SQL text.
                        if (!isColumnName(identifier))
                        {
                            // a term that does not name a column matches no records
                            sb.append("and (1 = 0)");//$NON-NLS-1$
                            continue;
                        }
                        // Each term becomes and (m.<identifier><operator><value>), aimed at
                        // MAXTABLEDOMAIN columns through alias m. For identifier domainid,
                        // operator = and value "ABC" in double quotes, the text is and
                        // (m.domainid='ABC'), because double quotes are removed.
                        sb.append("and (m.");//$NON-NLS-1$
                        sb.append(identifier);
                        sb.append(oslcTerm.getComparisonOperator());
                        if (oslcTerm.getInValues() == null)
                        {
                            sb.append("'"); //$NON-NLS-1$
                            // single quotes are doubled so the value stays a SQL literal
                            sb.append(oslcTerm.getValue().replaceAll("\"", "").replace("'", "''")); //$NON-NLS-1$ //$NON-NLS-2$
                            sb.append("'");//$NON-NLS-1$
                        }
                        else
                        {
                            // A list of values becomes a parenthesized quoted list. Values A and B
                            // first build ('A', 'B', and the trailing comma and space are then cut
                            // to give ('A', 'B').
                            sb.append("(");//$NON-NLS-1$
                            for (String value : oslcTerm.getInValues())
                            {
                                sb.append("'");//$NON-NLS-1$
                                sb.append(value.replaceAll("\"", "").replace("'", "''"));//$NON-NLS-1$ //$NON-NLS-2$
                                sb.append("', ");//$NON-NLS-1$
                            }
                            sb.setLength(sb.length() - 2);
                            sb.append(")");//$NON-NLS-1$
                        }
                        sb.append(")");//$NON-NLS-1$
                    }
                    return sb.toString();
                }
            }
        }

        return ""; //$NON-NLS-1$
    }

    /*
     * Checks that the name consists only of letters, digits and underscores
     */
    private static boolean isColumnName(String name)
    {
        // A name passes only with a leading letter followed by letters, digits or underscores:
        // domainid and a1_b pass, while 1a, a.b, an empty name or null fail.
        if (name == null || name.isEmpty() || !Character.isLetter(name.charAt(0)))
            return false;
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_')
                return false;
        }
        return true;
    }

    /*
     * Find search term(s) in the database record value
     */
    private boolean foundSearchTerm(String valueToCheck)
    {
        // Returns true when no search terms apply (no request, no query, or a null or empty term
        // list) and also when the value is null, so a null value counts as a match.
        if (oslcRequest != null && valueToCheck != null)
        {
            OslcQuery oslcQuery = oslcRequest.getOslcQuery();
            
            if (oslcQuery != null)
            {
                List<String> oslcTermList = oslcQuery.getOslcSearchTerm();
                if (oslcTermList != null && !oslcTermList.isEmpty())
                {
                    boolean found = false;
                    // Matching is a case-insensitive substring test, and any one term is enough:
                    // the value Pump-01 matches the term pump but not valve.
                    for (String oslcTerm : oslcTermList)
                        found = found
                                || valueToCheck.toLowerCase().contains(oslcTerm.toLowerCase());
                    return found;
                }
            }
        }
        return true;
    }

}
