package psdi.app.po;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * A flag record for a budget transaction.
 * 
 * updateFlag() adds an amount to the transaction amount and
 * records the transaction rowstamp.
 *
 */
public interface BudgetFlagRemote extends MboRemote
{
	/**
	 * These attribute names correspond to the column names in the table
	 */
	public static final String TRANSACTIONOBJECT = "TRANSACTIONOBJECT";
	public static final String TRANSACTIONID = "TRANSACTIONID";
	public static final String TRANSACTIONROWSTAMP = "TRANSACTIONROWSTAMP";
	public static final String TRANSACTIONAMOUNT = "TRANSACTIONAMOUNT";
	public static final String BUDGETRULEID = "BUDGETRULEID";
	public static final String BUDGETLINEID = "BUDGETLINEID";
	/**
	 * BUDGETID holds the owning budget's unique ID and is set when the flag is added.
	 */
	public static final String BUDGETID = "BUDGETID";
	
	public String getTransactionObject() throws RemoteException, MXException;
	
	public long getTransactionId() throws RemoteException, MXException;
	
	public String getTransactionRowstamp() throws RemoteException, MXException;
	
	public long getRuleId() throws RemoteException, MXException;

	public long getBudgetLineId() throws RemoteException, MXException;

	public double getTransactionAmount() throws RemoteException, MXException;

	/**
	 * Adds amount to TRANSACTIONAMOUNT instead of replacing it, and overwrites TRANSACTIONROWSTAMP
	 * with the given rowstamp, which is packed into a number on one database platform.
	 */
	public void updateFlag(double amount, String rowstamp) throws RemoteException, MXException;
}
