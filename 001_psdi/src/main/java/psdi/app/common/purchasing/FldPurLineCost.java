/*
 * Handles a change to a purchasing line's line cost on PO, PR and quotation lines. validate
 * protects PO service lines that are ordered by cost alone: their line cost cannot drop below what
 * has already been received. After that check it refreshes the receipt status of the line and the
 * PO. action sets a cleared cost to 0 and keeps order quantity, unit cost and line cost
 * consistent. It then carries the cost into base-currency values for quotation lines, or into the
 * second-currency cost, the header pre-tax total and the cost-distribution lines for PO and PR
 * lines.
 */
package psdi.app.common.purchasing;

import java.rmi.RemoteException;

import psdi.app.common.TaxUtility;
import psdi.app.common.receipt.FldMatServLineCost;
import psdi.app.currency.CurrencyServiceRemote;
import psdi.app.po.PO;
import psdi.app.po.POLine;
import psdi.app.po.POLineRemote;
import psdi.app.po.PORemote;
import psdi.app.pr.PRRemote;
import psdi.app.rfq.QuotationLineRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXMath;

public class FldPurLineCost extends FldMatServLineCost
{

	public FldPurLineCost(MboValue mbv) throws MXException
	{
		super(mbv);
	}

	public void validate() throws MXException, RemoteException
	{
		MboRemote mboRemote = getMboValue().getMbo();

		if (mboRemote instanceof POLineRemote)
		{
			POLineRemote poLineRemote = (POLineRemote) mboRemote;

			// Only service lines with a null order quantity are checked, because they are received
			// by cost rather than by quantity.
			if (!poLineRemote.isNull("orderqty"))
			{
				return;
			}

			String maxLineType = getTranslator().toInternalString("linetype", poLineRemote.getString("linetype"));

			if (maxLineType.equals("SERVICE") || maxLineType.equals("STDSERVICE"))
			{
				PO owner = (PO) mboRemote.getOwner();

				String lineOrLoaded = owner.useLineOrLoadedCost();
				if (lineOrLoaded.equalsIgnoreCase("LINECOST"))
				{
					// With no receipts, any line cost is allowed, so the receipt-status refresh
					// below is skipped too.
					if (!poLineRemote.doPOLineReceiptsExist())
					{
						return;
					}

					double lineCost = poLineRemote.getDouble("linecost");
					double receivedLineCost = poLineRemote.getDouble("receivedtotalcost");

					if (lineCost < receivedLineCost)
					{
						Object params[] =
							{ MXFormat.amountToString(receivedLineCost) };
						throw new MXApplicationException("po", "costcannotlessthanreceived", params);
					}

					PORemote poRemote = (PORemote) poLineRemote.getOwner();

					// The line's receipt-complete flag is recomputed before the PO's status,
					// because the PO status is derived from that line.
					poLineRemote.receiptComplete();
					poRemote.determineReceiptStatus(poLineRemote);
				}
			}
		}
	}

	public void action() throws MXException, RemoteException
	{
		MboRemote mboRemote = getMboValue().getMbo();

		String maxLineType = getTranslator().toInternalString("linetype", mboRemote.getString("linetype"));

		// A cleared cost is stored as 0 so the arithmetic below never reads a null line cost.
		// Service lines also lose their quantity.
		if (getMboValue().isNull())
		{
			if (maxLineType.equals("SERVICE") || maxLineType.equals("STDSERVICE"))
			{
				if (getMboValue("orderqty").isNull() == false)
				{
					getMboValue("orderqty").setValueNull();
					getMboValue().setValue(0.0);
				}
				else
				{
					getMboValue().setValue(0.0);
				}

				return;
			}
			else
			{
				getMboValue().setValue(0.0);

				// Quantity should never be blank line if Unit cost have value also.
				if (getMboValue("orderqty").isNull() && !getMboValue("unitcost").isNull())
				{
					// A unit cost with no quantity would leave the line half-priced, so the
					// quantity is set to 0 alongside it.
					getMboValue("orderqty").setValue(0.0, NOACCESSCHECK);
				}
			}
		}

		double unitCost = getMboValue("unitcost").getDouble();
		double orderQty = getMboValue("orderqty").getDouble();

		// update receipt tolerance amount from the receipt tolerance percent
		if (mboRemote instanceof POLineRemote)
		{
			// When a PO line has no quantity, tolerance is measured in money: 5 percent of a 200
			// line cost gives a tolerance amount of 10.
			if ((getMboValue("orderqty").isNull())
					&& (!getMboValue("receipttolerance").isNull()))
			{
				mboRemote.setValue("receipttolamt", mboRemote.getDouble("receipttolerance")
						* getMboValue().getDouble() / 100.00, 11L);
			}
		}

		if (!(maxLineType.equals("SERVICE") || maxLineType.equals("STDSERVICE")))
		{
			// A non-service line with neither unit cost nor quantity has nothing to derive, so
			// only the base action and the header total recalculation run.
			if (unitCost == 0 && orderQty == 0)
			{
				super.action();
				MboRemote poOrpr = (PurchasingMbo) mboRemote.getOwner();
				((PurchasingMbo) poOrpr).recalculateTotalCost();
				return;
			}
		}


		MboRemote poprLineRemote = (MboRemote) getMboValue().getMbo();

		Mbo popr = (Mbo) poprLineRemote.getOwner();

		double linecost = getMboValue().getDouble();

		// A negative cost makes a positive quantity negative to match, so cost -50 with quantity 2
		// becomes quantity -2 and a unit cost of 25.
		if ((linecost < 0) && (orderQty > 0))
		{
			orderQty = MXMath.multiply(poprLineRemote.getDouble("orderqty"), -1);

			poprLineRemote.setValue("orderqty", orderQty, 11L);
		}

		// Derive the unit cost from the line cost unless the change came from the unit cost or a contract
		if ((poprLineRemote.getDouble("orderqty") != 0) && (linecost != 0)  && !MXServer.getBulletinBoard().isPosted("po.SETVALUEFROMUNITCOST", poprLineRemote.getUserInfo()) && !MXServer.getBulletinBoard().isPosted("po.SETUNITCOSTFROMCONTRACT", poprLineRemote.getUserInfo()))
		{
			// For example, a line cost of 100 over quantity 4 gives a unit cost of 25. The
			// bulletin-board checks above skip this step when another action is already setting
			// the unit cost.
			poprLineRemote.setValue("unitcost", linecost / poprLineRemote.getDouble("orderqty"),
					11L);
		}

		// A zero line cost forces the unit cost to 0, whatever the quantity.
		if (getMboValue().getDouble() == 0)
		{
			poprLineRemote.setValue("unitcost", 0.0, NOACCESSCHECK);
		}

		// The local orderQty may already have been negated above. It still fills in a missing or
		// zero unit cost.
		if ((orderQty != 0) && (getMboValue("unitcost").isNull() || unitCost == 0))
		{
			poprLineRemote.setValue("unitcost", linecost / orderQty, 11L);
		}

		super.action();

		if (poprLineRemote instanceof QuotationLineRemote)
		{
			MboRemote quotationLine = getMboValue().getMbo();

			// if line being newly added, then do nothing.
			if (quotationLine.toBeAdded())
			{
				// A quotation line that is still being added gets no base-currency values here.
				return;
			}

			MboRemote rfqVendor = quotationLine.getOwner();
			CurrencyServiceRemote currService = (CurrencyServiceRemote) MXServer.getMXServer().lookup("CURRENCY");
			String baseCurrency1 = currService.getBaseCurrency1(rfqVendor.getString("orgid"), rfqVendor.getUserInfo());
			String currencyCode = rfqVendor.getString("CURRENCYCODE");

			// so that we get the current exchange rate
			rfqVendor.setValue("CURRENCYCODE", baseCurrency1, 11L);
			// The currency code is switched to the base currency and back so that setting it again
			// fetches the current exchange rate.
			rfqVendor.setValue("CURRENCYCODE", currencyCode, 3L);
			double exchangeRate = rfqVendor.getDouble("exchangerate");
			TaxUtility tax = TaxUtility.getTaxUtility();

			if (currencyCode.equalsIgnoreCase(baseCurrency1))
			{
				exchangeRate = 1;
			}

			// A zero rate means none was set. Without an exchange date, the base costs and taxes
			// are cleared instead of being computed at rate 0.
			if (exchangeRate == 0)
			{
				if (rfqVendor.isNull("EXCHANGEDATE"))
				{
					quotationLine.setValueNull("BASEUNITCOST", NOACCESSCHECK);
					quotationLine.setValueNull("BASELINECOST", NOACCESSCHECK);
					tax.nullAllTaxcodes(quotationLine, "BASETAX", NOACCESSCHECK);
					return;
				}
				else
				{
					exchangeRate =
							currService.getCurrencyExchangeRate(rfqVendor.getUserInfo(), currencyCode,
									baseCurrency1, rfqVendor.getDate("EXCHANGEDATE"), rfqVendor.getString("orgid"));
				}
			}

			// Base values are foreign values times the rate, so a unit cost of 10 at rate 1.5
			// gives a base unit cost of 15.
			quotationLine.setValue("BASEUNITCOST", MXMath.multiply(quotationLine.getDouble("UNITCOST"), exchangeRate),
					NOACCESSCHECK);
			quotationLine.setValue("BASELINECOST", MXMath.multiply(quotationLine.getDouble("LINECOST"), exchangeRate),
					NOACCESSCHECK);
			tax.setBaseTaxes(quotationLine, quotationLine, "TAX", "BASETAX", exchangeRate,
					NOACCESSCHECK);
			return;
		}

		double exchangeRate1 = 0;

		if (popr.isNull("exchangerate") == false)
		{
			exchangeRate1 = popr.getMboValue("exchangerate").getDouble();
		}

		double exchangeRate2 = 0;

		if (popr.isNull("exchangerate2") == false)
		{
			exchangeRate2 = popr.getMboValue("exchangerate2").getDouble();
		}

		// The second-currency line cost is only kept when the header has a non-zero second
		// exchange rate.
		if (exchangeRate2 != 0)
		{
			double linecost2 = linecost * popr.getMboValue("exchangerate2").getDouble();
			poprLineRemote.setValue("linecost2", linecost2, NOACCESSCHECK);
		}


		double preTax = 0;
		Mbo poOrpr = (Mbo) getMboValue().getMbo().getOwner();
		MboValue lineCost = getMboValue();
		MboSetRemote poprCostSetRemote = null;

		if (poOrpr instanceof PRRemote)
		{
			// When either the old or the new cost is null, no delta can be taken, so the PR lines
			// are summed again, leaving out lines marked for deletion.
			if ((poOrpr == null) || (getMboValue().isNull()) || (getMboValue().getPreviousValue().isNull()))
			{
				// sum the line costs of all lines in the set
				MboSetRemote lineSet = lineCost.getMbo().getThisMboSet();

				for (int i = 0; i < lineSet.count(); i++)
				{
					MboRemote line = lineSet.getMbo(i);

					if (!line.isNull("linecost") && !line.toBeDeleted())
					{
						preTax = preTax + line.getDouble("linecost");
					}
				}
			}
			else
			{
				// Otherwise the total is adjusted by the change: a total of 500 with the cost
				// going from 100 to 150 becomes 550.
				preTax =
						poOrpr.getDouble("pretaxtotal")
								+ (getMboValue().getDouble() - getMboValue().getPreviousValue().asDouble());
			}

			poOrpr.setValue("preTaxTotal", preTax, NOACCESSCHECK);
			poprCostSetRemote = poprLineRemote.getMboSet("PRCOST");
		}
		else if (poOrpr instanceof PORemote)
		{
			// The query-by-example filter is cleared before the sum, so that the sum covers every
			// PO line.
			popr.getMboSet("POLINE").resetQbe();
			preTax = ((POLine) lineCost.getMbo()).getThisMboSet().sum("linecost");
			poOrpr.setValue("preTaxTotal", preTax, NOACCESSCHECK);
			poprCostSetRemote = poprLineRemote.getMboSet("POCOST");
		}

		int i = 0;

		while (true)
		{
			// The cost lines are read by index until none is returned. Each gets its percentage
			// share, so 40 percent of a 250 line cost is 100.
			MboRemote poprCostRemote = poprCostSetRemote.getMbo(i);

			if (null == poprCostRemote)
			{
				break;
			}

			// percentage of totalCost of POLINE
			poprCostRemote.setValue("linecost", ((getMboValue().getDouble() * poprCostRemote
					.getDouble("percentage")) / 100), 11L);
			// percentage of loaded cost of POLINE
			 poprCostRemote.setValue("loadedcost",((poprLineRemote.getDouble("loadedcost") * poprCostRemote
						.getDouble("percentage")) / 100), 11L);  
			// percentage of quantity of POLINE
			if (poprLineRemote.isNull("orderqty") == false)
			{
				// The quantity is split only when the order quantity is set, which leaves
				// cost-only service lines without a quantity.
				poprCostRemote.setValue("quantity",
						((poprLineRemote.getDouble("orderqty") * poprCostRemote.getDouble("percentage")) / 100),
						11L);
			}

			i++;
		}
	}
}
