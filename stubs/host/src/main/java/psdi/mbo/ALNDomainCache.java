// Stand-in of the host framework: the values of the ALN domains, read from ALNDOMAIN.
package psdi.mbo;

import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

public class ALNDomainCache
{
    private static final ALNDomainCache instance = new ALNDomainCache();

    public static ALNDomainCache getInstance()
    {
        return instance;
    }

    /** The description of a value of the domain at the site or organization (or at neither), or null. */
    public String getDescForValue(String domainId, String siteId, String orgId, String value, UserInfo userInfo) throws MXException
    {
        Object desc = MXServer.getMXServer().queryValue("select description from alndomain where domainid=? and value=?"
                + " and (siteid is null or siteid=?) and (orgid is null or orgid=?) order by siteid nulls last, orgid nulls last",
                domainId, value, siteId, orgId);
        return desc == null ? null : desc.toString();
    }
}
