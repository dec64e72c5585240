// Stand-in of the host framework: the object a web method returns.
package psdi.iface.webservices.action;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface WSMbo
{
    String name();
}
