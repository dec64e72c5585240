/*
 * Holds six lists of id strings, one for each hierarchy level from organizations down to devices,
 * and exposes them only through plain getters and setters. Nothing here checks the lists or links
 * them to each other, so any order of setter calls gives the same state.
 */
package com.ibm.research.kitt.sdk.mas;

import java.util.Collections;
import java.util.List;

public class MAM_HierarchyIds {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n(C) Copyright Example Corp. 2021 All Rights Reserved.\n\n";
    /**
     * Each list starts as the shared immutable empty list. A getter therefore never returns null
     * until a setter stores null, and adding to a list read before any setter call throws
     * UnsupportedOperationException.
     */
    List<String> organizations = Collections.emptyList();
    List<String> sites = Collections.emptyList();
    List<String> systems = Collections.emptyList();
    List<String> locations = Collections.emptyList();
    List<String> assets = Collections.emptyList();
    List<String> devices = Collections.emptyList();

    public MAM_HierarchyIds() { }

    public List<String> getOrganizations() {
        return organizations;
    }

    public List<String> getSites() {
        return sites;
    }

    public List<String> getSystems() {
        return systems;
    }

    public List<String> getLocations() {
        return locations;
    }

    public List<String> getAssets() {
        return assets;
    }

    public List<String> getDevices() {
        return devices;
    }

    /**
     * Each setter keeps the caller's list reference as is, so later changes the caller makes to
     * that list show through the getter, and null is accepted.
     */
    public void setOrganizations(List<String> organizations) {
        this.organizations = organizations;
    }

    public void setSites(List<String> sites) {
        this.sites = sites;
    }

    public void setSystems(List<String> systems) {
        this.systems = systems;
    }

    public void setLocations(List<String> locations) {
        this.locations = locations;
    }

    public void setAssets(List<String> assets) {
        this.assets = assets;
    }

    public void setDevices(List<String> devices) {
        this.devices = devices;
    }

}
