/* Stand-in HTTP back end (stubs/standin/http/HttpBackend): the handlers of every area by path, for one start. */
package standin.http;

import standin.data.StandInData;

import java.util.LinkedHashMap;
import java.util.Map;

/** Path to handler; a path ending in "*" answers every path under it. A path registered twice is a mistake in the areas. */
public class Routes {

    /** Every area of the back end; one file each. */
    private static final HttpArea[] AREAS = {
            new HomeRoutes(), new NewsLiveRoutes(), new MessageRoutes(), new WealthRoutes(), new ShopRoutes(),
            new RoboRoutes(), new WatchListRoutes(), new Level2Routes(), new AccountOpeningRoutes(),
            new WeixinRoutes(), new FeedbackRoutes(), new JlrRoutes(), new PageRoutes(), new QuoteRoutes(), new IpoRoutes(),
    };

    private final Map<String, HttpArea.Handler> handlers = new LinkedHashMap<>();

    public Routes(StandInData data) {
        for (HttpArea area : AREAS) {
            area.register(this, data);
        }
    }

    public void on(String path, HttpArea.Handler handler) {
        if (handlers.put(path.replaceAll("^/+", ""), handler) != null) {
            throw new IllegalStateException("path " + path + " is answered by two areas");
        }
    }

    /** The handler of the path (the longest "*" route under which it falls), null when none. */
    public HttpArea.Handler get(String path) {
        HttpArea.Handler handler = handlers.get(path);
        String best = null;
        if (handler == null) {
            for (String route : handlers.keySet()) {
                if (route.endsWith("*") && path.startsWith(route.substring(0, route.length() - 1))
                        && (best == null || route.length() > best.length())) {
                    best = route;
                }
            }
        }
        return handler != null ? handler : best == null ? null : handlers.get(best);
    }
}
