/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: robo advisor and adviser functions on the newer stack (720001, 1731). */
package standin.gateway;

import standin.data.StandInData;

public class AdviserArea implements GatewayArea {

    @Override
    public void register(Functions functions, StandInData data) {
    }
}
