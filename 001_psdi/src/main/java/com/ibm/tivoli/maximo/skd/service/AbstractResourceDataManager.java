package com.ibm.tivoli.maximo.skd.service;

import java.rmi.RemoteException;

import com.ibm.json.java.JSONArray;
import com.ibm.tivoli.maximo.skd.gworkassign.model.GWASchedule;

import psdi.util.MXException;
import psdi.util.logging.MXLogger;
import psdi.util.logging.MXLoggerFactory;

/**
 * Loads the resources of a schedule.
 */
public abstract class AbstractResourceDataManager
{
	public abstract JSONArray loadResources(GWASchedule schedule, String type, String activityWhere) throws MXException, RemoteException;

	/** The scheduler's SQL log, the one SKDAppService writes to. */
	protected MXLogger getSqlLogger()
	{
		return MXLoggerFactory.getLogger(SKDAppService.SQL_LOGGER);
	}
}
