/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: start-up: server information (654, 232), time (203), server config records (300). */
package standin.gateway;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.packet.info.TimeStampRequest;

import standin.data.StandInData;

public class StartupArea implements GatewayArea {

    private static final int TIME_STAMP_FUNCTION = 203;

    @Override
    public void register(Functions functions, StandInData data) {
        functions.on(TIME_STAMP_FUNCTION, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // this machine's clock
                TablePacket result = new TimeStampRequest();
                result.setInfoByParam("time_stamp", String.valueOf(System.currentTimeMillis()));
                return Answer.packet(result);
            }
        });
    }
}
