package psdi.app.workorder;

import java.rmi.RemoteException;
import java.util.Arrays;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * A work order.
 */
public class WO extends Mbo
{
	public WO(MboSet ms) throws RemoteException
	{
		super(ms);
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
		for (MboValueInfo info : ((Mbo) from).getMboSetInfo().getAttributes())
		{
			String attr = info.getAttributeName();
			if (info.isPersistent() && !attr.equals(((Mbo) from).getMboSetInfo().getUniqueIDName()) && !Arrays.asList(skip).contains(attr) && !from.isNull(attr))
				to.setValue(attr, ((Mbo) from).getMboValue(attr).getObject(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
	}
}
