/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: the adviser shop (api/advisershop/...). */
package standin.http;

import standin.data.StandInData;

public class ShopRoutes implements HttpArea {

    @Override
    public void register(Routes routes, StandInData data) {
    }
}
