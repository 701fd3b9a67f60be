/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: bank transfer. */
package standin.gateway;

import standin.data.StandInData;

public class BankArea implements GatewayArea {

    @Override
    public void register(Functions functions, StandInData data) {
    }
}
