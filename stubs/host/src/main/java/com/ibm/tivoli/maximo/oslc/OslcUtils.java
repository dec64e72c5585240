// Stand-in of the host framework's REST layer: helpers of the resource queries.
package com.ibm.tivoli.maximo.oslc;

import java.rmi.RemoteException;

import psdi.iface.mos.MosInfo;
import psdi.mbo.MboSetRemote;

public class OslcUtils
{
    /** Holds the set to the object structure's restriction, if it has one. */
    public static void setRestrictWhere(MboSetRemote set, MosInfo mosInfo) throws RemoteException
    {
        if (mosInfo != null && mosInfo.getRestrictWhere() != null)
            set.setWhere(set.getWhere() == null ? mosInfo.getRestrictWhere() : "(" + set.getWhere() + ") and (" + mosInfo.getRestrictWhere() + ")");
    }
}
