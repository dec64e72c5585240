/*
 * Provides the GROUPLEVEL domain. validate sets the record's aggregatelevel to AGGREGATED when a
 * group level is present and to ALLREADINGS when it is empty. A comma-separated value skips the
 * check against the single-value domain, while any other value is validated normally.
 */
package com.ibm.tivoli.maximo.iotf;

import psdi.mbo.ALNDomain;
import psdi.mbo.ALNDomainCache;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class FldGroupLevel extends ALNDomain{
	
	public FldGroupLevel(MboValue mbv) throws MXException {
		super(mbv);
		setDomainId("GROUPLEVEL");
	}
	
	public void validate() throws MXException, java.rmi.RemoteException
	    {
	        if(!getMboValue().isNull())
	        {
	        	// Any non-null group level switches aggregatelevel to AGGREGATED before the domain
	        	// check runs.
	        	String desc = ALNDomainCache.getInstance().getDescForValue("AGGREGATELEVEL",null,null, "AGGREGATED",getMboValue().getMbo().getUserInfo());
				 getMboValue().getMbo().setValue("aggregatelevel", "AGGREGATED", 11L);
	        }
	        else
	        {
	        	String desc = ALNDomainCache.getInstance().getDescForValue("AGGREGATELEVEL",null,null, "ALLREADINGS",getMboValue().getMbo().getUserInfo());
				 getMboValue().getMbo().setValue("aggregatelevel", "ALLREADINGS", 11L);
	        }
	        
	        
	    	// A value containing a comma, such as "a,b", returns here, so it is accepted without
	    	// being matched against GROUPLEVEL.
	    	if(!getMboValue().isNull() && getMboValue().getString().indexOf(",") > -1)
	    	{
	    		return;
	    	}
	    	super.validate();
	    }
	
	public MboSetRemote getList() throws MXException, java.rmi.RemoteException
	{
		
		
		// The list is the plain GROUPLEVEL domain list.
		return super.getList();
	}

}
