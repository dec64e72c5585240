// Stand-in of the host framework: the access flags of setValue and of the field flags.
package psdi.mbo;

public interface MboConstants
{
    long NOVALIDATION = 1L;
    long NOACCESSCHECK = 2L;
    long DELAYVALIDATION = 4L;
    long READONLY = 7L;
    long NOACTION = 8L;
    long NOVALIDATION_AND_NOACTION = 9L;
    long NOSET = 64L;
    long REQUIRED = 128L;
}
