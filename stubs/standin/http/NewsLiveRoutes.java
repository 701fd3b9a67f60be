/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: news and live. */
package standin.http;

import standin.data.StandInData;

public class NewsLiveRoutes implements HttpArea {

    @Override
    public void register(Routes routes, StandInData data) {
    }
}
