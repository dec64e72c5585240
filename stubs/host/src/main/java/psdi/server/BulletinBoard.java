// Stand-in of the host framework: messages posted for the length of one user's call.
package psdi.server;

import java.util.HashSet;
import java.util.Set;

import psdi.security.UserInfo;

public class BulletinBoard
{
    private final Set<String> posted = new HashSet<>();

    private static String entry(String message, UserInfo userInfo)
    {
        return message + "|" + System.identityHashCode(userInfo.getConnectionKey());
    }

    public synchronized void post(String message, UserInfo userInfo)
    {
        posted.add(entry(message, userInfo));
    }

    public synchronized void remove(String message, UserInfo userInfo)
    {
        posted.remove(entry(message, userInfo));
    }

    public synchronized boolean isPosted(String message, UserInfo userInfo)
    {
        return posted.contains(entry(message, userInfo));
    }
}
