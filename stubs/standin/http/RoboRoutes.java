/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: robo advisor (robo/...), stock pool and adviser decision (api/adviserdecision/...). */
package standin.http;

import standin.data.StandInData;

public class RoboRoutes implements HttpArea {

    @Override
    public void register(Routes routes, StandInData data) {
    }
}
