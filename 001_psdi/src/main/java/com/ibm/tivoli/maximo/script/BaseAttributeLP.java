package com.ibm.tivoli.maximo.script;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * A field class driven by attribute launch-point scripts: it hands AttributeLaunchPoint the list and
 * validation of the class it extends.
 */
public interface BaseAttributeLP {

    MboSetRemote superGetList() throws MXException, RemoteException;

    void superValidate() throws MXException, RemoteException;
}
