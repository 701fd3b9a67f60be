/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: wealth (api/financial/...). */
package standin.http;

import standin.data.StandInData;

public class WealthRoutes implements HttpArea {

    @Override
    public void register(Routes routes, StandInData data) {
    }
}
