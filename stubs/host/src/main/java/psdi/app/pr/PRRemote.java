// Stand-in of the host framework: a purchase requisition as the purchasing field classes test for it.
package psdi.app.pr;

import psdi.mbo.MboRemote;

public interface PRRemote extends MboRemote
{
}
