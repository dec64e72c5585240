package psdi.app.workorder;

/**
 * Remote interface of a work order of class RELEASE (a release).
 */
public interface WOReleaseRemote extends WORemote
{
}
