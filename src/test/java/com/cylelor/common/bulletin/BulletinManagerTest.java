package com.cylelor.common.bulletin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.ui.activities.ConfigureActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;
import standin.data.Table;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The announcement (GET api/notice/announcement) on the meta-data's schedule: the first poll a few
 * seconds after the start shows the newest one over the screen on duty, once; later polls of the
 * same announcement show nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BulletinManagerTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    /** Lets the schedule's time pass, then waits for the poll's answer to be handled. */
    private static void pass(Duration time) throws InterruptedException {
        // idleFor runs every task due within the virtual time. The answer comes from another
        // thread in real time, so the loop then waits up to 40 × 50 ms = 2 s, running posted work
        // after each sleep. A slower answer leaves no dialog for the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theNewestAnnouncementIsShownOnceOnSchedule() throws InterruptedException {
        // Gives the dialog a screen to appear over.
        Robolectric.buildActivity(ConfigureActivity.class).setup();
        // Row 1 is taken as the newest, so this depends on the order of the table's rows.
        Map<String, String> newest = standIns.data().table("http/notice/announcements").rows().get(1);

        BulletinManager.getInstance().scheduleFirstRetrieve();
        pass(Duration.ofSeconds(1));
        // After 1 s no dialog has appeared, but after 6 s in all one has, so the first poll falls
        // between those times.
        assertTrue("not before the first delay", ShadowDialog.getShownDialogs().isEmpty());
        pass(Duration.ofSeconds(5));

        // getShownDialogs keeps every dialog shown during the test, so this count and the one
        // below count showings, not open dialogs.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(newest.get("title"), ((TextView) dialog.findViewById(R.id.bulletin_dialog_title)).getText().toString());
        dialog.findViewById(R.id.bulletin_dialog_button).performClick();
        assertFalse(dialog.isShowing());

        // Ten virtual minutes let later polls run. The count staying at 1 shows that the same
        // announcement isn't shown again.
        pass(Duration.ofMinutes(10));
        assertEquals("shown once", 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void anAnnouncementPublishedAfterAPollThatFoundNoneIsShownByALaterPoll() throws InterruptedException {
        Robolectric.buildActivity(ConfigureActivity.class).setup();
        Table announcements = standIns.data().table("http/notice/announcements");
        List<Map<String, String>> published;
        // The copy and the clear happen together under the table's monitor, like every other
        // change to these rows here.
        synchronized (announcements) {
            published = new ArrayList<>(announcements.rows());
            announcements.rows().clear();
        }
        try {
            BulletinManager.getInstance().scheduleFirstRetrieve();
            pass(Duration.ofSeconds(6));
            assertTrue("none published yet", ShadowDialog.getShownDialogs().isEmpty());

            synchronized (announcements) {
                announcements.rows().addAll(published);
            }
            // The rows are back, so a poll within these ten minutes finds the announcement the
            // first poll missed.
            pass(Duration.ofMinutes(10));
            assertEquals("the next poll shows it", 1, ShadowDialog.getShownDialogs().size());
        } finally {
            synchronized (announcements) {
                announcements.rows().clear();
                announcements.rows().addAll(published);
            }
        }
    }
}
