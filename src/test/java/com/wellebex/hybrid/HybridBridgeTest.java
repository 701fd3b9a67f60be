/*
 * Opens HybridBrowserActivity on a page URL with a query, finds the HybridWebView under the
 * gapview container, and takes the WebChromeClient that Robolectric recorded for it. Each test
 * calls onJsPrompt directly, with the arguments as the message and the gap:[service, action,
 * callbackId] string as the default value. It then parses the JSON the prompt result was confirmed
 * with: a status, compared against PluginResult.Status ordinals, and a message.
 */
package com.wellebex.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;

import com.cylelor.app.activitystack.R;
import com.wellebex.hybrid.plugin.PluginResult;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hybird.HybridBrowserActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bridge of the hybrid pages: a page's prompt("args", "gap:[service, action, callbackId]")
 * runs the plugin that res/xml/plugins.xml names, and the prompt's answer is its result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class HybridBridgeTest {

    private HybridWebView webView;

    private WebChromeClient chromeClient;

    @Before
    public void openPage() {
        Intent intent = new Intent();
        intent.putExtra("activity_id", "1-43");
        // The query has a percent-encoded name and gives tag twice; getParameter is expected to
        // return the name decoded and the tags as an array.
        intent.putExtra("web_url", "http://127.0.0.1:18080/news.html?code=600570&name=%E6%81%92%E7%94%9F&tag=a&tag=b");
        HybridBrowserActivity activity = Robolectric.buildActivity(HybridBrowserActivity.class, intent).setup().get();
        webView = findWebView((ViewGroup) activity.findViewById(R.id.gapview));
        assertNotNull("the page's web view", webView);
        // The client the activity set on the view, so each prompt goes through the same bridge a
        // page would use.
        chromeClient = shadowOf(webView).getWebChromeClient();
    }

    @Test
    public void getParameterAnswersTheLoadedPagesQuery() throws Exception {
        JSONObject answer = new JSONObject(prompt("[{\"name\":\"name\"}]", "gap:[\"PageContext\",\"getParameter\",\"PageContext1\"]"));

        assertEquals(PluginResult.Status.OK.ordinal(), answer.getInt("status"));
        assertEquals("name", answer.getJSONObject("message").getString("name"));
        assertEquals("恒生", answer.getJSONObject("message").getString("value"));
    }

    @Test
    public void repeatedAbsentAndUnknownCalls() throws Exception {
        JSONObject tags = new JSONObject(prompt("[{\"name\":\"tag\"}]", "gap:[\"PageContext\",\"getParameter\",\"PageContext2\"]"));
        // A parameter given twice comes back as an array, in query order.
        assertEquals("[\"a\",\"b\"]", tags.getJSONObject("message").getJSONArray("value").toString());

        JSONObject absent = new JSONObject(prompt("[{\"name\":\"none\"}]", "gap:[\"PageContext\",\"getParameter\",\"PageContext3\"]"));
        // A name missing from the query answers an empty string rather than an error status.
        assertEquals("", absent.getJSONObject("message").getString("value"));

        JSONObject unknown = new JSONObject(prompt("[]", "gap:[\"NoSuchService\",\"run\",\"x\"]"));
        assertEquals(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION.ordinal(), unknown.getInt("status"));

        JSONObject badArgs = new JSONObject(prompt("[\"name\"]", "gap:[\"PageContext\",\"getParameter\",\"PageContext4\"]"));
        // A plain string in place of an object with a name gives a JSON_EXCEPTION status.
        assertEquals(PluginResult.Status.JSON_EXCEPTION.ordinal(), badArgs.getInt("status"));
    }

    /** What the page's prompt() returns. */
    private String prompt(String message, String defaultValue) {
        final String[] answer = new String[1];
        // The callback runs when the result is confirmed and keeps its string. The answer is read
        // right after onJsPrompt, so the plugin must confirm within that call, or null is
        // returned.
        JsPromptResult result = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        // A return of true means the client handled the prompt itself.
        assertTrue(chromeClient.onJsPrompt(webView, webView.getUrl(), message, defaultValue, result));
        return answer[0];
    }

    private static HybridWebView findWebView(ViewGroup group) {
        // Searches depth-first in child order; the first HybridWebView found wins, and null comes
        // back if there is none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof HybridWebView) {
                return (HybridWebView) child;
            }
            if (child instanceof ViewGroup) {
                HybridWebView found = findWebView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
