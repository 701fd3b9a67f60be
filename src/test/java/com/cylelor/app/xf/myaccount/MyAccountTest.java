/*
 * Opens My account from the logo in the main screen's title bar and checks its rows, the push
 * switch in the settings and the feedback form, with StandIns servers running for the whole class.
 * eachRowOpensItsScreen taps each row that has a name view and records the screen that row starts,
 * then compares the rows in order with the expected map. The push test switches pushes off and on
 * and counts the notifications posted. The feedback test waits until the servers' feedback table
 * holds the text and a thank-you dialog shows. Every test enters through openMyAccount.
 */
package com.cylelor.app.xf.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.Tries;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.xf.R;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.app.xf.myaccount.activity.MyAccountActivity;
import com.cylelor.app.xf.push.PushRouter;
import com.cylelor.app.xf.wxapi.AutoLoginWeiXinActivity;
import com.cylelor.data.config.ConfigManager;
import com.cylelor.trade.regist.view.RegisterMobileActivity;
import com.cylelor.ui.activities.ConfigureActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.school.XfSchoolActivity;
import com.wellebex.winner.application.hsactivity.setting.FeedbackActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * My account, opened from the main screen: each row of its configured layout opens its screen
 * (the rows that need a sign-in open the phone registration); the settings' push switch decides
 * whether a push is shown; feedback reaches the back end and is thanked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class MyAccountTest {

    /**
     * Started once before the class and closed once after it; every test sends its requests to
     * these servers.
     */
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

    /**
     * The logo must be visible before it is tapped; the started intent then builds
     * MyAccountActivity through setup, so its rows are laid out when it is returned.
     */
    private static MyAccountActivity openMyAccount() {
        HsMainActivity main = Tries.mainScreen();
        // the home's account logo in its title bar
        View logo = main.findViewById(R.id.home_page_set_button);
        assertTrue(logo.isShown());
        logo.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MyAccountActivity.class, open).setup().get();
    }

    @Test
    public void eachRowOpensItsScreen() throws IOException {
        MyAccountActivity account = openMyAccount();
        // LinkedHashMap keeps insertion order, so comparing the key sets as strings checks both
        // which rows exist and their order on screen.
        Map<String, Class<?>> expected = new LinkedHashMap<>();
        expected.put("小方绑定", AutoLoginWeiXinActivity.class);
        expected.put("我的理财", RegisterMobileActivity.class);
        expected.put("我的投顾", RegisterMobileActivity.class);
        expected.put("我的投资账单", FZExtendWebViewActivity.class);
        expected.put("我的Level2", RegisterMobileActivity.class);
        expected.put("我的K线荣耀", AutoLoginWeiXinActivity.class);
        expected.put("小方学堂", XfSchoolActivity.class);
        expected.put("业务办理", WebViewActivity.class);
        expected.put("系统设置", ConfigureActivity.class);
        Map<String, Intent> opened = new LinkedHashMap<>();
        LinearLayout rows = account.findViewById(R.id.ll_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_item_name);
            // A child with no name view is not a row and is skipped, so it never appears in the
            // opened map.
            if (name != null) {
                Tries.nextTap();
                rows.getChildAt(i).performClick();
                Tries.settle();
                // The started intent is taken right after each tap, so each row is paired with its
                // own start; a row that starts nothing maps to null and fails the class check
                // below.
                opened.put(name.getText().toString(), shadowOf(account).getNextStartedActivity());
            }
        }
        // The key sets are compared first, so a missing, extra or reordered row fails here with
        // both lists shown, before any class is checked.
        assertEquals(expected.keySet().toString(), opened.keySet().toString());
        for (Map.Entry<String, Class<?>> row : expected.entrySet()) {
            // The row's name is the assertion message, so a failure names the row that opened the
            // wrong screen.
            assertEquals(row.getKey(), row.getValue().getName(), opened.get(row.getKey()).getComponent().getClassName());
        }

        // the school's page comes from the stand-in at XF_SCHOOL_SERVER_ADDRESS
        XfSchoolActivity school = Robolectric.buildActivity(XfSchoolActivity.class, opened.get("小方学堂")).setup().get();
        String loaded = shadowOf((WebView) school.findViewById(R.id.xf_school_hybrid)).getLastLoadedUrl();
        // The school page must come from the local server; fetch then reads that same URL over
        // HTTP to check the page's text.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:18080/school/"));
        assertTrue(fetch(loaded).contains("看懂 K 线"));
        // the settings row shows the version, or that a newer one is offered once the remote config (the stand-in offers 5.4.0) has come
        boolean offered = ConfigManager.getInstance().getConfig().getUpgradeTips() != null;
        assertTrue(hasText(rows, offered ? account.getString(R.string.find_new_version) : "V" + versionName(account)));
    }

    @Test
    public void thePushSwitchOfTheSettingsDecidesWhetherAPushIsShown() {
        MyAccountActivity account = openMyAccount();
        ConfigureActivity settings = Robolectric.buildActivity(ConfigureActivity.class).setup().get();
        android.widget.Switch push = settings.findViewById(R.id.tb_switch_message_push);
        // The switch starts on, so the first click turns pushes off and the second turns them back
        // on.
        assertTrue(push.isChecked());
        push.performClick();
        Tries.settle();

        // With pushes off, no notification is posted; each push gets its own message id from
        // push().
        PushRouter.handlePushMessage(account, push("p1"), null);
        assertEquals(0, notifications());

        push.performClick();
        Tries.settle();
        PushRouter.handlePushMessage(account, push("p2"), null);
        // After pushes are switched back on, exactly one notification exists, from p2; p1 was
        // never posted.
        assertEquals(1, notifications());
    }

    @Test
    public void feedbackReachesTheBackEndAndIsThankedFor() {
        openMyAccount();
        ConfigureActivity settings = Robolectric.buildActivity(ConfigureActivity.class).setup().get();
        settings.findViewById(R.id.rl_feed_back).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, opened).setup().get();

        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("行情刷新太慢");
        ((EditText) feedback.findViewById(R.id.contactinfor_et)).setText("13811112222");
        feedback.findViewById(R.id.btn_send).performClick();

        // Sending is asynchronous, so the test polls the table for a row with the typed content
        // and then reads the contact field from that same row.
        assertTrue("kept", Tries.until(() -> standIns.data().table("feedback/feedback").first("content", "行情刷新太慢") != null));
        assertEquals("13811112222", standIns.data().table("feedback/feedback").first("content", "行情刷新太慢").get("contactInfo"));
        // The null check keeps the poll from failing before any dialog has been shown; the text is
        // searched anywhere in the dialog's decor view.
        assertTrue("thanked", Tries.until(() -> ShadowDialog.getLatestDialog() != null
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "感谢您的反馈")));
    }

    /**
     * Builds a notification message whose params field is JSON held inside a string, which is why
     * the escaping is doubled; msgId fills both content and params.msgId. For p1 the inner text
     * holds pageType chatListDetail, categoryId notice, an empty clientId and msgId p1.
     */
    private static String push(String msgId) {
        return "{\"msgType\":\"notification\",\"action\":\"openPage\",\"title\":\"通知\",\"content\":\"" + msgId + "\","
                + "\"params\":\"{\\\"pageType\\\":\\\"chatListDetail\\\",\\\"categoryId\\\":\\\"notice\\\","
                + "\\\"clientId\\\":\\\"\\\",\\\"msgId\\\":\\\"" + msgId + "\\\"}\"}";
    }

    /**
     * Counts every notification the shadow NotificationManager has recorded in this test, so the
     * counts add up across pushes.
     */
    private static int notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    /**
     * Reads the installed versionName; any lookup failure is rethrown as an AssertionError, so it
     * fails the test without a throws clause.
     */
    private static String versionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The \A delimiter matches only at the start of the input, so next() returns the whole stream
     * as one token; an empty body would throw NoSuchElementException.
     */
    private static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /**
     * Depth-first search for a TextView whose entire text equals the given string; partial matches
     * do not count.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first view of the given type in a depth-first walk that includes the root, or
     * null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
