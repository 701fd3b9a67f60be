/*
 * Types the shortcut "00" into the search keyboard of the main screen, picks the first suggestion,
 * and follows the started intent into a HelpActivity built from that intent. It then turns the
 * three tabs and checks each page's visibility and text against the param config. The steps must
 * run in this order: key, wait, suggestion, intent, help screen, tabs.
 */
package com.wellebex.winner.application.hsactivity.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.Tries;
import com.cylelor.app.xf.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.widget.HsTabView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIns;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;

/** The help, opened by the search keyboard's shortcut "00": its tabs show the hotline, the disclaimer and the shortcut keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class HelpActivityTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    @After
    public void endTry() {
        Tries.end();
    }

    @Test
    public void theShortcutOpensHelpWhoseTabsShowTheirPages() {
        HsMainActivity main = Tries.mainScreen();
        main.showSoftKeyboard();
        // The keyboard is a popup window, not part of the activity's views, so its content comes
        // from the latest popup recorded by the application's shadow.
        View keyboard = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) keyboard.findViewById(R.id.code_edit)).setText("00");
        // the keyboard asks 300 ms after the last key
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ListView list = keyboard.findViewById(R.id.stock_list);
        // The 400 ms idle covers the keyboard's 300 ms delay, but the answer can arrive later, so
        // until keeps polling until the adapter holds a row.
        assertTrue(Tries.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // Each suggestion is a map whose "codeAndName" joins the code and the name with a comma.
        assertEquals("00,使用帮助", ((Map<?, ?>) list.getAdapter().getItem(0)).get("codeAndName"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // In Robolectric the click only records the intent, so the help screen is built from it
        // below and gets the same extras.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), opened.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, opened).setup().get();
        assertEquals("帮助", ((TextView) help.findViewById(R.id.title_text)).getText().toString());
        HsTabView tabs = help.findViewById(R.id.tabview);
        assertEquals(3, tabs.getTabCount());
        View center = help.findViewById(R.id.help_customer_center);
        View disclaimer = help.findViewById(R.id.help_disclaimer);
        View shortcut = help.findViewById(R.id.help_shortcut);
        assertEquals(View.VISIBLE, center.getVisibility());
        LinearLayout calls = help.findViewById(R.id.help_callbtn_LinearLayout);
        // The hotline setting may hold several numbers separated by commas, and only the first is
        // shown. With "a,b" the first call row reads "客服热线：a".
        String hotline = WinnerApplication.getInstance().getParamConfig().getConfig("sercices_telephone");
        assertEquals("客服热线：" + hotline.split(",")[0], ((TextView) calls.getChildAt(0)).getText().toString());
        // the help text above the hotline, from the bundled settings
        assertFalse(((TextView) help.findViewById(R.id.help_customer_center_tx)).getText().toString().isEmpty());

        tabs.getTabAt(1).performClick();
        // Switching tabs hides the previous page with GONE rather than INVISIBLE.
        assertEquals(View.GONE, center.getVisibility());
        assertEquals(View.VISIBLE, disclaimer.getVisibility());
        assertEquals(WinnerApplication.getInstance().getParamConfig().getConfig("disclaimer"),
                ((TextView) help.findViewById(R.id.disclaimer_content_tx)).getText().toString());

        tabs.getTabAt(2).performClick();
        assertEquals(View.GONE, disclaimer.getVisibility());
        assertEquals(View.VISIBLE, shortcut.getVisibility());
        // The shortcut tab loads a bundled asset page; the WebView's shadow records the last URL
        // asked for.
        assertEquals("file:///android_asset/shortcut_key.html",
                shadowOf((WebView) help.findViewById(R.id.helpWebView)).getLastLoadedUrl());
    }
}
