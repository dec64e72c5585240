// Stand-in of the host framework: walks the objects of a set in a for-each loop.
package com.ibm.tivoli.maximo.util.mbo;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class IterableMboSet implements Iterable<MboRemote>
{
    private final MboSetRemote set;

    public IterableMboSet(MboSetRemote set)
    {
        this.set = set;
    }

    public Iterator<MboRemote> iterator()
    {
        return new Iterator<MboRemote>()
        {
            private int index;

            public boolean hasNext()
            {
                return mbo(index) != null;
            }

            public MboRemote next()
            {
                MboRemote mbo = mbo(index++);
                if (mbo == null)
                    throw new NoSuchElementException();
                return mbo;
            }
        };
    }

    private MboRemote mbo(int index)
    {
        try
        {
            return set.getMbo(index);
        }
        catch (MXException | RemoteException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
