package psdi.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * A record related to a ticket or work order (RECORDKEY, CLASS, SITEID): the related ticket or work
 * order is RELATEDRECKEY with its class and site. An empty class or site in a check matches any.
 */
@SuppressWarnings("serial")
public class RelatedRecord extends Mbo
{
	public RelatedRecord(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * The related record is chosen when the row is added; a saved row is not changed.
	 */
	public void canEdit() throws MXException, RemoteException
	{
		if (!toBeAdded())
			throw new MXApplicationException("ticket", "relatedRecNotEditable");
	}

	private static boolean matches(String value, String other)
	{
		return value.isEmpty() || other.isEmpty() || value.equalsIgnoreCase(other);
	}

	/**
	 * Refuses a key that another row of this set already relates (by ticket class or work order class).
	 */
	public void checkDuplicateRelatedRec(boolean ticket, String key, String recClass, String site) throws MXException, RemoteException
	{
		MboSetRemote records = getThisMboSet();
		MboRemote rec;
		for (int i = 0; (rec = records.getMbo(i)) != null; i++)
		{
			if (rec != this && !rec.toBeDeleted() && key.equalsIgnoreCase(rec.getString("RELATEDRECKEY"))
					&& matches(recClass, rec.getString(ticket ? "RELATEDRECCLASS" : "RELATEDRECWOCLASS"))
					&& matches(site, rec.getString("RELATEDRECSITEID")))
				throw new MXApplicationException("ticket", "duplicateRelatedRec", new Object[] { key });
		}
	}

	/**
	 * Refuses the record that owns this row.
	 */
	public void checkOwnRelatedRec(String key, String recClass, String site) throws MXException, RemoteException
	{
		if (key.equalsIgnoreCase(getString("RECORDKEY")) && matches(recClass, getString("CLASS")) && matches(site, getString("SITEID")))
			throw new MXApplicationException("ticket", "cannotRelateToSelf", new Object[] { key });
	}

	/**
	 * With a class given, the ticket or work order of the key (and site) must be of that class.
	 */
	public void validateRelTkIdAndRelTkClass(boolean ticket, String key, String recClass, String site) throws MXException, RemoteException
	{
		if (recClass.isEmpty())
			return;
		SqlFormat sqf = new SqlFormat(getUserInfo(), (ticket ? "ticketid=:1 and class=:2" : "wonum=:1 and woclass=:2")
				+ (site.isEmpty() ? "" : " and siteid=:3"));
		sqf.setObject(1, ticket ? "TICKET" : "WORKORDER", ticket ? "TICKETID" : "WONUM", key);
		sqf.setObject(2, ticket ? "TICKET" : "WORKORDER", ticket ? "CLASS" : "WOCLASS", recClass);
		sqf.setObject(3, ticket ? "TICKET" : "WORKORDER", "SITEID", site);
		MboSetRemote records = MXServer.getMXServer().getMboSet(ticket ? "TICKET" : "WORKORDER", getUserInfo());
		try
		{
			records.setWhere(sqf.format());
			if (records.isEmpty())
				throw new MXApplicationException("ticket", "relatedRecClassMismatch", new Object[] { key, recClass });
		}
		finally
		{
			records.close();
		}
	}
}
