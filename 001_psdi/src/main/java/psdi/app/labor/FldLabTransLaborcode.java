/*
 * Handles the labor code on a labor transaction. The checks depend on the LABTRNALLOWANYCRFT
 * setting. Most craft-rate work is delegated to a FldCommonLaborCraftRate helper that wraps the
 * same value. action resolves the labor or craft rate, then updates vendor, outside flag, pay
 * rate, GL accounts and actuals in a fixed order. It also records the prev* fields that the next
 * change compares against. validate and getList use the same helper, and setValueFromLookup clears
 * dependent fields before a lookup result is applied.
 */
package psdi.app.labor;

import java.rmi.RemoteException;

import psdi.app.common.FldCommonLaborCraftRate;
import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.security.UserInfo;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class FldLabTransLaborcode extends MAXTableDomain {

	/**
	 * Helper built on this field's MboValue. It supplies the craft-rate SQL, action, validate and
	 * list used below.
	 */
	FldCommonLaborCraftRate fldlcrs = null;

	public FldLabTransLaborcode(MboValue mbv)
			throws MXException, RemoteException {
		super(mbv);
		setRelationship("laborcraftrate", "");
		fldlcrs = new FldCommonLaborCraftRate(mbv, true);
	}

	public void action() throws MXException, RemoteException {
		MboValue mboLaborcode = getMboValue();
		LabTrans labTrans = (LabTrans) getMboValue().getMbo();
		// The setting is read for the transaction's own org or site. When true, a labor code with
		// no matching labor craft rate is accepted and filled from the LABOR record.
		boolean allowAnyCraft = labTrans
				.getMboServer()
				.getMaxVar()
				.getBoolean("LABTRNALLOWANYCRFT",
						labTrans.getOrgSiteForMaxvar("LABTRNALLOWANYCRFT"));
		if (mboLaborcode.isNull()) {
			return;
		}
		// Searches LABORCRAFTRATE using only the fields the user has entered; the first row, if
		// any, decides the branch below.
		MboSetRemote lcrsSet = labTrans.getMboSet("$LABORCRAFTRATE",
				"LABORCRAFTRATE", fldlcrs.getSqlForEnteredFields().format());
		MboRemote lcrs = lcrsSet.getMbo(0);

		// Example: with the setting on and no craft-rate row, the table domain copies from the
		// relationship and lcrs becomes the first LABOR row. With a row, or with the setting off,
		// the helper fills the craft-rate fields.
		if (allowAnyCraft) {
			if (lcrs == null) {
				super.action();
				lcrs = labTrans.getMboSet("LABOR").getMbo(0);
			} else {
				fldlcrs.action();
			}
		} else {
			fldlcrs.action();
		}

		labTrans.setContractRevision();

		lcrsSet.close();
		// If neither a craft rate nor a labor record was found, the vendor, rate and account
		// updates below are skipped.
		if (lcrs == null) {
			return;
		}
		labTrans.validateVendor();
		String vendorSaved;
		// When the labor code differs from its previous value and a non-outside vendor is present,
		// the vendor is nulled and set again. This makes the vendor's own field logic run against
		// the new labor.
		if (!mboLaborcode.getPreviousValue().asString().equalsIgnoreCase(
				labTrans.getString("laborcode"))
				&& !getMboValue("vendor").isNull()
				&& !getMboValue("outside").getBoolean()) {
			vendorSaved = labTrans.getString("vendor");
			labTrans.setValueNull("vendor", 11L);
			labTrans.setValue("vendor", vendorSaved, 3L);
		}

		// Outside follows the vendor: no vendor means inside labor. A vendor sets outside to true
		// with different access flags for interactive and non-interactive users.
		if (getMboValue("vendor").isNull()) {
			getMboValue("outside").setValue(false, NOACCESSCHECK);
		} else {
			UserInfo userInfo = getMboValue().getMbo().getUserInfo();
			if (!userInfo.isInteractive()) {
				getMboValue("outside").setValue(true, 11L);
			} else {
				getMboValue("outside").setValue(true, NOACCESSCHECK);
			}
		}
		// Pay rate is recalculated before the GL accounts and actuals, which come after it and may
		// use it.
		labTrans.setValue("payrate", labTrans.getPayRate(), NOACCESSCHECK);
		labTrans.setGLDebitAcct();
		labTrans.setGLCreditAcct();
		labTrans.updateActualLabwithRegularHrs();
		labTrans.updateActualLabwithPremiumHrs();
		boolean laborChanged = false;
		if (!getMboValue().getString().equals(labTrans.prevLabor)) {
			laborChanged = true;
		}
		// Line cost is recomputed only when the labor really changed and the previous line cost
		// was nonzero and is still unchanged.
		if (laborChanged && labTrans.prevLinecost != 0
				&& labTrans.prevLinecost == labTrans.getDouble("linecost")) {
			labTrans.updateActualLabCost();
		}
		// These snapshots are the baseline that the next call of action compares against.
		labTrans.prevApproved = labTrans.getBoolean("genapprservreceipt");
		labTrans.prevRegularHrs = labTrans.getDouble("regularhrs");
		labTrans.prevPremiumHrs = labTrans.getDouble("premiumpayhours");
		labTrans.prevLabor = getMboValue().getString();

	}

	public void validate() throws MXException, RemoteException {
		LabTrans labTrans = (LabTrans) getMboValue().getMbo();
		boolean	allowAnyCraft = labTrans
				.getMboServer()
				.getMaxVar()
				.getBoolean("LABTRNALLOWANYCRFT",
						labTrans.getOrgSiteForMaxvar("LABTRNALLOWANYCRFT"));
		if (!getMboValue().isNull()) {
			// A non-empty labor code must resolve through the LABOR relationship; otherwise
			// invalidlaborcode is raised with the entered code.
			MboSetRemote labSet = labTrans.getMboSet("LABOR");
			if (labSet.isEmpty()) {
				String param[] = {getMboValue().getString()};
				throw new MXApplicationException("labrep", "invalidlaborcode",
						param);
			}
		}
		// Without the any-craft setting, the helper's validation must pass, and any failure it
		// throws is reported as a single craftmismatch error.
		if (!allowAnyCraft) {
			try {
				fldlcrs.validate();
			} catch (MXException ex) {
				throw new MXApplicationException("labrep", "craftmismatch");
			}
		} else {
			// With the setting on, the table domain validation runs with all its mapped attributes
			// made nullable.
			super.setAllAttrsNullable();
			super.validate();
		}

	}

	public MboSetRemote getList() throws MXException, RemoteException {
		// Maps the five lookup attributes one-to-one, in this order, onto the transaction's fields
		// of the same names.
		setLookupKeyMapInOrder(new String[] { "contractnum", "vendor",
				"skilllevel", "craft", "laborcode" }, new String[] { "contractnum",
				"vendor", "skilllevel", "craft", "laborcode" });
		MboSetRemote mboSet = fldlcrs.getList();
		MboRemote owner = getMboValue().getMbo().getOwner();
        // Same contract filter as the craft lookup: only craft rates without a contract or with a
        // contract whose historyflag is 0.
        if (owner != null && owner.isBasedOn("LabTransEnterBy")) {
            String where = (mboSet.getWhere() != null)?(mboSet.getWhere() + " and "):"";
            mboSet.setWhere(where + "(exists (select 1 from contract c where c.contractnum=laborcraftrate.contractnum and historyflag=0)"
                 +" or laborcraftrate.contractnum is null)");
            mboSet.reset();
        }
		return mboSet;
	}

	public void setValueFromLookup(MboRemote sourceMbo) throws MXException,
			RemoteException {

		if (sourceMbo.isBasedOn("LABORCRAFTRATE")
				|| sourceMbo.isBasedOn("LABOR")) {
			LabTrans labTrans = (LabTrans) getMboValue().getMbo();
			// A lookup row with a different labor code first nulls the current one (case is
			// ignored). clearFields then runs before the inherited code copies the selected
			// values.
			if (!sourceMbo.getString("laborcode").equalsIgnoreCase(
					labTrans.getString("laborcode"))) {
				labTrans.setValueNull("laborcode", 11L);
			}
			labTrans.clearFields();
		}

		super.setValueFromLookup(sourceMbo);
	}

}
