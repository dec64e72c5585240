package psdi.app.labor;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * The rate of one labor in one craft (and skill level, vendor, contract). One rate of a labor is its
 * default craft; CONTROLACC is the GL account that the labor's transactions at this rate credit.
 */
@SuppressWarnings("serial")
public class LaborCraftRate extends Mbo
{
	public LaborCraftRate(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * The other rates of the same labor: those of this set, and those saved that this set doesn't hold.
	 */
	private List<MboRemote> otherRates() throws MXException, RemoteException
	{
		List<MboRemote> others = new ArrayList<>();
		List<Long> held = new ArrayList<>();
		MboSetRemote set = getThisMboSet();
		MboRemote rate;
		for (int i = 0; (rate = set.getMbo(i)) != null; i++)
		{
			held.add(rate.getLong("laborcraftrateid"));
			if (rate != this && !rate.toBeDeleted() && rate.getString("laborcode").equals(getString("laborcode"))
					&& rate.getString("orgid").equals(getString("orgid")))
				others.add(rate);
		}
		MboSetRemote saved = getMboSet("$OTHERRATES", "LABORCRAFTRATE",
				"laborcode=:laborcode and orgid=:orgid and laborcraftrateid is distinct from :laborcraftrateid");
		saved.reset();
		for (int i = 0; (rate = saved.getMbo(i)) != null; i++)
			if (!held.contains(rate.getLong("laborcraftrateid")))
				others.add(rate);
		return others;
	}

	/** True when the labor has no other rate. */
	public boolean isFirstRecord() throws MXException, RemoteException
	{
		return otherRates().isEmpty();
	}

	/** The labor's other rates stop being its default craft. */
	public void makeOtherNotDefault() throws MXException, RemoteException
	{
		for (MboRemote rate : otherRates())
			if (rate.getBoolean("defaultcraft"))
				rate.setValue("defaultcraft", false, 11L);
	}

	/** The rate takes the labor's control account when it has none of its own. */
	public void updateGLInfo() throws MXException, RemoteException
	{
		MboRemote labor = getMboSet("LABOR").getMbo(0);
		if (labor != null && isNull("controlacc"))
			setValue("controlacc", labor.getString("controlacc"), 11L);
	}

	public double getStandardRate() throws MXException, RemoteException
	{
		return getDouble("rate");
	}
}
