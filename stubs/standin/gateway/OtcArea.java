/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: OTC financial products and repo. */
package standin.gateway;

import static standin.gateway.FundArea.add;
import static standin.gateway.FundArea.number;

import standin.data.StandInData;
import standin.data.Table;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * OTC financial products from products/otc: product information (10400), subscription while the
 * product is issuing (10411), purchase (10412) and redemption (10413) at the product's nav,
 * moving the client's money (clients/funds) and shares (clients/otc_shares); the shares held
 * (10451) and the orders (10452, clients/otc_entrusts); the debit summary of the stock pledge
 * repo (28540, clients/pledge_contracts). Reverse repo (repo()) is an order of the
 * trade area's (302) with entrust_prop 4: money lent at the rate asked, kept in
 * clients/repo_entrusts.
 */
public class OtcArea implements GatewayArea {

    private static final String OPEN = "1";

    private static final String ISSUING = "2";

    @Override
    public void register(Functions functions, final StandInData data) {
        final Table products = data.table("products/otc");
        functions.on(10400, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> product : products.rows()) {
                    if ((request.get("prod_code").isEmpty() || request.get("prod_code").equals(product.get("prod_code")))
                            && (request.get("en_prod_status").isEmpty() || request.get("en_prod_status").equals(product.get("en_prod_status")))) {
                        Map<String, String> row = new LinkedHashMap<>(product);
                        row.put("prod_status", product.get("en_prod_status"));
                        rows.add(row);
                    }
                }
                return Answer.rows(request, rows);
            }
        });
        functions.on(10411, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return buy(data, request, ISSUING, "认购");
            }
        });
        functions.on(10412, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return buy(data, request, OPEN, "申购");
            }
        });
        functions.on(10413, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> product = products.first("prod_code", request.get("prod_code"));
                if (product == null) {
                    return Answer.error(request, "-71", "产品不存在");
                }
                BigDecimal amount = number(request.get("amount"));
                if (amount == null || amount.signum() <= 0) {
                    return Answer.error(request, "-72", "赎回份额不正确");
                }
                String account = request.fundAccount();
                Table shares = data.table("clients/otc_shares");
                synchronized (shares) {
                    Map<String, String> held = shareRow(shares, account, product, false);
                    if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                        return Answer.error(request, "-73", "可赎回份额不足");
                    }
                    add(held, "enable_amount", amount.negate());
                    add(held, "current_amount", amount.negate());
                    BigDecimal balance = amount.multiply(number(product.get("nav"))).setScale(2, RoundingMode.HALF_UP);
                    Map<String, String> money = FundArea.money(data, account, "0");
                    synchronized (data.table("clients/funds")) {
                        add(money, "current_balance", balance);
                        add(money, "enable_balance", balance);
                        add(money, "fetch_balance", balance);
                    }
                    return Answer.row(request, record(data, account, product, "赎回", balance, amount));
                }
            }
        });
        functions.on(10451, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> held : data.table("clients/otc_shares").where("fund_account", request.fundAccount())) {
                    if (request.get("prod_code").isEmpty() || request.get("prod_code").equals(held.get("prod_code"))) {
                        Map<String, String> product = products.first("prod_code", held.get("prod_code"));
                        Map<String, String> row = new LinkedHashMap<>(held);
                        row.put("prod_name", product.get("prod_name"));
                        row.put("nav", product.get("nav"));
                        rows.add(row);
                    }
                }
                return Answer.rows(request, rows);
            }
        });
        functions.on(10452, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.rows(request, data.table("clients/otc_entrusts").where("fund_account", request.fundAccount()));
            }
        });
        functions.on(28540, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.row(request, pledgeDebit(data, request.fundAccount()));
            }
        });
    }

    /**
     * The debit summary of the client's stock pledge contracts (clients/pledge_contracts): the money
     * lent, the interest on it at year_rate (a 360-day year) from entrust_date to today, and of that
     * the part settled on the last 21st of a month.
     */
    private static Map<String, String> pledgeDebit(StandInData data, String account) {
        LocalDate today = LocalDate.now();
        LocalDate settled = today.getDayOfMonth() >= 21 ? today.withDayOfMonth(21) : today.minusMonths(1).withDayOfMonth(21);
        BigDecimal debit = BigDecimal.ZERO;
        BigDecimal interest = BigDecimal.ZERO;
        BigDecimal settledInterest = BigDecimal.ZERO;
        for (Map<String, String> contract : data.table("clients/pledge_contracts").where("fund_account", account)) {
            BigDecimal balance = number(contract.get("entrust_balance"));
            BigDecimal daily = balance.multiply(number(contract.get("year_rate"))).divide(BigDecimal.valueOf(360), 10, RoundingMode.HALF_UP);
            LocalDate begin = LocalDate.parse(contract.get("entrust_date"), DateTimeFormatter.BASIC_ISO_DATE);
            debit = debit.add(balance);
            interest = interest.add(daily.multiply(BigDecimal.valueOf(Math.max(0, ChronoUnit.DAYS.between(begin, today)))));
            settledInterest = settledInterest.add(daily.multiply(BigDecimal.valueOf(Math.max(0, ChronoUnit.DAYS.between(begin, settled)))));
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("total_debit", debit.setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("c_used_quota", debit.setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("interest_debit", interest.setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("settle_unre_interest", settledInterest.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return row;
    }

    /**
     * A reverse repo order (302 with entrust_prop 4 and entrust_bs 2), as the trade area hands it
     * on: the money of amount times 100 yuan (a hundred yuan of face value each) is lent at the
     * rate of entrust_price, frozen until the repo ends. Null when the order is not a reverse repo.
     */
    static Answer repo(StandInData data, GatewayRequest request) {
        Map<String, String> security = data.table("market/securities").first("code", request.get("stock_code"));
        if (!"4".equals(request.get("entrust_prop")) || security == null || !"repo".equals(security.get("kind"))) {
            return null;
        }
        if (!"2".equals(request.get("entrust_bs"))) {
            return Answer.error(request, "-76", "逆回购只能融券卖出");
        }
        BigDecimal rate = number(request.get("entrust_price"));
        BigDecimal amount = number(request.get("entrust_amount"));
        if (rate == null || rate.signum() <= 0) {
            return Answer.error(request, "-77", "委托利率不正确");
        }
        // a thousand yuan at least, in steps of a thousand: ten hundred-yuan units
        if (amount == null || amount.signum() <= 0 || amount.remainder(BigDecimal.TEN).signum() != 0) {
            return Answer.error(request, "-78", "委托数量须为10张的整数倍");
        }
        BigDecimal balance = amount.multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP);
        String account = request.fundAccount();
        Map<String, String> money = FundArea.money(data, account, "0");
        synchronized (data.table("clients/funds")) {
            if (money == null || number(money.get("enable_balance")).compareTo(balance) < 0) {
                return Answer.error(request, "-59", "可用资金不足");
            }
            add(money, "enable_balance", balance.negate());
            add(money, "frozen_balance", balance);
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("entrust_no", FundArea.nextNumber());
        row.put("entrust_date", FundArea.today());
        row.put("exchange_type", security.get("exchange_type"));
        row.put("stock_account", request.get("stock_account"));
        row.put("stock_code", security.get("code"));
        row.put("stock_name", security.get("name"));
        row.put("entrust_rate", rate.toPlainString());
        row.put("entrust_amount", amount.toBigInteger().toString());
        row.put("entrust_balance", balance.toPlainString());
        row.put("entrust_status", "2");
        row.put("status_name", "已报");
        data.table("clients/repo_entrusts").add(row);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_no", "0");
        answer.put("entrust_no", row.get("entrust_no"));
        return Answer.row(request, answer);
    }

    /** A subscription (the product issuing) or purchase (open) of a balance in yuan. */
    private static Answer buy(StandInData data, GatewayRequest request, String status, String name) {
        Map<String, String> product = data.table("products/otc").first("prod_code", request.get("prod_code"));
        if (product == null) {
            return Answer.error(request, "-71", "产品不存在");
        }
        if (!status.equals(product.get("en_prod_status"))) {
            return Answer.error(request, "-74", ISSUING.equals(product.get("en_prod_status")) ? "产品处于募集期，只能认购" : "产品不在募集期，不能认购");
        }
        BigDecimal balance = number(request.get("entrust_balance"));
        String account = request.fundAccount();
        Table shares = data.table("clients/otc_shares");
        synchronized (shares) {
            Map<String, String> held = shareRow(shares, account, product, false);
            BigDecimal least = number(product.get(held == null ? "open_share" : "min_share2"));
            if (balance == null || balance.compareTo(least) < 0) {
                return Answer.error(request, "-75", (held == null ? "首次购买金额不能低于" : "追加购买金额不能低于") + product.get(held == null ? "open_share" : "min_share2") + "元");
            }
            Map<String, String> money = FundArea.money(data, account, "0");
            synchronized (data.table("clients/funds")) {
                if (money == null || number(money.get("enable_balance")).compareTo(balance) < 0) {
                    return Answer.error(request, "-59", "可用资金不足");
                }
                add(money, "current_balance", balance.negate());
                add(money, "enable_balance", balance.negate());
                add(money, "fetch_balance", balance.negate());
            }
            BigDecimal amount = balance.divide(number(product.get("nav")), 2, RoundingMode.DOWN);
            held = shareRow(shares, account, product, true);
            add(held, "current_amount", amount);
            add(held, "enable_amount", amount);
            return Answer.row(request, record(data, account, product, name, balance, amount));
        }
    }

    private static Map<String, String> record(StandInData data, String account, Map<String, String> product, String name,
            BigDecimal balance, BigDecimal amount) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("serial_no", FundArea.nextNumber());
        row.put("entrust_date", FundArea.today());
        row.put("prod_code", product.get("prod_code"));
        row.put("prodta_no", product.get("prodta_no"));
        row.put("prod_name", product.get("prod_name"));
        row.put("business_name", name);
        row.put("entrust_balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("entrust_amount", amount.toPlainString());
        row.put("entrust_status", "2");
        row.put("status_name", "已报");
        data.table("clients/otc_entrusts").add(row);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_no", "0");
        answer.put("serial_no", row.get("serial_no"));
        answer.put("entrust_no", row.get("serial_no"));
        return answer;
    }

    private static Map<String, String> shareRow(Table shares, String account, Map<String, String> product, boolean create) {
        for (Map<String, String> row : shares.where("fund_account", account)) {
            if (product.get("prod_code").equals(row.get("prod_code"))) {
                return row;
            }
        }
        if (!create) {
            return null;
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("prod_code", product.get("prod_code"));
        row.put("prodta_no", product.get("prodta_no"));
        row.put("current_amount", "0.00");
        row.put("enable_amount", "0.00");
        return shares.add(row);
    }
}
