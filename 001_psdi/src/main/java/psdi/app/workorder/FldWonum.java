package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * A work order number field: the value is a work order of the record's site.
 */
public class FldWonum extends MAXTableDomain
{
	public FldWonum(MboValue mbv) throws MXException
	{
		super(mbv);
		setRelationship("WORKORDER", "wonum=:" + mbv.getAttributeName() + " and siteid=:siteid");
		setErrorMessage("workorder", "invalidwonum");
	}
}
