// Stand-in of the host framework: the crossover domain (values copied from a related record). The stand-in
// attaches no crossover rules, so it keeps only the switch a mobile copy sets.
package psdi.mbo;

public class CrossOverDomain
{
    private static boolean mobileSkipValidation;

    public static void setMobileSkipValidation(boolean skip)
    {
        mobileSkipValidation = skip;
    }
}
