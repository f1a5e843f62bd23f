/*
 * Identifies a registered network by one of the integer constants and tracks whether its ad is
 * loaded; the Type enum names the action kinds of custom interstitials.
 */
package com.network.ads;

public class AdType {
    public enum Type {APP, SITE, SITE_APP};

    public static final int ADMOB = 1;
    public static final int YANDEX = 2;
    public static final int APPLOVIN = 3;
    public static final int MYTARGET = 4;

    private int type = -1;
    private boolean loaded = false;

    public AdType(int type, boolean loaded) {
        this.type = type;
        this.loaded = loaded;
    }

    public boolean getIsLoaded() {
        return this.loaded;
    }

    public int getType() {
        return this.type;
    }

    public void setIsLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
