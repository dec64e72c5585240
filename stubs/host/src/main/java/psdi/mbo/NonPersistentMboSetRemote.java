// Stand-in of the host framework: a set kept in memory only.
package psdi.mbo;

public interface NonPersistentMboSetRemote extends MboSetRemote
{
}
