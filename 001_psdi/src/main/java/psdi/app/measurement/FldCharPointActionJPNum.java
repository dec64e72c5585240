/*
 * Job plan field for characteristic point actions that keeps FldJPNum's behavior unchanged.
 */
package psdi.app.measurement;

import psdi.mbo.MboValue;
import psdi.util.MXException;

public class FldCharPointActionJPNum extends FldJPNum
{


	public FldCharPointActionJPNum(MboValue mbv) throws MXException
	{
		super(mbv);

	}

}
