package com.ibm.tivoli.maximo.script;

import java.util.HashMap;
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

    /** The active attribute launch points of an object, by upper-case attribute name (one query for all). */
    public Map<String, LaunchPointInfo> getAttributeLaunchPoints(String objectName) throws MXException {
        Map<String, LaunchPointInfo> launchPoints = new HashMap<>();
        for (Map<String, Object> row : MXServer.getMXServer().query("select * from scriptlaunchpoint where objectname=? and active=1",
                objectName.toUpperCase()))
            if (row.get("ATTRIBUTENAME") != null)
                launchPoints.putIfAbsent(((String) row.get("ATTRIBUTENAME")).toUpperCase(), new LaunchPointInfo(row));
        return launchPoints;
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
