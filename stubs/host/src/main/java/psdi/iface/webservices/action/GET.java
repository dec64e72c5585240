// Stand-in of the host framework: marks a web method called with HTTP GET.
package psdi.iface.webservices.action;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GET
{
}
