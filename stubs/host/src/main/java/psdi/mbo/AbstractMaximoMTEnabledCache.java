// Stand-in of the host framework: a cache that keeps one unit per tenant. The stand-in is single-tenant:
// one unit, made by getCachedUnit() and inited on first use; reloads go to it.
package psdi.mbo;

import psdi.util.MXException;

public abstract class AbstractMaximoMTEnabledCache implements MaximoCache
{
    private MaximoCache unit;

    protected abstract MaximoCache getCachedUnit();

    public MaximoCache getCache() throws MXException
    {
        if (unit == null)
        {
            unit = getCachedUnit();
            unit.init();
        }
        return unit;
    }

    public void reload() throws MXException
    {
        getCache().reload();
    }

    public void reload(String key) throws MXException
    {
        getCache().reload(key);
    }
}
