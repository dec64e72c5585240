/*
 * Handles the labor code on a labor craft rate. It accepts only labor in the same organization,
 * and the list offers only labor whose status maps to ACTIVE. Entering a code makes the first
 * craft record the default craft, locks that flag, marks other records non-default, and refreshes
 * the GL information.
 */
package psdi.app.labor;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class FldLaborCraftRateLaborcode extends MAXTableDomain {
	public FldLaborCraftRateLaborcode(MboValue mbv) throws MXException {
		super(mbv);
		setRelationship(
			"labor",
			"laborcode=:laborcode and orgid=:orgid");
		setListCriteria("orgid=:orgid and status in (select value from synonymdomain where maxvalue='ACTIVE' "+" and domainid='LABORSTATUS')");
		setErrorMessage("labor","LaborNotExist");
	}

	public void action() throws MXException, RemoteException {

		if (getMboValue().isNull()) {
			return;
		}
		LaborCraftRate lcr = (LaborCraftRate) getMboValue().getMbo();
		// The first record becomes the default and its flag is made read-only. Any later record is
		// set non-default.
		if (lcr.isFirstRecord()) {
			lcr.makeOtherNotDefault();
			getMboValue("defaultcraft").setValue(true, 11L);
			getMboValue("defaultcraft").setFlag(READONLY, true);

		} else {
			getMboValue("defaultcraft").setValue(
				false,
				11L);
		}
		lcr.updateGLInfo();
	}

	public MboSetRemote getList() throws MXException, RemoteException {
		MboRemote m = getMboValue().getMbo();
		// A zombie record gets a plain LABOR relationship set without the usual list criteria.
		if (m.isZombie()) {
			return m.getMboSet("$ZOMBIE_LABOR", "LABOR");
		} else {
			return super.getList();
		}
	}


}
