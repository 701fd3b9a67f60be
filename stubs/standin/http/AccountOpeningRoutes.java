/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: account opening (KH_ADDRESS api/...). */
package standin.http;

import standin.data.StandInData;

public class AccountOpeningRoutes implements HttpArea {

    @Override
    public void register(Routes routes, StandInData data) {
    }
}
