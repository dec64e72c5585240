/*
 * PM field on measure points that retargets the parent's attributes: ULPMNUM uses ULJPNUM,
 * ULPRIORITY and a query on :ulpmnum, and any other name uses the LL counterparts and :llpmnum,
 * each also matching siteid.
 */
package psdi.app.measurement;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.util.MXException;

public class FldMeasurePointPMNum extends FldPMNum
{

	public FldMeasurePointPMNum(MboValue mbv) throws MXException,
			RemoteException
	{
		super(mbv);

	}

	public void initValue() throws MXException, RemoteException
	{
		super.initValue();
		String attrName = getMboValue().getAttributeName();
		if (attrName.equalsIgnoreCase("ULPMNUM"))
		{
			attrOther = "ULJPNUM";
			priorityAttr = "ULPRIORITY";
			prioritySQL = "pmnum = :ulpmnum and siteid = :siteid";
		}
		else
		{
			attrOther = "LLJPNUM";
			priorityAttr = "LLPRIORITY";
			prioritySQL = "pmnum = :llpmnum and siteid = :siteid";
		}

	}
}
