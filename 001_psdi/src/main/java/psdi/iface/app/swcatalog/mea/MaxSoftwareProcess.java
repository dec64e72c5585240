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
 * Inbound processing for TLOAMSOFTWARE that maps domain values and replaces the PARENT unique id
 * with the parent's tloamsoftwareid.
 */
public class MaxSoftwareProcess extends MicSetIn
{
    final Translate tr = MXServer.getMXServer().getMaximoDD().getTranslator();

    public MaxSoftwareProcess() throws MXException, RemoteException
    {
    }

    /**
    * Performs additional processing initialization on the MboSet for processing
    * TLOAMSOFTWARE records. External to internal mapping is performed, along with
    * conversion of Unique Ids to surrogate keys. 
    */
    public MboSetRemote createMboSet(boolean primaryMbo, MboRemote parentMbo, MosDetailInfo mdi, String processTable) 
        throws MXException, RemoteException
    {
        INTEGRATIONLOGGER.debug("Entering MaxSoftwareProcess.createMboSet");
        MboRemote parentMbo1 = parentMbo;

        if(processTable.equalsIgnoreCase("TLOAMSOFTWARE"))
        {
            // Convert external role and type to internal.
            setExternalDefault("TYPE", "TLOAMSWTYPE");
            setExternalDefault("ROLE", "TLOAMPRODROLE");
            setExternalDefault("PLATFORMBASE", "TLOAMPLATFORMBASE");

            // The unique id is upper-cased only when a record with the upper-cased value already
            // exists; otherwise it stays as sent.
            String uniqueid = super.struc.getCurrentData("UNIQUEID");
            if (uniqueid != null && !"".equals(uniqueid))
            {
                boolean uniqueidExist = isUniqueIdExist(uniqueid);                    
                
                if(uniqueidExist == true){
                    super.struc.setCurrentData("UNIQUEID", uniqueid.toUpperCase());
                }
            }
            String parentUniqueid = super.struc.getCurrentData("PARENT");
            // With no parent id, processing goes on without the parent lookup or the manufacturer
            // and role inheritance.
            if (parentUniqueid == null || "".equals(parentUniqueid))
            {
                INTEGRATIONLOGGER.debug("Exiting MaxSoftwareProcess.createMboSet - null parent id");
                return super.createMboSet(primaryMbo, parentMbo, mdi, processTable);
            }

            
            // The parent is looked up by the value as sent, without upper-casing, and a missing
            // parent raises uniqueidNotFound, which stops this record.
            MboRemote parentSoftware = getSwMbo(parentUniqueid);
            
            int softwareid = parentSoftware.getInt("tloamsoftwareid");
            
                        
            // From here PARENT carries the surrogate key, not the unique id.
            super.struc.setCurrentData("PARENT", softwareid);
            
            //Get the manufacturer and role for parent UNIQUEID and set it for child record if manufacturer and role not specified
            if (super.struc.getCurrentData("MANUFACTURER") == null)
            {
                String parentManufacturer = parentSoftware.getString("manufacturer");
                if (parentManufacturer == null || !parentManufacturer.equals(""))
                {    
                    super.struc.setCurrentData("MANUFACTURER",parentManufacturer);
                }
            }
            
            // Same rule as MANUFACTURER: only an absent ROLE is filled, and an empty parent value
            // is not copied.
            if (super.struc.getCurrentData("ROLE") == null)
            {
                String parentRole = parentSoftware.getString("role");
                if (parentRole == null || !parentRole.equals(""))
                {    
                    super.struc.setCurrentData("ROLE",parentRole);
                }
            }

            parentSoftware = null;
            
        }
        INTEGRATIONLOGGER.debug("Exiting MaxSoftwareProcess.createMboSet");
        return super.createMboSet(primaryMbo, parentMbo1, mdi, processTable);
    }


    /**
     * Gets the translated value for an attribute from XML and sets the value to the internal domain value
     * @param attribute
     * @param domain
     * @throws MXException
     */
    protected void setExternalDefault(String attribute, String domain) throws MXException
    {
        String value = super.struc.getCurrentData(attribute);
        String externalValue = tr.toExternalDefaultValue( domain , value , null, null  );
        super.struc.setCurrentData(attribute, externalValue);
    }

    /**
     * Checks whether a TLOAMSOFTWARE record with the upper-cased unique id exists.
     * @param uniqueid unique id to look up
     * @return true if a matching record exists
     */
    protected boolean isUniqueIdExist(String uniqueid)
    throws RemoteException, MXException
    {
        // A separate set is used for the lookup and is closed in the finally block, even when the
        // query throws.
        MboSetRemote tloamsoftwareSet = MXServer.getMXServer().getMboSet("TLOAMSOFTWARE", getUserInfo());
        boolean isUniqueIdExist = false;
        // Matching uses the upper-cased id, so only records stored in upper case are found.
        uniqueid = uniqueid.toUpperCase();
        try
        {
            SqlFormat sqfUniqueId = new SqlFormat("uniqueid=:1");
            sqfUniqueId.setObject(1, "TLOAMSOFTWARE", "uniqueid", uniqueid);
            tloamsoftwareSet.setWhere(sqfUniqueId.format());
            tloamsoftwareSet.reset();
            if (tloamsoftwareSet.isEmpty())
            {
                isUniqueIdExist = false;
            }
            else
            {
                isUniqueIdExist = true;
            }
        }
        finally
        {
            tloamsoftwareSet.close();
            tloamsoftwareSet = null;
        }

        return isUniqueIdExist;
    }
    /**
     * Fetches the TLOAMSOFTWARE record with the given unique id.
     * @param uniqueid unique id to look up
     * @return the matching record
     * @throws MXException if no record has the unique id
     */
    protected MboRemote getSwMbo(String uniqueid)
    throws RemoteException, MXException
    {
        MboSetRemote tloamsoftwareSet = MXServer.getMXServer().getMboSet("TLOAMSOFTWARE", getUserInfo());
        MboRemote tloamsoftware = null;
        try
        {
            SqlFormat sqfUniqueId = new SqlFormat("uniqueid=:1");
            sqfUniqueId.setObject(1, "TLOAMSOFTWARE", "uniqueid", uniqueid);
            tloamsoftwareSet.setWhere(sqfUniqueId.format());
            tloamsoftwareSet.reset();
            if (tloamsoftwareSet.isEmpty())
            {
                Object[] param = new Object[] { uniqueid, super.processTable };
                // With bidirectional text support on, both message parameters are prepared for the
                // user's language before the error is raised.
                if(BidiUtils.isBidiEnabled())
                {
                	param[0] = BidiUtils.buildAndPush("TLOAMSOFTWARE", "PARENT" , (String)param[0], getUserInfo().getLangCode());
                	param[1] = BidiUtils.buildAndPush("TLOAMSOFTWARE", "" , (String)param[1], getUserInfo().getLangCode());
                }
                throw new MXApplicationException("swkbt", "uniqueidNotFound", param);
            }
            else {
                 // The record is taken before the finally block closes its set.
                 tloamsoftware = tloamsoftwareSet.moveFirst();
            }
        }
        finally
        {
            tloamsoftwareSet.close();
            tloamsoftwareSet = null;
        }

        return tloamsoftware;
    }

}
