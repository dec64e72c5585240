/*
 * Remote interface for outbound interface records: publish XML creation and listener switching.
 */
package psdi.iface.app.publish;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface MaxIfaceOutRemote extends MboRemote 
{
	/**
	 * Relationship name for the record's processing rules.
	 */
	String MAXIFACEOUTPROCMBO="MAXIFACEOUTPROCMBO";
	
	void createPublishXML() throws MXException, RemoteException;
	void enableListner() throws MXException, RemoteException;	
	void disableListner() throws MXException, RemoteException;
	
}
