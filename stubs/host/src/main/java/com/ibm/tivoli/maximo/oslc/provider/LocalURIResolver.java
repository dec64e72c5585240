// Stand-in of the host framework's REST layer: resolves a path under /os to the collection of an object
// structure's primary object, opened for the request's user.
package com.ibm.tivoli.maximo.oslc.provider;

import java.rmi.RemoteException;
import java.util.List;

import psdi.iface.mos.MosInfo;
import psdi.iface.mos.ObjectStructureCache;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class LocalURIResolver
{
    public static class ResolvedResource
    {
        private final MboSetRemote set;
        private final boolean collection;

        ResolvedResource(MboSetRemote set, boolean collection)
        {
            this.set = set;
            this.collection = collection;
        }

        public boolean isCollection()
        {
            return collection;
        }

        public MboSetRemote getMboSet()
        {
            return set;
        }
    }

    /** The path holds the structure's name, then a member's id if it names one member. */
    public ResolvedResource resolvePath(String osName, List<String> path, OslcRequest request) throws MXException, RemoteException
    {
        MosInfo mosInfo = ObjectStructureCache.getInstance().getMosInfo(osName);
        if (mosInfo == null)
            throw new MXApplicationException("oslc", "noos", new Object[] { osName });
        return new ResolvedResource(MXServer.getMXServer().getMboSet(mosInfo.getPrimaryMosDetailInfo().getObjectName(), request.getProcessUserInfo()),
                path.size() == 1);
    }
}
