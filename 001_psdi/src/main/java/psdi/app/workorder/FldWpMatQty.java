package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXMath;

/**
 * Validate that quantity can't be changed to less than what total actual is.
 */
public class FldWpMatQty extends MboValueAdapter {

    /**
     * Constructs this object.
     * 
     * @param mbvParam Mbo value this adapter is associated with.
     */
    public FldWpMatQty(final MboValue mbvParam) {
        super(mbvParam);
    }

    /**
     * Quantity counted to the same extent as (but no more then) the issued is
     * valid. .
     */
    public void validate() throws MXException, RemoteException {

        MboRemote wpm = getMboValue().getMbo();
        // A row not yet saved has no transactions, so any quantity is accepted.
        if (wpm.toBeAdded()) {
            return;
        }

        MboSetRemote matUseTransSetRemote = wpm.getMboSet("MATUSETRANS");

        MboSetRemote wpmatset = wpm.getThisMboSet();
        
        double totalIssueQty = 0;
        double totalPlanQty = 0;
        int y = 0;
        //isEnabledWpitemId is true when wp item is associated with multiple materials
        boolean isEnabledWpitemId = false;
        
        // A missing or blank property leaves the per-item mode off.
        String enableWpItem = MXServer.getMXServer().getProperty("mxe.app.wpmaterial.enablewpitem");
        if (!(enableWpItem == null || enableWpItem.equalsIgnoreCase(""))) {
            isEnabledWpitemId = MXFormat.stringToBoolean(enableWpItem, wpm.getUserInfo().getLocale());
        }  
        
        if(isEnabledWpitemId){
            //planQty is taken as wp item total quantity.
            totalPlanQty = wpm.getDouble("ITEMQTY");            
            // The loop walks the set until getMbo returns null.
            for(int i = 0; matUseTransSetRemote.getMbo(i) != null;i++){
                if(matUseTransSetRemote.getMbo(i).getString("WPITEMID").equalsIgnoreCase(wpm.getString("WPITEMID"))){                                              
                    // RETURN lines add the negated quantity, and other types add the absolute
                    // value. For example, issue 5 and return 2 give 5 + (-2) = 3.
                    if(getTranslator().toInternalString("ISSUETYP", matUseTransSetRemote.getMbo(i).getString("issuetype")).equalsIgnoreCase("RETURN")){
                        totalIssueQty += MXMath.negate(matUseTransSetRemote.getMbo(i).getDouble("quantity"));
                    } else {
                        totalIssueQty += Math.abs(matUseTransSetRemote.getMbo(i).getDouble("quantity"));
                    } 
                }                
            }
        } else {
            // sum all issues; the total is positive unless
            // enablenetnegativeqty is set to something other than 0
            String enablenetnegativeqty = MXServer.getMXServer().getProperty("mxe.app.wpmaterial.enablenetnegativeqty");
            // With "0" the net issued is compared as a positive number: net 4 against a plan of 3
            // fails. Any other value makes the total -4, which is never more than a plan of zero
            // or above.
            if(enablenetnegativeqty.equalsIgnoreCase("0")){
                totalIssueQty = Math.abs(matUseTransSetRemote.sum("quantity"));
            }
            else{
                totalIssueQty = Math.abs(matUseTransSetRemote.sum("quantity"))*-1;
            }
            // sum all planning qtys.
            for(MboRemote wpmattemp = wpmatset.getMbo(y); wpmattemp != null; wpmattemp = wpmatset.getMbo(y)){
                if(wpmattemp.getString("wonum").equals(wpm.getString("wonum")) && 
                        wpmattemp.getString("itemnum").equals(wpm.getString("itemnum")) &&
                        wpmattemp.getString("itemsetid").equals(wpm.getString("itemsetid")) &&
                        wpmattemp.getString("siteid").equals(wpm.getString("siteid"))){
                    totalPlanQty += wpmattemp.getDouble("ITEMQTY");
                }
                y++;
            }
        } 

        // An issued total equal to the plan is allowed.
        if (totalIssueQty > totalPlanQty) {
            throw new psdi.util.MXApplicationException("workorder", "issuedMoreThanThisQty");
        }
    }

    /**
     * Update line cost.
     */
    public void action() throws MXException, RemoteException {

        double ucost = 0;
        double qty = 0.0d;

        MboValue mboRate = getMboValue("UnitCost");
        if (!mboRate.isNull()) {
            ucost = mboRate.getDouble();
        }

        MboValue mboQty = getMboValue();
        if (!mboQty.isNull()) {
            qty = mboQty.getDouble();
        }

        // Determine the total cost
        getMboValue("LineCost").setValue((qty * ucost), NOACCESSCHECK);
    }
}
