/*
 * Rejects setting this yes/no field to false on a MAXIFACEOUT record whose MAXIFACEOUTPROCMBO
 * related set has any rows. On other objects, or when the value is true, validation passes.
 */
package psdi.iface.app.publish;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class FldRetainMbos extends MAXTableDomain
{

	public FldRetainMbos(MboValue ownerMbo) throws RemoteException 
	{
		super(ownerMbo);
	}

	public void validate() throws MXException, RemoteException 
	{
		if(getMboValue().getBoolean() != true)
		{
			try
			{
				 Mbo maxIfaceOutMbo = getMboValue().getMbo();
				 if(maxIfaceOutMbo.getName().equalsIgnoreCase("MAXIFACEOUT"))
				 {
					 MboSetRemote maxIfaceProcSetRemote = maxIfaceOutMbo.getMboSet("MAXIFACEOUTPROCMBO");
					 // Requeries the related set, unless it holds unsaved changes, so the count reflects its current rows.
					 if(!maxIfaceProcSetRemote.toBeSaved())
						 maxIfaceProcSetRemote.reset();
					 // A single related row is enough to raise nomborulesallowed.
					 if(maxIfaceProcSetRemote.count() >= 1)
						 throw new MXApplicationException("iface", "nomborulesallowed");
					 
				 }
			}
			catch( RemoteException ex)
			{
				// Remote failures are only logged, so validation then passes; the application
				// exception above is not caught here.
				getMboValue().getMbo().getMboLogger().error(ex);
			}			
		}
	}
}
