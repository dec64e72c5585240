/*
 * Checks the field rules attached to IOTFDEVICETYPECFG rows and to their IOTFDEVICEMAP children in
 * the measure-iot sample data. deviceType fetches one configuration by DEVICETYPE. Each test then
 * sets fields in a fixed order and checks the derived values, or the error keys of values that are
 * refused.
 */
package com.ibm.tivoli.maximo.iotf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** The IoT fields of the device types of examples/data/measure-iot.sql, as the host attaches them. */
class IoTFieldsTest
{
	static MboRemote deviceType(String devicetype) throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/measure-iot.sql");
		MXServer server = MXServer.getMXServer();
		MboSetRemote set = server.getMboSet("IOTFDEVICETYPECFG", server.getSystemUserInfo());
		// Exact match makes the device type compare as a whole value rather than as a pattern.
		set.setQbeExactMatch(true);
		set.setQbe("DEVICETYPE", devicetype);
		return set.getMbo(0);
	}

	@Test
	void historianInstanceAndGroupLevel() throws Exception
	{
		MboRemote cfg = deviceType("I12CHILLER");
		cfg.setValue("INSTANCENAME", "I12HIST1");
		// Setting a known instance name fills SCHEDULE and ACTIVE from that instance.
		assertEquals("1h,*,0,*,*,*,*,*,*,*", cfg.getString("SCHEDULE"));
		assertTrue(cfg.getBoolean("ACTIVE"));
		// A new name is refused with crontaskexists until ADDINSTANCE is set. After that, another
		// new name fails with crontaskmanager01, so the order of these steps matters.
		assertEquals("crontaskexists", assertThrows(MXException.class, () -> cfg.setValue("INSTANCENAME", "I12NEW")).getErrorKey());
		cfg.setValue("ADDINSTANCE", true);
		cfg.setValue("INSTANCENAME", "I12NEW");
		assertEquals("crontaskmanager01", assertThrows(MXException.class, () -> cfg.setValue("INSTANCENAME", "I12HIST2")).getErrorKey());

		// GROUPLEVEL drives AGGREGATELEVEL: HOUR gives AGGREGATED, null gives ALLREADINGS, and
		// WEEK is refused as notvalid.
		cfg.setValue("GROUPLEVEL", "HOUR");
		assertEquals("AGGREGATED", cfg.getString("AGGREGATELEVEL"));
		assertEquals("notvalid", assertThrows(MXException.class, () -> cfg.setValue("GROUPLEVEL", "WEEK")).getErrorKey());
		cfg.setValue("GROUPLEVEL", null);
		assertEquals("ALLREADINGS", cfg.getString("AGGREGATELEVEL"));
	}

	@Test
	void interfaceOfTheExternalSystemAndPropertyOfTheSchema() throws Exception
	{
		MboRemote cfg = deviceType("I12CHILLER");
		cfg.setValue("IFACENAME", "I12IOTIN");
		// An interface that is not an inbound IoT interface of the external system is refused.
		assertThrows(MXException.class, () -> cfg.setValue("IFACENAME", "I12WOIN"));

		MboRemote map = cfg.getMboSet("IOTFDEVICEMAP").add();
		map.setValue("PROPERTY", "d.pressure.in");
		assertEquals("invalidproperty", assertThrows(MXException.class, () -> map.setValue("PROPERTY", "bogus")).getErrorKey());
		// The cast to Mbo is needed to reach getMboValue. The list holds the schema's properties
		// in the order asserted below.
		MboSetRemote list = ((Mbo) map).getMboValue("PROPERTY").getList();
		List<String> properties = new ArrayList<>();
		for (int i = 0; i < list.count(); i++)
			properties.add(list.getMbo(i).getString("PROPERTY"));
		assertEquals(List.of("d.temp", "d.pressure.in", "d.pressure.out", "ts"), properties);
	}
}
