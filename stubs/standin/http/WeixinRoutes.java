/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: WeChat union-id binding. */
package standin.http;

import standin.data.StandInData;

public class WeixinRoutes implements HttpArea {

    @Override
    public void register(Routes routes, StandInData data) {
    }
}
