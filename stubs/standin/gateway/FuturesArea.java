/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: futures trading: the client's futures trading codes (1500), contract information (1510), money and risk (1508), orders (1004) and their cancels (1005), today's orders (1504) and deals (1506), those of a date range (1505, 1507) and the positions (1503). Contracts are futures/contracts; the codes, orders and positions clients/futures_*; the margin is frozen from the client's yuan in clients/funds. */
package standin.gateway;

import static standin.gateway.FundArea.add;
import static standin.gateway.FundArea.number;

import standin.data.StandInData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An open freezes price x lots x multiple x margin ratio, a close needs the lots of the position;
 * an order that meets the market (a buy at or above the last price, a sell at or below it) is
 * filled at once at the last price, else it waits for its cancel, which frees what it froze.
 */
public class FuturesArea implements GatewayArea {

    private static final String[][] ORDER_TITLES = {
            {"contract_name", "合约名称", "名称"}, {"contract_code", "合约代码", "代码"}, {"bs_name", "买卖方向", "方向"},
            {"status_name", "委托状态", "状态"}, {"futu_entrust_price", "委托价格", "价格"}, {"entrust_amount", "委托数量", "数量"},
            {"direction_name", "开平方向", ""}, {"business_amount", "成交数量", ""}, {"entrust_time", "委托时间", ""},
            {"entrust_no", "委托编号", ""}, {"futures_account", "交易编码", ""}, {"entrust_bs", "", ""}, {"entrust_status", "", ""},
    };

    private static final String[][] DEAL_TITLES = {
            {"contract_name", "合约名称", "名称"}, {"contract_code", "合约代码", "代码"}, {"bs_name", "买卖方向", "方向"},
            {"business_amount", "成交数量", "数量"}, {"business_price", "成交价格", "价格"}, {"direction_name", "开平方向", "开平"},
            {"entrust_no", "委托编号", ""}, {"entrust_bs", "", ""},
    };

    private static final String[][] HISTORY_ORDER_TITLES = titled(ORDER_TITLES, "委托日期");

    private static final String[][] HISTORY_DEAL_TITLES = titled(DEAL_TITLES, "成交日期");

    private static final String[][] HOLDING_TITLES = {
            {"contract_code", "合约代码", "代码"}, {"bs_name", "买卖方向", "方向"}, {"current_amount", "持仓数量", "持仓"},
            {"enable_amount", "可平数量", "可平"}, {"open_price", "开仓均价", "均价"}, {"futures_account", "交易编码", "编码"}, {"margin", "保证金", ""},
            {"entrust_bs", "", ""},
    };

    private static final String[][] MONEY_TITLES = {
            {"current_balance", "资金余额", "余额"}, {"enable_balance", "可用资金", "可用"}, {"frozen_balance", "冻结保证金", "冻结"},
            {"client_risk", "风险度", "风险度"}, {"money_type", "", ""},
    };

    private StandInData data;

    @Override
    public void register(Functions functions, StandInData data) {
        this.data = data;
        functions.on(1500, request -> Answer.rows(request, data.table("clients/futures_accounts").where("fund_account", request.fundAccount())));
        functions.on(1510, this::contract);
        functions.on(1508, request -> Answer.list(request, MONEY_TITLES, money(request.fundAccount())));
        functions.on(1004, this::order);
        functions.on(1005, this::cancel);
        functions.on(1504, request -> Answer.list(request, ORDER_TITLES, today(request.fundAccount())));
        functions.on(1506, request -> Answer.list(request, DEAL_TITLES, deals(today(request.fundAccount()))));
        functions.on(1505, request -> Answer.list(request, HISTORY_ORDER_TITLES, orders(request)));
        functions.on(1507, request -> Answer.list(request, HISTORY_DEAL_TITLES, deals(orders(request))));
        functions.on(1503, request -> Answer.list(request, HOLDING_TITLES, named(data.table("clients/futures_holdings").where("fund_account", request.fundAccount()))));
    }

    private Answer contract(GatewayRequest request) {
        Map<String, String> contract = data.table("futures/contracts").first("contract_code", request.get("contract_code"));
        return Answer.rows(request, contract == null ? new ArrayList<>() : List.of(contract));
    }

    /** The client's yuan, its frozen margin and the risk: the margin's share of the balance. */
    private List<Map<String, String>> money(String account) {
        Map<String, String> money = FundArea.money(data, account, "0");
        List<Map<String, String>> rows = new ArrayList<>();
        if (money != null) {
            Map<String, String> row = new LinkedHashMap<>(money);
            BigDecimal margin = BigDecimal.ZERO;
            for (Map<String, String> order : today(account)) {
                margin = margin.add(number(order.get("frozen_balance")));
            }
            for (Map<String, String> held : data.table("clients/futures_holdings").where("fund_account", account)) {
                margin = margin.add(number(held.get("margin")));
            }
            BigDecimal balance = number(money.get("current_balance"));
            row.put("frozen_balance", margin.setScale(2, RoundingMode.HALF_UP).toPlainString());
            row.put("client_risk", balance.signum() == 0 ? "0.00%"
                    : margin.multiply(BigDecimal.valueOf(100)).divide(balance, 2, RoundingMode.HALF_UP) + "%");
            rows.add(row);
        }
        return rows;
    }

    private Answer order(GatewayRequest request) {
        String account = request.fundAccount();
        Map<String, String> contract = data.table("futures/contracts").first("contract_code", request.get("contract_code"));
        if (contract == null) {
            return Answer.error(request, TradeArea.ERR_CODE, "合约代码[" + request.get("contract_code") + "]不存在");
        }
        Map<String, String> code = null;
        for (Map<String, String> row : data.table("clients/futures_accounts").where("fund_account", account)) {
            if (row.get("futures_account").equals(request.get("futures_account")) && row.get("futu_exch_type").equals(contract.get("futu_exch_type"))) {
                code = row;
            }
        }
        if (code == null) {
            return Answer.error(request, TradeArea.ERR_ACCOUNT, "交易编码[" + request.get("futures_account") + "]不可用");
        }
        BigDecimal price = number(request.get("futu_entrust_price"));
        BigDecimal amount = number(request.get("entrust_amount"));
        if (price == null || price.signum() <= 0 || price.remainder(number(contract.get("futu_price_step"))).signum() != 0) {
            return Answer.error(request, TradeArea.ERR_PRICE, "委托价格不是最小变动价位的整数倍");
        }
        if (amount == null || amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 0) {
            return Answer.error(request, TradeArea.ERR_AMOUNT, "委托数量错误");
        }
        boolean open = "1".equals(request.get("futures_direction"));
        String bs = "1".equals(request.get("entrust_bs")) ? "1" : "2";
        BigDecimal margin = BigDecimal.ZERO;
        synchronized (data) {
            if (open) {
                margin = price.multiply(amount).multiply(number(contract.get("multiple")))
                        .multiply(number(contract.get("margin_ratio"))).setScale(2, RoundingMode.HALF_UP);
                Map<String, String> money = FundArea.money(data, account, "0");
                if (money == null || number(money.get("enable_balance")).compareTo(margin) < 0) {
                    return Answer.error(request, TradeArea.ERR_MONEY, "可用资金不足");
                }
                add(money, "enable_balance", margin.negate());
                add(money, "frozen_balance", margin);
            } else {
                // a buy closes the short position, a sell the long one
                Map<String, String> held = position(account, contract.get("contract_code"), "1".equals(bs) ? "2" : "1");
                if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                    return Answer.error(request, TradeArea.ERR_STOCK, "可平仓数量不足");
                }
                held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toPlainString());
            }
        }
        Map<String, String> security = data.table("market/securities").first("code", contract.get("contract_code"));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("entrust_no", FundArea.nextNumber());
        row.put("init_date", FundArea.today());
        row.put("entrust_time", new SimpleDateFormat("HHmmss").format(new Date()));
        row.put("futu_exch_type", contract.get("futu_exch_type"));
        row.put("futures_account", code.get("futures_account"));
        row.put("contract_code", contract.get("contract_code"));
        row.put("contract_name", security == null ? "" : security.get("name"));
        row.put("entrust_bs", bs);
        row.put("bs_name", "1".equals(bs) ? "买入" : "卖出");
        row.put("futures_direction", request.get("futures_direction"));
        row.put("direction_name", open ? "开仓" : "平仓");
        row.put("hedge_type", request.get("hedge_type"));
        row.put("futu_entrust_price", price.toPlainString());
        row.put("entrust_amount", amount.toPlainString());
        row.put("business_amount", "0");
        row.put("frozen_balance", margin.toPlainString());
        row.put("entrust_status", TradeArea.STATUS_REPORTED);
        row.put("status_name", "已报");
        Map<String, String> order = data.table("clients/futures_entrusts").add(row);
        BigDecimal last = security == null ? null : number(security.get("last"));
        if (last != null && ("1".equals(bs) ? price.compareTo(last) >= 0 : price.compareTo(last) <= 0)) {
            synchronized (data) {
                fill(order, contract, last);
            }
        }
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("entrust_no", row.get("entrust_no"));
        return Answer.row(request, answer);
    }

    private Answer cancel(GatewayRequest request) {
        String account = request.fundAccount();
        synchronized (data) {
            for (Map<String, String> order : data.table("clients/futures_entrusts").where("fund_account", account)) {
                if (order.get("entrust_no").equals(request.get("entrust_no"))) {
                    if (!TradeArea.STATUS_REPORTED.equals(order.get("entrust_status"))) {
                        return Answer.error(request, TradeArea.ERR_ENTRUST, "委托[" + order.get("entrust_no") + "]不可撤");
                    }
                    Map<String, String> money = FundArea.money(data, account, "0");
                    BigDecimal margin = number(order.get("frozen_balance"));
                    add(money, "enable_balance", margin);
                    add(money, "frozen_balance", margin.negate());
                    if (!"1".equals(order.get("futures_direction"))) {
                        Map<String, String> held = position(account, order.get("contract_code"), "1".equals(order.get("entrust_bs")) ? "2" : "1");
                        held.put("enable_amount", number(held.get("enable_amount")).add(number(order.get("entrust_amount"))).toPlainString());
                    }
                    order.put("frozen_balance", "0.00");
                    order.put("entrust_status", TradeArea.STATUS_CANCELLED);
                    order.put("status_name", "已撤");
                    Map<String, String> answer = new LinkedHashMap<>();
                    answer.put("entrust_no", order.get("entrust_no"));
                    return Answer.row(request, answer);
                }
            }
        }
        return Answer.error(request, TradeArea.ERR_ENTRUST, "委托[" + request.get("entrust_no") + "]不存在");
    }

    /**
     * Fills an order at the last price: an open becomes (or adds to) a position whose margin at
     * that price stays frozen; a close gives back its share of the position's margin and settles
     * the gain or loss.
     */
    private void fill(Map<String, String> order, Map<String, String> contract, BigDecimal last) {
        String account = order.get("fund_account");
        BigDecimal amount = number(order.get("entrust_amount"));
        BigDecimal multiple = number(contract.get("multiple"));
        Map<String, String> money = FundArea.money(data, account, "0");
        boolean open = "1".equals(order.get("futures_direction"));
        boolean buy = "1".equals(order.get("entrust_bs"));
        String side = open == buy ? "1" : "2";
        Map<String, String> held = position(account, order.get("contract_code"), side);
        if (open) {
            BigDecimal margin = last.multiply(amount).multiply(multiple).multiply(number(contract.get("margin_ratio")))
                    .setScale(2, RoundingMode.HALF_UP);
            BigDecimal frozen = number(order.get("frozen_balance"));
            add(money, "enable_balance", frozen.subtract(margin));
            add(money, "frozen_balance", margin.subtract(frozen));
            if (held == null) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("fund_account", account);
                row.put("futu_exch_type", order.get("futu_exch_type"));
                row.put("futures_account", order.get("futures_account"));
                row.put("contract_code", order.get("contract_code"));
                row.put("entrust_bs", side);
                row.put("current_amount", "0");
                row.put("enable_amount", "0");
                row.put("open_price", "0");
                row.put("margin", "0.00");
                held = data.table("clients/futures_holdings").add(row);
            }
            BigDecimal current = number(held.get("current_amount"));
            held.put("open_price", number(held.get("open_price")).multiply(current).add(last.multiply(amount))
                    .divide(current.add(amount), 2, RoundingMode.HALF_UP).toPlainString());
            held.put("current_amount", current.add(amount).toPlainString());
            held.put("enable_amount", number(held.get("enable_amount")).add(amount).toPlainString());
            add(held, "margin", margin);
        } else {
            BigDecimal current = number(held.get("current_amount"));
            BigDecimal released = number(held.get("margin")).multiply(amount).divide(current, 2, RoundingMode.HALF_UP);
            BigDecimal gain = last.subtract(number(held.get("open_price"))).multiply(amount).multiply(multiple);
            gain = "1".equals(side) ? gain : gain.negate();
            add(money, "frozen_balance", released.negate());
            add(money, "enable_balance", released.add(gain));
            add(money, "current_balance", gain);
            add(money, "fetch_balance", gain);
            held.put("current_amount", current.subtract(amount).toPlainString());
            add(held, "margin", released.negate());
        }
        order.put("business_amount", amount.toPlainString());
        order.put("business_price", last.toPlainString());
        order.put("frozen_balance", "0.00");
        order.put("entrust_status", TradeArea.STATUS_FILLED);
        order.put("status_name", "已成");
    }

    /** The client's position in the contract on the side (1 long, 2 short), null if none. */
    private Map<String, String> position(String account, String contractCode, String side) {
        for (Map<String, String> row : data.table("clients/futures_holdings").where("fund_account", account)) {
            if (row.get("contract_code").equals(contractCode) && row.get("entrust_bs").equals(side)) {
                return row;
            }
        }
        return null;
    }

    /** The orders of the list that were filled (each order fills whole, on its day). */
    private static List<Map<String, String>> deals(List<Map<String, String>> orders) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> order : orders) {
            if (number(order.get("business_amount")).signum() > 0) {
                rows.add(order);
            }
        }
        return rows;
    }

    private List<Map<String, String>> today(String account) {
        return orders(account, FundArea.today(), FundArea.today());
    }

    /** 1505, 1507: the account's orders from begin_date to end_date, newest first. */
    private List<Map<String, String>> orders(GatewayRequest request) {
        List<Map<String, String>> rows = orders(request.fundAccount(), request.get("begin_date"), request.get("end_date"));
        java.util.Collections.reverse(rows);
        return rows;
    }

    private List<Map<String, String>> orders(String account, String from, String to) {
        return TradeArea.between(data.table("clients/futures_entrusts").where("fund_account", account), "init_date", from, to);
    }

    /** The titles of a day's list and the date (init_date) that a date range's list shows its rows under. */
    private static String[][] titled(String[][] titles, String dateTitle) {
        String[][] all = java.util.Arrays.copyOf(titles, titles.length + 1);
        all[titles.length] = new String[] {"init_date", dateTitle, ""};
        return all;
    }

    private static List<Map<String, String>> named(List<Map<String, String>> holdings) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> held : holdings) {
            if (number(held.get("current_amount")).signum() == 0) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>(held);
            row.put("bs_name", "1".equals(held.get("entrust_bs")) ? "多头" : "空头");
            rows.add(row);
        }
        return rows;
    }
}
