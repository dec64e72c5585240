/*
 * Makes the related record set create its rows as RelatedRecord objects, so the duplicate, self
 * and class checks apply to the rows it creates.
 */
package psdi.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Set of related records.
 */
@SuppressWarnings("serial")
public class RelatedRecordSet extends MboSet
{
	public RelatedRecordSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new RelatedRecord(ms);
	}
}
