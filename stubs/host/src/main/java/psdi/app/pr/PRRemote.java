package psdi.app.pr;

import psdi.mbo.MboRemote;

/**
 * Host stand-in: remote interface of a purchase requisition (the purchasing field classes test for it).
 */
public interface PRRemote extends MboRemote
{
}
