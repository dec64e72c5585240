package psdi.common.mvi;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.server.event.EventListener;
import psdi.server.event.EventMessage;
import psdi.util.MXException;
import psdi.util.logging.FixedLoggers;

/**
 * After a committed update or delete of a catalog entry, drops its cache key so the next lookup
 * rereads the table.
 */
public class AnomalyCatalogMboEventListener implements EventListener, FixedLoggers {

	@Override
	public void eventAction(EventMessage em) throws MXException {
		
		//Do nothing

	}

	@Override
	public boolean eventValidate(EventMessage em) throws MXException {
		
		return true;
	}

	@Override
	public void postCommitEventAction(EventMessage em) throws MXException {
		
		if(MAXIMOLOGGER.isDebugEnabled()) 
		{
			
			String msg = "AnomalyCatalogMboEventListener postCommitEventAction";
			MAXIMOLOGGER.debug(msg);
			
		}
		
		MboRemote mbo = (MboRemote) em.getEventObject();
		
		try {
			// Lower-cased so the suffix match ignores case. Add events are skipped, since a new
			// entry is picked up on its first lookup.
			String eventName = em.getEventName().toLowerCase();
			if (eventName.endsWith(".delete") ||
				 eventName.endsWith(".update") 
					) {
				
				if(MAXIMOLOGGER.isInfoEnabled()) 
				{
					String msg = String.format("AnomalyCatalogMboEventListener Event %s has been fired .. refreshing anomalycatalog cache for mbo %s with id %d", em.getEventName(), mbo.getName(), mbo.getInt("ANOMALYCATALOGID"));
					MAXIMOLOGGER.info(msg);
				}
				
				//Get the cache instance
				AnomalyCatalogCache cache = AnomalyCatalogCacheFactory.getInstance().getCache();
				//Reload the cache with the key of the changed anomalycatalogid mbo
				String key = cache.getCacheKey(mbo.getString("MODELTYPE"), mbo.getString("NAME"));
			
				cache.reload(key);
				// An update may have changed the model type or name, so the keys that still map to
				// this id are dropped too.
				Integer id = mbo.getInt("ANOMALYCATALOGID");
				cache.catalogIdCache.values().removeIf(id::equals);

			}		
			
		} catch (RemoteException e) {
			// The failure is logged, not rethrown, so the committed change is not affected.
			MAXIMOLOGGER.error(e.getMessage(),e);
		}
		
	}

	@Override
	public void preSaveEventAction(EventMessage em) throws MXException {

		//Do nothing
	}

}
