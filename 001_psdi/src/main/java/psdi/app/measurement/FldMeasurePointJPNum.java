/*
 * Job plan field on measure points that picks its companion attributes: ULJPNUM pairs with ULPMNUM
 * and ULPRIORITY, and any other name pairs with LLPMNUM and LLPRIORITY.
 */
package psdi.app.measurement;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.util.MXException;

public class FldMeasurePointJPNum extends FldJPNum
{

	public FldMeasurePointJPNum(MboValue mbv) throws MXException
	{
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException
	{
		super.initValue();
		String attrName = getMboValue().getAttributeName();
		if (attrName.equalsIgnoreCase("ULJPNUM"))
		{
			attrOther = "ULPMNUM";
			priorityAttr = "ULPRIORITY";
		}
		else
		{
			attrOther = "LLPMNUM";
			priorityAttr = "LLPRIORITY";
		}

	}

}
