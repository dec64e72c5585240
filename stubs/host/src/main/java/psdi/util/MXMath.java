// Stand-in of the host framework: arithmetic on amounts in decimal, so that 0.1 + 0.2 gives 0.3.
package psdi.util;

import java.math.BigDecimal;
import java.math.MathContext;

public class MXMath
{
    public static double add(double a, double b)
    {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double multiply(double a, double b)
    {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double divide(double a, double b)
    {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), MathContext.DECIMAL64).doubleValue();
    }

    public static double negate(double a)
    {
        return BigDecimal.valueOf(a).negate().doubleValue();
    }
}
