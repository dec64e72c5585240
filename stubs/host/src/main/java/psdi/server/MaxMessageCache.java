// Stand-in of the host framework: the messages of MAXMESSAGES by group and key.
package psdi.server;

import psdi.security.UserInfo;

public class MaxMessageCache
{
    public MaxMessage getMaxMessage(String group, String key, UserInfo userInfo)
    {
        return new MaxMessage(group, key);
    }

    /** One message; its text is read when it is filled in. */
    public static class MaxMessage
    {
        private final String group;
        private final String key;

        MaxMessage(String group, String key)
        {
            this.group = group;
            this.key = key;
        }

        public String getMessage(Object[] params)
        {
            return MXServer.getMessageText(group, key, params);
        }
    }
}
