/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), quote area: the binary quote reports, laid out as the app's SDK readers read them (com.wellebex.armo.sdk.common.report and the classes under com.wellebex.armo.message, com.wellebex.armo.a) and written with the SDK's own writers of their parts (PacketHeader, SecurityCode, NumberCodec); QuoteArea reads each request with QuoteRequest and answers it with one of these. */
package standin.gateway;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.PacketHeader;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.busi.quote.utils.QuoteFieldUtils;

import standin.gateway.QuoteMarket.Minute;
import standin.gateway.QuoteMarket.Security;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** Writers of the quote reports; prices travel in their code type's scale (the code table's: 1000, an option's 10000). */
public class QuoteReports {

    static final int SCALE = 1000;

    /** A little-endian byte writer, as the SDK's readers decode; prices in the scale of the security whose code it wrote last. */
    static class Wire {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        int scale = SCALE;

        Wire header(int function, SecurityCode code) {
            scale = code == null ? scale : QuoteMarket.scale(code.getCodeType());
            PacketHeader header = new PacketHeader();
            header.setFunctionId(function);
            header.setExtension(code);
            return bytes(header.toByteArray());
        }

        Wire bytes(byte[] bytes) {
            out.write(bytes, 0, bytes.length);
            return this;
        }

        Wire i8(int value) {
            out.write(value);
            return this;
        }

        Wire i16(int value) {
            return bytes(NumberCodec.shortToBytes(value));
        }

        Wire i32(long value) {
            return bytes(NumberCodec.intToBytes((int) value));
        }

        Wire i64(long value) {
            return bytes(NumberCodec.longToBytes(value));
        }

        Wire f32(double value) {
            return i32(Float.floatToIntBits((float) value));
        }

        Wire price(double value) {
            return i32(Math.round(value * scale));
        }

        Wire code(SecurityCode code) {
            scale = QuoteMarket.scale(code.getCodeType());
            return bytes(code.toByteArray());
        }

        /** A fixed-width text field, cut or padded with zeros. */
        Wire text(String text, int width, Charset charset) {
            byte[] field = new byte[width];
            byte[] bytes = text.getBytes(charset);
            System.arraycopy(bytes, 0, field, 0, Math.min(width, bytes.length));
            return bytes(field);
        }

        int size() {
            return out.size();
        }

        byte[] toBytes() {
            return out.toByteArray();
        }
    }

    static SecurityCode codeOf(Security security) {
        return new SecurityCode(security.code, security.codeType);
    }

    // ---------------------------------------------------------------- code table

    /** The code table (5006, CodeTable's StockBlockResponse): per exchange its code types, each with its number of securities, scale, sessions and decimals. */
    public static byte[] codeTable(QuoteMarket market) {
        java.util.LinkedHashMap<Integer, java.util.List<Map<String, String>>> exchanges = new java.util.LinkedHashMap<>();
        for (Map<String, String> row : market.codeTypes()) {
            int type = QuoteMarket.parseType(row.get("code_type"));
            exchanges.computeIfAbsent(type & 0xFF00, k -> new java.util.ArrayList<>()).add(row);
        }
        Wire wire = new Wire().header(5006, null).i16(exchanges.size()).i16(0);
        for (Map.Entry<Integer, java.util.List<Map<String, String>>> exchange : exchanges.entrySet()) {
            List<Map<String, String>> types = exchange.getValue();
            wire.i16(exchange.getKey()).i32(market.market(exchange.getKey() & 0xF000).size());
            wire.text(types.get(0).get("name"), 20, StandardCharsets.UTF_8).i16(0).i16(0).i32(types.size());
            for (Map<String, String> row : types) {
                int type = QuoteMarket.parseType(row.get("code_type"));
                int[][] sessions = QuoteMarket.sessions(type);
                // the type's number of securities (which the lists page by), its price scale
                // (a Hong Kong connect's count has two more, which the lists take off), and its minutes of trading, which the lists' 量比 takes
                boolean connect = (type & 0xFF00) == 0x2600 || (type & 0xFF00) == 0x2700;
                int minutes = 0;
                for (int[] session : sessions) {
                    minutes += session[1] - session[0];
                }
                wire.text(row.get("name"), 20, StandardCharsets.UTF_8).i16(type).i16(market.market(type).size() + (connect ? 2 : 0))
                        .i16(0).i16(QuoteMarket.scale(type)).i16(minutes).i8(0).i8(0).i16(0);
                wire.i16(sessions.length + 1);
                for (int[] session : sessions) {
                    wire.i16(session[0]).i16(session[1]);
                }
                // the type's decimals in the last pair; none valid (-1): the app's own table of decimals by type and code decides
                wire.i16(0).i16(row.get("decimals").isEmpty() ? -1 : Integer.parseInt(row.get("decimals")));
            }
        }
        return wire.toBytes();
    }

    /** The quote initialisation (5101, QuoteSimpleInitPacket's AnsSimpleSecuInit): per exchange of the markets asked, its code types with price unit and sessions. */
    public static byte[] simpleInit(QuoteMarket market, List<Integer> markets) {
        java.util.LinkedHashMap<Integer, java.util.List<Map<String, String>>> exchanges = new java.util.LinkedHashMap<>();
        for (Map<String, String> row : market.codeTypes()) {
            int type = QuoteMarket.parseType(row.get("code_type"));
            if (markets.isEmpty() || markets.contains(type & 0xF000) || markets.contains(type & 0xFF00)) {
                exchanges.computeIfAbsent(type & 0xFF00, k -> new java.util.ArrayList<>()).add(row);
            }
        }
        Wire wire = new Wire().header(5101, null).i16(exchanges.size()).i16(0);
        for (Map.Entry<Integer, java.util.List<Map<String, String>>> exchange : exchanges.entrySet()) {
            int zone = (exchange.getKey() & 0xF000) == 0x2000 ? 800 : 800;
            wire.i16(exchange.getKey()).i32(0).i16(zone).i8(0).i8(0).i16(exchange.getValue().size());
            for (Map<String, String> row : exchange.getValue()) {
                int type = QuoteMarket.parseType(row.get("code_type"));
                int[][] sessions = QuoteMarket.sessions(type);
                int minutes = 0;
                for (int[] session : sessions) {
                    minutes += session[1] - session[0];
                }
                wire.text(row.get("name"), 20, StandardCharsets.UTF_8).i16(type).i16(market.market(type).size()).i16(0)
                        .i16(QuoteMarket.scale(type)).i16(minutes).i8(6).i8(8).i16(0).i16(sessions.length);
                for (int[] session : sessions) {
                    wire.i16(session[0]).i16(session[1]);
                }
            }
        }
        return wire.toBytes();
    }

    // ---------------------------------------------------------------- quote fields (1039) and lists (5009)

    /** Records of quote fields (IndexedTable: DdxQuery2 for 5009, DdxQuery for 5021): the fields asked, then per security its code and values. */
    public static byte[] fields(int function, SecurityCode headerCode, List<Security> securities, byte[] tags) {
        Wire wire = new Wire().header(function, headerCode).i16(securities.size()).i16(0).i16(tags.length).bytes(tags);
        for (Security security : securities) {
            wire.code(codeOf(security));
            for (byte tag : tags) {
                writeField(wire, security, tag);
            }
            wire.i32(0);
        }
        return wire.toBytes();
    }

    /** The quote fields of some securities as 1039 answers them (KeyedRecordList: TradeRecordHistory, QuoteSource; AnsFields): the number of fields asked (a byte), a reserved byte, the fields, then per security its code and values. */
    public static byte[] quoteFields(SecurityCode headerCode, List<Security> securities, byte[] tags) {
        Wire wire = new Wire().header(1039, headerCode).i8(tags.length).i8(0).bytes(tags);
        for (Security security : securities) {
            wire.code(codeOf(security));
            for (byte tag : tags) {
                writeField(wire, security, tag);
            }
        }
        return wire.toBytes();
    }

    /** One field, in the type and width that QuoteFieldUtils reads for its tag. */
    static void writeField(Wire wire, Security security, byte tag) {
        byte[] probe = new byte[16];
        Object kind = QuoteFieldUtils.getTagValue(tag, probe, 0);
        int width = QuoteFieldUtils.getTagValueLength(tag, probe, 0);
        if (kind instanceof String) {
            byte[] text = String.valueOf(fieldValue(security, tag)).getBytes(StandardCharsets.UTF_8);
            wire.i8(text.length).bytes(text);
            return;
        }
        if (tag == 117) {
            writeOption(wire, security);
            return;
        }
        if (kind instanceof SecurityCode) {
            wire.code((SecurityCode) fieldValue(security, tag));
            return;
        }
        Object value = fieldValue(security, tag);
        double number = value instanceof Number ? ((Number) value).doubleValue() : 0;
        if (kind instanceof Float) {
            wire.f32(number);
        } else if (kind instanceof Short) {
            wire.i16((int) number);
        } else if (kind instanceof Byte) {
            wire.i8((int) number);
        } else if (width == 8) {
            wire.i64((long) number);
        } else if (width == 4) {
            wire.i32((long) number);
        }
    }

    /**
     * The option block (field 117, read as OptionInfo and StockInfo2): its length, then an option's
     * exercise, expiry, listing and last trading dates, exercise type and C or P, the underlying's
     * name and code (GBK, each after its length byte), the strike, an empty status, the contract's units,
     * the previous close and the lot; empty (length 0) for any other security.
     */
    static void writeOption(Wire wire, Security s) {
        Map<String, String> contract = s.contract;
        if (contract == null) {
            wire.i16(0);
            return;
        }
        Charset gbk = Charset.forName("GBK");
        byte[] name = contract.get("underlying_name").getBytes(gbk);
        byte[] underlying = contract.get("underlying").getBytes(gbk);
        Wire block = new Wire().i32(Integer.parseInt(contract.get("exercise_date")))
                .i32(Integer.parseInt(contract.get("expire_date"))).i32(Integer.parseInt(contract.get("start_date")))
                .i32(Integer.parseInt(contract.get("expire_date"))).i16(contract.get("exercise_type").charAt(0))
                .i16(contract.get("call_put").charAt(0)).i8(name.length).bytes(name).i8(underlying.length).bytes(underlying)
                .i32(Math.round(Double.parseDouble(contract.get("strike")) * s.scale())).i8(0).i32(Integer.parseInt(contract.get("unit")))
                .i32(Math.round(s.prevClose() * s.scale())).i32(s.lot());
        wire.i16(block.size()).bytes(block.toBytes());
    }

    /** The value of a field tag for a security; prices in its scale (thousandths, an option's ten-thousandths); a block's fields (94, 95, 108-116, 119) from what QuoteMarket.blocks computed. */
    static Object fieldValue(Security s, int tag) {
        double[] bids = s.bidPrices();
        double[] asks = s.askPrices();
        long[] bidVolumes = s.bidVolumes();
        long[] askVolumes = s.askVolumes();
        switch (tag) {
            case 1:
                return s.name();
            case 2:
            case 77:
                return Math.round(s.prevClose() * s.scale());
            case 3:
                // the five days' mean volume in lots (an index's in lots of a hundred hands, a Hong Kong share's in shares), as the 量比 divides today's lots (market 0x2000: shares) by it
                return s.fiveDayVolume() / 5 / ((s.codeType & 0xF000) == 0x2000 ? 1 : s.lot() * (s.isIndex() ? 100 : 1));
            case 4:
            case 82:
                // the limits in its scale, each rounded to the security's price step as the exchange rounds it
                return s.isIndex() ? 0 : Math.round(s.limit(1) * s.scale());
            case 5:
            case 83:
                return s.isIndex() ? 0 : Math.round(s.limit(-1) * s.scale());
            case 6:
                return QuoteMarket.dateInt(QuoteMarket.tradeDay().withDayOfYear(1));
            case 7:
                // the quarters the eps (tag 40) covers, which the 市盈率 scales it by: a full year's
                return 4;
            case 8:
                // share capital in ten thousands, as its readers multiply it (a Hong Kong share's in millions: they take it a hundred times more)
                return s.number("total_shares") / ((s.codeType & 0xF000) == 0x2000 ? 1000000 : 10000);
            case 14:
                return s.number("float_shares") / 10000;
            case 40:
                return s.number("eps");
            case 41:
            case 42:
                return s.number("navps");
            case 46:
                return Math.round(s.number("open") * s.scale());
            case 47:
                return Math.round(s.number("high") * s.scale());
            case 48:
                return Math.round(s.number("low") * s.scale());
            case 49:
            case 79:
                return Math.round(s.last() * s.scale());
            case 50:
                return s.wireVolume(s.volume());
            case 51:
                return s.wireAmount(s.amount());
            case 72:
                return s.lot();
            case 80:
                return Math.round(s.historyRange()[0] * s.scale());
            case 81:
                return Math.round(s.historyRange()[1] * s.scale());
            case 89:
                return Math.round(bids[0] * s.scale());
            case 90:
                return Math.round(asks[0] * s.scale());
            case 93:
                // the minutes traded since the open
                return s.trend().size() - 1;
            case 94:
                return (int) s.number("up");
            case 95:
                return (int) s.number("down");
            case 108:
            case 109: {
                String[] member = String.valueOf(s.row.get(tag == 108 ? "lead" : "lag")).split(",");
                return member.length < 2 ? new SecurityCode("", 0) : new SecurityCode(member[0], Integer.parseInt(member[1]));
            }
            case 110:
                return Math.round(s.number("lead_rate") * 10);
            case 111:
                return Math.round(s.number("lag_rate") * 10);
            case 112:
                return s.changeRate() / 100;
            case 113:
                return s.name();
            case 114:
                return s.code;
            case 115:
                return (int) s.number("count");
            case 116:
                return String.valueOf(s.row.get("lead_name"));
            case 119:
                return String.valueOf(s.row.get("lag_name"));
            // the DDE columns as the lists show the float they read: DDX of one, three and ten days to three
            // decimals, today's net inflow in ten thousand yuan to two (a float of yuan reads with an exponent)
            case 102:
                return QuoteMarket.roundTo(s.netBuying(1, false), 3);
            case 103:
                return QuoteMarket.roundTo(s.netBuying(3, false), 3);
            case 104:
                return QuoteMarket.roundTo(s.netBuying(10, false), 3);
            case 105:
                return QuoteMarket.roundTo(s.netBuying(1, true) / 10000, 2);
            case 120:
            case 121:
                return (s.codeType & 0xF000) == 0x2000 ? "HKD" : "CNY";
            case -17:
                return s.code;
            case -18:
                return "";
            default:
                if (tag >= 52 && tag <= 71) {
                    int level = (tag - 52) % 10 / 2;
                    boolean bid = tag < 62;
                    boolean volume = tag % 2 == 1;
                    if (volume) {
                        // in lots, as the lists and the T-quote show them and the pushes give them
                        return (bid ? bidVolumes[level] : askVolumes[level]) / s.lot();
                    }
                    return Math.round((bid ? bids[level] : asks[level]) * s.scale());
                }
                return 0;
        }
    }

    // ---------------------------------------------------------------- realtime data, trend

    /** The 24-byte statistics block before a realtime record (StockOtherData): minutes since the open, status, current, outer and inner volume, hand, interest. */
    static void writeStats(Wire wire, Security s) {
        List<Minute> trend = s.trend();
        Minute last = trend.get(trend.size() - 1);
        wire.i16(trend.size() - 1).i16(0).i32(s.wireVolume(last.volume)).i32(s.wireVolume(s.volume() / 2))
                .i32(s.wireVolume(s.volume() - s.volume() / 2)).i32(s.lot()).i32(0);
    }

    /** The realtime record of the security's layout: an index's (80 bytes), a Hong Kong share's (88), an option's (132), a futures contract's (96) or a share's (112). */
    static void writeRealtime(Wire wire, Security s) {
        double[] bids = s.bidPrices();
        double[] asks = s.askPrices();
        long[] bidVolumes = s.bidVolumes();
        long[] askVolumes = s.askVolumes();
        if (s.futures != null) {
            writeFutures(wire, s, bids[0], bidVolumes[0], asks[0], askVolumes[0]);
            return;
        }
        wire.price(s.number("open")).price(s.number("high")).price(s.number("low")).price(s.last())
                .i32(s.wireVolume(s.volume())).f32(s.wireAmount(s.amount()));
        if (s.isIndex()) {
            writeIndex(wire, s);
        } else if ((s.codeType & 0xF000) == 0x2000) {
            int tick = (int) Math.round(s.tick() * SCALE);
            wire.price(bids[0]).i32(tick).price(asks[0]).i32(tick);
            for (long volume : bidVolumes) {
                wire.i32(volume);
            }
            for (long volume : askVolumes) {
                wire.i32(volume);
            }
            wire.i32(s.lot()).i32(0);
        } else if ((s.codeType & 0xF000) == 0x7000) {
            // as OptionRealTimeData reads it: volume and amount as floats, the previous settlement
            // (the previous close), auction volume and open interest (none), five levels a side
            // (price, then volume as a float), four phase bytes, the contract's units
            wire.f32(s.wireVolume(s.volume())).f32(s.wireAmount(s.amount())).price(s.prevClose()).f32(0).f32(0);
            for (int i = 0; i < 5; i++) {
                wire.price(bids[i]).f32(bidVolumes[i]);
            }
            for (int i = 0; i < 5; i++) {
                wire.price(asks[i]).f32(askVolumes[i]);
            }
            wire.i32(0).i32(s.lot());
        } else {
            for (int i = 0; i < 5; i++) {
                wire.price(bids[i]).i32(bidVolumes[i]);
            }
            for (int i = 0; i < 5; i++) {
                wire.price(asks[i]).i32(askVolumes[i]);
            }
            wire.i32(s.lot()).i32(0);
        }
    }

    /** An index record's fields after its volume and amount (HSIndexRealTimeData): the rising and falling shares of its exchange and their count (QuoteMarket.find), twice, and its lot. */
    static void writeIndex(Wire wire, Security s) {
        int count = (int) s.number("count");
        wire.i16((int) s.number("up")).i16((int) s.number("down")).i32(count).i32(0).i32(0).i16(0).i16(0).i16(0).i16(0);
        for (int i = 0; i < 5; i++) {
            wire.i16(0);
        }
        wire.i16(count).i32(0).i32(0).i32(0).i32(0).i32(s.lot());
    }

    /**
     * A futures contract's record as HSQHRealTimeData reads it (futures/contracts): open, high, low,
     * last, the volume in lots, the open interest, the first level a side, the previous settlement
     * (the previous close), today's (the average price so far, to the step), no close yet, the
     * history's range, the limits (ten per cent of the previous settlement, to the step), the lot,
     * yesterday's open interest, no opening or closing counts, and the previous close.
     */
    static void writeFutures(Wire wire, Security s, double bid, long bidVolume, double ask, long askVolume) {
        double step = s.tick();
        double settlement = Math.round(s.amount() / s.volume() / Double.parseDouble(s.futures.get("multiple")) / step) * step;
        double[] range = s.historyRange();
        wire.price(s.number("open")).price(s.number("high")).price(s.number("low")).price(s.last()).i32(s.volume())
                .i32(Long.parseLong(s.futures.get("open_interest"))).price(bid).i32(bidVolume).price(ask).i32(askVolume)
                .price(s.prevClose()).price(settlement).i32(0).price(range[0]).price(range[1])
                .price(Math.round(s.prevClose() * 1.1 / step) * step).price(Math.round(s.prevClose() * 0.9 / step) * step)
                .i32(s.lot()).i32(Long.parseLong(s.futures.get("prev_open_interest"))).i32(0).i32(0).i32(0).i32(0)
                .price(s.prevClose());
    }

    /** The snapshot form of the realtime record (RealtimeDataCompact's query reply): sequence and version, the record (an index's padded to 112 bytes), then its block (Hong Kong: order counts; an option's or a futures contract's record alone). */
    static void writeSnapshot(Wire wire, Security s) {
        if ((s.codeType & 0xF000) == 0x7000 || s.futures != null) {
            writeRealtime(wire, s);
            return;
        }
        if ((s.codeType & 0xF000) == 0x2000) {
            writeRealtime(wire, s);
            for (int i = 0; i < 10; i++) {
                wire.i32(1 + (long) (s.noise(100 + i) * 50));
            }
            return;
        }
        wire.i16(0).i16(0);
        int start = wire.size();
        writeRealtime(wire, s);
        while (wire.size() - start < 112) {
            wire.i8(0);
        }
        List<Minute> trend = s.trend();
        wire.i32(0).i32(trend.get(trend.size() - 1).time).f32(0).i32(0).i32(0);
    }

    /**
     * A Shanghai or Shenzhen security's realtime data as RealtimeData (4623, which the detail asks for an index) reads it:
     * in protocol 64's extended form, which it sets for this answer alone (the code table's protocol is 32). Its query
     * reply: sequence and version, the code, the statistics with 8-byte volumes (36 bytes), then sequence and version,
     * the record with 8-byte volume and amount (the amount in yuan, an index's too: MarketSnapshot raises only the
     * shorter index record's; an index's padded to 160 bytes, as SnapshotRealTimeData skips it; a share's with its
     * five levels a side, as ExtendedQuoteReply reads it) and its block.
     */
    static void writeExtended(Wire wire, Security s) {
        List<Minute> trend = s.trend();
        Minute last = trend.get(trend.size() - 1);
        wire.i16(0).i16(0).code(codeOf(s));
        wire.i16(trend.size() - 1).i16(0).i64(s.wireVolume(last.volume)).i64(s.wireVolume(s.volume() / 2))
                .i64(s.wireVolume(s.volume() - s.volume() / 2)).i32(s.lot()).i32(0);
        wire.i16(0).i16(0);
        int start = wire.size();
        wire.price(s.number("open")).price(s.number("high")).price(s.number("low")).price(s.last())
                .i64(s.wireVolume(s.volume())).i64(Math.round(s.amount()));
        if (s.isIndex()) {
            writeIndex(wire, s);
        } else {
            double[] bids = s.bidPrices();
            double[] asks = s.askPrices();
            long[] bidVolumes = s.bidVolumes();
            long[] askVolumes = s.askVolumes();
            for (int i = 0; i < 5; i++) {
                wire.price(bids[i]).i64(bidVolumes[i]);
            }
            for (int i = 0; i < 5; i++) {
                wire.price(asks[i]).i64(askVolumes[i]);
            }
            wire.i32(s.lot()).i32(0);
        }
        while (wire.size() - start < 160) {
            wire.i8(0);
        }
        wire.i32(0).i32(last.time).f32(0).i32(0).i32(0);
    }

    /** Realtime data of securities (MarketSnapshot 513: RealTimeBatch; RealtimeDataCompact 527: its query reply; RealtimeData 4623: writeExtended). */
    public static byte[] realtime(int function, List<Security> securities, boolean snapshot) {
        Wire wire = new Wire().header(function, securities.isEmpty() ? null : codeOf(securities.get(0)))
                .i16(securities.size()).i16(0);
        for (Security s : securities) {
            if (function == 4623) {
                writeExtended(wire, s);
                continue;
            }
            if (snapshot) {
                wire.i16(0).i16(0);
            }
            wire.code(codeOf(s));
            writeStats(wire, s);
            if (snapshot) {
                writeSnapshot(wire, s);
            } else {
                writeRealtime(wire, s);
            }
        }
        return wire.toBytes();
    }

    /** A push of the realtime data of subscribed securities (101): on the older stack as a realtime report (QuoteRtdAutoPacket), on the newer as MainPushData reads it (its type, the record count at 4, the records from 6). */
    public static byte[] push(List<Security> securities, boolean older) {
        if (older) {
            return realtime(101, securities, false);
        }
        Wire wire = new Wire().i16(101).i16(0).i16(securities.size());
        for (Security s : securities) {
            wire.code(codeOf(s));
            writeStats(wire, s);
            writeRealtime(wire, s);
        }
        return wire.toBytes();
    }

    /**
     * A push of the fund flow of subscribed securities (105, FundFlow's DepthSnapshot): the count and
     * a sequence, then per security its code, eight fields the app doesn't read (0) and its five
     * levels of Security.fundFlow, each 64 bytes: the inflow as the fourth float, the outflow as the
     * sixth, the net as the eighth, the rest 0.
     */
    public static byte[] fundFlow(List<Security> securities) {
        Wire wire = new Wire().header(105, securities.isEmpty() ? null : codeOf(securities.get(0)))
                .i16(securities.size()).i16(0);
        for (Security s : securities) {
            wire.code(codeOf(s)).i32(0).i32(0).i32(0).i32(0).i16(0).f32(0).i32(0).i32(0);
            for (double[] level : s.fundFlow()) {
                wire.f32(0).f32(0).f32(0).f32(level[0]).f32(0).f32(level[1]).f32(0).f32(level[0] - level[1]);
                for (int i = 0; i < 8; i++) {
                    wire.i32(0);
                }
            }
        }
        return wire.toBytes();
    }

    /** Today's minute trend (TrendReport's TimeSharingData): statistics, the realtime record, then per minute its price and the volume so far. */
    public static byte[] trend(int function, Security s) {
        List<Minute> minutes = s.trend();
        Wire wire = new Wire().header(function, codeOf(s)).i16(minutes.size()).i16(0);
        writeStats(wire, s);
        writeRealtime(wire, s);
        long total = 0;
        for (Minute minute : minutes) {
            total += minute.volume;
            wire.price(minute.price).i32(s.wireVolume(total));
        }
        return wire.toBytes();
    }

    /** K-line bars (IndicatorSeries, DayDataList): per bar its date (yyyyMMdd, or for minute bars the years after 1990 and MMddHHmm), open, high, low, close, amount in thousands, volume, count. */
    public static byte[] bars(int function, Security s, List<QuoteMarket.Bar> bars) {
        Wire wire = new Wire().header(function, codeOf(s)).i32(bars.size());
        for (QuoteMarket.Bar bar : bars) {
            long date = QuoteMarket.dateInt(bar.day);
            if (bar.time > 0) {
                date = (bar.day.getYear() - 1990) * 100000000L + (date % 10000) * 10000 + bar.time / 60 * 100 + bar.time % 60;
            }
            wire.i32(date).price(bar.open).price(bar.high).price(bar.low).price(bar.close)
                    .i32(Math.round(s.wireAmount(bar.amount) / 1000)).i32(s.wireVolume(bar.volume)).i32(0);
        }
        return wire.toBytes();
    }

    /** The previous close and the day's limits, the board's range either way (RatioReport's RecordListData: per record the code, then the previous close, the upper limit twice and the lower limit). */
    public static byte[] limits(int function, Security s) {
        double up = s.limit(1);
        double down = s.limit(-1);
        return new Wire().header(function, codeOf(s)).i16(1).i8(0).i8(16)
                .code(codeOf(s)).price(s.prevClose()).price(up).price(up).price(down).toBytes();
    }

    /**
     * The rights and dividends of a security (SimpleRightsReport's ElementTable): its record when it
     * has any, one Sample each: the ex-rights day (seconds, at its start in China), the bonus shares
     * per share, no allotment (ratio and price 0), the cash dividend per share.
     */
    public static byte[] rights(int function, SecurityCode code, Security s, List<Map<String, String>> events) {
        Wire wire = new Wire().header(function, code).i16(events.isEmpty() ? 0 : 1).i8(0).i16(0);
        if (!events.isEmpty()) {
            List<QuoteMarket.Bar> days = s.dailyBars();
            wire.code(codeOf(s)).i16(events.size()).i16(0);
            for (Map<String, String> event : events) {
                java.time.LocalDate day = days.get(days.size() - 1 - Integer.parseInt(event.get("days_back"))).day;
                wire.i32(day.atStartOfDay(java.time.ZoneId.of("Asia/Shanghai")).toEpochSecond())
                        .f32(Double.parseDouble(event.get("bonus"))).f32(0).f32(0).f32(Double.parseDouble(event.get("cash")));
            }
        }
        return wire.toBytes();
    }

    /** One tick (OrderEntry, 24 bytes): the minute's index from the open, price, volume so far, then the bid and ask it met (a price above the bid was bought). */
    static void writeTick(Wire wire, Security s, int index, Minute minute, double previous, long total) {
        double bid = minute.price > previous ? QuoteMarket.roundTo(minute.price - s.tick(), s.decimals()) : minute.price;
        wire.i16(index).i8(0).i8(0).price(minute.price).i32(s.wireVolume(total)).price(minute.price).price(bid)
                .price(QuoteMarket.roundTo(bid + s.tick(), s.decimals()));
    }

    /** Ticks, one a minute of today's trend, from index first, count of them: TradeDetailReport3's EntryListResponse (the latest ones) or TradeDetailReport2's TimedRecordList. */
    public static byte[] ticks(int function, Security s, int first, int count, boolean timed) {
        List<Minute> minutes = s.trend();
        first = Math.max(0, Math.min(first, minutes.size()));
        int last = Math.min(minutes.size(), first + Math.max(0, count));
        Wire wire = new Wire().header(function, codeOf(s));
        if (timed) {
            wire.i32(minutes.get(minutes.size() - 1).time).i32(last - first);
        } else {
            wire.i16(last - first).i16(0);
        }
        long total = 0;
        for (int i = 0; i < first; i++) {
            total += minutes.get(i).volume;
        }
        for (int i = first; i < last; i++) {
            total += minutes.get(i).volume;
            writeTick(wire, s, i, minutes.get(i), i == 0 ? s.prevClose() : minutes.get(i - 1).price, total);
        }
        return wire.toBytes();
    }

    /** The minute trends of the last days, oldest first (StockHistoryTrend's HistoryPacket): per day its date, previous close and minutes with price, amount and volume so far. */
    public static byte[] history(int function, Security s, int days) {
        List<QuoteMarket.Bar> bars = s.dailyBars();
        int first = Math.max(1, bars.size() - days);
        Wire wire = new Wire().header(function, codeOf(s)).i16(bars.size() - first).i16(0);
        for (int d = first; d < bars.size(); d++) {
            QuoteMarket.Bar bar = bars.get(d);
            List<Minute> minutes = d == bars.size() - 1 ? s.trend() : s.trend(bar, d);
            wire.i32(QuoteMarket.dateInt(bar.day)).price(bars.get(d - 1).close).i32(0).i16(minutes.size()).i16(0);
            long volume = 0;
            double amount = 0;
            for (Minute minute : minutes) {
                volume += minute.volume;
                amount += minute.amount;
                wire.price(minute.price).i64(Math.round(s.wireAmount(amount))).i64(s.wireVolume(volume)).i64(0).i64(0);
            }
        }
        return wire.toBytes();
    }

    /**
     * One day's minute trend (TimeShareHistory's TimeShareMessage): the day (0 when the market has
     * no bar of it), the previous close, the realtime record and a reserved int, then per minute its
     * price, the volume so far, the open interest (none) and eight reserved bytes; the day's minutes
     * as history() computes them from its bar.
     */
    public static byte[] historyDay(int function, Security s, int date) {
        List<QuoteMarket.Bar> bars = s.dailyBars();
        int d = bars.size() - 1;
        while (d >= 0 && QuoteMarket.dateInt(bars.get(d).day) != date) {
            d--;
        }
        Wire wire = new Wire().header(function, codeOf(s)).i32(d < 0 ? 0 : date).price(d > 0 ? bars.get(d - 1).close : s.prevClose());
        writeRealtime(wire, s);
        wire.i32(0);
        if (d >= 0) {
            long volume = 0;
            for (Minute minute : d == bars.size() - 1 ? s.trend() : s.trend(bars.get(d), d)) {
                volume += minute.volume;
                wire.price(minute.price).i32(s.wireVolume(volume)).f32(0).i64(0);
            }
        }
        return wire.toBytes();
    }

    /** A combined answer (36862, CompAnsData): the count, each part's length, the parts. */
    public static byte[] combined(List<byte[]> parts) {
        Wire wire = new Wire().header(36862, null).i16(parts.size());
        for (byte[] part : parts) {
            wire.i16(part.length);
        }
        for (byte[] part : parts) {
            wire.bytes(part);
        }
        return wire.toBytes();
    }
}
