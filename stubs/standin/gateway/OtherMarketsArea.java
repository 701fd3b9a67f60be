/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: HK connect, NEEQ, options, futures, voting, block trades, warrants, bond swap. */
package standin.gateway;

import standin.data.StandInData;

public class OtherMarketsArea implements GatewayArea {

    @Override
    public void register(Functions functions, StandInData data) {
    }
}
