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

import com.cylelor.app.Tries;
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
 * centre (1-22) that reads it once.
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
        row.updateString("content", "您的委托已成交");
        row.updateString("msg_id", "42");
        IPack pushed = PackService.getPacker(PackService.VERSION, "UTF-8");
        pushed.addDataset(row);
        IEvent event = (IEvent) Proxy.newProxyInstance(IEvent.class.getClassLoader(), new Class<?>[]{IEvent.class}, (proxy, method, args) -> pushed);
        HsMessageService service = Robolectric.buildService(HsMessageService.class).create().get();
        try {
            ((ISubCallback) ReflectionHelpers.getField(service, "mcCallBack")).OnReceived("com.wellebex.cpsb.push", event);
        } catch (NullPointerException noMessageCentre) {
            // its receipt goes to the message centre, which this test has not connected
        }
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
        Robolectric.buildActivity(MessageCenterActivity.class, page).setup();
        assertFalse(BaseBroadcastReceiver.hasMessage());
        assertNull(BaseBroadcastReceiver.getMessageBundle());
    }
}
