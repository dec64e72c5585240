/*
 * Checks and lists property names for an IoT mapping record against the message schema held on its
 * owning IOTFDEVICETYPECFG record. Both validate and getList give the schema's bytes to
 * IoTMessageParser, which either tests a single property name or builds the set of available
 * properties.
 */
package com.ibm.tivoli.maximo.iotf;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class FldIoTMappingProperty extends MboValueAdapter {

	public FldIoTMappingProperty(MboValue mbv) throws MXException {
		super(mbv);
	}

	public void validate() throws MXException, java.rmi.RemoteException {

		MboValue value = getMboValue();
		MboRemote thisMbo = value.getMbo();

		MboRemote owner = thisMbo.getThisMboSet().getOwner();
		// Validation is skipped when there is no owner, when the owner is a different object, or
		// when the owner has no schema.
		if (owner == null || !owner.getName().equals("IOTFDEVICETYPECFG")
				|| owner.isNull("msgschema"))
			return;

		String messageData = owner.getString("msgschema");
		IoTMessageParser messageParser = new IoTMessageParser();
		// The schema string is converted to bytes with the platform default charset before
		// parsing.
		if (!messageParser.validateProperty(messageData.getBytes(),
				thisMbo.getUserInfo(), value.getString())) {			
				String[] params = { value.getString() };
				throw new MXApplicationException("iotf", "invalidproperty",
						params);			
		}
	}
	
	/**
	 * Always reports a list, so a lookup is offered even when no schema is available.
	 */
	public boolean hasList() { 
		  return true; 
	}

	public MboSetRemote getList() throws MXException, java.rmi.RemoteException {
		MboValue value = getMboValue();
		MboRemote thisMbo = value.getMbo();

		MboRemote owner = thisMbo.getThisMboSet().getOwner();
		if (owner == null || !owner.getName().equals("IOTFDEVICETYPECFG")
				|| owner.isNull("msgschema")) {
			// Without a usable schema, an unfiltered IOTFEDDMAPNP set is returned instead of
			// parsed properties.
			return MXServer.getMXServer().getMboSet(
					"IOTFEDDMAPNP", thisMbo.getUserInfo());
		}

		String messageData = owner.getString("msgschema");

		IoTMessageParser messageParser = new IoTMessageParser();

		// The parser builds the list of selectable properties from the owner's schema.
		return messageParser.parseMessage(messageData.getBytes(),
				thisMbo.getUserInfo());
	}

}
