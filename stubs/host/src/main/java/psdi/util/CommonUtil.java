// Stand-in of the host framework: deployment facts and task numbering.
package psdi.util;

import java.rmi.RemoteException;

import psdi.server.MXServer;

public class CommonUtil
{
    /** The stand-in runs on its own, not inside a container platform. */
    public static boolean isMASDeployed()
    {
        return false;
    }

    /**
     * The task id after the highest one: the seed variable's value when none is at it yet, else the
     * highest plus the interval variable's value (settings variables of the organization or site given).
     */
    public static int getNextTaskID(int maxTaskId, String seedVar, String intervalVar, String orgSite) throws MXException, RemoteException
    {
        int seed = maxVar(seedVar, orgSite);
        return maxTaskId < seed ? seed : maxTaskId + maxVar(intervalVar, orgSite);
    }

    private static int maxVar(String varName, String orgSite) throws MXException, RemoteException
    {
        String value = MXServer.getMXServer().getMaxVar().getString(varName, orgSite, orgSite);
        return value == null ? 1 : MXFormat.stringToInt(value);
    }
}
