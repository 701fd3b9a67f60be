/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway): the handlers of every area by function number, for one start. */
package standin.gateway;

import standin.data.StandInData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Function number to handler; a number registered twice is a mistake in the areas. */
public class Functions {

    /** Every area of the gateway; one file each. */
    private static final GatewayArea[] AREAS = {
            new StartupArea(), new QuoteArea(), new PhoneArea(), new TradeArea(), new FundArea(),
            new IpoArea(), new BankArea(), new MarginArea(), new OtcArea(), new OtherMarketsArea(),
            new SuitabilityArea(), new AdviserArea(), new FuturesArea(),
            new RepoArea(), new PledgeArea(), new MessageArea(),
    };

    private final Map<Integer, GatewayArea.Handler> handlers = new HashMap<>();

    /** What the gateway pushes to a connection for the codes it subscribed (the quote area's). */
    public interface Pushes {
        /** The push's body for the subscribed codes (as MarketCodes.prefixedCode writes them): quotes (101) or fund flow (105); null when the market holds none. */
        byte[] push(int function, Set<String> codes, boolean older);
    }

    private Pushes pushes;

    public Functions(StandInData data) {
        for (GatewayArea area : AREAS) {
            area.register(this, data);
        }
    }

    public void on(int function, GatewayArea.Handler handler) {
        if (handlers.put(function, handler) != null) {
            throw new IllegalStateException("function " + function + " is answered by two areas");
        }
    }

    /** A handler for the function of one subsystem only, where two subsystems use one number (200: trade login, code search). */
    public void on(int subsystem, int function, GatewayArea.Handler handler) {
        on(-(subsystem << 16 | function), handler);
    }

    /** The handler of the function, null when no area answers it. */
    public GatewayArea.Handler get(int function) {
        return handlers.get(function);
    }

    /** The subsystem's own handler of the function, else the function's. */
    public GatewayArea.Handler get(int subsystem, int function) {
        GatewayArea.Handler handler = handlers.get(-(subsystem << 16 | function));
        return handler != null ? handler : handlers.get(function);
    }

    public void pushes(Pushes pushes) {
        this.pushes = pushes;
    }

    /** The push of the subscribed codes, null when nothing is subscribed or held. */
    public byte[] push(int function, Set<String> codes, boolean older) {
        return pushes == null || codes.isEmpty() ? null : pushes.push(function, codes, older);
    }
}
