/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: IPO and new shares. */
package standin.gateway;

import standin.data.StandInData;

public class IpoArea implements GatewayArea {

    @Override
    public void register(Functions functions, StandInData data) {
    }
}
