// Stand-in of the host framework: the signature option a web method needs.
package psdi.iface.webservices.action;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SigOption
{
    String value();
}
