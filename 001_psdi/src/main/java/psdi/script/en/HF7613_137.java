/*
 * Upgrade step that first copies inspection image inference rows into imageinference, then turns
 * each imageinference row that has no anomalies into anomaly rows. For that second step it parses
 * the stored MVI result JSON and queues anomaly catalog inserts for labels not yet catalogued,
 * plus one anomaly insert per detected object. Every statement is written in Oracle form and
 * reformatted for SQL Server or DB2 according to dbIn. The catalog and anomaly inserts are
 * collected in one list and executed together at the end.
 */
package psdi.script.en;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import psdi.common.mvi.AnomalySourceType;
import psdi.common.mvi.MVIUtil;
import psdi.configure.CommonShell;
import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

public class HF7613_137 extends AutoUpgradeTemplate implements UpgConstants {

	public HF7613_137(Connection con, HashMap<String, String> params, PrintStream out) throws Exception {
		super(con, params, out);
	}

	public void init() throws Exception {
		// Name the template uses to identify this script.
		scriptFileName = "HF7613_137"; // $NON-NLS-1$
	}

	@Override
	protected void process() throws Exception {
		super.process();
		// Must run before addAnomaly, which reads imageinference rows including the ones inserted
		// here.
		addImageInference();
		addAnomaly();
	}

	// Doubles single quotes so the value can be placed inside a SQL string literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Inserts one imageinference row per inspection inference whose doclinks entry does not
	 * already point at a docinfo present in imageinference. Rerunning the step therefore adds
	 * nothing for documents already copied. Each new row gets reviewstatus 'New' and the docinfoid
	 * from the joined doclinks row.
	 */
	private void addImageInference() throws Exception {
		String insertIntoTableScript = "insert into imageinference (imageinferenceid,actualresult,mviresult "
				+ ",status ,modelid ,changedate  ,changeby,reviewstatus,docinfoid) "
				+ " select "
				+ " imageinferenceseq.nextval,im.actualresult,im.mviresult,im.status,im.modelid,im.changedate,im.changeby,'New',d2.docinfoid "
				+ " from inspectionimageinference im,doclinks d2 where "
				+ " im.doclinksid =d2.doclinksid and im.doclinksid not in(select d.doclinksid "
				+ " from doclinks d where d.docinfoid in (select i.docinfoid from imageinference i)) ";
		// dbIn: 1 = Oracle, 2 = SQL Server, 3 = DB2
		if (dbIn == 2) {
			insertIntoTableScript = CommonShell.reformatForSqlsvr(con, insertIntoTableScript);
		} 
		else if (dbIn == 3) {
			insertIntoTableScript = CommonShell.reformatForDB2(con, insertIntoTableScript);
	 	} 
		executeSql(insertIntoTableScript);
		// Commits the copied rows before the anomaly pass starts.
		con.commit();
	}

	private void addAnomaly() throws Exception {
		Statement inferenceConf = con.createStatement();
		ResultSet inferenceResult = inferenceConf
				.executeQuery("select imageinferenceid,docinfoid ,actualresult,mviresult,status,modelid,changedate,changeby "
						+ "from imageinference where imageinferenceid not in (select a.imageinferenceid from anomaly a) and modelid <>'11111-11111' ");
		// Maps model id to the labels whose catalog insert is already queued. Queued inserts are
		// not yet in the database, so the catalog lookup cannot see them. For example, two "crack"
		// anomalies for model M in one run queue only one catalog insert.
		Map<String,List<String>> mapCataolog = new HashMap<String,List<String>>();
		ArrayList<String> list = new ArrayList<String>();
		while (inferenceResult.next()) {
			JSONArray classified = MVIUtil.parseResultJSON(inferenceResult.getString("mviresult"));
			Statement temp = con.createStatement();
			// Takes the owner from the inspection inference tied to the highest doclinksid for
			// this docinfo. If no row matches, ownerid and ownertable stay null and are written as
			// SQL null.
			String sqlTemp = "select ownerid,owner  from inspectionimageinference i where i.doclinksid = "
					+ "(select max (doclinksid) from doclinks d where docinfoid = "
					+ inferenceResult.getInt("docinfoid") + " )";
			ResultSet anomalyResult = temp.executeQuery(sqlTemp);
			String ownerid = null, ownertable = null;
			if(anomalyResult.next()) {
				ownerid = escapeSql(anomalyResult.getString("ownerid"));
				ownertable = escapeSql(anomalyResult.getString("owner"));
			}
			anomalyResult.close();
			temp.close();
			// A null parse result skips the loop, so that inference gets no anomalies.
			for (int i = 0; classified != null && i < classified.size(); i++) {
				JSONObject anomalyField = (JSONObject) classified.get(i);
				Integer ymax = MVIUtil.getAnomalyIntField("ymax", anomalyField);
				Integer ymin = MVIUtil.getAnomalyIntField("ymin", anomalyField);
				Integer xmax = MVIUtil.getAnomalyIntField("xmax", anomalyField);
				Integer xmin = MVIUtil.getAnomalyIntField("xmin", anomalyField);
				Double confidence = MVIUtil.getAnomalyDoubleField("confidence", anomalyField);
				String polygons = escapeSql(MVIUtil.getAnomalyStringField("polygons", anomalyField));
				String label = escapeSql(MVIUtil.getAnomalyStringField("label", anomalyField));
				String sourcetype = AnomalySourceType.AUTOMATIC.toString();
				// Both createby and changeby are taken from the inference row's changeby.
				String createby = escapeSql(inferenceResult.getString("changeby"));
				String changeby = escapeSql(inferenceResult.getString("changeby"));
				String changedate = inferenceResult.getString("changedate");
				String imageinferenceid = inferenceResult.getString("imageinferenceid");
				String modelId = escapeSql(inferenceResult.getString("modelid"));
				String anomalycatalogid = null;
				temp = con.createStatement();
				ResultSet categoryResult = temp.executeQuery(
						"select anomalycatalogid from anomalycatalog a where a.name =" + "'" + label + "'"
								+ " and modeltype=" + "'" + modelId + "'");
				String insertDates="";
				// This guarantees a list exists, so the null test in the next condition always
				// passes.
				if (mapCataolog.get(modelId)==null) {
					mapCataolog.put(modelId,new ArrayList<String>());
				}
				// Queues a catalog insert only when no catalog row matches this name and model
				// type and none is already queued for the pair.
				if (!categoryResult.next() && mapCataolog.get(modelId)!=null && !mapCataolog.get(modelId).contains(label) ) {
					if (dbIn == 1) {
						// On Oracle the text date is parsed with the YYYY/MM/DD HH24:MI:SS
						// pattern. The other databases receive it as a plain string literal. Both
						// changedate and createdate get the same value.
						insertDates="to_timestamp('"+changedate+"','YYYY/MM/DD HH24:MI:SS'),to_timestamp('" + changedate + "','YYYY/MM/DD HH24:MI:SS')";
					}
					else {
						insertDates="'"+changedate+"','" + changedate + "'";
					}
					String sql = "insert into anomalycatalog (anomalycatalogid,changeby,changedate,createdate,createby,"
							+ "modeltype,name) values(anomalycatalogseq.nextval,'" + changeby+ "',"
							+ insertDates + ",'" + changeby + "','" + modelId + "','" + label + "')";
					if (dbIn == 2) {
						sql = CommonShell.reformatForSqlsvr(con, sql);
					} 
					else if (dbIn == 3) {
						sql = CommonShell.reformatForDB2(con, sql);
				 	} 
					list.add(sql);
					mapCataolog.get(modelId).add(label);
				}
				categoryResult.close();
				temp.close();
				// This is a subquery, not a value, and it resolves when the anomaly insert runs.
				// It finds a catalog row queued earlier in the list, because that insert sits
				// ahead of this one.
				anomalycatalogid = "(select anomalycatalogid from anomalycatalog a where a.name =" + "'" + label + "'"
						+ " and modeltype=" + "'" + modelId + "')";
				insertDates="";
				if (dbIn == 1) {
					insertDates="to_timestamp('"+changedate+"','YYYY/MM/DD HH24:MI:SS'),to_timestamp('"
						+ changedate + "','YYYY/MM/DD HH24:MI:SS')";
				}
				else {
					insertDates="'"+changedate+"','" + changedate + "'";
				}
				String sql = "insert into anomaly (anomalyid,anomalycatalogid,ownerid,ownertable,changeby,confidence,changedate "
						+ " ,createdate ,createby,imageinferenceid,label "
						+ "  ,polygons ,sourcetype,xmax,xmin,ymax,ymin) "
						+ " values (anomalyseq.nextval," + anomalycatalogid + ","
						+ (ownerid == null ? "null" : "'" + ownerid + "'") + ","
						+ (ownertable == null ? "null" : "'" + ownertable + "'") + "," + "'" + changeby + "'," + confidence + ","
						+ insertDates + ",'" + createby + "'," + imageinferenceid + ","
						+ "'" + label + "'," + "'" + polygons + "'," + "'" + sourcetype + "',"
						+ xmax + "," + xmin + "," + ymax + "," + ymin + ")";
				if (dbIn == 2) {
					sql = CommonShell.reformatForSqlsvr(con, sql);
				} 
				else if (dbIn == 3) {
					sql = CommonShell.reformatForDB2(con, sql);
			 	} 
				list.add(sql);
			}
		}
		inferenceResult.close();
		inferenceConf.close();
		// Nothing runs when no inference produced a statement.
		if (!list.isEmpty()) {
			executeSql(list);
		}
	}

}
