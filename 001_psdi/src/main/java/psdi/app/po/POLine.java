package psdi.app.po;

import java.rmi.RemoteException;

import psdi.app.common.purchasing.PurchasingLineMbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * A purchase order line. Receipts of service lines are SERVRECTRANS rows, of other lines
 * MATRECTRANS rows.
 */
@SuppressWarnings("serial")
public class POLine extends PurchasingLineMbo implements POLineRemote
{
	public POLine(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	private boolean isService() throws RemoteException, MXException
	{
		String lineType = getTranslator().toInternalString("LINETYPE", getString("LINETYPE"));
		return lineType.equals("SERVICE") || lineType.equals("STDSERVICE");
	}

	public boolean doPOLineReceiptsExist() throws RemoteException, MXException
	{
		return !getMboSet(isService() ? "SERVRECTRANS" : "MATRECTRANS").isEmpty();
	}

	/**
	 * RECEIPTSCOMPLETE: the received quantity reaches the ordered one (in issue units), or, with
	 * no quantity, the received cost reaches the line cost.
	 */
	public void receiptComplete() throws RemoteException, MXException
	{
		boolean complete = isNull("ORDERQTY")
				? getDouble("RECEIVEDTOTALCOST") >= getDouble("LINECOST")
				: getDouble("RECEIVEDQTY") >= getDouble("ORDERQTY") * getDouble("CONVERSION");
		setValue("RECEIPTSCOMPLETE", complete, 11L);
	}
}
