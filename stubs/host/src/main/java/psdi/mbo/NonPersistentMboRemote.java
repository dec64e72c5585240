// Stand-in of the host framework: a business object kept in memory only.
package psdi.mbo;

public interface NonPersistentMboRemote extends MboRemote
{
}
