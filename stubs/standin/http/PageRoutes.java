/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: web pages the app opens on its servers (plain HTML calling the app's bridge), pictures. */
package standin.http;

import standin.data.StandInData;

public class PageRoutes implements HttpArea {

    @Override
    public void register(Routes routes, StandInData data) {
    }
}
