// Stand-in of the host framework: a named cache that the server can reload whole or by key.
package psdi.mbo;

import psdi.util.MXException;

public interface MaximoCache
{
    void init() throws MXException;

    void reload() throws MXException;

    void reload(String key) throws MXException;

    String getName();
}
