/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: Hong Kong connect, NEEQ, options, voting, block trades. */
package standin.gateway;

import static standin.gateway.FundArea.add;
import static standin.gateway.FundArea.number;

import standin.data.StandInData;
import standin.data.Table;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hong Kong connect: the exchange's price steps (7761), the reference rates (7760) and today's
 * quota (392) from products/hk_rates, the shares a price buys (7763) and a holding sells (7762), orders in board lots
 * (7764: a buy freezes its yuan at the reference buy rate, a sell needs the shares; one that meets the market
 * is filled at once at the last price, its yuan at the reference rate of its side) kept in
 * clients/hk_entrusts, listed (7768) and withdrawn (7765), the connect holdings (7766, from
 * clients/holdings), the connect's money (7767) and its quote of a stock (554). NEEQ: orders of a special kind (332:
 * intention, fixed price or confirmed; a buy freezes its money, a sell needs the shares) kept in
 * clients/neeq_entrusts, listed (333) and withdrawn (334), and the quotes other parties left
 * (393). Block trades: orders of the same kinds in A shares (7714, clients/block_entrusts), listed
 * (7724) and withdrawn (7715), the money (7712) and the shares that may be sold (7713).
 * Convertible bonds converted or put back (302, through TradeArea: conversion). Options and
 * online voting: see registerOptions and registerVoting.
 */
public class OtherMarketsArea implements GatewayArea {

    private static final String HK_CONNECT = "G";

    private static final String NEEQ = "9";

    /** The Hong Kong exchange's price steps: from, below, step. */
    private static final String[][] SPREADS = {
            {"0.01", "0.25", "0.001"}, {"0.25", "0.50", "0.005"}, {"0.50", "10.00", "0.010"},
            {"10.00", "20.00", "0.020"}, {"20.00", "100.00", "0.050"}, {"100.00", "200.00", "0.100"},
            {"200.00", "500.00", "0.200"}, {"500.00", "1000.00", "0.500"}, {"1000.00", "2000.00", "1.000"},
            {"2000.00", "5000.00", "2.000"}, {"5000.00", "9995.00", "5.000"},
    };

    @Override
    public void register(Functions functions, final StandInData data) {
        final Table rates = data.table("products/hk_rates");
        functions.on(7761, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (String[] spread : SPREADS) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("spread_type", "2");
                    row.put("begin_price", spread[0]);
                    row.put("end_price", spread[1]);
                    row.put("step_price", spread[2]);
                    rows.add(row);
                }
                return Answer.rows(request, rows);
            }
        });
        functions.on(7760, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.list(request, RATE_TITLES, rates.rows());
            }
        });
        functions.on(392, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.list(request, QUOTA_TITLES, rates.rows());
            }
        });
        functions.on(7763, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> stock = data.table("products/hk_connect").first("stock_code", request.get("stock_code"));
                BigDecimal price = number(request.get("entrust_price"));
                if (stock == null) {
                    return Answer.error(request, "-111", "该证券不是港股通标的");
                }
                Map<String, String> money = FundArea.money(data, request.fundAccount(), "0");
                BigDecimal enable = BigDecimal.ZERO;
                if (money != null && price != null && price.signum() > 0) {
                    BigDecimal lotCost = price.multiply(number(stock.get("lot_size"))).multiply(number(rates.rows().get(0).get("buy_rate")));
                    enable = number(money.get("enable_balance")).divide(lotCost, 0, RoundingMode.DOWN).multiply(number(stock.get("lot_size")));
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("stock_code", stock.get("stock_code"));
                row.put("enable_amount", enable.toPlainString());
                row.put("amount_per_hand", stock.get("lot_size"));
                return Answer.row(request, row);
            }
        });
        functions.on(7762, request -> {
            Map<String, String> stock = data.table("products/hk_connect").first("stock_code", request.get("stock_code"));
            if (stock == null) {
                return Answer.error(request, "-111", "该证券不是港股通标的");
            }
            Map<String, String> held = shares(data, request.fundAccount(), stock.get("stock_code"));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("stock_code", stock.get("stock_code"));
            row.put("enable_amount", held == null ? "0" : held.get("enable_amount"));
            row.put("amount_per_hand", stock.get("lot_size"));
            return Answer.row(request, row);
        });
        functions.on(7764, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return order(data, request);
            }
        });
        functions.on(332, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return specialOrder(data, request, false);
            }
        });
        functions.on(7714, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return specialOrder(data, request, true);
            }
        });
        functions.on(7712, request -> money(data, request));
        functions.on(7713, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> held = shares(data, request.fundAccount(), request.get("stock_code"));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("enable_amount", held == null ? "0" : held.get("enable_amount"));
                return Answer.row(request, row);
            }
        });
        functions.on(393, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> order : data.table("clients/neeq_entrusts").rows()) {
                    if (!order.get("fund_account").equals(request.fundAccount())
                            && (request.get("stock_code").isEmpty() || request.get("stock_code").equals(order.get("stock_code")))) {
                        rows.add(order);
                    }
                }
                return Answer.list(request, NEEQ_QUOTE_TITLES, rows);
            }
        });
        functions.on(7766, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                // the connect asked (G 沪港通, S 深港通) holds what its shareholder account of the client holds
                String holder = "";
                for (Map<String, String> account : data.table("clients/stock_accounts").where("fund_account", request.fundAccount())) {
                    holder = account.get("exchange_type").equals(request.get("exchange_type")) ? account.get("stock_account") : holder;
                }
                for (Map<String, String> held : TradeArea.with(data).holdings(request.fundAccount(), "")) {
                    if (HK_CONNECT.equals(held.get("exchange_type"))
                            && (request.get("exchange_type").isEmpty() || holder.equals(held.get("stock_account")))) {
                        rows.add(held);
                    }
                }
                return Answer.list(request, TradeArea.HOLDING_TITLES, rows);
            }
        });
        functions.on(7767, request -> connectMoney(data, request));
        final QuoteMarket market = new QuoteMarket(data);
        functions.on(HK_QUOTE, request -> {
            QuoteMarket.Security stock = new QuoteArea.QuoteRequest(request.body(), 0).security(market);
            return stock == null ? Answer.error(request, "-1", "行情数据不存在") : Answer.bytes(request, connectQuote(stock));
        });
        // today's orders, only those that may be withdrawn when asked so (query kind or action 1),
        // and their withdrawal: the connect's (7768, 7765), NEEQ's (333, 334) and the block trades' (7724, 7715)
        functions.on(7768, request -> Answer.list(request, TradeArea.ORDER_TITLES,
                entrusts(data, "clients/hk_entrusts", request, "1".equals(request.get("query_kind")))));
        functions.on(7765, request -> withdraw(data, request, "clients/hk_entrusts"));
        functions.on(333, request -> Answer.list(request, TradeArea.ORDER_TITLES,
                entrusts(data, "clients/neeq_entrusts", request, "1".equals(request.get("action_in")))));
        functions.on(334, request -> withdraw(data, request, "clients/neeq_entrusts"));
        functions.on(7724, request -> Answer.list(request, TradeArea.ORDER_TITLES,
                entrusts(data, "clients/block_entrusts", request, "1".equals(request.get("query_kind")))));
        functions.on(7715, request -> withdraw(data, request, "clients/block_entrusts"));
        registerOptions(functions, data);
        registerVoting(functions, data);
    }

    /** The connect's quote of a Hong Kong stock (QuoteResponse2), asked and answered under code type 8451. */
    private static final int HK_QUOTE = 554;

    /**
     * 554: the stock's quote as QuoteResponse2 reads it: one item of status, sequence and code, the
     * day's other data (36 bytes), then the detail (313 bytes: prices, money and shares, ten bids
     * and ten asks of which the market's five, their count, the totals and the name).
     */
    private static byte[] connectQuote(QuoteMarket.Security stock) {
        QuoteReports.Wire wire = new QuoteReports.Wire().header(HK_QUOTE, QuoteReports.codeOf(stock)).i16(1).i16(0);
        long amount = Math.round(stock.amount());
        wire.i16(0).i16(0).code(QuoteReports.codeOf(stock));
        wire.i16(0).i16(0).i64(stock.volume()).i64(amount).i64(Math.round(stock.prevClose() * QuoteReports.SCALE)).i32(0).i32(0);
        wire.price(stock.prevClose()).price(stock.number("open")).price(stock.number("high")).price(stock.number("low"))
                .i64(amount).i64(stock.volume());
        long[] totals = new long[2];
        double[][] prices = {stock.bidPrices(), stock.askPrices()};
        long[][] volumes = {stock.bidVolumes(), stock.askVolumes()};
        for (int side = 0; side < 2; side++) {
            for (int i = 0; i < 10; i++) {
                wire.price(i < 5 ? prices[side][i] : 0).i64(i < 5 ? volumes[side][i] : 0);
                totals[side] += i < 5 ? volumes[side][i] : 0;
            }
        }
        return wire.i32(5).i32(0).i8(0).i32(totals[1]).i32(totals[0])
                .text(stock.name(), 24, java.nio.charset.Charset.forName("GBK")).toBytes();
    }

    /** The columns of the connect's reference rates (7760) and of its quota (392), titled as 汇率查询 and 额度查询 show them. */
    private static final String[][] RATE_TITLES = {
            {"buy_rate", "买入参考汇率", "买入汇率"}, {"sell_rate", "卖出参考汇率", "卖出汇率"}, {"money_type", "", ""},
    };

    private static final String[][] QUOTA_TITLES = {
            {"init_quota", "每日初始额度", "初始额度"}, {"remain_quota", "日中剩余额度", "剩余额度"}, {"money_type", "", ""},
    };

    /** The columns of the quotes other parties left (393), titled as the NEEQ quote lists (1-21-30-4, -8) show them. */
    private static final String[][] NEEQ_QUOTE_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"stock_code", "证券代码", "代码"}, {"bs_name", "买卖方向", "方向"},
            {"entrust_price", "申报价格", "价格"}, {"entrust_amount", "申报数量", "数量"}, {"confer_no", "约定号", ""},
            {"entrust_date", "申报日期", ""}, {"entrust_time", "申报时间", ""}, {"exchange_type", "", ""},
            {"entrust_bs", "", ""}, {"entrust_prop", "", ""},
    };

    /** The columns of the connect's money (7767). */
    private static final String[][] CONNECT_MONEY_TITLES = {
            {"current_balance", "资金余额", "余额"}, {"enable_balance", "可用资金", "可用"}, {"enable_balance_g", "港股通可用", "港股通可用"},
            {"entrust_frozen_balance", "委托冻结", "冻结"}, {"fetch_balance", "可取资金", "可取"}, {"market_value", "港股通市值", "市值"},
            {"asset_balance", "总资产", ""}, {"money_type", "", ""},
    };

    /**
     * 7767: the connect's money, in yuan: the account's yuan, what its open connect orders froze,
     * and its connect holdings' value at the reference sell rate.
     */
    private static Answer connectMoney(StandInData data, GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        synchronized (data.table("clients/funds")) {
            Map<String, String> money = FundArea.money(data, request.fundAccount(), "0");
            if (money != null) {
                BigDecimal frozen = BigDecimal.ZERO;
                for (Map<String, String> order : entrusts(data, "clients/hk_entrusts", request, true)) {
                    frozen = frozen.add(number(order.get("frozen_balance")));
                }
                BigDecimal value = BigDecimal.ZERO;
                for (Map<String, String> held : TradeArea.with(data).holdings(request.fundAccount(), "")) {
                    value = HK_CONNECT.equals(held.get("exchange_type")) ? value.add(number(held.get("market_value"))) : value;
                }
                value = value.multiply(number(data.table("products/hk_rates").rows().get(0).get("sell_rate"))).setScale(2, RoundingMode.HALF_UP);
                Map<String, String> row = new LinkedHashMap<>(money);
                row.put("enable_balance_g", money.get("enable_balance"));
                row.put("entrust_frozen_balance", frozen.setScale(2).toPlainString());
                row.put("market_value", value.toPlainString());
                row.put("asset_balance", number(money.get("current_balance")).add(value).toPlainString());
                rows.add(row);
            }
        }
        return Answer.list(request, CONNECT_MONEY_TITLES, rows);
    }

    /** The account's orders of today in a table of orders; only the reported ones (which may be withdrawn) when open. */
    private static List<Map<String, String>> entrusts(StandInData data, String table, GatewayRequest request, boolean open) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> order : data.table(table).where("fund_account", request.fundAccount())) {
            if (FundArea.today().equals(order.get("entrust_date")) && (!open || TradeArea.STATUS_REPORTED.equals(order.get("entrust_status")))) {
                rows.add(order);
            }
        }
        return rows;
    }

    /** The withdrawal of a reported order of a table of orders: what it reserved is free again, and it shows withdrawn. */
    private static Answer withdraw(StandInData data, GatewayRequest request, String table) {
        Map<String, String> order = null;
        for (Map<String, String> row : data.table(table).where("fund_account", request.fundAccount())) {
            order = row.get("entrust_no").equals(request.get("entrust_no")) ? row : order;
        }
        synchronized (data.table("clients/funds")) {
            if (order == null || !TradeArea.STATUS_REPORTED.equals(order.get("entrust_status"))) {
                return Answer.error(request, "-157", "该委托不能撤单");
            }
            release(data, request.fundAccount(), order.get("stock_code"), "1".equals(order.get("entrust_bs")),
                    number(order.get("frozen_balance")), number(order.get("entrust_amount")));
            order.put("entrust_status", TradeArea.STATUS_CANCELLED);
            order.put("status_name", "已撤");
        }
        return Answer.row(request, TradeArea.entrustNo(order.get("entrust_no")));
    }

    /**
     * Online voting at shareholder meetings (products/vote_meetings, vote_motions): the meetings,
     * voted or not by the client (7804), a meeting's vote codes or, asked with a vote code, its
     * motions (7805), and the votes (28558: "motion,choice;" each, the client must hold the
     * company's shares), kept in clients/votes; and the Hong Kong connect vote declarations (9994; 沪港通's 284), kept in clients/hk_votes,
     * those still open listed (9991) and cancelled (9995, cancelVote); its company action declarations (9993; 沪港通's 282) likewise, kept
     * in clients/hk_actions, listed by 9976.
     */
    private static void registerVoting(Functions functions, final StandInData data) {
        final Table meetings = data.table("products/vote_meetings");
        final Table motions = data.table("products/vote_motions");
        final Table votes = data.table("clients/votes");
        functions.on(7804, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> meeting : meetings.rows()) {
                    if (request.get("exchange_type").isEmpty() || request.get("exchange_type").equals(meeting.get("exchange_type"))) {
                        Map<String, String> row = new LinkedHashMap<>(meeting);
                        boolean voted = false;
                        for (Map<String, String> vote : votes.where("fund_account", request.fundAccount())) {
                            voted |= meeting.get("meeting_seq").equals(vote.get("meeting_seq"));
                        }
                        row.put("deal_status", voted ? "0" : "1");
                        rows.add(row);
                    }
                }
                return Answer.rows(request, rows);
            }
        });
        functions.on(7805, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> meeting = meetings.first("meeting_seq", request.get("meeting_seq"));
                List<Map<String, String>> rows = new ArrayList<>();
                if (meeting != null && request.get("stock_code").isEmpty()) {
                    rows.add(meeting);
                } else if (meeting != null && Arrays.asList(meeting.get("en_refcode").split("\\|")).contains(request.get("stock_code"))) {
                    for (Map<String, String> motion : motions.where("meeting_seq", meeting.get("meeting_seq"))) {
                        Map<String, String> row = new LinkedHashMap<>(motion);
                        row.put("meeting_name", meeting.get("meeting_name"));
                        row.put("en_refcode", request.get("stock_code"));
                        row.put("init_date", meeting.get("begin_date"));
                        rows.add(row);
                    }
                }
                return Answer.rows(request, rows);
            }
        });
        functions.on(28558, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return vote(data, request);
            }
        });
        functions.on(9994, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return placardVote(data, request, "hkdc_", request.get("exchange_type"));
            }
        });
        // 沪港通's own declarations (投票申报 1-21-39-4, 284; 公司行为申报 1-21-39-5, 282): the same, of exchange G, under their request number
        functions.on(284, request -> placardVote(data, request, "", "G"));
        functions.on(282, request -> corporateAction(data, request, "report_amount",
                request.get("hkdc_report_type") + request.get("hkdc_business_type"), HK_ACTION_NAMES, "G"));
        // the declarations still open (投票撤单 1-21-58-31); their cancel (9995) is TradeArea's, which hands it to cancelVote
        functions.on(9991, request -> Answer.list(request, VOTE_TITLES, open(data, "clients/hk_votes", request)));
        // the company action declarations (公司行为申报 1-21-58-26) and those still open (公司行为撤单 1-21-58-32)
        functions.on(9993, request -> corporateAction(data, request, "entrust_amount", request.get("hksz_business_type"), ACTION_NAMES, request.get("exchange_type")));
        functions.on(9976, request -> Answer.list(request, ACTION_TITLES, open(data, "clients/hk_actions", request)));
    }

    /** The account's declarations of the table still open (of the exchange asked), with their stock's name. */
    private static List<Map<String, String>> open(StandInData data, String table, GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> vote : data.table(table).where("fund_account", request.fundAccount())) {
            if (TradeArea.STATUS_REPORTED.equals(vote.get("entrust_status"))
                    && (request.get("exchange_type").isEmpty() || request.get("exchange_type").equals(vote.get("exchange_type")))) {
                Map<String, String> row = new LinkedHashMap<>(vote);
                Map<String, String> stock = data.table("market/securities").first("code", vote.get("stock_code"));
                row.put("stock_name", stock == null ? "" : stock.get("name"));
                rows.add(row);
            }
        }
        return rows;
    }

    private static final String[][] ACTION_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"stock_code", "证券代码", "代码"}, {"hkdc_corpbehavior_code", "公司行为代码", "代码"},
            {"business_name", "业务类型", "业务"}, {"entrust_amount", "申报数量", "数量"}, {"entrust_no", "委托编号", "编号"},
            {"entrust_date", "申报日期", "日期"}, {"status_name", "状态", "状态"}, {"stock_account", "", ""}, {"exchange_type", "", ""},
    };

    /** The business types of the declaration page (SHCompanyActionDeclarationActivity) and their names. */
    private static final Map<String, String> ACTION_NAMES = Map.of("SGBG", "收购保管", "QPSB", "红利选择权申报", "PGRG", "配股认购");

    /** 沪港通's (HKCompanyActionDeclarationActivity): its report type (HSB declared, HCX a query declared) and business type, and their names. */
    private static final Map<String, String> HK_ACTION_NAMES = Map.of("HSBH63", "公司收购申报", "HCXH63", "公司收购查询申报",
            "HSBH64", "公开招股申报", "HCXH64", "公开招股查询申报", "HSBH65", "供股行权申报", "HCXH65", "供股行权查询申报",
            "HSBH66", "红利现金选择权申报", "HCXH66", "红利现金选择权查询申报");

    private static final String[][] VOTE_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"stock_code", "证券代码", "代码"}, {"hkdc_placard_id", "公告编号", "公告"},
            {"hkdc_motion_id", "议案编号", "议案"}, {"hkdc_approve_amount", "赞成数量", "赞成"}, {"hkdc_oppose_amount", "反对数量", "反对"},
            {"hkdc_waive_amount", "弃权数量", "弃权"}, {"entrust_no", "委托编号", "编号"}, {"entrust_date", "", ""},
            {"stock_account", "", ""}, {"exchange_type", "", ""},
    };

    /** 9995 of a vote or company action declaration still open (by its entrust number): cancelled, no longer listed; null when the number is none of the account's declarations. */
    static Answer cancelVote(StandInData data, GatewayRequest request) {
        List<Map<String, String>> declared = new ArrayList<>(data.table("clients/hk_votes").where("fund_account", request.fundAccount()));
        declared.addAll(data.table("clients/hk_actions").where("fund_account", request.fundAccount()));
        for (Map<String, String> vote : declared) {
            if (vote.get("entrust_no").equals(request.get("entrust_no"))) {
                if (!TradeArea.STATUS_REPORTED.equals(vote.get("entrust_status"))) {
                    return Answer.error(request, "-157", "该委托不能撤单");
                }
                vote.put("entrust_status", TradeArea.STATUS_CANCELLED);
                vote.put("status_name", "已撤");
                return Answer.row(request, TradeArea.entrustNo(vote.get("entrust_no")));
            }
        }
        return null;
    }

    /**
     * 9994: a Hong Kong connect vote declaration (SHVoteDeclarationActivity: the announcement and
     * motion, the shares for, against and abstaining) of a holder of the stock, whose votes may not
     * exceed the shares held; kept in clients/hk_votes under its entrust number (284's fields lack the prefix hkdc_).
     */
    private static Answer placardVote(StandInData data, GatewayRequest request, String prefix, String exchangeType) {
        BigDecimal votes = BigDecimal.ZERO;
        for (String field : new String[] {"approve_amount", "oppose_amount", "waive_amount"}) {
            BigDecimal amount = request.get(prefix + field).isEmpty() ? BigDecimal.ZERO : number(request.get(prefix + field));
            if (amount == null || amount.signum() < 0) {
                return Answer.error(request, "-133", "表决数量不正确");
            }
            votes = votes.add(amount);
        }
        BigDecimal held = BigDecimal.ZERO;
        for (Map<String, String> row : data.table("clients/holdings").where("fund_account", request.fundAccount())) {
            if (row.get("stock_code").equals(request.get("stock_code"))) {
                held = held.add(number(row.get("current_amount")));
            }
        }
        if (held.signum() == 0) {
            return Answer.error(request, "-131", "未持有该公司股份，无投票权");
        }
        if (votes.compareTo(held) > 0) {
            return Answer.error(request, "-134", "表决数量超过持股数量" + held.toPlainString());
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", request.fundAccount());
        row.put("entrust_no", FundArea.nextNumber());
        row.put("entrust_date", FundArea.today());
        row.put("exchange_type", exchangeType);
        row.put("stock_account", request.get("stock_account"));
        row.put("stock_code", request.get("stock_code"));
        for (String field : new String[] {"placard_id", "motion_id", "approve_amount", "oppose_amount", "waive_amount"}) {
            row.put("hkdc_" + field, request.get(prefix + field));
        }
        row.put("entrust_status", TradeArea.STATUS_REPORTED);
        row.put("status_name", "已报");
        data.table("clients/hk_votes").add(row);
        return declared(request, row.get("entrust_no"));
    }

    /**
     * 9993: a Hong Kong connect company action declaration (SHCompanyActionDeclarationActivity: the action's code, the
     * business type, the shares declared) of no more shares than the client holds; kept in clients/hk_actions under its
     * entrust number; 282's amount is report_amount and its type its report and business types.
     */
    private static Answer corporateAction(StandInData data, GatewayRequest request, String amountField, String type,
            Map<String, String> names, String exchangeType) {
        BigDecimal amount = number(request.get(amountField));
        if (amount == null || amount.signum() <= 0 || !names.containsKey(type)) {
            return Answer.error(request, "-135", "申报数量或业务类型不正确");
        }
        BigDecimal held = BigDecimal.ZERO;
        for (Map<String, String> row : data.table("clients/holdings").where("fund_account", request.fundAccount())) {
            if (row.get("stock_code").equals(request.get("stock_code"))) {
                held = held.add(number(row.get("current_amount")));
            }
        }
        if (amount.compareTo(held) > 0) {
            return Answer.error(request, "-136", "申报数量超过持股数量" + held.toPlainString());
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", request.fundAccount());
        row.put("entrust_no", FundArea.nextNumber());
        row.put("entrust_date", FundArea.today());
        row.put("exchange_type", exchangeType);
        for (String field : new String[] {"stock_account", "stock_code", "hkdc_corpbehavior_code"}) {
            row.put(field, request.get(field));
        }
        row.put("hksz_business_type", type);
        row.put("entrust_amount", request.get(amountField));
        row.put("business_name", names.get(type));
        row.put("entrust_status", TradeArea.STATUS_REPORTED);
        row.put("status_name", "已报");
        data.table("clients/hk_actions").add(row);
        return declared(request, row.get("entrust_no"));
    }

    /** A declaration's number: entrust_no for 深港通's pages, request_id for 沪港通's (284, 282). */
    private static Answer declared(GatewayRequest request, String entrustNo) {
        Map<String, String> row = TradeArea.entrustNo(entrustNo);
        row.put("request_id", entrustNo);
        return Answer.row(request, row);
    }

    /** 28558: the votes of a holder of the meeting's company, each motion's choice replacing an earlier one. */
    private static Answer vote(StandInData data, GatewayRequest request) {
        Map<String, String> meeting = data.table("products/vote_meetings").first("meeting_seq", request.get("meeting_seq"));
        if (meeting == null) {
            return Answer.error(request, "-130", "股东大会不存在");
        }
        boolean holder = false;
        for (Map<String, String> held : data.table("clients/holdings").where("fund_account", request.fundAccount())) {
            holder |= meeting.get("stock_code").equals(held.get("stock_code")) && number(held.get("current_amount")).signum() > 0;
        }
        if (!holder) {
            return Answer.error(request, "-131", "未持有该公司股份，无投票权");
        }
        Map<String, String> choices = new LinkedHashMap<>();
        for (String item : request.get("batch_info").split(";")) {
            String[] pair = item.split(",");
            if (pair.length != 2 || !pair[1].matches("[123]")
                    || data.table("products/vote_motions").where("meeting_seq", meeting.get("meeting_seq")).stream().noneMatch(m -> m.get("vote_motion").equals(pair[0]))) {
                return Answer.error(request, "-132", "议案或表决意见不正确");
            }
            choices.put(pair[0], pair[1]);
        }
        Table votes = data.table("clients/votes");
        synchronized (votes) {
            votes.rows().removeIf(vote -> request.fundAccount().equals(vote.get("fund_account"))
                    && meeting.get("meeting_seq").equals(vote.get("meeting_seq")) && choices.containsKey(vote.get("vote_motion")));
            for (Map.Entry<String, String> choice : choices.entrySet()) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("fund_account", request.fundAccount());
                row.put("meeting_seq", meeting.get("meeting_seq"));
                row.put("vote_code", request.get("stock_code"));
                row.put("vote_motion", choice.getKey());
                row.put("choice", choice.getValue());
                row.put("init_date", FundArea.today());
                votes.add(row);
            }
        }
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_code", "0");
        answer.put("error_no", "0");
        return Answer.row(request, answer);
    }

    /**
     * 302 with entrust_prop 7, a convertible bond's conversion: each bond's 100 yuan face buys the
     * stock's shares at the conversion price, the rest paid in money; with 8, its put back at the
     * put price. The bonds must be held; the order is filled at once (clients/orders). Null for
     * any other order.
     */
    static Answer conversion(StandInData data, GatewayRequest request) {
        String prop = request.get("entrust_prop");
        Map<String, String> bond = data.table("products/convertibles").first("bond_code", request.get("stock_code"));
        if (!("7".equals(prop) || "8".equals(prop)) || bond == null) {
            return null;
        }
        TradeArea counter = TradeArea.with(data);
        String account = request.fundAccount();
        Map<String, String> security = data.table("market/securities").first("code", bond.get("bond_code"));
        BigDecimal amount = number(request.get("entrust_amount"));
        if (amount == null || amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 0) {
            return Answer.error(request, "-62", "委托数量不正确");
        }
        synchronized (data.table("clients/funds")) {
            Map<String, String> held = counter.holding(account, "", security, false);
            if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                return Answer.error(request, "-64", "可转数量不足");
            }
            held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toPlainString());
            held.put("current_amount", number(held.get("current_amount")).subtract(amount).toPlainString());
            BigDecimal money;
            if ("7".equals(prop)) {
                BigDecimal face = amount.multiply(BigDecimal.valueOf(100));
                BigDecimal price = number(bond.get("convert_price"));
                BigDecimal shares = face.divide(price, 0, RoundingMode.DOWN);
                money = face.subtract(shares.multiply(price));
                Map<String, String> stock = data.table("market/securities").first("code", bond.get("stock_code"));
                Map<String, String> into = counter.holding(account, request.get("stock_account"), stock, true);
                // the shares come in today and may be sold from the next day on
                into.put("current_amount", number(into.get("current_amount")).add(shares).toPlainString());
            } else {
                money = amount.multiply(number(bond.get("put_price")));
            }
            Map<String, String> cash = FundArea.money(data, account, "0");
            add(cash, "current_balance", money);
            add(cash, "enable_balance", money);
            Map<String, String> order = counter.newOrder(request, security, false, BigDecimal.ZERO);
            order.put("business_amount", amount.toPlainString());
            order.put("entrust_status", "8");
            order.put("status_name", "已成");
            return Answer.row(request, TradeArea.entrustNo(order.get("entrust_no")));
        }
    }

    /** The fund accounts whose current login is the option login (set up by 28511; a new login of the account ends it). */
    static final java.util.Set<String> OPTION_SESSIONS = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** The columns of the option orders (10353). */
    private static final String[][] OPTION_ORDER_TITLES = {
            {"option_code", "合约代码", "合约代码"}, {"option_name", "合约名称", "名称"}, {"entrust_price", "委托价格", "价格"},
            {"entrust_amount", "委托数量", "数量"}, {"status_name", "委托状态", "状态"}, {"entrust_time", "委托时间", "时间"},
            {"entrust_no", "委托编号", ""}, {"entrust_bs", "买卖方向", ""}, {"entrust_oc", "开平仓", ""},
            {"business_amount", "成交数量", ""}, {"business_balance", "成交金额", ""}, {"exchange_type", "", ""},
    };

    /** The columns of the option contracts (9100). */
    private static final String[][] OPTION_CODE_TITLES = {
            {"option_code", "合约代码", "合约代码"}, {"option_name", "合约名称", "名称"}, {"stock_code", "标的代码", "标的"},
            {"option_type", "合约类型(C认购 P认沽)", "类型"}, {"exercise_price", "行权价格", "行权价"}, {"exe_end_date", "到期日期", "到期日"},
            {"amount_per_hand", "合约单位", ""}, {"last_price", "最新价", ""}, {"exchange_type", "", ""},
    };

    /** The columns of the option positions (9123). */
    private static final String[][] OPTION_HOLD_TITLES = {
            {"option_code", "合约代码", "合约代码"}, {"option_name", "合约名称", "名称"}, {"current_amount", "持仓数量", "持仓"},
            {"enable_amount", "可用数量", "可用"}, {"cost_price", "成本价", "成本价"}, {"opthold_type", "持仓类别(0权利 1义务)", "类别"},
            {"option_account", "期权账号", ""}, {"stock_code", "标的代码", ""}, {"exchange_type", "", ""},
    };

    /** An option order's fields (9111), in the order of a split order's record (28731). */
    private static final String[] ORDER_FIELDS = {
            "entrust_bs", "option_account", "option_code", "entrust_amount", "entrust_price", "entrust_oc", "entrust_prop", "covered_flag"};

    /** The columns of the option deals (9121). */
    private static final String[][] OPTION_DEAL_TITLES = {
            {"option_code", "合约代码", "合约代码"}, {"option_name", "合约名称", "名称"}, {"entrust_price", "成交价格", "价格"},
            {"business_amount", "成交数量", "数量"}, {"business_balance", "成交金额", "金额"}, {"entrust_time", "成交时间", "时间"},
            {"entrust_no", "委托编号", ""}, {"entrust_bs", "买卖方向", ""}, {"entrust_oc", "开平仓", ""},
    };

    /** The columns of the shares locked for covered calls (9130 with covered_flag 2). */
    private static final String[][] COVERED_TITLES = {
            {"stock_code", "证券代码", "代码"}, {"stock_name", "证券名称", "名称"}, {"current_amount", "备兑数量", "数量"},
            {"enable_amount", "可解锁数量", "可用"}, {"exchange_type", "", ""},
    };

    /** The columns of the exercises that may be withdrawn (28730). */
    private static final String[][] EXERCISE_TITLES = {
            {"option_code", "合约代码", "合约代码"}, {"option_name", "合约名称", "名称"}, {"entrust_amount", "行权数量", "数量"},
            {"status_name", "委托状态", "状态"}, {"entrust_time", "委托时间", "时间"}, {"entrust_no", "委托编号", ""},
            {"exchange_type", "", ""}, {"seat_no", "", ""}, {"report_seat", "", ""},
    };

    /**
     * Options from products/options: the client's option accounts (28511, clients/option_accounts)
     * and fund accounts (602), the contracts of an underlying (9100) and a contract's prices (395),
     * orders (9111) filled at once at their price against the money (clients/funds) and the
     * positions (clients/option_holds) when they meet the market, else reported until withdrawn
     * (9112), or in parts (28731), kept in clients/option_entrusts and listed (10353 on the option login), their deals (9121), the
     * positions (9123) and the money (9122); shares locked for covered calls and unlocked (9131,
     * clients/covered_holds), what may be locked or unlocked and the locked ones (9130); exercises (9111 with entrust_oc X, what may be exercised
     * 9110), listed while they wait for the exercise date (28730) and withdrawn (28732).
     */
    private static void registerOptions(Functions functions, final StandInData data) {
        final Table options = data.table("products/options");
        functions.on(28511, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // only a session of the option login (trade type 4) asks its option accounts
                OPTION_SESSIONS.add(request.fundAccount());
                return Answer.rows(request, data.table("clients/option_accounts").where("fund_account", request.fundAccount()));
            }
        });
        functions.on(602, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // one fund account serves both the ordinary (0) and the option (B) assets here
                List<Map<String, String>> rows = new ArrayList<>();
                for (String prop : new String[] {"0", "B"}) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("fund_account", request.fundAccount());
                    row.put("client_id", request.fundAccount());
                    row.put("asset_prop", prop);
                    row.put("main_flag", "1");
                    rows.add(row);
                }
                return Answer.rows(request, rows);
            }
        });
        functions.on(9100, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> option : options.rows()) {
                    if ((request.get("stock_code").isEmpty() || request.get("stock_code").equals(option.get("stock_code")))
                            && (request.get("option_code").isEmpty() || request.get("option_code").equals(option.get("option_code")))) {
                        rows.add(option);
                    }
                }
                return Answer.list(request, OPTION_CODE_TITLES, rows);
            }
        });
        functions.on(395, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> option = options.first("option_code", request.get("option_code"));
                return option == null ? Answer.error(request, "-150", "合约不存在") : Answer.row(request, option);
            }
        });
        functions.on(9111, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> order = new LinkedHashMap<>();
                for (String field : ORDER_FIELDS) {
                    order.put(field, request.get(field));
                }
                return optionOrder(data, request, order);
            }
        });
        functions.on(28731, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // a split order's parts, each "bs,option account,code,amount,price,oc,prop,covered,...;",
                // placed one by one; a refused part has a negative entrust_no and the refusal
                List<Map<String, String>> rows = new ArrayList<>();
                for (String record : request.get("batch_entrust_info").split(";")) {
                    String[] fields = record.split(",", -1);
                    if (fields.length < 8) {
                        continue;
                    }
                    Map<String, String> order = new LinkedHashMap<>();
                    for (int i = 0; i < ORDER_FIELDS.length; i++) {
                        order.put(ORDER_FIELDS[i], fields[i]);
                    }
                    Answer answer = optionOrder(data, request, order);
                    Map<String, String> row = new LinkedHashMap<>();
                    boolean placed = order.containsKey("entrust_no");
                    row.put("entrust_no", placed ? order.get("entrust_no") : "-1");
                    row.put("entrust_amount", order.get("entrust_amount"));
                    row.put("error_result", placed ? "" : answer.errorInfo());
                    rows.add(row);
                }
                return Answer.rows(request, rows);
            }
        });
        functions.on(10353, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // the option pages and the bank product page (1-21-21-3-11) send the same packet: the
                // option login's session is given the option orders, any other the bank product orders
                if (!OPTION_SESSIONS.contains(request.fundAccount())) {
                    return OtcArea.bankOrders(data, request);
                }
                return Answer.list(request, OPTION_ORDER_TITLES, data.table("clients/option_entrusts").where("fund_account", request.fundAccount()));
            }
        });
        functions.on(9123, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.list(request, OPTION_HOLD_TITLES, data.table("clients/option_holds").where("fund_account", request.fundAccount()));
            }
        });
        functions.on(9110, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // what an exercise (entrust_oc X) may take: the contracts held as their holder
                Map<String, String> held = position(data, request.fundAccount(), request.get("option_code"), "0");
                Map<String, String> row = new LinkedHashMap<>();
                row.put("enable_amount", held == null ? "0" : held.get("enable_amount"));
                return Answer.row(request, row);
            }
        });
        functions.on(28730, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> order : data.table("clients/option_entrusts").where("fund_account", request.fundAccount())) {
                    if ("X".equals(order.get("entrust_oc")) && "2".equals(order.get("entrust_status"))) {
                        rows.add(order);
                    }
                }
                return Answer.list(request, EXERCISE_TITLES, rows);
            }
        });
        functions.on(28732, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return cancelExercise(data, request);
            }
        });
        functions.on(9112, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return cancelOption(data, request);
            }
        });
        functions.on(9121, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> order : data.table("clients/option_entrusts").where("fund_account", request.fundAccount())) {
                    if (number(order.get("business_amount")).signum() > 0) {
                        rows.add(order);
                    }
                }
                return Answer.list(request, OPTION_DEAL_TITLES, rows);
            }
        });
        functions.on(9130, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Table covered = data.table("clients/covered_holds");
                if ("2".equals(request.get("covered_flag"))) {
                    return Answer.list(request, COVERED_TITLES, covered.where("fund_account", request.fundAccount()));
                }
                // what a lock (entrust_bs 1) may take: the shares held free; an unlock: the shares locked
                Map<String, String> held = "1".equals(request.get("entrust_bs"))
                        ? shares(data, request.fundAccount(), request.get("stock_code"))
                        : locked(data, request.fundAccount(), request.get("stock_code"));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("enable_amount", held == null ? "0" : held.get("enable_amount"));
                return Answer.row(request, row);
            }
        });
        functions.on(9131, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return coveredTransfer(data, request);
            }
        });
        functions.on(9122, request -> money(data, request));
    }

    /**
     * 9111: an option order, filled at once at its price (a market order at the contract's last
     * price) when it meets the market: a buy pays the premium (price x units x contracts), a sell
     * receives it; an open adds to the holder's (buy) position, a close takes from the position it
     * closes. A buy below the last price or a sell above it rests reported, freezing the buy's
     * premium or the contracts it closes, until it is withdrawn (9112). A writer's open (sell to
     * open) needs margin, which this counter does not keep: it refuses it. The order's fields are
     * those of ORDER_FIELDS; a placed order's entrust_no is put among them.
     */
    private static Answer optionOrder(StandInData data, GatewayRequest request, Map<String, String> order) {
        Map<String, String> option = data.table("products/options").first("option_code", order.get("option_code"));
        if (option == null) {
            return Answer.error(request, "-150", "合约不存在");
        }
        if ("X".equals(order.get("entrust_oc"))) {
            return exercise(data, request, option);
        }
        String account = request.fundAccount();
        boolean buy = "1".equals(order.get("entrust_bs"));
        boolean open = "O".equals(order.get("entrust_oc"));
        if (!buy && open) {
            return Answer.error(request, "-152", "卖出开仓须缴纳保证金，本账户未开通");
        }
        BigDecimal amount = number(order.get("entrust_amount"));
        if (amount == null || amount.signum() <= 0 || amount.compareTo(number(option.get("limit_high_amount"))) > 0) {
            return Answer.error(request, "-153", "委托数量超出范围");
        }
        BigDecimal price = number(order.get("entrust_price"));
        BigDecimal last = number(option.get("last_price"));
        price = price == null ? last : price;
        boolean rests = buy ? price.compareTo(last) < 0 : price.compareTo(last) > 0;
        BigDecimal balance = price.multiply(number(option.get("amount_per_hand"))).multiply(amount).setScale(2, RoundingMode.HALF_UP);
        // the position an order opens or closes: a buy to open or a sell to close the holder's (0),
        // a buy to close the writer's (1)
        String holdType = buy && !open ? "1" : "0";
        Table holds = data.table("clients/option_holds");
        synchronized (data.table("clients/funds")) {
            Map<String, String> money = FundArea.money(data, account, "0");
            if (buy && number(money.get("enable_balance")).compareTo(balance) < 0) {
                return Answer.error(request, "-154", "可用资金不足");
            }
            Map<String, String> held = position(data, account, option.get("option_code"), holdType);
            if (!open && (held == null || number(held.get("enable_amount")).compareTo(amount) < 0)) {
                return Answer.error(request, "-155", "可平仓数量不足");
            }
            if (rests) {
                if (buy) {
                    add(money, "enable_balance", balance.negate());
                    add(money, "frozen_balance", balance);
                }
                if (!open) {
                    held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toPlainString());
                }
            } else {
                if (held == null) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("fund_account", account);
                    row.put("exchange_type", option.get("exchange_type"));
                    row.put("option_account", order.get("option_account"));
                    row.put("option_code", option.get("option_code"));
                    row.put("option_name", option.get("option_name"));
                    row.put("stock_code", option.get("stock_code"));
                    row.put("opthold_type", holdType);
                    row.put("current_amount", "0");
                    row.put("enable_amount", "0");
                    row.put("cost_price", price.toPlainString());
                    held = holds.add(row);
                }
                BigDecimal change = open ? amount : amount.negate();
                held.put("current_amount", number(held.get("current_amount")).add(change).toPlainString());
                held.put("enable_amount", number(held.get("enable_amount")).add(change).toPlainString());
                BigDecimal paid = buy ? balance.negate() : balance;
                add(money, "current_balance", paid);
                add(money, "enable_balance", paid);
                add(money, "fetch_balance", paid);
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("entrust_no", FundArea.nextNumber());
        row.put("entrust_date", FundArea.today());
        row.put("entrust_time", new SimpleDateFormat("HHmmss").format(new Date()));
        row.put("exchange_type", option.get("exchange_type"));
        row.put("option_account", order.get("option_account"));
        row.put("option_code", option.get("option_code"));
        row.put("option_name", option.get("option_name"));
        row.put("entrust_bs", buy ? "1" : "2");
        row.put("entrust_oc", open ? "O" : "C");
        row.put("covered_flag", order.get("covered_flag"));
        row.put("entrust_prop", order.get("entrust_prop"));
        row.put("entrust_price", price.toPlainString());
        row.put("entrust_amount", amount.toPlainString());
        row.put("business_amount", rests ? "0" : amount.toPlainString());
        row.put("business_balance", rests ? "0" : balance.toPlainString());
        row.put("frozen_balance", rests && buy ? balance.toPlainString() : "0");
        row.put("entrust_status", rests ? "2" : "8");
        row.put("status_name", rests ? "已报" : "已成");
        data.table("clients/option_entrusts").add(row);
        order.put("entrust_no", row.get("entrust_no"));
        return Answer.row(request, TradeArea.entrustNo(row.get("entrust_no")));
    }

    /** The client's position in an option of a hold type (0 holder, 1 writer), or null. */
    private static Map<String, String> position(StandInData data, String account, String code, String holdType) {
        Map<String, String> held = null;
        for (Map<String, String> row : data.table("clients/option_holds").where("fund_account", account)) {
            held = code.equals(row.get("option_code")) && holdType.equals(row.get("opthold_type")) ? row : held;
        }
        return held;
    }

    /** 9112: a reported option order withdrawn; what it froze, the premium or the contracts, is free again. */
    private static Answer cancelOption(StandInData data, GatewayRequest request) {
        Map<String, String> order = null;
        for (Map<String, String> row : data.table("clients/option_entrusts").where("fund_account", request.fundAccount())) {
            order = row.get("entrust_no").equals(request.get("entrust_no")) && !"X".equals(row.get("entrust_oc")) ? row : order;
        }
        if (order == null || !"2".equals(order.get("entrust_status"))) {
            return Answer.error(request, "-157", "该委托不能撤单");
        }
        boolean buy = "1".equals(order.get("entrust_bs"));
        synchronized (data.table("clients/funds")) {
            Map<String, String> money = FundArea.money(data, request.fundAccount(), "0");
            add(money, "enable_balance", number(order.get("frozen_balance")));
            add(money, "frozen_balance", number(order.get("frozen_balance")).negate());
            if ("C".equals(order.get("entrust_oc"))) {
                Map<String, String> held = position(data, request.fundAccount(), order.get("option_code"), buy ? "1" : "0");
                held.put("enable_amount", number(held.get("enable_amount")).add(number(order.get("entrust_amount"))).toPlainString());
            }
            order.put("entrust_status", "6");
            order.put("status_name", "已撤");
        }
        return Answer.row(request, TradeArea.entrustNo(order.get("entrust_no")));
    }

    /** The account's shares of a code locked for covered calls (clients/covered_holds), or null. */
    private static Map<String, String> locked(StandInData data, String account, String code) {
        Map<String, String> held = null;
        for (Map<String, String> row : data.table("clients/covered_holds").where("fund_account", account)) {
            held = code.equals(row.get("stock_code")) ? row : held;
        }
        return held;
    }

    /**
     * 9131: shares of an underlying locked for covered calls (entrust_bs 1), taken off the shares
     * held free, or unlocked (2) back to them.
     */
    private static Answer coveredTransfer(StandInData data, GatewayRequest request) {
        String account = request.fundAccount();
        String code = request.get("stock_code");
        boolean lock = "1".equals(request.get("entrust_bs"));
        BigDecimal amount = number(request.get("entrust_amount"));
        if (amount == null || amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 0) {
            return Answer.error(request, "-153", "委托数量超出范围");
        }
        synchronized (data.table("clients/funds")) {
            Map<String, String> held = shares(data, account, code);
            Map<String, String> covered = locked(data, account, code);
            Map<String, String> from = lock ? held : covered;
            if (from == null || number(from.get("enable_amount")).compareTo(amount) < 0) {
                return Answer.error(request, "-158", lock ? "可锁定数量不足" : "可解锁数量不足");
            }
            if (covered == null) {
                Map<String, String> security = TradeArea.with(data).security(code, held.get("exchange_type"));
                covered = new LinkedHashMap<>();
                covered.put("fund_account", account);
                covered.put("exchange_type", held.get("exchange_type"));
                covered.put("stock_code", code);
                covered.put("stock_name", security == null ? "" : security.get("name"));
                covered.put("current_amount", "0");
                covered.put("enable_amount", "0");
                covered = data.table("clients/covered_holds").add(covered);
            }
            BigDecimal change = lock ? amount : amount.negate();
            held.put("enable_amount", number(held.get("enable_amount")).subtract(change).toBigInteger().toString());
            covered.put("current_amount", number(covered.get("current_amount")).add(change).toBigInteger().toString());
            covered.put("enable_amount", number(covered.get("enable_amount")).add(change).toBigInteger().toString());
        }
        return Answer.row(request, TradeArea.entrustNo(FundArea.nextNumber()));
    }

    /**
     * 9111 with entrust_oc X: the holder's exercise of contracts held, settled on the exercise date:
     * until then the contracts are frozen, and so is what the exercise delivers: a call's strike
     * money (exercise price x units x contracts), a put's units of the underlying.
     */
    private static Answer exercise(StandInData data, GatewayRequest request, Map<String, String> option) {
        String account = request.fundAccount();
        BigDecimal amount = number(request.get("entrust_amount"));
        if (amount == null || amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 0) {
            return Answer.error(request, "-153", "委托数量超出范围");
        }
        boolean call = "C".equals(option.get("option_type"));
        BigDecimal units = number(option.get("amount_per_hand")).multiply(amount);
        BigDecimal frozen = call ? number(option.get("exercise_price")).multiply(units).setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO;
        synchronized (data.table("clients/funds")) {
            Map<String, String> held = position(data, account, option.get("option_code"), "0");
            if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                return Answer.error(request, "-156", "可行权数量不足");
            }
            Answer refused = reserve(data, request, account, option.get("stock_code"), call, frozen, units);
            if (refused != null) {
                return refused;
            }
            held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toPlainString());
        }
        Map<String, String> seat = data.table("clients/option_accounts").first("fund_account", account);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("entrust_no", FundArea.nextNumber());
        row.put("entrust_date", FundArea.today());
        row.put("entrust_time", new SimpleDateFormat("HHmmss").format(new Date()));
        row.put("exchange_type", option.get("exchange_type"));
        row.put("option_account", request.get("option_account"));
        row.put("seat_no", seat == null ? "" : seat.get("seat_no"));
        row.put("option_code", option.get("option_code"));
        row.put("option_name", option.get("option_name"));
        row.put("entrust_bs", call ? "1" : "2");
        row.put("entrust_oc", "X");
        row.put("entrust_prop", request.get("entrust_prop"));
        row.put("entrust_price", option.get("exercise_price"));
        row.put("entrust_amount", amount.toPlainString());
        row.put("business_amount", "0");
        row.put("business_balance", "0");
        row.put("frozen_balance", frozen.toPlainString());
        row.put("entrust_status", "2");
        row.put("status_name", "已报");
        data.table("clients/option_entrusts").add(row);
        return Answer.row(request, TradeArea.entrustNo(row.get("entrust_no")));
    }

    /** 28732: an exercise withdrawn before its date; the contracts and what it froze are free again. */
    private static Answer cancelExercise(StandInData data, GatewayRequest request) {
        Map<String, String> order = null;
        for (Map<String, String> row : data.table("clients/option_entrusts").where("fund_account", request.fundAccount())) {
            order = row.get("entrust_no").equals(request.get("entrust_no")) && "X".equals(row.get("entrust_oc")) ? row : order;
        }
        if (order == null || !"2".equals(order.get("entrust_status"))) {
            return Answer.error(request, "-157", "该委托不能撤单");
        }
        Map<String, String> option = data.table("products/options").first("option_code", order.get("option_code"));
        BigDecimal amount = number(order.get("entrust_amount"));
        synchronized (data.table("clients/funds")) {
            Map<String, String> held = position(data, request.fundAccount(), order.get("option_code"), "0");
            held.put("enable_amount", number(held.get("enable_amount")).add(amount).toPlainString());
            release(data, request.fundAccount(), option.get("stock_code"), "C".equals(option.get("option_type")),
                    number(order.get("frozen_balance")), number(option.get("amount_per_hand")).multiply(amount));
            order.put("entrust_status", "6");
            order.put("status_name", "已撤");
        }
        return Answer.row(request, TradeArea.entrustNo(order.get("entrust_no")));
    }

    /**
     * 332: a NEEQ order of a special kind, in hundreds of shares; 7714: a block trade of an A
     * share of the same kinds (intention, fixed price, confirmed), kept in clients/block_entrusts.
     */
    private static Answer specialOrder(StandInData data, GatewayRequest request, boolean block) {
        Map<String, String> security = TradeArea.with(data).security(request.get("stock_code"), request.get("exchange_type"));
        String market = security == null ? "" : security.get("exchange_type");
        if (block && (security == null || !"stock".equals(security.get("kind")) || !("1".equals(market) || "2".equals(market)))) {
            return Answer.error(request, "-124", "证券代码不存在或不可大宗交易");
        }
        if (!block && !NEEQ.equals(market)) {
            return Answer.error(request, "-121", "证券代码不存在或不是股转系统证券");
        }
        BigDecimal price = number(request.get("entrust_price"));
        BigDecimal amount = number(request.get("entrust_amount"));
        if (price == null || price.signum() <= 0) {
            return Answer.error(request, "-112", "委托价格不正确");
        }
        if (amount == null || amount.signum() <= 0 || amount.remainder(BigDecimal.valueOf(100)).signum() != 0) {
            return Answer.error(request, "-122", "委托数量须为100股的整数倍");
        }
        String account = request.fundAccount();
        boolean buy = !"2".equals(request.get("entrust_bs"));
        BigDecimal frozen = buy ? price.multiply(amount).setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO;
        Answer refused = reserve(data, request, account, security.get("code"), buy, frozen, amount);
        if (refused != null) {
            return refused;
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("entrust_no", FundArea.nextNumber());
        row.put("entrust_date", FundArea.today());
        row.put("exchange_type", market);
        row.put("stock_account", request.get("stock_account"));
        row.put("stock_code", security.get("code"));
        row.put("stock_name", security.get("name"));
        row.put("entrust_time", new SimpleDateFormat("HHmmss").format(new Date()));
        row.put("entrust_bs", buy ? "1" : "2");
        row.put("bs_name", buy ? "买入" : "卖出");
        row.put("entrust_prop", request.get("entrust_prop"));
        row.put("entrust_price", price.toPlainString());
        row.put("entrust_amount", amount.toBigInteger().toString());
        row.put("confer_no", request.get(block ? "cbpconfer_id" : "confer_no"));
        row.put("oppo_seatno", request.get(block ? "prop_seat_no" : "oppo_seatno"));
        row.put("frozen_balance", frozen.toPlainString());
        row.put("entrust_status", "2");
        row.put("status_name", "已报");
        data.table(block ? "clients/block_entrusts" : "clients/neeq_entrusts").add(row);
        return Answer.row(request, TradeArea.entrustNo(row.get("entrust_no")));
    }

    /**
     * An order's reservation: a buy freezes its money, a sell takes its amount off the shares of
     * the code held that may be sold; the counter's refusal when they don't suffice, else null.
     */
    private static Answer reserve(StandInData data, GatewayRequest request, String account, String code, boolean buy,
            BigDecimal frozen, BigDecimal amount) {
        synchronized (data.table("clients/funds")) {
            if (buy) {
                Map<String, String> money = FundArea.money(data, account, "0");
                if (money == null || number(money.get("enable_balance")).compareTo(frozen) < 0) {
                    return Answer.error(request, "-59", "可用资金不足");
                }
                add(money, "enable_balance", frozen.negate());
                add(money, "frozen_balance", frozen);
            } else {
                Map<String, String> held = shares(data, account, code);
                if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                    return Answer.error(request, "-114", "可卖数量不足");
                }
                held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toBigInteger().toString());
            }
        }
        return null;
    }

    /** What reserve took is free again: a buy's frozen money, a sell's shares. */
    private static void release(StandInData data, String account, String code, boolean buy, BigDecimal frozen, BigDecimal amount) {
        if (buy) {
            Map<String, String> money = FundArea.money(data, account, "0");
            add(money, "enable_balance", frozen);
            add(money, "frozen_balance", frozen.negate());
        } else {
            Map<String, String> held = shares(data, account, code);
            held.put("enable_amount", number(held.get("enable_amount")).add(amount).toBigInteger().toString());
        }
    }

    /** 7712, 9122: the account's money of a money type (yuan when none is asked). */
    private static Answer money(StandInData data, GatewayRequest request) {
        String type = request.get("money_type").isEmpty() ? "0" : request.get("money_type");
        Map<String, String> money = FundArea.money(data, request.fundAccount(), type);
        return money == null ? Answer.error(request, "-151", "无此币种资金") : Answer.row(request, money);
    }

    /** The account's holding of a code, or null. */
    static Map<String, String> shares(StandInData data, String account, String code) {
        Map<String, String> held = null;
        for (Map<String, String> row : data.table("clients/holdings").where("fund_account", account)) {
            held = code.equals(row.get("stock_code")) ? row : held;
        }
        return held;
    }

    /** 7764: a connect order in whole board lots. */
    private static Answer order(StandInData data, GatewayRequest request) {
        Map<String, String> stock = data.table("products/hk_connect").first("stock_code", request.get("stock_code"));
        if (stock == null) {
            return Answer.error(request, "-111", "该证券不是港股通标的");
        }
        BigDecimal price = number(request.get("entrust_price"));
        BigDecimal amount = number(request.get("entrust_amount"));
        BigDecimal lot = number(stock.get("lot_size"));
        if (price == null || price.signum() <= 0) {
            return Answer.error(request, "-112", "委托价格不正确");
        }
        boolean buy = !"2".equals(request.get("entrust_bs"));
        // a sell of the whole holding may end in an odd lot; a buy is in board lots
        if (amount == null || amount.signum() <= 0 || (buy && amount.remainder(lot).signum() != 0)) {
            return Answer.error(request, "-113", "委托数量须为每手股数" + stock.get("lot_size") + "的整数倍");
        }
        String account = request.fundAccount();
        BigDecimal rate = number(data.table("products/hk_rates").rows().get(0).get(buy ? "buy_rate" : "sell_rate"));
        BigDecimal frozen = buy ? price.multiply(amount).multiply(rate).setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO;
        Answer refused = reserve(data, request, account, stock.get("stock_code"), buy, frozen, amount);
        if (refused != null) {
            return refused;
        }
        Map<String, String> security = data.table("market/securities").first("code", stock.get("stock_code"));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("entrust_no", FundArea.nextNumber());
        row.put("entrust_date", FundArea.today());
        row.put("entrust_time", new SimpleDateFormat("HHmmss").format(new Date()));
        row.put("exchange_type", HK_CONNECT);
        row.put("stock_account", request.get("stock_account"));
        row.put("stock_code", stock.get("stock_code"));
        row.put("stock_name", security == null ? "" : security.get("name"));
        row.put("entrust_bs", buy ? "1" : "2");
        row.put("bs_name", buy ? "买入" : "卖出");
        row.put("entrust_price", price.toPlainString());
        row.put("entrust_amount", amount.toBigInteger().toString());
        row.put("business_amount", "0");
        row.put("business_price", "0");
        row.put("entrust_prop", request.get("entrust_prop"));
        row.put("frozen_balance", frozen.toPlainString());
        row.put("entrust_status", "2");
        row.put("status_name", "已报");
        row = data.table("clients/hk_entrusts").add(row);
        if (security != null && TradeArea.meets(security, buy, price)) {
            // an order that meets the market is filled at once at the last price, its yuan at the reference rate
            synchronized (data.table("clients/funds")) {
                TradeArea trade = TradeArea.with(data);
                BigDecimal balance = trade.deal(row, security);
                trade.hold(row, security, balance);
                BigDecimal yuan = balance.multiply(rate).setScale(2, RoundingMode.HALF_UP);
                Map<String, String> money = FundArea.money(data, account, "0");
                if (buy) {
                    TradeArea.spendFrozen(row, money, yuan);
                } else {
                    add(money, "enable_balance", yuan);
                    add(money, "current_balance", yuan);
                }
                trade.settled(row, money);
            }
        }
        return Answer.row(request, TradeArea.entrustNo(row.get("entrust_no")));
    }
}
