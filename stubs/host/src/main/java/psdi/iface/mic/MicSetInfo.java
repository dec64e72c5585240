// Stand-in of the host framework: an integration set and its object-structure entry.
package psdi.iface.mic;

import psdi.iface.mos.MosDetailInfo;

public class MicSetInfo
{
    private final MosDetailInfo mosDetailInfo;

    public MicSetInfo(MosDetailInfo mosDetailInfo)
    {
        this.mosDetailInfo = mosDetailInfo;
    }

    public MosDetailInfo getMosDetailInfo()
    {
        return mosDetailInfo;
    }
}
