// Stand-in of the host framework: the key under which a session's database work is done.
package psdi.security;

import java.io.Serializable;

public class ConnectionKey implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final transient UserInfo userInfo;
    private Object credential;
    long secondID;

    public ConnectionKey(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    public void setCredential(Object credential)
    {
        this.credential = credential;
    }

    public Object getCredential()
    {
        return credential;
    }

    public long getSecondID()
    {
        return secondID;
    }
}
