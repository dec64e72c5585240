// Stand-in of the host framework: whether the scheduler is licensed, from the server's licence store
// (the stand-in's store holds no key, so the scheduler is not enabled).
package com.ibm.tivoli.maximo.skd;

import java.rmi.RemoteException;

import psdi.server.MXServer;

public class SchedulerLicenses
{
    private static final SchedulerLicenses licenses = new SchedulerLicenses();

    public static SchedulerLicenses get()
    {
        return licenses;
    }

    public boolean isSchedulerEnabled() throws RemoteException
    {
        return MXServer.getMXServer().getLicenseKeys().contains("SCHEDULER");
    }
}
