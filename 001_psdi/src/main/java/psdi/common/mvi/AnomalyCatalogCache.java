/*
 * In-memory map from a model type and anomaly name to the id of their anomaly catalog row,
 * registered under the name ANOMALYCATALOG. A lookup first reads the map without locking, then
 * checks again under the instance lock. On a miss it queries the ANOMALYCATALOG set, inserts a new
 * row when none matches, and caches the id. reload empties the whole map and reload(key) drops one
 * entry, so the next lookup goes back to the database. init must run before any lookup, because it
 * creates the map.
 */
package psdi.common.mvi;

import java.rmi.RemoteException;
import java.util.Hashtable;

import org.apache.commons.lang3.StringUtils;

import psdi.mbo.MaximoCache;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.logging.FixedLoggers;

public class AnomalyCatalogCache implements MaximoCache, FixedLoggers {

	/**
	 * Keys come from getCacheKey and values are Integer ids; Hashtable rejects null keys and
	 * values.
	 */
	protected Hashtable<String, Object> catalogIdCache;
	
	@Override
	public void init() throws MXException {
		catalogIdCache = new Hashtable<String,Object>();	
	}

	@Override
	public void reload() throws MXException {
		synchronized (this) 
		{
			init();
		}	
	}

	@Override
	public void reload(String key) throws MXException {
		if(MAXIMOLOGGER.isDebugEnabled()) 
		{
			String msg = "Reloading (removing for reload) catalog entry:" + key;
			MAXIMOLOGGER.debug(msg);
		}
		synchronized (this) 
		{
			remove(key);
		}
		
	}

	@Override
	public String getName() {
		return "ANOMALYCATALOG";
	}

	
	/**
	 * Returns the id of the anomaly catalog entry for the model type and name,
	 * adding the entry if it does not exist yet.
	 */
	public int getAnomalyCatalogId(String modelType, String name, UserInfo userInfo) throws MXException, RemoteException
	{
		if (isModelTypeOrNameEmpty(modelType, name)) {
			String msg = "getIdOfAnomalyCatalogEntry: you must provide values for modelType and name";
			throw new RemoteException(msg);
		}

		Integer id = 0;

		String key = getCacheKey(modelType, name);

		// first look in the cache
		id = (Integer) catalogIdCache.get(key);

		// A cached 0 counts as a miss, so it leads to another database lookup.
		if (id == null || id == 0) {
			// The second check under the lock stops two threads that both missed from each
			// inserting a catalog row for the same key.
			synchronized (this) {
				id = (Integer) catalogIdCache.get(key);
				if (id == null || id == 0) {
					// if its not there, look in the database
					id = getCatalogIdFromAnomalyCatalog(modelType, name, userInfo);

					// Add this new catalog entry to the cache
					put(key, id);
				}
			}
		}
		
		return id;
	}
	
	private int getCatalogIdFromAnomalyCatalog(String modelType, String name, UserInfo userInfo) throws MXException, RemoteException
	{
		int anomalyCatalogId = 0;

		MboSetRemote anomalyCatalogSet = MXServer.getMXServer().getMboSet("ANOMALYCATALOG", userInfo);

		try {
			// look for the modelType and name
			String[] attributeNames = { "MODELTYPE", "NAME" };
			String[] attributeValues = { modelType, name };
			// Exact matching is switched on before the criteria are set, so MODELTYPE and NAME
			// must equal the given values; when several rows match, only the first one's id is
			// used.
			anomalyCatalogSet.setQbeExactMatch(true);
			anomalyCatalogSet.setQbe(attributeNames, attributeValues);
			anomalyCatalogSet.reset();

			if (anomalyCatalogSet.isEmpty()) {
				anomalyCatalogId = handleMissingCatalogEntry(anomalyCatalogSet, modelType, name, userInfo);
			} else {
				anomalyCatalogId = anomalyCatalogSet.getMbo(0).getInt("ANOMALYCATALOGID");
			}
		} finally {
			// The set is closed whether the query, the insert or the save succeeds or throws.
			anomalyCatalogSet.close();
		}

		return anomalyCatalogId;
	}

	private int handleMissingCatalogEntry(MboSetRemote anomalyCatalogSet, String modelType, String name, UserInfo userInfo)
			throws MXException, RemoteException {

		return addNewAnomalyCatalogEntry(anomalyCatalogSet, modelType, name, userInfo);
	}
	
	private int addNewAnomalyCatalogEntry(MboSetRemote anomalyCatalogSet, String modelType, String name, UserInfo userInfo) 
			throws MXException, RemoteException 
	{
		String user = userInfo.getUserName();
		MboRemote newEntry = anomalyCatalogSet.add();
		Integer newId = 0;
		newEntry.setValue("MODELTYPE", modelType, 11L);
		newEntry.setValue("NAME", name, 11L);
		newEntry.setValue("CREATEBY", user, 11L);
		newEntry.setValue("CREATEDATE", MXServer.getMXServer().getDate(), 11L);
		// ANOMALYCATALOGID is read from the same object after the save, and that value is what the
		// cache stores.
		anomalyCatalogSet.save();

		// get the inserted record's id
		newId = newEntry.getInt("ANOMALYCATALOGID");

		if(MAXIMOLOGGER.isInfoEnabled()) 
		{
			String msg = String.format("Addding new entry to the anomaly catalog. Model type: %s, name: %s, id: %d", modelType, name, newId);
			MAXIMOLOGGER.info(msg);
		}

		return newId;

	}

	public Object put(String key, Object value) {
		// Returns the value previously stored for the key, or null when there was none.
		Object prevVal = catalogIdCache.get(key);
		catalogIdCache.put(key, value);
		return prevVal;
	}

	public Object remove(String key) {
		Object prevVal = catalogIdCache.get(key);
		catalogIdCache.remove(key);
		return prevVal;
	}

	public String getCacheKey(String modelType, String name) {
		// Joins the two parts with a slash: type classA and name crack give the key classA/crack.
		return modelType + "/" + name;
	}

	private boolean isModelTypeOrNameEmpty(String modelType, String name) {
		return (StringUtils.isEmpty(modelType) || StringUtils.isEmpty(name));
	}

}
