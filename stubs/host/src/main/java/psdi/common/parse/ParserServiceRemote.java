// Stand-in of the host framework: the expression parser service as its callers see it.
package psdi.common.parse;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface ParserServiceRemote
{
    boolean getBoolean(String expression, MboRemote mbo) throws MXException, RemoteException;
}
