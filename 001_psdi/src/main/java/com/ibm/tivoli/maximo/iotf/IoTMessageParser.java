package com.ibm.tivoli.maximo.iotf;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.ibm.json.java.JSONObject;

import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Reads the properties of a device message schema, a sample JSON message such as {"d":{"temp":1}}. A property
 * is the dotted path of a value that is not an object: d.temp.
 */
public class IoTMessageParser
{
	public boolean validateProperty(byte[] schema, UserInfo ui, String property) throws MXException
	{
		return properties(schema).contains(property);
	}

	/**
	 * The properties as a set of IOTFEDDMAPNP, one object per property.
	 */
	public MboSetRemote parseMessage(byte[] schema, UserInfo ui) throws MXException, RemoteException
	{
		MboSetRemote set = MXServer.getMXServer().getMboSet("IOTFEDDMAPNP", ui);
		for (String property : properties(schema))
			set.add().setValue("property", property, 11L);
		return set;
	}

	private List<String> properties(byte[] schema) throws MXException
	{
		List<String> properties = new ArrayList<String>();
		try
		{
			collect(JSONObject.parse(new String(schema)), "", properties);
		}
		catch (IOException e)
		{
			throw new MXApplicationException("iotf", "invalidschema", new Object[] { e.getMessage() });
		}
		return properties;
	}

	private void collect(Map<String, Object> object, String prefix, List<String> properties)
	{
		for (Map.Entry<String, Object> e : object.entrySet())
		{
			if (e.getValue() instanceof JSONObject)
				collect((JSONObject) e.getValue(), prefix + e.getKey() + ".", properties);
			else
				properties.add(prefix + e.getKey());
		}
	}
}
