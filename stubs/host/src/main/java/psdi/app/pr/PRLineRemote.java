package psdi.app.pr;

import psdi.mbo.MboRemote;

/**
 * Host stand-in: remote interface of a purchase requisition line (the purchasing field classes test for it).
 */
public interface PRLineRemote extends MboRemote
{
}
