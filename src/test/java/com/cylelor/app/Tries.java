package com.cylelor.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.content.Intent;

import android.app.Activity;

import com.cylelor.common.macs.ConnectionTracker;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.network.MacsNetManager;

import org.robolectric.Robolectric;
import standin.BehindLicence;

import java.util.function.BooleanSupplier;

/** A try of the app from its start: the main screen reached through the splash, and the main looper run while the app waits for the stand-in servers. */
public final class Tries {

    private Tries() {
    }

    /** Runs the main looper until the condition holds, for at most twenty seconds; answers whether it held. */
    public static boolean until(BooleanSupplier condition) {
        return until(condition, 20);
    }

    public static boolean until(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper for a short while, for checks that nothing more happens. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets the time of a person's next tap pass: the navigator drops a second page of the same screen within half a second as a double tap. */
    public static void nextTap() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            settle();
        }
    }

    /** The main screen as the splash opens it, once the splash has reached the gateways (stand-ins started). */
    public static HsMainActivity mainScreen() {
        newProcess();
        // the older stack's start-up requests (the server config with the code table among them) run behind the licence
        BehindLicence.begin();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (!until(() -> WinnerApplication.getInstance().getTradeMacs().getMacInfo() != null
                && WinnerApplication.getInstance().getDataCache().isSynced(), 40)) {
            throw new AssertionError("the splash reached no gateway");
        }
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(HsMainActivity.class, main).setup().get();
    }

    /**
     * Ends a try as its process would end: the app's gateway connections (and the older stack's) close, so that they don't
     * reconnect to a later test's stand-ins (the test classes share one JVM, and the connections of
     * every earlier application answering at once can lock each other).
     */
    public static void end() {
        BehindLicence.end();
        WinnerApplication.getInstance().getQuoteMacs().close();
        WinnerApplication.getInstance().getTradeMacs().close();
        MacsNetManager.stopAllConnection();
        // the connection trackers keep the first application that asks them (once a process);
        // the next try's application is that first one again
        for (ConnectionTracker tracker : ConnectionTracker.values()) {
            for (String field : new String[]{"app", "localBroadcastManager"}) {
                try {
                    java.lang.reflect.Field kept = ConnectionTracker.class.getDeclaredField(field);
                    kept.setAccessible(true);
                    kept.set(tracker, null);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /**
     * A try starts the app as a new process does: the test classes share one JVM, and the
     * navigator starts a page from the screens an earlier try left on the page stack.
     */
    public static void newProcess() {
        for (Activity top = ActivityStack.getInstance().getTop(); top != null; top = ActivityStack.getInstance().getTop()) {
            ActivityStack.getInstance().remove(top);
        }
    }
}
