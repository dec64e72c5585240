package psdi.app.inspection;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMbo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Inspection form, one row per revision of a form number, with its own status list. One revision of a
 * form is active at a time.
 */
public class InspectionForm extends StatefulMbo implements InspectionFormRemote {

	public InspectionForm(MboSet ms) throws RemoteException {
		super(ms);
	}

	public String getStatusListName() {
		return "INSPFORMSTATUS";
	}

	/**
	 * Moves the form to a status of INSPFORMSTATUS. Activating a revision makes the active revision of the
	 * same form inactive.
	 */
	public void changeFormStatus(String status) throws MXException, RemoteException {
		String internalStatus = getTranslator().toInternalString(getStatusListName(), status);
		if (internalStatus == null) {
			throw new MXApplicationException("inspection", "invalidformstatus", new Object[] { status });
		}
		changeStatus(status, MXServer.getMXServer().getDate(), "", NOACCESSCHECK);
		if (internalStatus.equals("ACTIVE")) {
			MboSetRemote active = revisions("revision != :3 and status in (select value from synonymdomain where domainid = 'INSPFORMSTATUS' and maxvalue = 'ACTIVE')");
			String inactive = getTranslator().toExternalDefaultValue(getStatusListName(), "INACTIVE");
			for (int i = 0; active.getMbo(i) != null; i++) {
				((InspectionForm) active.getMbo(i)).changeStatus(inactive, MXServer.getMXServer().getDate(), "", NOACCESSCHECK);
			}
		}
	}

	/**
	 * Adds the next revision of this form to its set: the form's values, revision one above the highest one
	 * of the form number, status DRAFT, not audio guided.
	 */
	public MboRemote initRevision() throws MXException, RemoteException {
		MboSetRemote all = revisions("revision >= :3");
		int revision = getInt("REVISION");
		for (int i = 0; all.getMbo(i) != null; i++) {
			revision = Math.max(revision, all.getMbo(i).getInt("REVISION"));
		}
		MboRemote newRevision = getThisMboSet().add();
		for (MboValueInfo info : (Iterable<MboValueInfo>) getMboSetInfo()::getAttributes) {
			String attr = info.getAttributeName();
			if (!attr.equals(getMboSetInfo().getUniqueIDName()) && !isNull(attr)) {
				newRevision.setValue(attr, getMboValue(attr).getObject(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			}
		}
		newRevision.setValue("REVISION", revision + 1, NOACCESSCHECK);
		newRevision.setValue("STATUS", getTranslator().toExternalDefaultValue(getStatusListName(), "DRAFT"), NOACCESSCHECK);
		newRevision.setValue("AUDIOGUIDED", false, NOACCESSCHECK);
		return newRevision;
	}

	/** The other revisions of this form number that match the condition (:3 is this revision). */
	private MboSetRemote revisions(String condition) throws MXException, RemoteException {
		SqlFormat sqf = new SqlFormat("inspformnum = :1 and orgid = :2 and " + condition);
		sqf.setObject(1, "INSPECTIONFORM", "INSPFORMNUM", getString("INSPFORMNUM"));
		sqf.setObject(2, "INSPECTIONFORM", "ORGID", getString("ORGID"));
		sqf.setObject(3, "INSPECTIONFORM", "REVISION", getString("REVISION"));
		return getMboSet("$REVISIONS", "INSPECTIONFORM", sqf.format());
	}
}
