/*
 * Builds the web page activity on a URL at a local host and port, then calls its WebView client
 * directly with two links. The link on the same site must load in the WebView, and the link
 * elsewhere must leave as an ACTION_VIEW intent. The shadows of the WebView and the activity
 * record what each call did.
 */
package com.wellebex.winner.application.hsactivity.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.app.Tries;
import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;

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

/** The plain web page (1-90): its links stay in the page on the page's own site, and open in the browser elsewhere. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class HtmlActivityTest {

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
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        // "key_url" is the extra the activity loads; the page's own site is this URL's host and
        // port.
        Intent intent = new Intent().putExtra("key_url", "http://127.0.0.1:18080/agreement/index.html");
        HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
        WebView page = html.findViewById(R.id.help_contents);
        WebViewClient client = shadowOf(page).getWebViewClient();

        // Calling shouldOverrideUrlLoading directly replaces a tap. A link on the same host and
        // port is loaded in the WebView, so it becomes the last loaded URL and no activity starts.
        client.shouldOverrideUrlLoading(page, "http://127.0.0.1:18080/agreement/terms.html");
        assertEquals("http://127.0.0.1:18080/agreement/terms.html", shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(html).getNextStartedActivity());

        // A link on another host leaves the last loaded URL at the terms page; the started intent
        // carries the link as its data.
        client.shouldOverrideUrlLoading(page, "http://www.example.com/news.html");
        assertEquals("http://127.0.0.1:18080/agreement/terms.html", shadowOf(page).getLastLoadedUrl());
        Intent opened = shadowOf(html).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.example.com/news.html", opened.getDataString());
    }
}
