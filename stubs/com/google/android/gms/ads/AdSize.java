// Stand-in for Google Mobile Ads' ad size: called members only.
package com.google.android.gms.ads;

public class AdSize {

    /** A 320 x 50 dp banner. */
    public static final AdSize BANNER = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }
}
