// Stand-in of the host framework: the remote view of a service that MXServer.lookup hands out.
package psdi.server;

public interface AppServiceRemote
{
}
