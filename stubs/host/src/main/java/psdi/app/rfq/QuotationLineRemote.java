// Stand-in of the host framework: a quotation line as the purchasing field classes test for it.
package psdi.app.rfq;

import psdi.mbo.MboRemote;

public interface QuotationLineRemote extends MboRemote
{
}
