package psdi.app.rfq;

import psdi.mbo.MboRemote;

/**
 * Host stand-in: remote interface of a quotation line (the purchasing field classes test for it).
 */
public interface QuotationLineRemote extends MboRemote
{
}
