/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: home and config: remote config, announcement, modules, version check, DNS and host mapping. */
package standin.http;

import standin.data.StandInData;

public class HomeRoutes implements HttpArea {

    @Override
    public void register(Routes routes, StandInData data) {
    }
}
