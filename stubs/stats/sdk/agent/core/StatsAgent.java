/* Stand-in for the stats agent SDK (stats.sdk.agent.core, not served by any registry): only the members the app calls. The statistics server cannot be reached here: events, pages, errors and session reports are dropped; local session values are kept. */
package stats.sdk.agent.core;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public final class StatsAgent {
    /** Reports the session's values; with no server nothing is sent. */
    public static final class SessionReporter {
        public void update(Map<String, String> dynamicValues, Map<String, String> staticValues) { }

        public void send() { }
    }

    public static final SessionReporter sessionReporter = new SessionReporter();

    private static final StatsAgent INSTANCE = new StatsAgent();

    private StatsAgent() { }

    public static StatsAgent getInstance() { return INSTANCE; }

    public void init(Context context, String appId, String channel, String serverUrl) { }

    public void enableDebugLog() { }

    public void onPageStart(Activity activity) { }

    public void flush() { }

    public void trackEvent(String eventId, int count) { }

    public void beginEvent(String eventId) { }

    public void endEvent(String eventId, Map<String, String> values, int count, double duration) { }

    public void trackEventWithParams(String eventId, Map<String, String> params, int count) { }

    public void trackEventWithValue(String eventId, Map<String, String> params, int count, double value) { }

    public void reportException(Throwable throwable) { }
}
