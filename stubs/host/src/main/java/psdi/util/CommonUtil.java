// Stand-in of the host framework: deployment facts and task numbering.
package psdi.util;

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
     * highest plus the interval variable's value (MAXVARS of the organization or site given).
     */
    public static int getNextTaskID(int maxTaskId, String seedVar, String intervalVar, String orgSite) throws MXException
    {
        int seed = maxVar(seedVar, orgSite);
        return maxTaskId < seed ? seed : maxTaskId + maxVar(intervalVar, orgSite);
    }

    private static int maxVar(String varName, String orgSite) throws MXException
    {
        Object value = MXServer.getMXServer().queryValue("select varvalue from maxvars where varname=? and coalesce(siteid, orgid, '')=?",
                varName, orgSite);
        return value == null ? 1 : MXFormat.stringToInt(value.toString());
    }
}
