// Stand-in of the host framework: base of the field classes attached to an attribute.
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

public class MboValueAdapter implements MboConstants
{
    private final MboValue mboValue;

    public MboValueAdapter(MboValue mbv)
    {
        mboValue = mbv;
    }

    public MboValueAdapter()
    {
        mboValue = null;
    }

    public MboValue getMboValue()
    {
        return mboValue;
    }

    /** Another attribute of the same object. */
    public MboValue getMboValue(String attr) throws MXException
    {
        return mboValue.getMbo().getMboValue(attr);
    }

    public Translate getTranslator() throws RemoteException
    {
        return mboValue.getMbo().getTranslator();
    }

    public void initValue() throws MXException, RemoteException
    {
    }

    public void init() throws MXException, RemoteException
    {
    }

    public void validate() throws MXException, RemoteException
    {
    }

    public void action() throws MXException, RemoteException
    {
    }

    public MboSetRemote getList() throws MXException, RemoteException
    {
        return null;
    }
}
