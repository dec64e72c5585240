package psdi.app.workorder;

import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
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
}
