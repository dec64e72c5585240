/*
 * Remote interface of MaxTableDomainValSet; callers pass the OSLC request here before setup so
 * that its where and search terms filter the results.
 */
package psdi.app.system.virtual;

import com.ibm.tivoli.maximo.oslc.provider.OslcRequest;

import java.rmi.RemoteException;

import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXException;

public interface MaxTableDomainValSetRemote extends NonPersistentMboSetRemote
{
    public void setOslcRequest(OslcRequest oslcRequest) throws MXException, RemoteException;

}
