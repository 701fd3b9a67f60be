/*
 * Covers the messages tab and push notifications in an app started through WinnerApplication. The
 * first test switches PageManager to the message page and finds its category list. It waits for
 * three categories, opens the third, and checks that its unread marker clears both at once and in
 * the server's next answer; then a message opens its web page. The second test delivers a payload
 * through the push SDK service, first in the foreground and then in the background, and checks
 * that one notification is posted, that a repeat is ignored, and that its tap reaches the news
 * messages through the splash screen. The stands are shared across the class.
 */
package com.cylelor.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.braletor.upushsdk.getui.GeTIntentService;
import com.cylelor.app.Tries;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.message.activity.MessageActivity;
import com.cylelor.app.message.activity.MessageWebViewActivity;
import com.cylelor.app.message.view.MessageView;
import com.igexin.sdk.message.GTTransmitMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.cylelor.app.xf.push.PushRouter;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;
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
import org.robolectric.util.ReflectionHelpers;

import standin.StandIns;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * The messages tab: its categories come from the message centre with their unread markers; a
 * category opens its messages, which counts them as read, and a message opens its page. A push
 * posts its notification once and its tap opens the page it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class MessageCentreTest {

    /**
     * Shared by both tests; read state written in one test stays on the server for the other.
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

    @Test
    public void openingACategoryReadsItsMessagesAndClearsItsMarker() {
        HsMainActivity main = Tries.mainScreen();
        PageManager.getInstance().switchPage("message", null, false, false);
        assertTrue(PageManager.getInstance().getCurrentPage() instanceof MessageView);
        ListView categories = findList(PageManager.getInstance().getCurrentPage().getRootView());
        // The categories arrive asynchronously, so the test polls until the adapter holds all
        // three.
        assertTrue("categories listed", Tries.until(() -> categories.getAdapter().getCount() == 3));
        // row builds a fresh view from the adapter each time, with no recycled view, so later
        // calls reflect the adapter's current data rather than this view.
        View news = row(categories, 2);
        assertEquals("要闻推送", ((TextView) news.findViewById(R.id.mti_tv_name)).getText().toString());
        assertEquals("午间快评", ((TextView) news.findViewById(R.id.mti_tv_msg)).getText().toString());
        assertEquals(View.VISIBLE, news.findViewById(R.id.mti_iv_newMsg).getVisibility());
        // Measuring with UNSPECIFIED gives the views sizes without a layout pass, so the checks
        // below can tell a marker or icon that is visible but has zero size.
        news.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertTrue("the marker shows", news.findViewById(R.id.mti_iv_newMsg).getMeasuredWidth() > 0 && news.findViewById(R.id.mti_iv_newMsg).getMeasuredHeight() > 0);
        View icon = news.findViewById(R.id.mti_icon);
        // Requires the icon to be square and taller than one pixel.
        assertTrue("the icon shows", icon.getMeasuredHeight() > 1 && icon.getMeasuredWidth() == icon.getMeasuredHeight());

        // The row is passed as the clicked view, at position and id 2.
        categories.performItemClick(news, 2, 2);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the started intent so MessageActivity receives the category's extras.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, opened).setup().get();
        ListView list = messages.findViewById(R.id.am_listView);
        assertTrue("messages listed", Tries.until(() -> list.getAdapter().getCount() == 2));

        // the tab shows the category read at once, and so does the server's next answer
        assertTrue(Tries.until(() -> row(categories, 2).findViewById(R.id.mti_iv_newMsg).getVisibility() == View.GONE));
        // Pausing the page and settling gives the tab a chance to ask the server again; waiting
        // for three categories before asserting means the check sees that answer.
        PageManager.getInstance().getCurrentPage().onPause();
        Tries.settle();
        assertTrue(Tries.until(() -> categories.getAdapter().getCount() == 3));
        assertEquals(View.GONE, row(categories, 2).findViewById(R.id.mti_iv_newMsg).getVisibility());
        // The first category keeps its marker, so only the opened category was counted as read.
        assertEquals(View.VISIBLE, row(categories, 0).findViewById(R.id.mti_iv_newMsg).getVisibility());

        // The click goes to the content layout inside the second message's row, not to the row
        // itself.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ci_ll_content).performClick();
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/pages/message.html?id=r2", page.getStringExtra("url"));
    }

    @Test
    public void aPushPostsItsNotificationAndItsTapOpensTheMessagesOfItsCategory() {
        Application app = RuntimeEnvironment.getApplication();
        // params is itself a JSON document carried as a string, hence the doubled escaping; msgId
        // r9 is what the repeat below reuses.
        String payload = "{\"msgType\":\"notification\",\"action\":\"openPage\",\"title\":\"要闻推送\","
                + "\"content\":\"收盘点评\",\"params\":\"{\\\"pageType\\\":\\\"chatListDetail\\\","
                + "\\\"categoryId\\\":\\\"news\\\",\\\"clientId\\\":\\\"\\\",\\\"msgId\\\":\\\"r9\\\",\\\"categoryName\\\":\\\"要闻推送\\\"}\"}";

        // Foreground importance makes the app post the notification itself.
        push(payload, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("收盘点评", shadowOf(posted.get(0)).getContentText().toString());
        // the same push again is known and posts nothing more
        PushRouter.handlePushMessage(app, payload, null);
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());

        // its tap (which takes it away); and a push while the app is in the background, which the push service posts
        assertTapOpensTheMessagesOfNews(posted.get(0));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // A new msgId makes the push new, and the cached importance puts the app in the
        // background.
        push(payload.replace("r9", "r10"), ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertTapOpensTheMessagesOfNews(posted.get(0));
    }

    /** A push as the push SDK's service hands it over, with the app's process of the given importance. */
    private static void push(String payload, int importance) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        GTTransmitMessage message = new GTTransmitMessage();
        ReflectionHelpers.setField(message, "payload", payload.getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(GeTIntentService.class).create().get().onReceiveMessageData(app, message);
    }

    private static void assertTapOpensTheMessagesOfNews(Notification notification) {
        try {
            // Sending the content intent stands in for the user's tap; a cancelled intent fails
            // the test as an AssertionError.
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        // Idled so whatever the intent delivers can start its activity before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // The splash screen carries the real destination as its targetIntent extra, so both the
        // splash and the MessageActivity for news are checked.
        Intent target = started.getParcelableExtra("targetIntent");
        assertEquals(MessageActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("news", target.getStringExtra("categoryId"));
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Depth-first, in child order, returning the first ListView found, or null when the tree has
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
