package psdi.security;

import com.ibm.icu.util.ULocale;
import com.ibm.json.java.JSONObject;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.UUID;

import psdi.iface.mic.IntegrationContext;
import psdi.iface.mic.MicUtil;
import psdi.iface.mos.ConversionUtil;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.server.MXServerRemote;
import psdi.util.CalendarUtils;
import psdi.util.CommonUtil;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXSystemException;

/**
 * Holds the login details of a user together with session settings such as
 * locale, time zone, language code, calendar type, insert site and tenant.
 */
public class UserInfo
        implements Cloneable, Serializable

{

    /**
     * Constructor from a UserLoginDetails object
     */
    UserInfo(UserLoginDetails details)
    {
        loginDetails = details;
        // The key is bound to this instance. The login details object is kept by reference, not
        // copied.
        connectionKey = new ConnectionKey(this);
    }

    public UserLoginDetails getUserLoginDetails()
    {
        return loginDetails;
    }

    public ConnectionKey getConnectionKey()
    {
        return connectionKey;
    }

    /**
     * Get the username.
     * @return the name of the user
     */
    public String getUserName()
    {
        return loginDetails.getUserName();
    }

    /**
     * Get the allowed IBMId
     * @return the name of the IBMid
     */
    public String getIBMID()
    {
        return loginDetails.getIBMID();
    }

    /**
     * Get the allowed Default Notf Type for the user
     * @return the allowed Default Notf Type name of the user
     */
    public String getDefaultUserNotfType()
    {
        return loginDetails.getDefaultUserNotfType();
    }

    /**
     * The IBMPass is never exposed.
     * @return always null
     */
    public String getIBMPass()
    {
        return null;
    }

    public String getPersonId()
    {
        return loginDetails.getPersonId();
    }

    public String getDisplayName()
    {
        return loginDetails.getDisplayName();
    }

    public String getTitle()
    {
        return loginDetails.getTitle();
    }

    /**
     * Get the MAXUSER.LOGINUSERNAME
     * @return the MAXUSER.LOGINUSERNAME
     */
    public String getLoginUserName()
    {
        return loginDetails.getLoginUserName();
    }

    /**
     * @param loginID the MAXUSER.LOGINID
     */
    void setLoginID(String loginID)
    {
        loginDetails.setLoginID(loginID);
    }

    /**
     * Get the MAXUSER.LOGINID
     * @return the MAXUSER.LOGINID
     */
    public String getLoginID()
    {
        return loginDetails.getLoginID();
    }

    public void setEmail(String email)
    {
        loginDetails.setEmail(email);
    }

    public String getEmail()
    {
        return loginDetails.getEmail();
    }

    public void setPhone(String phone)
    {
        loginDetails.setPhone(phone);
    }

    public String getPhone()
    {
        return loginDetails.getPhone();
    }

    public void setMaxSessionID(long maxsessionid)
    {
        loginDetails.setMaxSessionID(maxsessionid);
    }

    public long getMaxSessionID()
    {
        return loginDetails.getMaxSessionID();
    }

    /**
     * Set the username on the UserInfo object
     * @param s the name of the user
     */
    public void setUserName(String s)
    {
        loginDetails.setUserName(s);
    }

    /**
     * @return the name of the schema owner
     */
    public String getSchemaOwner()
    {
        return loginDetails.getSchemaOwner();
    }

    /**
     * Get the current locale.
     * @return the current locale.
     */
    public Locale getLocale()
    {
        return locale;
    }

    /**
     * Get the ULocale corresponding to the current locale and calendar from the UserInfo object.
     * @return com.ibm.icu.util.ULocale
     */
    public ULocale getICULocale()
    {
        // This yields the locale string plus an ICU calendar keyword, e.g. "en_US@calendar="
        // followed by the name CalendarUtils gives for the current calendar type.
        return (new ULocale(locale.toString() + "@calendar=" + CalendarUtils.getICUDateClass(getCaltype())));
    }

    /**
     * Set the locale for the UserInfo object
     * @param lp the new Locale
     */
    public void setLocale(Locale lp)
    {
        locale = lp;
    }

    /**
     * Set the locale for the UserInfo object
     * @param localeStr the new locale, with parts separated by '-' or '_'
     */
    public void setLocale(String localeStr)
    {
        // Both '-' and '_' separate parts, so "en-US" and "en_US" give the same locale.
        // StringTokenizer skips empty tokens, so "en__X" puts "X" in the country, not the variant.
        // Tokens after the third are ignored, and an empty string gives a locale with all parts
        // empty.
        StringTokenizer stkzer = new StringTokenizer(localeStr, "-_");
        String language = "", country = "", variant = "";
        if (stkzer.hasMoreElements())
            language = stkzer.nextToken();
        if (stkzer.hasMoreElements())
            country = stkzer.nextToken();
        if (stkzer.hasMoreElements())
            variant = stkzer.nextToken();

        locale = new Locale(language, country, variant);
    }

    /**
     * Get the timezone currently associated with the UserInfo.
     * @return a TimeZone.
     */
    public TimeZone getTimeZone()
    {
        return timeZone;
    }

    /**
     * Set the current timezone.
     * @param tz the new TimeZone.
     */
    public void setTimeZone(TimeZone tz)
    {
        timeZone = tz;
    }

    /**
     * Sets the timezone given an ID.
     * @param tzStr the new TimeZone ID.
     */
    public void setTimeZone(String tzStr)
            throws MXException, RemoteException
    {
        // TimeZone.getTimeZone returns GMT for an ID it does not know, so a GMT result means
        // either an unknown ID or a literal "GMT"; both go on to the TIMEZONE synonym domain
        // lookup below.
        timeZone = TimeZone.getTimeZone(tzStr);

        // Unknown IDs come back as GMT; then try the description of the
        // matching TIMEZONE synonym domain value.
        if (timeZone.getID().equals("GMT"))
        {
            MboSetRemote timezoneSet = null;
            try
            {
                timezoneSet = MXServer.getMXServer().getMboSet("synonymdomain", this);
                SqlFormat sqf = new SqlFormat("domainid='TIMEZONE' and maxvalue=:1");
                sqf.setObject(1, "synonymdomain", "maxvalue", tzStr);
                timezoneSet.setWhere(sqf.format());
                timezoneSet.reset();
                if (!timezoneSet.isEmpty())
                {
                    MboRemote timezoneMbo = timezoneSet.getMbo(0);
                    String desc = timezoneMbo.getString("description");
                    if (desc != null)
                    {
                        char descChar[] = null;
                        // When the description contains "DST", this drops the first character and
                        // the character just before "DST", and spaces are removed after that. For
                        // example, "(GMT -05:00 DST)" gives "GMT -05:00" and then "GMT-05:00". The
                        // description needs at least two characters before "DST" for substring to
                        // accept the bounds.
                        if (desc.indexOf("DST") > -1)
                            descChar = desc.substring(1, desc.indexOf("DST") - 1).toCharArray();
                        else
                            descChar = desc.toCharArray();

                        StringBuffer strBuf = new StringBuffer();
                        for (int i = 0; i < descChar.length; i++)
                        {
                            if (descChar[i] != ' ')
                                strBuf.append(descChar[i]);
                        }
                        // If the stripped description is still not a known ID, this yields GMT
                        // again, and no error is raised.
                        timeZone = TimeZone.getTimeZone(strBuf.toString());
                    }
                }
            }
            finally
            {
                timezoneSet.cleanup();
            }
        }
    }

    /**
     * Get the base currency from the login details.
     *
     * @return the base currency
     */
    public String getBaseCurrency()
    {
        return loginDetails.getBaseCurrency();
    }

    /**
     * Set the server associated with the UserInfo.
     */
    public void setMXServer(MXServerRemote p)
    {
        serverRemote = p;
    }

    void setServerGuid(UUID id)
    {
        serverGuid = id;
    }

    /**
     * Get the GUID associated with the current server
     */
    public UUID getServerGuid()
    {
        // The GUID is created on first use when none was set. After that, the same value is
        // returned until setServerGuid replaces it.
        if (serverGuid == null)
            serverGuid = UUID.randomUUID();
        return serverGuid;
    }

    public String getCaltype()
    {
        // A null or empty calendar type falls back to the base calendar from the login details.
        if (calType == null || calType.length() == 0)
            return loginDetails.getBaseCalendar();
        return calType;
    }

    /**
     * @return the base calendar type from the login details
     */
    public String getBaseCaltype()
    {
        return loginDetails.getBaseCalendar();
    }

    /**
     * Get the language code, falling back to the default and then the base language.
     * @return the language code.
     */
    public String getLangCode()
    {
        if (languageCode == null || languageCode.equals(""))
        	languageCode = this.getDefaultLang();
        if (languageCode == null || languageCode.equals(""))
        	languageCode = loginDetails.getBaseLang();

        return languageCode;
    }

    /**
     * Set the language code.
     * @param langCode the new language code
     */
    public void setLangCode(String langCode)
    {
        // A null code throws here. The stored code is trimmed and upper-cased, so " en " becomes
        // "EN".
        languageCode = langCode.trim().toUpperCase();
    }

    /**
     * Set the language code after checking it against the server's language list.
     * @param langCode the new language code
     * @exception MXException if the language code is not in the server's language list.
     */
    public void setLangCode( String langCode, MXServerRemote ms )
        throws MXException, RemoteException
    {
        String lp[][] = ms.getLanguageList();
        for (int count = 0; count < lp.length; count++)
        {
            // The match is case-insensitive against the first column of each language row, and the
            // stored value is still upper-cased by setLangCode.
            if (langCode.trim().equalsIgnoreCase(lp[count][0]))
            {
                setLangCode(langCode);
                return;
            }
        }

        throw new MXSystemException("system", "LangDisabled", new String[] { langCode });
    }


    /**
     * Set whether the session is interactive.
     * @param interactiveValue  boolean value
     */
    public void setInteractive(boolean interactiveValue)
    {
        interactive = interactiveValue;
    }

    /**
     * return true if interactive; REST users take the value from the integration context when it is set
     */
    public boolean isInteractive()
    {
        // For REST users with an integration context, the "interactive" property wins: 1 means
        // true and any other number means false. If the property is absent, the field is used.
        if (restUser && IntegrationContext.getCurrentContext() != null) {
            Integer intereactiveVal = IntegrationContext.getCurrentContext().getIntegerProperty("interactive");
            if (intereactiveVal != null) {
                return intereactiveVal == 1;
            }
        }
        return interactive;
    }

    /**
     * default lang code.
     */
    public String getDefaultLang()
    {
        return loginDetails.getDefaultLang();
    }

    /**
     * default locale.
     */
    public String getDefaultLocaleStr()
    {
        return loginDetails.getDefaultLocaleStr();
    }

    /**
     * default timezone
     */
    public String getDefaultTZStr()
    {
        return loginDetails.getDefaultTZStr();
    }

    /**
     * refresh/update the LoginDetails object
     */
    public void refreshLoginDetails(UserLoginDetails details)
    {
        // This only replaces the details reference. The connection key and the session fields such
        // as locale and language stay as they are.
        loginDetails = details;
    }

    /**
     * get the inserting site
     */
    public String getInsertSite()
    {
        return loginDetails.getInsertSite();
    }

    /**
     * set inserting site to a user logged using userid only
     */
    public void setInsertSite(String siteID)
            throws RemoteException, MXSystemException
    {
        // A null site clears only the insert and default site. The insert and default org keep
        // their old values.
        if (siteID == null)
        {
            loginDetails.setInsertSite(null);
            loginDetails.setDefaultSite(null);
            return;
        }
        // serverRemote is transient and starts null, so setMXServer must have been called on this
        // instance, including after deserialization. The validity check uses the untrimmed ID,
        // while the stored ID is trimmed.
        boolean found = serverRemote.isValidSite(siteID);
        if (found)
        {
            siteID = siteID.trim();
            String org = serverRemote.getOrganization(siteID);
            loginDetails.setInsertSite(siteID);
            loginDetails.setInsertOrg(org);
            loginDetails.setDefaultSite(siteID);
            loginDetails.setDefaultOrg(org);
        }
        else
        {
            throw new MXSystemException("system", "invalidsite",
                                        new Object[] { siteID });
        }
    }

    /**
     * getting screenreader value
     */
    public boolean getScreenReader()
    {
        return loginDetails.getScreenReader();
    }

    /**
     * get access to inactive sites
     */
    public boolean getInactiveSites()
    {
        return loginDetails.getInactiveSites();
    }

    /**
     * Clones the UserInfo object with a new connection key.
     * @return a copy of the UserInfo object.
     */
    public Object clone()
            throws CloneNotSupportedException
    {
        return clone(false);
    }

    /**
     * clone the UserInfo with option to keep connectionkey
     */
    public Object clone(boolean keepKey)
            throws CloneNotSupportedException
    {
        UserInfo ui = (UserInfo) super.clone();
        // The clone gets its own copy of the login details, so setters on the clone do not change
        // the original's details.
        ui.loginDetails = this.loginDetails.copy();
        // isClonedFrom compares against this value. It is transient, so a deserialized object
        // reports not cloned.
        ui.clonedFromHashCode = this.hashCode();
        if (keepKey == false)
            ui.connectionKey = new ConnectionKey(ui);
        else
            ui.getConnectionKey().secondID = Thread.currentThread().getId();

        ui.isLocalSession = this.isLocalSession;
        ui.tenantID = this.tenantID;
        return ui;
    }

    /**
     * get the credential associated with this user
     */
    public Object getCredential()
    {
        return credential;
    }

    /**
     *
     * Gives the ability for a login module to make the credential available to
     * applications.
     *
     **/
    public void setCredential(Object cert)
    {
        this.credential = cert;
        // The connection key takes the same credential, so the key and this object stay in step.
        this.connectionKey.setCredential(cert);
    }

    /**
     * was this userinfo object cloned from another userinfo
     */
    public boolean isClonedFrom(UserInfo ui)
    {
        // 0 means this object was not made by clone, or that it was deserialized.
        if (clonedFromHashCode == 0)
            return false;
        if (clonedFromHashCode == ui.hashCode())
            return true;
        return false;
    }

    /**
     * set ClientHost
     */
    void setClientHost(String value)
    {
        loginDetails.setClientHost(value);
    }

    /**
     * get ClientHost
     */
    public String getClientHost()
    {
        return loginDetails.getClientHost();
    }

    /**
     * set ClientAddr
     */
    void setClientAddr(String value)
    {
        loginDetails.setClientAddr(value);
    }

    /**
     * get ClientAddr
     */
    public String getClientAddr()
    {
        return loginDetails.getClientAddr();
    }

    /**
     * Set the preview flag and return its previous value.
     */
    public boolean setPreview(boolean flag)
    {
        // The previous value is returned so a caller can restore it after a preview.
        boolean old = forPreview;
        forPreview = flag;
        return old;
    }

    /**
     * Return the preview flag.
     */
    public boolean isPreview()
    {
        return forPreview;
    }

    /**
     * Set if this user session is local.
     */
    public void setLocalSession(boolean isLocalSession)
    {
        this.isLocalSession = isLocalSession;
    }

    /**
     * Return true if this user session is local
     */
    public boolean isLocalSession()
    {
        return isLocalSession;
    }

    /**
     * return start application/module
     */
    public String getStartApp()
    {
        return this.startApp;
    }

    /**
     *  set start application/module
     */
    public void setStartApp(String startApp)
    {
        this.startApp = startApp;
    }

    /**
     * return the left nav bar state
     */
    public int getLeftNav()
    {
        return leftNav;
    }

    /**
     * Sets the left nav bar state
     */
    public void setLeftNav(int v)
    {
        leftNav = v;
    }

    /**
     * Gets the tenant ID for the current session
     */
    public int getTenantID()
    {
        return this.tenantID;
    }

    /**
     * Set the tenant ID for the current session
     */
    void setTenantID(int id)
    {
        this.tenantID = id;
    }

    /**
     * Return if the current user is a landlord
     */
    public boolean isLandlord()
    {
        // Only tenant ID 2 counts as landlord, and the initial -1 does not.
        return this.tenantID == 2;
    }

    /**
     * get the userLoginDetail's subscriptionId base on the loginid
     */
    public long getSubscriptionId()
    {
        return loginDetails.getSubscriptionId();
    }

    /**
     * get the userLoginDetail's subscriptionPartNumber base on the loginid
     */
    public String getSubscriptionPartNumber()
    {
        return loginDetails.getSubscriptionPartNumber();
    }

    /**
     * get the userLoginDetail's subscriberid base on the loginid
     */
    public long getSubscriberid()
    {
        return loginDetails.getSubscriberid();
    }

    /**
     * get the userLoginDetail's seatid base on the loginid
     */
    public String getSeatid()
    {
        return loginDetails.getSeatid();
    }

    public void toJSON(JSONObject jsonObject,boolean lean) throws RemoteException, MXException
    {
		// lean chooses between plain keys and keys with an "spi:" prefix. Keys written without the
		// conditional are the same in both modes.
		jsonObject.put(lean ? "userName" : "spi:userName",this.getUserName());
		jsonObject.put(lean ? "defaultLanguage" : "spi:defaultLanguage",this.getDefaultLang());
		// The key is spelled as it stands, and renaming it changes the output that readers of this
		// JSON see.
		jsonObject.put(lean ? "defaultLcale" : "spi:defaultLcale",this.getDefaultLocaleStr());
		jsonObject.put(lean ? "defaultTimeZone" : "spi:defaultTimeZone",this.getDefaultTZStr());
		jsonObject.put("timezone",this.getTimeZone().getID());
		jsonObject.put("systimezone",TimeZone.getDefault().getID());

		jsonObject.put(lean ? "phone" : "spi:phone",this.getPhone());
		// Some values are written twice under different keys, such as phone/primaryphone,
		// personId/personid and displayName/displayname. Removing one changes the output.
		jsonObject.put("primaryphone",this.getPhone());
		jsonObject.put(lean ? "email" : "spi:email",this.getEmail());
		jsonObject.put("primaryemail",this.getEmail());
		jsonObject.put(lean ? "insertSite" : "spi:insertSite",this.getInsertSite());
		jsonObject.put(lean ? "canUseInactiveSites" : "spi:canUseInactiveSites",this.getInactiveSites());
		jsonObject.put(lean ? "isLocalSession" : "spi:isLocalSession",this.isLocalSession());
		jsonObject.put(lean ? "calendarType" : "spi:calendarType",this.getCaltype());
		jsonObject.put(lean ? "loginID" : "spi:loginID",this.getLoginID());
		jsonObject.put("loginUserName",this.getLoginUserName());
		jsonObject.put("ibmId",this.getIBMID());
		jsonObject.put("personId", this.getPersonId());
		jsonObject.put("personid", this.getPersonId());
		jsonObject.put("displayName",this.getDisplayName());
		jsonObject.put("title",this.getTitle());
		jsonObject.put("displayname",this.getDisplayName());
		jsonObject.put("baseCurrency",this.getBaseCurrency());
		jsonObject.put("baseLang",this.getUserLoginDetails().getBaseLang());
		jsonObject.put("baseCalendar",this.getUserLoginDetails().getBaseCalendar());
		jsonObject.put("queryWithSite",this.getUserLoginDetails().getQueryWithSite());
		jsonObject.put("inactiveSites",this.getUserLoginDetails().getInactiveSites());
		jsonObject.put("defaultSite",this.getUserLoginDetails().getDefaultSite());
		jsonObject.put("defaultSiteDescription",this.getUserLoginDetails().getDefaultSiteDescription());
		jsonObject.put("defaultOrg",this.getUserLoginDetails().getDefaultOrg());
		jsonObject.put("insertOrg",this.getUserLoginDetails().getInsertOrg());
		jsonObject.put("insertItemSet",this.getUserLoginDetails().getInsertItemSet());
		jsonObject.put("insertCompanySet",this.getUserLoginDetails().getInsertCompanySet());
		jsonObject.put("defaultStoreroom",this.getUserLoginDetails().getDefaultStoreroom());
		jsonObject.put("defaultStoreroomSite",this.getUserLoginDetails().getDefStoreroomSite());
		jsonObject.put("defaultRepairFacility",this.getUserLoginDetails().getDefaultRepairFacility());
		jsonObject.put("defaultRepairSite",this.getUserLoginDetails().getDefaultRepairFacilitySite());
		jsonObject.put("firstname",this.getUserLoginDetails().getFirstName());
		jsonObject.put("lastname",this.getUserLoginDetails().getLastName());
		jsonObject.put("customername",this.getUserLoginDetails().getCustomerName());
		jsonObject.put("city",this.getUserLoginDetails().getCity());
		jsonObject.put("postalcode",this.getUserLoginDetails().getPostalcode());
		jsonObject.put("country",this.getUserLoginDetails().getCountry());
		jsonObject.put("stateprovince",this.getUserLoginDetails().getStateprovince());
		// Without a start app of its own, use the group start app when there is exactly one
		String startApp = this.getStartApp();
		// Without a start app of its own, the user gets the group start app only when exactly one
		// exists. With zero or several, the value written stays null or empty.
		if (startApp == null || startApp.length() == 0) {
			SecurityServiceRemote ss = (SecurityServiceRemote)MXServer.getMXServer().lookup("SECURITY");
			HashSet groupStartApps = ss.getProfile(this).getGroupStartApps();
			if(groupStartApps.size() == 1) {
				startApp = (String)groupStartApps.iterator().next();
			}
		}
		jsonObject.put("defaultApplication", startApp);
		if(MXServer.getMXServer().isManage())
			jsonObject.put("ismanage", true);
		if(CommonUtil.isMASDeployed()) {
			Map<String, String> env = System.getenv();
			jsonObject.put("maslogouturl", env.get("MAS_LOGOUT_URL"));
		}
		if(MXServer.isMTEnabled())
		{
			jsonObject.put("isLandlord", this.isLandlord());			
		}

		if(MXServer.isBotcInstalled()){
			jsonObject.put("subscriptionid",this.getUserLoginDetails().getSubscriptionId());
			jsonObject.put("subscriberid",this.getUserLoginDetails().getSubscriberid());
			jsonObject.put("seatid",this.getUserLoginDetails().getSeatid());
			jsonObject.put("partnum",this.getUserLoginDetails().getSubscriptionPartNumber());
		}

		jsonObject.put("displayyes",MXFormat.getDisplayYesValue(this.getLocale()));
		jsonObject.put("displayno",MXFormat.getDisplayNoValue(this.getLocale()));
		jsonObject.put("datetimeformat",MXFormat.getDateTimePattern(this.getLocale()));
		jsonObject.put("dateformat",MXFormat.getDatePattern(this.getLocale()));
		jsonObject.put("timeformat", MXFormat.getDisplayTimePattern(this.getLocale()));
		jsonObject.put("langcode",this.getLangCode()); // add logged in user lang code 
		jsonObject.put("adminmode", MicUtil.getAdminModeState());
		// With multi-tenancy on, the key is tenant context, "/", login ID, e.g. "t1/user1".
		// Otherwise it is just the login ID.
		jsonObject.put("apicachekey", (MXServer.isMTEnabled() ? MXServer.getTenantContext()+"/"+this.getLoginID() : this.getLoginID()));
		if(MXServer.isBotcInstalled()){
			TenantRegCache cache = (TenantRegCache)MXServer.getMXServer().getFromMaximoCache("TENANTREG");
			String tenantCode = cache.getTenantCode(this);
			jsonObject.put("demouser", tenantCode.equalsIgnoreCase(MicUtil.getProperty("mxe.demotenantcode")));
		}
		// The MAXUSER lookup collects values into locals and cleans up the set before the nested
		// JSON objects are built.
		MboSetRemote userSet = MXServer.getMXServer().getMboSet("MAXUSER", this);
		String laborCode = null;
    	String craftLaborCode = null;
    	String craft = null;
    	String skilllevel = null;
    	String shiptoaddresscode = null;
    	String shiptoaddress = null;
    	String billtoaddresscode = null;
    	String billtoaddress = null;
    	String location = null;
    	String locationDesc = null;
    	Date logoutAttemptDate = null;
    	String logoutAttemptDateLoc = null;
		try {
			userSet.setQbeExactMatch(true);
			// With exact match on, userid must equal the user name, and only the first row is
			// used.
			userSet.setQbe("userid", this.getUserName());
			MboRemote userMbo = userSet.moveFirst();
			if(userMbo != null) {
				MboSetRemote personSet = userMbo.getMboSet("PERSON");
				MboRemote personMbo = personSet.moveFirst();
				if(personMbo != null) {
					jsonObject.put("personuid", personMbo.getUniqueIDValue());
					laborCode = personMbo.getString("labor.laborcode");
					if(laborCode != null && !laborCode.isEmpty()) {
						// getMbo(0) gives null when there is no default craft rate, and the craft
						// fields then stay null.
						MboRemote laborcraftrate = personMbo.getMboSet("labor.laborcraftratedefault").getMbo(0);
						if(laborcraftrate != null) {
							craftLaborCode = laborcraftrate.getString("laborcode");
							craft = laborcraftrate.getString("craft.description");
							skilllevel = laborcraftrate.getString("craftskill.description");
						}
					}
					location = personMbo.getString("location.location");
					locationDesc = personMbo.getString("location.description");
					shiptoaddresscode = personMbo.getString("shiptoaddress.addresscode");
					shiptoaddress = personMbo.getString("shiptoaddress.description");
					billtoaddresscode = personMbo.getString("billtoaddress.addresscode");
					billtoaddress = personMbo.getString("billtoaddress.description");
				}
				//return logoutattemptdate user info if property is enabled (default is false)
				if(MicUtil.getBooleanProperty("mxe.oslc.whoamilogoutinfo", false)) {
					logoutAttemptDate = userMbo.getDate("logouttracking.attemptdate");
					logoutAttemptDateLoc = userMbo.getString("logouttracking.attemptdate");
				}
			}
		} 
		finally {
			if(userSet != null) {
				userSet.cleanup();
			}
		}
		// The location, address and labor objects are always added, empty when there is no data,
		// so readers find the key either way. The "user" object appears only when a logout attempt
		// date was read.
		JSONObject locationJo = new JSONObject();
		jsonObject.put("location", locationJo);
		if(location != null && !location.isEmpty()) {
			locationJo.put("location", location);
			locationJo.put("description", locationDesc);
		}
		JSONObject addressJo = new JSONObject();
		jsonObject.put("address", addressJo);
		if(shiptoaddresscode != null && !shiptoaddresscode.isEmpty()) {
			addressJo.put("shiptoaddresscode", shiptoaddresscode);
			addressJo.put("shiptoaddress", shiptoaddress);
		}
		if(billtoaddresscode != null && !billtoaddresscode.isEmpty()) {
			addressJo.put("billtoaddresscode", billtoaddresscode);
			addressJo.put("billtoaddress", billtoaddress);
		}
		JSONObject laborJo = new JSONObject();
		jsonObject.put("labor", laborJo);
		JSONObject laborCarftJo = new JSONObject();
		laborJo.put("laborcraftrate", laborCarftJo);
		if(laborCode != null && !laborCode.isEmpty()) {
			laborJo.put("laborcode", laborCode);
			if(craftLaborCode != null && !craftLaborCode.isEmpty()) {
				laborCarftJo.put("laborcode", craftLaborCode);
				laborCarftJo.put("craft", craft);
				laborCarftJo.put("skilllevel", skilllevel);
			}
		}
		if(logoutAttemptDate != null) {
			JSONObject userJo = new JSONObject();
			jsonObject.put("user", userJo);
			JSONObject trackingJo = new JSONObject();
			userJo.put("logouttracking", trackingJo);
			trackingJo.put("attemptdate", ConversionUtil.dateToString(logoutAttemptDate));
			trackingJo.put("attemptdate_localized", logoutAttemptDateLoc);
		}
      }

    public void setRestUser(boolean isRestUser) {
    	this.restUser = isRestUser;
    }
    public boolean isRestUser() {
    	return restUser;
    }

    /**
     * Changing this breaks reading UserInfo objects serialized with the current value.
     */
    final static long serialVersionUID = -5664231148854392071L;
    UserLoginDetails loginDetails = null;

    private ConnectionKey connectionKey = null;
    /**
     * This is not serialized, so it is null after deserialization until setMXServer is called.
     */
    private transient MXServerRemote serverRemote = null;
    private UUID serverGuid = null;
    String languageCode = null;
    String calType = null;
    /**
     * The locale and time zone start from the JVM defaults at construction, not from the user's
     * default settings.
     */
    private Locale locale = Locale.getDefault();
    private TimeZone timeZone = TimeZone.getDefault();
    private String startApp = null;
    private int leftNav = 0;
    private Object credential = null;
    private transient int clonedFromHashCode = 0;
    boolean interactive = false;
    private boolean forPreview = false;
    private boolean isLocalSession = false;
    /**
     * -1 is the value before setTenantID is called. clone carries it over.
     */
    private int tenantID = -1;
    private boolean restUser = false;
}
