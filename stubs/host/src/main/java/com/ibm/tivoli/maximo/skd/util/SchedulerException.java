// Stand-in of the host framework: a scheduler error, its text under message group "scheduler".
package com.ibm.tivoli.maximo.skd.util;

import psdi.util.MXApplicationException;

public class SchedulerException extends MXApplicationException
{
    public SchedulerException(String key, Throwable cause)
    {
        super("scheduler", key, new Object[] { cause == null ? null : cause.getMessage() }, cause);
    }
}
