/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: phone registration (210). */
package standin.gateway;

import standin.data.StandInData;

public class PhoneArea implements GatewayArea {

    @Override
    public void register(Functions functions, StandInData data) {
    }
}
