/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway): one request as the app sent it, on either stack (the newer MacsManager's RequestMessage or the older SDK's CommonEvent), for the area handlers to answer. */
package standin.gateway;

import com.wellebex.armo.t2sdk.common.share.event.PackService;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.event.IPack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Function, subsystem, token and body of one request; a dataset body is read as rows of fields. */
public class GatewayRequest {

    private final int function;

    private final int subsystem;

    private final byte[] body;

    private final String token;

    private final boolean older;

    private final int port;

    private List<Map<String, String>> rows;

    private boolean query;

    private String address = "";

    public GatewayRequest(int function, int subsystem, byte[] body, String token, boolean older, int port) {
        this.function = function;
        this.subsystem = subsystem;
        this.body = body;
        this.token = token;
        this.older = older;
        this.port = port;
    }

    public int function() {
        return function;
    }

    public int subsystem() {
        return subsystem;
    }

    /** The body as sent: a T2 dataset pack for business functions, a binary report request for quotes. */
    public byte[] body() {
        return body;
    }

    /** The session token the request carries (trade requests after login), null if none. */
    public String token() {
        return token;
    }

    /** True when the older SDK stack (NetworkService, CommonEvent) sent it. */
    public boolean older() {
        return older;
    }

    /** The gateway port it came in on (18090 quote, 18091 trade). */
    public int port() {
        return port;
    }

    /** True when the app sent it as a trade query (the older stack's query tag): lists answer with their titles. */
    public boolean query() {
        return query;
    }

    public void query(boolean query) {
        this.query = query;
    }

    /** The address the app's connection comes from. */
    public String address() {
        return address;
    }

    public void address(String address) {
        this.address = address;
    }

    /** The rows of the body's first dataset; empty when the body is not a dataset. */
    public synchronized List<Map<String, String>> rows() {
        if (rows == null) {
            rows = new ArrayList<>();
            try {
                IPack pack = body == null ? null : PackService.getPacker(body, "UTF8");
                IDataset dataset = pack == null || pack.getDatasetCount() == 0 ? null : pack.getDataset(0);
                if (dataset != null) {
                    dataset.beforeFirst();
                    while (dataset.hasNext()) {
                        dataset.next();
                        Map<String, String> row = new LinkedHashMap<>();
                        for (int i = 1; i <= dataset.getColumnCount(); i++) {
                            String value = dataset.getString(i);
                            row.put(dataset.getColumnName(i), value == null ? "" : value);
                        }
                        rows.add(row);
                    }
                }
            } catch (RuntimeException e) {
                // a binary quote request, not a dataset
            }
        }
        return rows;
    }

    /** A field of the first row, "" when absent. */
    public String get(String field) {
        List<Map<String, String>> all = rows();
        String value = all.isEmpty() ? null : all.get(0).get(field);
        return value == null ? "" : value;
    }

    /** The fund account of each session token: the login's, else the first that a request of the token named. */
    static final Map<String, String> TOKEN_ACCOUNTS = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The fund account the request acts for: its fund_account field (for this request only), or
     * else its session token's account (many of the older screens' requests carry only the token).
     * The gateway calls it for every request, so every session is known.
     */
    public String fundAccount() {
        String account = get("fund_account");
        if (token == null || token.isEmpty()) {
            return account;
        }
        if (account.isEmpty()) {
            account = TOKEN_ACCOUNTS.get(token);
            return account == null ? "" : account;
        }
        if (token.startsWith("C") && !get("password").isEmpty()) {
            // a connection's own token (no login gave it: the older stack's) acts for the client whose
            // password a request named last on it, the session of the latest login
            TOKEN_ACCOUNTS.put(token, account);
        } else {
            TOKEN_ACCOUNTS.putIfAbsent(token, account);
        }
        return account;
    }

    /** A numeric field of the first row, def when absent or not a number. */
    public int getInt(String field, int def) {
        try {
            return Integer.parseInt(get(field).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public String toString() {
        return "function " + function + " subsystem " + subsystem + " " + rows();
    }
}
