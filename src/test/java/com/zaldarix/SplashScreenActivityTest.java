/*
 * Runs SplashScreenActivity, which pings the server and then starts MainActivity, or
 * MainActivityTablet under the large qualifier. With no network, or with a ping answer other than
 * the one expected, it shows an AlertDialog and starts nothing. nextStarted and dialogMessage wait
 * for one of these outcomes, since the ping does not finish within setup.
 */
package com.zaldarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zaldarix.managers.NetworkManager;
import com.zaldarix.tablets.MainActivityTablet;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Start, ping, then the phone or tablet main screen, and the two failure dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRunner.startServer();
    }

    private static Intent nextStarted(SplashScreenActivity splash) throws InterruptedException {
        // A local used in a lambda must be effectively final, so a one-element array carries the
        // first non-null started intent out of the wait condition.
        Intent[] started = new Intent[1];
        AppRunner.runUntil("the main screen", () -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String dialogMessage() throws InterruptedException {
        AppRunner.runUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null);
        // String.valueOf turns a dialog without a message into "null", so a wrong dialog fails the
        // comparison instead of throwing.
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void pingOpensPhoneMainScreen() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "large")
    public void pingOpensTabletMainScreenOnLargeScreen() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(MainActivityTablet.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void noNetworkShowsNoConnectionDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the splash is built, so its first check already sees no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(splash.getString(R.string.noConnection), dialogMessage());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void otherPingAnswerShowsPingFailureDialog() throws Exception {
        // The server answers "hello " + the User-Agent, so another agent gets another answer.
        Field agent = NetworkManager.class.getDeclaredField("UA_String");
        agent.setAccessible(true);
        // UA_String is a static field, so it stays changed for every later test in the same JVM.
        // The finally block restores "android" even when an assertion fails.
        agent.set(null, "iphone");
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            assertEquals(splash.getString(R.string.couldNotPingServer), dialogMessage());
            assertEquals(null, shadowOf(splash).getNextStartedActivity());
        } finally {
            agent.set(null, "android");
        }
    }
}
