/*
 * Manages a meter start date field on template asset records: when the field is initialised it
 * walks up the owner chain to the template and checks whether that template has any meter records.
 * With no meter records, the field is read-only. With meter records, it gets today's server date
 * for PLUSCDASSETDATA records and becomes required for PLUSCPREGENASSET records. Validation
 * rejects any date later than the current time.
 */
package psdi.plusc.app.plusctmplt.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusCFldMeterStartDate extends MboValueAdapter {

    public PlusCFldMeterStartDate() {
    }

    public PlusCFldMeterStartDate(MboValue mbv) {
        super(mbv);
    }
    
    @Override
    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        MboValue mboValue = this.getMboValue();
        MboRemote mbo = mboValue.getMbo();
        // For PLUSCDASSETDATA the direct owner is the template, while the PLUSCPREGENASSET branch
        // below has to climb two levels to reach it.
        if (mbo.isBasedOn("PLUSCDASSETDATA"))
        {
            MboRemote template = mbo.getOwner();
            
            // The where clause binds :templateid from the template record, so the set holds only
            // that template's meter records.
            MboSetRemote mboSet = template.getMboSet("meterrecords", "PLUSCTPMETER", "templateid = :templateid");
            
            if (mboSet == null || mboSet.count() == 0)
            {
                mboValue.setFlag(READONLY, true);
            }
            else
            {
                // The default comes from the server's date, not the local clock, and NOACCESSCHECK
                // lets it be written even where the field's access rules would block a user edit.
                mboValue.setValue(MXServer.getMXServer().getDate(), NOACCESSCHECK);
            }
            
            mboSet.close();
        }
        else if (mbo.isBasedOn("PLUSCPREGENASSET"))
        {
            MboRemote defaultAssetData = mbo.getOwner();
            MboRemote template = defaultAssetData.getOwner();
            
            MboSetRemote mboSet = template.getMboSet("meterrecords", "PLUSCTPMETER", "templateid = :templateid");
            
            if (mboSet == null || mboSet.count() == 0)
            {
                mboValue.setFlag(READONLY, true);
            }
            else
            {
                // Here the date is not defaulted; the user must enter it.
                mboValue.setFlag(REQUIRED, true);
            }
            
            mboSet.close();
        }
    }
    
    @Override
    public void validate() throws MXException, RemoteException
    {
        super.validate();
        
        // An empty value passes, and so does any date up to this moment; for example, a value one
        // minute ahead of the JVM clock raises nofuturestartdate.
        Date date = this.getMboValue().getDate();
        Date today = new Date();
        
        if (date != null && date.after(today))
        {
            throw new MXApplicationException("plustasset", "nofuturestartdate");
        }
    }
    
}
