/*
 * Sets a labor transaction's premium pay rate and rate type from its premium pay code. A cleared
 * code empties the rate fields, zeroes premium hours and locks them. A filled code unlocks the
 * hours and computes the rate from labor-level, craft-level or premium-pay defaults. That rate may
 * then be converted from the contract's currency into the base currency. getList offers only codes
 * defined for the transaction's craft and organization.
 */
package psdi.app.labor;

import java.rmi.RemoteException;

import psdi.app.currency.CurrencyServiceRemote;
import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXMath;

public class FldLabTransPremiumPayCode extends MAXTableDomain {

	public FldLabTransPremiumPayCode(MboValue mbv) {
		super(mbv);
		// Validation matches the code against PPCRAFTRATE rows for the same craft and
		// organization.
		setRelationship("ppcraftrate","premiumpaycode = :premiumpaycode and craft = :craft and orgid = :orgid");
	}

	public void action() throws MXException, RemoteException {
	    // The table domain action runs first; the rate fields set afterwards overwrite anything it
	    // copied.
	    super.action();
		LabTrans labTrans = (LabTrans)getMboValue().getMbo();
		if(getMboValue().isNull()){
			labTrans.setValueNull("premiumpayrate",NOACCESSCHECK);
			labTrans.setValueNull("premiumpayratetype",NOACCESSCHECK);
	        labTrans.setValue("premiumpayhours", 0D, NOACCESSCHECK);
			getMboValue("premiumpayhours").setFlag(READONLY, true);
		}
		else{
			getMboValue("premiumpayhours").setFlag(READONLY, false);
			// A transaction without a craft fails with invalidpremiumcode.
			checkPremiumPayData();
		}
	}
	
	private void checkPremiumPayData() throws MXException, RemoteException
	{
		// A rate of 0 means "not found yet". Each later source fills the rate only while it is
		// still 0.
		double rate=0;
		String ratetype=null;
		LabTrans labTrans =(LabTrans)getMboValue().getMbo();
		if(labTrans.isNull("craft"))
		{
			throw new MXApplicationException("labor","invalidpremiumcode");
		}
		String sql="craft = :1 and premiumpaycode = :2 and orgid = :3 ";
		SqlFormat sqf = null;
		// A labor-specific rate in PPLABORRATE wins when the transaction has a labor code and a
		// row with a non-null rate exists. It supplies only the rate, not the rate type.
		if(!labTrans.isNull("laborcode"))		
        {
            sqf = new SqlFormat(labTrans.getUserInfo(), sql+" and laborcode = :4 and rate is not null");
            sqf.setObject(1,"PPLABORRATE","CRAFT",labTrans.getString("craft"));
            sqf.setObject(2,"PPLABORRATE","PREMIUMPAYCODE",labTrans.getString("premiumpaycode"));
            sqf.setObject(3,"PPLABORRATE","ORGID",labTrans.getString("orgid"));
            sqf.setObject(4,"PPLABORRATE","LABORCODE",labTrans.getString("laborcode"));
            MboRemote ppLaborRate = (labTrans.getMboSet("$PPLABORRATE", "PPLABORRATE", sqf.format())).getMbo(0);
            if(ppLaborRate != null)
            {
                rate = ppLaborRate.getDouble("rate");
            }
            
        }
        
        sqf = new SqlFormat(labTrans.getUserInfo(), sql);
        sqf.setObject(1,"PPCRAFTRATE","CRAFT",labTrans.getString("craft"));
        sqf.setObject(2,"PPCRAFTRATE","PREMIUMPAYCODE",labTrans.getString("premiumpaycode"));
        sqf.setObject(3,"PPCRAFTRATE","ORGID",labTrans.getString("orgid"));
        // The craft-level row supplies the rate type whenever it exists. Without it, the rate type
        // stays null and the rate is the labor rate or 0.
        MboRemote ppCraftRate = (labTrans.getMboSet("$PPCRAFTRATE", "PPCRAFTRATE", sqf.format())).getMbo(0);
        if (ppCraftRate != null)
        {
	        // When inherit is set, the defaults come from the PREMIUMPAY record for the code and
	        // organization instead of the craft row. For example, with no labor rate and a default
	        // rate of 1.5, the rate becomes 1.5 with the default rate type.
	        if(ppCraftRate.getBoolean("inherit"))
	        {
	            sqf = new SqlFormat(labTrans.getUserInfo(), "premiumpaycode = :1 and orgid = :2");
	            sqf.setObject(1,"PREMIUMPAY", "PREMIUMPAYCODE", labTrans.getString("premiumpaycode"));
	            sqf.setObject(2, "PREMIUMPAY", "ORGID", labTrans.getString("orgid"));
	            MboRemote premiumMbo = labTrans.getMboSet("$PREMIUMPAY", "PREMIUMPAY", sqf.format()).getMbo(0);
	            if(premiumMbo != null)
	            {
	            	if(rate == 0)
	            	{
	            		rate = premiumMbo.getDouble("defaultrate");
	            	}
	        		ratetype = premiumMbo.getString("defaultratetype");
	            }
	        }
	        else
	        {
	        	if(rate == 0)
	        	{
	        		rate = ppCraftRate.getDouble("rate");
	        	}
	    		ratetype = ppCraftRate.getString("ratetype");
	        }
        }
        //Convert the rate into the base currency when the contract uses another currency
        if (!labTrans.isNull("laborcode")&& !labTrans.isNull("contractnum") &&!"MULTIPLIER".equalsIgnoreCase(ratetype)) {
			String sqlString = "orgid = :1 and contractnum = :2";
    		// The contract is matched by revision when the transaction has one; otherwise only an
    		// unrevised contract row matches.
    		if(!labTrans.isNull("revisionnum"))
    		{
    			sqlString += " and revisionnum = :3";
    		}
    		else
    		{
    			sqlString += " and revisionnum is null";
    		}
    		String contractCurrency = null;
    		SqlFormat sqf1 = new SqlFormat(sqlString);
    		sqf1.setObject(1, "CONTRACT", "orgid", labTrans.getString("orgid"));
    		sqf1.setObject(2, "CONTRACT", "contractnum", labTrans.getString("contractnum"));
    		sqf1.setInt(3, labTrans.getInt("revisionnum"));
    		MboRemote contract = (labTrans.getMboSet("$contract1", "CONTRACT",sqf1.format())).getMbo(0);
    		if(contract != null)
    		{
    			contractCurrency = contract.getString("currencycode");
    		}
    		
    		CurrencyServiceRemote currService = (CurrencyServiceRemote) MXServer.getMXServer().lookup("CURRENCY");
            String baseCurrency = currService.getBaseCurrency1(labTrans.getString("orgid"), labTrans.getUserInfo());
    		// Conversion uses the server's current date. Example: a contract rate of 20 with an
    		// exchange rate of 1.2 becomes 24 in the base currency. A missing contract or a
    		// contract already in the base currency leaves the rate unchanged.
    		if (contractCurrency != null && !contractCurrency.equals(baseCurrency))
    		{
    			double exchangeRate = currService.getCurrencyExchangeRate(labTrans.getUserInfo(), contractCurrency,baseCurrency,
    					MXServer.getMXServer().getDate(), labTrans.getString("orgid"));
    			rate = MXMath.multiply(exchangeRate, rate);
    		}
        }
		labTrans.setValue("premiumpayratetype", ratetype, NOACCESSCHECK);
		labTrans.setValue("premiumpayrate", rate, NOACCESSCHECK);
		
	}

	public MboSetRemote getList() throws MXException, RemoteException {
		// Premium pay codes are listed per craft, so the lookup refuses to open without one.
		if (getMboValue("craft").isNull()) {
			throw new MXApplicationException("labrep", "reqdcraft");
		}
		SqlFormat sqf = new SqlFormat(getMboValue().getMbo().getUserInfo(), "craft = :1 and orgid = :2 and premiumpaycode is not null");
		sqf.setObject(1, "PPCRAFTRATE", "CRAFT", getMboValue("craft")
				.getString());
		sqf
				.setObject(2, "PPCRAFTRATE", "ORGID", getMboValue("orgid")
						.getString());
		return getMboValue().getMbo().getMboSet("$PPCRAFTRATE",
				"PPCRAFTRATE", sqf.format());
	}
	
}
