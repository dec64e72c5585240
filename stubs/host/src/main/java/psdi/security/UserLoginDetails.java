// Stand-in of the host framework: the login details of a user, filled by the stand-in SecurityService
// from the MAXUSER, PERSON and SITE rows and read through UserInfo.
package psdi.security;

import java.io.Serializable;
import java.util.HashMap;

public class UserLoginDetails implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final HashMap<String, Object> values = new HashMap<>();

    void put(String name, Object value)
    {
        values.put(name, value);
    }

    public UserLoginDetails copy()
    {
        UserLoginDetails copy = new UserLoginDetails();
        copy.values.putAll(values);
        return copy;
    }

    private String str(String name)
    {
        Object v = values.get(name);
        return v == null ? null : v.toString();
    }

    private long num(String name)
    {
        Object v = values.get(name);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public String getIBMID()
    {
        return str("IBMID");
    }

    public String getDefaultUserNotfType()
    {
        return str("DefaultUserNotfType");
    }

    public String getPersonId()
    {
        return str("PersonId");
    }

    public String getDisplayName()
    {
        return str("DisplayName");
    }

    public String getTitle()
    {
        return str("Title");
    }

    public String getLoginUserName()
    {
        return str("LoginUserName");
    }

    public String getLoginID()
    {
        return str("LoginID");
    }

    public String getEmail()
    {
        return str("Email");
    }

    public String getPhone()
    {
        return str("Phone");
    }

    public String getUserName()
    {
        return str("UserName");
    }

    public String getSchemaOwner()
    {
        return str("SchemaOwner");
    }

    public String getBaseCurrency()
    {
        return str("BaseCurrency");
    }

    public String getBaseCalendar()
    {
        return str("BaseCalendar");
    }

    public String getBaseLang()
    {
        return str("BaseLang");
    }

    public String getDefaultLang()
    {
        return str("DefaultLang");
    }

    public String getDefaultLocaleStr()
    {
        return str("DefaultLocaleStr");
    }

    public String getDefaultTZStr()
    {
        return str("DefaultTZStr");
    }

    public String getInsertSite()
    {
        return str("InsertSite");
    }

    public String getInsertOrg()
    {
        return str("InsertOrg");
    }

    public String getDefaultSite()
    {
        return str("DefaultSite");
    }

    public String getDefaultOrg()
    {
        return str("DefaultOrg");
    }

    public String getDefaultSiteDescription()
    {
        return str("DefaultSiteDescription");
    }

    public String getInsertItemSet()
    {
        return str("InsertItemSet");
    }

    public String getInsertCompanySet()
    {
        return str("InsertCompanySet");
    }

    public String getDefaultStoreroom()
    {
        return str("DefaultStoreroom");
    }

    public String getDefStoreroomSite()
    {
        return str("DefStoreroomSite");
    }

    public String getDefaultRepairFacility()
    {
        return str("DefaultRepairFacility");
    }

    public String getDefaultRepairFacilitySite()
    {
        return str("DefaultRepairFacilitySite");
    }

    public String getFirstName()
    {
        return str("FirstName");
    }

    public String getLastName()
    {
        return str("LastName");
    }

    public String getCustomerName()
    {
        return str("CustomerName");
    }

    public String getCity()
    {
        return str("City");
    }

    public String getPostalcode()
    {
        return str("Postalcode");
    }

    public String getCountry()
    {
        return str("Country");
    }

    public String getStateprovince()
    {
        return str("Stateprovince");
    }

    public String getClientHost()
    {
        return str("ClientHost");
    }

    public String getClientAddr()
    {
        return str("ClientAddr");
    }

    public String getSubscriptionPartNumber()
    {
        return str("SubscriptionPartNumber");
    }

    public String getSeatid()
    {
        return str("Seatid");
    }

    public boolean getScreenReader()
    {
        return num("ScreenReader") != 0;
    }

    public boolean getInactiveSites()
    {
        return num("InactiveSites") != 0;
    }

    public boolean getQueryWithSite()
    {
        return num("QueryWithSite") != 0;
    }

    public long getMaxSessionID()
    {
        return num("MaxSessionID");
    }

    public long getSubscriptionId()
    {
        return num("SubscriptionId");
    }

    public long getSubscriberid()
    {
        return num("Subscriberid");
    }

    public void setClientAddr(String value)
    {
        values.put("ClientAddr", value);
    }

    public void setClientHost(String value)
    {
        values.put("ClientHost", value);
    }

    public void setDefaultOrg(String value)
    {
        values.put("DefaultOrg", value);
    }

    public void setDefaultSite(String value)
    {
        values.put("DefaultSite", value);
    }

    public void setEmail(String value)
    {
        values.put("Email", value);
    }

    public void setInsertOrg(String value)
    {
        values.put("InsertOrg", value);
    }

    public void setInsertSite(String value)
    {
        values.put("InsertSite", value);
    }

    public void setLoginID(String value)
    {
        values.put("LoginID", value);
    }

    public void setMaxSessionID(long value)
    {
        values.put("MaxSessionID", value);
    }

    public void setPhone(String value)
    {
        values.put("Phone", value);
    }

    public void setUserName(String value)
    {
        values.put("UserName", value);
    }
}
