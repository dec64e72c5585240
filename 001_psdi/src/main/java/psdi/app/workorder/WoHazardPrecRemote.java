package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Remote interface of a precaution of a work order hazard.
 */
public interface WoHazardPrecRemote extends MboRemote
{
	public void copyAttributesFromPrecaution(MboRemote precaution) throws MXException, RemoteException;
}
