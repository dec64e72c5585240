/*
 * Static helpers for integration processing. They read server properties and variables, and find
 * an object's key attributes and backing table from the data dictionary. They fill an MboSet's
 * insert org, site, itemset and companyset from inbound structure data, and build or create
 * folders and file names for integration files. They also convert values such as dates, domain
 * values, JDBC type codes and serialized objects, and answer response, licence and admin mode
 * questions. The class keeps no state of its own apart from the shared logger; each method reaches
 * server services through MXServer.getMXServer(). Key lookups chain from getKeyArray through
 * getEntityName and the alternate index name to getAltKeyArray, which may drop TENANTID. The
 * directory helpers all start from getMeaGlobalDir, which may read the tenant's default directory
 * from the database through getDefaultDirectory.
 */
package psdi.iface.mic;

import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import psdi.app.currency.CurrencyServiceRemote;
import psdi.common.condition.MaxCondition;
import psdi.common.parse.ParserServiceRemote;
import psdi.iface.mos.ConversionUtil;
import psdi.mbo.MaxDomainCache;
import psdi.mbo.MaxDomainCacheImpl;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueData;
import psdi.mbo.MboValueInfo;
import psdi.mbo.SqlFormat;
import psdi.mbo.ViewInfo;
import psdi.security.Profile;
import psdi.security.ProfileRemote;
import psdi.security.SecurityService;
import psdi.security.TenantRegCache;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXSystemException;
import psdi.util.Resolver;
import psdi.util.logging.MXLogger;
import psdi.util.logging.MXLoggerFactory;

public class MicUtil
{

	/**
	 * Logger shared by every method here; several callers check isDebugEnabled or isErrorEnabled
	 * first, so costly message text such as extra data dictionary key lookups is only built when
	 * it will be written.
	 */
	public static final MXLogger INTEGRATIONLOGGER = MXLoggerFactory.getLogger("maximo.integration");

	/**
	 * Walks up the owner chain for the first owner named exactly "ITEM"; only if none is found
	 * does it take the first record of the given relationship. If both fail it throws
	 * item/invalidItem, so the ITEMTYPE read at the end always comes from a real record. Example:
	 * a record two levels below an ITEM owner returns that item's type without touching the
	 * relationship.
	 */
	public static String getItemType(MboRemote mbo,String relation) throws psdi.util.MXException, RemoteException
	{
   		MboRemote itemMbo = null;

   		//recurse to item (or null)
		for(MboRemote owner = mbo.getOwner(); owner != null; owner = owner.getOwner())
      		if(owner.getName().equals("ITEM"))
			{
				itemMbo = owner;
				break;
      		}

      	//can't find item going up, so try in case item is <relation>
      	if(itemMbo == null)
		{
      		// Reached only when no ITEM owner exists; an empty relationship makes moveFirst return
      		// null, which leads to the exception below.
      		MboSetRemote itemSet = mbo.getMboSet(relation);
     		itemMbo = itemSet.moveFirst();   //should go down,not across
      	}

      	if(itemMbo == null)
			throw new psdi.util.MXApplicationException("item", "invalidItem");

		return itemMbo.getString("ITEMTYPE");
	}

/**
 * Reads from the MAXPROP cache rather than through MXServer.getProperty as getMEAProperty does.
 * The result is null when the name is not cached or when the cache lookup raises RemoteException,
 * which is logged and not rethrown.
 */
public static String getProperty(String propName)
	{
		String propValue = null;

		try
		{
			psdi.server.MaxPropCache propCache = (psdi.server.MaxPropCache)MXServer.getMXServer().getFromMaximoCache("MAXPROP");

			// Checking existence first means a name missing from the cache yields null instead of
			// whatever the cache getter would return.
			if (propCache.propertyExistsInCache(propName))
				propValue = propCache.getProperty(propName);


		}
		catch (RemoteException re)
		{
			INTEGRATIONLOGGER.error(re.getMessage(),re);
		}

		return propValue;
	}

/**
 * A property absent from the cache gives dflt; otherwise the text is converted by
 * MXFormat.stringToBoolean, and the declared MXApplicationException can only come from that
 * conversion.
 */
public static boolean getBooleanProperty(String propName, boolean dflt) throws psdi.util.MXApplicationException
	{
		String propValue = MicUtil.getProperty(propName);
		if (propValue == null)
			return dflt;
		else
			return psdi.util.MXFormat.stringToBoolean(propValue);
	}

/**
 * Null or empty text gives dflt. Anything else goes to Integer.parseInt without trimming, so "30"
 * gives 30, but " 30" or "abc" throws an unchecked NumberFormatException rather than falling back
 * to dflt.
 */
public static int getIntegerProperty(String propName, int dflt) throws psdi.util.MXApplicationException
	{
		String propValue = MicUtil.getProperty(propName);
		if (propValue == null || propValue.isEmpty())
			return dflt;
		else
			return Integer.parseInt(propValue);
	}

/**
 * The connection argument is not used; the call is the same as the single argument form.
 */
public static String[] getAltKeyArray(String indexName,java.sql.Connection con) throws psdi.util.MXException, RemoteException
	{
		return getAltKeyArray(indexName);
	}

/**
 * Passing an empty entity name makes getAltKeyArray return the index columns as stored, without
 * the TENANTID filtering.
 */
public static String[] getAltKeyArray(String indexName) throws psdi.util.MXException, RemoteException
	{
		return getAltKeyArray(indexName, "");
	}

/**
 * Stamps sendersysid with the MXSYSID variable on the rows of the object's backing table that
 * match the caller's where text, using the caller's connection. It neither commits nor closes that
 * connection, so the caller owns the transaction. The name must resolve through getEntityName to a
 * table, since the result is lowercased. SQL errors are logged and rethrown as system/sql carrying
 * the vendor error code.
 */
public static void updateSendersysid(String tableName, String where,Connection con) throws psdi.util.MXException, RemoteException
	{
       Statement s = null;
		tableName = getEntityName(tableName);
       try
       {
           s = con.createStatement();
           // The where argument is appended as given, so it must be a complete SQL condition; for
           // a name resolving to ASSET the statement begins "update asset set sendersysid =
           // '<MXSYSID value>' where ".
           s.execute("update " + tableName.toLowerCase()  + " set sendersysid = '" + getMaxVar("MXSYSID") + "' where " + where);
       }
       catch (SQLException e)
       {
           	if (INTEGRATIONLOGGER.isErrorEnabled())
               INTEGRATIONLOGGER.error(e.getMessage(), e);
           	// The vendor error code is turned into text so it can be the single message parameter.
           	Object[] params = new Object[]{new Integer(e.getErrorCode()).toString()};
           	throw new psdi.util.MXSystemException("system", "sql", 
                                             params, e);
       }
	finally
	{
		// Closing the statement in finally runs on success and on failure; a close error is only
		// logged, so it never replaces the SQL exception already being thrown.
		try
		{
			if (s != null)
				s.close();
		}
		catch (java.lang.Exception e1)
		{
			if (INTEGRATIONLOGGER.isErrorEnabled())
				INTEGRATIONLOGGER.error(e1.getMessage(), e1);
		}
	}
 }

	/**
	 * Reads mxe.int.adminfromemail using the default locale's language; any failure is logged and
	 * gives null.
	 */
	public static String getFromEmail()
	{
		try
		{
			return MXServer.getMXServer().getProperty("mxe.int.adminfromemail", 
                                                  Locale.getDefault().getLanguage());
		}
		catch (Exception e)
		{
			INTEGRATIONLOGGER.error(e);
			return null;
		}
	}


	/**
	 * Same lookup as getFromEmail for mxe.int.admintoemail, with null on any failure.
	 */
	public static String getToEmail()
	{
   		try
		{
			return MXServer.getMXServer().getProperty("mxe.int.admintoemail", 
                                                  Locale.getDefault().getLanguage());
		}
		catch (Exception e)
		{
			INTEGRATIONLOGGER.error(e);
			return null;
		}
	}

	/**
	 * Keys come from the MOS detail of the given set info, not from the data dictionary.
	 */
	public static String[] getKeyArray(MicSetInfo micInfo) throws psdi.util.MXException, RemoteException
	{
		return micInfo.getMosDetailInfo().getKeys();
	}

	/**
	 * Uses the current IntegrationContext's "altkey" property as an index name, filtered for
	 * TENANTID against the given object. It returns null when there is no context or no such
	 * property, so callers can fall back to getKeyArray.
	 */
	public static String[] getContextKeyArray(String name) throws psdi.util.MXException, RemoteException
 	{
 		if (IntegrationContext.getCurrentContext() != null && IntegrationContext.getCurrentContext().getProperty("altkey") != null)
 			return getAltKeyArray(IntegrationContext.getCurrentContext().getStringProperty("altkey"),name);
 		else
 			return null;
 	}

	public static String[] getKeyArray(String name) throws psdi.util.MXException, RemoteException
	{
		/*
		* MAXTABLE should be renamed
		* INDEXNAME to KEYNAME
		* TABLENAME to ENTITYNAME
		 */
 		String entityName = getEntityName(name);

 	 	// getEntityName already threw for unknown names, so a null here can only mean a view it
 	 	// returns null for.
 	 	if (INTEGRATIONLOGGER.isDebugEnabled())
 			INTEGRATIONLOGGER.debug("MicUtil.getKeyArray() - entityName:" + entityName);

 		// Such an object has no backing table to look up an index for, so the object's own key
 		// attributes are used.
 		if (entityName == null)
 		{
 	 		if (INTEGRATIONLOGGER.isDebugEnabled())
 				INTEGRATIONLOGGER.debug("MicUtil.getKeyArray() - It is a non-persistent object. Keys are" + MXServer.getMXServer().getMaximoDD().getMboSetInfo(name).getKeyAttributes());

 			return MXServer.getMXServer().getMaximoDD().getMboSetInfo(name).getKeyAttributes();
 		}

 		// The alternate index is looked up by table name, so a view resolved to its first table
 		// uses that table's index.
 		String idx = MXServer.getMXServer().getMaximoDD().getAltIxName(entityName);
		if (idx == null)
		{
	 		if (INTEGRATIONLOGGER.isDebugEnabled())
 				INTEGRATIONLOGGER.debug("MicUtil.getKeyArray() - No indexname in MaxTable. Maxattribute keys are:" + MXServer.getMXServer().getMaximoDD().getMboSetInfo(name).getKeyAttributes());

			return MXServer.getMXServer().getMaximoDD().getMboSetInfo(name).getKeyAttributes();
		}

		if (INTEGRATIONLOGGER.isDebugEnabled())
			INTEGRATIONLOGGER.debug("MicUtil.getKeyArray() - MaxTable indexname:" + idx);

	 	// The object name, not the table name, is passed so the TENANTID attribute check in
	 	// getAltKeyArray is made against the object itself.
	 	return getAltKeyArray(idx, name);
	}


	/**
     * Return the MboValueInfo of each key attribute of the given object.
     */
    public static java.util.Iterator<MboValueInfo> getKeyMboValues(String name) throws psdi.util.MXException
    {
		try
		{
			// Keys come from getKeyArray, so the values follow the same alternate index or key
			// attribute choice and order.
			String[] altkeys = getKeyArray(name);
			MboSetInfo mboSetInfo = MXServer.getMXServer().getMaximoDD().getMboSetInfo(name);

			List<MboValueInfo> mboValList = new ArrayList<MboValueInfo> ();

			for (String altkey:altkeys)
			{
				mboValList.add(mboSetInfo.getMboValueInfo(altkey));
			}
			// The iterator walks a list built on each call, so callers cannot change any shared
			// state through it.
			return mboValList.iterator();
	   }
	   catch (RemoteException re )

	   {
		  INTEGRATIONLOGGER.error(re.getMessage(),re);

	   }
	   // Reached only after a RemoteException; callers get null, not an empty iterator, and must
	   // check for it.
	   return null;

    }

  /**
   * Resolves an object name to its table. An unknown name throws system/validate02 with the name
   * as parameter. A view without auto select gives null, an auto select view gives the first table
   * in hierarchy order, and any other object gives its own entity name.
   */
  public static String getEntityName(String name) throws psdi.util.MXException, RemoteException
	{
		MboSetInfo msi = MXServer.getMXServer().getMaximoDD().getMboSetInfo(name);
		if (msi == null)
		{
			String[] params = {name};
			throw new psdi.util.MXApplicationException("system","validate02", params);
		}

		if (msi.isView())
		{
			if (!((ViewInfo)msi.getEntity()).getAutoSelect())
				return null;

			// Only the first table of the hierarchy is used as the view's table.
			java.util.Iterator itr = msi.getEntity().getTablesInHierarchyOrder();
			return (String)itr.next();
		}

		return msi.getEntityName();
	}

	/**
	 * Makes the primary object current first, so org, site and itemset values are read from the
	 * top level record rather than whichever child was current.
	 */
	public static void validateOrgSite(StructureData struc,MboSetRemote mboSet,String orgName,String siteName,String itemSetName,String companySetName) throws psdi.util.MXException, RemoteException
	{
		struc.setAsCurrent( struc.getPrimaryObjectAsObject() );
		validateOrgSite(struc.getCurrentObject(),mboSet,orgName,siteName,itemSetName,companySetName);
	}

	/**
	 * Sets insert defaults on mboSet according to its site/org type, reading values from the
	 * structure's current data by the given attribute names. Derived values are written back into
	 * the structure so later processing sees them. Types 0, 11, 9, 6 and 5 set nothing. Type 3
	 * sets only the itemset and type 4 only the companyset. Types 2, 10 and 7 set org and then
	 * itemset, and types 1 and 8 set site, then org, then itemset, and check that they pair up.
	 * Any other type sets nothing.
	 */
	public static void validateOrgSite(StructureObject struc,MboSetRemote mboSet,String orgName,String siteName,String itemSetName,String companySetName) throws psdi.util.MXException, RemoteException
 	{
		INTEGRATIONLOGGER.debug("Entering valiidateOrgSite " );

 		MboSetInfo setInfo = mboSet.getMboSetInfo();
 		int type = setInfo.getSiteOrgType();
		if (INTEGRATIONLOGGER.isDebugEnabled())
			INTEGRATIONLOGGER.debug("Table type is: "  + type);

		// these site/org types need no insert values
		if (   type == 0
			|| type == 11
			|| type == 9
			|| type == 6
			|| type == 5)
			return;

     	if (type == 3)
     	{
        	// The itemset is taken straight from the data with no fallback lookup, even when it is
        	// null.
        	mboSet.setInsertItemSet(struc.getCurrentData(itemSetName));
        	return;
     	}
     	else
     	if (type == 4)
     	{
        	mboSet.setInsertCompanySet(struc.getCurrentData(companySetName));
        	return;
     	}
     	else
     	if (type == 2 || type == 10 || type == 7)
     	{
			// With isBotcInstalled, a missing org is derived from the user's insert site and
			// stored back; if the user has no insert site, nothing is set and the structure keeps
			// its null org.
			if (MXServer.isBotcInstalled())
			{
				if (struc.isCurrentDataNull(orgName))
				{
					UserInfo userInfo = mboSet.getUserInfo();
					String siteID = userInfo.getInsertSite();
					if (siteID != null)
					{
						String orgID = MXServer.getMXServer().getMaximoDD().getOrgId(siteID);
						mboSet.setInsertOrg(orgID);
						struc.setCurrentData(orgName, orgID);
					}
				}
				else
					mboSet.setInsertOrg(struc.getCurrentData(orgName));
			}
			else
        		mboSet.setInsertOrg(struc.getCurrentData(orgName));

        	// The itemset is only handled when the set's object has an attribute named
        	// itemSetName. A value present and non-null in the data wins; otherwise the itemset is
        	// asked of the SITE service for the data's org and then stored back.
        	if (setInfo.getMboValueInfo(itemSetName) != null)
        	{
        		if (struc.isInCurrentData(itemSetName) && !struc.isCurrentDataNull(itemSetName))
        		{
        			mboSet.setInsertItemSet(struc.getCurrentData(itemSetName));
        		}
            	else
            	{
        			// The org read here may be the one derived just above from the user's insert
        			// site.
        			String itemSetId = ((psdi.app.site.SiteServiceRemote)MXServer.getMXServer().lookup("SITE")).getItemSetIdForOrg(mboSet.getUserInfo(), struc.getCurrentData(orgName));
					mboSet.setInsertItemSet(itemSetId);
					struc.setCurrentData(itemSetName, itemSetId);
            	}
        	}
      	}
     	else
     	if (type == 1 || type == 8)
     	{
			// With isBotcInstalled, a null site is filled from the user's insert site before org
			// and site are read below.
			if (MXServer.isBotcInstalled())
			{
				if (struc.isCurrentDataNull(siteName))
					struc.setCurrentData(siteName, mboSet.getUserInfo().getInsertSite());
			}
                                        
            String orgID = struc.getCurrentData(orgName);
            String siteID = struc.getCurrentData(siteName);
            
			// Tagging the error with the site attribute and object name lets the error point at
			// the inbound field before it is rethrown unchanged.
			try
			{
				mboSet.setInsertSite(siteID);
			}
			catch (psdi.util.MXException me)
			{
            	me.setErrorAttr(siteName);
            	me.setErrorObjectName(mboSet.getName());
				throw me;
			}
            
    		// A missing or empty org is derived from the site and written back. A supplied org is
    		// kept as given and checked against the site below.
    		if (orgID == null || orgID.equals(""))
    		{
    			orgID = MXServer.getMXServer().getMaximoDD().getOrgId(siteID);
            	struc.setCurrentData(orgName, orgID);
    		}

			try
			{
            	mboSet.setInsertOrg(orgID);
			}
			catch (psdi.util.MXException me)
			{
            	me.setErrorAttr(orgName);
            	me.setErrorObjectName(mboSet.getName());
				throw me;
			}
                            
			// The pairing check runs after both inserts, so a supplied org that does not own the
			// site still fails. Example: site S1 sent with org O2 while S1 belongs to O1 throws
			// iface/invalidsiteid with S1 and O2.
			if ( !MXServer.getMXServer().getMaximoDD().isSiteInOrganization(siteID,orgID) )
			{
    			String[] params = { siteID, orgID };
    			throw new psdi.util.MXSystemException("iface", "invalidsiteid",params);
			}

        	if (setInfo.getMboValueInfo(itemSetName) != null)
        	{
        		if (struc.isInCurrentData(itemSetName) && !struc.isCurrentDataNull(itemSetName))
        		{
        			// Unlike the org-level branch above, an invalid supplied itemset has its error
        			// tagged with the itemset attribute and object name.
        			try
        			{
            			mboSet.setInsertItemSet(struc.getCurrentData(itemSetName));
        			}
        			catch (psdi.util.MXException me)
        			{
            			me.setErrorAttr(itemSetName);
            			me.setErrorObjectName(mboSet.getName());
        				throw me;
        			}
        		}
            	else
            	{
        			String itemSetId = ((psdi.app.site.SiteServiceRemote)MXServer.getMXServer().lookup("SITE")).getItemSetIdForOrg(mboSet.getUserInfo(), struc.getCurrentData(orgName));
					mboSet.setInsertItemSet(itemSetId);
					struc.setCurrentData(itemSetName, itemSetId);
            	}
        	}
     	}

		INTEGRATIONLOGGER.debug("Leaving valiidateOrgSite ");
   	}




/**
 * Text format is whatever ConversionUtil.dateToString produces, the same one formatMboColumn uses
 * for dates.
 */
public static String dateToJmigString(Date in)
 	{
 		return ConversionUtil.dateToString(in);
 	}


 /**
  * Reverse of dateToJmigString through ConversionUtil.stringToDate.
  */
 public static java.util.Date jmigStringToDateTime(String in) throws psdi.util.MXException
 	{
 		return ConversionUtil.stringToDate(in);
 	}


/**
 * Synchronized on the class, so it shares one lock with both getMeaGlobalDir methods. A path that
 * does not exist is not treated as an error.
 */
public synchronized static void deleteFile(String filepath) throws psdi.util.MXException
	{
		java.io.File file = new java.io.File(filepath);
		if (file.exists())
			file.delete();
	}

/**
 * The key must be exactly BASECURRENCY1 or BASECURRENCY2, case sensitive; anything else throws
 * currency/notvalidorg, and a null key throws NullPointerException from equals.
 */
public static String getBaseCurrency(String key, psdi.security.UserInfo info, String orgid) throws psdi.util.MXException, RemoteException
	{
		if (key.equals("BASECURRENCY1") || key.equals("BASECURRENCY2"))
		{
			CurrencyServiceRemote curr = (CurrencyServiceRemote)MXServer.getMXServer().lookup("CURRENCY");
			if (key.equals("BASECURRENCY1"))
				return curr.getBaseCurrency1(orgid, info);
			else
				return curr.getBaseCurrency2(orgid, info);
		}
		else
			throw new psdi.util.MXApplicationException("currency", "notvalidorg");
	}

/**
 * Text judged an expression by isCondExpression goes to the PARSER service; anything else is
 * treated as a condition name and evaluated on the record.
 */
public static boolean parseCondition(String cond, psdi.mbo.MboRemote mbo) throws psdi.util.MXException, RemoteException
	{
		if (isCondExpression(cond))
		{
			ParserServiceRemote parserService = (ParserServiceRemote)MXServer.getMXServer().lookup("PARSER");
			return parserService.getBoolean(cond, mbo);
		}
		else
			return mbo.evaluateCondition(cond);
	}

/*
* This is not fool proof.
*/
public static boolean isCondExpression(String cond)
	{
		// operator characters mark an expression; otherwise a name not found in the condition cache is treated as one
		if (cond.indexOf('=') > 0 || cond.indexOf(':') >= 0 || cond.indexOf('>') >= 0 || cond.indexOf('<') >= 0)
			return true;

		// Example: "status='APPR'" is an expression because '=' appears after position 0. A bare
		// name is an expression only if the condition cache does not know it.
		MaxCondition condition = null;
		try
		{
			// A failing cache lookup is treated like an unknown name, so the text falls through to
			// the parser.
			condition = MXServer.getMXServer().getConditionCache().get(cond);
		}
		catch (java.lang.Exception e) {
			return true;
		}
		if (condition == null)
		{
			return true;
		}
		else
			return false;
	}

	/**
	 * Looks up the MAXVARS service on every call; org and site may be null, as the one-argument
	 * form passes.
	 */
	public static String getMaxVar(String key, String orgid, String siteid) throws psdi.util.MXException, RemoteException
	{
		MaxVarServiceRemote varService = (MaxVarServiceRemote)MXServer.getMXServer().lookup("MAXVARS");
		return varService.getString(key, orgid, siteid);
	}

/**
 * Loads the driver class by name, then opens the connection with auto-commit off, so the caller
 * must commit or roll back and close it. Any failure, such as an unknown class or a bad URL, is
 * logged and rethrown as iface/connectionerror.
 */
public static Connection getRemoteConnection(String driver, String url, String username, String password)
		throws psdi.util.MXException
	{
		try
		{
			Class.forName(driver);
			Connection conn = DriverManager.getConnection(url, username, password);
			conn.setAutoCommit(false);
			return conn;
		}
		catch (java.lang.Exception e)
		{
			INTEGRATIONLOGGER.error(e);
			throw new psdi.util.MXApplicationException("iface", "connectionerror", e);
		}
	}

	/**
	 * Maps an internal type code to a java.sql.Types constant. Codes 3 to 5 give DATE; 6, 7, 12
	 * and 19 give INTEGER; 8 to 11 give DOUBLE; 14 gives CLOB or VARCHAR; 15 and 16 give
	 * VARBINARY; 17 gives CLOB; any other code gives VARCHAR. Example: code 9 returns
	 * Types.DOUBLE.
	 */
	public static int getType(int maxtype)
	{
		int javatype = java.sql.Types.VARCHAR;
		switch(maxtype)
		{
			case 3:
			case 4:
			case 5:
				javatype = java.sql.Types.DATE;
				break;
			case 6:
			case 7:
			case 12:
			case 19:
				javatype = java.sql.Types.INTEGER;
				break;
			case 8:
			case 9:
			case 10:
			case 11:
				javatype = java.sql.Types.DOUBLE;
				break;
			case 14:
				try
				{
					// The choice for code 14 follows the data dictionary's storeClobAsClob
					// setting; if that call fails, the error is logged and the VARCHAR set at the
					// top remains.
					if (MXServer.getMXServer().getMaximoDD().storeClobAsClob())
						javatype = java.sql.Types.CLOB;
					else
						javatype = java.sql.Types.VARCHAR;
				}
				catch (Exception e)
				{
					INTEGRATIONLOGGER.error(e);
				}
				break;
			case 15:
			case 16:
				javatype = java.sql.Types.VARBINARY;
				break;
			case 17:
				javatype = java.sql.Types.CLOB;
				break;
			default:
				javatype = java.sql.Types.VARCHAR;
				break;
		}
		return javatype;
	}

/**
 * Returns 0 when the object has no such attribute, so callers can test for an unknown attribute
 * without catching.
 */
public static int getMaximoType(String objectName, String attributeName) throws psdi.util.MXException, RemoteException
	{
		MboValueInfo info = MXServer.getMXServer().getMaximoDD().getMboSetInfo(objectName).getMboValueInfo(attributeName);
		if (info == null)
			return 0;
		return info.getTypeAsInt();
	}

/**
 * Unlike getMaximoType there is no null check, so the attribute must exist on the object.
 */
public static int getScale(String objectName, String attributeName) throws psdi.util.MXException, RemoteException
	{
		MboValueInfo info = MXServer.getMXServer().getMaximoDD().getMboSetInfo(objectName).getMboValueInfo(attributeName);
		return info.getScale();
	}

    /**
     * Writes the object with standard Java serialization into a byte array. Any failure prints the
     * stack trace and returns null. Close errors in finally are ignored so they cannot replace the
     * returned result.
     */
    public static byte[] serializeData(java.io.Serializable obj)
    {
		java.io.ObjectOutputStream oo = null;
		try
		{
        	java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
        	oo = new java.io.ObjectOutputStream(bo);
        	oo.writeObject(obj);
        	return bo.toByteArray();
 		}
 		catch(Exception ex)
 		{
 			ex.printStackTrace();
 			return null;
 		}
 		finally
 		{
 			try
 			{
 				if(oo != null)
 					oo.close();
			}
			catch(Exception e)
			{}
 		}
 	}
 	//return an object, the implementation of open interface
 	public static Object deserialize(byte[] objData)
 	{
		 java.io.ObjectInputStream oi = null;
		 try
		 {
 			java.io.ByteArrayInputStream bi = new java.io.ByteArrayInputStream(objData);
 			oi = new java.io.ObjectInputStream(bi);
			return oi.readObject();
 		}
 		catch(Exception ex)
 		{
 			ex.printStackTrace();
 			return null;
 		}
 		finally
 		{
 			try
 			{
 				if(oi != null)
 					oi.close();
			}
			catch(Exception e)
			{}
 		}
 	}

 	/**
 	 * Unlike getFromEmail no language argument is passed; any exception gives null with nothing
 	 * logged.
 	 */
 	public static String getMEAProperty(String propertyName)
 	{
		try
		{
			return MXServer.getMXServer().getProperty(propertyName);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	/**
	 * Only 1 maps to the yes text; 0, 2 or -1 all give the no text, both in the set user's locale.
	 */
	public static String getYORNValue(int val, MboSetRemote mboSet) throws MXException, RemoteException
	{
		if (val == 1)
			return (getUserYes(mboSet));
		else
			return (getUserNo(mboSet));
	}
	public static String getUserYes(MboSetRemote mboSet) throws MXException, RemoteException
	{
		 UserInfo uInfo = mboSet.getUserInfo();
		 Locale userLocale = uInfo.getLocale();
		 return psdi.util.MXFormat.getDisplayYesValue(userLocale);
	}
	public static String getUserNo(psdi.mbo.MboSetRemote mboSet) throws psdi.util.MXException, java.rmi.RemoteException
	{
		 psdi.security.UserInfo uInfo = mboSet.getUserInfo();
		 Locale userLocale = uInfo.getLocale();
		 return psdi.util.MXFormat.getDisplayNoValue(userLocale);
	}

	/**
	 * Reads the variable with no org or site.
	 */
	public static String getMaxVar(String varname) throws MXException, RemoteException
	{
		return getMaxVar(varname, null, null);
	}

/**
 * Same as asking for the default directory when isMTEnabled is true.
 */
public synchronized static String getMeaGlobalDir() throws MXException
	{
		return getMeaGlobalDir(true);
	}
/**
 * Checks in order: isBotcInstalled gives the working directory; isMTEnabled with getDefaultDir
 * gives the tenant directory from the database. Otherwise it reads mxe.int.globaldir, falling back
 * to the working directory if that read fails, and passes the value to checkMeaGlobalDir. Being
 * synchronized on the class, it runs one at a time with deleteFile and the other overload.
 */
public synchronized static String getMeaGlobalDir(boolean getDefaultDir) throws MXException
	{
		String meaGlobalDir = null;
		if(MXServer.isBotcInstalled())
			return System.getProperty("user.dir");
		if(MXServer.isMTEnabled() && getDefaultDir)
			return (getDefaultDirectory());
		try
		{
			meaGlobalDir = MXServer.getMXServer().getProperty("mxe.int.globaldir");
		}
		catch (Exception e)
		{
			INTEGRATIONLOGGER.error("Error getting integration global directory", e);
			return System.getProperty("user.dir");
		}
		return checkMeaGlobalDir(meaGlobalDir);
	}

	/**
	 * A null or blank setting falls back to the working directory. Otherwise the folder tree is
	 * created when missing and the configured text is returned as given, untrimmed.
	 */
	private static String checkMeaGlobalDir(String meaGlobalDir)
	{
		if ((meaGlobalDir == null) || (meaGlobalDir.trim().equals("")))
			return System.getProperty("user.dir");
		File dir = new File(meaGlobalDir);
		if (!((dir.exists()) && (dir.isDirectory())))
				dir.mkdirs();
		return meaGlobalDir;
	}

	/**
	 * Converts an internal value to its external form for the named value list through the data
	 * dictionary translator.
	 */
	public static String getExternalValueList(String listName, String maxValue) throws psdi.util.MXException, RemoteException
	{
		return MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue(listName, maxValue);
	}

	/**
	 * Same conversion scoped to a site and org.
	 */
	public static String getExternalValueList(String listName, String maxValue, String siteId, String orgId) throws psdi.util.MXException, RemoteException
	{
		return MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue(listName, maxValue, siteId, orgId);
	}

	/**
	 * Reverse conversion from an external value to the internal text for the named list.
	 */
	public static String getInternalValueList(String listName, String value) throws psdi.util.MXException, RemoteException
	{
		return MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString(listName, value);
	}

	// formats a column in a mbo to look like what mos would show for an integration object
	public static String formatMboColumn(MboRemote mbo, String name) throws psdi.util.MXException, RemoteException
	{
		MboValueData mboData = mbo.getMboValueData(name);
		// The runtime class of the stored value, not the attribute's declared type, picks the
		// format below; a null value falls to getString.
		Object obj = mboData.getDataAsObject();
		if (obj instanceof Date)
			return ConversionUtil.dateToString(mbo.getDate(name));
		else if (obj instanceof Integer || obj instanceof Long)
			return obj.toString();
		else if (obj instanceof Double || obj instanceof Float)
		{
			// For floating values with a positive scale, the number is formatted to that scale and
			// parsed back, then printed by String.valueOf. Example: 12.5 with scale 2 goes through
			// "12.50" and back, and is returned as "12.5".
			int scale = mboData.getClonedMaxType().getScale();
			if (scale > 0)
			{
				double rawData = mboData.getDataAsDouble();
				String localizedData = MXFormat.doubleToString(rawData, scale);
				double newData = MXFormat.stringToDouble(localizedData);
				return String.valueOf(newData);
			}
			return obj.toString();
		}
		else
			return mbo.getString(name);
	}

  /**
     * return the file path built from the external system, service and message id. When queueDir is set,
     * the file is placed in a subfolder named after the JMS queue.
     */
	public static String getFileName(Map msgProperties, String fileType, boolean queueDir)
	{
		// Reads SENDER, INTERFACE, MEAMessageID and destjndiname from the message properties;
		// absent ones arrive as null. destjndiname must be present when queueDir is true, because
		// the queue name is edited before use.
		return  getFileName((String)msgProperties.get("SENDER") , (String)msgProperties.get("INTERFACE"), (String)msgProperties.get("MEAMessageID"), (String)msgProperties.get("destjndiname"), fileType, queueDir);
	}

	/**
     * return the file path built from the external system, service and message id. When queueDir is set,
     * the file is placed in a subfolder named after the JMS queue.
     */
  	public static String getFileName(String extSystem,
									    String serviceName,
									    String messageId,
									    String queueName,
									    String fileType, 
									    boolean queueDir)
	{
		// Rejects system, service and message id values holding either slash, the platform
		// separator, or exactly "..". Null passes through, so "../x" is refused but null is not.
		checkPathElement(extSystem);
		checkPathElement(serviceName);
		checkPathElement(messageId);
		String fileDir = null;
		// Slashes in the queue name become dots before the check, so "jms/out" becomes the single
		// folder "jms.out", giving fileType/jms.out/extSystem.
		if(queueDir)
			fileDir = fileType + File.separator + checkPathElement(queueName.replace('/', '.')) + File.separator + extSystem;
 		else
 			fileDir = fileType;

 		File dir = new File(fileDir);
 		// A folder that cannot be created is only logged; the path is still returned.
 		if(!dir.exists() && !dir.mkdirs())
 			INTEGRATIONLOGGER.error(Resolver.getResolver().getMessage("iface", "errorinerror").getMessage());
 		// Example: system EXT1, service SVC and message 42 give EXT1_SVC_42.xml; the extension is
 		// always .xml.
 		String fileName = extSystem + "_" + serviceName + "_"+messageId+".xml";
 		return fileDir+File.separator+fileName;
}

	/**
	 * Returns its argument so it can be used inline while building a path.
	 */
	private static String checkPathElement(String name)
	{
		if (name != null && (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0
				|| name.indexOf(File.separatorChar) >= 0 || name.equals("..")))
			throw new IllegalArgumentException("Invalid file name element: " + name);
		return name;
	}

	/*This function creates the concatenated list of values from the input list of values. It accepts the separation
	 * character and the given maximum length of the String as input parameters. It return the whole string as if it could be all
	 * concatenated otherwise return only the part of the string which less than the length specified. The orginal list
	 * of values is not changed.                                                                                       */
	public static String getConcatenatedValuesList(List<String>list, char separationChar, int maxLength)
    {
       String concatStr = null;
       String str = null;
	   int valListSize = list.size();
	   // An empty list or a maxLength below 1 gives null, as does a list whose entries are all
	   // null or empty.
	   if (valListSize >= 1 && maxLength >= 1)
	   {
           for (int i =0; i < valListSize; i ++)
		   {
			  str = list.get(i);
			  // concatenate the value as long as it is not exceeding the maxLength
			  if ( (str != null) && (str.length() > 0) )
			  {
                if (concatStr == null)
					concatStr = str;
				else
				    concatStr = concatStr + separationChar + str;

			    // Once the text grows past the limit it is cut to exactly maxLength and the loop
			    // stops, which can leave part of a value or a trailing separator. Example:
			    // ["AB","CD","EF"], ',' and 5 give "AB,CD" at length 5, then "AB,CD,EF" at 8, cut
			    // back to "AB,CD".
			    if (concatStr.length() > maxLength)
			    {
				   concatStr = concatStr.substring(0, maxLength);
		           break;
			    }
			  }
		   }
		}
		else
		   return null;

       return concatStr;
	}

	/*
	 * Utility to get the default text delimter from maximo.properties
	 */
	 public static String getMeaTextDelimiter()
	 {
		 String dfltTextDelimiter = null;
		 try
		 {
		   dfltTextDelimiter = MXServer.getMXServer().getProperty("mxe.int.flatfiledelimiter");
			// Blank or missing gives a comma. Longer text keeps only the first character of the
			// trimmed value, so ";|" gives ";". Any failure also gives a comma.
			if (dfltTextDelimiter == null || dfltTextDelimiter.trim().equals(""))
			 return (",");
			else if (dfltTextDelimiter.trim().length() == 1)
			 return (dfltTextDelimiter.trim());
			else
			 return (dfltTextDelimiter.trim().substring(0,1));
		 }
		 catch(Exception e)
		 {
			INTEGRATIONLOGGER.error("Error getting default Text Delimiter", e);
			return (",");
		 }
	 }
	 /*
	  * Utility to get the default text qualifier from maximo.properties
	  */
	public static String getMeaTextQualifier()
	{
		String dfltTextQualifier = null;
		try
		{
		 dfltTextQualifier = MXServer.getMXServer().getProperty("mxe.int.textqualifier");
			// Same rules as the delimiter with a double quote as default, so "''" gives "'".
			if (dfltTextQualifier == null || dfltTextQualifier.trim().equals(""))
			  return("\"");
			else if (dfltTextQualifier.trim().length() == 1)
			 return(dfltTextQualifier.trim());
			else
			 return (dfltTextQualifier.trim().substring(0,1));
		}
		catch(Exception e)
		{
		 INTEGRATIONLOGGER.error("Error getting default Text Delimiter", e);
		   return("\"");
		}
    }
	/*
		 getExtractDir() returns the name of the directory to extract the from files.
		 * For Flatfile and Excel extract format, the from files are saved in <MEAGLOBALDIR>/errorextract/
		 extSysName/<format>files directory. MEAGLOBALDIR is defined in maximo.properties.
		 * Format is EXCEL or FLATFILE. It determines the subfolder of the extract location.

        Directory structure:      <MEAGLOBALDIR>\errorextract\UNIXEXTERNAL\flatfiles
        Example                   C:\Maximo\meaglobaldir\errorextract\UNIXEXTERNAL\flatfiles
	 */
	public static String getExtractDir(String extSysName, String fileFormat) throws MXException
	{
		// Built on getMeaGlobalDir, so it may sit under the tenant's default directory. The format
		// is lowercased and given the suffix "files": EXCEL and system S1 give <global
		// dir>/errorextract/S1/excelfiles. A null format throws NullPointerException.
		String extractDir = getMeaGlobalDir() + java.io.File.separator + "errorextract" + java.io.File.separator + extSysName + java.io.File.separator + fileFormat.toLowerCase() + "files";
		java.io.File dir  = new File(extractDir);
        // The folder is created whenever the path is not already a directory.
        if(!dir.isDirectory())
        	dir.mkdirs();
		return extractDir;
	}
/*
 getAppExportDir() returns the name of the directory where the export files are located.
 * The source files are saved in meaglobaldir/appexport/<format>files. MEAGLOBALDIR is
 defined in maximo.properties. With multitenancy enabled the relative path is returned.

 Directory structure:      <MEAGLOBALDIR>\appexport\<format>files
 Example                   C:\Maximo\meaglobaldir\appexport\flatfiles
 */
	public static String getAppExportDir(String fileFormat) throws MXException
	{
		// Same construction as getExtractDir without the system level, e.g. FLATFILE gives <global
		// dir>/appexport/flatfilefiles.
		String extractDir = getMeaGlobalDir() + java.io.File.separator + "appexport" + java.io.File.separator + fileFormat.toLowerCase() + "files";
		java.io.File dir  = new File(extractDir);
        if(!dir.isDirectory())
        	dir.mkdirs();
        // When isMTEnabled, the folder is still created under the full path, but only the relative
        // part is returned.
        if (MXServer.isMTEnabled())
        return "appexport" + java.io.File.separator + fileFormat.toLowerCase() + "files";
        else
		return extractDir;
	}
	/*
	 deleteFiles() delete all files in list. The value of the list object is the file name.
	 * The parameter folder is the directory which holds the files in the list.
	 */
	public static void deleteFiles(List<String> filesList, String folder)
	{
		File file = null;
		String fileStr;

		 for (String fileName : filesList)
		 {
			// Each name is joined to the folder with the platform separator; names that do not
			// exist are skipped.
			fileStr = folder + java.io.File.separator + fileName;
			file = new File(fileStr);
			if(file.exists())
				file.delete();
		 }
	}
public static String[] getAltKeyArray(String indexName, String entityName) throws psdi.util.MXException, RemoteException
	{
		if (INTEGRATIONLOGGER.isDebugEnabled())
			INTEGRATIONLOGGER.debug("MicUtil.getAltKeyArray() - indexname:" + indexName + ". Keys:" + MXServer.getMXServer().getMaximoDD().getIndexInfo(indexName));

		// Index columns are returned unchanged when the entity name is blank, isMTEnabled is
		// false, or the index has no columns.
		String[] keys = MXServer.getMXServer().getMaximoDD().getIndexInfo(indexName);
		if ((entityName == null) || (entityName.equals("")) || (!MXServer.isMTEnabled()) || (keys.length == 0))
			return keys;

		// keep the keys unchanged when the object has a TENANTID attribute
		MboValueInfo mbv = MXServer.getMXServer().getMaximoDD().getMboSetInfo(entityName).getAttribute("TENANTID");
		// An object that has its own TENANTID attribute keeps TENANTID among its keys.
		if (mbv != null)
			return keys;
		// otherwise, drop TENANTID from the keys
		ArrayList<String> newKeys = new ArrayList<String>();
		for (int i=0; i < keys.length; i++)
		{
			// The match ignores case. Example: [TENANTID, ASSETNUM, SITEID] for an object without
			// that attribute becomes [ASSETNUM, SITEID], in the same order.
			if (!keys[i].equalsIgnoreCase("TENANTID"))
			{
				newKeys.add(keys[i]);
			}
		}
		// An index made only of TENANTID gives an empty array, not null.
		if (newKeys.isEmpty())
			return new String[0];

		String[] array = new String [newKeys.size()];
		Iterator i = newKeys.iterator();
		int index = 0;
		while (i.hasNext()) {
			array[index] = (String)i.next();
			index ++;
		}
		return array;
	}

/**
     * Do we have to return response synchronously (in this thread),
     * or asynchronously (in another queue) Check the context and the property.
     *
     * @param messageType message type
     * @return boolean value
     */
    public static boolean isResponseRequired(String messageType)throws psdi.util.MXException, RemoteException
    {
		boolean getResponse = false;

		// Checks in order: empty type gives false; Query gives true; a context "0" gives false
		// before anything else is read. A context "1" is remembered, then mxe.int.keyresponse "1"
		// gives true, then Create gives true, and otherwise the remembered context choice is
		// returned. Example: Create with context "0" gives false because the context check comes
		// first.
		if ((messageType == null) || (messageType.equals("")))
			return (false);

		//Always sync for queries events, since those are requests for data
		if (messageType.equals("Query"))
			return (true);

		//Check if the value is passed in by the client in context
		//sending 0 means explicit no.
		//sending 1 means yes.
        if (IntegrationContext.getCurrentContext() != null)
        {
			// The context value is cast to String, so a non-String value throws
			// ClassCastException.
			Object userReq = IntegrationContext.getCurrentContext().getProperty("syncresponse");
			if (userReq != null)
			{
				if (((String)userReq).equals("0"))
					return (false);
				else if (((String)userReq).equals("1"))
					getResponse = true;
			}
        }

		//Always override with mxe.int.keyresponse property.
		//sending 1 means yes.
		String syncResponse = MXServer.getMXServer().getProperty("mxe.int.keyresponse",Locale.getDefault().getLanguage());
		if ((syncResponse != null) && (syncResponse.equals("1")))
			return (true);
		
		if (messageType.equals("Create"))
			return (true);

		return (getResponse);
    }

    public static String getDefaultDirectory() throws MXException
	{
	   	PreparedStatement s = null;
	   	SecurityService secServ =  null;
	   	UserInfo systemUserInfo = null;
       try
       {
			secServ = (SecurityService) (MXServer.getMXServer().lookup("SECURITY"));
			systemUserInfo = secServ.getSystemUserInfo();
			// Borrows a connection under the system user's key; the finally block hands it back by
			// the same key.
			Connection conn = MXServer.getMXServer().getDBManager().getConnection(systemUserInfo.getConnectionKey());
           	// Reads the current tenant's defaultdir row; the tenant context value is placed
           	// straight into the SQL text.
           	s = conn.prepareStatement("select defaultdir from tenantroinfo where tenantid = " + MXServer.getTenantContext());
           	ResultSet rs = s.executeQuery();

           	// No row, or a row whose defaultdir is null, throws mt/missingdefaultdir. That
           	// exception is not caught below, but the finally block still runs.
           	if (rs.next())
           	{
           		String dbUrl = rs.getString(1);
           		if (rs.wasNull()) //Means that defaultdir is null
					throw (new MXApplicationException("mt", "missingdefaultdir"));           		
				else
           			return dbUrl;
           	}
           	else
				throw (new MXApplicationException("mt", "missingdefaultdir"));
       }
       catch (SQLException e)
       {
           	if (INTEGRATIONLOGGER.isErrorEnabled())
               INTEGRATIONLOGGER.error(e.getMessage(), e);
           	Object[] params = new Object[]{new Integer(e.getErrorCode()).toString()};
           	throw new MXSystemException("system", "sql", 
                                             params, e);
       }
       catch (RemoteException re)
       {
           if (INTEGRATIONLOGGER.isErrorEnabled())
               INTEGRATIONLOGGER.error(re.getMessage(), re);
            throw new MXSystemException("system", "remoteexception", re);
       }
	finally
	{
		try
		{
			// Closing the statement also closes its result set under JDBC rules.
			if (s != null)
				s.close();
		}
		catch (java.lang.Exception e1)
		{
			if (INTEGRATIONLOGGER.isErrorEnabled())
				INTEGRATIONLOGGER.error(e1.getMessage(), e1);
		}
		try
		{
			// If the security lookup failed before systemUserInfo was set, the resulting exception
			// is caught here and logged like any other release failure.
			MXServer.getMXServer().getDBManager().freeConnection(systemUserInfo.getConnectionKey());
		}
		catch (java.lang.Exception e1)
		{
			if (INTEGRATIONLOGGER.isErrorEnabled())
				INTEGRATIONLOGGER.error(e1.getMessage(), e1);
		}
	}
	}


	public static boolean checkLicense(Set<String> allLicences) throws RemoteException, MXException
	{
		// A FORINTERNALUSEONLY entry among the valid apps grants every check.
		HashSet apps = MXServer.getMXServer().getValidApps();
		if (apps.contains("FORINTERNALUSEONLY"))
			return true;
		// A null or empty set of licences means none are needed, so the check passes.
		if (allLicences == null || allLicences.isEmpty())
			return true;
		for (String license : allLicences)
		{
			// Passes as soon as any one listed licence is among the server's licence keys.
			if (MXServer.getMXServer().getLicenseKeys().contains(license))
			{
				return true;
			}
		}
		return false;
	}

	public static void setDefaultSite(UserInfo userInfo) throws MXException, RemoteException
	{
		// Only acts when no insert site is set and the user's login ID equals the tenant login ID
		// from the TENANTREG cache. It then copies the user's default site from MAXUSER into
		// userInfo and the profile, with the org derived from that site.
		if (userInfo.getInsertSite() == null)
		{
			TenantRegCache cache = (TenantRegCache) MXServer.getMXServer().getFromMaximoCache("TENANTREG");
			String tenantLoginID = cache.getTenantLoginId(userInfo);
			if (!userInfo.getLoginID().equals(tenantLoginID))
			{
				return;
			}
			MboSetRemote userSet = MXServer.getMXServer().getMboSet("MAXUSER", userInfo);
			SqlFormat sqf1 = new SqlFormat("userid = :1");
			// The MAXUSER lookup uses the user name, while the tenant check above compares the
			// login ID.
			sqf1.setObject(1, "MAXUSER", "USERID", userInfo.getUserName());
			userSet.setWhere(sqf1.format());
			MboRemote user = userSet.moveFirst();

			if (user != null && !user.isNull("defsite"))
			{
				userInfo.setInsertSite(user.getString("defsite"));
				ProfileRemote profile = ((Mbo) user).getMboServer().getProfile(userInfo);
				profile.setInsertSite(user.getString("defsite"));
				((Profile) profile).setDefaultSite(user.getString("defsite"));
				((Profile) profile).setDefaultOrg(MXServer.getMXServer().getMaximoDD().getOrgId(user.getString("defsite")));
			}
			// The set is cleaned up whether or not a default site was found.
			userSet.cleanup();
		}
	}

	public static String prettyPrintJSON(byte[] byteData) throws IOException
	{
		// Decodes the bytes with the platform default charset and re-serializes with the true
		// flag; the input must be a JSON object, not an array.
		return JSONObject.parse(new String(byteData)).serialize(true);
	}
	
	/**
	 * @param irData : calling datasheet, namely the Integration Request Table
	 * @param extSystem : name of the target external system
	 * @param sendListName : send list connected to the external system
	 * @param orgId : organization id of the syncing record
	 * @param siteId : site id of the syncing record
	 * @param sendUpdates : passed on to the MIC service check
	 * @return : Yes/No answer on the permission from the checking procedure.*/
	public static boolean checkStatus(StructureData irData, String extSystem, String sendListName, 
			String orgId, String siteId, boolean sendUpdates) throws MXException, RemoteException
	{
		// The looked-up MIC service is cast to the MicService class itself, not a remote
		// interface, before checkStatus is passed through.
		psdi.iface.mic.MicService srv = (psdi.iface.mic.MicService)MXServer.getMXServer().lookup("MIC");
		return srv.checkStatus(irData, extSystem, sendListName, orgId, siteId, sendUpdates);
	}

	// 1 = admin mode on, 2 = admin mode pending, 0 = off
	public static int getAdminModeState() throws RemoteException, MXException
	{
		// Active admin mode is checked before pending, so 1 wins if both hold.
		if (MXServer.getMXServer().isAdminModeOn(false))
			return 1;
		else if (MXServer.getMXServer().isAdminModePending())
			return 2;
		else
			return 0;
	}

	public static String checkALNDomainValue(String domainId, String maxValue) throws MXException, RemoteException
	{
		// The domain's cached info decides casing. A non-ALN domain gives null at once; with no
		// cached info the type stays null and the value is left as given.
		MaxDomainCacheImpl maxDomainCache= (MaxDomainCacheImpl) MXServer.getMXServer().getFromMaximoCache("MAXDOMAIN");
		Map<String,Object> domainInfo = maxDomainCache.getDomainInfo(domainId);
		String type = null;
		if(domainInfo != null)
		{
			type = (String) domainInfo.get("maxtype");
			if(!((String)domainInfo.get("domaintype")).equals("ALN"))
				return null;
			// Example: domain COLOR with maxtype UPPER turns "red" into "RED", and the row looked
			// up below has valueid "COLOR|RED".
			if (type.equals("UPPER"))
				maxValue = maxValue.toUpperCase();
			else if (type.equals("LOWER"))
				maxValue = maxValue.toLowerCase();
	 	}
		
		MboSetRemote domainSet = null;
		MboSetRemote alnDomainSet = null;
		try
		{
			domainSet = MXServer.getMXServer().getMboSet("MAXDOMAIN", MXServer.getMXServer().getSystemUserInfo());
			domainSet.setQbe("domainid", domainId);
			MboRemote domain = domainSet.moveFirst();
			
			alnDomainSet = domain.getMboSet("ALNDOMAINVALUE");
			// Only rows with no site and no org count, so site or org specific values are not
			// found by this check.
			SqlFormat sqf = new SqlFormat("domainid=:1 and valueid=:2 and siteid is null and orgid is null");
			sqf.setObject(1,"alndomain", "domainid", domainId);
			sqf.setObject(2, "alndomain", "valueid", domainId+ "|" + maxValue);
			alnDomainSet.setWhere(sqf.format());
			alnDomainSet.reset();
			// An existing row's value is returned, cased again by the domain's maxtype; the UPPER
			// and LOWER paths both end by returning it.
			if(!alnDomainSet.notExist())
			{
				String extValue = alnDomainSet.getMbo(0).getString("value");
				if("UPPER".equals(type))
				{
					extValue = extValue.toUpperCase();
					return extValue; 
				}
				else if ("LOWER".equals(type))
					extValue = extValue.toLowerCase();
				return extValue;
			} 
			else
			{
				// A missing value is added with the cased text as both value and description,
				// saved, and the domain's cache entry reloaded, so later cache readers see the new
				// value.
				MboRemote domainValue = alnDomainSet.add();
				domainValue.setValue("description", maxValue);
				domainValue.setValue("value", maxValue);
				alnDomainSet.save();
				
				MXServer.getMXServer().reloadMaximoCache(MaxDomainCache.getInstance().getName(), domainId, true);
			}
		
			return maxValue;
		}
		finally{
			// Both sets are closed on every exit, including after the save above.
			domainSet.close();
			alnDomainSet.close();
		}
	 }
}
