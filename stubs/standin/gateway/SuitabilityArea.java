/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: suitability and unified authentication. */
package standin.gateway;

import standin.data.StandInData;

public class SuitabilityArea implements GatewayArea {

    @Override
    public void register(Functions functions, StandInData data) {
    }
}
