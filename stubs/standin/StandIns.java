/* Starts every stand-in server of this machine on one set of data (stubs/data): the quote gateway (127.0.0.1:18090), the trade gateway (127.0.0.1:18091), the HTTP back end (127.0.0.1:18080) and the Level-2 quote servers (127.0.0.1:18093, which the quote SDK's "auth" preference names). The start (StartTest) and every test that needs servers use it. */
package standin;

import com.wellebex.armo.sdk.common.net.MacsGateway;

import standin.data.StandInData;
import standin.http.HttpBackend;
import standin.level2.Level2Servers;

import java.io.Closeable;
import java.io.IOException;

/** start() opens every server on fresh data read from stubs/data; close() ends them. */
public class StandIns implements Closeable {

    public static final int HTTP_PORT = 18080;

    public static final int QUOTE_PORT = 18090;

    public static final int TRADE_PORT = 18091;

    /** The Level-2 quote servers (auth, echo and every market's quotes), the next free port after the video witness's 18092. */
    public static final int LEVEL2_PORT = 18093;

    private final StandInData data;

    private MacsGateway quote;

    private MacsGateway trade;

    private HttpBackend http;

    private Level2Servers level2;

    private StandIns(StandInData data) {
        this.data = data;
    }

    public static StandIns start() throws IOException {
        StandIns standIns = new StandIns(new StandInData(StandInData.defaultFolder()));
        try {
            standIns.quote = MacsGateway.start(QUOTE_PORT, standIns.data);
            standIns.trade = MacsGateway.start(TRADE_PORT, standIns.data);
            standIns.http = HttpBackend.start(HTTP_PORT, standIns.data);
            standIns.level2 = Level2Servers.start(LEVEL2_PORT, standIns.data);
        } catch (IOException | RuntimeException e) {
            standIns.close();
            throw e;
        }
        return standIns;
    }

    /** The data the servers answer from; what a request changed shows here. */
    public StandInData data() {
        return data;
    }

    @Override
    public void close() throws IOException {
        if (level2 != null) {
            level2.close();
        }
        if (http != null) {
            http.close();
        }
        if (trade != null) {
            trade.close();
        }
        if (quote != null) {
            quote.close();
        }
    }
}
