// Stand-in of the host framework: a user's security profile: the start applications of the user's
// groups (GROUPUSER, MAXGROUP) and the sites the profile inserts into.
package psdi.security;

import java.util.HashSet;

public class Profile implements ProfileRemote
{
    private final HashSet<String> groupStartApps;
    private String insertSite;
    private String defaultSite;
    private String defaultOrg;

    Profile(HashSet<String> groupStartApps)
    {
        this.groupStartApps = groupStartApps;
    }

    public HashSet<String> getGroupStartApps()
    {
        return groupStartApps;
    }

    public void setInsertSite(String siteID)
    {
        insertSite = siteID;
    }

    public String getInsertSite()
    {
        return insertSite;
    }

    public void setDefaultSite(String siteID)
    {
        defaultSite = siteID;
    }

    public String getDefaultSite()
    {
        return defaultSite;
    }

    public void setDefaultOrg(String orgID)
    {
        defaultOrg = orgID;
    }

    public String getDefaultOrg()
    {
        return defaultOrg;
    }
}
