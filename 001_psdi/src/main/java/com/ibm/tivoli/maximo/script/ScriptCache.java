package com.ibm.tivoli.maximo.script;

import java.util.List;
import java.util.Map;

import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * The automation scripts (AUTOSCRIPT) and their launch points (SCRIPTLAUNCHPOINT), read from the
 * database on each call so that a changed script applies at once.
 */
public class ScriptCache {

    private static final ScriptCache instance = new ScriptCache();

    public static ScriptCache getInstance() {
        return instance;
    }

    /** The script of this name, or null. */
    public ScriptInfo getScriptInfo(String scriptName) throws MXException {
        List<Map<String, Object>> rows = MXServer.getMXServer().query("select * from autoscript where autoscript=?", scriptName);
        return rows.isEmpty() ? null : new ScriptInfo(rows.get(0));
    }

    /** The active attribute launch point of an object's attribute, or null. */
    public LaunchPointInfo getAttributeLaunchPoint(String objectName, String attributeName) throws MXException {
        List<Map<String, Object>> rows = MXServer.getMXServer().query("select * from scriptlaunchpoint where objectname=? and attributename=? and active=1",
                objectName.toUpperCase(), attributeName.toUpperCase());
        return rows.isEmpty() ? null : new LaunchPointInfo(rows.get(0));
    }

    public static class ScriptInfo {
        private final Map<String, Object> row;

        ScriptInfo(Map<String, Object> row) {
            this.row = row;
        }

        public String getName() {
            return (String) row.get("AUTOSCRIPT");
        }

        /** The JSR-223 engine name, e.g. javascript. */
        public String getLanguage() {
            return (String) row.get("SCRIPTLANGUAGE");
        }

        public String getSource() {
            return (String) row.get("SOURCE");
        }

        /** The launch point of this script with this name, or null. */
        public LaunchPointInfo getLaunchPoint(String launchPointName) throws MXException {
            List<Map<String, Object>> rows = MXServer.getMXServer().query("select * from scriptlaunchpoint where autoscript=? and launchpointname=?",
                    getName(), launchPointName);
            return rows.isEmpty() ? null : new LaunchPointInfo(rows.get(0));
        }
    }

    /** A launch point and the attribute events it runs its script on. */
    public static class LaunchPointInfo {
        private final Map<String, Object> row;

        LaunchPointInfo(Map<String, Object> row) {
            this.row = row;
        }

        public String getName() {
            return (String) row.get("LAUNCHPOINTNAME");
        }

        public String getScriptName() {
            return (String) row.get("AUTOSCRIPT");
        }

        private boolean is(String event) {
            return ((Number) row.get(event)).intValue() == 1;
        }

        /** Runs on init and sets the value. */
        public boolean isALPInit() {
            return is("INITVALUE");
        }

        /** Runs on init and sets required, read-only and hidden. */
        public boolean isALPInitAR() {
            return is("INITACCESS");
        }

        public boolean isALPValidate() {
            return is("VALIDATE");
        }

        public boolean isALPAction() {
            return is("ACTION");
        }

        public boolean isALPList() {
            return is("RETRIEVELIST");
        }
    }
}
