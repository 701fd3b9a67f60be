/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: stock pledge financing (新易融, 1-21-33): the periods and rates (7785, pledge/kinds), the securities taken (7781, pledge/targets), what a holding may borrow and what a sum needs pledged (28762), the pledge (7797: the money lent at once, the shares pledged out of the holding; for a contract, more of its shares pledged), the repayment (7798: the money and interest paid, the shares free again), the open or repaid contracts of a lender (7786), the orders (7787) and the contracts of a date range (7757); new shares applied for with the money (28763 the money and shares, 28761 the application); the agreement (28390 its status per market, 28391 signed or ended; clients/srp_agreements) and an order still 已报 withdrawn (28760). Contracts and orders are clients/srp_contracts and clients/srp_entrusts; the money moves in clients/funds, the shares in clients/holdings. The stock pledge repo (股票质押, 1-51), its products srp_kind 0 of pledge/kinds and its securities those of pledge/targets, its contracts clients/pledge_contracts (7786 when no srp_kind is sent): the securities a holding may pledge (28537), the shares and fees of a sum (7790), the financing (7789: the money lent at once; with a contract, more of its shares pledged), the cost of a repayment (28541) and the repayment (28538: with interest and the compensation of an early one; in full, the shares free again), the cost of an extension (7792) and the extension (7791: a later day back). */
package standin.gateway;

import static standin.gateway.FundArea.add;
import static standin.gateway.FundArea.number;

import standin.data.StandInData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A holding may borrow its pledge ratio of its market value (at the last price), in hundreds of yuan. */
public class PledgeArea implements GatewayArea {

    private static final String OPEN = "0";

    private static final String REPAID = "1";

    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    private static final DateTimeFormatter DATE = DateTimeFormatter.BASIC_ISO_DATE;

    private static final String[][] KIND_TITLES = {
            {"srp_kind_name", "期限名称", "期限"}, {"srp_kind_days", "期限天数", "天数"}, {"srp_interest_ratio", "年利率", "利率"},
            {"srp_kind_code", "期限代码", ""}, {"srp_kind", "", ""}, {"funder_no", "", ""},
            {"initial_balance", "融资起点", ""}, {"report_unit", "递增单位", ""}, {"advance_buy_flag", "", ""}, {"adv_rate", "", ""},
            {"max_penalty_days", "", ""}, {"delay_flag", "", ""}, {"interest_period_type", "", ""}, {"pri_delay_rate", "", ""},
            {"date_back", "购回日期", ""}, {"entrust_date", "", ""},
    };

    private static final String[][] PLEDGEABLE_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"enable_finance_quota", "可融资金额", "可融资金额"}, {"enable_amount", "可质押数量", "数量"},
            {"stock_code", "证券代码", ""}, {"exchange_type", "", ""}, {"stock_account", "股东账号", ""},
    };

    private static final String[][] TARGET_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"stock_code", "证券代码", "代码"}, {"pledge_ratio", "折算率", "折算率"},
            {"exchange_type", "", ""},
    };

    private static final String[][] CONTRACT_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"entrust_balance", "借款金额", "金额"}, {"entrust_amount", "质押数量", "数量"},
            {"date_back", "购回日期", "购回日"}, {"year_rate", "年利率", "利率"}, {"status_name", "状态", "状态"},
            {"stock_code", "证券代码", ""}, {"init_date", "初始交易日", ""}, {"join_contract_id", "合同号", ""},
            {"back_balance", "还款金额", ""}, {"real_date_back", "实际购回日", ""}, {"stock_account", "股东账号", ""},
            {"av_margin_ratio", "履约保障比例", ""}, {"margin_alert_ratio", "警戒比例", ""}, {"entrust_date", "", ""},
            {"entrust_no", "", ""}, {"exchange_type", "", ""}, {"funder_no", "", ""}, {"contract_id", "", ""}, {"srp_kind", "", ""},
            {"re_market_value", "参考市值", ""},
    };

    private static final String[][] ENTRUST_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"business_name", "业务", "业务"}, {"entrust_balance", "金额", "金额"},
            {"entrust_amount", "数量", "数量"}, {"status_name", "状态", "状态"}, {"init_date", "委托日期", "日期"},
            {"stock_code", "证券代码", ""}, {"entrust_no", "委托编号", ""}, {"join_contract_id", "合同号", ""},
            {"exchange_type", "", ""}, {"funder_type", "", ""},
    };

    @Override
    public void register(Functions functions, StandInData data) {
        functions.on(7785, request -> Answer.list(request, KIND_TITLES, kinds(data, request)));
        functions.on(7781, request -> Answer.list(request, TARGET_TITLES, data.table("pledge/targets").where("srp_kind", kind(request))));
        functions.on(28762, request -> ratio(data, request));
        functions.on(7797, request -> pledge(data, request));
        functions.on(7798, request -> repay(data, request));
        // the repaid contracts for query_type 2 (股票质押's 我的质押's 已了结), else the open ones; 股票质押's pages
        // (1-51) send no srp_kind and list its contracts (clients/pledge_contracts), the others 新易融's
        functions.on(7786, request -> Answer.list(request, CONTRACT_TITLES, request.get("srp_kind").isEmpty()
                ? repoContracts(data, request, "2".equals(request.get("query_type")) ? REPAID : OPEN)
                : contracts(data, request, "2".equals(request.get("query_type")) ? REPAID : OPEN)));
        functions.on(7787, request -> Answer.list(request, ENTRUST_TITLES, entrusts(data, request)));
        functions.on(7757, request -> Answer.list(request, CONTRACT_TITLES, TradeArea.between(contracts(data, request, null), "init_date",
                request.get("begin_date"), request.get("end_date"))));
        functions.on(28763, request -> Answer.row(request, newShareMoney(data, request)));
        functions.on(28761, request -> newShare(data, request));
        // 股票质押 (1-51): its products are srp_kind 0 of pledge/kinds, its securities srp_kind 0 of pledge/targets
        functions.on(28537, request -> Answer.list(request, PLEDGEABLE_TITLES, pledgeable(data, request)));
        functions.on(7790, request -> fare(data, request));
        functions.on(7789, request -> finance(data, request));
        functions.on(28541, request -> repayment(data, request, false));
        functions.on(28538, request -> repayment(data, request, true));
        functions.on(7792, request -> extension(data, request, false));
        functions.on(7791, request -> extension(data, request, true));
        // the agreement of 新易融/快易融 (1-21-33-0, 1-21-34-0: 28390 its status per market, 28391 signed or ended) and an order withdrawn (28760)
        functions.on(28390, request -> Answer.list(request, AGREEMENT_TITLES, agreements(data, request)));
        functions.on(28391, request -> sign(data, request));
        functions.on(28760, request -> withdraw(data, request));
    }

    private static String kind(GatewayRequest request) {
        return request.get("srp_kind").isEmpty() ? "1" : request.get("srp_kind");
    }

    private static List<Map<String, String>> kinds(StandInData data, GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> kind : data.table("pledge/kinds").where("srp_kind", kind(request))) {
            if (request.get("funder_no").isEmpty() || request.get("funder_no").equals(kind.get("funder_no"))) {
                // a contract of the period taken today is due back on its last day
                Map<String, String> row = new LinkedHashMap<>(kind);
                row.put("entrust_date", FundArea.today());
                row.put("date_back", LocalDate.now().plusDays(Long.parseLong(kind.get("srp_kind_days"))).format(DATE));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The target of the request's stock and its security; null when the stock is not taken. */
    private static Map<String, String> target(StandInData data, GatewayRequest request) {
        for (Map<String, String> target : data.table("pledge/targets").where("stock_code", request.get("stock_code"))) {
            // srp_kind 0: 股票质押's (1-51) own
            if (!"0".equals(target.get("srp_kind"))
                    && (target.get("exchange_type").equals(request.get("exchange_type")) || request.get("exchange_type").isEmpty())) {
                return target;
            }
        }
        return null;
    }

    /** The money one share lends: its last price times the pledge ratio. */
    private static BigDecimal perShare(StandInData data, Map<String, String> target) {
        Map<String, String> security = data.table("market/securities").first("code", target.get("stock_code"));
        return number(security.get("last")).multiply(number(target.get("pledge_ratio")));
    }

    private static Map<String, String> holding(StandInData data, String account, Map<String, String> target) {
        Map<String, String> security = data.table("market/securities").first("code", target.get("stock_code"));
        return TradeArea.with(data).holding(account, "", security, false);
    }

    /**
     * 28762: without a sum, the limits of the holding (what may be pledged, what that lends); with
     * one, the shares (whole hundreds) that the sum needs pledged; both with the day the period
     * asked ends (快易融's page, RZDXStockInitActivity, keeps it from the latter for its order).
     */
    private static Answer ratio(StandInData data, GatewayRequest request) {
        Map<String, String> target = target(data, request);
        if (target == null) {
            return Answer.error(request, "-81", "该证券不是质押标的");
        }
        Map<String, String> held = holding(data, request.fundAccount(), target);
        BigDecimal enable = held == null ? BigDecimal.ZERO : number(held.get("enable_amount"));
        BigDecimal perShare = perShare(data, target);
        Map<String, String> row = new LinkedHashMap<>();
        BigDecimal balance = number(request.get("entrust_balance"));
        Map<String, String> contract = open(data, request);
        if (contract != null) {
            // more shares for a contract: what may be added, and the cover with the amount typed
            BigDecimal more = number(request.get("entrust_amount"));
            row.put("enable_amount", enable.toPlainString());
            row.put("av_margin_ratio", cover(data, contract, more == null ? BigDecimal.ZERO : more));
            row.put("date_back", contract.get("date_back"));
        } else if (balance == null) {
            row.put("enable_amount", enable.toPlainString());
            row.put("entrust_balance", enable.multiply(perShare).divide(HUNDRED, 0, RoundingMode.DOWN).multiply(HUNDRED).toPlainString());
        } else {
            row.put("entrust_amount", balance.divide(perShare.multiply(HUNDRED), 0, RoundingMode.UP).multiply(HUNDRED).toPlainString());
        }
        if (contract == null) {
            long days = request.get("srp_kind_days").isEmpty() ? 0 : Long.parseLong(request.get("srp_kind_days"));
            row.put("date_back", LocalDate.now().plusDays(days).format(DATE));
        }
        row.put("margin_ratio", target.get("pledge_ratio"));
        return Answer.row(request, row);
    }

    /** 7797: the pledge: the shares leave what may be sold, the sum is lent into the account's yuan. */
    private static Answer pledge(StandInData data, GatewayRequest request) {
        Map<String, String> target = target(data, request);
        if (target == null) {
            return Answer.error(request, "-81", "该证券不是质押标的");
        }
        String account = request.fundAccount();
        BigDecimal amount = number(request.get("entrust_amount"));
        BigDecimal balance = number(request.get("entrust_balance"));
        if (!request.get("join_contract_id").isEmpty()) {
            return collateral(data, request, target, amount);
        }
        if (amount == null || balance == null || amount.signum() <= 0 || balance.signum() <= 0) {
            return Answer.error(request, "-82", "委托数量或金额不正确");
        }
        Map<String, String> kind = null;
        LocalDate back = request.get("date_back").isEmpty() ? null : LocalDate.parse(request.get("date_back"), DATE);
        for (Map<String, String> row : kinds(data, request)) {
            if (back != null && LocalDate.now().plusDays(Long.parseLong(row.get("srp_kind_days"))).equals(back)) {
                kind = row;
            }
        }
        if (kind == null) {
            return Answer.error(request, "-83", "购回日期不正确");
        }
        synchronized (data.table("clients/funds")) {
            Map<String, String> held = holding(data, account, target);
            if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                return Answer.error(request, TradeArea.ERR_STOCK, "可质押数量不足");
            }
            if (amount.multiply(perShare(data, target)).compareTo(balance) < 0) {
                return Answer.error(request, "-84", "借款金额超过质押股票可借金额");
            }
            held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toPlainString());
            Map<String, String> money = FundArea.money(data, account, "0");
            add(money, "enable_balance", balance);
            add(money, "current_balance", balance);
            add(money, "fetch_balance", balance);
            Map<String, String> contract = new LinkedHashMap<>();
            contract.put("fund_account", account);
            contract.put("join_contract_id", FundArea.nextNumber());
            contract.put("entrust_no", FundArea.nextNumber());
            contract.put("init_date", FundArea.today());
            contract.put("exchange_type", target.get("exchange_type"));
            contract.put("stock_account", held.get("stock_account"));
            contract.put("stock_code", target.get("stock_code"));
            contract.put("stock_name", target.get("stock_name"));
            contract.put("entrust_amount", amount.toPlainString());
            contract.put("entrust_balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
            contract.put("srp_kind_days", kind.get("srp_kind_days"));
            contract.put("year_rate", kind.get("srp_interest_ratio"));
            contract.put("margin_alert_ratio", kind.get("margin_alert_ratio"));
            contract.put("date_back", request.get("date_back"));
            contract.put("funder_no", request.get("funder_no").isEmpty() ? "1" : request.get("funder_no"));
            contract.put("status", OPEN);
            contract.put("status_name", "未购回");
            data.table("clients/srp_contracts").add(contract);
            entrust(data, contract, "质押借款", contract.get("entrust_no"), amount, balance);
            return Answer.row(request, TradeArea.entrustNo(contract.get("entrust_no")));
        }
    }

    /** The open contract of the account that the request names (join_contract_id), null if none. */
    private static Map<String, String> open(StandInData data, GatewayRequest request) {
        for (Map<String, String> row : data.table("clients/srp_contracts").where("join_contract_id", request.get("join_contract_id"))) {
            if (request.fundAccount().equals(row.get("fund_account")) && OPEN.equals(row.get("status"))) {
                return row;
            }
        }
        return null;
    }

    /** The contract's cover with more shares: the pledged shares' value at the last price over the sum lent. */
    private static String cover(StandInData data, Map<String, String> contract, BigDecimal more) {
        Map<String, String> security = data.table("market/securities").first("code", contract.get("stock_code"));
        BigDecimal value = number(contract.get("entrust_amount")).add(more).multiply(number(security.get("last")));
        return value.divide(number(contract.get("entrust_balance")), 4, RoundingMode.HALF_UP).toPlainString();
    }

    /** 7797 for a contract (join_contract_id): more of its shares pledged, no money lent. */
    private static Answer collateral(StandInData data, GatewayRequest request, Map<String, String> target, BigDecimal amount) {
        synchronized (data.table("clients/funds")) {
            Map<String, String> contract = open(data, request);
            if (contract == null || !contract.get("stock_code").equals(target.get("stock_code"))) {
                return Answer.error(request, "-85", "合同不存在、已购回或不是该证券的合同");
            }
            Map<String, String> held = holding(data, request.fundAccount(), target);
            if (amount == null || amount.signum() <= 0 || held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                return Answer.error(request, TradeArea.ERR_STOCK, "可质押数量不足");
            }
            held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toPlainString());
            contract.put("entrust_amount", number(contract.get("entrust_amount")).add(amount).toPlainString());
            String entrustNo = FundArea.nextNumber();
            entrust(data, contract, "补充质押", entrustNo, amount, BigDecimal.ZERO);
            return Answer.row(request, TradeArea.entrustNo(entrustNo));
        }
    }

    /** 7798: the contract is repaid with its interest of the days held (at least one); the shares are free again. */
    private static Answer repay(StandInData data, GatewayRequest request) {
        String account = request.fundAccount();
        synchronized (data.table("clients/funds")) {
            Map<String, String> contract = open(data, request);
            if (contract == null) {
                return Answer.error(request, "-85", "合同不存在或已购回");
            }
            BigDecimal balance = number(contract.get("entrust_balance"));
            long days = Math.max(1, ChronoUnit.DAYS.between(LocalDate.parse(contract.get("init_date"), DATE), LocalDate.now()));
            BigDecimal due = balance.add(balance.multiply(number(contract.get("year_rate"))).multiply(BigDecimal.valueOf(days))
                    .divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP));
            Map<String, String> money = FundArea.money(data, account, "0");
            if (number(money.get("enable_balance")).compareTo(due) < 0) {
                return Answer.error(request, TradeArea.ERR_MONEY, "可用资金不足，需还款" + due.toPlainString() + "元");
            }
            add(money, "enable_balance", due.negate());
            add(money, "current_balance", due.negate());
            add(money, "fetch_balance", due.negate());
            Map<String, String> target = data.table("pledge/targets").first("stock_code", contract.get("stock_code"));
            Map<String, String> held = holding(data, account, target);
            BigDecimal amount = number(contract.get("entrust_amount"));
            held.put("enable_amount", number(held.get("enable_amount")).add(amount).toPlainString());
            contract.put("status", REPAID);
            contract.put("status_name", "已购回");
            contract.put("real_date_back", FundArea.today());
            contract.put("back_balance", due.toPlainString());
            String entrustNo = FundArea.nextNumber();
            entrust(data, contract, "还款解质", entrustNo, amount, due);
            return Answer.row(request, TradeArea.entrustNo(entrustNo));
        }
    }

    /**
     * 28763: the money for a new share (ipo/new_shares) at the price asked (its issue price when none):
     * the available money, the open contracts' money lent in it (ipo_balance) and the client's own
     * rest, and the shares it may apply for (within the share's limit and the client's quota, in its units).
     */
    private static Map<String, String> newShareMoney(StandInData data, GatewayRequest request) {
        Map<String, String> share = data.table("ipo/new_shares").first("stock_code", request.get("stock_code"));
        BigDecimal enable = number(FundArea.money(data, request.fundAccount(), "0").get("enable_balance"));
        BigDecimal lent = BigDecimal.ZERO;
        for (Map<String, String> contract : contracts(data, request, OPEN)) {
            lent = lent.add(number(contract.get("entrust_balance")));
        }
        lent = lent.min(enable);
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal price = number(request.get("entrust_price"));
        if (share != null) {
            price = price == null || price.signum() <= 0 ? number(share.get("last_price")) : price;
            BigDecimal unit = number(share.get("buy_unit"));
            amount = enable.divide(price, 0, RoundingMode.DOWN).min(number(share.get("high_amount")));
            for (Map<String, String> quota : data.table("clients/ipo_quotas").where("fund_account", request.fundAccount())) {
                amount = share.get("exchange_type").equals(quota.get("exchange_type")) ? amount.min(number(quota.get("enable_amount"))) : amount;
            }
            amount = amount.divide(unit, 0, RoundingMode.DOWN).multiply(unit);
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", request.fundAccount());
        row.put("enable_amount", amount.toPlainString());
        row.put("enable_balance", enable.setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("self_balance", enable.subtract(lent).setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("ipo_balance", lent.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return row;
    }

    /** 28761: a new share applied for (IpoArea's application) when the money covers it at the issue price, also a day's order. */
    private static Answer newShare(StandInData data, GatewayRequest request) {
        Map<String, String> share = data.table("ipo/new_shares").first("stock_code", request.get("stock_code"));
        BigDecimal amount = number(request.get("entrust_amount"));
        if (share == null || amount == null) {
            return Answer.error(request, "-104", "该证券今日不能申购");
        }
        BigDecimal enable = number(FundArea.money(data, request.fundAccount(), "0").get("enable_balance"));
        if (amount.multiply(number(share.get("last_price"))).compareTo(enable) > 0) {
            return Answer.error(request, TradeArea.ERR_MONEY, "可用资金不足");
        }
        Object result = IpoArea.subscribe(data, request.fundAccount(), request.get("stock_account"), share.get("stock_code"),
                request.get("entrust_amount"));
        if (result instanceof String) {
            return Answer.error(request, "-104", (String) result);
        }
        // a day's order (401, TradeArea's orders list the applications), which the new-share order query (1-21-33-6) keeps for the share
        return Answer.row(request, TradeArea.entrustNo(((Map<?, ?>) result).get("entrust_no").toString()));
    }

    private static void entrust(StandInData data, Map<String, String> contract, String name, String entrustNo, BigDecimal amount, BigDecimal balance) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", contract.get("fund_account"));
        row.put("entrust_no", entrustNo);
        row.put("init_date", FundArea.today());
        for (String field : new String[] {"exchange_type", "stock_account", "stock_code", "stock_name", "join_contract_id"}) {
            row.put(field, contract.get(field));
        }
        row.put("entrust_amount", amount.toPlainString());
        row.put("entrust_balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("business_name", name);
        // the lender's type: 01 新易融's (funder_no 1), 02 快易融's
        row.put("funder_type", "0" + contract.get("funder_no"));
        row.put("status_name", "已成");
        data.table("clients/srp_entrusts").add(row);
    }

    /** The account's orders; those that may still be withdrawn (query_mode 1): the ones still 已报. */
    private static List<Map<String, String>> entrusts(StandInData data, GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : data.table("clients/srp_entrusts").where("fund_account", request.fundAccount())) {
            if (!"1".equals(request.get("query_mode")) || "已报".equals(row.get("status_name"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The account's contracts of the status asked (any when null) and of the lender asked (funder_no,
     * any when none); each with its entrust_date (the pages read it).
     */
    private static List<Map<String, String>> contracts(StandInData data, GatewayRequest request, String status) {
        List<Map<String, String>> rows = new ArrayList<>();
        String funder = request.get("funder_no");
        for (Map<String, String> contract : data.table("clients/srp_contracts").where("fund_account", request.fundAccount())) {
            if ((status == null || status.equals(contract.get("status"))) && (funder.isEmpty() || funder.equals(contract.get("funder_no")))) {
                Map<String, String> row = new LinkedHashMap<>(contract);
                row.put("entrust_date", contract.get("init_date"));
                row.put("contract_id", contract.get("join_contract_id"));
                row.put("av_margin_ratio", cover(data, contract, BigDecimal.ZERO));
                rows.add(row);
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------- 股票质押 (1-51)

    /** 股票质押's product (srp_kind 0 of pledge/kinds) of the code, null if none. */
    private static Map<String, String> product(StandInData data, String code) {
        for (Map<String, String> kind : data.table("pledge/kinds").where("srp_kind_code", code)) {
            if ("0".equals(kind.get("srp_kind"))) {
                return kind;
            }
        }
        return null;
    }

    /** 股票质押's target (srp_kind 0 of pledge/targets) of the stock, null when the stock is not taken. */
    private static Map<String, String> repoTarget(StandInData data, String stockCode) {
        for (Map<String, String> target : data.table("pledge/targets").where("stock_code", stockCode)) {
            if ("0".equals(target.get("srp_kind"))) {
                return target;
            }
        }
        return null;
    }

    /** The open contract of the account (clients/pledge_contracts) of the number, null if none. */
    private static Map<String, String> repoContract(StandInData data, String account, String contractId) {
        for (Map<String, String> row : data.table("clients/pledge_contracts").where("contract_id", contractId)) {
            if (account.equals(row.get("fund_account")) && OPEN.equals(row.get("status"))) {
                return row;
            }
        }
        return null;
    }

    /** The shares (whole hundreds) that a sum needs pledged. */
    private static BigDecimal shares(StandInData data, Map<String, String> target, BigDecimal balance) {
        return balance.divide(perShare(data, target).multiply(HUNDRED), 0, RoundingMode.UP).multiply(HUNDRED);
    }

    /** 28537: the holdings that may be pledged, with what their free shares lend (whole hundreds of yuan). */
    private static List<Map<String, String>> pledgeable(StandInData data, GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> target : data.table("pledge/targets").where("srp_kind", "0")) {
            Map<String, String> held = holding(data, request.fundAccount(), target);
            if (held != null && number(held.get("enable_amount")).signum() > 0) {
                Map<String, String> row = new LinkedHashMap<>(target);
                row.put("stock_account", held.get("stock_account"));
                row.put("enable_amount", held.get("enable_amount"));
                row.put("enable_finance_quota", number(held.get("enable_amount")).multiply(perShare(data, target))
                        .divide(HUNDRED, 0, RoundingMode.DOWN).multiply(HUNDRED).toPlainString());
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * 7790: for a sum lent on a stock, the shares it needs pledged, the commission (fare0) and
     * registration fee (sdcfare) at its product's ratios, and its rate; for shares added to a
     * contract (join_contract_id, 补仓), those of its product on the shares' value.
     */
    private static Answer fare(StandInData data, GatewayRequest request) {
        Map<String, String> contract = repoContract(data, request.fundAccount(), request.get("join_contract_id"));
        Map<String, String> product = product(data, contract == null ? request.get("srp_kind_code") : contract.get("srp_kind_code"));
        Map<String, String> target = repoTarget(data, request.get("stock_code"));
        BigDecimal balance = number(request.get("entrust_balance"));
        if (contract != null && target != null && number(request.get("entrust_amount")) != null) {
            balance = number(request.get("entrust_amount")).multiply(number(data.table("market/securities").first("code", target.get("stock_code")).get("last")));
        }
        if (product == null || target == null) {
            return Answer.error(request, "-81", "该证券不是质押标的或产品不存在");
        }
        if (balance == null || balance.signum() <= 0) {
            return Answer.error(request, "-82", "委托数量或金额不正确");
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("entrust_amount", contract == null ? shares(data, target, balance).toPlainString() : request.get("entrust_amount"));
        row.put("fare0", balance.multiply(number(product.get("fare_ratio"))).setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("sdcfare", balance.multiply(number(product.get("sdc_ratio"))).setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("expire_year_rate", product.get("srp_interest_ratio"));
        return Answer.row(request, row);
    }

    /**
     * 7789: a contract of the product (its least sum and step): the sum lent into the account's yuan,
     * the shares it needs taken from the free ones; with a contract (join_contract_id), more of its
     * shares pledged (补仓).
     */
    private static Answer finance(StandInData data, GatewayRequest request) {
        String account = request.fundAccount();
        Map<String, String> target = repoTarget(data, request.get("stock_code"));
        if (target == null) {
            return Answer.error(request, "-81", "该证券不是质押标的");
        }
        synchronized (data.table("clients/funds")) {
            Map<String, String> held = holding(data, account, target);
            BigDecimal free = held == null ? BigDecimal.ZERO : number(held.get("enable_amount"));
            if (!request.get("join_contract_id").isEmpty()) {
                Map<String, String> contract = repoContract(data, account, request.get("join_contract_id"));
                BigDecimal amount = number(request.get("entrust_amount"));
                if (contract == null || !contract.get("stock_code").equals(target.get("stock_code"))) {
                    return Answer.error(request, "-85", "合同不存在、已购回或不是该证券的合同");
                }
                if (amount == null || amount.signum() <= 0 || free.compareTo(amount) < 0) {
                    return Answer.error(request, TradeArea.ERR_STOCK, "可质押数量不足");
                }
                held.put("enable_amount", free.subtract(amount).toPlainString());
                contract.put("entrust_amount", number(contract.get("entrust_amount")).add(amount).toPlainString());
                return Answer.row(request, TradeArea.entrustNo(FundArea.nextNumber()));
            }
            Map<String, String> product = product(data, request.get("srp_kind_code"));
            BigDecimal balance = number(request.get("entrust_balance"));
            if (product == null) {
                return Answer.error(request, "-83", "产品不存在");
            }
            if (balance == null || balance.compareTo(number(product.get("initial_balance"))) < 0
                    || balance.remainder(number(product.get("report_unit"))).signum() != 0) {
                return Answer.error(request, "-82", "融资金额须不低于" + product.get("initial_balance") + "元且为"
                        + product.get("report_unit") + "元的整数倍");
            }
            BigDecimal amount = shares(data, target, balance);
            if (free.compareTo(amount) < 0) {
                return Answer.error(request, TradeArea.ERR_STOCK, "可质押数量不足，需质押" + amount.toPlainString() + "股");
            }
            held.put("enable_amount", free.subtract(amount).toPlainString());
            Map<String, String> money = FundArea.money(data, account, "0");
            add(money, "enable_balance", balance);
            add(money, "current_balance", balance);
            add(money, "fetch_balance", balance);
            Map<String, String> contract = new LinkedHashMap<>();
            contract.put("fund_account", account);
            contract.put("contract_id", FundArea.nextNumber());
            contract.put("exchange_type", target.get("exchange_type"));
            contract.put("stock_account", held.get("stock_account"));
            contract.put("stock_code", target.get("stock_code"));
            contract.put("stock_name", target.get("stock_name"));
            contract.put("entrust_amount", amount.toPlainString());
            contract.put("entrust_balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
            // the products' rates are in percent
            contract.put("year_rate", number(product.get("srp_interest_ratio")).divide(HUNDRED).toPlainString());
            contract.put("entrust_date", FundArea.today());
            contract.put("date_back", request.get("date_back").isEmpty()
                    ? LocalDate.now().plusDays(Long.parseLong(product.get("srp_kind_days"))).format(DATE) : request.get("date_back"));
            contract.put("srp_kind_code", product.get("srp_kind_code"));
            contract.put("status", OPEN);
            data.table("clients/pledge_contracts").add(contract);
            return Answer.row(request, TradeArea.entrustNo(FundArea.nextNumber()));
        }
    }

    /**
     * 28541 (what a repayment costs) and 28538 (the repayment): of the sum asked (28541's
     * occur_balance, 28538's entrust_balance) out of what the contract owes, the interest on it at
     * year_rate (a 360-day year, as the debit summary counts) since entrust_date and, before
     * date_back, the compensation of its product's adv_rate (percent a year, 365 days) for the
     * days early, at most max_penalty_days. The repayment pays them from the yuan; repaid in full,
     * the contract frees its shares.
     */
    private static Answer repayment(StandInData data, GatewayRequest request, boolean pay) {
        String account = request.fundAccount();
        synchronized (data.table("clients/funds")) {
            Map<String, String> contract = repoContract(data, account, request.get("contract_id"));
            BigDecimal principal = number(request.get(pay ? "entrust_balance" : "occur_balance"));
            if (contract == null) {
                return Answer.error(request, "-85", "合同不存在或已购回");
            }
            BigDecimal owed = number(contract.get("entrust_balance"));
            if (principal == null || principal.signum() <= 0 || principal.compareTo(owed) > 0) {
                return Answer.error(request, "-86", "归还金额须大于0且不超过未还金额" + owed.toPlainString() + "元");
            }
            LocalDate today = LocalDate.now();
            long days = Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(contract.get("entrust_date"), DATE), today));
            BigDecimal interest = principal.multiply(number(contract.get("year_rate"))).multiply(BigDecimal.valueOf(days))
                    .divide(BigDecimal.valueOf(360), 2, RoundingMode.HALF_UP);
            long early = Math.max(0, ChronoUnit.DAYS.between(today, LocalDate.parse(contract.get("date_back"), DATE)));
            Map<String, String> product = product(data, contract.get("srp_kind_code"));
            BigDecimal penalty = BigDecimal.ZERO;
            if (early > 0 && product != null && !"1".equals(product.get("advance_buy_flag"))) {
                return Answer.error(request, "-88", "该产品不可提前购回");
            } else if (product != null && early > 0) {
                penalty = principal.multiply(number(product.get("adv_rate"))).multiply(BigDecimal.valueOf(Math.min(early,
                        Long.parseLong(product.get("max_penalty_days"))))).divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP);
            }
            if (!pay) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("balance", principal.setScale(2, RoundingMode.HALF_UP).toPlainString());
                row.put("interest", interest.toPlainString());
                row.put("penalty_balance", penalty.toPlainString());
                return Answer.row(request, row);
            }
            BigDecimal due = principal.add(interest).add(penalty);
            Map<String, String> money = FundArea.money(data, account, "0");
            if (number(money.get("enable_balance")).compareTo(due) < 0) {
                return Answer.error(request, TradeArea.ERR_MONEY, "可用资金不足，需还款" + due.toPlainString() + "元");
            }
            add(money, "enable_balance", due.negate());
            add(money, "current_balance", due.negate());
            add(money, "fetch_balance", due.negate());
            add(contract, "entrust_balance", principal.negate());
            add(contract, "paid_balance", due);
            if (principal.compareTo(owed) == 0) {
                Map<String, String> held = holding(data, account, repoTarget(data, contract.get("stock_code")));
                held.put("enable_amount", number(held.get("enable_amount")).add(number(contract.get("entrust_amount"))).toPlainString());
                contract.put("status", REPAID);
                contract.put("real_date_back", FundArea.today());
            }
            return Answer.row(request, TradeArea.entrustNo(FundArea.nextNumber()));
        }
    }

    /**
     * 7792 (what an extension costs) and 7791 (the extension): the contract's new date_back, later
     * than its own when its product allows extension; the compensation (ex_farex) is the interest at
     * its year_rate (a 360-day year) on what it owes for the days added, the rate in percent.
     */
    private static Answer extension(StandInData data, GatewayRequest request, boolean extend) {
        synchronized (data.table("clients/funds")) {
            Map<String, String> contract = repoContract(data, request.fundAccount(), request.get("join_contract_id"));
            if (contract == null) {
                return Answer.error(request, "-85", "合同不存在或已购回");
            }
            Map<String, String> product = product(data, contract.get("srp_kind_code"));
            if (product != null && !"1".equals(product.get("delay_flag"))) {
                return Answer.error(request, "-89", "该产品不可展期");
            }
            long days;
            try {
                days = ChronoUnit.DAYS.between(LocalDate.parse(contract.get("date_back"), DATE), LocalDate.parse(request.get("date_back"), DATE));
            } catch (DateTimeParseException e) {
                return Answer.error(request, "-87", "购回日期不正确");
            }
            if (extend && days <= 0) {
                return Answer.error(request, "-87", "新购回日期须晚于原购回日期" + contract.get("date_back"));
            }
            BigDecimal rate = number(contract.get("year_rate"));
            if (!extend) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("expire_year_rate", rate.multiply(HUNDRED).setScale(2, RoundingMode.HALF_UP).toPlainString());
                row.put("ex_farex", number(contract.get("entrust_balance")).multiply(rate).multiply(BigDecimal.valueOf(Math.max(0, days)))
                        .divide(BigDecimal.valueOf(360), 2, RoundingMode.HALF_UP).toPlainString());
                return Answer.row(request, row);
            }
            contract.put("date_back", request.get("date_back"));
            return Answer.row(request, TradeArea.entrustNo(FundArea.nextNumber()));
        }
    }

    /**
     * 股票质押's contracts of the account of the status asked (the one named by contract_id when
     * sent; due back from back_begin_date to back_end_date when asked), with the fields 新易融's
     * carry: what an open one owes (back_balance) and its day back (real_date_back), what a repaid
     * one paid back.
     */
    private static List<Map<String, String>> repoContracts(StandInData data, GatewayRequest request, String status) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> contract : data.table("clients/pledge_contracts").where("fund_account", request.fundAccount())) {
            if (status.equals(contract.get("status"))
                    && (request.get("contract_id").isEmpty() || request.get("contract_id").equals(contract.get("contract_id")))
                    && TradeArea.between(contract.get("date_back"), request.get("back_begin_date"), request.get("back_end_date"))) {
                Map<String, String> row = new LinkedHashMap<>(contract);
                row.put("init_date", contract.get("entrust_date"));
                row.put("join_contract_id", contract.get("contract_id"));
                row.put("srp_kind", "0");
                row.put("status_name", OPEN.equals(status) ? "未购回" : "已购回");
                row.put("back_balance", OPEN.equals(status) ? contract.get("entrust_balance") : contract.get("paid_balance"));
                if (OPEN.equals(status)) {
                    row.put("real_date_back", contract.get("date_back"));
                    row.put("av_margin_ratio", cover(data, contract, BigDecimal.ZERO));
                }
                // the pledged shares' value at the last price, and the cover its product asks
                row.put("re_market_value", number(contract.get("entrust_amount")).multiply(number(data.table("market/securities")
                        .first("code", contract.get("stock_code")).get("last"))).setScale(2, RoundingMode.HALF_UP).toPlainString());
                Map<String, String> product = product(data, contract.get("srp_kind_code"));
                row.put("margin_alert_ratio", product == null ? "" : product.get("margin_alert_ratio"));
                rows.add(row);
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------- the agreement (1-21-33-0, 1-21-34-0) and the withdrawal (1-21-33-4, 1-21-34-4)

    private static final String[][] AGREEMENT_TITLES = {
            {"exchange_type", "交易市场", "市场"}, {"agreement_type", "协议类型", "类型"}, {"agreement_status", "协议状态", "状态"},
    };

    /** The account's signed agreement of the type and market (clients/srp_agreements), null if none. */
    private static Map<String, String> agreement(StandInData data, String account, String type, String exchangeType) {
        for (Map<String, String> row : data.table("clients/srp_agreements").where("fund_account", account)) {
            if (row.get("agreement_type").equals(type) && row.get("exchange_type").equals(exchangeType)) {
                return row;
            }
        }
        return null;
    }

    /** 28390: per market of the securities taken (pledge/targets) where the client holds a shareholder account, whether the account signed the agreement there (1) or not (0). */
    private static List<Map<String, String>> agreements(StandInData data, GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        List<String> markets = new ArrayList<>();
        for (Map<String, String> target : data.table("pledge/targets").rows()) {
            boolean held = false;
            for (Map<String, String> stockAccount : data.table("clients/stock_accounts").where("fund_account", request.fundAccount())) {
                held |= stockAccount.get("exchange_type").equals(target.get("exchange_type"));
            }
            if (held && !markets.contains(target.get("exchange_type"))) {
                markets.add(target.get("exchange_type"));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("exchange_type", target.get("exchange_type"));
                row.put("agreement_type", request.get("agreement_type"));
                row.put("agreement_status", agreement(data, request.fundAccount(), request.get("agreement_type"),
                        target.get("exchange_type")) != null ? "1" : "0");
                rows.add(row);
            }
        }
        return rows;
    }

    /** 28391: the agreement signed (op_type 1) for a shareholder account of the client, or ended (2). */
    private static Answer sign(StandInData data, GatewayRequest request) {
        String account = request.fundAccount();
        Map<String, String> stockAccount = null;
        for (Map<String, String> row : data.table("clients/stock_accounts").where("fund_account", account)) {
            // 注销 sends the account as its spinner shows it, joined to the market's name by '-'
            if (Arrays.asList(request.get("stock_account").split("-")).contains(row.get("stock_account"))) {
                stockAccount = request.get("exchange_type").isEmpty() || request.get("exchange_type").equals(row.get("exchange_type")) ? row : stockAccount;
            }
        }
        if (stockAccount == null) {
            return Answer.error(request, TradeArea.ERR_ACCOUNT, "股东账号不存在");
        }
        String type = request.get("agreement_type");
        Map<String, String> signed = agreement(data, account, type, stockAccount.get("exchange_type"));
        boolean sign = "1".equals(request.get("op_type"));
        if (sign == (signed != null)) {
            return Answer.error(request, "-86", sign ? "协议已签署" : "协议未签署");
        }
        if (sign) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("fund_account", account);
            row.put("exchange_type", stockAccount.get("exchange_type"));
            row.put("stock_account", stockAccount.get("stock_account"));
            row.put("agreement_type", type);
            row.put("sign_date", FundArea.today());
            data.table("clients/srp_agreements").add(row);
        } else {
            synchronized (data.table("clients/srp_agreements")) {
                data.table("clients/srp_agreements").rows().remove(signed);
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("error_no", "0");
        row.put("serial_no", FundArea.nextNumber());
        return Answer.row(request, row);
    }

    /** 28760: an order of the account still 已报 withdrawn (已撤); a dealt one stays. */
    private static Answer withdraw(StandInData data, GatewayRequest request) {
        for (Map<String, String> order : data.table("clients/srp_entrusts").where("entrust_no", request.get("entrust_no"))) {
            if (order.get("fund_account").equals(request.fundAccount()) && "已报".equals(order.get("status_name"))) {
                order.put("status_name", "已撤");
                return Answer.row(request, TradeArea.entrustNo(order.get("entrust_no")));
            }
        }
        return Answer.error(request, TradeArea.ERR_ENTRUST, "该委托已成交或不存在，不能撤单");
    }
}
