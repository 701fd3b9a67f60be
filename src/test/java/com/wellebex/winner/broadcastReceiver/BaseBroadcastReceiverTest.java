package com.wellebex.winner.broadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.Tries;
import com.cylelor.app.xf.R;
import com.wellebex.armo.t2sdk.common.share.dataset.DatasetService;
import com.wellebex.armo.t2sdk.common.share.dataset.DefaultDataset;
import com.wellebex.armo.t2sdk.common.share.event.PackService;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;
import com.wellebex.armo.t2sdk.interfaces.share.event.IPack;
import com.wellebex.mcapi.interfaces.ISubCallback;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.message.MessageCenterActivity;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;
import com.wellebex.winner.service.HsMessageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;

import standin.BehindLicence;
import standin.StandIns;

/**
 * A pushed message's notification tapped while no screen of the app is open: the app starts from
 * the splash screen, and the message waits for the main screen's home, which opens the message
 * centre (1-22) that reads it once and shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class BaseBroadcastReceiverTest {

    private StandIns standIns;

    @Before
    public void start() throws Exception {
        standIns = StandIns.start();
    }

    @After
    public void stop() throws Exception {
        Tries.end();
        standIns.close();
    }

    @Test
    public void messageWithNoScreenOpenStartsTheSplashAndIsReadOnce() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Tries.newProcess();
        BehindLicence.begin();
        WinnerApplication.getInstance().getFlowStore().setConfig("user_telephone", "13900000001");
        // the phone's start starts the message service
        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HsMessageService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        // the message centre hands the message service a push, whose notification is tapped
        DefaultDataset row = (DefaultDataset) DatasetService.getDefaultInstance().getDataset();
        for (String column : new String[]{"content", "title", "msg_id"}) {
            row.addColumn(column);
        }
        row.appendRow();
        row.updateString("content", "您的委托 000001 平安银行 卖出 500 股已成交，成交价 11.20");
        row.updateString("title", "成交回报");
        row.updateString("msg_id", "7316");
        IPack pushed = PackService.getPacker(PackService.VERSION, "UTF-8");
        pushed.addDataset(row);
        IEvent event = (IEvent) Proxy.newProxyInstance(IEvent.class.getClassLoader(), new Class<?>[]{IEvent.class}, (proxy, method, args) -> pushed);
        HsMessageService service = Robolectric.buildService(HsMessageService.class).create().get();
        try {
            ((ISubCallback) ReflectionHelpers.getField(service, "mcCallBack")).OnReceived("com.wellebex.cpsb.push", event);
        } catch (NullPointerException noMessageCentre) {
            // its receipt goes to the message centre, which this test has not connected
        }
        // its notification shows the message
        assertEquals("您的委托 000001 平安银行 卖出 500 股已成交，成交价 11.20", ((TextView) shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1).contentView.apply(application, new FrameLayout(application)).findViewById(R.id.content)).getText().toString());
        shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(application).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(BaseBroadcastReceiver.hasMessage());
        // the splash opens the main screen, whose home opens the message centre (1-22), which reads the message
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, started).setup().get();
        assertTrue(Tries.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return WinnerApplication.getInstance().getTradeMacs().getMacInfo() != null && shadowOf(splash).peekNextStartedActivity() != null;
        }, 40));
        HsMainActivity main = Robolectric.buildActivity(HsMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1-22", page.getStringExtra("activity_id"));
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, page).setup().get();
        assertFalse(BaseBroadcastReceiver.hasMessage());
        assertNull(BaseBroadcastReceiver.getMessageBundle());
        // it shows the message from the message centre and marks it read: the unread list is empty
        assertTrue(Tries.until(() -> ReflectionHelpers.getField(centre, "mDetailWindow") != null));
        View shown = ((PopupWindow) ReflectionHelpers.getField(centre, "mDetailWindow")).getContentView();
        assertEquals("成交回报", ((TextView) shown.findViewById(R.id.contentTitle)).getText().toString());
        assertEquals("您的委托 000001 平安银行 卖出 500 股已成交，成交价 11.20", ((TextView) shown.findViewById(R.id.contentid)).getText().toString());
        // its list: the day's heading, then the message's title
        BaseAdapter rows = (BaseAdapter) ReflectionHelpers.getField(centre, "mAdapter");
        assertEquals("成交回报", ((TextView) rows.getView(1, null, new FrameLayout(centre)).findViewById(R.id.message_content)).getText().toString());
        ((CheckBox) ReflectionHelpers.getField(centre, "msgCheckBox")).setChecked(true);
        assertTrue(Tries.until(() -> ((BaseAdapter) ReflectionHelpers.getField(centre, "mAdapter")).getCount() == 0));
        // a tap while a page is open finishes it and opens the main screen (1-4), whose home opens 1-22;
        // a message that is not the newest shows under its own title (13900000002: 7402 系统公告, before 7421 撤单回报)
        WinnerApplication.getInstance().getFlowStore().setConfig("user_telephone", "13900000002");
        application.sendBroadcast(new Intent(application, BaseBroadcastReceiver.class).setAction(BaseBroadcastReceiver.MESSAGE_VIEW).putExtra("msg_id", 7402));
        shadowOf(Looper.getMainLooper()).idle();
        Intent again = shadowOf(application).getNextStartedActivity();
        assertEquals(HsMainActivity.class.getName(), again.getComponent().getClassName());
        HsMainActivity home = Robolectric.buildActivity(HsMainActivity.class, again).setup().get();
        MessageCenterActivity other = Robolectric.buildActivity(MessageCenterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(Tries.until(() -> ReflectionHelpers.getField(other, "mDetailWindow") != null));
        assertEquals("系统公告", ((TextView) ((PopupWindow) ReflectionHelpers.getField(other, "mDetailWindow")).getContentView().findViewById(R.id.contentTitle)).getText().toString());
    }
}
