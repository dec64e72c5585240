// Stand-in of the host framework: the object structures, read from MAXINTOBJECT and MAXINTOBJDETAIL on
// each call.
package psdi.iface.mos;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import psdi.server.MXServer;
import psdi.util.MXException;

public class ObjectStructureCache
{
    private static final ObjectStructureCache instance = new ObjectStructureCache();

    public static ObjectStructureCache getInstance()
    {
        return instance;
    }

    /** The object structure of this name, or null. */
    public MosInfo getMosInfo(String name) throws MXException, RemoteException
    {
        MXServer server = MXServer.getMXServer();
        List<Map<String, Object>> rows = server.query("select o.intobjectname, o.restrictwhere, d.objectname from maxintobject o"
                + " join maxintobjdetail d on d.intobjectname=o.intobjectname and d.parentobjname is null where o.intobjectname=?", name.toUpperCase());
        if (rows.isEmpty())
            return null;
        String objectName = (String) rows.get(0).get("OBJECTNAME");
        return new MosInfo((String) rows.get(0).get("INTOBJECTNAME"), (String) rows.get(0).get("RESTRICTWHERE"),
                new MosDetailInfo(objectName, server.getMaximoDD().getMboSetInfo(objectName).getKeyAttributes()));
    }
}
