// Stand-in of the host framework: base of the tooltip text resolvers, with the text functions a template
// calls as $function:argument (the stand-in registers none).
package com.ibm.tivoli.maximo.miniapps.scheduler.tooltips;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class GanttTextResolver implements Function<String, String>
{
    public interface TextFunction
    {
        String apply(String name, String arg, GanttTextResolver resolver);
    }

    protected Map<String, TextFunction> functions = new HashMap<>();

    /** The text of a template token. */
    public abstract String resolve(String token);

    public String apply(String token)
    {
        return resolve(token);
    }
}
