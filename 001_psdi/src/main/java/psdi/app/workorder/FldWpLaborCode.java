package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.app.labor.LaborCraftRate;
import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

/**
 * WO planning labor laborcode validation class. LABORCODE clears the craft
 * fields and sets the rate from the labor's default craft rate.
 */
public class FldWpLaborCode extends MAXTableDomain {

	public FldWpLaborCode(MboValue mbv) throws MXException {
		super(mbv);

		// Valid labor must be in this org, have a craft rate in this org, and have a status that
		// is a synonym of ACTIVE.
		setRelationship("labor",
				"orgid=:orgid and laborcode = :laborcode and :laborcode in (select laborcode from laborcraftrate where orgid = :orgid)  "
						+ "and status in (select value from synonymdomain where domainid='LABORSTATUS' and maxvalue='ACTIVE')");
		// Under the CREWWORKGROUP condition, the list is also limited to this record's crew work
		// group.
		addConditionalListWhere("CREWWORKGROUP", "1", "crewworkgroup=:crewworkgroup");
		setLookupKeyMapInOrder(new String[] { "orgid", "laborcode" }, new String[]{"orgid", "laborcode"});
	}

	public void validate() throws MXException, RemoteException {

		WPLabor mbo = (WPLabor) getMboValue().getMbo();
		super.validate();

		// Clean up craft related fields for new LABORCODE
		String[] readOnly = { "craft", "skilllevel", "vendor", "contractnum", "quantity" };
		// Clearing the labor code unlocks the craft fields. Setting it clears craft, skill level,
		// vendor and contract, sets quantity to 1, and locks them all.
		if (getMboValue().isNull()) {
			mbo.setFieldFlag(readOnly, MboConstants.READONLY, false);
		} else {
			// clear craft, skill level, vendor and contract, quantity is one
			mbo.setValueNull("craft", 11L);
			mbo.setValueNull("skilllevel", 11L);
			mbo.setValueNull("vendor", 11L);
			mbo.setValueNull("contractnum", 11L);
			mbo.setValue("quantity", 1, NOACCESSCHECK);

			mbo.setFieldFlag(readOnly, MboConstants.READONLY, true);
		}
	}

	public void action() throws MXException, RemoteException {
		WPLabor mbo = (WPLabor) getMboValue().getMbo();
		// Assignments take the new labor code before the rate is recalculated.
		mbo.updateAssignments("laborcode", getMboValue().getString());//update the assignments with the new laborcode
		
		LaborCraftRate laborCraftRate = (LaborCraftRate) mbo.getLCRWithDefaultCraft();
		// Reset the ratehaschanged attribute
		getMboValue("RateHasChanged").setValue(false, 11L);

		if (laborCraftRate != null) {
			// OUTSIDE is set based on whether the labor craft rate has a vendor or not
			getMboValue("outside").setValue(laborCraftRate.getString("vendor").length() > 0, 3L);

			// for UI entry, or when the display rate has not been touched,
			// we will overwrite the rate with the laborcraftrate table rate
			if (mbo.getUserInfo().isInteractive() || !getMboValue("displayrate").isModified()) {
				getMboValue("displayrate").setValue(laborCraftRate.getStandardRate(), NOACCESSCHECK);
				getMboValue("rate").setValue(laborCraftRate.getStandardRate(), 3L);
			}
		} else {
			// With no default craft rate, both rates fall back to zero.
			getMboValue("displayrate").setValue(0.0d, 11L);
			getMboValue("rate").setValue(0.0d, 11L);
		}

		// AMCREW and AMCREWTYPE are locked while a labor code is set, and unlocked when it is
		// cleared.
		boolean readonly = true;
		if (getMboValue().isNull()) {
			readonly = false;
		}

		mbo.setFieldFlag("AMCREW", MboConstants.READONLY, readonly);
		mbo.setFieldFlag("AMCREWTYPE", MboConstants.READONLY, readonly);

	}

	/** Returns the active labor with craft rates in this organization **/
	public MboSetRemote getList() throws MXException, RemoteException {
		Mbo wpLabor = getMboValue().getMbo();
		// A zombie record gets the plain LABOR relationship set, without the org and status
		// filter.
		if (wpLabor.isZombie())
			return wpLabor.getMboSet("$ZOMBIE_LABOR", "LABOR");
		// build the where clause for the labor lookup
		SqlFormat sqlf = new SqlFormat(wpLabor.getUserInfo(), "laborcode in (select laborcode from laborcraftrate "
				+ "where orgid = :1) and orgid = :2 and status in (select value from synonymdomain "
				+ "where domainid='LABORSTATUS' and maxvalue='ACTIVE')");
		// The same orgid is bound for both the craft rate subquery and the labor row.
		sqlf.setObject(1, "LABORCRAFTRATE", "ORGID", wpLabor.getString("orgid"));
		sqlf.setObject(2, "LABOR", "ORGID", wpLabor.getString("orgid"));
		return wpLabor.getMboSet("$LOOKUPLABOR", "LABOR", sqlf.format());
	}

}
