package com.wellebex.winner.application.hsactivity.quote;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.application.activitycontrol.HsActivityManager;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.BehindLicence;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper of the quote screens' tests: the start to the main screen, waiting for answers, reading what a screen shows. */
public final class QuoteTries {

    /** The screens a try built, left in leave(). */
    private static final List<ActivityController<? extends Activity>> BUILT = new ArrayList<>();

    private QuoteTries() {
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        BUILT.add(controller);
        return controller.get();
    }

    /** Behind the licence (standin.BehindLicence), the splash as the launcher opens it, then the main screen it forwards to. */
    public static HsMainActivity startToMain() throws InterruptedException {
        BehindLicence.begin();
        SplashActivity splash = build(SplashActivity.class, null);
        for (int i = 0; i < 300 && (WinnerApplication.getInstance().getTradeMacs().getMacInfo() == null
                || !WinnerApplication.getInstance().getDataCache().isSynced()); i++) {
            idle(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opens the main screen", main);
        HsMainActivity activity = build(HsMainActivity.class, main);
        idle(300);
        return activity;
    }

    /** Takes every screen of a try off the app's stacks, so that no later test starts from one of them. */
    public static void leave() {
        for (int i = BUILT.size() - 1; i >= 0; i--) {
            try {
                BUILT.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that finished itself already
            }
        }
        BUILT.clear();
        BehindLicence.end();
        for (Activity top = ActivityStack.getInstance().getTop(); top != null; top = ActivityStack.getInstance().getTop()) {
            ActivityStack.getInstance().remove(top);
        }
        for (Activity top = HsActivityManager.getInstance().getTopActivity(); top != null; top = HsActivityManager.getInstance().getTopActivity()) {
            HsActivityManager.getInstance().removeActivityFromHistory(top);
        }
    }

    /** The screen the activity started last, built as the system builds it. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was opened", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return build(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for the given time, so that the gateway's answers arrive and are shown. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Lets the screens' push subscriptions go out: the app sends them two seconds (of the looper's clock) after a screen registers its codes. */
    public static void subscribe() throws InterruptedException {
        idle(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle(1000);
    }

    /** Waits up to ten seconds until the view's text is something other than empty or "--". */
    public static String textOf(View root, int id) throws InterruptedException {
        TextView view = null;
        for (int i = 0; i < 500; i++) {
            view = root.findViewById(id);
            if (view != null && view.getText().length() > 0 && !"--".contentEquals(view.getText())) {
                break;
            }
            idle(20);
        }
        assertNotNull(view);
        return view.getText().toString();
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** How a text colour stands out from the colour under it (WCAG): 1 for the same colour, 21 for black on white. */
    public static double contrast(int text, int under) {
        double a = luminance(text);
        double b = luminance(under);
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    private static double luminance(int color) {
        double[] weights = {0.2126, 0.7152, 0.0722};
        double sum = 0;
        for (int i = 0; i < 3; i++) {
            double c = (color >> (16 - 8 * i) & 0xff) / 255.0;
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }
}
