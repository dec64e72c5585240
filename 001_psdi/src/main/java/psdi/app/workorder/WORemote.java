package psdi.app.workorder;

import psdi.mbo.MboRemote;

/**
 * Remote interface of a work order.
 */
public interface WORemote extends MboRemote
{
}
