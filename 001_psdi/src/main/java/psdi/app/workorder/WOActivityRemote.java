package psdi.app.workorder;

/**
 * Remote interface of a work order of class ACTIVITY (an activity).
 */
public interface WOActivityRemote extends WORemote
{
}
