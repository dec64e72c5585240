/*
 * Factory holding one static AnomalyCatalogCache that all callers share. getInstance creates the
 * factory on its first call and initializes the shared cache only then; later calls return the
 * same factory without clearing the map. getCachedUnit builds a separate cache object, which
 * getCache does not return.
 */
package psdi.common.mvi;

import psdi.mbo.AbstractMaximoMTEnabledCache;
import psdi.mbo.MaximoCache;
import psdi.util.MXException;

public class AnomalyCatalogCacheFactory extends AbstractMaximoMTEnabledCache{

	private static AnomalyCatalogCacheFactory anomalyCatalogCacheFactory = null;
	private static AnomalyCatalogCache anomalyCatalogCache = new AnomalyCatalogCache();

	public static AnomalyCatalogCacheFactory getInstance() throws MXException {
		if (anomalyCatalogCacheFactory != null) {
			return anomalyCatalogCacheFactory;
		} else {
			anomalyCatalogCacheFactory = new AnomalyCatalogCacheFactory();
		}

		anomalyCatalogCache.init();
		
		return anomalyCatalogCacheFactory;
	}

    @Override
	public void init() throws MXException
    {
    }

	private AnomalyCatalogCacheFactory() {
		super();
	}

	@Override
	public AnomalyCatalogCache getCache() {
		return anomalyCatalogCache;
	}

	@Override
	public String getName() {

		return "ANOMALYCATALOG";
	}

	@Override
	protected MaximoCache getCachedUnit() {
		return new AnomalyCatalogCache();
	}


}
