/*
 * Runs the upgrade classes HF7613_137 and HF7613_17 through AutoUpgradeTemplate.run on mvi.sql and
 * checks the rows they leave in imageinference, anomaly and anomalycatalog. HF7613_137 runs twice,
 * so the counts also show that a second run adds nothing. The second test inserts a photo whose
 * only link is to INSPFIELDRESULT and checks that its anomaly gets no owner.
 */
package psdi.script.en;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import psdi.script.AutoUpgradeTemplate;
import psdi.server.MXServer;

/** The inference upgrade scripts run by the upgrade runner on the H2 database. */
class HF7613_137Test
{
	@Test
	void inspectionInferencesAreCopiedWithCatalogAndAnomalies() throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/mvi.sql");
		MXServer server = MXServer.getMXServer();
		// Script output goes into a byte array that is never read.
		PrintStream out = new PrintStream(new ByteArrayOutputStream());
		AutoUpgradeTemplate.run("psdi.script.en.HF7613_137", server.getConnection(), new HashMap<>(), out);
		AutoUpgradeTemplate.run("psdi.script.en.HF7613_137", server.getConnection(), new HashMap<>(), out);
		AutoUpgradeTemplate.run("psdi.script.en.HF7613_17", server.getConnection(), new HashMap<>(), out);

		List<Map<String, Object>> copied = server.query("select modelid, reviewstatus from imageinference where docinfoid in (13011, 13012) order by docinfoid");
		// Documents 13011 and 13012 each get one inference with REVIEWSTATUS New, and the second
		// one takes model id 11111-11111.
		assertEquals("[{MODELID=m13-legacy, REVIEWSTATUS=New}, {MODELID=11111-11111, REVIEWSTATUS=New}]", copied.toString());
		// one catalog entry and one anomaly per classified box, none for the excluded model
		assertEquals("[{LABEL=dent, NAME=dent, XMIN=4, XMAX=40, OWNERID=13001}, {LABEL=scratch, NAME=scratch, XMIN=60, XMAX=90, OWNERID=13001}]",
				server.query("select a.label, c.name, a.xmin, a.xmax, a.ownerid from anomaly a join imageinference i on i.imageinferenceid=a.imageinferenceid"
						+ " join anomalycatalog c on c.anomalycatalogid=a.anomalycatalogid where i.docinfoid in (13011, 13012) order by a.label").toString());
		// The repeated run leaves two entries for m13-legacy, one for each of its labels.
		assertEquals(2L, server.queryValue("select count(*) from anomalycatalog where modeltype='m13-legacy'"));
	}

	@Test
	void anomalyOfAPhotoWithoutInspectionInferenceGetsNoOwner() throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/mvi.sql");
		MXServer server = MXServer.getMXServer();
		// The photo is linked to INSPFIELDRESULT 13001 and has an inference whose result
		// classifies one crack.
		try (Statement st = server.getConnection().createStatement())
		{
			st.executeUpdate("insert into docinfo (docinfoid, document, urlname) values (13013, 'PIPE13F', 'pipe-f.png')");
			st.executeUpdate("insert into doclinks (doclinksid, ownertable, ownerid, docinfoid) values (13013, 'INSPFIELDRESULT', 13001, 13013)");
			st.executeUpdate("insert into imageinference (imageinferenceid, docinfoid, mviresult, status, modelid, changedate) values (13023, 13013,"
					+ " '{\"result\":\"success\",\"classified\":[{\"label\":\"crack\",\"confidence\":0.7}]}', 'success', 'm13-own', '2026-01-07 09:00:00')");
		}
		AutoUpgradeTemplate.run("psdi.script.en.HF7613_137", server.getConnection(), new HashMap<>(), new PrintStream(new ByteArrayOutputStream()));
		// The crack anomaly is still created, but with no owner id and no owner table.
		assertEquals("[{LABEL=crack, OWNERID=null, OWNERTABLE=null}]",
				server.query("select label, ownerid, ownertable from anomaly where imageinferenceid=13023").toString());
	}
}
