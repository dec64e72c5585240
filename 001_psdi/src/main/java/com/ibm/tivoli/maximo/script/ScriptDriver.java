package com.ibm.tivoli.maximo.script;

import java.util.ArrayList;
import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.openjdk.nashorn.api.scripting.ScriptObjectMirror;

import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Runs a script's source in a JSR-223 engine with the context map as its variables, and puts the
 * variables the script has afterwards back into the map (script arrays as lists).
 */
public class ScriptDriver {

    private final ScriptEngine engine;

    ScriptDriver(ScriptEngine engine) {
        this.engine = engine;
    }

    public void runScript(String scriptName, Map<String, Object> context) throws MXException {
        Bindings vars = engine.createBindings();
        vars.putAll(context);
        try {
            engine.eval(ScriptCache.getInstance().getScriptInfo(scriptName).getSource(), vars);
        } catch (ScriptException e) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof MXException) {
                    throw (MXException) t;
                }
            }
            throw new MXApplicationException("script", "scripterror", new Object[] { scriptName, e.getMessage() }, e);
        }
        for (Map.Entry<String, Object> var : vars.entrySet()) {
            Object value = var.getValue();
            if (value instanceof ScriptObjectMirror && ((ScriptObjectMirror) value).isArray()) {
                value = new ArrayList<Object>(((ScriptObjectMirror) value).values());
            }
            context.put(var.getKey(), value);
        }
    }
}
