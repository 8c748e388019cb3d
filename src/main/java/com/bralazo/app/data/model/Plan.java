/*
 * Read-only description of a plan: a name, a display name, a price, a collection count and a set
 * of boolean feature flags, each exposed through a getter. It is Serializable, so it can be passed
 * around as one object. It has no setters and no constructor arguments, so an instance made with
 * new keeps the defaults.
 */
package com.bralazo.app.data.model;

import java.io.Serializable;

public class Plan implements Serializable {

    private String name;
    private String displayName;
    private double price;
    /**
     * Defaults to 1 rather than 0, so a plan whose data never sets it still reports one
     * collection.
     */
    private int collectionCount = 1;

    private boolean isPayments;
    private boolean isGeoTargeting;
    private boolean isAnalytics;
    private boolean isCollectionPublic;
    private boolean isLinkWebsite;
    private boolean isGeoLocationEnable;
    private boolean isCallToAction;
    private boolean isLogoCustomized;
    private boolean isCustom;

    public String getDisplayName() {
        return displayName;
    }

    public double getPrice() {
        return price;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public String getName() {
        return name;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public boolean isCollectionPublic() {
        return isCollectionPublic;
    }

    public boolean isLinkWebsite() {
        return isLinkWebsite;
    }

    public boolean isLogoCustomized() {
        return isLogoCustomized;
    }

    public boolean isCallToAction() {
        return isCallToAction;
    }

    public boolean isAnalytics() {
        return isAnalytics;
    }

    public boolean isPayments() {
        return isPayments;
    }

    public boolean isGeoTargeting() {
        return isGeoTargeting;
    }

    public boolean isGeoLocationEnable() {
        return isGeoLocationEnable;
    }
}
