/*
 * Job plan number field that, once set, copies the matching job plan's priority into a priority
 * attribute and clears a companion PM attribute. initValue sets the attribute names and the job
 * plan query; subclasses override the names after calling it, and action reads them. getList
 * offers only active job plans when the owning record is a zombie.
 */
package psdi.app.measurement;

import java.rmi.RemoteException;

import psdi.app.jobplan.FldJpnum;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class FldJPNum extends FldJpnum
{
	public String attrOther = null;
	public String priorityAttr = null;
	public String prioritySQL = null;

	public FldJPNum(MboValue mbv) throws MXException
	{
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException
	{
		String attrName = getMboValue().getAttributeName();
		attrOther = "PMNUM";
		priorityAttr = "PRIORITY";
		// Matches this field's value against site-level, org-level or global plans; on attribute
		// ULJPNUM the bind reads :ULJPNUM.
		prioritySQL = "jpnum = :" + attrName	+ " and ((siteid = :siteid and orgid = :orgid) or (siteid is null and orgid = :orgid) or (siteid is null and orgid is null))";

		String target[] = { getMboValue().getAttributeName() };
		String source[] = { "jpnum" };
		setLookupKeyMapInOrder(target, source);

	}

	public void action() throws MXException, RemoteException
	{
		if (getMboValue().isNull())
		{
			if (getMboValue(attrOther).isNull() && priorityAttr != null)
			{
				// When both the job plan and the PM are blank, the priority is cleared with flag
				// 11L.
				getMboValue(priorityAttr).setValueNull(11L);
			}
			return;
		}
		SqlFormat jp = new SqlFormat(getMboValue().getMbo(), prioritySQL);
		MboSetRemote jpSet = getMboValue().getMbo().getMboSet("$JPForPriorityInfo", "jobplan", jp.format());
		jpSet.reset();
		// Only the first match is used; with none, the priority is left as is, but the PM is still
		// cleared.
		MboRemote jpr = jpSet.getMbo(0);
		if (null != jpr && priorityAttr != null)
		{
			if (!jpr.isNull("priority"))
			{
				getMboValue(priorityAttr).setValue(jpr.getDouble("priority"), NOACCESSCHECK);
			}
			else
			{
				getMboValue(priorityAttr).setValueNull(NOACCESSCHECK);
			}
		}
		getMboValue(attrOther).setValueNull(NOACCESSCHECK);
	}

	public MboSetRemote getList() throws MXException, RemoteException
	{
		Mbo mbo = getMboValue().getMbo();

		if (mbo.isZombie())
		{
			String theWhere = "status in (" + getTranslator().toExternalList("JOBPLANSTATUS", "ACTIVE") + " )";
			return mbo.getMboSet("$ActiveJobPlans", "JOBPLAN", theWhere);
		}

		return super.getList();
	}
}
