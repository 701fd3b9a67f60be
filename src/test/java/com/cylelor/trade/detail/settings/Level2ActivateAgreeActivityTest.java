/*
 * Runs Level2ActivateAgreeActivity twice for one phone against the data that StandIns serves. The
 * first agreement closes the screen, toasts a text with 3天 and leaves a level2/orders row with
 * productId A1. The second agreement keeps the screen open, re-enables its button and toasts
 * 您已参加过此活动. The phone is set and WatchScreens connected before agree() builds any screen.
 */
package com.cylelor.trade.detail.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.WatchScreens.waitFor;

import android.widget.Button;
import android.widget.CheckBox;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.WatchScreens;

import java.io.IOException;

/** The Level-2 activity's agreement (privilege/create without a privilege's id): a phone takes the activity's free days once. */
@RunWith(RobolectricTestRunner.class)
public class Level2ActivateAgreeActivityTest {

    private static final String PHONE = "13900000001";

    private static StandIns standIns;

    @BeforeClass
    public static void start() throws IOException {
        // One StandIns instance serves every test in the class, and stop closes it.
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stop() throws IOException {
        standIns.close();
    }

    @Test
    public void theActivityIsTakenOnceAndASecondAgreementIsRefused() throws Exception {
        WatchScreens.connect();
        WinnerApplication.getInstance().getFlowStore().setConfig("user_telephone", PHONE);

        Level2ActivateAgreeActivity first = agree();
        waitFor(first::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("3天"));
        // Reads the row at index 1 of this phone's level2/orders rows, so the first agreement must
        // leave at least two rows for the phone.
        assertEquals("A1", standIns.data().table("level2/orders").where("mobile", PHONE).get(1).get("productId"));

        Level2ActivateAgreeActivity second = agree();
        Button button = second.findViewById(R.id.bt_level2_agree);
        // agree() left the button disabled, so its return to enabled marks the refused request's
        // answer.
        waitFor(button::isEnabled);
        assertFalse(second.isFinishing());
        assertEquals("您已参加过此活动", ShadowToast.getTextOfLatestToast());
    }

    private static Level2ActivateAgreeActivity agree() {
        Level2ActivateAgreeActivity screen = Robolectric.buildActivity(Level2ActivateAgreeActivity.class).setup().get();
        Button button = screen.findViewById(R.id.bt_level2_agree);
        // The button stays disabled until the read-agreement box is checked.
        assertFalse(button.isEnabled());
        ((CheckBox) screen.findViewById(R.id.cb_level2_read_agreement)).setChecked(true);
        button.performClick();
        // After the click the button is disabled again while the request runs, which blocks a
        // second submit from the same screen.
        assertFalse(button.isEnabled());
        return screen;
    }
}
