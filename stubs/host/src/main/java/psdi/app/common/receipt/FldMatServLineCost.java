// Stand-in of the host framework: field class of a material/service line cost. Its action keeps LOADEDCOST,
// the line cost plus the prorated cost, in step with the line cost.
package psdi.app.common.receipt;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class FldMatServLineCost extends MboValueAdapter
{
    public FldMatServLineCost(MboValue mbv) throws MXException
    {
        super(mbv);
    }

    public void action() throws MXException, RemoteException
    {
        getMboValue().getMbo().setValue("LOADEDCOST", getMboValue().getDouble() + getMboValue("PRORATECOST").getDouble(), 11L);
    }
}
