/*
 * Static checks on the device: whether its manufacturer is Amazon, whether rating is enabled, and
 * whether the Play Store package is installed.
 */
package com.pelririo.to_do.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import java.util.Locale;

public class DeviceStoreUtils {

    public static boolean isAmazonDevice() {

        // Lowercasing with Locale.ENGLISH keeps the match independent of the device locale.
        return Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("amazon");
    }

    public static boolean isRatingEnabled(Context c) {

        // Returns false for every context.
        return false;
    }

    public static boolean isPlayStoreInstalled(Context c) {

        PackageManager pm = c.getPackageManager();
        boolean isPlayStoreInstalled;
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            String storeLabel = (String) packageInfo.applicationInfo.loadLabel(pm);
            // An installed package counts only if its label is non-null and not exactly "Market";
            // a missing package gives false.
            isPlayStoreInstalled = ((storeLabel != null) && !storeLabel.equals("Market"));
        } catch (NameNotFoundException e) {
            isPlayStoreInstalled = false;
        }

        return isPlayStoreInstalled;
    }
}
