/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: quoted repo (报价回购, 1-21-11): the products (7700, quoted_repo/products; one for a code looked up), the money free for one (7701), the purchase (an order of the trade area's, 302, on a product's code: order()), today's purchases (7720), the open contracts (7721; 7727 their renewal plans, 7737 the money not yet due), the early termination at once (7704) or reserved (7705, listed by 28351 and 28352), the renewal change (7706), the collateral registered for the open contracts (7707, quoted_repo/pledge_pool) and the history of purchases (7750) and of the money lent and paid back (7722). The agency pages: 泉购通's registrations of a product for the agent (258 listed, 257 registered or changed, 256 ended; clients/agency_entrusts) and 泉银通's bank transfer plans (9607 listed, 9873 registered, 9874 changed, 9875 cancelled, 9877 the history; clients/agency_transfers). Contracts are clients/quoted_repo_contracts; the money moves in clients/funds. Also the trade subsystem's deal history (411) in the column order of the treasury reverse repo's pages (1-21-60), whose loans of past days (clients/repo_deals) it adds to clients/deals. */
package standin.gateway;

import static standin.gateway.FundArea.add;
import static standin.gateway.FundArea.number;

import standin.data.StandInData;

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
 * A purchase lends the amount (at least the product's least, in its steps) out of the client's
 * yuan at once; at an early termination it comes back with the interest of the days held at the
 * early rate.
 */
public class RepoArea implements GatewayArea {

    private static final String OPEN = "0";

    private static final String ENDED_EARLY = "3";

    private static final String RESERVED = "4";

    private static final String[][] PRODUCT_TITLES = {
            {"stock_name", "产品名称", "名称"}, {"stock_code", "产品代码", "代码"}, {"rate", "年收益率(%)", "收益率"},
            {"bond_term", "期限(天)", "期限"}, {"min_amount", "最低金额", "起购"}, {"amount_step", "递增金额", "递增"},
            {"preend_year_rate", "提前终止收益率(%)", ""}, {"exchange_type", "", ""}, {"buy_flag", "", ""},
            {"appterm_date_flag", "", ""}, {"end_date_flag", "", ""},
    };

    private static final String[][] CONTRACT_TITLES = {
            {"stock_name", "产品名称", "名称"}, {"entrust_balance", "金额", "金额"}, {"rate", "年收益率(%)", "收益率"},
            {"entrust_date", "委托日期", "起始日"}, {"end_date", "到期日期", "到期日"}, {"status_name", "状态", "状态"},
            {"stock_code", "产品代码", ""}, {"serial_no", "流水号", ""}, {"entrust_no", "委托编号", ""},
            {"pre_date", "预约日期", ""}, {"back_balance", "购回金额", ""}, {"stock_account", "股东账号", ""},
            {"exchange_type", "", ""}, {"advance_buy_flag", "", ""}, {"appterm_flag", "", ""}, {"prev_status", "", ""},
            {"can_postpone_flag", "", ""}, {"cancel_flag", "", ""}, {"entrust_type", "", ""},
    };

    private static final String[][] FLOW_TITLES = {
            {"stock_name", "产品名称", "名称"}, {"business_name", "业务", "业务"}, {"business_balance", "金额", "金额"},
            {"date", "日期", "日期"}, {"stock_code", "产品代码", ""}, {"serial_no", "流水号", ""},
    };

    private static final String[][] PLEDGE_TITLES = {
            {"stock_name", "质押券名称", "名称"}, {"stock_code", "质押券代码", "代码"}, {"impawn_amount", "登记数量(张)", "数量"},
            {"assure_ratio", "折算率", "折算率"}, {"entrust_balance", "回购金额", "回购金额"}, {"register_date", "登记日期", "登记日"},
            {"assure_balance", "折算金额", ""}, {"repo_code", "产品代码", ""}, {"repo_name", "产品名称", ""},
            {"serial_no", "合约流水号", ""}, {"stock_account", "股东账号", ""}, {"exchange_type", "", ""},
    };

    /** The deals of a date range (411) in the order the treasury repo's pages read them: the date sixth, the money moved (occur_balance). */
    private static final String[][] DEAL_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"stock_code", "证券代码", "代码"}, {"bs_name", "买卖方向", "方向"},
            {"business_amount", "成交数量", "数量"}, {"business_price", "成交价格", "价格"}, {"date", "成交日期", ""},
            {"business_balance", "成交金额", "金额"}, {"occur_balance", "发生金额", ""}, {"business_time", "成交时间", ""},
            {"entrust_no", "委托编号", ""}, {"serial_no", "成交编号", ""}, {"stock_account", "股东账号", ""},
            {"exchange_type", "", ""}, {"entrust_bs", "", ""},
    };

    private static final DateTimeFormatter DATE = DateTimeFormatter.BASIC_ISO_DATE;

    @Override
    public void register(Functions functions, StandInData data) {
        // every product, or the one of the code looked up (泉购通's code)
        functions.on(7700, request -> Answer.list(request, PRODUCT_TITLES, request.get("stock_code").isEmpty()
                ? data.table("quoted_repo/products").rows() : data.table("quoted_repo/products").where("stock_code", request.get("stock_code"))));
        functions.on(7701, request -> Answer.row(request, usable(data, request)));
        functions.on(7720, request -> Answer.list(request, CONTRACT_TITLES, contracts(data, request, FundArea.today(), null)));
        functions.on(7721, request -> Answer.list(request, CONTRACT_TITLES, contracts(data, request, null, OPEN)));
        functions.on(7727, request -> Answer.list(request, CONTRACT_TITLES, contracts(data, request, null, OPEN)));
        functions.on(7737, request -> Answer.list(request, CONTRACT_TITLES, contracts(data, request, null, OPEN)));
        functions.on(28351, request -> Answer.list(request, CONTRACT_TITLES, contracts(data, request, null, RESERVED)));
        functions.on(28352, request -> Answer.list(request, CONTRACT_TITLES, contracts(data, request, null, RESERVED)));
        functions.on(7750, request -> Answer.list(request, CONTRACT_TITLES, TradeArea.between(contracts(data, request, null, null), "entrust_date",
                request.get("begin_date"), request.get("end_date"))));
        functions.on(7707, request -> Answer.list(request, PLEDGE_TITLES, pledges(data, request)));
        functions.on(7722, request -> Answer.list(request, FLOW_TITLES, flows(data, request)));
        functions.on(7704, request -> terminate(data, request));
        functions.on(7705, request -> reserve(data, request));
        functions.on(7706, request -> renewal(data, request));
        // the trade subsystem's deal history (the credit one's stays the trade area's), with the reverse repo's loans of past days
        functions.on(103, 411, request -> deals(data, request));
        // 泉购通 (1-21-11-12): the agency registrations on a product (257 登记 or, with a status, 修改; 256 取消; 258 the list);
        // 泉银通 (1-21-11-13): the bank transfer plans (9873 登记, 9874 修改, 9875 取消; 9607 the list; 9877 the history, 1-21-11-14)
        functions.on(258, request -> Answer.list(request, AGENCY_TITLES, agencies(data, request)));
        functions.on(257, request -> agency(data, request));
        functions.on(256, request -> agencyCancel(data, request));
        functions.on(9607, request -> Answer.list(request, PLAN_TITLES, plans(data, request, false)));
        functions.on(9877, request -> Answer.list(request, PLAN_TITLES, TradeArea.between(plans(data, request, true), "init_date",
                request.get("begin_date"), request.get("end_date"))));
        functions.on(9873, request -> plan(data, request, null));
        functions.on(9874, request -> plan(data, request, request.get("serial_no")));
        functions.on(9875, request -> planCancel(data, request));
        for (Map<String, String> loan : data.table("clients/repo_deals").rows()) {
            // once for the quote and the trade gateway, which share the data
            if (data.table("clients/deals").first("serial_no", loan.get("serial_no")) == null) {
                Map<String, String> deal = new LinkedHashMap<>(loan);
                deal.put("date", IpoArea.tradeDate(LocalDate.now().minusDays(Long.parseLong(deal.remove("days_ago"))).format(DATE), 0));
                data.table("clients/deals").add(deal);
            }
        }
        // 天天利财, the Shenzhen quoted repo (1-21-23-*)
        functions.on(28516, request -> Answer.list(request, SZ_PRODUCT_TITLES, data.table("quoted_repo/sz_products").rows()));
        functions.on(28517, request -> szBuy(data, request));
        functions.on(28519, request -> Answer.list(request, SZ_CONTRACT_TITLES, szContracts(data, request, FundArea.today(),
                "1".equals(request.get("action_in")) ? SZ_OPEN : null)));
        functions.on(28520, request -> Answer.list(request, SZ_CONTRACT_TITLES, szOpen(data, request)));
        functions.on(28522, request -> Answer.list(request, SZ_CONTRACT_TITLES, TradeArea.between(szContracts(data, request, null, null),
                "entrust_date", request.get("begin_date"), request.get("end_date"))));
        functions.on(28512, request -> Answer.list(request, SZ_RESERVATION_TITLES, szReservations(data, request)));
        functions.on(28515, request -> Answer.list(request, SZ_HISTORY_TITLES, szProductHistory(data, request)));
        functions.on(28518, request -> szEnd(data, request));
        functions.on(28521, request -> szReserve(data, request));
        functions.on(28513, request -> szWithdrawal(data, request));
        functions.on(28514, request -> Answer.list(request, SZ_WITHDRAWAL_TITLES,
                data.table("clients/sz_repo_withdrawals").where("fund_account", request.fundAccount())));
        functions.on(28524, request -> Answer.list(request, SZ_AGREEMENT_TITLES, List.of(szAgreement(data, request, request.get("agreement_type")))));
        functions.on(28523, request -> szSign(data, request));
    }

    /** 411: the account's deals of the dates asked before today; a buy's or a reverse repo loan's money goes out. */
    private static Answer deals(StandInData data, GatewayRequest request) {
        TradeArea trade = TradeArea.with(data);
        List<Map<String, String>> rows = trade.deals(request, request.get("start_date"), request.get("end_date"));
        // a history: the days before today, whose deals are 402's
        rows.removeIf(row -> row.get("date").compareTo(FundArea.today()) >= 0);
        for (Map<String, String> row : rows) {
            boolean out = "1".equals(row.get("entrust_bs")) || trade.lent(row);
            row.put("occur_balance", (out ? "-" : "") + row.get("business_balance"));
        }
        request.query(true);
        return Answer.list(request, DEAL_TITLES, rows);
    }

    private static Map<String, String> usable(StandInData data, GatewayRequest request) {
        Map<String, String> money = FundArea.money(data, request.fundAccount(), "0");
        Map<String, String> row = new LinkedHashMap<>();
        row.put("enable_balance", money == null ? "0.00" : money.get("enable_balance"));
        return row;
    }

    /**
     * Lends the balance out of the client's yuan at once; the refusal when it is under the least,
     * off the steps above it or past the money free, else null.
     */
    private static Answer lend(StandInData data, GatewayRequest request, BigDecimal balance, String least, String step) {
        if (balance == null || balance.compareTo(number(least)) < 0) {
            return Answer.error(request, TradeArea.ERR_AMOUNT, "委托金额不能低于" + least + "元");
        }
        if (balance.subtract(number(least)).remainder(number(step)).signum() != 0) {
            return Answer.error(request, TradeArea.ERR_AMOUNT, "委托金额须按" + step + "元递增");
        }
        synchronized (data.table("clients/funds")) {
            Map<String, String> money = FundArea.money(data, request.fundAccount(), "0");
            if (money == null || number(money.get("enable_balance")).compareTo(balance) < 0) {
                return Answer.error(request, TradeArea.ERR_MONEY, "可用资金不足");
            }
            add(money, "enable_balance", balance.negate());
            add(money, "current_balance", balance.negate());
            add(money, "fetch_balance", balance.negate());
        }
        return null;
    }

    /**
     * 302 on a product's code: the purchase, the money lent at once; null for any other code (the
     * trade area's own order).
     */
    static Answer order(StandInData data, GatewayRequest request) {
        Map<String, String> product = data.table("quoted_repo/products").first("stock_code", request.get("stock_code"));
        if (product == null) {
            return null;
        }
        BigDecimal balance = number(request.get("entrust_amount"));
        Answer refused = lend(data, request, balance, product.get("min_amount"), product.get("amount_step"));
        if (refused != null) {
            return refused;
        }
        String account = request.fundAccount();
        Map<String, String> stockAccount = data.table("clients/stock_accounts").first("fund_account", account);
        Map<String, String> contract = new LinkedHashMap<>();
        contract.put("fund_account", account);
        contract.put("serial_no", FundArea.nextNumber());
        contract.put("entrust_no", contract.get("serial_no"));
        contract.put("entrust_date", FundArea.today());
        contract.put("stock_account", request.get("stock_account").isEmpty() && stockAccount != null
                ? stockAccount.get("stock_account") : request.get("stock_account"));
        contract.put("exchange_type", product.get("exchange_type"));
        contract.put("stock_code", product.get("stock_code"));
        contract.put("stock_name", product.get("stock_name"));
        contract.put("entrust_balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
        contract.put("rate", product.get("rate"));
        contract.put("end_date", LocalDate.now().plusDays(Long.parseLong(product.get("bond_term"))).format(DATE));
        contract.put("status", OPEN);
        contract.put("status_name", "未到期");
        contract.put("prev_status", "0");
        contract.put("renew_flag", "1");
        data.table("clients/quoted_repo_contracts").add(contract);
        return Answer.row(request, TradeArea.entrustNo(contract.get("entrust_no")));
    }

    /** The account's contracts of the day (null: any) and status (null: any), with what each allows. */
    private static List<Map<String, String>> contracts(StandInData data, GatewayRequest request, String day, String status) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> contract : data.table("clients/quoted_repo_contracts").where("fund_account", request.fundAccount())) {
            boolean reserved = RESERVED.equals(status);
            if ((day == null || day.equals(contract.get("entrust_date")))
                    && (status == null || reserved || status.equals(contract.get("status")))
                    && (!reserved || OPEN.equals(contract.get("status")) && RESERVED.equals(contract.get("prev_status")))) {
                Map<String, String> row = new LinkedHashMap<>(contract);
                Map<String, String> product = data.table("quoted_repo/products").first("stock_code", contract.get("stock_code"));
                boolean open = OPEN.equals(contract.get("status"));
                row.put("advance_buy_flag", open && product != null ? product.get("advance_buy_flag") : "0");
                row.put("appterm_flag", open && product != null && !RESERVED.equals(contract.get("prev_status")) ? product.get("appterm_flag") : "0");
                // 1 renew, 2 change the renewal, 3 stop it: a renewing contract may be changed or stopped, another renewed
                row.put("can_postpone_flag", !open ? "-1" : "1".equals(contract.get("renew_flag")) ? "23" : "1");
                row.put("cancel_flag", "0");
                row.put("entrust_type", "1");
                rows.add(row);
            }
        }
        return rows;
    }

    /** 7707: per open contract, the units of its product's pool bond whose counted value covers the money lent. */
    private static List<Map<String, String>> pledges(StandInData data, GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> contract : contracts(data, request, null, OPEN)) {
            Map<String, String> bond = data.table("quoted_repo/pledge_pool").first("repo_code", contract.get("stock_code"));
            if (bond != null) {
                BigDecimal unit = number(bond.get("assure_ratio")).multiply(BigDecimal.valueOf(100));
                BigDecimal units = number(contract.get("entrust_balance")).divide(unit, 0, RoundingMode.CEILING);
                Map<String, String> row = new LinkedHashMap<>(bond);
                row.put("impawn_amount", units.toPlainString());
                row.put("assure_balance", units.multiply(unit).setScale(2, RoundingMode.HALF_UP).toPlainString());
                row.put("entrust_balance", contract.get("entrust_balance"));
                row.put("register_date", contract.get("entrust_date"));
                row.put("repo_code", contract.get("stock_code"));
                row.put("repo_name", contract.get("stock_name"));
                row.put("serial_no", contract.get("serial_no"));
                row.put("stock_account", contract.get("stock_account"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The money lent (on the purchase's day) and paid back (on the termination's) in the dates asked. */
    private static List<Map<String, String>> flows(StandInData data, GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> contract : data.table("clients/quoted_repo_contracts").where("fund_account", request.fundAccount())) {
            String[][] moves = {{contract.get("entrust_date"), "购买", contract.get("entrust_balance")},
                    {contract.get("back_date"), "购回", contract.get("back_balance")}};
            for (String[] move : moves) {
                if (move[0] != null && !move[0].isEmpty() && TradeArea.between(move[0], request.get("begin_date"), request.get("end_date"))) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("stock_name", contract.get("stock_name"));
                    row.put("business_name", move[1]);
                    row.put("business_balance", move[2]);
                    row.put("date", move[0]);
                    row.put("stock_code", contract.get("stock_code"));
                    row.put("serial_no", contract.get("serial_no"));
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The open contract of the account that the request names by its serial number, null if none. */
    private static Map<String, String> contract(StandInData data, GatewayRequest request) {
        for (Map<String, String> contract : data.table("clients/quoted_repo_contracts").where("serial_no", request.get("serial_no"))) {
            if (request.fundAccount().equals(contract.get("fund_account")) && OPEN.equals(contract.get("status"))) {
                return contract;
            }
        }
        return null;
    }

    /** 7704: the contract ends today; the money comes back with the early rate's interest of the days held. */
    private static Answer terminate(StandInData data, GatewayRequest request) {
        synchronized (data.table("clients/funds")) {
            Map<String, String> contract = contract(data, request);
            Map<String, String> product = contract == null ? null
                    : data.table("quoted_repo/products").first("stock_code", contract.get("stock_code"));
            if (product == null || !"1".equals(product.get("advance_buy_flag"))) {
                return Answer.error(request, TradeArea.ERR_ENTRUST, "该合约不能提前购回");
            }
            BigDecimal balance = number(contract.get("entrust_balance"));
            long days = ChronoUnit.DAYS.between(LocalDate.parse(contract.get("entrust_date"), DATE), LocalDate.now());
            BigDecimal interest = balance.multiply(number(product.get("preend_year_rate"))).multiply(BigDecimal.valueOf(days))
                    .divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP);
            BigDecimal back = balance.add(interest);
            Map<String, String> money = FundArea.money(data, request.fundAccount(), "0");
            add(money, "enable_balance", back);
            add(money, "current_balance", back);
            add(money, "fetch_balance", back);
            contract.put("status", ENDED_EARLY);
            contract.put("status_name", "提前终止");
            contract.put("back_date", FundArea.today());
            contract.put("back_balance", back.toPlainString());
            return Answer.row(request, TradeArea.entrustNo(contract.get("entrust_no")));
        }
    }

    /** 7705: an early termination reserved for a date (qrp_pre_type 0), or its reservation withdrawn (1). */
    private static Answer reserve(StandInData data, GatewayRequest request) {
        Map<String, String> contract = contract(data, request);
        if (contract == null) {
            return Answer.error(request, TradeArea.ERR_ENTRUST, "合约不存在或已终止");
        }
        boolean withdraw = "1".equals(request.get("qrp_pre_type"));
        if (withdraw != RESERVED.equals(contract.get("prev_status"))) {
            return Answer.error(request, TradeArea.ERR_ENTRUST, withdraw ? "该合约没有预约" : "该合约已预约");
        }
        contract.put("prev_status", withdraw ? "0" : RESERVED);
        contract.put("pre_date", withdraw ? "" : request.get("pre_date"));
        return Answer.row(request, TradeArea.entrustNo(contract.get("entrust_no")));
    }

    /** 7706: renewal on (qrp_change_type 0), off (1), or its end date changed (2). */
    private static Answer renewal(StandInData data, GatewayRequest request) {
        Map<String, String> contract = contract(data, request);
        if (contract == null) {
            return Answer.error(request, TradeArea.ERR_ENTRUST, "合约不存在或已终止");
        }
        String change = request.get("qrp_change_type");
        contract.put("renew_flag", "1".equals(change) ? "0" : "1");
        if ("2".equals(change) && !request.get("end_date").isEmpty()) {
            contract.put("end_date", request.get("end_date"));
        }
        return Answer.row(request, TradeArea.entrustNo(contract.get("entrust_no")));
    }

    // ---------------------------------------------------------------- 天天利财, the Shenzhen quoted repo (1-21-23-*)
    // The products (28516, quoted_repo/sz_products) and their rates of past days (28515, with quoted_repo/sz_product_history);
    // the purchase (28517), which lends the money at once, after the quoted repo agreement (702) is signed; the contracts
    // (clients/sz_repo_contracts): today's (28519; 1-21-23-2 cancels an open one of the day, 28518, the money back), the open
    // ones (28520), the history (28522); the early termination (28518 on a contract of a past day: the amount asked back with
    // the early rate's interest of the days held) or its reservation and the reservation's withdrawal (28521; listed by 28512);
    // the reserved withdrawals of cash (28513, 28514, clients/sz_repo_withdrawals); the agreements (28523, 28524,
    // clients/sz_repo_agreements): 702, and 701 the balance auto-entrust with the money it keeps (reserve_balance).

    private static final String SZ_OPEN = "0";

    private static final String[][] SZ_PRODUCT_TITLES = {
            {"component_name", "产品名称", "名称"}, {"component_code", "产品代码", "代码"}, {"expire_year_rate", "到期年收益率(%)", "收益率"},
            {"bond_term", "期限(天)", "期限"}, {"low_balance", "最低金额", ""}, {"buy_unit", "递增金额", ""},
            {"preend_year_rate", "提前终止年收益率(%)", ""}, {"stock_code", "", ""}, {"exchange_type", "", ""},
    };

    private static final String[][] SZ_CONTRACT_TITLES = {
            {"component_name", "产品名称", "名称"}, {"entrust_balance", "金额", "金额"}, {"expire_year_rate", "年收益率(%)", "收益率"},
            {"status_name", "状态", "状态"}, {"entrust_date", "委托日期", ""}, {"end_date", "到期日期", ""},
            {"component_code", "产品代码", ""}, {"entrust_no", "委托编号", ""}, {"serial_no", "合约流水号", ""},
            {"pre_date", "预约终止日期", ""}, {"pre_balance", "预约终止金额", ""}, {"back_date", "购回日期", ""},
            {"back_balance", "购回金额", ""}, {"stock_account", "股东账号", ""}, {"exchange_type", "", ""},
    };

    private static final String[][] SZ_RESERVATION_TITLES = {
            {"component_name", "产品名称", "名称"}, {"enable_balance", "预约金额", "金额"}, {"pre_date", "预约终止日期", "终止日"},
            {"status_name", "状态", "状态"}, {"entrust_date", "委托日期", ""}, {"entrust_no", "预约编号", ""},
            {"serial_no", "合约流水号", ""}, {"component_code", "产品代码", ""}, {"stock_account", "股东账号", ""},
            {"exchange_type", "", ""},
    };

    private static final String[][] SZ_HISTORY_TITLES = {
            {"component_name", "产品名称", "名称"}, {"component_code", "产品代码", "代码"}, {"expire_year_rate", "到期年收益率(%)", "收益率"},
            {"bond_term", "期限(天)", "期限"}, {"preend_year_rate", "提前终止年收益率(%)", ""}, {"init_date", "日期", ""},
    };

    private static final String[][] SZ_WITHDRAWAL_TITLES = {
            {"occur_balance", "预约取款金额", "金额"}, {"entrust_date", "委托日期", "日期"}, {"serial_no", "流水号", "流水号"},
            {"fund_account", "资金账号", ""},
    };

    private static final String[][] SZ_AGREEMENT_TITLES = {
            {"agreement_name", "协议", "协议"}, {"stock_account", "股东账号", "股东账号"}, {"status_name", "状态", "状态"},
            {"reserve_balance", "原额度", "原额度"}, {"account_status", "", ""}, {"fund_account", "", ""}, {"agreement_type", "", ""},
    };

    /** 28517: the purchase of a product, the money lent at once; answers the entrust number and the end date. */
    private static Answer szBuy(StandInData data, GatewayRequest request) {
        Map<String, String> product = data.table("quoted_repo/sz_products").first("component_code", request.get("component_code"));
        if (product == null) {
            return Answer.error(request, TradeArea.ERR_CODE, "产品代码不存在");
        }
        if (!SZ_OPEN.equals(szAgreement(data, request, "702").get("account_status"))) {
            return Answer.error(request, TradeArea.ERR_ENTRUST, "未签署报价回购协议");
        }
        BigDecimal balance = number(request.get("entrust_balance"));
        Answer refused = lend(data, request, balance, product.get("low_balance"), product.get("buy_unit"));
        if (refused != null) {
            return refused;
        }
        String account = request.fundAccount();
        Map<String, String> contract = new LinkedHashMap<>();
        contract.put("fund_account", account);
        contract.put("serial_no", FundArea.nextNumber());
        contract.put("entrust_no", contract.get("serial_no"));
        contract.put("entrust_date", FundArea.today());
        contract.put("stock_account", szStockAccount(data, request));
        contract.put("exchange_type", product.get("exchange_type"));
        contract.put("stock_code", product.get("stock_code"));
        contract.put("component_code", product.get("component_code"));
        contract.put("component_name", product.get("component_name"));
        contract.put("entrust_balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
        contract.put("expire_year_rate", product.get("expire_year_rate"));
        contract.put("preend_year_rate", product.get("preend_year_rate"));
        contract.put("end_date", LocalDate.now().plusDays(Long.parseLong(product.get("bond_term"))).format(DATE));
        contract.put("status", SZ_OPEN);
        contract.put("status_name", "未到期");
        data.table("clients/sz_repo_contracts").add(contract);
        Map<String, String> row = TradeArea.entrustNo(contract.get("entrust_no"));
        row.put("end_date", contract.get("end_date"));
        return Answer.row(request, row);
    }

    /** The request's Shenzhen shareholder account, else the client's. */
    private static String szStockAccount(StandInData data, GatewayRequest request) {
        if (!request.get("stock_account").isEmpty()) {
            return request.get("stock_account");
        }
        for (Map<String, String> row : data.table("clients/stock_accounts").where("fund_account", request.fundAccount())) {
            if ("2".equals(row.get("exchange_type"))) {
                return row.get("stock_account");
            }
        }
        return "";
    }

    /** The account's contracts entered on the day (null: any) in the status (null: any). */
    private static List<Map<String, String>> szContracts(StandInData data, GatewayRequest request, String day, String status) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> contract : data.table("clients/sz_repo_contracts").where("fund_account", request.fundAccount())) {
            if ((day == null || day.equals(contract.get("entrust_date"))) && (status == null || status.equals(contract.get("status")))) {
                rows.add(contract);
            }
        }
        return rows;
    }

    /** 28520: the open contracts; those of past days that may end early (action_in 1), and of them the ones not reserved (2). */
    private static List<Map<String, String>> szOpen(StandInData data, GatewayRequest request) {
        String action = request.get("action_in");
        List<Map<String, String>> rows = szContracts(data, request, null, SZ_OPEN);
        rows.removeIf(contract -> !action.isEmpty() && contract.get("entrust_date").equals(FundArea.today())
                || "2".equals(action) && !contract.get("pre_no").isEmpty());
        return rows;
    }

    /** 28512: the reserved early terminations of the open contracts. */
    private static List<Map<String, String>> szReservations(StandInData data, GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> contract : szContracts(data, request, null, SZ_OPEN)) {
            if (!contract.get("pre_no").isEmpty()) {
                Map<String, String> row = new LinkedHashMap<>(contract);
                row.put("entrust_no", contract.get("pre_no"));
                row.put("entrust_date", contract.get("pre_entrust_date"));
                row.put("enable_balance", contract.get("pre_balance"));
                row.put("status_name", "已预约");
                rows.add(row);
            }
        }
        return rows;
    }

    /** 28515: the products' rates of the dates asked: past days' of the data, today's of the products. */
    private static List<Map<String, String>> szProductHistory(StandInData data, GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> product : data.table("quoted_repo/sz_products").rows()) {
            Map<String, String> row = new LinkedHashMap<>(product);
            row.put("init_date", FundArea.today());
            rows.add(row);
        }
        for (Map<String, String> past : data.table("quoted_repo/sz_product_history").rows()) {
            Map<String, String> row = new LinkedHashMap<>(past);
            row.put("init_date", IpoArea.tradeDate(FundArea.today(), -Integer.parseInt(past.get("days_ago"))));
            rows.add(row);
        }
        return TradeArea.between(rows, "init_date", request.get("begin_date"), request.get("end_date"));
    }

    /** The open contract of the account whose serial number the request names, null if none. */
    private static Map<String, String> szContract(StandInData data, GatewayRequest request, String field) {
        for (Map<String, String> contract : szContracts(data, request, null, SZ_OPEN)) {
            if (!request.get("serial_no").isEmpty() && contract.get(field).equals(request.get("serial_no"))) {
                return contract;
            }
        }
        return null;
    }

    /**
     * 28518: a contract of today is cancelled, all its money back; one of a past day ends early for
     * the amount asked, which comes back with the early rate's interest of the days held.
     */
    private static Answer szEnd(StandInData data, GatewayRequest request) {
        synchronized (data.table("clients/funds")) {
            Map<String, String> contract = szContract(data, request, "serial_no");
            if (contract == null) {
                return Answer.error(request, TradeArea.ERR_ENTRUST, "合约不存在或已终止");
            }
            BigDecimal balance = number(contract.get("entrust_balance"));
            boolean cancel = contract.get("entrust_date").equals(FundArea.today());
            BigDecimal amount = cancel ? balance : number(request.get("entrust_balance"));
            if (amount == null || amount.signum() <= 0 || amount.compareTo(balance) > 0) {
                return Answer.error(request, TradeArea.ERR_AMOUNT, "提前终止金额须大于0且不超过" + contract.get("entrust_balance") + "元");
            }
            long days = ChronoUnit.DAYS.between(LocalDate.parse(contract.get("entrust_date"), DATE), LocalDate.now());
            BigDecimal back = amount.add(amount.multiply(number(contract.get("preend_year_rate"))).multiply(BigDecimal.valueOf(days))
                    .divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP));
            Map<String, String> money = FundArea.money(data, request.fundAccount(), "0");
            add(money, "enable_balance", back);
            add(money, "current_balance", back);
            add(money, "fetch_balance", back);
            contract.put("back_date", FundArea.today());
            add(contract, "back_balance", back);
            if (amount.compareTo(balance) < 0) {
                add(contract, "entrust_balance", amount.negate());
            } else {
                contract.put("status", cancel ? "1" : "3");
                contract.put("status_name", cancel ? "已撤单" : "提前终止");
            }
            return Answer.row(request, TradeArea.entrustNo(contract.get("entrust_no")));
        }
    }

    /** 28521: an early termination reserved for a later date (qrp_pre_type 0), or the reservation withdrawn by its number (1). */
    private static Answer szReserve(StandInData data, GatewayRequest request) {
        boolean withdraw = "1".equals(request.get("qrp_pre_type"));
        Map<String, String> contract = szContract(data, request, withdraw ? "pre_no" : "serial_no");
        if (contract == null) {
            return Answer.error(request, TradeArea.ERR_ENTRUST, withdraw ? "预约不存在或已撤销" : "合约不存在或已终止");
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("error_no", "0");
        row.put("serial_no", contract.get("pre_no"));
        if (withdraw) {
            for (String field : new String[] {"pre_no", "pre_entrust_date", "pre_date", "pre_balance"}) {
                contract.put(field, "");
            }
            return Answer.row(request, row);
        }
        BigDecimal amount = number(request.get("entrust_balance"));
        String date = request.get("pre_date");
        if (!contract.get("pre_no").isEmpty()) {
            return Answer.error(request, TradeArea.ERR_ENTRUST, "该合约已预约终止");
        }
        if (date.compareTo(FundArea.today()) <= 0 || date.compareTo(contract.get("end_date")) >= 0) {
            return Answer.error(request, TradeArea.ERR_ENTRUST, "预约日期须在今天之后、到期日" + contract.get("end_date") + "之前");
        }
        if (amount == null || amount.signum() <= 0 || amount.compareTo(number(contract.get("entrust_balance"))) > 0) {
            return Answer.error(request, TradeArea.ERR_AMOUNT, "预约金额须大于0且不超过" + contract.get("entrust_balance") + "元");
        }
        contract.put("pre_no", FundArea.nextNumber());
        contract.put("pre_entrust_date", FundArea.today());
        contract.put("pre_date", date);
        contract.put("pre_balance", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("serial_no", contract.get("pre_no"));
        return Answer.row(request, row);
    }

    /** 28513: a withdrawal of cash reserved (action_in 1, at most the money free), or one of the amount cancelled (2). */
    private static Answer szWithdrawal(StandInData data, GatewayRequest request) {
        standin.data.Table withdrawals = data.table("clients/sz_repo_withdrawals");
        BigDecimal amount = number(request.get("entrust_balance"));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("error_no", "0");
        synchronized (withdrawals) {
            if ("2".equals(request.get("action_in"))) {
                for (Map<String, String> reserved : withdrawals.where("fund_account", request.fundAccount())) {
                    if (amount != null && amount.compareTo(number(reserved.get("occur_balance"))) == 0) {
                        withdrawals.rows().remove(reserved);
                        row.put("serial_no", reserved.get("serial_no"));
                        return Answer.row(request, row);
                    }
                }
                return Answer.error(request, TradeArea.ERR_ENTRUST, "没有该金额的预约取款");
            }
            Map<String, String> money = FundArea.money(data, request.fundAccount(), "0");
            if (amount == null || amount.signum() <= 0) {
                return Answer.error(request, TradeArea.ERR_AMOUNT, "委托金额须大于0");
            }
            if (money == null || number(money.get("enable_balance")).compareTo(amount) < 0) {
                return Answer.error(request, TradeArea.ERR_MONEY, "可用资金不足");
            }
            Map<String, String> reserved = new LinkedHashMap<>();
            reserved.put("fund_account", request.fundAccount());
            reserved.put("serial_no", FundArea.nextNumber());
            reserved.put("entrust_date", FundArea.today());
            reserved.put("occur_balance", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            withdrawals.add(reserved);
            row.put("serial_no", reserved.get("serial_no"));
            return Answer.row(request, row);
        }
    }

    /** The account's agreement of the type on the request's Shenzhen account, kept in the data once asked for. */
    private static Map<String, String> szAgreement(StandInData data, GatewayRequest request, String type) {
        standin.data.Table agreements = data.table("clients/sz_repo_agreements");
        String stockAccount = szStockAccount(data, request);
        synchronized (agreements) {
            Map<String, String> agreement = null;
            for (Map<String, String> row : agreements.where("fund_account", request.fundAccount())) {
                agreement = type.equals(row.get("agreement_type")) && stockAccount.equals(row.get("stock_account")) ? row : agreement;
            }
            if (agreement == null) {
                agreement = new LinkedHashMap<>();
                agreement.put("fund_account", request.fundAccount());
                agreement.put("stock_account", stockAccount);
                agreement.put("agreement_type", type);
                agreement.put("account_status", "1");
                agreement = agreements.add(agreement);
            }
            agreement.put("agreement_name", "701".equals(type) ? "余额自动委托" : "报价回购协议");
            agreement.put("status_name", SZ_OPEN.equals(agreement.get("account_status")) ? "已签署" : "未签署");
            return agreement;
        }
    }

    /** 28523: an agreement signed (action_in 1; the auto-entrust, after 702, with the money it keeps) or cancelled (2). */
    private static Answer szSign(StandInData data, GatewayRequest request) {
        String type = request.get("agreement_type");
        Map<String, String> agreement = szAgreement(data, request, type);
        boolean signed = SZ_OPEN.equals(agreement.get("account_status"));
        if ("2".equals(request.get("action_in"))) {
            if (!signed) {
                return Answer.error(request, TradeArea.ERR_ENTRUST, "协议未签署，无需注销");
            }
            agreement.put("account_status", "1");
        } else {
            BigDecimal keep = request.get("reserve_balance").isEmpty() ? BigDecimal.ZERO : number(request.get("reserve_balance"));
            if ("702".equals(type) && signed) {
                return Answer.error(request, TradeArea.ERR_ENTRUST, "报价回购协议已签署，无需重复签署");
            }
            if ("701".equals(type) && !SZ_OPEN.equals(szAgreement(data, request, "702").get("account_status"))) {
                return Answer.error(request, TradeArea.ERR_ENTRUST, "请先签署报价回购协议");
            }
            if (keep == null || keep.signum() < 0) {
                return Answer.error(request, TradeArea.ERR_AMOUNT, "原额度须为不小于0的金额");
            }
            agreement.put("account_status", SZ_OPEN);
            agreement.put("reserve_balance", "701".equals(type) ? keep.setScale(2, RoundingMode.HALF_UP).toPlainString() : "");
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("error_no", "0");
        row.put("serial_no", FundArea.nextNumber());
        return Answer.row(request, row);
    }

    // ---------------------------------------------------------------- 泉购通 and 泉银通, the agency pages (1-21-11-12 to 14)

    private static final String[][] AGENCY_TITLES = {
            {"stock_name", "产品名称", "名称"}, {"stock_code", "产品代码", "代码"}, {"reserve_balance", "预留资金", "预留"},
            {"status_name", "状态", "状态"}, {"serial_no", "委托序号", ""}, {"stock_account", "股东账号", ""},
            {"exchange_type", "", ""}, {"cbpagentacct_status", "", ""},
    };

    private static final String[][] PLAN_TITLES = {
            {"init_date", "登记日期", "日期"}, {"plan_type_name", "转账类型", "类型"}, {"occur_balance", "转账金额", "金额"},
            {"plan_status_name", "触发状态", "状态"}, {"begin_date", "起始日期", ""}, {"end_date", "结束日期", ""},
            {"bank_name", "银行", ""}, {"serial_no", "流水号", ""}, {"bank_no", "", ""},
            {"money_type", "", ""}, {"reserve_balance", "", ""}, {"fund_account_s", "", ""}, {"fund_account_d", "", ""},
            {"plan_type", "", ""}, {"plan_period", "", ""}, {"plan_date", "", ""}, {"exec_type", "", ""}, {"plan_status", "", ""},
    };

    /** 258: the account's agency registrations, each with its status's name. */
    private static List<Map<String, String>> agencies(StandInData data, GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> agency : data.table("clients/agency_entrusts").where("fund_account", request.fundAccount())) {
            Map<String, String> row = new LinkedHashMap<>(agency);
            row.put("status_name", "0".equals(agency.get("cbpagentacct_status")) ? "正常" : "暂停");
            rows.add(row);
        }
        return rows;
    }

    /** 257: a product registered for the agent with the money kept back (登记), or, with a status, its registration changed (修改). */
    private static Answer agency(StandInData data, GatewayRequest request) {
        Map<String, String> product = data.table("quoted_repo/products").first("stock_code", request.get("stock_code"));
        if (product == null) {
            return Answer.error(request, TradeArea.ERR_CODE, "没有该产品");
        }
        BigDecimal reserve = number(request.get("reserve_balance"));
        if (reserve == null || reserve.signum() < 0) {
            return Answer.error(request, TradeArea.ERR_AMOUNT, "预留金额不正确");
        }
        String account = request.fundAccount();
        Map<String, String> agency = null;
        for (Map<String, String> row : data.table("clients/agency_entrusts").where("fund_account", account)) {
            agency = row.get("stock_code").equals(product.get("stock_code")) ? row : agency;
        }
        boolean change = !request.get("cbpagentacct_status").isEmpty();
        if (change != (agency != null)) {
            return Answer.error(request, TradeArea.ERR_ENTRUST, change ? "该产品未登记代办" : "该产品已登记代办");
        }
        if (agency == null) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("fund_account", account);
            row.put("serial_no", FundArea.nextNumber());
            row.put("stock_account", stockAccount(data, account, product.get("exchange_type"), request.get("stock_account")));
            row.put("exchange_type", product.get("exchange_type"));
            row.put("stock_code", product.get("stock_code"));
            row.put("stock_name", product.get("stock_name"));
            row.put("cbpagentacct_status", "0");
            agency = data.table("clients/agency_entrusts").add(row);
        } else {
            agency.put("cbpagentacct_status", request.get("cbpagentacct_status"));
        }
        agency.put("reserve_balance", reserve.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return Answer.row(request, serialNo(agency.get("serial_no")));
    }

    /** 256: the account's agency registrations ended (the request names no product). */
    private static Answer agencyCancel(StandInData data, GatewayRequest request) {
        List<Map<String, String>> rows = data.table("clients/agency_entrusts").where("fund_account", request.fundAccount());
        if (rows.isEmpty()) {
            return Answer.error(request, TradeArea.ERR_ENTRUST, "没有代办登记");
        }
        synchronized (data.table("clients/agency_entrusts")) {
            data.table("clients/agency_entrusts").rows().removeAll(rows);
        }
        return Answer.row(request, serialNo(rows.get(0).get("serial_no")));
    }

    /** The account's shareholder account of the market: the one the request names if it is the client's. */
    private static String stockAccount(StandInData data, String account, String exchangeType, String asked) {
        String found = "";
        for (Map<String, String> row : data.table("clients/stock_accounts").where("fund_account", account)) {
            if (row.get("stock_account").equals(asked)) {
                return asked;
            }
            found = found.isEmpty() && exchangeType.equals(row.get("exchange_type")) ? row.get("stock_account") : found;
        }
        return found;
    }

    private static Map<String, String> serialNo(String serialNo) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("error_no", "0");
        row.put("serial_no", serialNo);
        return row;
    }

    /** 9607: the account's plans in force; 9877 (all): the cancelled ones too. */
    private static List<Map<String, String>> plans(StandInData data, GatewayRequest request, boolean all) {
        List<Map<String, String>> rows = new ArrayList<>();
        String account = request.fundAccount();
        for (Map<String, String> plan : data.table("clients/agency_transfers").where("fund_account", account)) {
            if (all || OPEN.equals(plan.get("status"))) {
                Map<String, String> row = new LinkedHashMap<>(plan);
                Map<String, String> bank = bank(data, account, plan.get("bank_no"));
                row.put("bank_name", bank == null ? "" : bank.get("bank_name"));
                row.put("plan_type_name", "1".equals(plan.get("plan_type")) ? "银转证" : "证转银");
                row.put("plan_status_name", !OPEN.equals(plan.get("status")) ? "已取消" : "0".equals(plan.get("plan_status")) ? "正常" : "暂停");
                row.put("fund_account_s", account);
                row.put("fund_account_d", account);
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, String> bank(StandInData data, String account, String bankNo) {
        for (Map<String, String> bank : data.table("clients/banks").where("fund_account", account)) {
            if (bank.get("bank_no").equals(bankNo)) {
                return bank;
            }
        }
        return null;
    }

    /** The account's plan in force of the serial number, null if none. */
    private static Map<String, String> plan(StandInData data, GatewayRequest request) {
        for (Map<String, String> plan : data.table("clients/agency_transfers").where("serial_no", request.get("serial_no"))) {
            if (plan.get("fund_account").equals(request.fundAccount()) && OPEN.equals(plan.get("status"))) {
                return plan;
            }
        }
        return null;
    }

    /** 9873 (serialNo null): a plan of transfers from the client's bank registered; 9874: the plan of the serial number changed. */
    private static Answer plan(StandInData data, GatewayRequest request, String serialNo) {
        Map<String, String> plan = serialNo == null ? null : plan(data, request);
        if (serialNo != null && plan == null) {
            return Answer.error(request, TradeArea.ERR_ENTRUST, "转账计划不存在或已取消");
        }
        String account = request.fundAccount();
        Map<String, String> bank = bank(data, account, plan == null ? request.get("bank_no") : plan.get("bank_no"));
        if (bank == null) {
            return Answer.error(request, TradeArea.ERR_ACCOUNT, "没有该银行账号");
        }
        if (!bank.get("bank_password").equals(request.get("bank_password"))) {
            return Answer.error(request, TradeArea.ERR_PASSWORD, "银行密码错误");
        }
        BigDecimal balance = number(request.get("occur_balance"));
        if (balance == null || balance.signum() <= 0) {
            return Answer.error(request, TradeArea.ERR_AMOUNT, "预留金额不正确");
        }
        if (plan == null) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("fund_account", account);
            row.put("serial_no", FundArea.nextNumber());
            row.put("init_date", FundArea.today());
            row.put("bank_no", bank.get("bank_no"));
            row.put("money_type", request.get("money_type").isEmpty() ? "0" : request.get("money_type"));
            for (String[] field : new String[][] {{"plan_type", "trans_type"}, {"plan_period", "plan_period"}, {"plan_date", "plan_date"},
                    {"exec_type", "exec_type"}}) {
                row.put(field[0], request.get(field[1]));
            }
            row.put("status", OPEN);
            plan = data.table("clients/agency_transfers").add(row);
        }
        String amount = balance.setScale(2, RoundingMode.HALF_UP).toPlainString();
        plan.put("occur_balance", amount);
        plan.put("reserve_balance", amount);
        plan.put("begin_date", request.get("begin_date"));
        plan.put("end_date", request.get("end_date"));
        plan.put("plan_status", "1".equals(request.get("trans_status")) ? "1" : "0");
        return Answer.row(request, serialNo(plan.get("serial_no")));
    }

    /** 9875: the plan of the serial number cancelled; the history keeps it. */
    private static Answer planCancel(StandInData data, GatewayRequest request) {
        Map<String, String> plan = plan(data, request);
        if (plan == null) {
            return Answer.error(request, TradeArea.ERR_ENTRUST, "转账计划不存在或已取消");
        }
        plan.put("status", "1");
        return Answer.row(request, serialNo(plan.get("serial_no")));
    }
}
