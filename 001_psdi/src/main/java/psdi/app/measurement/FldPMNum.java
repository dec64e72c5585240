/*
 * PM number field that limits choices to active PMs for the record's asset or location and site,
 * and copies the chosen PM's priority. setTheCriteria rebuilds the list criteria from current
 * values and runs in the constructor, validate and getList, so edits to assetnum or location take
 * effect. initValue sets the attribute names and the priority query that action uses, and
 * subclasses override them.
 */
package psdi.app.measurement;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class FldPMNum extends psdi.app.pm.FldPMNum
{
	public String attrOther = null;
	public String priorityAttr = null;
	public String prioritySQL = null;

	public FldPMNum(MboValue mbv) throws MXException, RemoteException
	{
		super(mbv);
		setTheCriteria();

	}

	public void initValue() throws MXException, RemoteException
	{
		attrOther = "JPNUM";
		priorityAttr = "PRIORITY";
		prioritySQL = "pmnum = :pmnum and siteid = :siteid";
	}

	public void validate() throws MXException, RemoteException
	{
		if (getMboValue().isNull())
		{

		  return;
		}
		setTheCriteria();
		// A non-blank PM requires an asset or a location before the list check runs.
		if (getMboValue("assetnum").isNull() && getMboValue("location").isNull()) {
         throw new MXApplicationException("measurement", "AssetOrLocRequired");
        }
		MboSetRemote pmSet = getMboSet();
		// An empty criteria set means the value is not an active PM for that asset or location;
		// the message depends on which of the two is set, with the asset taking precedence.
		if (pmSet.isEmpty())
		{
		  String pmNum = getMboValue().getString();
		  String assetOrLoc = "";
		  String err = "";
		  if (!getMboValue("assetnum").isNull()) {
		    assetOrLoc = getMboValue("assetnum").getString();
		    err = "BadPMforMeasurePoint";
		  } else if (!getMboValue("location").isNull()) {
		    assetOrLoc = getMboValue("location").getString();
		    err = "BadLocPMforMeasurePoint";
		  }
		  Object[] params = {pmNum, assetOrLoc};
		  throw new MXApplicationException("measurement", err, params);
		}
	}

	public void action() throws MXException, RemoteException
	{
		if (getMboValue().isNull())
		{
			if (getMboValue(attrOther).isNull() && priorityAttr != null)
			{
				// Clearing both the PM and the job plan clears the priority with flag 11L, as
				// FldJPNum does.
				getMboValue(priorityAttr).setValueNull(11L);
			}
			return;
		}
		else
		{
			if (!getMboValue().isNull())
			{
				SqlFormat pm = new SqlFormat(getMboValue().getMbo(), prioritySQL);
				MboSetRemote pmSet = getMboValue().getMbo().getMboSet("$PMForPriorityInfo",
						"PM", pm.format());
				pmSet.reset();
				// Only the first PM row found by prioritySQL supplies the priority.
				MboRemote pmr = pmSet.getMbo(0);
				if (priorityAttr != null)
				{
					if (!pmr.isNull("priority"))
					{
						getMboValue(priorityAttr).setValue(pmr.getDouble("priority"),
								NOACCESSCHECK);
					}
					else
					{
						getMboValue(priorityAttr).setValueNull(NOACCESSCHECK);
					}
				}
			}

			// Clears the job plan attribute so that a PM and a job plan are not both set.
			getMboValue(attrOther).setValueNull(NOACCESSCHECK);
		}
	}

	public void setTheCriteria() throws MXException, RemoteException
	{
		String assetLocWhere = null;
		if (!getMboValue("assetnum").isNull()) {
      assetLocWhere = "assetnum = :assetnum and siteid = :siteid";
    } else if (!getMboValue("location").isNull()) {
      assetLocWhere = "location = :location and siteid = :siteid";
    }

		String activePMStatus = "status in (" + getTranslator().toExternalList("PMSTATUS", "ACTIVE") + " )";
		// The status clause is always present, so an asset gives "assetnum = :assetnum and siteid
		// = :siteid and status in (...)", and with neither asset nor location only the status
		// clause remains.
		if (assetLocWhere != null) {assetLocWhere += " and " + activePMStatus;} else {assetLocWhere = activePMStatus;}

		if (assetLocWhere != null) {
		  setListCriteria(assetLocWhere);
		}
	}

	public MboSetRemote getList() throws MXException, RemoteException
	{
		setTheCriteria();
		return super.getList();
	}

}
