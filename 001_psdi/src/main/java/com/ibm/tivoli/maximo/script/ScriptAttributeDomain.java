/*
 * Builds one AttributeLaunchPoint per attribute value from the script and launch point names in
 * the ScriptCache launch point info, then hands every field event to it with those names. The
 * object passes itself to the launch point as a BaseAttributeLP, so the launch point can still
 * reach MAXTableDomain's own list and validation through the two super methods.
 */
package com.ibm.tivoli.maximo.script;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * The field class of an attribute that has an attribute launch point: a table domain whose events run
 * the launch point's script through AttributeLaunchPoint.
 */
public class ScriptAttributeDomain extends MAXTableDomain implements BaseAttributeLP {

    private final String scriptName;
    private final String launchPointName;
    private final AttributeLaunchPoint launchPoint;

    public ScriptAttributeDomain(MboValue mbv, ScriptCache.LaunchPointInfo lp) throws MXException, RemoteException {
        super(mbv);
        scriptName = lp.getScriptName();
        launchPointName = lp.getName();
        // This instance goes in as the BaseAttributeLP, which is how the launch point reaches
        // superGetList and superValidate. The names are read first because the launch point is
        // built from them.
        launchPoint = new AttributeLaunchPoint(scriptName, launchPointName, mbv, this);
    }

    public void initValue() throws MXException, RemoteException {
        launchPoint.initValue(scriptName, launchPointName);
    }

    public void init() throws MXException, RemoteException {
        launchPoint.init(scriptName, launchPointName);
    }

    public void validate() throws MXException, RemoteException {
        launchPoint.validate(scriptName, launchPointName);
    }

    public void action() throws MXException, RemoteException {
        launchPoint.action(scriptName, launchPointName);
    }

    /**
     * The list comes from the launch point; to use the table domain's own list it has to go back
     * through superGetList.
     */
    public MboSetRemote getList() throws MXException, RemoteException {
        return launchPoint.getList(scriptName, launchPointName);
    }

    public void setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException {
        launchPoint.setValueFromLookup(sourceMbo);
    }

    /**
     * Calls MAXTableDomain.getList directly, skipping the override above, which would route back
     * into the launch point.
     */
    public MboSetRemote superGetList() throws MXException, RemoteException {
        return super.getList();
    }

    public void superValidate() throws MXException, RemoteException {
        super.validate();
    }
}
