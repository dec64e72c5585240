package psdi.app.system.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/*
 * This field validates the attribute field "INVTOLERANCE" in MAXVARIABLESET Attribute.
 * The value given in this field should be between 0(zero) and 100. If it is empty, less
 * than 0 (zero) or above 100 this validate method throws an Exception. 
*/
public class FldMaxVarInputInvTOL extends MboValueAdapter 
{
	/**
	 * Validation accepts 0 and 100 themselves and rejects an empty value, -0.1 or 100.5.
	 */
	public FldMaxVarInputInvTOL(MboValue mbv) throws MXException {
		super(mbv);
	}
	
	/*
	 * Validates the attribute "Inventory Tolerance" before the data is saved.
	 */
	@Override
	public void validate() throws MXException, RemoteException {
		
		// The value must be present and lie within the range 0 to 100.
		if (getMboValue().isNull()
				|| getMboValue().getFloat() < (0)
				|| getMboValue().getFloat() > (100)) {

			// Throw a new exception to popup an error if that occurs 
			throw new MXApplicationException("countbook", "invtolerance");
		}
	}
}
