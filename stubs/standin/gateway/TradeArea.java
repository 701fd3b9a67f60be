/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: stock trading: login, session, orders, cancels and the trade queries. */
package standin.gateway;

import standin.data.StandInData;

public class TradeArea implements GatewayArea {

    @Override
    public void register(Functions functions, StandInData data) {
    }
}
