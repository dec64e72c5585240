package psdi.app.common.purchasing;

import java.rmi.RemoteException;

import psdi.app.po.POLine;
import psdi.app.po.POLineRemote;
import psdi.app.po.PORemote;
import psdi.app.pr.PRLineRemote;
import psdi.app.rfq.QuotationLineRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXMath;

/**
 * Field class for a purchasing line's order quantity. It rederives unit or line cost and updates
 * distribution quantities. For PO lines it also checks the quantity against received quantities
 * and keeps the receipt tolerance fields consistent.
 */
public class FldPurOrderQty extends MboValueAdapter
{

	public FldPurOrderQty(MboValue mbv) throws MXException
	{
		super(mbv);
	}

	/**
	 * No checks run before the value is set. The received-quantity checks run in action, which is
	 * why previous values are restored there before throwing.
	 */
	public void validate() throws MXException, RemoteException
	{
	}

	public void action() throws MXException, RemoteException
	{
		MboRemote mboRemote = getMboValue().getMbo();

		String maxLineType = getTranslator().toInternalString("linetype", mboRemote.getString("linetype"));

		UserInfo userInfo = getMboValue().getMbo().getUserInfo();
		boolean isInteractive = userInfo.isInteractive();
		
		double prevQty = 0.0;
		double prevUnitCost = 0.0;
		double prevLineCost = 0.0;
		
		// Clearing the quantity is rejected on PO lines with completed receipts; otherwise costs
		// are reset. The receipt tolerance then moves from quantity to amount, taken as a percent
		// of the line cost.
		if (getMboValue().isNull())
		{
			checkReceiptsCompleteForReceivedQty(mboRemote, maxLineType);
			if (mboRemote instanceof POLineRemote)
			{
				// Null out receipt tolerance quantity
				mboRemote.setValueNull("receipttolqty", 11L);
				
				// Receipt tolerance fields are read-only on internal orders
				if ( (mboRemote.getOwner() != null) && (mboRemote.getOwner().isBasedOn("PO")) && (mboRemote.getOwner().getBoolean("internal"))  )
				{
					String [] internalReadOnly = {"receipttolerance", "receipttolqty", "receipttolamt"};
					mboRemote.setFieldFlag(internalReadOnly, READONLY, true);
				}
				else
				{
					if (!mboRemote.isNull("receipttolerance"))
					{
						mboRemote.setValue("receipttolamt", MXMath.divide(MXMath.multiply(mboRemote
								.getDouble("receipttolerance"), getMboValue("linecost").getDouble()), 100.0),
								11L);
					}
					// Without a quantity, tolerance is kept as an amount. The opposite swap
					// happens below when a quantity first appears.
					mboRemote.setFieldFlag("receipttolqty", READONLY, true);
					mboRemote.setFieldFlag("receipttolamt", READONLY, false);
				}
			}
			return;
		}

		double lineCost = 0.0;
		double unitCost = getMboValue("unitcost").getDouble();
		double orderQty = getMboValue().getDouble();
		// A zero quantity always becomes 1, so the divisions below never divide by zero, e.g. line
		// cost 250 then gives unit cost 250.
		if (orderQty == 0.0)
		{
	    	// Do not allow quantity of 0 if business objects save their data
			if (!isInteractive)
			{
				// Default quantity to 1, temporarily clearing the NOSET flag
				boolean nosetOrderQty = getMboValue("orderqty").isFlagSet(NOSET);
				// The flag's earlier state is restored after the default is set, so the default
				// leaves it unchanged.
				getMboValue().getMbo().setFieldFlag("orderqty", NOSET, false);
				getMboValue("orderqty").setValue(1.0, 11L);
				getMboValue().getMbo().setFieldFlag("orderqty", NOSET, nosetOrderQty);
				
			}
			// For interactive users default the quantity to 1 as well
			else
			{
				getMboValue("orderqty").setValue(1.0, 11L);
			}
			orderQty = 1.0;
		}

		 prevQty = getMboValue().getPreviousValue().asDouble();
		 prevUnitCost = getMboValue("unitcost").getDouble();
		 prevLineCost = getMboValue("linecost").getDouble();

		// A null unit cost is derived from the line cost, e.g. 120 over 3 gives 40. Otherwise line
		// cost is unit cost times quantity, e.g. 12.5 times 4 gives 50.
		if (getMboValue("unitcost").isNull())
		{
			lineCost = getMboValue("linecost").getDouble();
			getMboValue("unitcost").setValue(MXMath.divide(lineCost, orderQty), 11L);
		}
		else
		{
			lineCost = MXMath.multiply(unitCost, orderQty);
			// Posting on the bulletin board keeps the line cost action from recalculating the unit cost.
			MXServer.getBulletinBoard().post("po.SETVALUEFROMUNITCOST", mboRemote.getUserInfo());
			// The finally block removes the posting even if the set fails. A leftover posting
			// would stop later line-cost changes in the session from deriving the unit cost.
			try
			{
				getMboValue("linecost").setValue(lineCost, NOACCESSCHECK);
			}
			finally
			{
				MXServer.getBulletinBoard().remove("po.SETVALUEFROMUNITCOST", mboRemote.getUserInfo());
			}
		}

		// This is true when an interactive user takes both quantity and unit cost from null to a
		// value on a non-quotation line. Distribution quantities are then refreshed even though
		// costs exist.
		boolean nullQtyNoLongerNull_UpdPRPOCostQty = !(mboRemote instanceof QuotationLineRemote) && getMboValue().getPreviousValue().isNull() && !getMboValue().isNull() 
		&& getMboValue("UNITCOST").getPreviousValue().isNull() && !getMboValue("UNITCOST").isNull() && isInteractive;

		// if no line cost exists
		// then update the pocost as well
		if ((lineCost == 0 && unitCost == 0) || nullQtyNoLongerNull_UpdPRPOCostQty)
		{
			MboSetRemote poprCostSetRemote = null;

			if (mboRemote instanceof POLineRemote)
			{
				poprCostSetRemote = mboRemote.getMboSet("POCOST");
			}
			else if (mboRemote instanceof PRLineRemote)
			{
				poprCostSetRemote = mboRemote.getMboSet("PRCOST");
			}

			if (poprCostSetRemote != null)
			{
				int i = 0;

				while (true)
				{
					MboRemote poprCostRemote = poprCostSetRemote.getMbo(i);

					if (null == poprCostRemote)
					{
						break;
					}
					// Code to update quantity in cost tab

					poprCostRemote.setValue("quantity", (orderQty * poprCostRemote.getDouble("percentage")) / 100,
							11L);

					i++;
				}
			}
		}
		
		// For non-interactive updates of an existing PO line, recalculate the unit cost from the line cost
		// when neither cost has been changed
		boolean isGUI = mboRemote.getUserInfo().isInteractive();
		if (!isGUI && !mboRemote.toBeAdded() && getMboValue().getDouble() != 0 && mboRemote instanceof POLine) {
		    // Make sure both unit cost and line cost are unchanged
		    MboValue unitCostMbv = getMboValue("unitcost");
		    MboValue lineCostMbv =  getMboValue("linecost");
		    
		    boolean unitCostChanged = false;
		    boolean lineCostChanged = false;
		    
		    // A cost counts as changed only if it differs from its initial value; setting it back
		    // counts as unchanged.
		    if (unitCostMbv.isModified() && unitCostMbv.getInitialValue().asDouble() != unitCostMbv.getDouble()) {
		        unitCostChanged = true;
		    }
		    if (lineCostMbv.isModified() && lineCostMbv.getInitialValue().asDouble() != lineCostMbv.getDouble()) {
		        lineCostChanged = true;
		    }
		    if (!unitCostChanged && !lineCostChanged) {
		    // The line cost is kept fixed here, e.g. 300 over a new quantity of 6 gives unit cost
		    // 50.
		    getMboValue("unitcost").setValue(MXMath.divide(getMboValue("linecost").getDouble(), getMboValue().getDouble()), 11L);
		    }
		}

		if (mboRemote instanceof POLineRemote)
		{
			POLineRemote poLineRemote = (POLineRemote) mboRemote;

			double receivedQty = 0.0D;
			

			if ((maxLineType.equals("SERVICE")) || (maxLineType.equals("STDSERVICE")))
			{
				if (poLineRemote.isNull("orderqty"))
				{
					return;
				}

				MboSetRemote servRecTransSetRemote = poLineRemote.getMboSet("SERVRECTRANS");

				// Service lines count every service receipt. Material lines count only completed
				// receipts to this store location or direct issues.
				receivedQty = servRecTransSetRemote.sum("quantity");
			}
			else
			{
				SqlFormat sqlf = new SqlFormat(poLineRemote,
						"ponum = :ponum and polinenum = :polinenum and " + "belongsto is null "
								+ "and positeid = :siteid and status in (select value from "
								+ "synonymdomain where domainid='RECEIPTSTATUS' and " + "maxvalue='COMP') "
								+ "and (tostoreloc = :storeloc or (tostoreloc is null and issue=1))");

				MboSetRemote matRecTransSetRemote = ((POLine) poLineRemote).getMboSet("$getMatRecTrans"
						+ poLineRemote.getLong("polineid"), "matrectrans", sqlf.format());

				double conversion = 0.0;
				int i = 0;
				while (true)
				{
					MboRemote matRecTrans = matRecTransSetRemote.getMbo(i);

					if (null == matRecTrans)
					{
						break;
					}

					receivedQty = MXMath.add(receivedQty, matRecTrans.getDouble("quantity"));

					i++;
				}
			}
			// receivedQty is in issue units and orderqty in order units, so apply the conversion
			double totalOrderQty = poLineRemote.getDouble("orderqty") * poLineRemote.getDouble("conversion");

			PORemote poRemote = (PORemote) poLineRemote.getOwner();

			String poStatus = poRemote.getInternalStatus();

			// Negative orders may not exceed the received amount and positive ones may not fall
			// below it. For example, received 120 against 8 ordered at conversion 12 gives 96,
			// which is rejected.
			if ((totalOrderQty < 0.0) && (totalOrderQty > receivedQty))
			{
				if (poStatus.equalsIgnoreCase("PNDREV"))
				{
					double displayReceivedQty = MXMath.divide(receivedQty, poLineRemote.getDouble("conversion"));
					Object params[] =
						{ MXFormat.amountToString(poLineRemote.getDouble("orderqty")),
								MXFormat.amountToString(displayReceivedQty), poRemote.getString("ponum") };

					// On a pending-revision PO the quantity and costs are restored before
					// throwing. The message shows the received quantity in order units.
					getMboValue("orderqty").setValue(prevQty, 11L);
					getMboValue("unitcost").setValue(prevUnitCost, 11L);
					getMboValue("linecost").setValue(prevLineCost, NOACCESSCHECK);
					
					throw new MXApplicationException("po", "qtycannotlessthanreceivedPND", params);
				}

				throw new MXApplicationException("po", "qtycannotlessthanreceived");
			}

			if ((totalOrderQty > 0.0) && (totalOrderQty < receivedQty))
			{
				if (poStatus.equalsIgnoreCase("PNDREV"))
				{
					double displayReceivedQty = MXMath.divide(receivedQty, poLineRemote.getDouble("conversion"));
					Object params[] =
						{ MXFormat.amountToString(poLineRemote.getDouble("orderqty")),
								MXFormat.amountToString(displayReceivedQty), poRemote.getString("ponum") };

					getMboValue("orderqty").setValue(prevQty, 11L);
					getMboValue("unitcost").setValue(prevUnitCost, 11L);
					getMboValue("linecost").setValue(prevLineCost, NOACCESSCHECK);
					throw new MXApplicationException("po", "qtycannotlessthanreceivedPND", params);
				}

				throw new MXApplicationException("po", "qtycannotlessthanreceived");
			}

			// determine the receipt status of the line
			poLineRemote.receiptComplete();

			// determine the receipt status of the PO
			poRemote.determineReceiptStatus(poLineRemote);


			// Handle receipt tolerance of order
			
			// Receipt tolerance fields are read-only on internal orders
			if ( (mboRemote.getOwner() != null) && (mboRemote.getOwner().isBasedOn("PO")) && (mboRemote.getOwner().getBoolean("internal"))  )
			{
				String [] internalReadOnly = {"receipttolerance", "receipttolqty", "receipttolamt"};
				mboRemote.setFieldFlag(internalReadOnly, READONLY, true);
			}
			else
			{
				// Set the receipt tolerance from item/vendor if receipt tolerance is null
				if (poLineRemote.isNull("receipttolerance" ))
				{
					 ((PurchasingLineMbo)mboRemote).setReceiptTolerance(mboRemote.getMboSet("ITEMORGINFO").getMbo(0), mboRemote.getMboSet("INVVENDOR").getMbo(0));
				}
		
				// Receipt tolerance quantity is the tolerance percent of the order quantity
				if (!poLineRemote.isNull("receipttolerance"))
				{
					poLineRemote.setValue("receipttolqty", MXMath.divide(MXMath.multiply(poLineRemote
							.getDouble("receipttolerance"), getMboValue().getDouble()), 100.0), 11L);
				}
				// Tolerance swaps from amount to quantity only when the quantity goes from null to
				// a value.
				if (getMboValue().getPreviousValue().isNull())
				{
					// Null out receipt tolerance amount
					poLineRemote.setValueNull("receipttolamt", 11L);
					poLineRemote.setFieldFlag("receipttolqty", READONLY, false);
					poLineRemote.setFieldFlag("receipttolamt", READONLY, true);
				}
			}
			
		}
	}
	// When the order quantity is cleared, rejects the change if completed receipts exist for a PO line;
	// otherwise nulls the unit cost and, for service lines, the quantity of the first cost line,
	// or sets the line cost to 0 for other lines.
	private void checkReceiptsCompleteForReceivedQty(MboRemote mboRemote, String maxLineType) throws MXException, RemoteException {
		boolean isServiceType = false;
		// Quotation lines are never treated as service lines, so clearing their quantity always
		// zeroes the line cost.
		if((mboRemote instanceof QuotationLineRemote))
		{
			isServiceType=false;
		}
		else if((maxLineType.equals("SERVICE")) || (maxLineType.equals("STDSERVICE")))
		{
			isServiceType=true;
		}
		if (mboRemote.isBasedOn("POLine"))
		{
			POLineRemote poLineRemote = (POLineRemote) mboRemote;
			double receivedQty = 0.0D;
			MboSetRemote transSetRemote;
			
			if (isServiceType){
				SqlFormat sqlf = new SqlFormat(poLineRemote,
				"ponum = :ponum and polinenum = :polinenum and "+
				"belongsto is null "+
				"and positeid = :siteid and status in (select value from "+
				"synonymdomain where domainid='RECEIPTSTATUS' and "+
				"maxvalue='COMP')");
				transSetRemote = ((POLine)poLineRemote).getMboSet("$getServRecTrans"+
				poLineRemote.getLong("polineid"),
				"servrectrans", 
				sqlf.format()); 		
			}
			else
			{
				SqlFormat sqlf = new SqlFormat(poLineRemote,
				"ponum = :ponum and polinenum = :polinenum and "+
				"belongsto is null "+
				"and positeid = :siteid and status in (select value from "+
				"synonymdomain where domainid='RECEIPTSTATUS' and "+
				"maxvalue='COMP') "+
				"and (tostoreloc = :storeloc or (tostoreloc is null and issue=1))");
				transSetRemote = ((POLine)poLineRemote).getMboSet("$getMatRecTrans"+
				poLineRemote.getLong("polineid"),
				"matrectrans", 
				sqlf.format()); 
			}
		
			// loop through the set to check if received
			int i = 0;
			while (true) {
			MboRemote transRecord = transSetRemote.getMbo(i);
			if (null == transRecord) {
				break;
			}
			receivedQty = MXMath.add(receivedQty, transRecord.getDouble("quantity"));
			i++;
			}

			// Receipts that net to zero do not block clearing the quantity.
			if (receivedQty != 0)
			{
				PORemote poRemote = (PORemote) poLineRemote.getOwner();
				double displayReceivedQty = MXMath.divide(receivedQty, poLineRemote.getDouble("conversion"));
				Object params[] =
					{ MXFormat.amountToString(poLineRemote.getDouble("orderqty")),
							MXFormat.amountToString(displayReceivedQty), poRemote.getString("ponum") };
				
				
				double prevQty = getMboValue().getPreviousValue().asDouble();
				double prevUnitCost = getMboValue("unitcost").getDouble();
				double prevLineCost = getMboValue("linecost").getDouble();

				getMboValue("orderqty").setValue(prevQty, 11L);
				getMboValue("unitcost").setValue(prevUnitCost, 11L);
				getMboValue("linecost").setValue(prevLineCost, NOACCESSCHECK);
				
				throw new MXApplicationException("po", "qtycannotlessthanreceivedPND", params);
			}
			// null out the unit cost; for service lines also null the quantity of the first POCOST line
			getMboValue("unitcost").setValueNull(NOACCESSCHECK);
			if (isServiceType){
				MboRemote costMbo = null;
				costMbo = mboRemote.getMboSet("POCOST").getMbo(0);
				if (costMbo != null){
					costMbo.setValueNull("quantity", 11L);
				}
				return;
			}
			// for other line types set the line cost to 0
			getMboValue("linecost").setValue(0.00, NOACCESSCHECK);			
			return;
		}
		// null out the unit cost; for service lines also null the quantity of the first PRCOST line
		getMboValue("unitcost").setValueNull(NOACCESSCHECK);
		if (isServiceType){
			MboRemote costMbo = null;
			
			if (mboRemote instanceof PRLineRemote)
				costMbo = mboRemote.getMboSet("PRCOST").getMbo(0);
			
			if (costMbo != null){
				costMbo.setValueNull("quantity", 11L);
			}
			return;
		}
		// for other line types set the line cost to 0
		getMboValue("linecost").setValue(0.00, NOACCESSCHECK);			
		return;
	}
}
