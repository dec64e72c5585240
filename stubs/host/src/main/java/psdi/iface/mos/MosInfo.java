// Stand-in of the host framework: an object structure (MAXINTOBJECT) and its primary object (the
// MAXINTOBJDETAIL row without a parent).
package psdi.iface.mos;

public class MosInfo
{
    private final String intObjectName;
    private final String restrictWhere;
    private final MosDetailInfo primary;

    MosInfo(String intObjectName, String restrictWhere, MosDetailInfo primary)
    {
        this.intObjectName = intObjectName;
        this.restrictWhere = restrictWhere;
        this.primary = primary;
    }

    public String getIntObjectName()
    {
        return intObjectName;
    }

    /** The where clause every query of the structure is held to, or null. */
    public String getRestrictWhere()
    {
        return restrictWhere;
    }

    public MosDetailInfo getPrimaryMosDetailInfo()
    {
        return primary;
    }
}
