// Stand-in of the host framework: a purchase requisition line as the purchasing field classes test for it.
package psdi.app.pr;

import psdi.mbo.MboRemote;

public interface PRLineRemote extends MboRemote
{
}
