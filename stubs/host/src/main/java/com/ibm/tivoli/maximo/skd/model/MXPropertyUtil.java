// Stand-in of the host framework: checks on the properties of a scheduler object.
package com.ibm.tivoli.maximo.skd.model;

public class MXPropertyUtil
{
    public static boolean isBitSet(IMXResource res, String key, long bit)
    {
        return (res.getLong(key) & bit) == bit;
    }
}
