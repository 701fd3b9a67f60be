/*
 * Opens FZExtendWebViewActivity with a URL extra and calls its nativeObject bridge directly, as a
 * page script would. It checks that a known call runs its handler and that an unknown name only
 * answers an empty string.
 */
package com.cylelor.app.webview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cylelor.app.webview.internal.AbstractJavaScriptContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FZExtendWebViewActivityTest {

    /**
     * The page's content is never checked; the url extra is there only so the activity can start
     * and set up its web view.
     */
    private FZExtendWebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FZExtendWebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:9/page.html");
        return Robolectric.buildActivity(FZExtendWebViewActivity.class, intent).setup().get();
    }

    private static AbstractJavaScriptContext nativeObject(FZExtendWebViewActivity activity) {
        // The shadow returns the object that was registered with addJavascriptInterface under this
        // name; the cast fails if an object of another type was registered.
        return (AbstractJavaScriptContext) shadowOf(activity.webView).getJavascriptInterface("nativeObject");
    }

    @Test
    public void pageCallRunsTheHandlerRegisteredUnderItsName() {
        FZExtendWebViewActivity activity = open();

        // setTitle comes from the presenter, back from the default handlers
        assertEquals("", nativeObject(activity).handleMsgWithParam("setTitle", "Fund news"));
        assertEquals("Fund news", activity.navBar.titleView.getText().toString());

        nativeObject(activity).handleMsgWithParam("back", null);
        // back finishes the activity, which isFinishing reports at once.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownCallAnswersEmptyAndChangesNothing() {
        FZExtendWebViewActivity activity = open();

        assertEquals("", nativeObject(activity).handleMsgWithParam("noSuchCall", "x"));
        // The activity staying open shows that the unknown name reached no handler with side
        // effects.
        assertFalse(activity.isFinishing());
    }
}
