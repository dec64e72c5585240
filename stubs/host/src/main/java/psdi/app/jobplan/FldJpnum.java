// Stand-in of the host framework: field class of a job plan number; valid values are the JOBPLAN objects
// of that number, the list is every job plan.
package psdi.app.jobplan;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class FldJpnum extends MAXTableDomain
{
    public FldJpnum(MboValue mbv) throws MXException
    {
        super(mbv);
        setRelationship("JOBPLAN", "jpnum=:" + mbv.getAttributeName());
    }
}
