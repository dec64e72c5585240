package com.ibm.tivoli.maximo.script;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.util.MXException;
import psdi.util.MaxType;

/**
 * Moves values between scripts and attributes.
 */
public class ScriptUtil {

    /** Sets a value a script returned; the attribute converts it to its own type. */
    public static void setValueForMaxType(Object value, MboValue mboValue, long accessModifier) throws MXException, RemoteException {
        mboValue.setValue(value, accessModifier);
    }

    /** The value as a script sees it: text, number, boolean or date. */
    public static Object getValueFromMaxType(MaxType maxType) {
        return maxType.asObject();
    }
}
