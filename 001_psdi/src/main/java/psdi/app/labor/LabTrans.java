package psdi.app.labor;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * A labor transaction: hours of a labor in a craft at a labor craft rate, charged to the work order
 * REFWO. Approved transactions (GENAPPRSERVRECEIPT) count in the work order's actual labor hours and
 * cost. The prev* fields hold the values last counted.
 */
@SuppressWarnings("serial")
public class LabTrans extends Mbo
{
	String prevLabor;
	double prevLinecost;
	boolean prevApproved;
	double prevRegularHrs;
	double prevPremiumHrs;

	public LabTrans(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	public void init() throws MXException
	{
		try
		{
			prevLabor = getString("laborcode");
			prevLinecost = getDouble("linecost");
			prevApproved = getBoolean("genapprservreceipt");
			prevRegularHrs = getDouble("regularhrs");
			prevPremiumHrs = getDouble("premiumpayhours");
		}
		catch (RemoteException e)
		{
			throw new MXApplicationException("system", "remote", new Object[] { e.getMessage() });
		}
	}

	/** The labor settings are kept per org. */
	public String getOrgSiteForMaxvar(String varName) throws MXException, RemoteException
	{
		return getString("orgid");
	}

	private MboRemote first(String name, String objectName, String where) throws MXException, RemoteException
	{
		return getMboSet(name, objectName, new SqlFormat(this, where).format()).getMbo(0);
	}

	/** The labor craft rate that the transaction's labor, craft, skill level, vendor and contract name. */
	private MboRemote laborCraftRate() throws MXException, RemoteException
	{
		return first("$LABTRANSRATE", "LABORCRAFTRATE", "laborcode=:laborcode and craft=:craft and orgid=:orgid"
				+ " and skilllevel is not distinct from :skilllevel and vendor is not distinct from :vendor"
				+ " and contractnum is not distinct from :contractnum");
	}

	/** REVISIONNUM: the current (not history) revision of the contract, none without a contract. */
	public void setContractRevision() throws MXException, RemoteException
	{
		MboRemote contract = isNull("contractnum") ? null
				: first("$CONTRACTREV", "CONTRACT", "contractnum=:contractnum and orgid=:orgid and historyflag=0");
		if (contract == null)
			setValueNull("revisionnum", 11L);
		else
			setValue("revisionnum", contract.getInt("revisionnum"), 11L);
	}

	/** A vendor on the transaction must be one that the labor works for at one of its rates. */
	public void validateVendor() throws MXException, RemoteException
	{
		if (!isNull("vendor") && first("$LABORVENDOR", "LABORCRAFTRATE", "laborcode=:laborcode and orgid=:orgid and vendor=:vendor") == null)
			throw new MXApplicationException("labrep", "invalidvendor", new Object[] { getString("vendor"), getString("laborcode") });
	}

	/** The rate of the transaction's labor craft rate; 0 when there is none. */
	public double getPayRate() throws MXException, RemoteException
	{
		MboRemote rate = laborCraftRate();
		return rate == null ? 0.0 : rate.getDouble("rate");
	}

	/** GLDEBITACCT: the GL account of the work order charged. */
	public void setGLDebitAcct() throws MXException, RemoteException
	{
		MboRemote wo = workOrder();
		if (wo != null && !wo.isNull("glaccount"))
			setValue("gldebitacct", wo.getString("glaccount"), 11L);
	}

	/** GLCREDITACCT: the control account of the labor craft rate, else of the labor. */
	public void setGLCreditAcct() throws MXException, RemoteException
	{
		MboRemote rate = laborCraftRate();
		String account = rate == null || rate.isNull("controlacc") ? getString("LABOR.controlacc") : rate.getString("controlacc");
		if (!account.isEmpty())
			setValue("glcreditacct", account, 11L);
	}

	private MboRemote workOrder() throws MXException, RemoteException
	{
		return isNull("refwo") ? null : first("$LABTRANSWO", "WORKORDER", "wonum=:refwo and siteid=:siteid");
	}

	/** Adds to the work order's actual the change of a value counted (counted only when approved). */
	private void addToActual(String actual, double value, double prevValue) throws MXException, RemoteException
	{
		MboRemote wo = workOrder();
		double change = (getBoolean("genapprservreceipt") ? value : 0) - (prevApproved ? prevValue : 0);
		if (wo != null && change != 0)
			wo.setValue(actual, wo.getDouble(actual) + change, 11L);
	}

	public void updateActualLabwithRegularHrs() throws MXException, RemoteException
	{
		addToActual("actlabhrs", getDouble("regularhrs"), prevRegularHrs);
	}

	public void updateActualLabwithPremiumHrs() throws MXException, RemoteException
	{
		addToActual("actlabhrs", getDouble("premiumpayhours"), prevPremiumHrs);
	}

	/**
	 * LINECOST: regular hours at the pay rate, premium hours at the pay rate times (MULTIPLIER), plus
	 * (INCREMENT) or in place of it (AMOUNT) the premium pay rate; the work order's actual cost follows.
	 */
	public void updateActualLabCost() throws MXException, RemoteException
	{
		double payRate = getDouble("payrate");
		double premiumRate = getDouble("premiumpayrate");
		String type = getString("premiumpayratetype");
		double premium = type.equals("MULTIPLIER") ? payRate * premiumRate : type.equals("INCREMENT") ? payRate + premiumRate : premiumRate;
		setValue("linecost", getDouble("regularhrs") * payRate + getDouble("premiumpayhours") * premium, 11L);
		addToActual("actlabcost", getDouble("linecost"), prevLinecost);
		prevLinecost = getDouble("linecost");
	}

	/** Clears the values that come from the labor and its craft rate. */
	public void clearFields() throws MXException, RemoteException
	{
		for (String attr : new String[] { "craft", "skilllevel", "vendor", "contractnum", "revisionnum", "premiumpaycode", "payrate" })
			setValueNull(attr, 11L);
		setValue("outside", false, 11L);
	}
}
