// Stand-in of the host framework's REST (OSLC) helpers that the project calls: the restriction of an object
// structure, the attachment store class, JSON to and from bytes, and a plain serialization of a record.
package com.ibm.tivoli.maximo.oslc;

import com.ibm.json.java.JSONObject;
import com.ibm.tivoli.maximo.oslc.provider.AttachmentStorage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;

import psdi.iface.mos.MosInfo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class OslcUtils
{
    /** Holds the set to the object structure's restriction, if it has one. */
    public static void setRestrictWhere(MboSetRemote set, MosInfo mosInfo) throws RemoteException
    {
        if (mosInfo != null && mosInfo.getRestrictWhere() != null)
            set.setWhere(set.getWhere() == null ? mosInfo.getRestrictWhere() : "(" + set.getWhere() + ") and (" + mosInfo.getRestrictWhere() + ")");
    }

    /** The class that reads stored attachments: property mxe.attachmentstorage, else the file store. */
    public static String getAttachmentStore() throws RemoteException
    {
        String className = MXServer.getMXServer().getProperty("mxe.attachmentstorage");
        return className == null ? AttachmentStorage.class.getName() : className;
    }

    public static JSONObject bytesToJSONObject(byte[] data) throws MXException
    {
        try
        {
            return JSONObject.parse(new String(data, StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new MXApplicationException("oslc", "invalidjson", e);
        }
    }

    public static byte[] jsonToBytes(JSONObject json)
    {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The record's attributes by lower-case name (the stand-in has no object structures). */
    public static JSONObject serializeResourceAsObjectWithSelect(MboRemote mbo, String osName, String select, boolean lean)
            throws MXException, RemoteException
    {
        JSONObject json = new JSONObject();
        for (MboValueInfo info : (Iterable<MboValueInfo>) mbo.getThisMboSet().getMboSetInfo()::getAttributes)
            json.put(info.getAttributeName().toLowerCase(), mbo.getString(info.getAttributeName()));
        return json;
    }
}
