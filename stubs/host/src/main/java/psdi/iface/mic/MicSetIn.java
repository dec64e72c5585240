// Stand-in of the host framework: the inbound processor of an object structure. process() takes a message and,
// for its primary object and then each child object (its set opened through the relationship named like the
// child), calls the hooks that processing classes override: createMboSet, checkBusinessRules (the record found
// by its keys, else added), presetMboRules, the message's values set, setAdditionalData; then it saves.
package psdi.iface.mic;

import java.rmi.RemoteException;
import java.util.Arrays;

import psdi.iface.mos.MosDetailInfo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.logging.MXLogger;

public class MicSetIn
{
    public static final MXLogger INTEGRATIONLOGGER = MicUtil.INTEGRATIONLOGGER;

    protected StructureData struc;
    protected MboRemote mbo;
    protected MboSetRemote primaryMboSet;
    protected String processTable;
    private final UserInfo userInfo;

    public MicSetIn() throws MXException, RemoteException
    {
        userInfo = MXServer.getMXServer().getSystemUserInfo();
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    /**
     * Processes a message and saves it; returns the primary set. A record that createMboSet gives in mbo is
     * taken as it is.
     */
    public MboSetRemote process(StructureData data) throws MXException, RemoteException
    {
        struc = data;
        StructureObject object = (StructureObject) data.getPrimaryObjectAsObject();
        data.setAsCurrent(object);
        processTable = object.getName();
        mbo = null;
        MboSetRemote set = createMboSet(true, null, new MosDetailInfo(processTable, MicUtil.getKeyArray(processTable)), processTable);
        if (primaryMboSet == null)
            primaryMboSet = set;
        if (mbo != null || checkBusinessRules(set, processTable) == 1)
            processMbo(set, object);
        primaryMboSet.save();
        return primaryMboSet;
    }

    private void processMbo(MboSetRemote set, StructureObject object) throws MXException, RemoteException
    {
        if (mbo == null)
            throw new MXApplicationException("iface", "norecord", new Object[] { processTable });
        if (presetMboRules() != 1)
            return;
        String[] keys = MicUtil.getKeyArray(processTable);
        for (String name : object.getDataNames())
        {
            boolean attribute = mbo.getThisMboSet().getMboSetInfo().getMboValueInfo(name) != null;
            if (attribute && (mbo.isNew() || !Arrays.asList(keys).contains(name.toUpperCase())))
                mbo.setValue(name, object.getCurrentData(name));
        }
        setAdditionalData(set, processTable);
        MboRemote parent = mbo;
        for (String child : object.getChildrenNames())
        {
            struc.setAsCurrent(object);
            processTable = child;
            MboSetRemote childSet = createMboSet(false, parent, new MosDetailInfo(child, MicUtil.getKeyArray(child)), child);
            for (StructureObject childObject : object.getChildrenData(child))
            {
                struc.setAsCurrent(childObject);
                processTable = child;
                mbo = null;
                if (checkBusinessRules(childSet, child) == 1)
                    processMbo(childSet, childObject);
            }
        }
    }

    /** The set the records go in: a new set for the primary object, else the parent's relationship. */
    public MboSetRemote createMboSet(boolean primaryMbo, MboRemote parentMbo, MosDetailInfo mdi, String processTable)
            throws MXException, RemoteException
    {
        return primaryMbo ? MXServer.getMXServer().getMboSet(mdi.getObjectName(), getUserInfo()) : parentMbo.getMboSet(mdi.getObjectName());
    }

    /**
     * Puts the record of the current object in mbo: the one of the set with the same keys, else a new one.
     * Returns 1 to process it, 0 to skip it.
     */
    public int checkBusinessRules(MboSetRemote mboSet, String processTable) throws MXException, RemoteException
    {
        String[] keys = MicUtil.getKeyArray(processTable);
        for (int i = 0; keys.length > 0 && (mbo = mboSet.getMbo(i)) != null; i++)
        {
            boolean same = true;
            for (String key : keys)
                same &= mbo.getString(key).equals(struc.getCurrentData(key));
            if (same)
                return 1;
        }
        mbo = mboSet.add();
        return 1;
    }

    /** Runs before the values are set; 1 to go on, 0 to skip the record. */
    public int presetMboRules() throws MXException, RemoteException
    {
        return 1;
    }

    /** Runs after the values are set. */
    public void setAdditionalData(MboSetRemote mboSet, String tableName) throws MXException, RemoteException
    {
    }
}
