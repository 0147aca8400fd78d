/*
 * Checks the rating prompt that MainActivity may show at launch, governed by a launch count and a
 * first-launch time in the "to_do_apprater" preferences. Each launch builds a fresh MainActivity,
 * and launchForPrompt compares the number of shown dialogs before and after to tell whether that
 * launch prompted. Tests move date_firstlaunch back instead of waiting, and press prompt buttons
 * by their index inside the prompt's content layout.
 */
package com.pelririo.to_do.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.pelririo.to_do.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    /**
     * Child indexes of the prompt's buttons within its content layout.
     */
    private static final int RATE = 1, REMIND_LATER = 2, NO_THANKS = 3;

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches the app; returns the rating prompt it showed, or null. */
    private Dialog launchForPrompt() {
        // Counting shown dialogs avoids mistaking a prompt from an earlier launch for one shown
        // now.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
    }

    private void firstLaunchDaysAgo(int days) {
        app.getSharedPreferences("to_do_apprater", 0).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - days * 24 * 60 * 60 * 1000L).commit();
    }

    /**
     * With first launch four days back, four plain launches make the fifth the one that prompts.
     */
    private Dialog promptAfterThreeDays() {
        firstLaunchDaysAgo(4);
        for (int i = 0; i < 4; i++) launch();
        return launchForPrompt();
    }

    private static void click(Dialog prompt, int button) {
        ViewGroup buttons = (ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(button).performClick();
    }

    @Test
    public void promptWaitsForFiveLaunchesAndThreeDays() {
        // Five launches on the same day show nothing, and a sixth with first launch two days back
        // still shows nothing.
        for (int i = 0; i < 5; i++) assertEquals(null, launchForPrompt());
        firstLaunchDaysAgo(2);
        assertEquals(null, launchForPrompt());

        // Clearing the preferences resets the count; one launch, first launch three days back,
        // three silent launches, and the fifth launch shows the "Rate 2Do" prompt.
        app.getSharedPreferences("to_do_apprater", 0).edit().clear().commit();
        launch();
        firstLaunchDaysAgo(3);
        for (int i = 0; i < 3; i++) assertEquals(null, launchForPrompt());
        Dialog prompt = launchForPrompt();
        assertTrue(prompt.isShowing());
        assertEquals("Rate 2Do", shadowOf(prompt).getTitle().toString());
    }

    @Test
    public void remindLaterClosesAndPromptsAgainButNoThanksStopsIt() {
        // Remind later only closes the dialog, so the very next launch prompts again; no thanks
        // stops every later prompt.
        Dialog prompt = promptAfterThreeDays();
        click(prompt, REMIND_LATER);
        assertFalse(prompt.isShowing());

        click(launchForPrompt(), NO_THANKS);
        assertEquals(null, launchForPrompt());
    }

    @Test
    public void rateOpensTheStorePageAndStopsThePrompt() {
        Dialog prompt = promptAfterThreeDays();
        click(prompt, RATE);
        assertFalse(prompt.isShowing());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With neither an Amazon device nor a Play Store package installed, the web store link is
        // used; the prompt then never returns.
        assertEquals("https://play.google.com/store/apps/details?id=com.pelririo.to_do", store.getDataString());
        assertEquals(null, launchForPrompt());
    }

    @Test
    public void rateChoosesAmazonOrPlayStoreByDevice() {
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        playStore.applicationInfo = new ApplicationInfo();
        playStore.applicationInfo.packageName = playStore.packageName;
        playStore.applicationInfo.nonLocalizedLabel = "Google Play Store";
        // Installing the com.android.vending package makes the market link win; setting the
        // manufacturer to Amazon then gives the amzn link even with the Play Store present, as the
        // Amazon check comes first.
        shadowOf(app.getPackageManager()).installPackage(playStore);
        MainActivity activity = launch();
        new RateClickListener(null, activity, new Dialog(activity)).onClick(null);
        assertEquals("market://details?id=com.pelririo.to_do", shadowOf(app).getNextStartedActivity().getDataString());

        ShadowBuild.setManufacturer("Amazon");
        new RateClickListener(null, activity, new Dialog(activity)).onClick(null);
        assertEquals("amzn://apps/android?p=com.pelririo.to_do", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
