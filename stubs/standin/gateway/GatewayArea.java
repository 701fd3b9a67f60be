/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway): one area of the counter's functions (quote, trade, funds, ...), which registers a handler for each function number it answers. */
package standin.gateway;

import standin.data.StandInData;

/** An area registers its handlers with on(function, handler); each handler answers from the start's data. */
public interface GatewayArea {

    void register(Functions functions, StandInData data);

    /** A handler of one function number. */
    interface Handler {
        Answer answer(GatewayRequest request) throws Exception;
    }
}
