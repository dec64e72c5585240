// Stand-in of the host framework: the currency service (MAXSERVICE "CURRENCY"). The base currencies
// are the settings mxe.basecurrency and mxe.basecurrency2; exchange rates are the EXCHANGE rows.
package psdi.app.currency;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class CurrencyService implements CurrencyServiceRemote
{
    public String getBaseCurrency1(String orgid, UserInfo userInfo) throws MXException, RemoteException
    {
        return MXServer.getMXServer().getProperty("mxe.basecurrency");
    }

    public String getBaseCurrency2(String orgid, UserInfo userInfo) throws MXException, RemoteException
    {
        return MXServer.getMXServer().getProperty("mxe.basecurrency2");
    }

    /**
     * The rate of the org's EXCHANGE row from one currency to another that is active on the date; 1 from a
     * currency to itself.
     */
    public double getCurrencyExchangeRate(UserInfo userInfo, String from, String to, Date date, String orgid)
            throws MXException, RemoteException
    {
        if (from.equals(to))
            return 1.0;
        Object rate = MXServer.getMXServer().queryValue("select exchangerate from exchange where currencycode=? and currencycodeto=?"
                + " and orgid=? and activedate<=? and (expiredate is null or expiredate>=?) order by activedate desc",
                from, to, orgid, new java.sql.Timestamp(date.getTime()), new java.sql.Timestamp(date.getTime()));
        if (rate == null)
            throw new MXApplicationException("currency", "noexchangerate", new Object[] { from, to });
        return ((Number) rate).doubleValue();
    }
}
