package psdi.iface.app.swcatalog.mea;

import java.rmi.RemoteException;

import psdi.iface.mic.MicSetIn;
import psdi.iface.mos.MosDetailInfo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.Translate;
import psdi.server.MXServer;
import psdi.util.BidiUtils;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Inbound processing for TLOAMSWREL that translates the relationship type and replaces the
 * PARENTSW and CHILDSW unique ids with tloamsoftwareid values.
 */
public class MaxSwRelProcess extends MicSetIn
{
    final Translate tr = MXServer.getMXServer().getMaximoDD().getTranslator();

    public MaxSwRelProcess() 
    throws MXException, RemoteException
    {
    }

    /**
     * Performs additional processing initialization on the MboSet for processing
     * TLOAMSWREL records. External to internal mapping is performed, along with
     * conversion of Unique Ids to surrogate keys.
     */
    public MboSetRemote createMboSet(boolean primaryMbo, MboRemote parentMbo, MosDetailInfo mdi, String processTable) 
    throws MXException, RemoteException 
    {
        INTEGRATIONLOGGER.debug("Entering MaxSwRelProcess.createMboSet");
        MboRemote parentMbo1 = parentMbo;

        if(processTable.equalsIgnoreCase("TLOAMSWREL"))
        {
            // Convert external relationship type to internal.
            setExternalDefault("RELATIONSHIPTYPE", "TLOAMSWRELTYPE");

            String parentGuid = super.struc.getCurrentData("PARENTSW");
            long softwareId;
            // An absent or empty id is left unchanged; a non-empty id with no matching software
            // raises uniqueidNotFound.
            if (parentGuid != null && !"".equals(parentGuid))
            {
                softwareId = getSoftwareId(parentGuid);
                super.struc.setCurrentData("PARENTSW", softwareId);
            }

            String childGuid = super.struc.getCurrentData("CHILDSW");
            if (childGuid != null && !"".equals(childGuid))
            {
                softwareId = getSoftwareId(childGuid);
                super.struc.setCurrentData("CHILDSW", softwareId);
            }

            
        }
        INTEGRATIONLOGGER.debug("Exiting MaxSwRelProcess.createMboSet");
        return super.createMboSet(primaryMbo, parentMbo1, mdi, processTable);
    }


    /**
     * Replaces the attribute value in the structure with its translated domain value.
     * @param attribute attribute to translate
     * @param domain domain used for the translation
     * @throws MXException
     */
    protected void setExternalDefault(String attribute, String domain)
    throws MXException
    {
        String value = super.struc.getCurrentData(attribute);
        String externalValue = tr.toExternalDefaultValue( domain , value , null, null  );
        super.struc.setCurrentData(attribute, externalValue);
    }


    /**
     * Looks up the tloamsoftwareid of the TLOAMSOFTWARE record with the given unique id.
     * @param uniqueid unique id to look up
     * @return the software id
     * @throws MXException if no record has the unique id
     */
    protected long getSoftwareId(String uniqueid)
    throws RemoteException, MXException
    {
        // The -1 default is never returned: an empty set throws, and otherwise the stored id
        // replaces it.
        long softwareid = -1L;
        MboSetRemote tloamsoftwareSet = MXServer.getMXServer().getMboSet("TLOAMSOFTWARE", getUserInfo());
        try
        {
            SqlFormat sqfUniqueId = new SqlFormat("uniqueid=:1");
            sqfUniqueId.setObject(1, "TLOAMSOFTWARE", "uniqueid", uniqueid);
            tloamsoftwareSet.setWhere(sqfUniqueId.format());
            tloamsoftwareSet.reset();
            if (tloamsoftwareSet.isEmpty())
            {
                Object[] param = new Object[] { uniqueid, super.processTable };
                // Only the table name parameter is prepared for bidirectional display here.
                if(BidiUtils.isBidiEnabled())
                	param[1] = BidiUtils.buildAndPush("TLOAMSOFTWARE", "" , (String)param[1], getUserInfo().getLangCode());
                throw new MXApplicationException("swkbt", "uniqueidNotFound", param);
            }
            else {
                softwareid = tloamsoftwareSet.moveFirst().getLong("tloamsoftwareid");
            }
        }
        finally
        {
            // Closed in the finally block, so the set is released even when the lookup throws.
            tloamsoftwareSet.close();
            tloamsoftwareSet = null;
        }

        return softwareid;
    }

}
