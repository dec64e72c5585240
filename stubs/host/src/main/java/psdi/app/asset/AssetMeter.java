// Stand-in of the host framework: the meter of an asset or a location (ASSETMETER, LOCATIONMETER) and its
// reading. validate() checks the new reading against the meter's type (METER.METERTYPE): a continuous or
// gauge meter takes a number, and a continuous one no number below its last reading unless it rolls over.
// save() checks it again and makes it the last reading.
package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class AssetMeter extends Mbo
{
    public AssetMeter(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    public void validate() throws MXException, RemoteException
    {
        String type = getString("METER.METERTYPE");
        if (isNull("NEWREADING") || type.equals("CHARACTERISTIC"))
            return;
        Object[] params = { getString("NEWREADING"), getString("METERNAME"), getString("LASTREADING") };
        double reading;
        try
        {
            reading = Double.parseDouble(getString("NEWREADING"));
        }
        catch (NumberFormatException e)
        {
            throw new MXApplicationException("meter", "readingnotnumber", params);
        }
        if (type.equals("CONTINUOUS") && !isNull("LASTREADING") && !getBoolean("DOROLLOVER") && reading < Double.parseDouble(getString("LASTREADING")))
            throw new MXApplicationException("meter", "readingbelowlast", params);
    }

    public void save() throws MXException, RemoteException
    {
        if (isNull("NEWREADING"))
            return;
        validate();
        setValue("LASTREADING", getString("NEWREADING"), NOACCESSCHECK);
        setValue("LASTREADINGDATE", getDate("NEWREADINGDATE"), NOACCESSCHECK);
        setValue("LASTREADINGINSPCTR", getString("INSPECTOR"), NOACCESSCHECK);
        setValueNull("NEWREADING", NOACCESSCHECK);
        setValue("DOROLLOVER", false, NOACCESSCHECK);
    }
}
