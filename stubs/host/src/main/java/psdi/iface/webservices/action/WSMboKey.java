// Stand-in of the host framework: a web method parameter given as the key of a record of this object.
package psdi.iface.webservices.action;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface WSMboKey
{
    String value();
}
