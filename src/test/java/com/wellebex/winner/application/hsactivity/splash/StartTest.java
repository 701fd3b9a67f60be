package com.wellebex.winner.application.hsactivity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.intro.XFAppIntro;
import com.cylelor.app.xf.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.navigation.ui.PageManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.BehindLicence;
import standin.StandIns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The start: the launcher the manifest declares, on the real WinnerApplication, through the intro
 * and the splash to the main screen, and through each of its tabs. Each screen reached is drawn to
 * target/start/NN-name.png and named in target/start/screens.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    private static final File OUT = new File("target/start");

    /** Every stand-in server: the gateways and the HTTP back end that the bundled configs name. */
    private static StandIns standIns;

    private final List<String> screens = new ArrayList<>();

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    @After
    public void endBehindLicence() {
        BehindLicence.end();
    }

    @Test
    public void launcherWalksThroughSplashToTheMainScreenAndItsTabs() throws IOException, InterruptedException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WinnerApplication);
        // a try begins behind the licence checks, so the older stack's start-up config (with the
        // code table the home page's quotes are scaled by) comes from the gateway
        BehindLicence.begin();
        OUT.mkdirs();
        // the Level-2 quote SDK reads its sign-in servers from the "auth" preference first
        RuntimeEnvironment.getApplication().getSharedPreferences("auth", 0).edit()
                .putString("auth", "http://127.0.0.1:" + StandIns.LEVEL2_PORT).commit();

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest declares a launcher", launch);
        assertEquals(XFAppIntro.class.getName(), launch.getComponent().getClassName());

        XFAppIntro intro = Robolectric.buildActivity(XFAppIntro.class, launch).setup().get();
        Intent splashIntent = shadowOf(intro).getNextStartedActivity();
        if (splashIntent == null) {
            // first start: the guide pages, left through their skip button
            shoot(intro, "XFAppIntro");
            intro.findViewById(R.id.btn_skip).performClick();
            splashIntent = shadowOf(intro).getNextStartedActivity();
        }
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        shoot(splash, "SplashActivity");
        // while the splash shows, it connects the gateways and gets the server's market information
        long deadline = System.currentTimeMillis() + 15000;
        while ((WinnerApplication.getInstance().getTradeMacs().getMacInfo() == null
                || !WinnerApplication.getInstance().getDataCache().isSynced()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("the quote gateway answered", WinnerApplication.getInstance().getTradeMacs().getMacInfo());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent mainIntent = shadowOf(splash).getNextStartedActivity();
        if (AdActivity.class.getName().equals(mainIntent.getComponent().getClassName())) {
            // the launch ad, when its picture is there already: left through its skip button
            AdActivity ad = Robolectric.buildActivity(AdActivity.class, mainIntent).setup().get();
            shoot(ad, "AdActivity");
            ad.findViewById(R.id.btn_skip).performClick();
            mainIntent = shadowOf(ad).getNextStartedActivity();
        }
        assertEquals(HsMainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HsMainActivity main = Robolectric.buildActivity(HsMainActivity.class, mainIntent).setup().get();
        // the home page's quotes come back
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        ViewGroup menu = main.findViewById(R.id.main_down_layout);
        assertTrue("the main screen has its bottom tabs", menu.getChildCount() > 1);
        Set<String> pages = new LinkedHashSet<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // the tab's button, which carries the click listener
            clickable(menu.getChildAt(i)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String pageId = PageManager.getInstance().getCurrentPage().getTitle2();
            shoot(main, "HsMainActivity-" + pageId);
            pages.add(pageId);
        }

        assertEquals("each tab shows its own page: " + pages, menu.getChildCount(), pages.size());
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = clickable(group.getChildAt(i));
            if (child.hasOnClickListeners()) {
                return child;
            }
        }
        return view;
    }

    private void shoot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screens.add(name);
        File file = new File(OUT, String.format("%02d-%s.png", screens.size(), name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the screens reached so far, also when a later step fails
        try (PrintWriter names = new PrintWriter(new File(OUT, "screens.txt"), "UTF-8")) {
            for (String screen : screens) {
                names.println(screen);
            }
        }
    }
}
