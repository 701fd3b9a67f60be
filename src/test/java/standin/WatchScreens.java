package standin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wellebex.winner.application.base.WinnerApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the watch-list and Level-2 tests do on the screens: connect as the splash does, wait, find and click. */
public final class WatchScreens {

    private WatchScreens() {
    }

    /** As the splash does: connects the gateways and asks for the market information, which navigation waits for. */
    public static void connect() throws InterruptedException {
        WinnerApplication application = WinnerApplication.getInstance();
        if (application.getQuoteMacs().startSpeedAndConnect()) {
            application.setQuoteReady();
        }
        application.getTradeMacs().connectAsync(null, false);
        application.getTradeMacs().requestServerInfo();
        application.setTradeReady();
        waitFor(() -> WinnerApplication.getInstance().getTradeMacs().getMacInfo() != null);
    }

    /** Points the Level-2 quote SDK's sign-in at the stand-in, as the start does (the "auth" preference it reads first). */
    public static void pointLevel2() {
        WinnerApplication.getInstance().getSharedPreferences("auth", 0).edit()
                .putString("auth", "http://127.0.0.1:" + StandIns.LEVEL2_PORT).commit();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    public static List<EditText> edits(View view) {
        List<EditText> found = new ArrayList<>();
        collect(view, EditText.class, found);
        return found;
    }

    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(view, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The latest toast's text, also of a toast with its own view (newlines left out); null when none showed. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        StringBuilder text = new StringBuilder();
        for (android.widget.TextView view : views(toast.getView(), android.widget.TextView.class)) {
            text.append(view.getText().toString().replace("\n", ""));
        }
        return text.toString();
    }

    /** Clicks the view that shows the text (or its nearest clickable parent). */
    public static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("a view shows " + text, !found.isEmpty());
        View view = found.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertNotNull(view);
        view.performClick();
    }
}
