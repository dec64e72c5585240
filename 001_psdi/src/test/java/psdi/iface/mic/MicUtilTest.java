/*
 * Tests MicUtil helpers. The first test reads properties, key columns, type codes, a formatted
 * rate and domain values from hosttest.sql. The second sets no data file and covers joining
 * values, checking file names, pretty printing JSON, serializing data, which actions need a
 * response, and licence checks.
 */
package psdi.iface.mic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;

class MicUtilTest
{
    @Test
    void propertiesKeysTypesAndDomains() throws Exception
    {
        System.setProperty("mxe.db.data", "classpath:/hosttest.sql");
        MXServer server = MXServer.getMXServer();
        // The flag is stored as false, so its default of true goes unused, while mxe.test.none is
        // absent and falls back to 3.
        assertFalse(MicUtil.getBooleanProperty("mxe.test.flag", true));
        assertEquals(12, MicUtil.getIntegerProperty("mxe.test.count", 0));
        assertEquals(3, MicUtil.getIntegerProperty("mxe.test.none", 3));

        assertArrayEquals(new String[] { "LABORCODE", "CRAFT", "SKILLLEVEL", "ORGID" }, MicUtil.getKeyArray("LABORCRAFTRATE"));
        assertEquals(Types.DATE, MicUtil.getType(4));
        assertEquals(Types.INTEGER, MicUtil.getType(12));
        assertEquals(Types.DOUBLE, MicUtil.getType(9));
        assertEquals(Types.VARCHAR, MicUtil.getType(0));

        MboSetRemote rates = server.getMboSet("LABORCRAFTRATE", server.getSystemUserInfo());
        rates.setQbe("laborcode", "TLABOR");
        assertEquals("12.35", MicUtil.formatMboColumn(rates.moveFirst(), "rate"));

        // Lower case and mixed case input both give the stored BLUE, and the count shows that
        // TCOLOR still holds two values afterwards.
        assertEquals("BLUE", MicUtil.checkALNDomainValue("TCOLOR", "blue"));
        assertEquals("BLUE", MicUtil.checkALNDomainValue("TCOLOR", "Blue"));
        assertEquals(2L, server.queryValue("select count(*) from alndomain where domainid='TCOLOR'"));
    }

    @Test
    void textFilesMessagesAndLicences() throws Exception
    {
        // Empty strings are skipped and the result is cut to 5 characters, so abc,def becomes
        // abc,d; an empty list gives null.
        assertEquals("abc,d", MicUtil.getConcatenatedValuesList(List.of("abc", "", "def"), ',', 5));
        assertNull(MicUtil.getConcatenatedValuesList(List.of(), ',', 5));
        // A directory of .. is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> MicUtil.getFileName("..", "svc", "1", null, "xmlfiles", false));
        // Each nesting level is indented by three spaces.
        assertEquals("{\n   \"a\": [\n      1,\n      2.5\n   ]\n}", MicUtil.prettyPrintJSON("{\"a\":[1,2.5]}".getBytes()));
        assertEquals(List.of("x", 1), MicUtil.deserialize(MicUtil.serializeData(new java.util.ArrayList<>(List.of("x", 1)))));
        // Query and Create need a response, and Update does not.
        assertTrue(MicUtil.isResponseRequired("Query"));
        assertTrue(MicUtil.isResponseRequired("Create"));
        assertFalse(MicUtil.isResponseRequired("Update"));
        // An empty set passes the licence check, and a set holding ANYAPP fails it.
        assertTrue(MicUtil.checkLicense(Set.of()));
        assertFalse(MicUtil.checkLicense(Set.of("ANYAPP")));
    }
}
