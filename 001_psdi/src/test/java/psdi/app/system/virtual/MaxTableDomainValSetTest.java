/*
 * Lists table-domain values through a MAXTABLEDOMAINVAL set driven by an OSLC GET request carrying
 * oslc.where and oslc.searchTerms. values builds the request, calls setup, and then reads rows
 * until getMbo returns null, turning each row into domain, value, site or org, and description.
 * The tests check which domains appear at all, and that the where clause and search terms narrow
 * the list.
 */
package psdi.app.system.virtual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ibm.tivoli.maximo.oslc.provider.OslcRequest;

import psdi.mbo.MboRemote;
import psdi.server.MXServer;

/** The table-domain values of the asset attributes of examples/data/measure-iot.sql, through an OSLC request. */
class MaxTableDomainValSetTest
{
	static List<String> values(String where, String searchTerms) throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/measure-iot.sql");
		MXServer server = MXServer.getMXServer();
		MaxTableDomainValSetRemote set = (MaxTableDomainValSetRemote) server.getMboSet("MAXTABLEDOMAINVAL", server.getSystemUserInfo());
		Map<String, String[]> params = new HashMap<>();
		params.put("oslc.where", new String[] { where });
		params.put("oslc.searchTerms", new String[] { searchTerms });
		// The request must be set before setup. A null where clause or search term is passed as a
		// one-element array that holds null.
		set.setOslcRequest(new OslcRequest(null, params, "GET", null, null, null, null));
		set.setup();
		List<String> values = new ArrayList<>();
		MboRemote val;
		for (int i = 0; (val = set.getMbo(i)) != null; i++)
			values.add(val.getString("DOMAINID") + " " + val.getString("VALUE") + " " + val.getString("SITEID") + val.getString("ORGID")
					+ " " + val.getString("DESCRIPTION"));
		return values;
	}

	@Test
	void listsTheValuesOfDomainsOnTemplatesAndAssetClassSpecs() throws Exception
	{
		List<String> values = values(null, null);
		assertTrue(values.contains("I12LOCS I12BAY I12S1 Pump bay"));
		assertTrue(values.contains("I12CRAFTS I12MECH I12ORG Mechanic"));
		assertFalse(values.stream().anyMatch(v -> v.startsWith("I12UNUSED")));
	}

	@Test
	void whereAndSearchTermsFilter() throws Exception
	{
		assertEquals(List.of("I12LOCS I12BAY I12S1 Pump bay", "I12LOCS I12DOCK I12S1 Loading dock"), values("domainid=\"I12LOCS\"", null));
		// A list-valued where clause combined with two quoted search terms returns one match per
		// term. The term mech still finds I12MECH, described as Mechanic.
		List<String> found = values("domainid in [\"I12LOCS\",\"I12CRAFTS\"]", "\"DOCK\",\"mech\"");
		assertEquals(2, found.size());
		assertTrue(found.containsAll(List.of("I12LOCS I12DOCK I12S1 Loading dock", "I12CRAFTS I12MECH I12ORG Mechanic")));
		// An attribute with the spi: prefix matches nothing and yields an empty list, not an
		// exception.
		assertEquals(List.of(), values("spi:domainid=\"I12LOCS\"", null));
	}
}
