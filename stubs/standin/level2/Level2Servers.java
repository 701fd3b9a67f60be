/* Stand-in for the Level-2 quote servers of the quote SDK com.drateto.core (its auth/echo servers and the quote servers they name; none can be reached here): the JDK's HTTP server on 127.0.0.1, which the "auth" preference that the SDK reads first points it at. It answers the echo (headers ex, t), the sign-in (/service/auth, the request and answer enciphered with the SDK's cipher keyed by the app key of level2/quote_apps) with a token and this server's address for every market, ping, the market information, the server list, and the quotes (/quote, /quotentrd1|5|10, /pv) from market/securities with the ten-level books of level2/books, in the SDK's text records (fields split by 0x02, records by 0x03, parts by 0x04, whole numbers in base 93). It offers no TCP push address: the SDK's push (Ds2) runs over a native library that is not in the tree, and without an address the SDK keeps to these HTTP requests. */
package standin.level2;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.data.StandInData;
import standin.gateway.QuoteMarket;
import standin.data.Table;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** start(port, data) opens the servers on 127.0.0.1:port; close() ends them. */
public class Level2Servers implements Closeable {

    /** Prices travel as whole numbers of thousandths (the market information's power 3). */
    private static final int POWER = 3;

    /** The markets this server stands in for; each is answered at this server's address. */
    private static final String[] MARKETS = {"sh", "sz", "hk", "shl2", "szl2", "hkl2", "pb"};

    private static final char FIELD = '\u0002';

    private static final char RECORD = '\u0003';

    private static final char PART = '\u0004';

    private final HttpServer server;

    private final StandInData data;

    private final String address;

    /** The tokens given at sign-in, with the app key each was given to. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** The version of the server list (getAppServerIP's "t"): the start's time. */
    private final String listVersion = now();

    private Level2Servers(int port, StandInData data) throws IOException {
        this.data = data;
        this.address = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        server.createContext("/", exchange -> {
            try {
                answer(exchange);
            } catch (Exception e) {
                reply(exchange, 500, ("stand-in Level-2 server: " + e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "level2-servers-" + port);
            thread.setDaemon(true);
            return thread;
        }));
    }

    public static Level2Servers start(int port, StandInData data) throws IOException {
        Level2Servers servers = new Level2Servers(port, data);
        servers.server.start();
        return servers;
    }

    /** The address the "auth" preference names. */
    public String address() {
        return address;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/v[12]", "");
        String token = header(exchange, "Token");
        switch (path) {
            case "/service/echo":
                exchange.getResponseHeaders().set("ex", "1,1,1");
                exchange.getResponseHeaders().set("t", now());
                reply(exchange, 200, new byte[0]);
                return;
            case "/service/auth":
                signIn(exchange);
                return;
            case "/service/ping":
                reply(exchange, 200, new byte[0]);
                return;
            default:
                break;
        }
        if (!tokens.containsKey(token)) {
            reply(exchange, 401, new byte[0]);
            return;
        }
        String symbol = header(exchange, "Symbol");
        switch (path) {
            case "/service/marketinfo":
                text(exchange, marketInfo().toString());
                return;
            case "/service/getAppServerIP":
                exchange.getResponseHeaders().set("t", listVersion);
                text(exchange, new JSONObject().put("quote", services()).toString());
                return;
            case "/quote":
                StringBuilder records = new StringBuilder();
                for (String one : symbol.split(",")) {
                    Map<String, String> security = security(one);
                    if (security != null) {
                        records.append(records.length() == 0 ? "" : String.valueOf(RECORD)).append(quote(security, one, 5));
                    }
                }
                text(exchange, records.toString());
                return;
            case "/quotentrd1":
            case "/quotentrd5":
            case "/quotentrd10":
                Map<String, String> security = security(symbol.split(",")[0]);
                if (security == null) {
                    reply(exchange, 404, new byte[0]);
                    return;
                }
                text(exchange, quote(security, symbol.split(",")[0], path.endsWith("10") ? 10 : 5));
                return;
            case "/pv":
                Map<String, String> priced = security(symbol.split(",")[0]);
                text(exchange, priced == null ? "" : priceVolumes(priced));
                return;
            default:
                reply(exchange, 404, new byte[0]);
        }
    }

    /** The sign-in: the request enciphered with the app key it names; the answer a token and the markets' addresses. */
    private void signIn(HttpExchange exchange) throws Exception {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        for (Map<String, String> app : data.table("level2/quote_apps").rows()) {
            JSONObject request;
            try {
                request = new JSONObject(new String(cipher(Cipher.DECRYPT_MODE, app.get("appkey"),
                        Base64.getDecoder().decode(body)), StandardCharsets.UTF_8));
            } catch (Exception e) {
                continue; // enciphered with another key
            }
            if (!app.get("appkey").equals(request.optString("appkey")) || !app.get("bid").equals(request.optString("bid"))) {
                continue;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, app.get("appkey"));
            JSONObject answer = new JSONObject().put("token", token).put("service", new JSONObject().put("quote", services()));
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, app.get("appkey"), answer.toString().getBytes(StandardCharsets.UTF_8));
            text(exchange, Base64.getEncoder().encodeToString(sealed));
            return;
        }
        reply(exchange, 401, new byte[0]);
    }

    /** Every market at this server's address (no "tcp" addresses: see the top of the file). */
    private JSONObject services() throws Exception {
        JSONObject quote = new JSONObject();
        for (String market : MARKETS) {
            quote.put(market, new JSONArray().put(new JSONObject().put("ip", address).put("priority", "1")));
        }
        quote.put("auth", new JSONArray().put(new JSONObject().put("ip", address).put("priority", "1")));
        return quote;
    }

    /** Per market and per market with sub-type: the prices' power and the decimals shown, the lot, the trading hours. */
    private static JSONObject marketInfo() throws Exception {
        JSONArray hours = new JSONArray().put(new JSONObject().put("open", "0930").put("close", "1130"))
                .put(new JSONObject().put("open", "1300").put("close", "1500"));
        JSONObject info = new JSONObject();
        for (String market : new String[]{"sh", "sz", "hk"}) {
            info.put(market, new JSONObject().put("power", String.valueOf(POWER)).put("float", "2").put("unit", "100").put("timezone", hours));
            // funds and bonds show three decimals
            info.put(market + subtype("fund"), new JSONObject().put("power", String.valueOf(POWER)).put("float", "3").put("unit", "100"));
            info.put(market + subtype("bond"), new JSONObject().put("power", String.valueOf(POWER)).put("float", "3").put("unit", "10"));
        }
        return info;
    }

    /** The row of market/securities that a symbol such as "600000.sh" names, null if none. */
    private Map<String, String> security(String symbol) {
        int dot = symbol.indexOf('.');
        if (dot <= 0) {
            return null;
        }
        String exchange = exchangeType(symbol.substring(dot + 1));
        for (Map<String, String> row : data.table("market/securities").where("code", symbol.substring(0, dot))) {
            if (row.get("exchange_type").equals(exchange)) {
                return row;
            }
        }
        return null;
    }

    private static String exchangeType(String market) {
        switch (market.toLowerCase()) {
            case "sh":
                return "1";
            case "sz":
                return "2";
            case "hk":
                return "G";
            default:
                return "";
        }
    }

    private static String subtype(String kind) {
        switch (kind) {
            case "index":
                return "1100";
            case "fund":
                return "1300";
            case "bond":
            case "repo":
                return "1200";
            default:
                return "1001";
        }
    }

    /** One quote record (the columns of the SDK's QuoteParser.ALL up to the books), and for a book of ten levels the parts that follow it. */
    private String quote(Map<String, String> security, String symbol, int levels) {
        Table securities = data.table("market/securities");
        List<String> fields = new ArrayList<>();
        Map<String, String> book = book(security);
        synchronized (securities) {
            String market = symbol.substring(symbol.indexOf('.') + 1).toLowerCase();
            long last = price(security.get("last"));
            long volume = Long.parseLong(security.get("volume"));
            fields.add("0"); // status
            fields.add(symbol);
            fields.add(security.get("name"));
            fields.add(base93(Long.parseLong(now())));
            fields.add(""); // pinyin
            fields.add(market);
            fields.add(subtype(security.get("kind")));
            fields.add(base93(last));
            fields.add(base93(price(security.get("high"))));
            fields.add(base93(price(security.get("low"))));
            fields.add(base93(price(security.get("open"))));
            fields.add(base93(price(security.get("prev_close"))));
            fields.add(""); // changeRate: the SDK works it out
            fields.add(base93(volume));
            fields.add(""); // nowVolume
            fields.add(""); // turnoverRate
            fields.add(limit(security, 1)); // limitUp
            fields.add(limit(security, -1)); // limitDown
            fields.add(base93(volume == 0 ? 0 : price(security.get("amount")) / volume));
            fields.add(""); // change: the SDK works it out
            fields.add(base93(Long.parseLong(security.get("amount"))));
            for (int i = 21; i < 33; i++) {
                fields.add("");
            }
            fields.add(book == null ? "" : levels(book.get("bids"), levels, false, true));
            fields.add(book == null ? "" : levels(book.get("bids"), levels, true, true));
            fields.add(book == null ? "" : levels(book.get("asks"), levels, false, false));
            fields.add(book == null ? "" : levels(book.get("asks"), levels, true, false));
        }
        StringBuilder record = new StringBuilder();
        for (String field : fields) {
            record.append(record.length() == 0 ? "" : String.valueOf(FIELD)).append(field);
        }
        if (levels == 10 && book != null) {
            // the parts that QuoteParser.parse4 reads after the record: ticks, index counts, option (none), the order queue, then the book's summary
            record.append(PART).append(PART).append(PART).append(PART).append(queue(book)).append(PART).append(summary(book));
        }
        return record.toString();
    }

    /** The day's limit (sign 1 the upper, -1 the lower) as the quote gateway computes it: the previous close and the board's range, rounded to the security's decimals; none for an index. */
    private String limit(Map<String, String> security, int sign) {
        QuoteMarket.Security s = new QuoteMarket(data).find(security.get("code"), QuoteMarket.parseType(security.get("code_type")));
        return s.isIndex() ? "" : base93(Math.round(s.limit(sign) * Math.pow(10, POWER)));
    }

    /** The summary of the whole book (委托汇总): the asks' volume, the bids' volume, then the bids' and the asks' prices averaged by volume. */
    private static String summary(Map<String, String> book) {
        long[] bids = totals(book.get("bids"));
        long[] asks = totals(book.get("asks"));
        return base93(asks[0]) + FIELD + base93(bids[0]) + FIELD + base93(bids[0] == 0 ? 0 : Math.round((double) bids[1] / bids[0]))
                + FIELD + base93(asks[0] == 0 ? 0 : Math.round((double) asks[1] / asks[0]));
    }

    /**
     * The order queue (委托队列): a record per level, the asks from the farthest to the best, then the bids from the best
     * (the screens read the best ask last, the best bid first); each the level's orders as number=quantity, as many as its
     * orders, its volume split evenly among them (in lots of 100 where each order holds one, the rest on the last order).
     */
    private static String queue(Map<String, String> book) {
        List<String> levels = new ArrayList<>(Arrays.asList(book.get("asks").split(";")));
        Collections.reverse(levels);
        levels.addAll(Arrays.asList(book.get("bids").split(";")));
        StringBuilder out = new StringBuilder();
        int number = 0;
        for (int l = 0; l < levels.size(); l++) {
            String[] parts = levels.get(l).split(":");
            long volume = Long.parseLong(parts[1]);
            int orders = Integer.parseInt(parts[2]);
            long unit = volume / orders >= 100 ? 100 : 1;
            long lots = volume / unit;
            out.append(l == 0 ? "" : String.valueOf(RECORD));
            for (int i = 0; i < orders; i++) {
                long quantity = (lots / orders + (i < lots % orders ? 1 : 0)) * unit + (i == orders - 1 ? volume % unit : 0);
                out.append(i == 0 ? "" : String.valueOf(FIELD)).append(++number).append('=').append(quantity);
            }
        }
        return out.toString();
    }

    /** A side's volume and the sum of its levels' prices (in thousandths) times their volumes. */
    private static long[] totals(String side) {
        long[] totals = new long[2];
        for (String level : side.split(";")) {
            String[] parts = level.split(":");
            totals[0] += Long.parseLong(parts[1]);
            totals[1] += price(parts[0]) * Long.parseLong(parts[1]);
        }
        return totals;
    }

    private Map<String, String> book(Map<String, String> security) {
        for (Map<String, String> row : data.table("level2/books").where("code", security.get("code"))) {
            if (row.get("exchange_type").equals(security.get("exchange_type"))) {
                return row;
            }
        }
        return null;
    }

    /**
     * The prices of the first levels ("a,b,..."), or their volumes with their orders ("v|n,...");
     * the bids from the farthest level to the best, as the SDK keeps them (the screens read them from the end).
     */
    private static String levels(String side, int count, boolean volumes, boolean bids) {
        StringBuilder out = new StringBuilder();
        String[] levels = side.split(";");
        int shown = Math.min(count, levels.length);
        for (int i = 0; i < shown; i++) {
            String[] level = levels[bids ? shown - 1 - i : i].split(":");
            out.append(i == 0 ? "" : ",").append(volumes
                    ? base93(Long.parseLong(level[1])) + "|" + base93(Long.parseLong(level[2]))
                    : base93(price(level[0])));
        }
        return out.toString();
    }

    /** /pv: the volume traded at each price of the book's levels, each record a price, its volume and its orders. */
    private String priceVolumes(Map<String, String> security) {
        Map<String, String> book = book(security);
        if (book == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String side : new String[]{book.get("asks"), book.get("bids")}) {
            for (String level : side.split(";")) {
                String[] parts = level.split(":");
                out.append(out.length() == 0 ? "" : String.valueOf(RECORD))
                        .append(price(parts[0])).append(FIELD).append(parts[1]).append(FIELD).append(parts[2]);
            }
        }
        return out.toString();
    }

    private static long price(String yuan) {
        return new BigDecimal(yuan).movePointRight(POWER).longValue();
    }

    /** A whole number in the SDK's base 93 (digits '-' then '!'..'~' without ',', '-' and '|', then DEL; a leading '-' before more digits is the sign). */
    static String base93(long value) {
        StringBuilder digits = new StringBuilder();
        for (char c = '!'; c <= '~'; c++) {
            if (c != ',' && c != '-' && c != '|') {
                digits.append(c);
            }
        }
        digits.insert(0, '-').append('\u007f');
        if (value == 0) {
            return "-";
        }
        StringBuilder out = new StringBuilder();
        for (long rest = Math.abs(value); rest > 0; rest /= 93) {
            out.insert(0, digits.charAt((int) (rest % 93)));
        }
        return value < 0 ? "-" + out : out.toString();
    }

    private static byte[] cipher(int mode, String appKey, byte[] input) throws Exception {
        byte[] key = new byte[24];
        byte[] given = appKey.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, key, 0, Math.min(given.length, key.length));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "DESede"));
        return cipher.doFinal(input);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void text(HttpExchange exchange, String text) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        reply(exchange, 200, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
