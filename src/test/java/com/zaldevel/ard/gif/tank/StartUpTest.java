/*
 * Robolectric tests of the start-up screen, MainActivity: the first-run consent dialog, the dialog
 * for an updated agreement, the app-update download and install, and what happens when the file
 * permissions are refused or granted. Each test presets the consent flags in the "app.cache"
 * preferences and then launches the screen through AppDriver. It then moves the paused main looper
 * with idleFor or idleUntil, and reads the newest alert, toast or started intent. The answers the
 * app gets from the permission prompts and the fake server's version are set through AppDriver's
 * static helpers, so AppDriver is reset before and after every test.
 */
package com.zaldevel.ard.gif.tank;

import static com.zaldevel.ard.gif.tank.AppDriver.answerPermissions;
import static com.zaldevel.ard.gif.tank.AppDriver.click;
import static com.zaldevel.ard.gif.tank.AppDriver.grantPermissions;
import static com.zaldevel.ard.gif.tank.AppDriver.idleFor;
import static com.zaldevel.ard.gif.tank.AppDriver.idleUntil;
import static com.zaldevel.ard.gif.tank.AppDriver.latestAlert;
import static com.zaldevel.ard.gif.tank.AppDriver.latestToast;
import static com.zaldevel.ard.gif.tank.AppDriver.server;
import static com.zaldevel.ard.gif.tank.AppDriver.startNext;
import static com.zaldevel.ard.gif.tank.AppDriver.textOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.zaldevel.ard.gif.tank.ui.home.HomeActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * With the looper paused, anything the app posts to the main thread, including delayed messages,
 * runs only when the test idles the looper. This is why every assertion that follows an action
 * comes after an idleFor or idleUntil.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartUpTest {

    /**
     * The same preferences file the consent test checks after "agree", so writing to it before a
     * launch decides which dialog the app opens with.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // AppDriver's helpers are all static and shared by every test, so its state is cleared on
        // both sides of each test.
        AppDriver.reset();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app.cache", 0);
    }

    @After
    public void tearDown() {
        AppDriver.reset();
    }

    /**
     * Both flags must be false to get past the consent step. With only "showyinsi" false, the
     * updated-agreement dialog appears instead (see updatedAgreementShowsItsOwnDialog).
     */
    private void consentGiven() {
        prefs.edit().putBoolean("showyinsi", false).putBoolean("showyinsi_5", false).commit();
    }

    @Test
    public void consentAgreeContinuesAndDisagreeExits() {
        // Checks that Robolectric built the app's own Application class, so its start-up code ran
        // before the activity.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MainActivity first = AppDriver.launch(MainActivity.class);
        AlertDialog consent = latestAlert();
        assertTrue(textOf(consent).contains("温馨提示"));
        // On this dialog the negative button is "disagree", and the activity starts finishing with
        // no further idling.
        click(consent, DialogInterface.BUTTON_NEGATIVE);
        assertTrue("disagree exits", first.isFinishing());

        MainActivity second = AppDriver.launch(MainActivity.class);
        // On a fresh launch the positive button is "agree", which stores both flags as false.
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.getBoolean("showyinsi", true));
        assertFalse(prefs.getBoolean("showyinsi_5", true));
        // agreeing goes on to the user info and then asks for the permissions
        answerPermissions(second, true);
        // peekNextStartedActivity leaves the intent queued, so the polling here does not consume
        // the start it waits for.
        idleUntil("home", () -> shadowOf(second).peekNextStartedActivity() != null);
    }

    @Test
    public void updatedAgreementShowsItsOwnDialog() {
        // "showyinsi_5" is still absent here, so it reads as its default. The user has agreed
        // before, but not to this newer agreement, and the app opens with the update text instead
        // of the first-run text.
        prefs.edit().putBoolean("showyinsi", false).commit();
        AppDriver.launch(MainActivity.class);
        assertTrue(textOf(latestAlert()).contains("协议内容有更新"));
    }

    @Test
    public void newerVersionDownloadsAndInstallsTheApk() throws Exception {
        consentGiven();
        grantPermissions();
        // The fake server reports version "2", which the app takes as newer. Left at its default,
        // it gives no update dialog (see the null check in
        // refusedPermissionsExitAfterThreeSeconds).
        server().version = "2";
        MainActivity activity = AppDriver.launch(MainActivity.class);
        idleUntil("the update dialog", () -> activity.updateDialog != null);
        AlertDialog update = activity.updateDialog.dialog;
        assertTrue(textOf(update).contains("去授权"));
        // The negative button here leads to the system settings screen, not to a dismissal.
        click(update, DialogInterface.BUTTON_NEGATIVE);

        // the system's "install unknown apps" screen, where the user allows it
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Allows package installs in the shadow package manager, then hands the result back by
        // hand to XXPermissions' request fragment, with 1025 as the request code, as the system
        // would on return from that screen. The installer start checked below is awaited only
        // after this result.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        activity.getFragmentManager().findFragmentByTag("com.hjq.permissions.XXPermissions.RequestFragment").onActivityResult(1025, 0, null);

        idleUntil("the installer", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(activity.getExternalFilesDir("Download"), "dm.apk");
        // The APK saved as Download/dm.apk in the app's external files directory must match the
        // fake server's seed file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/seed/apk/dm.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void refusedPermissionsExitAfterThreeSeconds() {
        consentGiven();
        MainActivity activity = AppDriver.launch(MainActivity.class);
        // Refusing the permissions leads to an explanatory dialog about file read/write access.
        answerPermissions(activity, false);
        idleUntil("the permission dialog", () -> latestAlert() != null && textOf(latestAlert()).contains("文件读写权限"));
        assertEquals("the same version shows no update", null, activity.updateDialog);
        // The positive button here means giving up. It only shows the toast and schedules the
        // exit, so the activity is not yet finishing right after the click.
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("3秒后自动退出...", latestToast());
        assertFalse(activity.isFinishing());
        // The exit is posted about 3000 ms later. With the looper paused, finishing happens only
        // once idling reaches that delay.
        idleFor(3000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionsLoadTheIndexAndOpenHome() {
        consentGiven();
        prefs.edit().putBoolean("zz", false).commit();
        MainActivity activity = AppDriver.launch(MainActivity.class);
        answerPermissions(activity, false);
        idleUntil("the permission dialog", () -> latestAlert() != null && textOf(latestAlert()).contains("文件读写权限"));
        // The negative button on the same dialog asks again instead of exiting, which is why a
        // second answer follows.
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        answerPermissions(activity, true);
        idleUntil("home", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // MainActivity starts HomeActivity and then finishes itself.
        assertNotNull(startNext(activity, HomeActivity.class));
        assertTrue(activity.isFinishing());
    }
}
