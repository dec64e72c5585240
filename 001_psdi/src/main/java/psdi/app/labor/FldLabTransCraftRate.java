package psdi.app.labor;

import java.rmi.RemoteException;

import psdi.app.common.FldCommonLaborCraftRate;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Field class of a labor transaction's attribute that names its labor craft rate. Once the rate is
 * matched, the contract revision and the pay rate follow it.
 */
public class FldLabTransCraftRate extends FldCommonLaborCraftRate
{
	public FldLabTransCraftRate(MboValue mbv) throws MXException, RemoteException
	{
		super(mbv, false);
	}

	public void action() throws MXException, RemoteException
	{
		super.action();
		if (getMboValue().isNull())
			return;
		LabTrans labTrans = (LabTrans) getMboValue().getMbo();
		labTrans.setContractRevision();
		labTrans.setValue("payrate", labTrans.getPayRate(), NOACCESSCHECK);
	}
}
