/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: Level-2 entitlement, products and orders (api/level2/...). */
package standin.http;

import standin.data.StandInData;

public class Level2Routes implements HttpArea {

    @Override
    public void register(Routes routes, StandInData data) {
    }
}
