package examples;

import com.ibm.json.java.JSONObject;

import psdi.security.SecurityService;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Opens the session of a user from the data file, sets its locale, time zone (an ID or a TIMEZONE
 * synonym) and language, tries each insert site given, clones it and prints the who-am-I JSON.
 * Run: UserSession &lt;data.sql&gt; &lt;userid&gt; &lt;locale&gt; &lt;timezone&gt; &lt;langcode&gt; &lt;site&gt;...
 */
public class UserSession
{
    public static void main(String[] args) throws Exception
    {
        System.setProperty("mxe.db.data", args[0]);
        MXServer server = MXServer.getMXServer();
        UserInfo user = ((SecurityService) server.lookup("SECURITY")).getUserInfo(args[1]);
        System.out.println("user " + user.getUserName() + ": locale " + user.getLocale() + ", time zone "
                + user.getTimeZone().getID() + ", language " + user.getLangCode());
        user.setLocale(args[2]);
        user.setTimeZone(args[3]);
        user.setLangCode(args[4], server);
        System.out.println("now: locale " + user.getLocale() + ", time zone " + user.getTimeZone().getID() + ", language "
                + user.getLangCode());
        for (int i = 5; i < args.length; i++)
        {
            try
            {
                user.setInsertSite(args[i]);
                System.out.println("insert site " + user.getInsertSite() + " in org " + user.getUserLoginDetails().getInsertOrg());
            }
            catch (MXException e)
            {
                System.out.println("insert site " + args[i] + " refused: " + e.getMessage());
            }
        }
        UserInfo copy = (UserInfo) user.clone();
        System.out.println("clone: cloned from user " + copy.isClonedFrom(user) + ", own connection key "
                + (copy.getConnectionKey() != user.getConnectionKey()));
        JSONObject whoami = new JSONObject();
        user.toJSON(whoami, true);
        System.out.println(whoami.serialize(true));
    }
}
