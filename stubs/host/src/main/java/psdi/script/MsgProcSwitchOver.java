// Stand-in of the host framework: the upgrade script base that switches message processing over. The
// plain stand-in does the template's work only.
package psdi.script;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

public class MsgProcSwitchOver extends AutoUpgradeTemplate
{
    public MsgProcSwitchOver(Connection con, @SuppressWarnings("rawtypes") HashMap params, PrintStream out) throws Exception
    {
        super(con, params, out);
    }
}
