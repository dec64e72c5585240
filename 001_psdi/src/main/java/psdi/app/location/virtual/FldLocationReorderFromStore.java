/*
 * Field logic for a reorder-from-storeroom value: it checks the chosen store and builds the
 * storeroom lookup list. The constructor maps a picked row's siteid and location into
 * reordfromstoresiteid and this field, and adds a site filter keyed on reordfromstoresiteid.
 * validate rejects the owning storeroom itself and checks the user's authorization on the chosen
 * store, and action clears the site when the store is cleared. getList combines the
 * authorized-storeroom clause, the site and the exclusion of the owner, then filters by storeroom
 * type unless smartFind has just set bySmartFind, which getList then resets.
 */
package psdi.app.location.virtual;

import java.rmi.RemoteException;

import psdi.app.location.FldCrossSiteLocation;
import psdi.app.location.LocationRemote;
import psdi.app.location.LocationSet;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class FldLocationReorderFromStore extends FldCrossSiteLocation
{
	/**
	 * Built on the first getList call with a leading " and " and reused by later calls on the same
	 * field instance.
	 */
	String authSql = null;

	public FldLocationReorderFromStore(MboValue mbv) throws MXException,
			RemoteException
	{
		super(mbv, "CROSSSITEINVENTORY_NOHOLDING");
		setLookupKeyMapInOrder(new String[] {"reordfromstoresiteid", "reordfromstore"}, new String[] { "siteid", "location" });
		addConditionalListWhere("reordfromstoresiteid", "1", "SITEID=:reordfromstoresiteid");
	}

	@Override
	public void initValue() throws MXException, RemoteException
	{
		super.initValue();
	}

	// Validate method
	public void validate() throws MXException, RemoteException
	{
		super.validate();
		// super.validate has already run, so a blank value skips only the checks below.
		if (getMboValue().isNull())
		{
			return;
		}
		MboRemote thisMbo = getMboValue().getMbo();
		MboRemote currStoreRoom = getMboValue().getMbo().getOwner();
		if(currStoreRoom!=null)
		{
			String currStoreRoomSite = currStoreRoom.getString("siteid");
			String currStoreRoomLoc = currStoreRoom.getString("location");
			// The match ignores case, so an owner at site A, store X and reorder values "a" and
			// "x" still raise NotValidStoreLoc.
			if(currStoreRoomSite!=null && currStoreRoomLoc!=null
					&& currStoreRoomSite.equalsIgnoreCase(thisMbo.getString("REORDFROMSTORESITEID")) 
					&& currStoreRoomLoc.equalsIgnoreCase(thisMbo.getString("REORDFROMSTORE")))
			{
				Object[] params = { 
						getMboValue().getString(), "" };
				throw new MXApplicationException("locations", "NotValidStoreLoc",
						params);

			}
		}
		String userName = thisMbo.getUserName();
		// Only the first row of LOCATIONS_REORDERFROMSTORE is checked, and only when it is a
		// storeroom; an empty set skips the authorization check.
		LocationRemote locationRemote = (LocationRemote) thisMbo.getMboSet("LOCATIONS_REORDERFROMSTORE").getMbo(
				0);
		if (locationRemote != null && locationRemote.isStore())
		{
			locationRemote.authorizeUserStore(userName);
		}
	}

	public void action() throws MXException, RemoteException
	{
		MboValue mbv = getMboValue();
		MboValue storeSiteMbv = getMboValue("reordfromstoresiteid");
		// A blank store clears its site as well, so the site filter does not stay on an empty
		// store.
		if (mbv.isNull())
		{
			storeSiteMbv.setValueNull(NOACCESSCHECK);
		}
	}

	// getList method
	public MboSetRemote getList() throws MXException, RemoteException
	{
		LocationSet locSet = (LocationSet) super.getList();
		// The authorized-storeroom SQL is fetched once and then cached in authSql.
		if(authSql==null)
		{
			authSql = locSet.getSqlForAuthorizedStorerooms();
			authSql = " and " + authSql;
		}
		
		String sqlToReturn = locSet.getRelationship() + authSql;
		
		// The site is bound through SqlFormat rather than concatenated into the clause.
		if (!getMboValue("reordfromstoresiteid").isNull())
		{
			SqlFormat sqf = new SqlFormat(locSet.getUserInfo(),
					" and siteid=:1");
			sqf.setObject(1, "LOCATIONS", "SITEID",
					getMboValue("reordfromstoresiteid").getString());
			sqlToReturn += sqf.format();
		}

		// exclude the current storeroom
		MboRemote currentStoreroom = getMboValue().getMbo().getOwner();
		// The owner is excluded by its locationsid through a subquery on location and site; with
		// no owner, this step is skipped.
		if(currentStoreroom!=null)
		{
			SqlFormat sqf = new SqlFormat(locSet.getUserInfo(),
					" and locationsid not in (select locationsid from locations where location=:2 and siteid=:3)");
			sqf.setObject(2, "LOCATIONS", "LOCATION",
					currentStoreroom.getString("location"));
			sqf.setObject(3, "LOCATIONS", "SITEID",
					currentStoreroom.getString("siteid"));
			sqlToReturn += sqf.format();
		}
		
		MboSetRemote mboset = getMboValue().getMbo().getMboSet(
				"$authorizedStores",
				"LOCATIONS", sqlToReturn);
		// After a smart find, the QBE is cleared and the type filter is skipped; the flag is reset
		// so the next normal getList filters by type again.
		if (bySmartFind)
		{
			if (mboset.hasQbe())
			{
				mboset.resetQbe();
			}
			mboset.reset();
			bySmartFind = false;
			// after a smart find the set is returned without the storeroom type qbe
			return mboset;
		}
		// The first row serves only as context for the translator; with no rows, loc stays null
		// and the default translation is used.
		MboRemote loc = mboset.getMbo(0);
		String[] storeSyn = null;
		String qbes = null;
		if (loc != null)
		{
			storeSyn = this.getTranslator().getExternalValues("LOCTYPE",
					"STOREROOM", loc);
		}
		if (storeSyn != null)
		{
			// Each synonym becomes an exact-match term, so synonyms A and B give the QBE "=A,=B".
			for (int i = 0; i < storeSyn.length; i++)
			{
				if (qbes == null)
				{
					qbes = "=" + storeSyn[i];
				}
				else
				{
					qbes = qbes + ",=" + storeSyn[i];
				}
			}
		}
		if (qbes != null)
		{
			// Use the STOREROOM type synonyms in the lookup
			mboset.setQbe("type", qbes);
		}
		else
		{
			// if no STOREROOM synonyms were found then use the default
			// translation for the storeroom type
			String type = this.getTranslator().toExternalDefaultValue(
					"LOCTYPE", "STOREROOM", loc);
			mboset.setQbe("type", type);
		}
		mboset.reset();
		return mboset;

	}

	/**
	 * Returns the only row when the set holds one; otherwise it returns the first row, scanning
	 * until getMbo gives null, that matches this field's location and site or is selected, else
	 * null.
	 */
	private MboRemote theSelectedStoreroom() throws MXException,
			RemoteException
	{
		MboValue storeSiteMV = getMboValue("reordfromstoresiteid");
		MboSetRemote locSet = this.getMboSet();
		if (locSet.count() == 1)
		{
			return locSet.getMbo(0);
		}
		for (int i = 0; ;i++)
		{
			MboRemote loc = locSet.getMbo(i);
			if(loc!=null)
			{
				if(loc.getString("location").equals(getMboValue().getString()) && loc.getString("siteid").equals(storeSiteMV.getString()))
				{
					return loc;
				}
				if(loc.isSelected())
				{
					return loc;
				}
			}
			else
			{
				break;
			}
		}
		return null;

	}

	/**
	 * Set by smartFind and read and reset by getList.
	 */
	boolean bySmartFind = false;

	// SmartFind
	public MboSetRemote smartFind(String value, boolean exact)
			throws MXException, RemoteException
	{
		bySmartFind = true;		
		return super.smartFind(value, exact);
	}

}
