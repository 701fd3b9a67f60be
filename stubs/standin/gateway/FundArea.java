/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: funds, LOF and ETF, cash products. */
package standin.gateway;

import standin.data.StandInData;

public class FundArea implements GatewayArea {

    @Override
    public void register(Functions functions, StandInData data) {
    }
}
