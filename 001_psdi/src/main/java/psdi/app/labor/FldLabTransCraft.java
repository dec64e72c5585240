/*
 * Validates a labor transaction's craft and keeps its premium pay code consistent with it. When
 * the craft changes, action clears the premium pay code if it is blank or has no craft rate row
 * for this craft, organization and code, then runs the inherited craft-rate handling. validate
 * requires the transaction's CRAFT relationship to find a row. getList narrows the inherited
 * lookup for transactions owned by a LabTransEnterBy record.
 */
package psdi.app.labor;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class FldLabTransCraft extends FldLabTransCraftRate
{
    public FldLabTransCraft(MboValue mbv)
        throws MXException, RemoteException
    {
        super(mbv);
    }

    public void action()
        throws MXException, RemoteException
    {
        // With no craft, a premium pay code cannot be kept, because its rates are defined per
        // craft.
        if(getMboValue().isNull()){
            getMboValue("premiumpaycode").setValueNull(NOACCESSCHECK);
        } else {
            String labTransOrgId=getMboValue("orgid").getString();
            String craftOnLabTrans=getMboValue().getString();
            String premiumPayCodeOnLabTrans=getMboValue("premiumpaycode").getString();
            MboSetRemote validPPCodesForCraft=null;
            try{
                // The rate lookup runs only when craft, organization and premium pay code all have
                // values; otherwise the code stays as it is.
                if(craftOnLabTrans!=null && craftOnLabTrans!="" && labTransOrgId!=null && labTransOrgId!="" && premiumPayCodeOnLabTrans!=null && premiumPayCodeOnLabTrans!=""){
                    SqlFormat sqf;
                    sqf = new SqlFormat(" craft=:1 and orgid=:2 and premiumpaycode=:3 ");
                    sqf.setObject(1,"PPCRAFTRATE", "CRAFT", craftOnLabTrans);
                    sqf.setObject(2,"PPCRAFTRATE", "ORGID", labTransOrgId);
                    sqf.setObject(3,"PPCRAFTRATE", "PREMIUMPAYCODE", premiumPayCodeOnLabTrans);
                    // The set is opened on the server with the transaction's user info, apart from
                    // the transaction's own relationships, so it must be closed here.
                    validPPCodesForCraft=MXServer.getMXServer().getMboSet("PPCRAFTRATE", getMboValue().getMbo().getUserInfo());
                    validPPCodesForCraft.setUserWhere(sqf.format());
                    validPPCodesForCraft.reset();
                    // No PPCRAFTRATE row matches this craft, organization and code, so the
                    // existing premium pay code is invalid for the new craft and is cleared.
                    if(validPPCodesForCraft.notExist()){
                        validPPCodesForCraft.clear();
                        validPPCodesForCraft.close();
                        getMboValue("premiumpaycode").setValueNull(NOACCESSCHECK);
                    }
                }
            } finally {
                // The finally block releases the set whether the query succeeded or threw.
                if(validPPCodesForCraft!=null){
                    validPPCodesForCraft.clear();
                    validPPCodesForCraft.close();
                }
            }
        }
        // The inherited action runs last, so it sees the premium pay code after any clearing
        // above.
        super.action();
    }
    
    public void validate()
    throws MXException, RemoteException
{
	// An empty craft passes; action has already cleared the premium pay code in that case.
	if(getMboValue().isNull()){
		return;
	}
	LabTrans labTrans = (LabTrans)getMboValue().getMbo();
	MboSetRemote craftSet = labTrans.getMboSet("CRAFT");
	// The CRAFT relationship on LabTrans resolves the entered craft; an empty set rejects it, and
	// the entered value is passed as the message parameter.
	if(craftSet.isEmpty()){
		String param[]={getMboValue().getString()};
		throw new MXApplicationException("labrep","invalidcraft",param);			
	}
	super.validate();
}

    public MboSetRemote getList() throws MXException, RemoteException {
        getMboValue().getMbo();
        MboSetRemote mboSet = super.getList();
        
        MboRemote owner = getMboValue().getMbo().getOwner();
        // Under a LabTransEnterBy owner, the lookup keeps only craft rates without a contract or
        // whose contract has historyflag 0. The condition is ANDed onto any existing where clause,
        // and reset re-runs the query.
        if (owner != null && owner.isBasedOn("LabTransEnterBy")) {
            String where = (mboSet.getWhere() != null)?(mboSet.getWhere() + " and "):"";
            mboSet.setWhere(where + "(exists (select 1 from contract c where c.contractnum=laborcraftrate.contractnum and historyflag=0)"
                 +" or laborcraftrate.contractnum is null)");
            mboSet.reset();
        }
        return mboSet;
    }
}
