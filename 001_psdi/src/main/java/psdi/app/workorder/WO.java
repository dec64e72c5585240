package psdi.app.workorder;

import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * A work order. PARENT is the work order it belongs to; a task (ISTASK) numbers itself with TASKID
 * under its parent. It counts the hazard precautions of its hazards by precaution id.
 */
@SuppressWarnings("serial")
public class WO extends Mbo implements WORemote
{
	private HashMap<String, Integer> woHazardPrecHashMap;

	public WO(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * The parent work order (relationship PARENT).
	 */
	public MboSetRemote getParents() throws MXException, RemoteException
	{
		return getMboSet("PARENT");
	}

	/**
	 * Precaution id to the number of this work order's hazard precautions with that id, read from the
	 * database on the first call and then kept up by increment and decrement.
	 */
	public HashMap<String, Integer> getWoHazardPrecHashMap() throws SQLException, MXException, RemoteException
	{
		if (woHazardPrecHashMap == null)
		{
			HashMap<String, Integer> counts = new HashMap<String, Integer>();
			try (PreparedStatement ps = MXServer.getMXServer().getDBManager().getConnection(getUserInfo().getConnectionKey())
					.prepareStatement("select precautionid, count(*) from wohazardprec where wonum=? and siteid=? group by precautionid"))
			{
				ps.setString(1, getString("WONUM"));
				ps.setString(2, getString("SITEID"));
				try (ResultSet rs = ps.executeQuery())
				{
					while (rs.next())
						counts.put(rs.getString(1), rs.getInt(2));
				}
			}
			finally
			{
				MXServer.getMXServer().getDBManager().freeConnection(getUserInfo().getConnectionKey());
			}
			woHazardPrecHashMap = counts;
		}
		return woHazardPrecHashMap;
	}

	public void incrementWoHazardPrecHashMap(String precautionId)
	{
		woHazardPrecHashMap.merge(precautionId, 1, Integer::sum);
	}

	/**
	 * One fewer of the precaution; a count not read yet is left to the database.
	 */
	public void decrementWoHazardPrecHashMap(String precautionId)
	{
		if (woHazardPrecHashMap != null)
			woHazardPrecHashMap.computeIfPresent(precautionId, (id, n) -> n > 1 ? n - 1 : null);
	}

	/**
	 * Adds to woSet a copy of this work order, numbered wonum or, when null, by the next number of
	 * WONUMSEQ, in a new status, with copies of its plan labor and material lines. Task work orders
	 * are not copied (copyTasks is not taken).
	 */
	public MboRemote createWorkorder(MboSetRemote woSet, String wonum, boolean copyTasks) throws MXException, RemoteException
	{
		MboRemote copy = woSet.add();
		copyValues(this, copy, "WONUM", "STATUS", "STATUSDATE");
		copy.setValue("WONUM", wonum != null ? wonum : String.valueOf(MXServer.getMXServer().queryValue("select next value for wonumseq")),
				NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		for (String plan : new String[] { "WPLABOR", "WPMATERIAL" })
		{
			MboRemote line;
			for (int i = 0; (line = getMboSet(plan).getMbo(i)) != null; i++)
				copyValues(line, copy.getMboSet(plan).add(), "WONUM");
		}
		return copy;
	}

	private static void copyValues(MboRemote from, MboRemote to, String... skip) throws MXException, RemoteException
	{
		for (MboValueInfo info : (Iterable<MboValueInfo>) ((Mbo) from).getMboSetInfo()::getAttributes)
		{
			String attr = info.getAttributeName();
			if (info.isPersistent() && !attr.equals(((Mbo) from).getMboSetInfo().getUniqueIDName()) && !Arrays.asList(skip).contains(attr) && !from.isNull(attr))
				to.setValue(attr, ((Mbo) from).getMboValue(attr).getObject(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
	}
}
