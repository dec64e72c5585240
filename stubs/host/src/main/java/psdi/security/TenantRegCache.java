// Stand-in of the host framework: the tenant register. The stand-in server is single-tenant, so no
// user belongs to a registered tenant.
package psdi.security;

public class TenantRegCache
{
    public String getTenantCode(UserInfo userInfo)
    {
        return null;
    }

    public String getTenantLoginId(UserInfo userInfo)
    {
        return null;
    }
}
