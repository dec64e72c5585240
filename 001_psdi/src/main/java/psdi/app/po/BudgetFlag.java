package psdi.app.po;

import java.rmi.RemoteException;
import java.util.StringTokenizer;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * One flag record of a budget transaction. It accumulates the amount and stores the transaction
 * rowstamp.
 */
@SuppressWarnings("serial")
public class BudgetFlag extends Mbo implements BudgetFlagRemote
{
	public BudgetFlag(MboSet ms) throws RemoteException
	{
		super(ms);
	}


	/**
	 * Init the default values
	 */
	public void add() throws MXException, RemoteException
	{
		super.add();
		// BUDGETID takes the owner's unique ID, so a flag must be added under its budget.
		setValue("BUDGETID", this.getOwner().getUniqueIDValue());
	}
	
	/**
	 * Get TRANSACTIONOBJECT.
	 * 
	 * @return the transaction object or an attribute name of this MBO instance
	 */
	public String getTransactionObject() throws RemoteException, MXException
	{
		return this.getString("TRANSACTIONOBJECT");
	}

	/**
	 * Get TRANSACTIONID.
	 * 
	 * @return the transaction id or an attribute name of this MBO instance
	 */
	public long getTransactionId() throws RemoteException, MXException
	{
		return this.getLong("TRANSACTIONID");
	}

	/**
	 * Get TRANSACTIONROWSTAMP.
	 * 
	 * @return the transaction rowstamp or an attribute name of this MBO instance
	 */
	public String getTransactionRowstamp() throws RemoteException, MXException
	{
		return this.getString("TRANSACTIONROWSTAMP");
	}

	/**
	 * Get BUDGETRULEID.
	 * 
	 * @return the budgetrule id or an attribute name of this MBO instance
	 */
	public long getRuleId() throws RemoteException, MXException
	{
		return this.getLong("BUDGETRULEID");
	}
	
	/**
	 * Get BUDGETLINEID.
	 * 
	 * @return the budget line id or an attribute name of this MBO instance
	 */
	public long getBudgetLineId() throws RemoteException, MXException
	{
		return this.getLong("BUDGETLINEID");
	}

	/**
	 * Get TRANSACTIONAMOUNT.
	 * 
	 * @return the transaction amount or an attribute name of this MBO instance
	 */
	public double getTransactionAmount() throws RemoteException, MXException
	{
		return this.getDouble("TRANSACTIONAMOUNT");
	}
	
	
	public void updateFlag(double amount, String rowstamp) throws RemoteException, MXException
	{
		// Amounts accumulate, e.g. 100 followed by updateFlag(25, ...) leaves 125.
		double previousValue = this.getDouble("TRANSACTIONAMOUNT");
		setValue("TRANSACTIONAMOUNT", previousValue+amount);
		
		// On DB platform 2 the rowstamp text is packed into an int. On other platforms it is
		// stored as given. A null rowstamp fails at startsWith.
		if(MXServer.getMXServer().getDBPlatform() == 2)
		{
			// convert rowstamp to number
			if(rowstamp.startsWith("["))
			{
				// remove bracket from start of string,
				rowstamp = rowstamp.substring(1);
			}
			// and from end
			if(rowstamp.endsWith("]")) {
				rowstamp = rowstamp.substring(0, rowstamp.length() - 1);
			}
			// Tokens are split on whitespace, each kept to its low 8 bits and shifted in: "[0 0 1
			// -1]" gives 1*256 + 255 = 511. After four tokens the earliest bytes are shifted out
			// of the int, and a non-numeric token throws NumberFormatException.
			StringTokenizer st = new StringTokenizer(rowstamp);
			
			int res = 0;
			while(st.hasMoreTokens())
			{
				String token = st.nextToken();
				int val = Integer.parseInt(token);
				res <<= 8;
				res += val & 0xFF;
			}
			setValue("TRANSACTIONROWSTAMP", res);
		}
		else
			setValue("TRANSACTIONROWSTAMP", rowstamp);
	}
}
