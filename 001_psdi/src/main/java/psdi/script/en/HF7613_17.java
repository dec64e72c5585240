/*
 * Upgrade step that passes its connection, parameters and output stream to MsgProcSwitchOver and
 * adds no behavior.
 */
package psdi.script.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.MsgProcSwitchOver;

public class HF7613_17 extends MsgProcSwitchOver {

    public HF7613_17(Connection con, @SuppressWarnings ("rawtypes") HashMap params, PrintStream out) throws Exception {
        super(con, params, out);
    }

}
