/*
 * Looks up a script by name in ScriptCache, asks the single shared ScriptEngineManager for an
 * engine by the script's language, and wraps that engine in a new ScriptDriver. A missing script
 * or an unknown language becomes an MXApplicationException.
 */
package com.ibm.tivoli.maximo.script;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Gives the driver that runs a script in its language's JSR-223 engine.
 */
public class ScriptDriverFactory {

    private static final ScriptDriverFactory instance = new ScriptDriverFactory();

    private final ScriptEngineManager manager = new ScriptEngineManager();

    public static ScriptDriverFactory getInstance() {
        return instance;
    }

    public ScriptDriver getScriptDriver(String scriptName) throws MXException {
        ScriptCache.ScriptInfo script = ScriptCache.getInstance().getScriptInfo(scriptName);
        // getScriptInfo returns null when no AUTOSCRIPT row has this name.
        if (script == null) {
            throw new MXApplicationException("script", "noscript", new Object[] { scriptName });
        }
        ScriptEngine engine = manager.getEngineByName(script.getLanguage());
        // getEngineByName returns null when no installed engine answers to the language name.
        if (engine == null) {
            throw new MXApplicationException("script", "nolanguage", new Object[] { script.getLanguage(), scriptName });
        }
        return new ScriptDriver(engine);
    }
}
