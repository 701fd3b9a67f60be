package com.wellebex.winner.broadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A pushed message's broadcast while no screen of the app is open: the app starts from the splash
 * screen, and the message waits for the screen that opens next, which reads it once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class BaseBroadcastReceiverTest {

    @Test
    public void messageWithNoScreenOpenStartsTheSplashAndIsReadOnce() {
        Application application = RuntimeEnvironment.getApplication();
        Intent message = new Intent(BaseBroadcastReceiver.MESSAGE_VIEW);
        message.putExtra("push_msg_id", "42");

        new BaseBroadcastReceiver().onReceive(application, message);

        Intent started = shadowOf(application).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(BaseBroadcastReceiver.hasMessage());
        assertEquals("42", BaseBroadcastReceiver.getMessageBundle().getString("push_msg_id"));
        assertFalse(BaseBroadcastReceiver.hasMessage());
        assertNull(BaseBroadcastReceiver.getMessageBundle());
    }
}
