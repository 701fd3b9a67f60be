package com.cylelor.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.content.Intent;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** A try of the app from its start: the main screen reached through the splash, and the main looper run while the app waits for the stand-in servers. */
public final class Tries {

    private Tries() {
    }

    /** Runs the main looper until the condition holds, for at most ten seconds; answers whether it held. */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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

    /** The main screen as the splash opens it, once the splash has reached the gateways (stand-ins started). */
    public static HsMainActivity mainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (!until(() -> WinnerApplication.getInstance().getTradeMacs().getMacInfo() != null)) {
            throw new AssertionError("the splash reached no gateway");
        }
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(HsMainActivity.class, main).setup().get();
    }
}
