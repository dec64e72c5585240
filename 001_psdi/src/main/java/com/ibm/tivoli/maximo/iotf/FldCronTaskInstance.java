/*
 * Provides the domain for an instance name tied to instances of the IOTHISTORIAN cron task. The
 * constructor binds the relationship and the lookup key. validate checks the entered name against
 * existing instances according to the record's addinstance flag, and when a matching instance is
 * reused it copies that instance's schedule and active values onto the record. getList offers
 * every IOTHISTORIAN instance.
 */
package com.ibm.tivoli.maximo.iotf;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class FldCronTaskInstance extends MAXTableDomain {

  public FldCronTaskInstance(MboValue mbv) throws MXException {
    super(mbv);
    // The relationship limits matches to IOTHISTORIAN instances whose name equals this record's
    // instancename.
    setRelationship("CRONTASKINSTANCE", "crontaskname= 'IOTHISTORIAN' and instancename=:instancename");
    setListCriteria("");
    setLookupKeyMapInOrder(new String[]{"instancename"}, 
                     new String[]{"instancename"});
  }

  public void validate() throws MXException, java.rmi.RemoteException
  {
    // An empty value is not checked.
    if (getMboValue().isNull())
      return;

    MboRemote mbo = getMboValue().getMbo();    
    MboServerInterface service = getMboValue().getMbo().getMboServer();
    MboSetRemote set = service.getMboSet("CRONTASKINSTANCE", getMboValue().getMbo().getUserInfo());     
    SqlFormat sqf = new SqlFormat(mbo.getUserInfo(), "crontaskname = :1 and instancename = :2"); 
    try {
      sqf.setObject(1, "CRONTASKINSTANCE", "CRONTASKNAME", "IOTHISTORIAN");
      sqf.setObject(2, "CRONTASKINSTANCE", "INSTANCENAME", mbo.getString("instancename"));
      set.setWhere(sqf.format());
      // Returns the first matching instance, or null when no IOTHISTORIAN instance has this name.
      MboRemote instMbo = set.getMbo(0);
      if (instMbo != null) {
        // When a new instance is requested, a name that already exists is rejected with
        // crontaskmanager01.
        if (mbo.getBoolean("addinstance"))
          throw new MXApplicationException("system", "crontaskmanager01");
        else {
          // When an existing instance is reused, its schedule and active state are copied onto
          // this record.
          mbo.setValue("schedule", instMbo.getString("schedule"), 11L);
          mbo.setValue("active", instMbo.getBoolean("active"), 11L);
        }
      }
      else {
        // Reusing a name that does not exist is rejected, and the entered value is passed as the
        // message parameter.
        if (!mbo.getBoolean("addinstance")) {
          String[] params = { getMboValue().getString() };
          throw new MXApplicationException("iotf", "crontaskexists", params);
        }
      }
    } finally {
      // The lookup set is closed on every path, including when an exception is thrown.
      set.close();
    }
  }

  /**
   * Returns an unclosed set of every IOTHISTORIAN instance, whatever name is entered.
   */
  public MboSetRemote getList() throws MXException, RemoteException {
    MboRemote thisMbo = getMboValue().getMbo();
    MboServerInterface service = getMboValue().getMbo().getMboServer();
    MboSetRemote set = service.getMboSet("CRONTASKINSTANCE", getMboValue().getMbo().getUserInfo());
    SqlFormat sqf1 = new SqlFormat(thisMbo.getUserInfo(), "crontaskname = :1");
    sqf1.setObject(1, "CRONTASKINSTANCE", "CRONTASKNAME", "IOTHISTORIAN");
    set.setWhere(sqf1.format());
    return set;
  }
}
