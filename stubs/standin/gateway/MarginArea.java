/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: margin trading and refinancing. */
package standin.gateway;

import standin.data.StandInData;

public class MarginArea implements GatewayArea {

    @Override
    public void register(Functions functions, StandInData data) {
    }
}
