package com.cylelor.app;

import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a browser would do with the page a WebView loaded, which Robolectric's WebView does not:
 * runs the page's scripts (Rhino) with the objects the app gave the WebView (its JavaScript
 * interfaces, e.g. nativeObject) and prompt() answered by its chrome client (the hybrid plugins),
 * and runs an element's onclick.
 */
public final class PageScripts {

    private final WebView webView;

    private final String html;

    private final Scriptable scope;

    private PageScripts(WebView webView, String html) {
        this.webView = webView;
        this.html = html;
        Context js = Context.enter();
        try {
            scope = js.initStandardObjects();
            for (String name : new String[]{"nativeObject", "action", "nativeObjectJlr"}) {
                Object bridge = shadowOf(webView).getJavascriptInterface(name);
                if (bridge != null) {
                    ScriptableObject.putProperty(scope, name, Modifier.isPublic(bridge.getClass().getModifiers())
                            ? Context.javaToJS(bridge, scope) : interfaceOf(bridge, scope));
                }
            }
            ScriptableObject.putProperty(scope, "prompt", new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    return prompt(Context.toString(args[0]), args.length > 1 ? Context.toString(args[1]) : "");
                }
            });
        } finally {
            Context.exit();
        }
        Matcher scripts = Pattern.compile("<script[^>]*>(.*?)</script>", Pattern.DOTALL).matcher(html);
        while (scripts.find()) {
            evaluate(scripts.group(1));
        }
    }

    /** A bridge of a class a script could not reach (not public): its @JavascriptInterface methods, as a WebView gives them. */
    private static Scriptable interfaceOf(final Object bridge, Scriptable scope) {
        NativeObject object = new NativeObject();
        for (final Method method : bridge.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                method.setAccessible(true);
                object.put(method.getName(), object, new BaseFunction() {
                    @Override
                    public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                        Object[] values = new Object[method.getParameterCount()];
                        for (int i = 0; i < values.length; i++) {
                            values[i] = Context.jsToJava(args[i], method.getParameterTypes()[i]);
                        }
                        try {
                            return Context.javaToJS(method.invoke(bridge, values), scope);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
            }
        }
        return object;
    }

    private void evaluate(String script) {
        Context js = Context.enter();
        try {
            js.setOptimizationLevel(-1);
            // a String a Java method answers is a JavaScript string, as in a WebView
            js.getWrapFactory().setJavaPrimitiveWrap(false);
            js.evaluateString(scope, script, webView.getUrl(), 1, null);
        } finally {
            Context.exit();
        }
    }

    /** Loads the page the WebView last loaded (from the stand-in, or the app's assets) and runs its scripts. */
    public static PageScripts run(WebView webView) throws IOException {
        String url = shadowOf(webView).getLastLoadedUrl();
        InputStream in = url.startsWith("file:///android_asset/")
                ? webView.getContext().getAssets().open(url.substring("file:///android_asset/".length()))
                : new URL(url).openStream();
        try (InputStream page = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = page.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new PageScripts(webView, out.toString(StandardCharsets.UTF_8.name()));
        }
    }

    /** A script the app or the user's input runs in the page, e.g. what the app loads as a javascript: address. */
    public void eval(String script) {
        evaluate(script.startsWith("javascript:") ? script.substring("javascript:".length()) : script);
    }

    /** A tap on the element of that id: its onclick runs. */
    public void click(String id) {
        Matcher element = Pattern.compile("<[^>]*id=\"" + Pattern.quote(id) + "\"[^>]*onclick=\"([^\"]*)\"").matcher(html);
        if (!element.find()) {
            throw new AssertionError("no element " + id + " with onclick");
        }
        evaluate("(function () { " + element.group(1) + " })()");
    }

    private String prompt(String message, String defaultValue) {
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        final String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        if (client == null || !client.onJsPrompt(webView, webView.getUrl(), message, defaultValue, result)) {
            return null;
        }
        return answer[0];
    }
}
