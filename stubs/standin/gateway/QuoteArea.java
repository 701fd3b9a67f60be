/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: quotes: code table, reports, lists and sorts, charts, ticks, pushes. */
package standin.gateway;

import standin.data.StandInData;

public class QuoteArea implements GatewayArea {

    @Override
    public void register(Functions functions, StandInData data) {
    }
}
