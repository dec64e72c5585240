// Stand-in of the host framework: the security service (MAXSERVICE "SECURITY"). It makes the UserInfo
// of a MAXUSER row with its PERSON and SITE data and the user's profile.
package psdi.security;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class SecurityService implements SecurityServiceRemote
{
    /** Login detail names filled from columns: detail name, then column. */
    private static final String[] USER_COLUMNS = { "UserName", "USERID", "LoginID", "LOGINID", "PersonId", "PERSONID",
            "InsertSite", "DEFSITE", "DefaultSite", "DEFSITE", "QueryWithSite", "QUERYWITHSITE", "ScreenReader", "SCREENREADER",
            "InactiveSites", "INACTIVESITES", "DefaultStoreroom", "DEFSTOREROOM", "DefStoreroomSite", "STOREROOMSITE",
            "DefaultRepairFacility", "DEFAULTREPAIRFACILITY", "DefaultRepairFacilitySite", "DEFAULTREPAIRSITE" };
    private static final String[] PERSON_COLUMNS = { "DisplayName", "DISPLAYNAME", "FirstName", "FIRSTNAME", "LastName", "LASTNAME",
            "Title", "TITLE", "Email", "PRIMARYEMAIL", "Phone", "PRIMARYPHONE", "DefaultLang", "LANGUAGE", "DefaultLocaleStr", "LOCALE",
            "DefaultTZStr", "TIMEZONE", "City", "CITY", "Postalcode", "POSTALCODE", "Country", "COUNTRY", "Stateprovince", "STATEPROVINCE" };
    private static final String[] PROPERTIES = { "BaseLang", "mxe.baselang", "BaseCalendar", "mxe.basecalendar", "BaseCurrency",
            "mxe.basecurrency" };

    private static void fill(UserLoginDetails details, String[] names, List<Map<String, Object>> rows)
    {
        for (int i = 0; !rows.isEmpty() && i < names.length; i += 2)
            details.put(names[i], rows.get(0).get(names[i + 1]));
    }

    /**
     * The session of the user with this MAXUSER.USERID, in the user's default locale and time zone.
     */
    public UserInfo getUserInfo(String userID) throws MXException, RemoteException
    {
        MXServer server = MXServer.getMXServer();
        List<Map<String, Object>> user = server.query("select * from maxuser where userid=?", userID);
        if (user.isEmpty())
            throw new MXApplicationException("access", "invaliduser", new Object[] { userID });
        UserLoginDetails details = new UserLoginDetails();
        fill(details, USER_COLUMNS, user);
        fill(details, PERSON_COLUMNS, server.query("select * from person where personid=?", user.get(0).get("PERSONID")));
        fill(details, new String[] { "InsertOrg", "ORGID", "DefaultOrg", "ORGID", "DefaultSiteDescription", "DESCRIPTION" },
                server.query("select orgid, description from site where siteid=?", user.get(0).get("DEFSITE")));
        for (int i = 0; i < PROPERTIES.length; i += 2)
            details.put(PROPERTIES[i], server.getProperty(PROPERTIES[i + 1]));
        UserInfo userInfo = new UserInfo(details);
        userInfo.setMXServer(server);
        if (details.getDefaultLocaleStr() != null)
            userInfo.setLocale(details.getDefaultLocaleStr());
        if (details.getDefaultTZStr() != null)
            userInfo.setTimeZone(details.getDefaultTZStr());
        return userInfo;
    }

    /** The session of the system user: MAXUSER row of property mxe.system.userid (default SYSTEM). */
    public UserInfo getSystemUserInfo() throws MXException, RemoteException
    {
        String systemUser = MXServer.getMXServer().getProperty("mxe.system.userid");
        return getUserInfo(systemUser == null ? "SYSTEM" : systemUser);
    }

    /**
     * The profile made here holds only the start applications of the user's groups, and its insert
     * site, default site and default organization stay unset; the host's profile also carries the
     * user's application and site authorizations, which this stub does not load.
     */
    public ProfileRemote getProfile(UserInfo userInfo) throws MXException, RemoteException
    {
        HashSet<String> startApps = new HashSet<>();
        for (Map<String, Object> row : MXServer.getMXServer().query("select distinct g.startapp from groupuser u join maxgroup g"
                + " on g.groupname=u.groupname where u.userid=? and g.startapp is not null", userInfo.getUserName()))
            startApps.add((String) row.get("STARTAPP"));
        return new Profile(startApps);
    }
}
