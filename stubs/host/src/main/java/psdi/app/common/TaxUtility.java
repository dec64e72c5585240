// Stand-in of the host framework: tax helpers of purchasing lines, whose tax amounts are the attributes
// <prefix>1 .. <prefix>5 that the object has.
package psdi.app.common;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public class TaxUtility
{
    private static final TaxUtility taxUtility = new TaxUtility();

    public static TaxUtility getTaxUtility()
    {
        return taxUtility;
    }

    private static boolean has(MboRemote mbo, String attribute) throws RemoteException
    {
        return mbo.getThisMboSet().getMboSetInfo().getAttribute(attribute) != null;
    }

    /** Nulls every tax amount <prefix>n of the object. */
    public void nullAllTaxcodes(MboRemote mbo, String prefix, long accessModifier) throws MXException, RemoteException
    {
        for (int i = 1; i <= 5; i++)
            if (has(mbo, prefix + i))
                mbo.setValueNull(prefix + i, accessModifier);
    }

    /** Sets each <toPrefix>n of the target to <fromPrefix>n of the source times the exchange rate. */
    public void setBaseTaxes(MboRemote source, MboRemote target, String fromPrefix, String toPrefix, double exchangeRate,
            long accessModifier) throws MXException, RemoteException
    {
        for (int i = 1; i <= 5; i++)
            if (has(source, fromPrefix + i) && has(target, toPrefix + i))
                target.setValue(toPrefix + i, source.getDouble(fromPrefix + i) * exchangeRate, accessModifier);
    }
}
