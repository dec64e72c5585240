package psdi.app.po;

import java.rmi.RemoteException;

import psdi.app.common.purchasing.PurchasingMbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * A purchase order. Its STATUS is a POSTATUS value; RECEIPTS tells how far its lines are received.
 */
@SuppressWarnings("serial")
public class PO extends PurchasingMbo implements PORemote
{
	public PO(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	public String getInternalStatus() throws RemoteException, MXException
	{
		return getTranslator().toInternalString("POSTATUS", getString("STATUS"));
	}

	/**
	 * Which cost service receipts are valued at: LOADEDCOST when property
	 * mxe.app.po.servicereceiptcost says so, else LINECOST.
	 */
	public String useLineOrLoadedCost() throws RemoteException, MXException
	{
		String cost = MXServer.getMXServer().getProperty("mxe.app.po.servicereceiptcost");
		return "LOADEDCOST".equalsIgnoreCase(cost) ? "LOADEDCOST" : "LINECOST";
	}

	/**
	 * RECEIPTS becomes COMPLETE when every line is complete, NONE when no line has received
	 * anything, else PARTIAL. The given line is taken as it is now.
	 */
	public void determineReceiptStatus(POLineRemote poLine) throws RemoteException, MXException
	{
		boolean allComplete = poLine.getBoolean("RECEIPTSCOMPLETE");
		boolean anyReceived = poLine.getDouble("RECEIVEDQTY") != 0 || poLine.getDouble("RECEIVEDTOTALCOST") != 0;
		MboSetRemote lines = getMboSet("POLINE");
		MboRemote line;
		for (int i = 0; (line = lines.getMbo(i)) != null; i++)
		{
			if (line.getInt("POLINENUM") == poLine.getInt("POLINENUM"))
				continue;
			allComplete &= line.getBoolean("RECEIPTSCOMPLETE");
			anyReceived |= line.getDouble("RECEIVEDQTY") != 0 || line.getDouble("RECEIVEDTOTALCOST") != 0;
		}
		setValue("RECEIPTS", allComplete ? "COMPLETE" : anyReceived ? "PARTIAL" : "NONE", 11L);
	}
}
