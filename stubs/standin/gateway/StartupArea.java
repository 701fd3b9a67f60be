/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: start-up: server information (654: answered by the gateway's empty result set), the site's name (232), time (203), server config records (300) and the files they name (303), code lookup (217, an ETF with its cash subscription's limits). */
package standin.gateway;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.packet.info.TimeStampRequest;

import standin.data.StandInData;
import standin.data.Table;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StartupArea implements GatewayArea {

    private static final int TIME_STAMP_FUNCTION = 203;

    private static final int SITE_NAME_FUNCTION = 232;

    private static final int CLIENT_CONFIG_FUNCTION = 300;

    private static final int FILE_CONTENT_FUNCTION = 303;

    private static final int CODE_LOOKUP_FUNCTION = 217;

    /** The record fields ClientConfigRequest reads. */
    private static final String[] RECORD_FIELDS = {"group", "key", "value", "showName", "type", "marketType", "enable"};

    @Override
    public void register(Functions functions, final StandInData data) {
        functions.on(TIME_STAMP_FUNCTION, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // this machine's clock
                TablePacket result = new TimeStampRequest();
                result.setInfoByParam("time_stamp", String.valueOf(System.currentTimeMillis()));
                return Answer.packet(result);
            }
        });
        functions.on(SITE_NAME_FUNCTION, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> site = data.table("config/sites").first("port", String.valueOf(request.port()));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("site_name", site == null ? "" : site.get("site_name"));
                return Answer.row(request, row);
            }
        });
        functions.on(CLIENT_CONFIG_FUNCTION, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                if (request.subsystem() == 103 || request.subsystem() == 112) {
                    // 300 of the trade counter (stock 103, credit 112): what a sale may sell
                    return TradeArea.entrustAmount(data, request);
                }
                List<Map<String, String>> records = records(data.table("config/records"), request.getInt("clientVersion", 0));
                if (!records.isEmpty()) {
                    // the market's code table, from which the main screen builds CodeTable (quote_init_data, hex)
                    records.add(0, record("1", "quote_init_data", QuoteArea.codeTableText(data), null));
                }
                return Answer.rows(request, records);
            }
        });
        functions.on(FILE_CONTENT_FUNCTION, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) throws Exception {
                String name = request.get("vc_file_name");
                File file = data.file("config/files/" + new File(name).getName());
                if (name.isEmpty() || !file.isFile()) {
                    return Answer.error(request, "-1", "no such file: " + name);
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("vc_file_name", name);
                row.put("vc_file_content", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                return Answer.row(request, row);
            }
        });
        functions.on(CODE_LOOKUP_FUNCTION, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.rows(request, lookup(data.table("market/securities"), data.table("ipo/new_shares"), data.table("products/etfs"),
                        request.get("code").trim(), request.getInt("type", 4), request.getInt("count", 20)));
            }
        });
    }

    /**
     * The records changed after the client's version, and then the version they bring it to (group 1
     * "version", which the app stores last); none when the client is up to date.
     */
    static List<Map<String, String>> records(Table table, int clientVersion) {
        List<Map<String, String>> answer = new ArrayList<>();
        int newest = clientVersion;
        synchronized (table) {
            for (Map<String, String> row : table.rows()) {
                int version = Integer.parseInt(row.get("version"));
                if (version > clientVersion) {
                    answer.add(record(row.get("group"), row.get("key"), row.get("value"), row));
                    newest = Math.max(newest, version);
                }
            }
        }
        if (newest > clientVersion) {
            answer.add(record("1", "version", String.valueOf(newest), null));
        }
        return answer;
    }

    private static Map<String, String> record(String group, String key, String value, Map<String, String> row) {
        Map<String, String> record = new LinkedHashMap<>();
        for (String field : RECORD_FIELDS) {
            String given = row == null ? null : row.get(field);
            record.put(field, given == null ? "" : given);
        }
        record.put("group", group);
        record.put("key", key);
        record.put("value", value);
        return record;
    }

    /**
     * Securities whose code starts with the text or whose name holds it, of the search type (2 Hong
     * Kong, 1 futures, else any, new shares' subscription codes too), at most count of them; an ETF
     * with its cash subscription's limits (cash_max, cash_min of products/etfs).
     */
    static List<Map<String, String>> lookup(Table securities, Table newShares, Table etfs, String text, int type, int count) {
        List<Map<String, String>> found = new ArrayList<>();
        if (text.isEmpty()) {
            return found;
        }
        synchronized (securities) {
            for (Map<String, String> row : securities.rows()) {
                int codeType = Integer.decode(row.get("code_type"));
                boolean ofType = type == 2 ? (codeType & 0xF000) == 0x2000 : type != 1 || "future".equals(row.get("kind"));
                // a list of codes ("204001,204002,…", as the repo home page asks) finds each of them
                // the exchanges' main indexes under the quote codes the app names them by, as the code search (QuoteArea) lists them
                String code = "index".equals(row.get("kind")) ? QuoteMarket.INDEX_QUOTE_CODES.getOrDefault(row.get("code"), row.get("code")) : row.get("code");
                boolean listed = Arrays.asList(text.split(",")).contains(code);
                if (ofType && (listed || code.startsWith(text) || row.get("name").contains(text))) {
                    Map<String, String> match = new LinkedHashMap<>();
                    match.put("exchange_type", row.get("exchange_type"));
                    match.put("stock_code", code);
                    match.put("stock_name", row.get("name"));
                    match.put("stock_type", String.valueOf(codeType));
                    Map<String, String> etf = etfs.first("stock_code", code);
                    if (etf != null) {
                        match.put("cash_max", etf.get("cash_max"));
                        match.put("cash_min", etf.get("cash_min"));
                    }
                    found.add(match);
                }
            }
        }
        for (Map<String, String> share : type == 1 || type == 2 ? new ArrayList<Map<String, String>>() : newShares.rows()) {
            if (share.get("stock_code").startsWith(text) || share.get("stock_name").contains(text)) {
                Map<String, String> match = new LinkedHashMap<>();
                match.put("exchange_type", share.get("exchange_type"));
                match.put("stock_code", share.get("stock_code"));
                match.put("stock_name", share.get("stock_name"));
                match.put("stock_type", String.valueOf(QuoteMarket.subscriptionType(share)));
                found.add(match);
            }
        }
        return Table.page(found, 0, count);
    }
}
