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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hong Kong connect: the exchange's price steps (7761), the reference rates (7760) and today's
 * quota (392) from products/hk_rates, the shares a price buys (7763), orders in board lots
 * (7764: a buy freezes its yuan at the reference buy rate, a sell needs the shares) kept in
 * clients/hk_entrusts, and the connect holdings (7766, from clients/holdings). NEEQ: orders of a
 * special kind (332: intention, fixed price or confirmed; a buy freezes its money, a sell needs
 * the shares) kept in clients/neeq_entrusts, and the quotes other parties left (393).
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
                return Answer.rows(request, rates.rows());
            }
        });
        functions.on(392, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.rows(request, rates.rows());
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
        functions.on(7764, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return order(data, request);
            }
        });
        functions.on(332, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return neeqOrder(data, request);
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
                return Answer.rows(request, rows);
            }
        });
        functions.on(7766, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> held : data.table("clients/holdings").where("fund_account", request.fundAccount())) {
                    if (HK_CONNECT.equals(held.get("exchange_type"))) {
                        Map<String, String> row = new LinkedHashMap<>(held);
                        Map<String, String> security = data.table("market/securities").first("code", held.get("stock_code"));
                        row.put("stock_name", security == null ? "" : security.get("name"));
                        row.put("last_price", security == null ? "" : security.get("last"));
                        rows.add(row);
                    }
                }
                return Answer.rows(request, rows);
            }
        });
        registerOptions(functions, data);
    }

    /** The columns of the option orders (10353). */
    private static final String[][] OPTION_ORDER_TITLES = {
            {"option_code", "合约代码", "合约代码"}, {"option_name", "合约名称", "名称"}, {"entrust_price", "委托价格", "价格"},
            {"entrust_amount", "委托数量", "数量"}, {"status_name", "委托状态", "状态"}, {"entrust_time", "委托时间", "时间"},
            {"entrust_no", "委托编号", ""}, {"entrust_bs", "买卖方向", ""}, {"entrust_oc", "开平仓", ""},
            {"business_amount", "成交数量", ""}, {"business_balance", "成交金额", ""}, {"exchange_type", "", ""},
    };

    /** The columns of the option positions (9123). */
    private static final String[][] OPTION_HOLD_TITLES = {
            {"option_code", "合约代码", "合约代码"}, {"option_name", "合约名称", "名称"}, {"current_amount", "持仓数量", "持仓"},
            {"enable_amount", "可用数量", "可用"}, {"cost_price", "成本价", "成本价"}, {"opthold_type", "持仓类别(0权利 1义务)", "类别"},
            {"option_account", "期权账号", ""}, {"stock_code", "标的代码", ""}, {"exchange_type", "", ""},
    };

    /**
     * Options from products/options: the client's option accounts (28511, clients/option_accounts)
     * and fund accounts (602), the contracts of an underlying (9100) and a contract's prices (395),
     * orders (9111) filled at once at their price against the money (clients/funds) and the
     * positions (clients/option_holds), kept in clients/option_entrusts and listed (10353), the
     * positions (9123) and the money (9122).
     */
    private static void registerOptions(Functions functions, final StandInData data) {
        final Table options = data.table("products/options");
        functions.on(28511, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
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
                return Answer.rows(request, rows);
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
                return optionOrder(data, request);
            }
        });
        functions.on(10353, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.list(request, OPTION_ORDER_TITLES, data.table("clients/option_entrusts").where("fund_account", request.fundAccount()));
            }
        });
        functions.on(9123, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.list(request, OPTION_HOLD_TITLES, data.table("clients/option_holds").where("fund_account", request.fundAccount()));
            }
        });
        functions.on(9122, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                String type = request.get("money_type").isEmpty() ? "0" : request.get("money_type");
                Map<String, String> money = FundArea.money(data, request.fundAccount(), type);
                return money == null ? Answer.error(request, "-151", "无此币种资金") : Answer.row(request, money);
            }
        });
    }

    /**
     * 9111: an option order, filled at once at its price (a market order at the contract's last
     * price): a buy pays the premium (price x units x contracts), a sell receives it; an open adds
     * to the holder's (buy) position, a close takes from the position it closes. A writer's open
     * (sell to open) needs margin, which this counter does not keep: it refuses it.
     */
    private static Answer optionOrder(StandInData data, GatewayRequest request) {
        Map<String, String> option = data.table("products/options").first("option_code", request.get("option_code"));
        if (option == null) {
            return Answer.error(request, "-150", "合约不存在");
        }
        String account = request.fundAccount();
        boolean buy = "1".equals(request.get("entrust_bs"));
        boolean open = "O".equals(request.get("entrust_oc"));
        if (!buy && open) {
            return Answer.error(request, "-152", "卖出开仓须缴纳保证金，本账户未开通");
        }
        BigDecimal amount = number(request.get("entrust_amount"));
        if (amount == null || amount.signum() <= 0 || amount.compareTo(number(option.get("limit_high_amount"))) > 0) {
            return Answer.error(request, "-153", "委托数量超出范围");
        }
        BigDecimal price = number(request.get("entrust_price"));
        price = price == null ? number(option.get("last_price")) : price;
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
            Map<String, String> held = null;
            for (Map<String, String> row : holds.where("fund_account", account)) {
                held = option.get("option_code").equals(row.get("option_code")) && holdType.equals(row.get("opthold_type")) ? row : held;
            }
            if (!open && (held == null || number(held.get("enable_amount")).compareTo(amount) < 0)) {
                return Answer.error(request, "-155", "可平仓数量不足");
            }
            if (held == null) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("fund_account", account);
                row.put("exchange_type", option.get("exchange_type"));
                row.put("option_account", request.get("option_account"));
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
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("entrust_no", FundArea.nextNumber());
        row.put("entrust_date", FundArea.today());
        row.put("entrust_time", new SimpleDateFormat("HHmmss").format(new Date()));
        row.put("exchange_type", option.get("exchange_type"));
        row.put("option_account", request.get("option_account"));
        row.put("option_code", option.get("option_code"));
        row.put("option_name", option.get("option_name"));
        row.put("entrust_bs", buy ? "1" : "2");
        row.put("entrust_oc", open ? "O" : "C");
        row.put("covered_flag", request.get("covered_flag"));
        row.put("entrust_prop", request.get("entrust_prop"));
        row.put("entrust_price", price.toPlainString());
        row.put("entrust_amount", amount.toPlainString());
        row.put("business_amount", amount.toPlainString());
        row.put("business_balance", balance.toPlainString());
        row.put("entrust_status", "8");
        row.put("status_name", "已成");
        data.table("clients/option_entrusts").add(row);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_no", "0");
        answer.put("entrust_no", row.get("entrust_no"));
        return Answer.row(request, answer);
    }

    /** 332: a NEEQ order of a special kind, in hundreds of shares. */
    private static Answer neeqOrder(StandInData data, GatewayRequest request) {
        Map<String, String> security = data.table("market/securities").first("code", request.get("stock_code"));
        if (security == null || !NEEQ.equals(security.get("exchange_type"))) {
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
        BigDecimal frozen = BigDecimal.ZERO;
        synchronized (data.table("clients/funds")) {
            if (buy) {
                frozen = price.multiply(amount).setScale(2, RoundingMode.HALF_UP);
                Map<String, String> money = FundArea.money(data, account, "0");
                if (money == null || number(money.get("enable_balance")).compareTo(frozen) < 0) {
                    return Answer.error(request, "-59", "可用资金不足");
                }
                add(money, "enable_balance", frozen.negate());
                add(money, "frozen_balance", frozen);
            } else {
                Map<String, String> held = null;
                for (Map<String, String> row : data.table("clients/holdings").where("fund_account", account)) {
                    held = security.get("code").equals(row.get("stock_code")) ? row : held;
                }
                if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                    return Answer.error(request, "-114", "可卖数量不足");
                }
                held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toBigInteger().toString());
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("entrust_no", FundArea.nextNumber());
        row.put("entrust_date", FundArea.today());
        row.put("exchange_type", NEEQ);
        row.put("stock_account", request.get("stock_account"));
        row.put("stock_code", security.get("code"));
        row.put("stock_name", security.get("name"));
        row.put("entrust_bs", buy ? "1" : "2");
        row.put("entrust_prop", request.get("entrust_prop"));
        row.put("entrust_price", price.toPlainString());
        row.put("entrust_amount", amount.toBigInteger().toString());
        row.put("confer_no", request.get("confer_no"));
        row.put("oppo_seatno", request.get("oppo_seatno"));
        row.put("frozen_balance", frozen.toPlainString());
        row.put("entrust_status", "2");
        row.put("status_name", "已报");
        data.table("clients/neeq_entrusts").add(row);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_no", "0");
        answer.put("entrust_no", row.get("entrust_no"));
        return Answer.row(request, answer);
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
        BigDecimal frozen = BigDecimal.ZERO;
        synchronized (data.table("clients/funds")) {
            if (buy) {
                frozen = price.multiply(amount).multiply(rate).setScale(2, RoundingMode.HALF_UP);
                Map<String, String> money = FundArea.money(data, account, "0");
                if (money == null || number(money.get("enable_balance")).compareTo(frozen) < 0) {
                    return Answer.error(request, "-59", "可用资金不足");
                }
                add(money, "enable_balance", frozen.negate());
                add(money, "frozen_balance", frozen);
            } else {
                Map<String, String> held = null;
                for (Map<String, String> row : data.table("clients/holdings").where("fund_account", account)) {
                    held = stock.get("stock_code").equals(row.get("stock_code")) ? row : held;
                }
                if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                    return Answer.error(request, "-114", "可卖数量不足");
                }
                held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toBigInteger().toString());
            }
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
        row.put("entrust_price", price.toPlainString());
        row.put("entrust_amount", amount.toBigInteger().toString());
        row.put("entrust_prop", request.get("entrust_prop"));
        row.put("frozen_balance", frozen.toPlainString());
        row.put("entrust_status", "2");
        row.put("status_name", "已报");
        data.table("clients/hk_entrusts").add(row);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_no", "0");
        answer.put("entrust_no", row.get("entrust_no"));
        return Answer.row(request, answer);
    }
}
