package psdi.app.common;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Host stand-in: tax helpers for purchasing lines, whose tax amounts are the attributes
 * &lt;prefix&gt;1 … &lt;prefix&gt;5 (those the object has).
 */
public class TaxUtility
{
	private static final TaxUtility taxUtility = new TaxUtility();

	public static TaxUtility getTaxUtility()
	{
		return taxUtility;
	}

	private static boolean has(MboRemote mbo, String attribute) throws RemoteException, MXException
	{
		return mbo.getThisMboSet().getMboSetInfo().getAttribute(attribute) != null;
	}

	/** Nulls every tax amount &lt;prefix&gt;n of the record. */
	public void nullAllTaxcodes(MboRemote mbo, String prefix, long accessModifier) throws RemoteException, MXException
	{
		for (int i = 1; i <= 5; i++)
			if (has(mbo, prefix + i))
				mbo.setValueNull(prefix + i, accessModifier);
	}

	/** Sets each &lt;toPrefix&gt;n of target to &lt;fromPrefix&gt;n of source times the exchange rate. */
	public void setBaseTaxes(MboRemote source, MboRemote target, String fromPrefix, String toPrefix, double exchangeRate,
			long accessModifier) throws RemoteException, MXException
	{
		for (int i = 1; i <= 5; i++)
			if (has(source, fromPrefix + i) && has(target, toPrefix + i))
				target.setValue(toPrefix + i, source.getDouble(fromPrefix + i) * exchangeRate, accessModifier);
	}
}
