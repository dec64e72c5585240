// Stand-in of the host framework: the currency service as its callers see it.
package psdi.app.currency;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.security.UserInfo;
import psdi.util.MXException;

public interface CurrencyServiceRemote
{
    String getBaseCurrency1(String orgid, UserInfo userInfo) throws MXException, RemoteException;

    String getBaseCurrency2(String orgid, UserInfo userInfo) throws MXException, RemoteException;

    double getCurrencyExchangeRate(UserInfo userInfo, String from, String to, Date date, String orgid) throws MXException, RemoteException;
}
