/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: OTC products and repo. */
package standin.gateway;

import standin.data.StandInData;

public class OtcArea implements GatewayArea {

    @Override
    public void register(Functions functions, StandInData data) {
    }
}
