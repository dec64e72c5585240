// Stand-in of the host framework: base of the services named in MAXSERVICE; MXServer.lookup makes one
// with the no-argument constructor.
package psdi.server;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.util.MXException;

public class AppService implements AppServiceRemote
{
    private MXServer mxServer;

    public AppService() throws RemoteException
    {
    }

    public AppService(MXServer mxServer) throws RemoteException
    {
        this.mxServer = mxServer;
    }

    /** Hook run when the service starts. */
    public void init()
    {
    }

    public MXServer getMXServer()
    {
        return mxServer != null ? mxServer : MXServer.getMXServer();
    }

    public MboSetRemote getMboSet(String name, UserInfo userInfo) throws MXException, RemoteException
    {
        return getMXServer().getMboSet(name, userInfo);
    }
}
