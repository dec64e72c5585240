/*
 * Keeps a work plan service line cost equal to unit cost times quantity when the row loads. When
 * the cost is edited, it derives the unit cost back from the new cost and passes the change to the
 * plan's estimate total.
 */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Work plan service line cost.
 */
public class FldWpSerLineCost extends MboValueAdapter {

	
	public FldWpSerLineCost(MboValue mbv) 
	{
		    super(mbv);
	}
	@Override
    public void initValue() throws MXException, RemoteException {
        super.initValue();
        MboValue total = getMboValue();
        
        // The cost is computed only when both values are set; for example, a unit cost of 12.5 and
        // a quantity of 4 give 50.0.
        if (!(getMboValue("UnitCost").isNull()) && !(getMboValue("ItemQty").isNull())) {
            double cost = getMboValue("UnitCost").getDouble() * getMboValue("ItemQty").getDouble();
            if (!getMboValue().getMbo().getUserInfo().isInteractive()) {
                total.setValue(cost, NOACCESSCHECK);
            } else {
                total.setValue(cost, 11L);
            }
        }
    }
    /**
     * Roll changes to a line cost into the total cost.
     */
	@Override
    public void action() throws MXException, RemoteException {
        MboValue thisValue = getMboValue();
        double currentValue = thisValue.getDouble();
        // The previous value feeds the delta below; changing 50 to 80 adds 30 to the estimate
        // total.
        double oldValue = thisValue.getPreviousValue().asDouble();
        MboValue mboQty = getMboValue("ItemQty");

        // This is skipped for a zero quantity and while wpitem.SETVALUEFROMUNITCOST is posted on
        // the bulletin board for this user.
        if (mboQty.getDouble() != 0 && !MXServer.getBulletinBoard().isPosted("wpitem.SETVALUEFROMUNITCOST",
                getMboValue().getMbo().getUserInfo())) {

            // For example, a line cost of 90 with a quantity of 3 sets the unit cost to 30.
            getMboValue("UnitCost").setValue(currentValue / mboQty.getDouble(), NOACCESSCHECK);
        }

        //Add the difference to the estimate total
        if (currentValue != oldValue) {
            ((WPService) getMboValue().getMbo()).updateEstimateTotal(currentValue - oldValue);
        }

    }
}
