// Stand-in of the host framework: a user's web client session.
package psdi.webclient.system.session;

import psdi.security.UserInfo;

public class WebClientSession
{
    private final UserInfo userInfo;

    public WebClientSession(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }
}
