/*
 * Fetches TUSER from the SECURITY service on hosttest.sql and checks the setters of UserInfo,
 * cloning and the JSON that toJSON writes. The steps run as one sequence, so later checks depend
 * on the values set earlier.
 */
package psdi.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ibm.json.java.JSONObject;

import psdi.server.MXServer;
import psdi.util.MXSystemException;

class UserInfoTest
{
    @Test
    void sessionSettingsCloneAndWhoAmI() throws Exception
    {
        System.setProperty("mxe.db.data", "classpath:/hosttest.sql");
        MXServer server = MXServer.getMXServer();
        UserInfo user = ((SecurityService) server.lookup("SECURITY")).getUserInfo("TUSER");
        assertEquals("America/Chicago", user.getTimeZone().getID());

        // A tag with a hyphen becomes a Locale made of a language and a country.
        user.setLocale("fr-CA");
        assertEquals(new Locale("fr", "CA"), user.getLocale());
        // TEASTERN resolves to the fixed zone GMT-05:00, and that is the zone toJSON reports
        // further down.
        user.setTimeZone("TEASTERN");
        assertEquals("GMT-05:00", user.getTimeZone().getID());
        // Language codes are trimmed and upper-cased, and checking xx against the server fails.
        user.setLangCode(" en ");
        assertEquals("EN", user.getLangCode());
        assertThrows(MXSystemException.class, () -> user.setLangCode("xx", server));

        user.setInsertSite("TSITE2");
        assertEquals("TSITE2", user.getInsertSite());
        // The failed set leaves TSITE2 in place as the insert site.
        assertEquals("invalidsite", assertThrows(MXSystemException.class, () -> user.setInsertSite("NOSITE")).getErrorKey());
        assertEquals("TSITE2", user.getInsertSite());

        UserInfo copy = (UserInfo) user.clone();
        assertTrue(copy.isClonedFrom(user));
        // The clone has its own connection key, and changing its insert site leaves the original's
        // unchanged.
        assertNotSame(user.getConnectionKey(), copy.getConnectionKey());
        copy.setInsertSite("TSITE1");
        assertEquals("TSITE2", user.getInsertSite());

        JSONObject whoami = new JSONObject();
        // location, address and labor come out as nested maps, and laborcraftrate sits inside
        // labor.
        user.toJSON(whoami, false);
        assertEquals("TUSER", whoami.get("spi:userName"));
        assertEquals("GMT-05:00", whoami.get("timezone"));
        assertEquals(Map.of("location", "TLOC", "description", "Test location"), whoami.get("location"));
        assertEquals(Map.of("shiptoaddresscode", "TSHIP", "shiptoaddress", "Ship here", "billtoaddresscode", "TBILL", "billtoaddress", "Bill here"),
                whoami.get("address"));
        assertEquals(Map.of("laborcode", "TLABOR", "laborcraftrate", Map.of("laborcode", "TLABOR", "craft", "Test craft", "skilllevel", "Test skill")),
                whoami.get("labor"));
    }
}
