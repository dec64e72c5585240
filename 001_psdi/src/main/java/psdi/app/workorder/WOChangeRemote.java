package psdi.app.workorder;

/**
 * Remote interface of a work order of class CHANGE (a change).
 */
public interface WOChangeRemote extends WORemote
{
}
