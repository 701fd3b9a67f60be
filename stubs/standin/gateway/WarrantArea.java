/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: warrant exercise, the counter's orders of entrust_prop P, which TradeArea hands on (its 300 and 302): the warrants of products/warrants, held in clients/holdings; the exercise money is frozen from clients/funds and the order kept in clients/orders as any order. */
package standin.gateway;

import static standin.gateway.FundArea.number;

import standin.data.StandInData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

public class WarrantArea {

    private static final String EXERCISE = "P";

    /** The warrant a request of entrust_prop P names, null for any other request. */
    private static Map<String, String> warrant(StandInData data, GatewayRequest request) {
        if (!EXERCISE.equals(request.get("entrust_prop"))) {
            return null;
        }
        for (Map<String, String> row : data.table("products/warrants").where("code", request.get("stock_code"))) {
            if (row.get("exchange_type").equals(request.get("exchange_type"))) {
                return row;
            }
        }
        return null;
    }

    /** 300 of an exercise: the warrants held that the money pays for, null when the request is no exercise. */
    static Answer enableAmount(StandInData data, GatewayRequest request) {
        if (!EXERCISE.equals(request.get("entrust_prop"))) {
            return null;
        }
        Map<String, String> warrant = warrant(data, request);
        BigDecimal amount = BigDecimal.ZERO;
        if (warrant != null) {
            Map<String, String> held = TradeArea.with(data).holding(request.fundAccount(), null, warrant, false);
            Map<String, String> money = FundArea.money(data, request.fundAccount(), "0");
            if (held != null && money != null) {
                BigDecimal paid = number(money.get("enable_balance")).divide(perWarrant(warrant), 0, RoundingMode.DOWN);
                amount = number(held.get("enable_amount")).min(paid);
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("enable_amount", amount.toPlainString());
        return Answer.row(request, row);
    }

    /** 302 of an exercise: the warrants held are given up and their exercise money frozen; null when the request is no exercise. */
    static Answer exercise(StandInData data, GatewayRequest request) {
        if (!EXERCISE.equals(request.get("entrust_prop"))) {
            return null;
        }
        Map<String, String> warrant = warrant(data, request);
        if (warrant == null) {
            return Answer.error(request, TradeArea.ERR_CODE, "[" + request.get("stock_code") + "]不是可行权的权证");
        }
        String account = request.fundAccount();
        BigDecimal amount = number(request.get("entrust_amount"));
        if (amount == null || amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 0) {
            return Answer.error(request, TradeArea.ERR_AMOUNT, "行权数量错误");
        }
        synchronized (data.table("clients/funds")) {
            Map<String, String> held = TradeArea.with(data).holding(account, null, warrant, false);
            if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                return Answer.error(request, TradeArea.ERR_STOCK, "可行权数量不足");
            }
            BigDecimal frozen = amount.multiply(perWarrant(warrant)).setScale(2, RoundingMode.HALF_UP);
            Map<String, String> money = FundArea.money(data, account, "0");
            if (money == null || number(money.get("enable_balance")).compareTo(frozen) < 0) {
                return Answer.error(request, TradeArea.ERR_MONEY, "可用资金不足");
            }
            held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toPlainString());
            FundArea.add(money, "enable_balance", frozen.negate());
            FundArea.add(money, "frozen_balance", frozen);
            Map<String, String> security = data.table("market/securities").first("code", warrant.get("code"));
            Map<String, String> order = TradeArea.with(data).newOrder(request, security, false, frozen);
            order.put("entrust_price", warrant.get("exercise_price"));
            order.put("bs_name", "行权");
            return Answer.row(request, TradeArea.entrustNo(order.get("entrust_no")));
        }
    }

    /** What exercising one warrant costs: the exercise price of the shares it buys. */
    private static BigDecimal perWarrant(Map<String, String> warrant) {
        return number(warrant.get("exercise_price")).multiply(number(warrant.get("exercise_ratio")));
    }
}
