// Stand-in of the host framework: the calls made on a business object.
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.security.UserInfo;
import psdi.util.MXException;

public interface MboRemote
{
    String getName() throws RemoteException;

    MboSetRemote getThisMboSet() throws RemoteException;

    MboRemote getOwner() throws RemoteException;

    UserInfo getUserInfo() throws RemoteException;

    boolean isBasedOn(String objectName) throws RemoteException;

    boolean isNew() throws RemoteException;

    boolean toBeDeleted() throws RemoteException;

    boolean toBeAdded() throws RemoteException;

    boolean isModified() throws RemoteException;

    String getString(String attr) throws MXException, RemoteException;

    int getInt(String attr) throws MXException, RemoteException;

    long getLong(String attr) throws MXException, RemoteException;

    double getDouble(String attr) throws MXException, RemoteException;

    boolean getBoolean(String attr) throws MXException, RemoteException;

    Date getDate(String attr) throws MXException, RemoteException;

    boolean isNull(String attr) throws MXException, RemoteException;

    MboValueData getMboValueData(String attr) throws MXException, RemoteException;

    long getUniqueIDValue() throws MXException, RemoteException;

    void setValue(String attr, Object value) throws MXException, RemoteException;

    void setValue(String attr, Object value, long accessModifier) throws MXException, RemoteException;

    void setValueNull(String attr) throws MXException, RemoteException;

    void setValueNull(String attr, long accessModifier) throws MXException, RemoteException;

    void setFieldFlag(String attr, long flag, boolean state) throws MXException, RemoteException;

    void setFieldFlag(String[] attrs, long flag, boolean state) throws MXException, RemoteException;

    MboSetRemote getMboSet(String name) throws MXException, RemoteException;

    void delete() throws MXException, RemoteException;

    void delete(long accessModifier) throws MXException, RemoteException;

    boolean evaluateCondition(String condition) throws MXException, RemoteException;

    MboSetRemote getMboSet(String name, String objectName, String where) throws MXException, RemoteException;

    byte[] getBytes(String attr) throws MXException, RemoteException;

    void validate() throws MXException, RemoteException;

    void startCheckpoint() throws MXException, RemoteException;

    void rollbackToCheckpoint() throws MXException, RemoteException;
}
