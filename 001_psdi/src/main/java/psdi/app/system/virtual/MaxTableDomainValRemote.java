/*
 * Remote interface for MaxTableDomainVal records, adding nothing to the non-persistent record
 * interface.
 */
package psdi.app.system.virtual;

import psdi.mbo.NonPersistentMboRemote;

public interface MaxTableDomainValRemote extends NonPersistentMboRemote
{

}
