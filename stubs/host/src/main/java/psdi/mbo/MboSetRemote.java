// Stand-in of the host framework: the calls made on a set of business objects.
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.security.UserInfo;
import psdi.util.MXException;

public interface MboSetRemote
{
    String getName() throws RemoteException;

    MboSetInfo getMboSetInfo() throws RemoteException;

    UserInfo getUserInfo() throws RemoteException;

    MboRemote getOwner() throws RemoteException;

    String getApp() throws RemoteException;

    void setApp(String app) throws RemoteException;

    void setWhere(String where) throws RemoteException;

    String getWhere() throws RemoteException;

    void setOrderBy(String orderBy) throws RemoteException;

    void setQbe(String attr, String value) throws MXException, RemoteException;

    void setQbeExactMatch(boolean exact) throws RemoteException;

    void resetQbe() throws RemoteException;

    double sum(String attr) throws MXException, RemoteException;

    void deleteAll(long accessModifier) throws MXException, RemoteException;

    void setFlag(long flag, boolean state) throws RemoteException;

    void reset() throws MXException, RemoteException;

    MboRemote getMbo() throws RemoteException;

    MboRemote getMbo(int index) throws MXException, RemoteException;

    MboRemote moveFirst() throws MXException, RemoteException;

    MboRemote moveNext() throws MXException, RemoteException;

    int count() throws MXException, RemoteException;

    boolean isEmpty() throws MXException, RemoteException;

    boolean notExist() throws MXException, RemoteException;

    MboRemote getMboForUniqueId(long id) throws MXException, RemoteException;

    MboRemote add() throws MXException, RemoteException;

    void save() throws MXException, RemoteException;

    void setInsertSite(String site) throws MXException, RemoteException;

    void setInsertOrg(String org) throws MXException, RemoteException;

    void setInsertItemSet(String itemSet) throws MXException, RemoteException;

    void setInsertCompanySet(String companySet) throws MXException, RemoteException;

    void close() throws MXException, RemoteException;

    void cleanup() throws MXException, RemoteException;

    String[] getKeyAttributes() throws RemoteException;

    void setUserWhere(String where) throws RemoteException;

    void clear() throws MXException, RemoteException;

    double max(String attr) throws MXException, RemoteException;

    boolean hasQbe() throws RemoteException;

    String getRelationship() throws RemoteException;

    void setRelationship(String where) throws RemoteException;

    String getSelectionWhere() throws MXException, RemoteException;

    String getMessage(String group, String key, Object[] params) throws RemoteException;

    boolean hasWarnings() throws RemoteException;

    MXException[] getWarnings() throws RemoteException;

    MboRemote add(long accessModifier) throws MXException, RemoteException;

    void setQbe(String[] attrs, String[] values) throws MXException, RemoteException;

    void validate() throws MXException, RemoteException;

    boolean toBeSaved() throws RemoteException;

    void startCheckpoint() throws MXException, RemoteException;

    void rollbackToCheckpoint() throws MXException, RemoteException;

    String getCompleteWhere() throws MXException, RemoteException;
}
