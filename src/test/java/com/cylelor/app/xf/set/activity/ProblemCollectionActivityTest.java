package com.cylelor.app.xf.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.repo.dns.DnsResolver;
import com.cylelor.app.xf.set.activity.item.ProblemCollectionItem;
import com.cylelor.common.macs.ConnectionTracker;
import com.cylelor.app.xf.set.widget.ProblemCollectionAdapter;
import com.cylelor.utilities.repo.dns.IpModel;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIns;

import java.io.IOException;

/**
 * The problem report after the start: the gateways' addresses and latency, and the back end's host
 * as the start's domain check (GET domaincheck) found it through the configured addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemCollectionActivityTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    @Before
    public void newProcess() {
        // the trackers are enum constants that keep the first application they met
        for (ConnectionTracker tracker : ConnectionTracker.values()) {
            // Cleared so that a tracker does not keep the application or broadcast manager of an
            // earlier test's Robolectric environment.
            ReflectionHelpers.setField(tracker, "app", null);
            ReflectionHelpers.setField(tracker, "localBroadcastManager", null);
        }
    }

    @Test
    public void showsTheGatewaysAndTheDomainCheckOfTheBackEnd() throws InterruptedException {
        // the start: the splash connects the gateways and measures them, the application checks its hosts
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A 15-second cap: if a gateway never connects, the loop ends and the assertions below
        // fail instead of the test hanging.
        long deadline = System.currentTimeMillis() + 15000;
        // Waits while any of three things is missing: a session time other than -1, a non-empty
        // session key, or a domain-check result for 127.0.0.1.
        while (System.currentTimeMillis() < deadline && (WinnerApplication.getInstance().getQuoteMacs().getSessionTime() == -1
                || WinnerApplication.getInstance().getQuoteMacs().getSessionKey().isEmpty()
                || DnsResolver.getInstance().getHostModel("127.0.0.1").getIpModel() == null)) {
            // Idling runs the tasks posted to the main looper, where the start's callbacks arrive,
            // and the sleep gives background threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // Built only after the wait, so the report reads the state the start filled in.
        ProblemCollectionActivity report = Robolectric.buildActivity(ProblemCollectionActivity.class).setup().get();

        RecyclerView list = report.findViewById(R.id.recyclerView);
        ProblemCollectionAdapter adapter = (ProblemCollectionAdapter) list.getAdapter();
        ProblemCollectionItem server = null;
        for (ProblemCollectionItem item : adapter.getItems()) {
            // Items carry only a label and a value, so rows are matched by their localized name;
            // rows matching no label are skipped.
            if (report.getString(R.string.macs_quote_address).equals(item.getName())) {
                assertTrue(item.getValue(), item.getValue().startsWith("127.0.0.1"));
            }
            if (report.getString(R.string.macs_quote_site_name).equals(item.getName())) {
                assertTrue("the quote gateway's name and latency: " + item.getValue(), item.getValue().endsWith("ms"));
            }
            // If several rows carry this label, the last one is kept.
            if (report.getString(R.string.app_server).equals(item.getName())) {
                server = item;
            }
        }
        assertNotNull(server);
        IpModel checked = server.getIpModel();
        assertNotNull("the domain check's result", checked);
        assertTrue("the back end answered its host", checked.isOk());

        // with no network, both gateways' rows ask to check it
        shadowOf(report.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        ProblemCollectionActivity offline = Robolectric.buildActivity(ProblemCollectionActivity.class).setup().get();
        int rows = 0;
        for (ProblemCollectionItem item : ((ProblemCollectionAdapter) ((RecyclerView) offline.findViewById(R.id.recyclerView)).getAdapter()).getItems()) {
            if (offline.getString(R.string.macs_quote_site_name).equals(item.getName()) || offline.getString(R.string.macs_trade_site_name).equals(item.getName())) {
                assertEquals(item.getName(), offline.getString(R.string.pleaseCheckYourNetwork), item.getValue());
                rows++;
            }
        }
        // Exactly two: one for the quote gateway and one for the trade gateway.
        assertEquals(2, rows);
    }
}
