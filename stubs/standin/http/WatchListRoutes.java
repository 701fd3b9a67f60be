/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: watch-list cloud sync (api/mystock/...). */
package standin.http;

import standin.data.StandInData;

public class WatchListRoutes implements HttpArea {

    @Override
    public void register(Routes routes, StandInData data) {
    }
}
