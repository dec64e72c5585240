package psdi.security.ejb;

import psdi.security.ApplicationSessionKeys;

/**
 * Issues signed session data. Only this bean holds the key that opens the application session keys.
 */
public class AccessTokenProviderBean
{
    private final EJBSessionKey sessionKey = new EJBSessionKey();

    /**
     * The data signed with the application session keys.
     */
    public byte[] signSessionData(String data) throws Exception
    {
        return ApplicationSessionKeys.getDefaultApplicationSessionKeys(sessionKey).signData(data);
    }

    /**
     * The key ApplicationSessionKeys asks for; no one else can make one.
     */
    public static final class EJBSessionKey
    {
        private EJBSessionKey()
        {
        }
    }
}
