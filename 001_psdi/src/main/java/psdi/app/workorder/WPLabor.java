package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * A labor line of a work order's plan (WPLABOR); its ASSIGNMENT rows follow its labor.
 */
@SuppressWarnings("serial")
public class WPLabor extends Mbo
{
	public WPLabor(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * Sets the attribute of each assignment of this line to the value.
	 */
	public void updateAssignments(String attribute, String value) throws MXException, RemoteException
	{
		MboSetRemote assignments = getMboSet("ASSIGNMENT");
		MboRemote assignment;
		for (int i = 0; (assignment = assignments.getMbo(i)) != null; i++)
			assignment.setValue(attribute, value, 11L);
	}

	/**
	 * The labor craft rate of the line's labor marked as its default craft, or null.
	 */
	public MboRemote getLCRWithDefaultCraft() throws MXException, RemoteException
	{
		return getMboSet("LABORCRAFTRATEDEFAULT").getMbo(0);
	}
}
