/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: quotes: code table, reports, lists and sorts, charts, ticks, pushes. Each quote request is read as the app's SDK writes it (an AskPacket: a 16-byte header with the request's type and security, the item count, a second count, then the request's items; a combined request 36862 holds several) and answered with the report whose reader the app's code gives that request, computed from the market (QuoteMarket) by QuoteReports. */
package standin.gateway;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.market.MarketCodes;
import com.wellebex.armo.message.SecurityCode;

import standin.data.StandInData;
import standin.gateway.QuoteMarket.Security;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class QuoteArea implements GatewayArea {

    /** The keyboard's code search (MacsCodeQuery, read as StockInfoRequest), on the macs subsystem; 200 of the trade subsystem is its login. */
    private static final int CODE_SEARCH = 200;
    private static final int MACS = 200;
    /** The robo's code search: StockInfoRequest itself (packet.info.BaseRequest's subsystem), sent on the trade connection. */
    private static final int INFO = 104;

    /** The answer to a request that holds less than it says it does. */
    private static final String UNREADABLE = "行情请求格式错误";

    private static final int FUND_COMPANIES = 650;

    private static final int COMPANY_FUNDS = 651;

    private static final int FOREX = 20298;

    /** The option T-quote's expiries of an underlying (StockOptionDetailListActivity's 0x1399). */
    private static final int OPTION_EXPIRIES = 5017;

    /** The request types answered here, each as a function of its own and as a part of a combined request. */
    private static final int[] FUNCTIONS = {5006, 5101, 1039, 5009, 5012, 5015, 5018, 5016, 5021, 513, 527, 4623, 772, 779, 783, 1026, 1035, 1037, 1040, 1539, 1554, 2306};

    @Override
    public void register(Functions functions, final StandInData data) {
        final QuoteMarket market = new QuoteMarket(data);
        for (final int function : FUNCTIONS) {
            functions.on(function, new Handler() {
                @Override
                public Answer answer(GatewayRequest request) {
                    byte[] body;
                    try {
                        body = answerPart(market, request.function(), new QuoteRequest(request.body(), 0));
                    } catch (IndexOutOfBoundsException e) {
                        return Answer.error(request, "-1", UNREADABLE);
                    }
                    return body == null ? Answer.error(request, "-1", "行情数据不存在") : Answer.bytes(request, body);
                }
            });
        }
        // the fund market's companies (FundCompanyPositionRequest): a page of market/fund_companies
        // from the position asked, as many as asked
        functions.on(FUND_COMPANIES, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                standin.data.Table companies = data.table("market/fund_companies");
                synchronized (companies) {
                    return Answer.rows(request, standin.data.Table.page(new ArrayList<>(companies.rows()),
                            request.getInt("vc_position_str", 0), request.getInt("l_request_num", 20)));
                }
            }
        });
        // a fund company's funds (FundInfoRequest, the company page 1-17-1): the funds of products/funds
        // whose fund_company is the one asked, with their status's name (fund_status 0 open, 1 issuing)
        functions.on(COMPANY_FUNDS, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<java.util.Map<String, String>> rows = new ArrayList<>();
                for (java.util.Map<String, String> fund : data.table("products/funds").where("fund_company", request.get("fund_company"))) {
                    java.util.Map<String, String> row = new java.util.LinkedHashMap<>();
                    for (String column : new String[] {"fund_code", "fund_name", "nav", "fund_risklevel", "fund_risklevel_name"}) {
                        row.put(column, fund.get(column));
                    }
                    row.put("status_name", "1".equals(fund.get("fund_status")) ? "认购时期" : "正常开放");
                    rows.add(row);
                }
                return Answer.rows(request, rows);
            }
        });
        // the forex list's rates (InfoForexQuery, read as CurrencyInfo): a page of market/forex from
        // the position asked, each row with the count of all
        functions.on(FOREX, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                standin.data.Table forex = data.table("market/forex");
                List<java.util.Map<String, String>> rows = new ArrayList<>();
                synchronized (forex) {
                    for (java.util.Map<String, String> rate : standin.data.Table.page(forex.rows(),
                            request.getInt("position_str", 0), request.getInt("l_request_num", 20))) {
                        java.util.Map<String, String> row = new java.util.LinkedHashMap<>(rate);
                        row.put("l_total_count", String.valueOf(forex.rows().size()));
                        rows.add(row);
                    }
                }
                return Answer.rows(request, rows);
            }
        });
        // each expiry of the options on the underlying asked (market/options), the earliest first:
        // its date (the key the T-quote asks its contracts by), exercise date and the days left
        functions.on(OPTION_EXPIRIES, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                java.util.TreeMap<String, java.util.Map<String, String>> expiries = new java.util.TreeMap<>();
                for (Security option : market.options(request.get("vc_code").trim(), "")) {
                    String expiry = option.contract.get("expire_date");
                    java.util.Map<String, String> row = new java.util.LinkedHashMap<>();
                    row.put("exp_date", expiry);
                    row.put("exe_date", option.contract.get("exercise_date"));
                    row.put("num_date", String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(),
                            java.time.LocalDate.parse(expiry, java.time.format.DateTimeFormatter.BASIC_ISO_DATE))));
                    expiries.put(expiry, row);
                }
                return Answer.rows(request, new ArrayList<>(expiries.values()));
            }
        });
        Handler codeSearch = new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.rows(request, search(market, request.get("code").trim(), request.getInt("count", 20)));
            }
        };
        functions.on(MACS, CODE_SEARCH, codeSearch);
        functions.on(INFO, CODE_SEARCH, codeSearch);
        functions.pushes(new Functions.Pushes() {
            @Override
            public byte[] push(int function, Set<String> codes, boolean older) {
                // each code as the app subscribed it: its market's prefix, then the code (held under it or an alias of it)
                List<Security> found = new ArrayList<>();
                for (String subscribed : codes) {
                    String code = subscribed.substring(Math.min(2, subscribed.length()));
                    for (Security security : market.all()) {
                        Security held = market.find(code, security.codeType);
                        if (held != null && subscribed.equals(MarketCodes.prefixedCode(new SecurityCode(code, security.codeType)))) {
                            found.add(held);
                            break;
                        }
                    }
                }
                return found.isEmpty() ? null : function == 105 ? QuoteReports.fundFlow(found) : QuoteReports.push(found, older);
            }
        });
        functions.on(36862, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                byte[] body = request.body();
                int count = NumberCodec.readShort(body, 16);
                int offset = 18 + 2 * count;
                List<byte[]> parts = new ArrayList<>();
                try {
                    for (int i = 0; i < count; i++) {
                        int length = NumberCodec.readUnsignedShort(body, 18 + 2 * i);
                        QuoteRequest part = new QuoteRequest(body, offset);
                        byte[] answer = answerPart(market, part.type, part);
                        if (answer != null) {
                            parts.add(answer);
                        }
                        offset += length;
                    }
                } catch (IndexOutOfBoundsException e) {
                    return Answer.error(request, "-1", UNREADABLE);
                }
                return Answer.bytes(request, QuoteReports.combined(parts));
            }
        });
    }

    /**
     * The securities whose code starts with the text or whose name holds it, at most count; when
     * none does, one row with an empty name, which the keyboard reads as "no such code".
     */
    static List<java.util.Map<String, String>> search(QuoteMarket market, String text, int count) {
        List<java.util.Map<String, String>> rows = new ArrayList<>();
        for (Security security : market.all()) {
            // the exchanges' main indexes under the quote codes the app names them by (QuoteMarket.find)
            String code = security.isIndex() ? QuoteMarket.INDEX_QUOTE_CODES.getOrDefault(security.code, security.code) : security.code;
            if (!text.isEmpty() && (code.startsWith(text) || security.name().contains(text)) && rows.size() < count) {
                java.util.Map<String, String> row = new java.util.LinkedHashMap<>();
                row.put("stock_code", code);
                row.put("stock_name", security.name());
                row.put("stock_py", "");
                row.put("stock_type", String.valueOf(security.codeType));
                row.put("exchange_type", security.row.get("exchange_type"));
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            java.util.Map<String, String> none = new java.util.LinkedHashMap<>();
            none.put("stock_code", text);
            none.put("stock_name", "");
            rows.add(none);
        }
        return rows;
    }

    /** The code table (5006) in hex, as the server config's quote_init_data record carries it. */
    public static String codeTableText(StandInData data) {
        StringBuilder text = new StringBuilder();
        for (byte b : QuoteReports.codeTable(new QuoteMarket(data))) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }

    /** The report that answers one request, null when there is none (a code the market doesn't hold). */
    static byte[] answerPart(QuoteMarket market, int function, QuoteRequest request) {
        switch (function) {
            case 5006:
                return QuoteReports.codeTable(market);
            case 5101: {
                List<Integer> markets = new ArrayList<>();
                int count = NumberCodec.readShort(request.data, request.items + 2);
                for (int i = 0; i < count; i++) {
                    markets.add(NumberCodec.readUnsignedShort(request.data, request.items + 4 + 2 * i));
                }
                return QuoteReports.simpleInit(market, markets);
            }
            case 1039:
            case 5135: {
                // the codes, then one byte per field
                List<Security> found = new ArrayList<>();
                int offset = request.items;
                for (int i = 0; i < request.count; i++, offset += 8) {
                    SecurityCode code = new SecurityCode(request.data, offset);
                    Security security = market.find(code.getCode(), code.getCodeType());
                    if (security != null) {
                        found.add(security);
                    }
                }
                byte[] tags = new byte[request.second];
                System.arraycopy(request.data, offset, tags, 0, tags.length);
                return QuoteReports.quoteFields(request.code, found, tags);
            }
            case 5009:
            case 5012:
            case 5015:
            case 5018:
                return list(market, request);
            case 5021:
                return listByMarkets(market, request);
            case 5016: {
                // the option T-quote (HistoryRequestD, a RecordHeader): the contracts on its first
                // code, an underlying, that expire on its second (a date), with the fields asked
                int entries = NumberCodec.readShort(request.data, request.items + 14);
                int offset = request.items + 16 + 8 * entries;
                byte[] tags = new byte[NumberCodec.readShort(request.data, offset)];
                System.arraycopy(request.data, offset + 2, tags, 0, tags.length);
                String underlying = new SecurityCode(request.data, request.items + 16).getCode();
                String expiry = entries > 1 ? new SecurityCode(request.data, request.items + 24).getCode() : "";
                return QuoteReports.fields(5016, request.code, market.options(underlying, expiry), tags);
            }
            case 513:
            case 527:
            case 4623: {
                Security security = request.security(market);
                List<Security> found = new ArrayList<>();
                if (security != null) {
                    found.add(security);
                }
                return QuoteReports.realtime(function, found, function == 527);
            }
            case 779: {
                // TrendReport's request: its reader is MessageFactory's 0x21A
                Security security = request.security(market);
                return security == null ? null : QuoteReports.trend(0x21A, security);
            }
            case 1026: {
                // IndicatorSeries' CodeInfo: size, bars already held, period
                int size = NumberCodec.readShort(request.data, request.items + 2);
                int held = NumberCodec.readInt(request.data, request.items + 4);
                int period = NumberCodec.readShort(request.data, request.items + 10);
                SecurityCode code = new SecurityCode(request.data, request.items + 12);
                Security security = market.find(code.getCode(), code.getCodeType());
                if (security == null) {
                    return null;
                }
                List<QuoteMarket.Bar> bars = security.bars(minutesOf(period), period == 128, period == 144);
                int end = Math.max(0, bars.size() - held);
                return QuoteReports.bars(1026, security, new ArrayList<>(bars.subList(Math.max(0, end - size), end)));
            }
            case 1539: {
                // TradeDetailReport3's TimedEntry: the code, then how many of the latest ticks
                Security security = request.security(market);
                int count = NumberCodec.readInt(request.data, request.items + 8);
                return security == null ? null
                        : QuoteReports.ticks(1539, security, security.trend().size() - count, count, false);
            }
            case 1554: {
                // TradeDetailReport2's ExpandedKey: the code, the minute index to start at, rows to skip, count; read as 769
                Security security = request.security(market);
                int start = NumberCodec.readShort(request.data, request.items + 8);
                int skip = NumberCodec.readShort(request.data, request.items + 10);
                int count = NumberCodec.readShort(request.data, request.items + 12);
                return security == null ? null
                        : QuoteReports.ticks(769, security, Math.max(0, start) + Math.max(0, skip), count, true);
            }
            case 772: {
                // TimeShareHistory's TimeShareBlock: the code, then the day (yyyyMMdd)
                Security security = request.security(market);
                return security == null ? null : QuoteReports.historyDay(772, security, NumberCodec.readInt(request.data, request.items + 8));
            }
            case 783: {
                // StockHistoryTrend's HistoryRequest: the code, the first day back, the days
                Security security = request.security(market);
                int days = NumberCodec.readShort(request.data, request.items + 12);
                return security == null ? null : QuoteReports.history(783, security, days <= 0 ? 5 : days);
            }
            case 2306: {
                // HistoryMinuteReport: the volume traded so far
                Security security = request.security(market);
                return security == null ? null
                        : new QuoteReports.Wire().header(2306, request.code).i32(security.wireVolume(security.volume())).toBytes();
            }
            case 1037: {
                Security security = request.security(market);
                return security == null ? null : QuoteReports.rights(1037, request.code, security, market.rights(security));
            }
            case 1040: {
                // ItemListPacket's CodeInfoList: the code, then the date ranges (yyyyMMdd first and
                // last) of the weeks or months that hold an ex-rights day; the day bars of those
                // ranges on an ex-rights day of the security (market/rights), read as DayDataList
                SecurityCode code = new SecurityCode(request.data, request.items + 12);
                Security security = market.find(code.getCode(), code.getCodeType());
                if (security == null) {
                    return null;
                }
                java.util.Set<Long> exDays = new java.util.HashSet<>();
                List<QuoteMarket.Bar> daily = security.dailyBars();
                for (java.util.Map<String, String> event : market.rights(security)) {
                    exDays.add((long) QuoteMarket.dateInt(daily.get(daily.size() - 1 - Integer.parseInt(event.get("days_back"))).day));
                }
                int ranges = NumberCodec.readInt(request.data, request.items + 20);
                List<QuoteMarket.Bar> days = new ArrayList<>();
                for (int i = 0; i < ranges; i++) {
                    int first = NumberCodec.readInt(request.data, request.items + 24 + 8 * i);
                    int last = NumberCodec.readInt(request.data, request.items + 28 + 8 * i);
                    boolean exRights = false;
                    for (long day : exDays) {
                        exRights |= day >= first && day <= last;
                    }
                    for (QuoteMarket.Bar bar : daily) {
                        int day = QuoteMarket.dateInt(bar.day);
                        if (exRights && day >= first && day <= last && !days.contains(bar)) {
                            days.add(bar);
                        }
                    }
                }
                return QuoteReports.bars(1040, security, days);
            }
            case 1035: {
                // RatioReport: the previous close and the day's limits
                Security security = request.security(market);
                return security == null ? null : QuoteReports.limits(1035, security);
            }
            default:
                return null;
        }
    }

    /** The minutes of a K-line period code (KlinePeriod): 192 one, 48 five, 64 fifteen, 80 thirty, 96 sixty, 112 120; 0 for days, weeks (128) and months (144). */
    static int minutesOf(int period) {
        switch (period) {
            case 192:
                return 1;
            case 48:
                return 5;
            case 64:
                return 15;
            case 80:
                return 30;
            case 96:
                return 60;
            case 112:
                return 120;
            default:
                return 0;
        }
    }

    /**
     * A page of a list (DdxQuery2, RecordHeader): the market (the header's type when it is not the
     * request's own, else the code of an empty code), or the codes given, sorted by the column id
     * asked, descending when the flags' low bit is set, from start, count rows, with the fields asked.
     * The block sort (5018, QuoteMacsBlockSortPacket, read as HistoryRequestB) is laid out alike, as
     * are the blocks that hold the stock given (5012, QuoteMacsStockBlockPacket, read as AnsMacsSort)
     * and the underlyings of the option market named (5015, QuoteMacsOptionObjectPacket, read as
     * HistoryRequestB).
     */
    static byte[] list(QuoteMarket market, QuoteRequest request) {
        byte[] data = request.data;
        int at = request.items;
        int start = NumberCodec.readShort(data, at + 2);
        int count = NumberCodec.readShort(data, at + 4);
        int flags = data[at + 6];
        int sortField = NumberCodec.readInt(data, at + 10);
        int entries = NumberCodec.readShort(data, at + 14);
        int offset = at + 16;
        List<Security> rows = new ArrayList<>();
        // the block sort names its market first (ReqMacsSort's marketType)
        int marketType = request.type == 5018 || request.type == 5015 ? NumberCodec.readUnsignedShort(data, at)
                : request.type != 5009 && request.type != 9105 && request.type != 5012 ? request.type : 0;
        for (int i = 0; i < entries; i++, offset += 8) {
            SecurityCode code = new SecurityCode(data, offset);
            if (blank(code)) {
                // a whole market's, when it names one (the block lists send a blank code of type 0)
                marketType = code.getCodeType() != 0 ? code.getCodeType() : marketType;
            } else if ((code.getCodeType() & 0xFF00) == 0xA500) {
                // a block's code: its members (a sector list's row opens them)
                rows.addAll(market.members(code.getCode()));
            } else {
                Security security = market.find(code.getCode(), code.getCodeType());
                if (security != null && request.type == 5012) {
                    rows.addAll(market.blocksOf(security.code));
                } else if (security != null) {
                    rows.add(security);
                }
            }
        }
        int extra = NumberCodec.readShort(data, offset);
        byte[] tags = new byte[extra];
        System.arraycopy(data, offset + 2, tags, 0, extra);
        if (marketType == 0 && entries == 0 && request.code != null) {
            marketType = request.code.getCodeType();
        }
        if (marketType != 0) {
            rows.addAll(request.type == 5015 ? market.underlyings(marketType) : market.market(marketType));
        }
        rows = QuoteMarket.sorted(rows, sortField, (flags & 1) != 0);
        rows = standin.data.Table.page(rows, start, count);
        return QuoteReports.fields(request.type == 5018 ? 5018 : 5009, request.code, rows, tags);
    }

    /** A code with no characters (zeros on the wire): a whole market's. */
    static boolean blank(SecurityCode code) {
        return code.getCode() == null || code.getCode().trim().isEmpty();
    }

    /**
     * A page of the securities of some markets (QuoteMacsSortByMarkerPacket's ReqMacsSortByMarker:
     * fields, sort column, start, count, order, markets), read as DdxQuery2 of 5021.
     */
    static byte[] listByMarkets(QuoteMarket market, QuoteRequest request) {
        byte[] data = request.data;
        int at = request.items;
        int fieldCount = NumberCodec.readShort(data, at);
        byte[] tags = new byte[fieldCount];
        System.arraycopy(data, at + 2, tags, 0, fieldCount);
        at += 2 + fieldCount + 2;
        int column = NumberCodec.readInt(data, at);
        int start = NumberCodec.readShort(data, at + 4);
        int count = NumberCodec.readShort(data, at + 6);
        int order = data[at + 8];
        int markets = NumberCodec.readShort(data, at + 10);
        List<Security> rows = new ArrayList<>();
        for (int i = 0; i < markets; i++) {
            rows.addAll(market.market(NumberCodec.readUnsignedShort(data, at + 20 + 2 * i)));
        }
        rows = QuoteMarket.sorted(rows, QuoteMarket.columnOfSortId(column), (order & 1) != 0);
        return QuoteReports.fields(5021, request.code, standin.data.Table.page(rows, start, count), tags);
    }

    /** One quote request (an AskPacket) as the SDK wrote it, from an offset of a body. */
    static class QuoteRequest {
        final byte[] data;
        final int type;
        final SecurityCode code;
        final int count;
        final int second;
        /** Where the request's items begin. */
        final int items;

        QuoteRequest(byte[] data, int offset) {
            this.data = data;
            type = NumberCodec.readUnsignedShort(data, offset);
            SecurityCode header = new SecurityCode(data, offset + 8);
            code = header.getCodeType() == 0 && blank(header) ? null : header;
            count = NumberCodec.readShort(data, offset + 16);
            second = NumberCodec.readShort(data, offset + 18);
            items = offset + 20;
        }

        /** The security of a one-security request: the header's code, else the first item. */
        Security security(QuoteMarket market) {
            SecurityCode asked = code != null ? code : new SecurityCode(data, items);
            return market.find(asked.getCode(), asked.getCodeType());
        }
    }
}
