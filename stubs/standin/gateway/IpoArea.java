/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: IPO and new shares. */
package standin.gateway;

import static standin.gateway.FundArea.number;

import standin.data.StandInData;
import standin.data.Table;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * New shares from ipo/new_shares (their subscription day counted from today): today's list (107),
 * the client's quotas (28525, clients/ipo_quotas), applications in a batch (1731; subscribe() is
 * also what a single order of a new-share code comes to), the allotment numbers (406, from the
 * trading day after the application), the numbers that won and the shares allotted (414, 355,
 * from the second trading day after it: a number wins when it ends in one of the share's lucky
 * tails; 28032 those of a date range, as 355), paying for or giving up allotted shares (356), the
 * trade date (100: the day that dates the applications) and the trade date some trading days away
 * (110). An application of the data without a date is of its share's day.
 */
public class IpoArea implements GatewayArea {

    /** The first allotment number of every new share. */
    private static final long FIRST_NUMBER = 100000001L;

    /** The columns of the allotment numbers (406) as the query lists show them: {field, title, short title}. */
    private static final String[][] NUMBER_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"stock_code", "证券代码", "代码"}, {"start_number", "起始配号", "起始号"},
            {"occur_amount", "配号数量", "数量"}, {"date", "配号日期", "日期"}, {"stock_account", "股东账号", "账号"},
            {"init_date", "", ""}, {"exchange_type", "", ""},
    };

    /** The columns of the shares won (414). */
    private static final String[][] LUCKY_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"stock_code", "证券代码", "代码"}, {"occur_amount", "中签数量", "数量"},
            {"business_price", "中签价格", "价格"}, {"lucky_balance", "中签金额", "金额"}, {"date", "中签日期", "日期"},
            {"stock_account", "股东账号", ""}, {"init_date", "", ""}, {"exchange_type", "", ""},
    };

    /** The columns of the shares won to pay for (355). */
    private static final String[][] PAY_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"stock_code", "证券代码", "代码"}, {"ipo_lucky_amount", "中签数量", "数量"},
            {"issue_price", "发行价格", "价格"}, {"lucky_balance", "中签金额", "金额"}, {"ipo_accancel_amount", "放弃数量", "放弃"},
            {"init_date", "", ""}, {"exchange_type", "", ""}, {"stock_account", "股东账号", ""}, {"stock_type", "", ""},
            {"business_amount", "", ""}, {"ipo_pacancel_amount", "", ""}, {"occur_balance", "", ""},
    };

    @Override
    public void register(Functions functions, final StandInData data) {
        final Table shares = data.table("ipo/new_shares");
        final Table subscriptions = data.table("clients/ipo_subscriptions");
        for (Map<String, String> sub : subscriptions.rows()) {
            if (sub.get("init_date").isEmpty()) {
                sub.put("init_date", issueDate(shares.first("stock_code", sub.get("stock_code"))));
            }
        }
        functions.on(107, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> share : shares.rows()) {
                    if (FundArea.today().equals(issueDate(share))) {
                        rows.add(listRow(share));
                    }
                }
                return Answer.rows(request, rows);
            }
        });
        functions.on(28525, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.rows(request, data.table("clients/ipo_quotas").where("fund_account", request.fundAccount()));
            }
        });
        functions.on(1731, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // exchange,account,code,direction,price,amount,prop;...
                List<Map<String, String>> rows = new ArrayList<>();
                for (String entry : request.get("batch_entrust_info").split(";")) {
                    String[] parts = entry.split(",");
                    if (parts.length < 6) {
                        continue;
                    }
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("stock_code", parts[2]);
                    Object result = subscribe(data, request.fundAccount(), parts[1], parts[2], parts[5]);
                    if (result instanceof String) {
                        row.put("entrust_no", "-1");
                        row.put("error_result", (String) result);
                    } else {
                        row.put("entrust_no", ((Map<?, ?>) result).get("entrust_no").toString());
                        row.put("entrust_result", "委托成功");
                    }
                    rows.add(row);
                }
                return Answer.rows(request, rows);
            }
        });
        functions.on(406, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> sub : between(subscriptions, request, 1)) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("stock_name", sub.get("stock_name"));
                    row.put("stock_code", sub.get("stock_code"));
                    // the new-share views read the first number as the third column
                    row.put("start_number", sub.get("start_number"));
                    row.put("occur_amount", sub.get("number_count"));
                    row.put("date", tradeDate(sub.get("init_date"), 1));
                    row.put("stock_account", sub.get("stock_account"));
                    row.put("init_date", sub.get("init_date"));
                    row.put("exchange_type", sub.get("exchange_type"));
                    rows.add(row);
                }
                return Answer.list(request, NUMBER_TITLES, rows);
            }
        });
        functions.on(414, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> sub : between(subscriptions, request, 2)) {
                    if (number(sub.get("lucky_amount")).signum() > 0) {
                        Map<String, String> row = new LinkedHashMap<>();
                        row.put("stock_name", sub.get("stock_name"));
                        row.put("stock_code", sub.get("stock_code"));
                        row.put("occur_amount", sub.get("lucky_amount"));
                        row.put("business_price", sub.get("issue_price"));
                        row.put("lucky_balance", luckyRow(sub).get("lucky_balance"));
                        row.put("date", tradeDate(sub.get("init_date"), 2));
                        row.put("stock_account", sub.get("stock_account"));
                        row.put("init_date", sub.get("init_date"));
                        row.put("exchange_type", sub.get("exchange_type"));
                        rows.add(row);
                    }
                }
                return Answer.list(request, LUCKY_TITLES, rows);
            }
        });
        functions.on(355, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> sub : between(subscriptions, request, 2)) {
                    if (number(sub.get("lucky_amount")).signum() > 0) {
                        rows.add(luckyRow(sub));
                    }
                }
                return Answer.list(request, PAY_TITLES, rows);
            }
        });
        functions.on(28032, functions.get(355));
        functions.on(356, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return pay(data, request);
            }
        });
        functions.on(100, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("init_date", FundArea.today());
                return Answer.row(request, row);
            }
        });
        functions.on(110, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                String from = request.get("init_date").isEmpty() ? FundArea.today() : request.get("init_date");
                Map<String, String> row = new LinkedHashMap<>();
                row.put("init_date", from);
                row.put("next_trade_date", tradeDate(from, request.getInt("days", 1)));
                return Answer.row(request, row);
            }
        });
    }

    /**
     * An application for a new share subscribed today: the entrust (a map) or the counter's
     * refusal (a string). It takes the account's quota and gets its allotment numbers and wins,
     * which 406 and 414 give on the following trading days.
     */
    static Object subscribe(StandInData data, String account, String stockAccount, String code, String amountText) {
        Map<String, String> share = data.table("ipo/new_shares").first("stock_code", code);
        if (share == null || !FundArea.today().equals(issueDate(share))) {
            return "该证券今日不能申购";
        }
        BigDecimal amount = number(amountText);
        BigDecimal unit = number(share.get("buy_unit"));
        if (amount == null || amount.signum() <= 0 || amount.remainder(unit).signum() != 0) {
            return "申购数量须为" + share.get("buy_unit") + "股的整数倍";
        }
        if (amount.compareTo(number(share.get("high_amount"))) > 0) {
            return "申购数量超过申购上限" + share.get("high_amount") + "股";
        }
        Table subscriptions = data.table("clients/ipo_subscriptions");
        synchronized (subscriptions) {
            Map<String, String> quota = null;
            for (Map<String, String> row : data.table("clients/ipo_quotas").where("fund_account", account)) {
                quota = share.get("exchange_type").equals(row.get("exchange_type")) ? row : quota;
            }
            if (quota == null || number(quota.get("enable_amount")).compareTo(amount) < 0) {
                return "超过新股申购额度";
            }
            long first = FIRST_NUMBER;
            for (Map<String, String> row : subscriptions.where("stock_code", code)) {
                if (account.equals(row.get("fund_account"))) {
                    return "该新股已申购，不能重复申购";
                }
                first = Math.max(first, Long.parseLong(row.get("start_number")) + Long.parseLong(row.get("number_count")));
            }
            quota.put("enable_amount", number(quota.get("enable_amount")).subtract(amount).toBigInteger().toString());
            int count = amount.divide(unit, 0, RoundingMode.DOWN).intValue();
            int wins = 0;
            // Wins are counted here, at application time, from the share's preset lucky_tails. On
            // the exchanges the winning tails come from a public draw held after the allotment
            // numbers are given, so they are not known on the application day.
            for (long n = first; n < first + count; n++) {
                for (String tail : share.get("lucky_tails").split("\\|")) {
                    if (String.valueOf(n).endsWith(tail)) {
                        wins++;
                    }
                }
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("fund_account", account);
            row.put("entrust_no", FundArea.nextNumber());
            row.put("init_date", FundArea.today());
            row.put("entrust_time", new SimpleDateFormat("HHmmss").format(new java.util.Date()));
            row.put("exchange_type", share.get("exchange_type"));
            row.put("stock_account", stockAccount);
            row.put("stock_code", code);
            row.put("stock_name", share.get("stock_name"));
            row.put("issue_price", share.get("last_price"));
            row.put("entrust_amount", amount.toBigInteger().toString());
            row.put("start_number", String.valueOf(first));
            row.put("number_count", String.valueOf(count));
            row.put("lucky_amount", unit.multiply(BigDecimal.valueOf(wins)).toBigInteger().toString());
            row.put("ipo_accancel_amount", "0");
            row.put("occur_balance", "0.00");
            return subscriptions.add(row);
        }
    }

    /**
     * A single order of a new-share code (302, as the trade area hands it on): the application,
     * answered as an order. Null when the code is not a new share.
     */
    static Answer order(StandInData data, GatewayRequest request) {
        if (data.table("ipo/new_shares").first("stock_code", request.get("stock_code")) == null) {
            return null;
        }
        Object result = subscribe(data, request.fundAccount(), request.get("stock_account"), request.get("stock_code"),
                request.get("entrust_amount"));
        if (result instanceof String) {
            return Answer.error(request, "-104", (String) result);
        }
        return Answer.row(request, TradeArea.entrustNo(((Map<?, ?>) result).get("entrust_no").toString()));
    }

    /** 356: the allotted shares paid for, less those given up (ipo_accancel_amount). */
    private static Answer pay(StandInData data, GatewayRequest request) {
        String account = request.fundAccount();
        Map<String, String> sub = null;
        for (Map<String, String> row : data.table("clients/ipo_subscriptions").where("stock_code", request.get("stock_code"))) {
            sub = account.equals(row.get("fund_account")) ? row : sub;
        }
        if (sub == null || number(sub.get("lucky_amount")).signum() <= 0 || tradeDate(sub.get("init_date"), 2).compareTo(FundArea.today()) > 0) {
            return Answer.error(request, "-101", "没有该新股的中签记录");
        }
        BigDecimal cancel = request.get("ipo_accancel_amount").isEmpty() ? BigDecimal.ZERO : number(request.get("ipo_accancel_amount"));
        BigDecimal lucky = number(sub.get("lucky_amount"));
        if (cancel == null || cancel.signum() < 0 || cancel.compareTo(lucky) > 0) {
            return Answer.error(request, "-102", "放弃数量不能超过中签数量");
        }
        if (number(sub.get("occur_balance")).signum() > 0 || number(sub.get("ipo_accancel_amount")).signum() > 0) {
            return Answer.error(request, "-103", "该新股已缴款");
        }
        BigDecimal balance = lucky.subtract(cancel).multiply(number(sub.get("issue_price"))).setScale(2, RoundingMode.HALF_UP);
        Map<String, String> money = FundArea.money(data, account, "0");
        synchronized (data.table("clients/funds")) {
            if (money == null || number(money.get("enable_balance")).compareTo(balance) < 0) {
                return Answer.error(request, "-59", "可用资金不足");
            }
            FundArea.add(money, "current_balance", balance.negate());
            FundArea.add(money, "enable_balance", balance.negate());
            FundArea.add(money, "fetch_balance", balance.negate());
        }
        sub.put("ipo_accancel_amount", cancel.toBigInteger().toString());
        sub.put("occur_balance", balance.toPlainString());
        Map<String, String> row = luckyRow(sub);
        row.put("error_no", "0");
        row.put("occur_balance", balance.toPlainString());
        return Answer.row(request, row);
    }

    private static Map<String, String> luckyRow(Map<String, String> sub) {
        BigDecimal lucky = number(sub.get("lucky_amount"));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("init_date", sub.get("init_date"));
        row.put("exchange_type", sub.get("exchange_type"));
        row.put("stock_account", sub.get("stock_account"));
        row.put("stock_code", sub.get("stock_code"));
        row.put("stock_name", sub.get("stock_name"));
        row.put("stock_type", "新股");
        row.put("issue_price", sub.get("issue_price"));
        row.put("business_amount", sub.get("entrust_amount"));
        row.put("ipo_lucky_amount", lucky.toBigInteger().toString());
        row.put("lucky_balance", lucky.multiply(number(sub.get("issue_price"))).setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("ipo_accancel_amount", sub.get("ipo_accancel_amount"));
        row.put("ipo_pacancel_amount", "0");
        row.put("occur_balance", sub.get("occur_balance"));
        return row;
    }

    private static Map<String, String> listRow(Map<String, String> share) {
        Map<String, String> row = new LinkedHashMap<>(share);
        row.remove("issue_offset");
        row.remove("lucky_tails");
        row.put("issue_date", issueDate(share));
        row.put("exchange_type_name", "1".equals(share.get("exchange_type")) ? "上海" : "深圳");
        row.put("money_type", "0");
        return row;
    }

    /**
     * The client's applications from start_date (or begin_date) to end_date, a bound not given
     * being open, that are the given trading days old (numbered one day on, drawn two).
     */
    private static List<Map<String, String>> between(Table subscriptions, GatewayRequest request, int days) {
        String from = request.get("start_date").isEmpty() ? request.get("begin_date") : request.get("start_date");
        String to = request.get("end_date");
        List<Map<String, String>> rows = TradeArea.between(subscriptions.where("fund_account", request.fundAccount()), "init_date", from, to);
        rows.removeIf(sub -> tradeDate(sub.get("init_date"), days).compareTo(FundArea.today()) > 0);
        return rows;
    }

    public static String issueDate(Map<String, String> share) {
        // today's share is issued on any day, an earlier or later one on a trading day
        int offset = Integer.parseInt(share.get("issue_offset"));
        return offset == 0 ? FundArea.today() : tradeDate(FundArea.today(), offset);
    }

    /** The trading day some trading days after (or, negative, before) a date; weekends are not trading days. */
    public static String tradeDate(String from, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(format.parse(from));
        } catch (ParseException e) {
            // today
        }
        int step = days < 0 ? -1 : 1;
        while (isWeekend(day)) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        for (int i = 0; i < Math.abs(days); i++) {
            do {
                day.add(Calendar.DAY_OF_MONTH, step);
            } while (isWeekend(day));
        }
        return format.format(day.getTime());
    }

    /**
     * Only Saturdays and Sundays count as closed days in this stub. The exchanges' calendars also
     * close on public holidays, which tradeDate still counts as trading days.
     */
    private static boolean isWeekend(Calendar day) {
        int weekday = day.get(Calendar.DAY_OF_WEEK);
        return weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
    }
}
