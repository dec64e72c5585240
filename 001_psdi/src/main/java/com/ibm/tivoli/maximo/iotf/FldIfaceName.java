/*
 * Provides lookup and validation for an inbound interface name through the MAXEXTIFACEIN
 * relationship, keyed on ifacename and extsysname.
 */
package com.ibm.tivoli.maximo.iotf;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class FldIfaceName extends MAXTableDomain {

  public FldIfaceName(MboValue mbv) throws MXException {
    super(mbv);
    setRelationship("MAXEXTIFACEIN", "ifacename=:ifacename and extsysname=:extsysname");
  }

  /**
   * The list is the whole MAXEXTIFACEIN set, with no filter by external system.
   */
  public MboSetRemote getList() throws MXException, java.rmi.RemoteException {
    MboServerInterface service = getMboValue().getMbo().getMboServer();
    return service.getMboSet("MAXEXTIFACEIN", getMboValue().getMbo().getUserInfo());
  }
}
