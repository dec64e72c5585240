package com.ibm.tivoli.maximo.skd.gresource.model;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;

import com.ibm.tivoli.maximo.skd.gworkassign.model.GWASchedule;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * The schedule of the resource available-hours view: a work-assignment schedule shown by month
 * (selected range 1) or by week (2) from the month of the selected date.
 */
public class GRSchedule extends GWASchedule
{
	private int selectedDateRange;

	public GRSchedule(MboRemote projectMbo, Date selectedDate, int selectedDateRange) throws MXException, RemoteException
	{
		super(projectMbo, selectedDate);
		this.selectedDateRange = selectedDateRange;
	}

	public int getSelectedDateRange()
	{
		return selectedDateRange;
	}

	/** Midnight of the first day of the selected date's month. */
	public Date getFirstDayMonth()
	{
		Calendar c = Calendar.getInstance();
		c.setTime(selectedDate);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}
}
