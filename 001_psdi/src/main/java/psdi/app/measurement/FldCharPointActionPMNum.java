/*
 * PM field for characteristic point actions that inherits all behavior from the measurement
 * FldPMNum unchanged.
 */
package psdi.app.measurement;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.util.MXException;

public class FldCharPointActionPMNum extends FldPMNum
{


	public FldCharPointActionPMNum(MboValue mbv) throws MXException,
			RemoteException
	{
		super(mbv);

	}

}
