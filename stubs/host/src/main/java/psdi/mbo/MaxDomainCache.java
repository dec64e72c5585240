// Stand-in of the host framework: the name of the domain cache.
package psdi.mbo;

public class MaxDomainCache
{
    private static final MaxDomainCache instance = new MaxDomainCache();

    public static MaxDomainCache getInstance()
    {
        return instance;
    }

    public String getName()
    {
        return "MAXDOMAIN";
    }
}
