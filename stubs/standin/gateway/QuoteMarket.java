/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), quote area: the market that QuoteArea answers from. Each security is a row of stubs/data/market/securities.csv (its code type's name and decimals in code_types.csv), and a new share's subscription code one of ipo/new_shares; its daily bars, today's minute trend, ticks and five-level order book are computed from the row's fields, the same every time, so that every answer and the K-line indicators drawn from them agree. */
package standin.gateway;

import standin.data.StandInData;
import standin.data.Table;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The securities of the stand-in market and the series computed from them. */
public class QuoteMarket {

    /** Daily bars kept before today's. */
    static final int HISTORY_DAYS = 320;

    private final Table securities;

    private final Table codeTypes;

    private final Table blocks;

    private final Table options;

    private final Table futures;

    private final Table newShares;

    private final Table rights;

    public QuoteMarket(StandInData data) {
        securities = data.table("market/securities");
        codeTypes = data.table("market/code_types");
        blocks = data.table("market/blocks");
        options = data.table("market/options");
        futures = data.table("futures/contracts");
        newShares = data.table("ipo/new_shares");
        rights = data.table("market/rights");
    }

    /** The rights and dividends (market/rights) of a security, the earliest first. */
    public List<Map<String, String>> rights(Security security) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (rights) {
            for (Map<String, String> row : rights.rows()) {
                if (row.get("code").equals(security.code) && parseType(row.get("code_type")) == security.codeType) {
                    found.add(row);
                }
            }
        }
        found.sort((a, b) -> Integer.parseInt(b.get("days_back")) - Integer.parseInt(a.get("days_back")));
        return found;
    }

    /** A row of the market under the code it was asked by, with its option contract's terms (market/options) when it is one. */
    private Security security(Map<String, String> row, String code) {
        Security security = new Security(row, code, options.first("code", row.get("code")));
        security.futures = futures.first("contract_code", row.get("code"));
        return security;
    }

    /**
     * The quote codes by which the app names the two exchanges' main indexes (1A0001 the Shanghai
     * composite, 2A01 the Shenzhen component), by the code each is listed under.
     */
    static final Map<String, String> INDEX_QUOTE_CODES = Map.of("000001", "1A0001", "399001", "2A01");

    /** The security of a code and code type, null when the market doesn't hold it. */
    public Security find(String code, int codeType) {
        // a main index asked by its quote code is answered under the code asked
        String listed = code;
        for (Map.Entry<String, String> index : INDEX_QUOTE_CODES.entrySet()) {
            if (index.getValue().equals(code) && (codeType & 0xF0FF) == 0x1000) {
                listed = index.getKey();
            }
        }
        synchronized (securities) {
            for (Map<String, String> row : securities.rows()) {
                if (row.get("code").equals(listed) && parseType(row.get("code_type")) == codeType) {
                    if ((codeType & 0xF0FF) == 0x1000) {
                        // an index counts the shares of its exchange, as a block its members
                        List<Security> shares = market(0x1301);
                        shares.removeIf(share -> (share.codeType & 0xFF00) != (codeType & 0xFF00));
                        return security(counted(row, shares), code);
                    }
                    return security(row, code);
                }
            }
        }
        return subscription(code, codeType);
    }

    /** The A-share code type (0x1101 Shanghai, 0x1201 Shenzhen) under which a new share's subscription code is looked up and quoted. */
    static int subscriptionType(Map<String, String> share) {
        return "1".equals(share.get("exchange_type")) ? 0x1101 : 0x1201;
    }

    /** A new share's subscription code (ipo/new_shares), quoted at its issue price in its units, without an order book as it isn't traded; null for any other code. */
    private Security subscription(String code, int codeType) {
        Map<String, String> share = newShares.first("stock_code", code);
        if (share == null || subscriptionType(share) != codeType) {
            return null;
        }
        Map<String, String> row = new java.util.LinkedHashMap<>();
        row.put("code", code);
        row.put("name", share.get("stock_name"));
        row.put("code_type", String.valueOf(codeType));
        row.put("exchange_type", share.get("exchange_type"));
        row.put("kind", "subscription");
        for (String column : new String[] {"prev_close", "open", "high", "low", "last"}) {
            row.put(column, share.get("last_price"));
        }
        row.put("lot", share.get("buy_unit"));
        return new Security(row, code, null);
    }

    /** The securities a list's market asks for: a code type, a market (0x1000) of all its kinds but indexes, 0x1301 for the A shares of both exchanges, a Hong Kong connect (0x26xx, 0x27xx) for the Hong Kong main-board shares, a block type (0xa5xx) for its blocks. */
    public List<Security> market(int marketType) {
        if ((marketType & 0xFF00) == 0xA500) {
            return blocks(marketType);
        }
        List<Security> found = new ArrayList<>();
        for (Security security : all()) {
            int type = security.codeType;
            boolean match;
            if ((marketType & 0xFF00) == 0x2600 || (marketType & 0xFF00) == 0x2700) {
                // the Hong Kong connects reach the Hong Kong main-board shares
                match = type == 0x2103;
            } else if (marketType == 0x1301) {
                match = (type & 0xF000) == 0x1000 && (security.kind() == 0x01 || security.kind() == 0x06 || security.kind() == 0x0D);
            } else if ((marketType & 0x0FFF) == 0) {
                match = (type & 0xF000) == marketType && security.kind() != 0;
            } else {
                match = type == marketType;
            }
            if (match) {
                found.add(security);
            }
        }
        return found;
    }

    /**
     * The blocks of a block type (market/blocks), each as a security computed from its members'
     * quotes: an index of 1000 yesterday moved by the members' mean change, their volume and
     * amount, how many rise and fall, the member rising most and the one falling most.
     */
    List<Security> blocks(int blockType) {
        List<Security> shares = market(0x1301);
        List<Security> found = new ArrayList<>();
        synchronized (blocks) {
            for (Map<String, String> block : blocks.rows()) {
                if (parseType(block.get("code_type")) != blockType) {
                    continue;
                }
                List<Security> members = members(block, shares);
                double sum = 0;
                long volume = 0;
                double amount = 0;
                Security lead = members.get(0);
                Security lag = members.get(0);
                for (Security member : members) {
                    double rate = member.changeRate();
                    sum += rate;
                    volume += member.volume();
                    amount += member.amount();
                    lead = rate > lead.changeRate() ? member : lead;
                    lag = rate < lag.changeRate() ? member : lag;
                }
                double last = 1000 * (1 + sum / members.size() / 100);
                Map<String, String> row = counted(block, members);
                row.put("kind", "block");
                row.put("prev_close", "1000");
                row.put("open", "1000");
                row.put("last", String.valueOf(last));
                row.put("high", String.valueOf(Math.max(last, 1000)));
                row.put("low", String.valueOf(Math.min(last, 1000)));
                row.put("volume", String.valueOf(volume));
                row.put("amount", String.valueOf(amount));
                row.put("lot", "100");
                row.put("lead", lead.code + "," + lead.codeType);
                row.put("lag", lag.code + "," + lag.codeType);
                row.put("lead_name", lead.name());
                row.put("lag_name", lag.name());
                row.put("lead_rate", String.valueOf(lead.changeRate()));
                row.put("lag_rate", String.valueOf(lag.changeRate()));
                found.add(new Security(row, row.get("code"), null));
            }
        }
        return found;
    }

    /** A copy of a row with the count of the shares, and how many of them rise (up) and fall (down). */
    private static Map<String, String> counted(Map<String, String> row, List<Security> shares) {
        Map<String, String> counted = new java.util.LinkedHashMap<>(row);
        int up = 0;
        int down = 0;
        for (Security share : shares) {
            up += share.changeRate() > 0 ? 1 : 0;
            down += share.changeRate() < 0 ? 1 : 0;
        }
        counted.put("count", String.valueOf(shares.size()));
        counted.put("up", String.valueOf(up));
        counted.put("down", String.valueOf(down));
        return counted;
    }

    /** The A shares of a block's code (market/blocks), none when there is no such block. */
    public List<Security> members(String blockCode) {
        synchronized (blocks) {
            Map<String, String> block = blocks.first("code", blockCode);
            return block == null ? new ArrayList<Security>() : members(block, market(0x1301));
        }
    }

    /** The blocks of every block type (market/blocks) that hold the share of a code. */
    public List<Security> blocksOf(String code) {
        java.util.Set<Integer> types = new java.util.LinkedHashSet<>();
        synchronized (blocks) {
            for (Map<String, String> block : blocks.rows()) {
                types.add(parseType(block.get("code_type")));
            }
        }
        List<Security> found = new ArrayList<>();
        for (int type : types) {
            for (Security block : blocks(type)) {
                if (java.util.Arrays.asList(block.row.get("members").trim().split("\\s+")).contains(code)) {
                    found.add(block);
                }
            }
        }
        return found;
    }

    /** The underlyings of an option market's contracts (market/options), each once, in the contracts' order. */
    public List<Security> underlyings(int optionType) {
        List<Security> found = new ArrayList<>();
        List<Security> all = all();
        for (Security option : market(optionType)) {
            for (Security security : all) {
                if (option.contract != null && security.contract == null && security.code.equals(option.contract.get("underlying"))
                        && found.stream().noneMatch(held -> held.code.equals(security.code))) {
                    found.add(security);
                }
            }
        }
        return found;
    }

    private static List<Security> members(Map<String, String> block, List<Security> shares) {
        List<Security> members = new ArrayList<>();
        for (String code : block.get("members").trim().split("\\s+")) {
            for (Security share : shares) {
                if (share.code.equals(code)) {
                    members.add(share);
                }
            }
        }
        return members;
    }

    /** The option contracts on an underlying (market/options) that expire on a date (yyyyMMdd), all of them for an empty date, in the file's order. */
    public List<Security> options(String underlying, String expiry) {
        List<Security> found = new ArrayList<>();
        // a contract asked (the T-quote opened from a contract) stands for its underlying
        for (Security security : all()) {
            if (security.contract != null && security.code.equals(underlying)) {
                underlying = security.contract.get("underlying");
            }
        }
        for (Security security : all()) {
            if (security.contract != null && security.contract.get("underlying").equals(underlying)
                    && (expiry.isEmpty() || security.contract.get("expire_date").equals(expiry))) {
                found.add(security);
            }
        }
        return found;
    }

    public List<Security> all() {
        List<Security> all = new ArrayList<>();
        synchronized (securities) {
            for (Map<String, String> row : securities.rows()) {
                all.add(security(row, row.get("code")));
            }
        }
        return all;
    }

    /** The code types of the code table, in the file's order. */
    public List<Map<String, String>> codeTypes() {
        return codeTypes.rows();
    }

    static double roundTo(double price, int decimals) {
        double step = Math.pow(10, decimals);
        return Math.round(price * step) / step;
    }

    /** The price scale of a code type, as the code table tells it and the quote reports write prices: ten-thousandths for an option (its four decimals), else thousandths. */
    public static int scale(int codeType) {
        return (codeType & 0xF000) == 0x7000 ? 10000 : QuoteReports.SCALE;
    }

    public static int parseType(String text) {
        return Integer.decode(text.trim());
    }

    /** The trading sessions of a code type in minutes of the day: Hong Kong 9:30-12:00 and 13:00-16:00, else 9:30-11:30 and 13:00-15:00. */
    public static int[][] sessions(int codeType) {
        if ((codeType & 0xF000) == 0x2000) {
            return new int[][] {{570, 720}, {780, 960}};
        }
        return new int[][] {{570, 690}, {780, 900}};
    }

    /** Today's trading day: today, or the last weekday before a weekend. */
    public static LocalDate tradeDay() {
        LocalDate day = LocalDate.now();
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.minusDays(1);
        }
        return day;
    }

    public static int dateInt(LocalDate day) {
        return day.getYear() * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth();
    }

    /** One bar of a security: its day (and minute of the day for a minute bar, else 0), open, high, low, close, volume (shares), amount. */
    public static class Bar {
        public final LocalDate day;
        public final int time;
        public final double open;
        public final double high;
        public final double low;
        public final double close;
        public final long volume;
        public final double amount;

        Bar(LocalDate day, double open, double high, double low, double close, long volume, double amount) {
            this(day, 0, open, high, low, close, volume, amount);
        }

        Bar(LocalDate day, int time, double open, double high, double low, double close, long volume, double amount) {
            this.day = day;
            this.time = time;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.volume = volume;
            this.amount = amount;
        }
    }

    /** One minute of a trend: its minute of the day, price, volume (shares) and amount. */
    public static class Minute {
        public final int time;
        public final double price;
        public final long volume;
        public final double amount;

        Minute(int time, double price, long volume, double amount) {
            this.time = time;
            this.price = price;
            this.volume = volume;
            this.amount = amount;
        }
    }

    /** A security of the market with its quote fields and computed series. */
    public static class Security {

        public final Map<String, String> row;

        public final String code;

        public final int codeType;

        /** An option's contract terms (a row of market/options), null for any other security. */
        public final Map<String, String> contract;

        /** A futures contract's terms (a row of futures/contracts), null for any other security. */
        public Map<String, String> futures;

        Security(Map<String, String> row, String code, Map<String, String> contract) {
            this.row = row;
            this.code = code;
            this.codeType = parseType(row.get("code_type"));
            this.contract = contract;
        }

        public String name() {
            return row.get("name");
        }

        public int kind() {
            return codeType & 0xFF;
        }

        public boolean isIndex() {
            return kind() == 0 && (codeType & 0xF000) == 0x1000;
        }

        /** No order book: an index's, or a subscription code's, which isn't traded. */
        boolean bookless() {
            return isIndex() || "subscription".equals(row.get("kind"));
        }

        public double number(String column) {
            String value = row.get(column);
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        }

        public double prevClose() {
            return number("prev_close");
        }

        public double last() {
            return number("last");
        }

        public long volume() {
            return (long) number("volume");
        }

        public double amount() {
            return number("amount");
        }

        /** A volume as it travels in the 32-bit records: an index's in hands of a hundred shares, else in shares. */
        public long wireVolume(long shares) {
            return isIndex() ? shares / 100 : shares;
        }

        /** An amount as it travels: an index's in hundreds of yuan, else in yuan. */
        public double wireAmount(double amount) {
            return isIndex() ? amount / 100 : amount;
        }

        public int lot() {
            return (int) number("lot");
        }

        /** The price step: a futures contract's own, a thousandth for three-decimal prices, Hong Kong's spread table, else a cent. */
        public double tick() {
            if (futures != null) {
                return Double.parseDouble(futures.get("futu_price_step"));
            }
            if ((codeType & 0xF000) == 0x2000) {
                return last() >= 200 ? 0.2 : last() >= 20 ? 0.05 : 0.01;
            }
            return decimals() == 3 ? 0.001 : 0.01;
        }

        /** The day's price limit either way: a fifth on the growth boards (kind 0x0D: 创业板, 科创板), else a tenth. */
        public double limitRange() {
            return kind() == 0x0D ? 0.2 : 0.1;
        }

        /** The day's limit price (sign 1 the upper, -1 the lower): the previous close and the board's range, rounded to the security's price step as the exchange rounds it. */
        public double limit(int sign) {
            return roundTo(prevClose() * (1 + sign * limitRange()), decimals());
        }

        public int scale() {
            return QuoteMarket.scale(codeType);
        }

        public int decimals() {
            int kind = kind();
            if ((codeType & 0xF000) == 0x2000 || (codeType & 0xF000) == 0x7000 || kind == 0x03 || kind == 0x04 || kind == 0x08 || kind == 0x09 || kind == 0x0B) {
                return 3;
            }
            return 2;
        }

        public double change() {
            return last() - prevClose();
        }

        public double changeRate() {
            return prevClose() == 0 ? 0 : change() * 100 / prevClose();
        }

        /** A number from 0 to 1 that depends only on the code and n, the same in every run. */
        double noise(long n) {
            long x = (row.get("code").hashCode() * 0x9E3779B97F4A7C15L) ^ (n * 0xBF58476D1CE4E5B9L) ^ codeType;
            x ^= x >>> 31;
            x *= 0x94D049BB133111EBL;
            x ^= x >>> 29;
            return (x >>> 11) / (double) (1L << 53);
        }

        double round(double price) {
            return roundTo(price, decimals());
        }

        /** The minute trend of an earlier day, from its bar. */
        public List<Minute> trend(Bar bar, long seed) {
            return trend(bar.open, bar.high, bar.low, bar.close, bar.volume, bar.amount, seed + 1);
        }

        /** The five best bids (index 0 the best) and asks around the last price, prices and volumes in shares. */
        public double[] bidPrices() {
            double[] prices = new double[5];
            for (int i = 0; i < 5; i++) {
                prices[i] = bookless() ? 0 : round(last() - (i + 1) * tick());
            }
            return prices;
        }

        public double[] askPrices() {
            double[] prices = new double[5];
            for (int i = 0; i < 5; i++) {
                prices[i] = bookless() ? 0 : round(last() + i * tick());
            }
            return prices;
        }

        public long[] bidVolumes() {
            return bookVolumes(1);
        }

        public long[] askVolumes() {
            return bookVolumes(2);
        }

        private long[] bookVolumes(int side) {
            long[] volumes = new long[5];
            for (int i = 0; i < 5; i++) {
                volumes[i] = bookless() ? 0 : (long) lot() * (5 + (long) (noise(side * 10 + i) * 200));
            }
            return volumes;
        }

        /** Today's minutes, one per trading minute and the open, from the open through the high and low to the last price, volume and amount split over them. */
        public List<Minute> trend() {
            return trend(number("open"), number("high"), number("low"), last(), volume(), amount(), 0);
        }

        List<Minute> trend(double open, double high, double low, double close, long volume, double amount, long seed) {
            int[][] sessions = sessions(codeType);
            List<Integer> times = new ArrayList<>();
            times.add(sessions[0][0]);
            for (int[] session : sessions) {
                for (int t = session[0] + 1; t <= session[1]; t++) {
                    times.add(t);
                }
            }
            int n = times.size();
            // the high and the low are reached in the order that the day's move implies
            boolean highFirst = close < open;
            int first = n / 4;
            int second = (3 * n) / 5;
            double[] keys = highFirst ? new double[] {open, high, low, close} : new double[] {open, low, high, close};
            int[] at = {0, first, second, n - 1};
            double[] weights = new double[n];
            double weightSum = 0;
            for (int i = 0; i < n; i++) {
                weights[i] = 1 + noise(seed * 1000 + i + 500) + (i < 30 || i > n - 30 ? 1 : 0);
                weightSum += weights[i];
            }
            List<Minute> minutes = new ArrayList<>();
            long volumeLeft = volume;
            double amountLeft = amount;
            for (int i = 0; i < n; i++) {
                int segment = i <= at[1] ? 0 : i <= at[2] ? 1 : 2;
                double from = keys[segment];
                double to = keys[segment + 1];
                double part = (i - at[segment]) / (double) Math.max(1, at[segment + 1] - at[segment]);
                double price = from + (to - from) * part;
                if (i != at[0] && i != at[1] && i != at[2] && i != at[3]) {
                    price += (noise(seed * 1000 + i) - 0.5) * (high - low) * 0.1;
                }
                price = round(Math.max(low, Math.min(high, price)));
                long minuteVolume;
                double minuteAmount;
                if (i == n - 1) {
                    minuteVolume = volumeLeft;
                    minuteAmount = amountLeft;
                } else {
                    minuteVolume = (long) (volume * weights[i] / weightSum);
                    minuteAmount = amount * weights[i] / weightSum;
                }
                volumeLeft -= minuteVolume;
                amountLeft -= minuteAmount;
                minutes.add(new Minute(times.get(i), price, minuteVolume, minuteAmount));
            }
            return minutes;
        }

        /** The daily bars, oldest first, HISTORY_DAYS before today and today's, walking back from the previous close. */
        public List<Bar> dailyBars() {
            List<Bar> bars = new ArrayList<>();
            LocalDate today = tradeDay();
            bars.add(new Bar(today, number("open"), number("high"), number("low"), last(), volume(), amount()));
            double close = prevClose();
            LocalDate day = today;
            for (int i = 1; i <= HISTORY_DAYS; i++) {
                day = day.minusDays(1);
                while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
                    day = day.minusDays(1);
                }
                double move = (noise(i) - 0.5) * 0.05;
                double open = round(close / (1 + move));
                double high = round(Math.max(open, close) * (1 + noise(i + 10000) * 0.015));
                double low = round(Math.min(open, close) * (1 - noise(i + 20000) * 0.015));
                long dayVolume = (long) (volume() * (0.6 + noise(i + 30000) * 0.8)) / Math.max(1, lot()) * Math.max(1, lot());
                bars.add(new Bar(day, open, high, low, round(close), dayVolume, dayVolume * (open + close) / 2));
                close = open * (1 + (noise(i + 40000) - 0.5) * 0.01);
            }
            Collections.reverse(bars);
            return bars;
        }

            /** The bars of a period: the daily bars, grouped by week or month, or minute bars of the given minutes from the trends of the last five days. */
        public List<Bar> bars(int minutes, boolean weekly, boolean monthly) {
            List<Bar> daily = dailyBars();
            if (weekly || monthly) {
                List<Bar> grouped = new ArrayList<>();
                List<Bar> group = new ArrayList<>();
                for (Bar bar : daily) {
                    if (!group.isEmpty()) {
                        Bar previous = group.get(0);
                        boolean same = monthly ? previous.day.getMonthValue() == bar.day.getMonthValue() && previous.day.getYear() == bar.day.getYear()
                                : previous.day.with(DayOfWeek.MONDAY).equals(bar.day.with(DayOfWeek.MONDAY));
                        if (!same) {
                            grouped.add(merge(group));
                            group.clear();
                        }
                    }
                    group.add(bar);
                }
                grouped.add(merge(group));
                return grouped;
            }
            if (minutes <= 0) {
                return daily;
            }
            List<Bar> minuteBars = new ArrayList<>();
            int days = Math.min(daily.size(), 5);
            for (int d = daily.size() - days; d < daily.size(); d++) {
                Bar day = daily.get(d);
                List<Minute> points = d == daily.size() - 1 ? trend() : trend(day, d);
                List<Bar> group = new ArrayList<>();
                // the open's point belongs to the first bar
                for (int i = 0; i < points.size(); i++) {
                    Minute minute = points.get(i);
                    group.add(new Bar(day.day, minute.price, minute.price, minute.price, minute.price, minute.volume, minute.amount));
                    if (i > 0 && i % minutes == 0 || i == points.size() - 1) {
                        Bar merged = merge(group);
                        minuteBars.add(new Bar(day.day, minute.time, merged.open, merged.high, merged.low, merged.close,
                                merged.volume, merged.amount));
                        group.clear();
                    }
                }
            }
            return minuteBars;
        }

        private static Bar merge(List<Bar> group) {
            Bar first = group.get(0);
            Bar last = group.get(group.size() - 1);
            double high = first.high;
            double low = first.low;
            long volume = 0;
            double amount = 0;
            for (Bar bar : group) {
                high = Math.max(high, bar.high);
                low = Math.min(low, bar.low);
                volume += bar.volume;
                amount += bar.amount;
            }
            return new Bar(last.day, first.open, high, low, last.close, volume, amount);
        }

        /** The highest high and lowest low of the daily bars. */
        public double[] historyRange() {
            double high = 0;
            double low = Double.MAX_VALUE;
            for (Bar bar : dailyBars()) {
                high = Math.max(high, bar.high);
                low = Math.min(low, bar.low);
            }
            return new double[] {high, low};
        }

        /**
         * The main force's net buying of the last days (the DDE columns): each day's volume
         * weighted by where the close stands in the day's range, from -1 at the low to 1 at the
         * high; as a percentage of the float shares (DDX), or in yuan (net inflow, today only).
         */
        public double netBuying(int days, boolean inYuan) {
            List<Bar> bars = dailyBars();
            double sum = 0;
            for (int i = Math.max(0, bars.size() - days); i < bars.size(); i++) {
                Bar bar = bars.get(i);
                double weight = bar.high == bar.low ? 0 : ((bar.close - bar.low) - (bar.high - bar.close)) / (bar.high - bar.low);
                sum += weight * (inYuan ? bar.amount : bar.volume);
            }
            double shares = number("float_shares");
            return inYuan ? sum : shares == 0 ? 0 : sum * 100 / shares;
        }

        /**
         * Today's fund flow in yuan (the stock detail's 资金 tab), per level as FundFlow reads them:
         * the main force, then small, middle, large and super orders, each its inflow and outflow.
         * Today's ticks (a minute of the trend each) ranked by amount make the size classes: the
         * largest quarter super, then large, middle, small. The main force (super and large) buys
         * the share of the day's amount that leaves it today's net buying of the DDE columns
         * (netBuying(1, true)) and sells the rest; the small and middle orders take the other side;
         * each side's classes share by their ticks' amounts.
         */
        public double[][] fundFlow() {
            List<Minute> ticks = new ArrayList<>(trend());
            Collections.sort(ticks, new Comparator<Minute>() {
                @Override
                public int compare(Minute a, Minute b) {
                    return Double.compare(a.amount, b.amount);
                }
            });
            double[] classes = new double[4];
            for (int i = 0; i < ticks.size(); i++) {
                classes[i * 4 / ticks.size()] += ticks.get(i).amount;
            }
            double bought = (amount() + netBuying(1, true)) / 2;
            double sold = amount() - bought;
            double[][] flow = new double[5][];
            flow[0] = new double[] {bought, sold};
            for (int c = 0; c < 4; c++) {
                double side = c < 2 ? classes[0] + classes[1] : classes[2] + classes[3];
                double share = side == 0 ? 0 : classes[c] / side;
                flow[c + 1] = c < 2 ? new double[] {sold * share, bought * share} : new double[] {bought * share, sold * share};
            }
            return flow;
        }

        /** The volume of the five days before today. */
        public long fiveDayVolume() {
            List<Bar> bars = dailyBars();
            long sum = 0;
            for (int i = bars.size() - 6; i < bars.size() - 1; i++) {
                sum += bars.get(i).volume;
            }
            return sum;
        }
    }

    /** Securities in the order of a list's sort field (the list's column ids), ascending or descending. */
    public static List<Security> sorted(List<Security> list, final int sortField, boolean descending) {
        List<Security> copy = new ArrayList<>(list);
        if (sortField <= 0) {
            return copy;
        }
        Comparator<Security> order = new Comparator<Security>() {
            @Override
            public int compare(Security a, Security b) {
                return Double.compare(sortValue(a, sortField), sortValue(b, sortField));
            }
        };
        Collections.sort(copy, descending ? Collections.reverseOrder(order) : order);
        return copy;
    }

    /** The list column id of a by-market sort's column (the inverse of the app's CodeMapper). */
    static int columnOfSortId(int column) {
        switch (column) {
            case 9:
                return 10049;
            case 23:
                return 10050;
            case 7:
                return 10053;
            case 8:
                return 10054;
            case 25:
                return 10057;
            case 5:
                return 10059;
            case 28:
                return 10060;
            case 11:
                return 10067;
            case 24:
                return 10070;
            case 10033:
                return 10122;
            default:
                return column;
        }
    }

    /** The value a list's column id sorts on: 10049 last, 10050 change, 10051 volume, 10053 high, 10054 low, 10059 previous close, 10060 volume ratio, 10067 amount, 10070 amplitude, 10122 turnover, 11000-11003 the DDE columns (DDX of one, three and ten days, today's net inflow); any other the change rate. */
    static double sortValue(Security security, int sortField) {
        switch (sortField) {
            case 10049:
                return security.last();
            case 10050:
                return security.change();
            case 10051:
                return security.volume();
            case 10053:
                return security.number("high");
            case 10054:
                return security.number("low");
            case 10059:
                return security.prevClose();
            case 10060:
                long five = security.fiveDayVolume();
                return five == 0 ? 0 : security.volume() * 5.0 / five;
            case 10067:
                return security.amount();
            case 10070:
                return security.prevClose() == 0 ? 0 : (security.number("high") - security.number("low")) / security.prevClose();
            case 10122:
                double shares = security.number("float_shares");
                return shares == 0 ? 0 : security.volume() / shares;
            case 11000:
                return security.netBuying(1, false);
            case 11001:
                return security.netBuying(3, false);
            case 11002:
                return security.netBuying(10, false);
            case 11003:
                return security.netBuying(1, true);
            default:
                return security.changeRate();
        }
    }
}
