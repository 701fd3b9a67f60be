/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: margin trading and refinancing, and the collateral transfers between a credit account and its client's ordinary account (clients/collateral_freezes, collateral_transfers). The credit account is a client of clients/credit_accounts (its limits and rates), with its money, shareholder accounts and collateral in clients/funds, stock_accounts and holdings as any account; the securities the counter finances or lends are clients/credit_targets, the debts clients/credit_debts. Collateral orders (301/302), cancels (304) and the order queries are TradeArea's; this area answers the credit orders (704), their enable amounts, repayments, and the credit assets and debts, each computed from those tables, and keeps its credit line applications (28572, clients/credit_applications) and contract extensions (771: the contract's end moves on); those drawn on special positions (clients/special_positions) within them. It also answers refinancing (转融通): the agreed financing and securities lending applications and contracts (clients/refinance_*), and lending shares to the centre (clients/refinance_loans, refinance_loan_contracts). */
package standin.gateway;

import standin.data.StandInData;
import standin.data.Table;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.gateway.TradeArea.money;
import static standin.gateway.TradeArea.number;

public class MarginArea implements GatewayArea {

    /** Entrust types of a credit order (704): 6 financing (buy on credit, or sell to repay), 7 lending (short sell, or buy to return). */
    static final String FINANCING = "6";
    static final String LENDING = "7";

    /** Kinds of a debt (compact_type): 0 financing (money owed), 1 lending (shares owed). */
    static final String FIN_DEBT = "0";
    static final String SLO_DEBT = "1";

    static final String ERR_TARGET = "-71";
    static final String ERR_QUOTA = "-72";
    static final String ERR_DEBT = "-73";

    private StandInData data;
    private TradeArea trade;

    @Override
    public void register(Functions functions, StandInData data) {
        this.data = data;
        this.trade = TradeArea.with(data);
        functions.on(702, this::buyable);
        functions.on(700, this::sellable);
        functions.on(703, this::shortable);
        functions.on(701, this::returnable);
        functions.on(704, this::order);
        // to a query of the credit system (112: the detail pages), with each column's caption ahead of the
        // values; FundBalanceResponse asks under 103 and reads the first record
        functions.on(705, request -> {
            request.query(request.query() && request.subsystem() == 112);
            return Answer.list(request, ASSET_TITLES, List.of(assets(request.fundAccount())));
        });
        functions.on(28324, this::fetchable);
        functions.on(28325, this::quotas);
        functions.on(707, this::repay);
        functions.on(708, this::returnShares);
        // to a query with their titles, and so to SettlementQueryRequest (融资负债明细, asked under 103), which
        // reads them as one though it is not sent as one
        functions.on(720, request -> {
            request.query(request.query() || request.subsystem() == 103);
            return listed(request, FIN_DEBT_TITLES, debts(request.fundAccount(), FIN_DEBT));
        });
        functions.on(706, request -> listed(request, SLO_DEBT_TITLES, debts(request.fundAccount(), SLO_DEBT)));
        functions.on(722, this::owedShares);
        functions.on(28501, request -> listed(request, COMPACT_TITLES, compacts(request)));
        // 信用合约 (all contracts, with their status), 融资个股负债汇总, 信用合同, the rates (729: of 705's figures; 28502 by kind)
        functions.on(731, request -> listed(request, CREDIT_COMPACT_TITLES, debts(request.fundAccount(), null, null)));
        functions.on(721, request -> listed(request, FIN_STOCK_TITLES, debtsByStock(request.fundAccount())));
        functions.on(730, this::creditContract);
        functions.on(729, request -> Answer.list(request, RATE_TITLES, List.of(assets(request.fundAccount()))));
        functions.on(28502, request -> Answer.list(request, RATE_KIND_TITLES, rates(request.fundAccount())));
        functions.on(728, request -> listed(request, FLOW_TITLES, flows(request)));
        functions.on(715, request -> targets(request, "fin_ratio", FIN_TARGET_TITLES));
        functions.on(716, request -> targets(request, "slo_ratio", SLO_TARGET_TITLES));
        // 客户可融券标的 (1-21-9-3-8): the lending targets with the shares left to lend
        functions.on(727, request -> targets(request, "slo_ratio", CLIENT_SLO_TITLES));
        functions.on(28036, request -> Answer.rows(request, ordinaryHoldings(request)));
        functions.on(714, this::assureInfo);
        functions.on(711, this::freeze);
        functions.on(718, this::unfreeze);
        functions.on(712, this::transfer);
        functions.on(713, request -> Answer.rows(request, transfers(request)));
        functions.on(719, this::cancelTransfer);
        functions.on(9003, this::refinanceRate);
        functions.on(9010, request -> Answer.row(request, java.util.Collections.singletonMap("high_amount", lendable(request).get("enable_amount"))));
        functions.on(9014, this::refinanceApply);
        functions.on(9012, request -> Answer.list(request, REFINANCE_TITLES,
                data.table("clients/refinance_applies").where("fund_account", request.fundAccount())));
        functions.on(9018, request -> Answer.list(request, REFINANCE_TITLES, applies(request)));
        functions.on(9017, this::refinanceWithdraw);
        functions.on(9011, request -> Answer.row(request, pool(request.get("refpreapply_mode"))));
        functions.on(9013, this::refinanceFinance);
        functions.on(9090, request -> Answer.list(request, dated(REFINANCE_TITLES), dated(
                data.table("clients/refinance_applies").where("fund_account", request.fundAccount()), "init_date", request)));
        functions.on(9019, request -> Answer.list(request, CONTRACT_TITLES, contracts(request.fundAccount(), OPEN)));
        functions.on(9091, request -> Answer.list(request, dated(CONTRACT_TITLES), dated(contracts(request.fundAccount(), SETTLED), "settle_date", request)));
        functions.on(9015, this::renew);
        functions.on(9016, this::returnContract);
        functions.on(9020, this::convert);
        functions.on(9050, this::lendableShares);
        functions.on(9051, this::lend);
        functions.on(9052, this::withdrawLoan);
        functions.on(9055, request -> Answer.list(request, LOAN_TITLES, loans(request)));
        functions.on(9056, request -> Answer.list(request, LOAN_CONTRACT_TITLES, loanContracts(request)));
        functions.on(9053, this::recall);
        functions.on(9054, this::agreeRenewal);
        functions.on(28364, request -> Answer.list(request, LOAN_TITLES, dealt(loans(request))));
        functions.on(9092, request -> Answer.list(request, LOAN_TITLES, dated(
                data.table("clients/refinance_loans").where("fund_account", request.fundAccount()), "init_date", request)));
        functions.on(28365, request -> Answer.list(request, LOAN_TITLES, dealt(dated(
                data.table("clients/refinance_loans").where("fund_account", request.fundAccount()), "init_date", request))));
        functions.on(9093, request -> Answer.list(request, LOAN_CONTRACT_TITLES, dated(
                data.table("clients/refinance_loan_contracts").where("fund_account", request.fundAccount()), "init_date", request)));
        functions.on(9057, this::lender);
        functions.on(740, request -> Answer.list(request, SPECIAL_MONEY_TITLES, specialPositions(request.fundAccount(), FIN_DEBT)));
        functions.on(741, request -> Answer.list(request, SPECIAL_STOCK_TITLES, specialPositions(request.fundAccount(), SLO_DEBT)));
        functions.on(28572, this::creditApply);
        functions.on(771, this::extend);
    }

    /** 771 (合约展期申请, debit_str: "0,0,<compact_id>,0," of each contract, joined by |): each an open contract of the account, whose end moves on by its six-month term. */
    private Answer extend(GatewayRequest request) {
        synchronized (data.table("clients/funds")) {
            List<Map<String, String>> contracts = new ArrayList<>();
            for (String entry : request.get("debit_str").split("\\|")) {
                String[] fields = entry.split(",");
                Map<String, String> contract = null;
                for (Map<String, String> debt : openDebts(request.fundAccount(), null)) {
                    contract = fields.length > 2 && debt.get("compact_id").equals(fields[2]) ? debt : contract;
                }
                if (contract == null) {
                    return Answer.error(request, ERR_DEBT, "合约不存在或已了结");
                }
                contracts.add(contract);
            }
            for (Map<String, String> contract : contracts) {
                contract.put("ret_end_date", date(contract.get("ret_end_date")).plusMonths(6).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
            }
            return Answer.row(request, TradeArea.entrustNo(FundArea.nextNumber()));
        }
    }

    /** 28572 (授信额度申请, no parameters): the credit account's application, kept in clients/credit_applications with its quotas; one awaits review at a time. */
    private Answer creditApply(GatewayRequest request) {
        Map<String, String> credit = credit(request.fundAccount());
        if (credit == null) {
            return Answer.error(request, TradeArea.ERR_ACCOUNT, "信用账户不存在");
        }
        Table applications = data.table("clients/credit_applications");
        synchronized (applications) {
            for (Map<String, String> apply : applications.where("fund_account", request.fundAccount())) {
                if (APPLIED.equals(apply.get("status_name"))) {
                    return Answer.error(request, TradeArea.ERR_ENTRUST, "已有授信额度申请待审核");
                }
            }
            Map<String, String> apply = new LinkedHashMap<>();
            apply.put("fund_account", request.fundAccount());
            apply.put("serial_no", FundArea.nextNumber());
            apply.put("init_date", FundArea.today());
            apply.put("fin_max_quota", credit.get("fin_max_quota"));
            apply.put("slo_max_quota", credit.get("slo_max_quota"));
            apply.put("status_name", APPLIED);
            return Answer.row(request, applications.add(apply));
        }
    }

    // ---------------------------------------------------------------- account

    private Map<String, String> credit(String account) {
        return data.table("clients/credit_accounts").first("fund_account", account);
    }

    private Map<String, String> target(Map<String, String> security) {
        for (Map<String, String> row : data.table("clients/credit_targets").where("stock_code", security.get("code"))) {
            if (row.get("exchange_type").equals(security.get("exchange_type"))) {
                return row;
            }
        }
        return null;
    }

    /** The open debts of the account, of one kind or all (kind null), oldest first. */
    private List<Map<String, String>> openDebts(String account, String kind) {
        return debtsOf(account, kind, "0");
    }

    /** The debts of the account of a kind and a status (0 open, 3 settled), or all (null), oldest first. */
    private List<Map<String, String>> debtsOf(String account, String kind, String status) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> debt : data.table("clients/credit_debts").where("fund_account", account)) {
            if ((status == null || status.equals(debt.get("compact_status"))) && (kind == null || kind.equals(debt.get("compact_type")))) {
                rows.add(debt);
            }
        }
        return rows;
    }

    /** The order a debt came from, null if none. */
    private Map<String, String> order(Map<String, String> debt) {
        for (Map<String, String> order : data.table("clients/orders").where("entrust_no", debt.get("entrust_no"))) {
            if (order.get("fund_account").equals(debt.get("fund_account"))) {
                return order;
            }
        }
        return null;
    }

    /** The money a debt owes now: a financing debt its balance, a lending one its shares at the last price. */
    private BigDecimal owed(Map<String, String> debt) {
        if (FIN_DEBT.equals(debt.get("compact_type"))) {
            return number(debt.get("real_compact_balance"));
        }
        Map<String, String> security = trade.security(debt.get("stock_code"), debt.get("exchange_type"));
        return number(debt.get("real_compact_amount")).multiply(number(security.get("last"))).setScale(2, RoundingMode.HALF_UP);
    }

    /** Interest owed on a debt: its yearly rate over 360 days since it opened. */
    private BigDecimal interest(Map<String, String> debt, Map<String, String> credit) {
        String rate = credit.get(FIN_DEBT.equals(debt.get("compact_type")) ? "fin_rate" : "slo_rate");
        long days = java.time.temporal.ChronoUnit.DAYS.between(date(debt.get("open_date")), java.time.LocalDate.now());
        return owed(debt).multiply(number(rate)).multiply(new BigDecimal(days))
                .divide(new BigDecimal(360), 2, RoundingMode.HALF_UP);
    }

    private static java.time.LocalDate date(String yyyyMMdd) {
        return java.time.LocalDate.parse(yyyyMMdd, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** The quota of a kind in use: the open debts' principal and the open orders that would add to them. */
    private BigDecimal usedQuota(String account, String kind) {
        BigDecimal used = BigDecimal.ZERO;
        for (Map<String, String> debt : openDebts(account, kind)) {
            used = used.add(FIN_DEBT.equals(kind) ? number(debt.get("real_compact_balance")) : owed(debt));
        }
        for (Map<String, String> order : openOrders(account, kind)) {
            used = used.add(number(order.get("entrust_price")).multiply(number(order.get("entrust_amount"))));
        }
        return used.setScale(2, RoundingMode.HALF_UP);
    }

    /** The account's open credit orders that would add to its debts of a kind: financing buys (kind 0) or short sales (kind 1). */
    private List<Map<String, String>> openOrders(String account, String kind) {
        String type = FIN_DEBT.equals(kind) ? FINANCING : LENDING;
        String side = FIN_DEBT.equals(kind) ? "1" : "2";
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> order : data.table("clients/orders").where("fund_account", account)) {
            if (type.equals(order.get("entrust_type")) && side.equals(order.get("entrust_bs"))
                    && TradeArea.STATUS_REPORTED.equals(order.get("entrust_status"))) {
                rows.add(order);
            }
        }
        return rows;
    }

    private BigDecimal enableQuota(String account, String kind) {
        Map<String, String> credit = credit(account);
        if (credit == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal max = number(credit.get(FIN_DEBT.equals(kind) ? "fin_max_quota" : "slo_max_quota"));
        return max.subtract(usedQuota(account, kind)).max(BigDecimal.ZERO);
    }

    /** Whole lots that the money buys at the price. */
    private static BigDecimal lots(BigDecimal money, BigDecimal price, Map<String, String> security) {
        if (price.signum() <= 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal lot = TradeArea.lot(security);
        return money.divide(price.multiply(lot), 0, RoundingMode.DOWN).multiply(lot);
    }

    // ---------------------------------------------------------------- enable amounts

    private Answer amount(GatewayRequest request, String field, BigDecimal amount) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("error_no", "0");
        row.put(field, amount.toPlainString());
        return Answer.row(request, row);
    }

    /** 702: shares a financing buy (type 6) may take of the quota left, or a buy to return (type 7) of the money. */
    private Answer buyable(GatewayRequest request) {
        Map<String, String> security = trade.security(request.get("stock_code"), request.get("exchange_type"));
        if (security == null) {
            return Answer.error(request, TradeArea.ERR_CODE, "证券代码不存在");
        }
        String account = request.fundAccount();
        BigDecimal price = TradeArea.orderPrice(request, security);
        synchronized (data.table("clients/funds")) {
            if (LENDING.equals(request.get("entrust_type"))) {
                Map<String, String> money = FundArea.money(data, account, "0");
                return amount(request, "enable_amount", lots(money == null ? BigDecimal.ZERO : number(money.get("enable_balance")), price, security));
            }
            if (target(security) == null) {
                return Answer.error(request, ERR_TARGET, "该证券不是融资标的");
            }
            BigDecimal quota = enableQuota(account, FIN_DEBT);
            if (SPECIAL.equals(request.get("debit_source"))) {
                quota = quota.min(specialLeft(account, FIN_DEBT, null));
            }
            return amount(request, "enable_amount", lots(quota, price, security));
        }
    }

    /** 700: shares a sale to repay (卖券还款) may sell: the holding's, less those its orders and freezes hold. */
    private Answer sellable(GatewayRequest request) {
        Map<String, String> security = trade.security(request.get("stock_code"), request.get("exchange_type"));
        if (security == null) {
            return Answer.error(request, TradeArea.ERR_CODE, "证券代码不存在");
        }
        synchronized (data.table("clients/funds")) {
            Map<String, String> held = trade.holding(request.fundAccount(), "", security, false);
            return amount(request, "enable_amount", held == null ? BigDecimal.ZERO : number(held.get("enable_amount")));
        }
    }

    /** 703: shares a short sale may take: the lending quota left and the shares the counter lends. */
    private Answer shortable(GatewayRequest request) {
        Map<String, String> security = trade.security(request.get("stock_code"), request.get("exchange_type"));
        Map<String, String> target = security == null ? null : target(security);
        if (target == null || number(target.get("slo_ratio")).signum() == 0) {
            return Answer.error(request, ERR_TARGET, "该证券不是融券标的");
        }
        synchronized (data.table("clients/funds")) {
            BigDecimal amount = lots(enableQuota(request.fundAccount(), SLO_DEBT), TradeArea.orderPrice(request, security), security);
            if (SPECIAL.equals(request.get("debit_source"))) {
                amount = amount.min(specialLeft(request.fundAccount(), SLO_DEBT, security));
            }
            return amount(request, "enable_amount", amount.min(number(target.get("enable_slo_amount"))));
        }
    }

    /** 701: shares of a security the account owes (lending debts) that its holding can return. */
    private Answer returnable(GatewayRequest request) {
        Map<String, String> security = trade.security(request.get("stock_code"), request.get("exchange_type"));
        if (security == null) {
            return Answer.error(request, TradeArea.ERR_CODE, "证券代码不存在");
        }
        synchronized (data.table("clients/funds")) {
            Map<String, String> held = trade.holding(request.fundAccount(), "", security, false);
            BigDecimal owed = owedShares(request.fundAccount(), security);
            return amount(request, "enable_return_amount", held == null ? BigDecimal.ZERO : owed.min(number(held.get("enable_amount"))));
        }
    }

    /** 722: the shares of a security the account owes and may return from its holding; without a security, its lending debts. */
    private Answer owedShares(GatewayRequest request) {
        if (request.get("stock_code").isEmpty()) {
            return listed(request, SLO_DEBT_TITLES, debts(request.fundAccount(), SLO_DEBT));
        }
        Map<String, String> security = trade.security(request.get("stock_code"), request.get("exchange_type"));
        if (security == null) {
            return Answer.error(request, TradeArea.ERR_CODE, "证券代码不存在");
        }
        synchronized (data.table("clients/funds")) {
            BigDecimal owed = owedShares(request.fundAccount(), security);
            Map<String, String> held = trade.holding(request.fundAccount(), "", security, false);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("fund_account", request.fundAccount());
            row.put("stock_code", security.get("code"));
            row.put("payback_return_amount", owed.toPlainString());
            row.put("transfer_return_amount", held == null ? "0" : owed.min(number(held.get("enable_amount"))).toPlainString());
            return Answer.row(request, row);
        }
    }

    private BigDecimal owedShares(String account, Map<String, String> security) {
        BigDecimal owed = BigDecimal.ZERO;
        for (Map<String, String> debt : openDebts(account, SLO_DEBT)) {
            if (debt.get("stock_code").equals(security.get("code"))) {
                owed = owed.add(number(debt.get("real_compact_amount")));
            }
        }
        return owed;
    }

    // ---------------------------------------------------------------- credit orders

    /**
     * 704: a credit order. A financing buy (6, buy) takes the quota and, filled, leaves the shares
     * as collateral and a financing debt of their price; a short sale (7, sell) sells shares the
     * counter lends and leaves a lending debt of them, its money held against it; a sale to repay
     * (6, sell) sells held shares and its money repays the financing debts first; a buy to return
     * (7, buy) spends money on shares that go back to the lender. Price and amount are checked as
     * for any order; an order that meets the market is filled at once.
     */
    private Answer order(GatewayRequest request) {
        Map<String, String> security = trade.security(request.get("stock_code"), request.get("exchange_type"));
        if (security == null) {
            return Answer.error(request, TradeArea.ERR_CODE, "证券代码不存在");
        }
        String type = LENDING.equals(request.get("entrust_type")) ? LENDING : FINANCING;
        boolean buy = !"2".equals(request.get("entrust_bs"));
        Answer refused = TradeArea.refused(request, security, buy);
        if (refused != null) {
            return refused;
        }
        String account = request.fundAccount();
        BigDecimal price = TradeArea.orderPrice(request, security);
        BigDecimal amount = number(request.get("entrust_amount"));
        BigDecimal balance = price.multiply(amount).setScale(2, RoundingMode.HALF_UP);
        synchronized (data.table("clients/funds")) {
            Map<String, String> money = FundArea.money(data, account, "0");
            Map<String, String> target = target(security);
            BigDecimal frozen = BigDecimal.ZERO;
            if (FINANCING.equals(type) && buy) {
                if (target == null) {
                    return Answer.error(request, ERR_TARGET, "该证券不是融资标的");
                }
                if (enableQuota(account, FIN_DEBT).compareTo(balance) < 0) {
                    return Answer.error(request, ERR_QUOTA, "融资额度不足");
                }
                if (SPECIAL.equals(request.get("debit_source")) && specialLeft(account, FIN_DEBT, null).compareTo(balance) < 0) {
                    return Answer.error(request, ERR_QUOTA, "专项头寸资金不足");
                }
            } else if (buy) {
                if (owedShares(account, security).compareTo(amount) < 0) {
                    return Answer.error(request, ERR_DEBT, "买券还券数量超过应还数量");
                }
                if (money == null || number(money.get("enable_balance")).compareTo(balance) < 0) {
                    return Answer.error(request, TradeArea.ERR_MONEY, "可用资金不足");
                }
                frozen = balance;
                FundArea.add(money, "enable_balance", frozen.negate());
                FundArea.add(money, "frozen_balance", frozen);
            } else if (LENDING.equals(type)) {
                if (target == null || number(target.get("slo_ratio")).signum() == 0) {
                    return Answer.error(request, ERR_TARGET, "该证券不是融券标的");
                }
                if (enableQuota(account, SLO_DEBT).compareTo(balance) < 0
                        || number(target.get("enable_slo_amount")).compareTo(amount) < 0) {
                    return Answer.error(request, ERR_QUOTA, "融券额度不足");
                }
                if (SPECIAL.equals(request.get("debit_source")) && specialLeft(account, SLO_DEBT, security).compareTo(amount) < 0) {
                    return Answer.error(request, ERR_QUOTA, "专项头寸股份不足");
                }
            } else {
                Map<String, String> held = trade.holding(account, "", security, false);
                if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                    return Answer.error(request, TradeArea.ERR_STOCK, "可卖数量不足");
                }
                held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toPlainString());
            }
            Map<String, String> order = trade.newOrder(request, security, buy, frozen);
            order.put("entrust_type", type);
            order.put("debit_source", request.get("debit_source"));
            order.put("bs_name", FINANCING.equals(type) ? (buy ? "融资买入" : "卖券还款") : (buy ? "买券还券" : "融券卖出"));
            if (TradeArea.meets(security, buy, price)) {
                fill(order, security, money, target);
            }
            return Answer.row(request, TradeArea.entrustNo(order.get("entrust_no")));
        }
    }

    private void fill(Map<String, String> order, Map<String, String> security, Map<String, String> money, Map<String, String> target) {
        BigDecimal balance = trade.deal(order, security);
        BigDecimal amount = number(order.get("business_amount"));
        boolean buy = "1".equals(order.get("entrust_bs"));
        String account = order.get("fund_account");
        if (FINANCING.equals(order.get("entrust_type")) && buy) {
            trade.hold(order, security, balance);
            newDebt(order, FIN_DEBT, balance);
        } else if (FINANCING.equals(order.get("entrust_type"))) {
            trade.hold(order, security, balance);
            FundArea.add(money, "current_balance", balance);
            FundArea.add(money, "enable_balance", balance);
            repayDebts(account, money, balance, null);
        } else if (buy) {
            // the bought shares go back to the lender, the frozen money is spent
            TradeArea.spendFrozen(order, money, balance);
            returnDebts(account, security, amount, money);
        } else {
            target.put("enable_slo_amount", number(target.get("enable_slo_amount")).subtract(amount).toPlainString());
            newDebt(order, SLO_DEBT, balance);
        }
        trade.settled(order, money);
    }

    private void newDebt(Map<String, String> order, String kind, BigDecimal balance) {
        Map<String, String> debt = new LinkedHashMap<>();
        debt.put("fund_account", order.get("fund_account"));
        debt.put("compact_id", FundArea.nextNumber());
        debt.put("compact_type", kind);
        debt.put("open_date", FundArea.today());
        debt.put("ret_end_date", date(FundArea.today()).plusMonths(6).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
        for (String field : new String[] {"exchange_type", "stock_account", "stock_code", "stock_name", "entrust_no", "business_amount", "debit_source"}) {
            debt.put(field, order.get(field));
        }
        debt.put("business_balance", money(balance));
        // a financing debt owes the money, a lending one the shares (the sale's money held against them)
        boolean fin = FIN_DEBT.equals(kind);
        debt.put("real_compact_balance", fin ? money(balance) : "0.00");
        debt.put("real_compact_amount", fin ? "0" : order.get("business_amount"));
        debt.put("slo_sell_balance", fin ? "0.00" : money(balance));
        debt.put("repaid_balance", "0.00");
        debt.put("compact_status", "0");
        debt = data.table("clients/credit_debts").add(debt);
        flow(debt, fin ? balance : BigDecimal.ZERO, fin ? BigDecimal.ZERO : number(debt.get("business_amount")));
    }

    /** Repays financing debts with money of the account, oldest first or the listed ones; answers what was repaid. */
    private BigDecimal repayDebts(String account, Map<String, String> money, BigDecimal balance, List<String> ids) {
        BigDecimal left = balance;
        for (Map<String, String> debt : openDebts(account, FIN_DEBT)) {
            if (left.signum() <= 0 || (ids != null && !ids.contains(debt.get("compact_id")))) {
                continue;
            }
            BigDecimal paid = left.min(number(debt.get("real_compact_balance")));
            debt.put("real_compact_balance", money(number(debt.get("real_compact_balance")).subtract(paid)));
            debt.put("repaid_balance", money(number(debt.get("repaid_balance")).add(paid)));
            flow(debt, paid.negate(), BigDecimal.ZERO);
            if (number(debt.get("real_compact_balance")).signum() == 0) {
                debt.put("compact_status", "3");
            }
            left = left.subtract(paid);
        }
        BigDecimal repaid = balance.subtract(left);
        FundArea.add(money, "current_balance", repaid.negate());
        FundArea.add(money, "enable_balance", repaid.negate());
        FundArea.add(money, "fetch_balance", repaid.negate());
        return repaid;
    }

    /** Returns shares owed on lending debts of the security, oldest first; the money a returned debt held is the account's again. */
    private void returnDebts(String account, Map<String, String> security, BigDecimal amount, Map<String, String> money) {
        BigDecimal left = amount;
        for (Map<String, String> debt : openDebts(account, SLO_DEBT)) {
            if (left.signum() <= 0 || !debt.get("stock_code").equals(security.get("code"))) {
                continue;
            }
            BigDecimal owed = number(debt.get("real_compact_amount"));
            BigDecimal back = left.min(owed);
            BigDecimal freed = number(debt.get("slo_sell_balance")).multiply(back).divide(owed, 2, RoundingMode.HALF_UP);
            debt.put("real_compact_amount", owed.subtract(back).toPlainString());
            debt.put("slo_sell_balance", money(number(debt.get("slo_sell_balance")).subtract(freed)));
            flow(debt, BigDecimal.ZERO, back.negate());
            FundArea.add(money, "current_balance", freed);
            FundArea.add(money, "enable_balance", freed);
            if (owed.compareTo(back) == 0) {
                debt.put("compact_status", "3");
            }
            Map<String, String> target = target(security);
            target.put("enable_slo_amount", number(target.get("enable_slo_amount")).add(back).toPlainString());
            left = left.subtract(back);
        }
    }

    /** A change of a debt, for the debt flow (728): what it moved and what it owes after, its fees and interest. */
    private void flow(Map<String, String> debt, BigDecimal balance, BigDecimal amount) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String field : new String[] {"fund_account", "compact_id", "compact_type", "exchange_type", "stock_account", "stock_code", "stock_name"}) {
            row.put(field, debt.get(field));
        }
        row.put("init_date", FundArea.today());
        row.put("occur_balance", money(balance));
        row.put("post_balance", FIN_DEBT.equals(debt.get("compact_type")) ? debt.get("real_compact_balance") : debt.get("slo_sell_balance"));
        row.put("occur_amount", amount.toPlainString());
        row.put("post_amount", debt.get("real_compact_amount"));
        // the counter charges no fees, and a change pays no interest: the interest owed after it, as 705 gives it
        row.put("occur_fare", "0.00");
        row.put("post_fare", "0.00");
        row.put("occur_interest", "0.00");
        row.put("post_interest", money(interest(debt, credit(debt.get("fund_account")))));
        data.table("clients/credit_debt_flows").add(row);
    }

    // ---------------------------------------------------------------- repayments

    /** 707: the direct repayment of financing debts with the account's money (pay_type 1: the contracts in compact_id_str). */
    private Answer repay(GatewayRequest request) {
        String account = request.fundAccount();
        BigDecimal balance = number(request.get("occur_balance"));
        synchronized (data.table("clients/funds")) {
            Map<String, String> money = FundArea.money(data, account, "0");
            if (balance.signum() <= 0) {
                return Answer.error(request, ERR_DEBT, "还款金额必须大于0");
            }
            if (money == null || number(money.get("enable_balance")).compareTo(balance) < 0) {
                return Answer.error(request, TradeArea.ERR_MONEY, "可用资金不足");
            }
            List<String> ids = "1".equals(request.get("pay_type")) ? List.of(request.get("compact_id_str").split(",")) : null;
            BigDecimal repaid = repayDebts(account, money, balance, ids);
            if (repaid.signum() == 0) {
                return Answer.error(request, ERR_DEBT, "没有需要归还的融资负债");
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("error_no", "0");
            row.put("serial_no", FundArea.nextNumber());
            row.put("entrust_no", "");
            row.put("occur_balance", money(balance));
            row.put("real_return_balance", money(repaid));
            return Answer.row(request, row);
        }
    }

    /** 708: the direct return of owed shares from the account's holding. */
    private Answer returnShares(GatewayRequest request) {
        Map<String, String> security = trade.security(request.get("stock_code"), request.get("exchange_type"));
        if (security == null) {
            return Answer.error(request, TradeArea.ERR_CODE, "证券代码不存在");
        }
        String account = request.fundAccount();
        BigDecimal amount = number(request.get("occur_amount"));
        synchronized (data.table("clients/funds")) {
            Map<String, String> held = trade.holding(account, "", security, false);
            if (amount.signum() <= 0 || amount.compareTo(owedShares(account, security)) > 0) {
                return Answer.error(request, ERR_DEBT, "还券数量超过应还数量");
            }
            if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                return Answer.error(request, TradeArea.ERR_STOCK, "可用数量不足");
            }
            held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toPlainString());
            held.put("current_amount", number(held.get("current_amount")).subtract(amount).toPlainString());
            returnDebts(account, security, amount, FundArea.money(data, account, "0"));
            Map<String, String> row = TradeArea.entrustNo(FundArea.nextNumber());
            row.put("serial_no", row.get("entrust_no"));
            return Answer.row(request, row);
        }
    }

    // ---------------------------------------------------------------- assets and debts

    /** 705: the credit account's assets, debts, quotas and maintenance ratio, from its money, holdings and debts. */
    Map<String, String> assets(String account) {
        Map<String, String> row = new LinkedHashMap<>();
        Map<String, String> credit = credit(account);
        synchronized (data.table("clients/funds")) {
            Map<String, String> money = FundArea.money(data, account, "0");
            if (credit == null || money == null) {
                return row;
            }
            BigDecimal market = BigDecimal.ZERO;
            // the collateral's worth: each holding at its target's assure_ratio (none for others)
            BigDecimal collateral = BigDecimal.ZERO;
            for (Map<String, String> held : data.table("clients/holdings").where("fund_account", account)) {
                Map<String, String> security = trade.security(held.get("stock_code"), held.get("exchange_type"));
                if (security != null) {
                    BigDecimal value = number(held.get("current_amount")).multiply(number(security.get("last")));
                    Map<String, String> target = target(security);
                    market = market.add(value);
                    collateral = collateral.add(target == null ? BigDecimal.ZERO : value.multiply(number(target.get("assure_ratio"))));
                }
            }
            BigDecimal finBail = BigDecimal.ZERO;
            BigDecimal sloBail = BigDecimal.ZERO;
            BigDecimal sloProfit = BigDecimal.ZERO;
            BigDecimal finDebit = BigDecimal.ZERO;
            BigDecimal sloDebit = BigDecimal.ZERO;
            BigDecimal finInterest = BigDecimal.ZERO;
            BigDecimal sloInterest = BigDecimal.ZERO;
            BigDecimal sloSell = BigDecimal.ZERO;
            BigDecimal otherDebit = BigDecimal.ZERO;
            for (Map<String, String> debt : openDebts(account, null)) {
                // the margin a debt binds: what it owes at its target's ratio
                Map<String, String> target = target(trade.security(debt.get("stock_code"), debt.get("exchange_type")));
                if (FIN_DEBT.equals(debt.get("compact_type"))) {
                    finDebit = finDebit.add(owed(debt));
                    finInterest = finInterest.add(interest(debt, credit));
                    finBail = finBail.add(owed(debt).multiply(number(target.get("fin_ratio"))));
                } else if (SLO_DEBT.equals(debt.get("compact_type"))) {
                    sloDebit = sloDebit.add(owed(debt));
                    sloInterest = sloInterest.add(interest(debt, credit));
                    sloSell = sloSell.add(number(debt.get("slo_sell_balance")));
                    sloBail = sloBail.add(owed(debt).multiply(number(target.get("slo_ratio"))));
                    sloProfit = sloProfit.add(number(debt.get("slo_sell_balance")).subtract(owed(debt)));
                } else {
                    // a debt of neither kind (其他负债)
                    otherDebit = otherDebit.add(owed(debt));
                }
            }
            BigDecimal cash = number(money.get("current_balance"));
            BigDecimal asset = cash.add(market).add(sloSell);
            BigDecimal debit = finDebit.add(sloDebit).add(otherDebit).add(finInterest).add(sloInterest);
            BigDecimal finUsed = usedQuota(account, FIN_DEBT);
            BigDecimal sloUsed = usedQuota(account, SLO_DEBT);
            row.put("money_type", "0");
            row.put("current_balance", money(cash));
            row.put("enable_balance", money.get("enable_balance"));
            row.put("fetch_balance", money.get("fetch_balance"));
            row.put("cash_asset", money(cash));
            row.put("fund_asset", money(cash));
            row.put("market_value", money(market));
            row.put("assure_asset", money(asset));
            row.put("total_asset", money(asset));
            row.put("slo_sell_balance", money(sloSell));
            row.put("fin_debit", money(finDebit));
            row.put("finance_debit", money(finDebit));
            row.put("fin_debit_amount", money(finDebit));
            // what a sale to repay pays back (704 entrust_type 6 repays the financing debts)
            row.put("need_return_balance", money(finDebit));
            row.put("slo_debit", money(sloDebit));
            row.put("shortsell_debit", money(sloDebit));
            row.put("fin_interest", money(finInterest));
            row.put("fin_compact_interest", money(finInterest));
            row.put("interest_amount", money(finInterest.add(sloInterest)));
            row.put("slo_interest", money(sloInterest));
            row.put("interest_debit", money(finInterest.add(sloInterest)));
            row.put("total_debit", money(debit));
            row.put("other_compact_balance", money(otherDebit));
            row.put("fin_used_bail", money(finBail));
            row.put("slo_used_bail", money(sloBail));
            row.put("used_bail_balance", money(finBail.add(sloBail)));
            // the margin still free: money and collateral worth, less the bound margin and the interest
            BigDecimal enableBail = cash.add(collateral).subtract(finBail).subtract(sloBail)
                    .subtract(finInterest).subtract(sloInterest).max(BigDecimal.ZERO);
            row.put("enable_bail_balance", money(enableBail));
            row.put("slo_profit", money(sloProfit));
            row.put("shortsell_profit", money(sloProfit));
            String buySloRepay = money(number(money.get("enable_balance")).add(sloSell));
            row.put("buy_slo_repay_balance", buySloRepay);
            row.put("slo_enrepaid_balance", buySloRepay);
            row.put("debit_balance", money(debit));
            row.put("net_asset", money(asset.subtract(debit)));
            row.put("repayable_balance", money.get("enable_balance"));
            row.put("fin_enrepaid_balance", money.get("enable_balance"));
            row.put("assure_enbuy_balance", money.get("enable_balance"));
            // the maintenance ratio: assets over debts (as a percentage in per_assurescale_value)
            String ratio = debit.signum() == 0 ? "" : asset.divide(debit, 4, RoundingMode.HALF_UP).toPlainString();
            row.put("per_assurescale_value", ratio.isEmpty() ? "" : money(number(ratio).multiply(new BigDecimal(100))));
            row.put("assure_ratio", ratio);
            row.put("acc_assure_ratio", ratio);
            row.put("fin_max_quota", credit.get("fin_max_quota"));
            row.put("fin_used_quota", money(finUsed));
            row.put("fin_enable_quota", money(enableQuota(account, FIN_DEBT)));
            row.put("fin_enbuy_balance", money(enableQuota(account, FIN_DEBT)));
            row.put("fin_enable_balance", money(enableQuota(account, FIN_DEBT)));
            // the order pages' 可用保证金 (MarginTradePage, FzAssetDetailsPage): the margin still free
            row.put("credit_balance", money(enableBail));
            row.put("slo_max_quota", credit.get("slo_max_quota"));
            row.put("slo_used_quota", money(sloUsed));
            row.put("slo_enable_quota", money(enableQuota(account, SLO_DEBT)));
            row.put("credit_quota", money(number(credit.get("fin_max_quota")).add(number(credit.get("slo_max_quota")))));
            row.put("used_quota", money(finUsed.add(sloUsed)));
            row.put("fin_rate", credit.get("fin_rate"));
            row.put("slo_rate", credit.get("slo_rate"));
        }
        return row;
    }

    /**
     * 28324: the money a credit account may take out: with debts open, only what leaves its
     * assets at three times its debts (a 300% maintenance ratio), at most its free money.
     */
    private Answer fetchable(GatewayRequest request) {
        String account = request.fundAccount();
        Map<String, String> assets = assets(account);
        Map<String, String> client = trade.client(account);
        if (assets.isEmpty() || client == null) {
            return Answer.error(request, TradeArea.ERR_ACCOUNT, "信用账户不存在");
        }
        BigDecimal fetch = number(assets.get("fetch_balance"));
        BigDecimal debit = number(assets.get("total_debit"));
        if (debit.signum() > 0) {
            BigDecimal spare = number(assets.get("assure_asset")).subtract(debit.multiply(new BigDecimal(3)));
            fetch = fetch.min(spare.max(BigDecimal.ZERO));
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("client_id", client.get("client_id"));
        row.put("fetch_balance", money(fetch));
        return Answer.row(request, row);
    }

    /** 28325: the credit account's quotas, as 705 gives them. */
    private Answer quotas(GatewayRequest request) {
        Map<String, String> assets = assets(request.fundAccount());
        if (assets.isEmpty()) {
            return Answer.error(request, TradeArea.ERR_ACCOUNT, "信用账户不存在");
        }
        Map<String, String> row = new LinkedHashMap<>();
        List<String[]> titles = new ArrayList<>();
        for (String field : new String[] {"fin_max_quota", "fin_used_quota", "fin_enable_quota", "slo_max_quota",
                "slo_used_quota", "slo_enable_quota", "credit_quota", "used_quota", "fin_rate", "slo_rate"}) {
            row.put(field, assets.get(field));
            // with 705's caption (信用上限 shows them, to a query)
            for (String[] title : ASSET_TITLES) {
                if (title[0].equals(field)) {
                    titles.add(title);
                }
            }
        }
        return Answer.list(request, titles.toArray(new String[0][]), List.of(row));
    }

    /** 728: the account's debt changes from start_date to end_date, newest first. */
    private List<Map<String, String>> flows(GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> client = trade.client(request.fundAccount());
        synchronized (data.table("clients/funds")) {
            for (Map<String, String> flow : data.table("clients/credit_debt_flows").where("fund_account", request.fundAccount())) {
                if (TradeArea.between(flow.get("init_date"), request.get("start_date"), request.get("end_date"))) {
                    Map<String, String> row = new LinkedHashMap<>(flow);
                    row.put("client_id", client == null ? "" : client.get("client_id"));
                    rows.add(0, row);
                }
            }
        }
        return rows;
    }

    /** 715, 716: the counter's financing (fin_ratio) or lending (slo_ratio) targets, or the one asked, with their margin ratio. */
    private Answer targets(GatewayRequest request, String ratio, String[][] titles) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> target : data.table("clients/credit_targets").rows()) {
            Map<String, String> security = trade.security(target.get("stock_code"), target.get("exchange_type"));
            if (security == null || number(target.get(ratio)).signum() == 0
                    || (!request.get("stock_code").isEmpty() && !request.get("stock_code").equals(target.get("stock_code")))) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>(target);
            row.put("stock_name", security.get("name"));
            row.put("ratio", target.get(ratio));
            row.put("status_name", "正常");
            row.put("exchange_type_name", TradeArea.exchangeName(target.get("exchange_type")));
            row.put("position_str", target.get("exchange_type") + target.get("stock_code"));
            rows.add(row);
        }
        // paged from the row after position_str, request_num rows at most
        int from = 0;
        for (int i = 0; i < rows.size(); i++) {
            from = rows.get(i).get("position_str").equals(request.get("position_str")) ? i + 1 : from;
        }
        rows = Table.page(rows, from, request.getInt("request_num", rows.size()));
        request.query(true);
        return Answer.list(request, titles, rows);
    }

    /** 705's columns and the captions its detail pages show (an alias of a captioned figure has none). */
    static final String[][] ASSET_TITLES = {
            {"money_type", "", ""}, {"current_balance", "资金余额", "余额"}, {"enable_balance", "可用资金", "可用"},
            {"fetch_balance", "可取资金", "可取"}, {"cash_asset", "现金资产", "现金"}, {"fund_asset", "", ""},
            {"market_value", "证券市值", "市值"}, {"assure_asset", "", ""}, {"total_asset", "总资产", "总资产"},
            {"slo_sell_balance", "融券卖出金额", "融券卖出"}, {"fin_debit", "融资负债", "融资负债"}, {"finance_debit", "", ""},
            {"fin_debit_amount", "", ""}, {"need_return_balance", "", ""}, {"slo_debit", "融券负债", "融券负债"},
            {"shortsell_debit", "", ""}, {"fin_interest", "融资利息", "融资利息"}, {"fin_compact_interest", "", ""},
            {"interest_amount", "", ""}, {"slo_interest", "融券利息", "融券利息"}, {"interest_debit", "", ""},
            {"total_debit", "总负债", "总负债"}, {"other_compact_balance", "其他负债", "其他负债"},
            {"fin_used_bail", "融资占用保证金", "融资占用"}, {"slo_used_bail", "融券占用保证金", "融券占用"},
            {"used_bail_balance", "已用保证金", "已用保证金"}, {"enable_bail_balance", "可用保证金", "可用保证金"},
            {"slo_profit", "融券盈亏", "融券盈亏"}, {"shortsell_profit", "", ""},
            {"buy_slo_repay_balance", "买券还券可用资金", "买券还券"}, {"slo_enrepaid_balance", "", ""},
            {"debit_balance", "", ""}, {"net_asset", "净资产", "净资产"}, {"repayable_balance", "", ""},
            {"fin_enrepaid_balance", "", ""}, {"assure_enbuy_balance", "", ""}, {"per_assurescale_value", "维持担保比例(%)", "维持担保比例"},
            {"assure_ratio", "", ""}, {"acc_assure_ratio", "", ""}, {"fin_max_quota", "融资额度上限", "融资上限"},
            {"fin_used_quota", "已用融资额度", "已用融资"}, {"fin_enable_quota", "可用融资额度", "可用融资"},
            {"fin_enbuy_balance", "", ""}, {"fin_enable_balance", "", ""}, {"credit_balance", "", ""},
            {"slo_max_quota", "融券额度上限", "融券上限"}, {"slo_used_quota", "已用融券额度", "已用融券"},
            {"slo_enable_quota", "可用融券额度", "可用融券"}, {"credit_quota", "授信额度", "授信额度"}, {"used_quota", "", ""},
            {"fin_rate", "融资利率", "融资利率"}, {"slo_rate", "融券利率", "融券利率"},
    };

    /** The columns of the two lists, as their screens read them: the lending list shows code, name, ratio and state, the financing one also market and collateral rate. */
    static final String[][] SLO_TARGET_TITLES = {
            {"stock_code", "证券代码", "代码"}, {"stock_name", "证券名称", "名称"}, {"ratio", "保证金比例", "比例"},
            {"status_name", "状态", "状态"}, {"exchange_type", "", ""}, {"position_str", "", ""},
    };

    static final String[][] FIN_TARGET_TITLES = {
            {"stock_code", "证券代码", "代码"}, {"stock_name", "证券名称", "名称"}, {"exchange_type_name", "交易市场", "市场"},
            {"ratio", "保证金比例", "比例"}, {"assure_ratio", "折算率", "折算率"}, {"status_name", "状态", "状态"},
            {"exchange_type", "", ""}, {"position_str", "", ""},
    };

    /** The columns the debt lists (720, 706, 722 and the contracts' 28501) and the debt changes' (728) show. */
    static final String[][] FIN_DEBT_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"compact_id", "合约编号", "合约"}, {"business_balance", "融资金额", "融资金额"},
            {"real_compact_balance", "未还金额", "未还金额"}, {"real_compact_interest", "利息", "利息"}, {"back_date", "归还截止日", "到期"},
    };

    static final String[][] SLO_DEBT_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"compact_id", "合约编号", "合约"}, {"business_amount", "融券数量", "融券数量"},
            {"real_compact_amount", "未还数量", "未还数量"}, {"real_compact_interest", "利息", "利息"}, {"back_date", "归还截止日", "到期"},
    };

    static final String[][] COMPACT_TITLES = {
            {"compact_id", "合约编号", "合约"}, {"compact_type_name", "合约类型", "类型"}, {"stock_name", "证券名称", "名称"},
            {"real_compact_balance", "未还金额", "未还金额"}, {"real_compact_amount", "未还数量", "未还数量"}, {"back_date", "归还截止日", "到期"},
    };

    static final String[][] FLOW_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"compact_id", "合约编号", "合约"}, {"occur_balance", "发生金额", "发生金额"},
            {"post_balance", "剩余金额", "剩余金额"}, {"occur_amount", "发生数量", "发生数量"}, {"post_amount", "剩余数量", "剩余数量"},
    };

    static final String[][] CREDIT_COMPACT_TITLES = {
            {"compact_id", "合约编号", "合约"}, {"compact_type_name", "合约类型", "类型"}, {"stock_name", "证券名称", "名称"},
            {"open_date", "开仓日期", "开仓日"}, {"real_compact_balance", "未还金额", "未还金额"}, {"compact_status_name", "合约状态", "状态"},
    };

    static final String[][] FIN_STOCK_TITLES = {
            {"stock_code", "证券代码", "代码"}, {"stock_name", "证券名称", "名称"}, {"business_amount", "融资数量", "融资数量"},
            {"business_balance", "融资金额", "融资金额"}, {"real_compact_balance", "未还金额", "未还金额"}, {"real_compact_interest", "利息", "利息"},
    };

    /** 730's columns: the account's credit contract, its limits and rates. */
    static final String[][] CREDIT_CONTRACT_TITLES = {
            {"fund_account", "资金账号", "账号"}, {"client_name", "客户姓名", "姓名"}, {"fin_max_quota", "融资额度上限", "融资额度"},
            {"slo_max_quota", "融券额度上限", "融券额度"}, {"fin_rate", "融资利率", "融资利率"}, {"slo_rate", "融券利率", "融券利率"},
    };

    /** 729's columns (of 705's figures): the yearly rates and the interest owed. */
    static final String[][] RATE_TITLES = {
            {"fin_rate", "融资年利率", "融资利率"}, {"slo_rate", "融券年利率", "融券利率"},
            {"fin_interest", "融资利息", "融资利息"}, {"slo_interest", "融券利息", "融券利息"},
    };

    static final String[][] RATE_KIND_TITLES = {
            {"compact_type_name", "合约类型", "类型"}, {"year_rate", "年利率", "年利率"}, {"day_rate", "日利率", "日利率"},
            {"real_compact_interest", "未还利息", "未还利息"}, {"compact_type", "", ""},
    };

    static final String[][] CLIENT_SLO_TITLES = {
            {"stock_code", "证券代码", "代码"}, {"stock_name", "证券名称", "名称"}, {"enable_slo_amount", "可融券数量", "可融数量"},
            {"ratio", "保证金比例", "比例"}, {"status_name", "状态", "状态"}, {"exchange_type_name", "交易市场", "市场"},
            {"exchange_type", "", ""}, {"position_str", "", ""},
    };

    /** A list (of debts or their changes), to a query with the titles of the columns it shows, then its other columns untitled (read by the pages that open a row). */
    private static Answer listed(GatewayRequest request, String[][] titles, List<Map<String, String>> rows) {
        java.util.Set<String> fields = new java.util.LinkedHashSet<>();
        for (Map<String, String> row : rows) {
            fields.addAll(row.keySet());
        }
        List<String[]> all = new ArrayList<>(List.of(titles));
        for (String[] title : titles) {
            fields.remove(title[0]);
        }
        for (String field : fields) {
            all.add(new String[] {field, "", ""});
        }
        return Answer.list(request, all.toArray(new String[0][]), rows);
    }

    /** 720, 706 (and 722 without a security), 28501: the open debts (contracts) of a kind, or all, with what each owes now. */
    List<Map<String, String>> debts(String account, String kind) {
        return debts(account, kind, "0");
    }

    /** As debts(account, kind), of a status (null: all), each with its status's name. */
    List<Map<String, String>> debts(String account, String kind, String status) {
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> credit = credit(account);
        synchronized (data.table("clients/funds")) {
            for (Map<String, String> debt : debtsOf(account, kind, status)) {
                Map<String, String> row = new LinkedHashMap<>(debt);
                BigDecimal interest = credit == null ? BigDecimal.ZERO : interest(debt, credit);
                row.put("serial_no", debt.get("compact_id"));
                row.put("init_date", debt.get("open_date"));
                row.put("back_date", debt.get("ret_end_date"));
                row.put("money_type", "0");
                row.put("compact_source", "0");
                row.put("real_compact_interest", money(interest));
                row.put("compact_type_name", FIN_DEBT.equals(debt.get("compact_type")) ? "融资" : "融券");
                row.put("compact_status_name", "0".equals(debt.get("compact_status")) ? "未了结" : "已了结");
                row.put("compact_interest", money(interest));
                row.put("debit_balance", money(owed(debt).add(interest)));
                row.put("payback_return_amount", debt.get("real_compact_amount"));
                // the contract detail's figures: its order, the margin it binds at its target's ratio, its yearly
                // rate; the counter charges no fees and a change pays no interest
                boolean fin = FIN_DEBT.equals(debt.get("compact_type"));
                Map<String, String> order = order(debt);
                String ratio = fin ? "fin_ratio" : "slo_ratio";
                Map<String, String> target = target(trade.security(debt.get("stock_code"), debt.get("exchange_type")));
                row.put("entrust_price", order == null ? "" : order.get("entrust_price"));
                row.put("entrust_amount", order == null ? "" : order.get("entrust_amount"));
                row.put("crdt_ratio", target == null ? "" : target.get(ratio));
                row.put("used_bail_balance", target == null ? "" : money(owed(debt).multiply(number(target.get(ratio)))));
                row.put("year_rate", credit == null ? "" : credit.get(fin ? "fin_rate" : "slo_rate"));
                row.put("real_compact_fare", "0.00");
                row.put("repaid_interest", "0.00");
                row.put("repaid_amount", fin ? "0" : number(debt.get("business_amount")).subtract(number(debt.get("real_compact_amount"))).toPlainString());
                rows.add(row);
            }
        }
        return rows;
    }

    /** 28501: the contracts query_type asks for (0 open, 1 settled, blank all), opened within begin_date..end_date when given. */
    private List<Map<String, String>> compacts(GatewayRequest request) {
        String type = request.get("query_type");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : debts(request.fundAccount(), null, "0".equals(type) ? "0" : "1".equals(type) ? "3" : null)) {
            String day = row.get("open_date");
            if (day.compareTo(request.get("begin_date")) >= 0
                    && (request.get("end_date").isEmpty() || day.compareTo(request.get("end_date")) <= 0)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** 730: the account's credit contract, its limits and rates. */
    private Answer creditContract(GatewayRequest request) {
        Map<String, String> credit = credit(request.fundAccount());
        if (credit == null) {
            return Answer.error(request, TradeArea.ERR_ACCOUNT, "信用账户不存在");
        }
        Map<String, String> row = new LinkedHashMap<>();
        for (String[] title : CREDIT_CONTRACT_TITLES) {
            row.put(title[0], credit.get(title[0]));
        }
        return Answer.list(request, CREDIT_CONTRACT_TITLES, List.of(row));
    }

    /** 721: the open financing debts summed by security. */
    private List<Map<String, String>> debtsByStock(String account) {
        Map<String, Map<String, String>> sums = new LinkedHashMap<>();
        for (Map<String, String> debt : debts(account, FIN_DEBT)) {
            Map<String, String> sum = sums.computeIfAbsent(debt.get("exchange_type") + debt.get("stock_code"), key -> {
                Map<String, String> row = new LinkedHashMap<>();
                for (String field : new String[] {"exchange_type", "stock_account", "stock_code", "stock_name"}) {
                    row.put(field, debt.get(field));
                }
                return row;
            });
            for (String field : new String[] {"business_amount", "business_balance", "real_compact_balance", "real_compact_interest"}) {
                BigDecimal total = number(sum.getOrDefault(field, "0")).add(number(debt.get(field)));
                sum.put(field, "business_amount".equals(field) ? total.toPlainString() : money(total));
            }
        }
        return new ArrayList<>(sums.values());
    }

    /** 28502: the account's yearly and daily rate of each kind of debt, and the interest its open debts of that kind owe. */
    private List<Map<String, String>> rates(String account) {
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> credit = credit(account);
        for (String kind : credit == null ? new String[0] : new String[] {FIN_DEBT, SLO_DEBT}) {
            String rate = credit.get(FIN_DEBT.equals(kind) ? "fin_rate" : "slo_rate");
            BigDecimal interest = BigDecimal.ZERO;
            for (Map<String, String> debt : debts(account, kind)) {
                interest = interest.add(number(debt.get("real_compact_interest")));
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("compact_type", kind);
            row.put("compact_type_name", FIN_DEBT.equals(kind) ? "融资" : "融券");
            row.put("year_rate", rate);
            row.put("day_rate", number(rate).divide(new BigDecimal(360), 6, RoundingMode.HALF_UP).toPlainString());
            row.put("real_compact_interest", money(interest));
            rows.add(row);
        }
        return rows;
    }

    // ---------------------------------------------------------------- collateral transfers

    /** The ordinary fund account of a credit account's client (the same client_id in clients/clients), null if none. */
    private String ordinaryAccount(String creditAccount) {
        Map<String, String> credit = credit(creditAccount);
        Map<String, String> client = credit == null ? null : data.table("clients/clients").first("client_id", credit.get("client_id"));
        return client == null ? null : client.get("fund_account");
    }

    /** The account's shareholder account on an exchange, "" if it has none. */
    private String holder(String account, String exchangeType) {
        for (Map<String, String> row : data.table("clients/stock_accounts").where("fund_account", account)) {
            if (row.get("exchange_type").equals(exchangeType)) {
                return row.get("stock_account");
            }
        }
        return "";
    }

    /** 28036: the holdings of the credit account's client in its ordinary account, which may go over as collateral (of a code, a market, when given). */
    private List<Map<String, String>> ordinaryHoldings(GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        String ordinary = ordinaryAccount(request.fundAccount());
        if (ordinary != null) {
            for (Map<String, String> row : trade.holdings(ordinary, request.get("stock_code"))) {
                if (request.get("exchange_type").isEmpty() || request.get("exchange_type").equals(row.get("exchange_type"))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** 714: whether a security counts as collateral (a target with an assure_ratio; status 0 normal), none when it does not. */
    private Answer assureInfo(GatewayRequest request) {
        Map<String, String> security = trade.security(request.get("stock_code"), request.get("exchange_type"));
        Map<String, String> target = security == null ? null : target(security);
        List<Map<String, String>> rows = new ArrayList<>();
        if (target != null && number(target.get("assure_ratio")).signum() > 0) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("exchange_type", security.get("exchange_type"));
            row.put("stock_code", security.get("code"));
            row.put("stock_name", security.get("name"));
            row.put("assure_ratio", target.get("assure_ratio"));
            row.put("assure_status", "0");
            rows.add(row);
        }
        return Answer.rows(request, rows);
    }

    /** 711: freezes shares of the ordinary account (the request's fund_account) for a transfer in; answers the freeze's serial_no. */
    private Answer freeze(GatewayRequest request) {
        Map<String, String> security = trade.security(request.get("stock_code"), request.get("exchange_type"));
        if (security == null) {
            return Answer.error(request, TradeArea.ERR_CODE, "证券代码不存在");
        }
        String account = request.get("fund_account");
        BigDecimal amount = number(request.get("occur_amount"));
        synchronized (data.table("clients/funds")) {
            Map<String, String> held = trade.holding(account, "", security, false);
            if (amount.signum() <= 0) {
                return Answer.error(request, TradeArea.ERR_AMOUNT, "冻结数量必须大于0");
            }
            if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                return Answer.error(request, TradeArea.ERR_STOCK, "可用数量不足");
            }
            held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toPlainString());
            Map<String, String> freeze = new LinkedHashMap<>();
            freeze.put("serial_no", FundArea.nextNumber());
            freeze.put("init_date", FundArea.today());
            freeze.put("fund_account", account);
            freeze.put("exchange_type", security.get("exchange_type"));
            freeze.put("stock_account", held.get("stock_account"));
            freeze.put("stock_code", security.get("code"));
            freeze.put("frozen_amount", amount.toPlainString());
            data.table("clients/collateral_freezes").add(freeze);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("error_no", "0");
            row.put("serial_no", freeze.get("serial_no"));
            return Answer.row(request, row);
        }
    }

    /** 718: gives frozen shares of a freeze (serial_no) back, cancel_amount of them at most; answers the holding. */
    private Answer unfreeze(GatewayRequest request) {
        synchronized (data.table("clients/funds")) {
            Map<String, String> freeze = data.table("clients/collateral_freezes").first("serial_no", request.get("serial_no"));
            if (freeze == null) {
                return Answer.error(request, TradeArea.ERR_ENTRUST, "冻结流水不存在");
            }
            BigDecimal amount = number(request.get("cancel_amount")).min(number(freeze.get("frozen_amount")));
            Map<String, String> held = trade.holding(freeze.get("fund_account"), "", trade.security(freeze.get("stock_code"), freeze.get("exchange_type")), false);
            held.put("enable_amount", number(held.get("enable_amount")).add(amount).toPlainString());
            freeze.put("frozen_amount", number(freeze.get("frozen_amount")).subtract(amount).toPlainString());
            Map<String, String> row = new LinkedHashMap<>();
            row.put("error_no", "0");
            row.put("serial_no", freeze.get("serial_no"));
            row.put("current_amount", held.get("current_amount"));
            row.put("enable_amount", held.get("enable_amount"));
            return Answer.row(request, row);
        }
    }

    /**
     * 712: moves shares between the credit account (the request's) and its client's ordinary
     * account at once: transfer_type 1 in, the shares a freeze (serial_no) holds or else free ones
     * of the ordinary account; 2 out, free ones of the credit account. They keep their cost.
     */
    private Answer transfer(GatewayRequest request) {
        String credit = request.fundAccount();
        String ordinary = ordinaryAccount(credit);
        if (ordinary == null) {
            return Answer.error(request, TradeArea.ERR_ACCOUNT, "信用账户不存在");
        }
        Map<String, String> security = trade.security(request.get("stock_code"), request.get("exchange_type"));
        if (security == null) {
            return Answer.error(request, TradeArea.ERR_CODE, "证券代码不存在");
        }
        boolean in = !"2".equals(request.get("transfer_type"));
        String from = in ? ordinary : credit;
        String to = in ? credit : ordinary;
        BigDecimal amount = number(request.get("entrust_amount"));
        synchronized (data.table("clients/funds")) {
            Map<String, String> held = trade.holding(from, "", security, false);
            Map<String, String> freeze = in ? data.table("clients/collateral_freezes").first("serial_no", request.get("serial_no")) : null;
            if (amount.signum() <= 0) {
                return Answer.error(request, TradeArea.ERR_AMOUNT, "划转数量必须大于0");
            }
            if (freeze != null && freeze.get("fund_account").equals(from) && number(freeze.get("frozen_amount")).compareTo(amount) >= 0) {
                freeze.put("frozen_amount", number(freeze.get("frozen_amount")).subtract(amount).toPlainString());
            } else if (held != null && number(held.get("enable_amount")).compareTo(amount) >= 0) {
                held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toPlainString());
            } else {
                return Answer.error(request, TradeArea.ERR_STOCK, "可划转数量不足");
            }
            held.put("current_amount", number(held.get("current_amount")).subtract(amount).toPlainString());
            Map<String, String> into = trade.holding(to, holder(to, security.get("exchange_type")), security, true);
            BigDecimal current = number(into.get("current_amount"));
            BigDecimal cost = number(into.get("cost_price")).multiply(current).add(number(held.get("cost_price")).multiply(amount));
            into.put("cost_price", cost.divide(current.add(amount), 3, RoundingMode.HALF_UP).toPlainString());
            into.put("current_amount", current.add(amount).toPlainString());
            into.put("enable_amount", number(into.get("enable_amount")).add(amount).toPlainString());
            Map<String, String> done = new LinkedHashMap<>();
            done.put("fund_account", credit);
            done.put("entrust_no", FundArea.nextNumber());
            done.put("init_date", FundArea.today());
            done.put("entrust_time", new java.text.SimpleDateFormat("HHmmss").format(new java.util.Date()));
            done.put("transfer_type", in ? "1" : "2");
            done.put("exchange_type", security.get("exchange_type"));
            done.put("stock_account", holder(credit, security.get("exchange_type")));
            done.put("stock_code", security.get("code"));
            done.put("stock_name", security.get("name"));
            done.put("entrust_amount", amount.toPlainString());
            done.put("business_amount", amount.toPlainString());
            done.put("entrust_status", TradeArea.STATUS_FILLED);
            done.put("status_name", "已成");
            data.table("clients/collateral_transfers").add(done);
            return Answer.row(request, TradeArea.entrustNo(done.get("entrust_no")));
        }
    }

    /** 713: the credit account's collateral transfers from begin_date to end_date, as entrusts; each is done at once, so none may be cancelled (cancel_flag 0). */
    private List<Map<String, String>> transfers(GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        synchronized (data.table("clients/funds")) {
            for (Map<String, String> done : data.table("clients/collateral_transfers").where("fund_account", request.fundAccount())) {
                if (TradeArea.between(done.get("init_date"), request.get("begin_date"), request.get("end_date"))) {
                    Map<String, String> row = new LinkedHashMap<>(done);
                    row.put("entrust_bs", "1".equals(done.get("transfer_type")) ? "担保品转入" : "担保品转出");
                    row.put("entrust_price", "0");
                    row.put("business_price", "0");
                    row.put("cancel_flag", "0");
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** 719: the cancel of a collateral transfer, refused: each is done at once (an unknown one is refused as unknown). */
    private Answer cancelTransfer(GatewayRequest request) {
        synchronized (data.table("clients/funds")) {
            Map<String, String> done = null;
            for (Map<String, String> row : data.table("clients/collateral_transfers").where("entrust_no", request.get("entrust_no"))) {
                done = row.get("fund_account").equals(request.fundAccount()) ? row : done;
            }
            if (done == null) {
                return Answer.error(request, TradeArea.ERR_ENTRUST, "委托不存在");
            }
            return Answer.error(request, TradeArea.ERR_ENTRUST, "该委托状态[" + done.get("status_name") + "]不能撤单");
        }
    }

    // ---------------------------------------------------------------- refinancing (转融通约定业务)

    static final String[][] REFINANCE_TITLES = {
            {"business_name", "业务", "业务"}, {"stock_name", "证券名称", "名称"}, {"entrust_amount", "申请数量", "数量"}, {"ref_term", "期限(天)", "期限"},
            {"status_name", "状态", "状态"}, {"stock_code", "证券代码", ""}, {"ref_rate", "费率", ""},
            {"refpreapply_id", "申请编号", ""}, {"init_date", "申请日期", ""}, {"start_date", "起始日期", ""}, {"end_date", "结束日期", ""},
            {"entrust_balance", "申请金额", ""}, {"cashcompact_id", "", ""},
    };

    static final String[][] CONTRACT_TITLES = {
            {"compact_id", "合约编号", "合约"}, {"business_name", "业务", "业务"}, {"stock_name", "证券名称", "名称"},
            {"compact_balance", "合约余额", "余额"}, {"order_amount", "订单头寸", ""}, {"ref_term", "期限(天)", ""},
            {"end_date", "到期日期", ""}, {"status_name", "状态", "状态"}, {"cashcompact_id", "", ""}, {"precompact_id", "", ""},
            {"exchange_type", "", ""}, {"stock_code", "", ""}, {"ref_rate", "", ""}, {"init_date", "", ""}, {"start_date", "", ""},
    };

    private static final String FINANCE = "约定融资";
    private static final String LEND = "约定融券";
    private static final String OPEN = "0";
    private static final String SETTLED = "3";

    /** The titles of a history list: with the date its rows are grouped by (the page reads it as "date"). */
    private static String[][] dated(String[][] titles) {
        String[][] all = java.util.Arrays.copyOf(titles, titles.length + 1);
        all[titles.length] = new String[] {"date", "", ""};
        return all;
    }

    /** The rows whose date field lies in the request's begin_date..end_date, each with it as "date". */
    private static List<Map<String, String>> dated(List<Map<String, String>> rows, String field, GatewayRequest request) {
        List<Map<String, String>> dated = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (TradeArea.between(row.get(field), request.get("begin_date"), request.get("end_date"))) {
                Map<String, String> copy = new LinkedHashMap<>(row);
                copy.put("date", row.get(field));
                dated.add(copy);
            }
        }
        return dated;
    }

    /** 9003: the refinancing rate of a kind (ref_type) and term. */
    private Answer refinanceRate(GatewayRequest request) {
        Map<String, String> rate = rate(request.get("ref_type"), request.get("ref_term"));
        return rate == null ? Answer.error(request, ERR_TARGET, "无此期限的转融通费率") : Answer.row(request, rate);
    }

    private Map<String, String> rate(String type, String term) {
        for (Map<String, String> rate : data.table("clients/refinance_rates").where("ref_type", type)) {
            if (rate.get("ref_term").equals(term)) {
                return rate;
            }
        }
        return null;
    }

    /** 9018: the account's applications, only those still to be withdrawn when action_in is 1. */
    private List<Map<String, String>> applies(GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> apply : data.table("clients/refinance_applies").where("fund_account", request.fundAccount())) {
            if (!"1".equals(request.get("action_in")) || APPLIED.equals(apply.get("status_name"))) {
                rows.add(apply);
            }
        }
        return rows;
    }

    private static final String APPLIED = "已申报";

    /** 9017: withdraws an application of the account (refpreapply_id) still reported; the shares or money it asked for are the centre's to lend again. */
    private Answer refinanceWithdraw(GatewayRequest request) {
        synchronized (data.table("clients/refinance_lendable")) {
            Map<String, String> apply = data.table("clients/refinance_applies").first("refpreapply_id", request.get("refpreapply_id"));
            if (apply == null || !apply.get("fund_account").equals(request.fundAccount()) || !APPLIED.equals(apply.get("status_name"))) {
                return Answer.error(request, TradeArea.ERR_ENTRUST, "该申请不能撤销");
            }
            apply.put("status_name", "已撤销");
            if (LEND.equals(apply.get("business_name"))) {
                Map<String, String> lendable = lendable(apply.get("stock_code"), apply.get("exchange_type"));
                lendable.put("enable_amount", number(lendable.get("enable_amount")).add(number(apply.get("entrust_amount"))).toPlainString());
            } else if (FINANCE.equals(apply.get("business_name"))) {
                FundArea.add(pool(apply.get("refpreapply_mode")), "high_balance", number(apply.get("entrust_balance")));
            }
            return Answer.row(request, apply);
        }
    }

    /** The centre's lendable shares of the request's security; a row of 0 when it lends none. */
    private Map<String, String> lendable(GatewayRequest request) {
        return lendable(request.get("stock_code"), request.get("exchange_type"));
    }

    private Map<String, String> lendable(String code, String exchangeType) {
        for (Map<String, String> row : data.table("clients/refinance_lendable").where("stock_code", code)) {
            if (row.get("exchange_type").equals(exchangeType)) {
                return row;
            }
        }
        Map<String, String> none = new LinkedHashMap<>();
        none.put("enable_amount", "0");
        return none;
    }

    /** 9014: an agreed lending application; its amount comes off the centre's lendable shares. */
    private Answer refinanceApply(GatewayRequest request) {
        Map<String, String> security = trade.security(request.get("stock_code"), request.get("exchange_type"));
        if (security == null) {
            return Answer.error(request, TradeArea.ERR_CODE, "证券代码不存在");
        }
        Map<String, String> rate = rate(SLO_DEBT, request.get("ref_term"));
        Map<String, String> lendable = lendable(request);
        synchronized (data.table("clients/refinance_lendable")) {
            BigDecimal amount = number(request.get("entrust_amount"));
            if (rate == null) {
                return Answer.error(request, ERR_TARGET, "无此期限的转融通费率");
            }
            if (amount.signum() <= 0 || amount.compareTo(number(lendable.get("enable_amount"))) > 0) {
                return Answer.error(request, ERR_QUOTA, "申请数量超过可融数量" + lendable.get("enable_amount"));
            }
            lendable.put("enable_amount", number(lendable.get("enable_amount")).subtract(amount).toPlainString());
            Map<String, String> apply = application(request, LEND);
            apply.put("stock_name", security.get("name"));
            for (String field : new String[] {"exchange_type", "stock_code", "refpreapply_mode", "ref_term", "entrust_amount", "start_date", "end_date"}) {
                apply.put(field, request.get(field));
            }
            apply.put("ref_rate", rate.get("ref_rate"));
            data.table("clients/refinance_applies").add(apply);
            return Answer.row(request, apply);
        }
    }

    /** The centre's money left for financing applications of a mode (clients/refinance_money); a row of 0 for an unknown mode. */
    private Map<String, String> pool(String mode) {
        Map<String, String> pool = data.table("clients/refinance_money").first("refpreapply_mode", mode);
        return pool != null ? pool : java.util.Collections.singletonMap("high_balance", "0.00");
    }

    private Map<String, String> application(GatewayRequest request, String business) {
        Map<String, String> apply = new LinkedHashMap<>();
        apply.put("fund_account", request.fundAccount());
        apply.put("refpreapply_id", FundArea.nextNumber());
        apply.put("init_date", FundArea.today());
        apply.put("business_name", business);
        apply.put("status_name", APPLIED);
        return apply;
    }

    /** 9013: an agreed financing application; its balance comes off the centre's money for its mode. */
    private Answer refinanceFinance(GatewayRequest request) {
        Map<String, String> rate = rate(FIN_DEBT, request.get("ref_term"));
        synchronized (data.table("clients/refinance_lendable")) {
            Map<String, String> pool = pool(request.get("refpreapply_mode"));
            BigDecimal balance = number(request.get("entrust_balance"));
            if (rate == null) {
                return Answer.error(request, ERR_TARGET, "无此期限的转融通费率");
            }
            if (balance.signum() <= 0 || balance.compareTo(number(pool.get("high_balance"))) > 0) {
                return Answer.error(request, ERR_QUOTA, "申请金额超过可融资金" + pool.get("high_balance"));
            }
            FundArea.add(pool, "high_balance", balance.negate());
            Map<String, String> apply = application(request, FINANCE);
            for (String field : new String[] {"refpreapply_mode", "ref_term", "start_date", "end_date"}) {
                apply.put(field, request.get(field));
            }
            apply.put("entrust_balance", money(balance));
            apply.put("ref_rate", rate.get("ref_rate"));
            data.table("clients/refinance_applies").add(apply);
            return Answer.row(request, apply);
        }
    }

    /** The account's contracts of a status. */
    private List<Map<String, String>> contracts(String account, String status) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> contract : data.table("clients/refinance_contracts").where("fund_account", account)) {
            if (status.equals(contract.get("compact_status"))) {
                rows.add(contract);
            }
        }
        return rows;
    }

    /** The open contract of the account that the request names (cashcompact_id: the pages send its compact_id, cashcompact_id or precompact_id). */
    private Map<String, String> contract(GatewayRequest request) {
        String id = request.get("cashcompact_id");
        for (Map<String, String> contract : contracts(request.fundAccount(), OPEN)) {
            if (id.equals(contract.get("compact_id")) || id.equals(contract.get("cashcompact_id")) || id.equals(contract.get("precompact_id"))) {
                return contract;
            }
        }
        return null;
    }

    /** An application on a contract, of an amount (shares or money as the contract owes), for a term. */
    private Map<String, String> application(GatewayRequest request, String business, Map<String, String> contract, BigDecimal amount, String term) {
        Map<String, String> apply = application(request, business);
        for (String field : new String[] {"cashcompact_id", "exchange_type", "stock_code", "stock_name", "start_date", "end_date"}) {
            apply.put(field, contract.get(field));
        }
        apply.put(FINANCE.equals(contract.get("business_name")) ? "entrust_balance" : "entrust_amount", amount.toPlainString());
        apply.put("ref_term", term);
        apply.put("ref_rate", contract.get("ref_rate"));
        data.table("clients/refinance_applies").add(apply);
        return apply;
    }

    /** 9015: applies to renew (展期) an amount of an open contract, at most what it owes; the centre decides later, so it stays an application. */
    private Answer renew(GatewayRequest request) {
        synchronized (data.table("clients/funds")) {
            Map<String, String> contract = contract(request);
            BigDecimal amount = number(request.get("entrust_amount"));
            if (contract == null) {
                return Answer.error(request, TradeArea.ERR_ENTRUST, "合约不存在或已了结");
            }
            if (amount.signum() <= 0 || amount.compareTo(number(contract.get("compact_balance"))) > 0) {
                return Answer.error(request, TradeArea.ERR_AMOUNT, "展期数量超过合约余额" + contract.get("compact_balance"));
            }
            return Answer.row(request, application(request, "展期", contract, amount, contract.get("ref_term")));
        }
    }

    /**
     * 9016: returns an amount of an open contract at once, at most what it owes: a financing one
     * with the account's money, a lending one with its shares of the security. A contract that
     * owes nothing more is settled today.
     */
    private Answer returnContract(GatewayRequest request) {
        synchronized (data.table("clients/funds")) {
            Map<String, String> contract = contract(request);
            BigDecimal amount = number(request.get("entrust_amount"));
            if (contract == null) {
                return Answer.error(request, TradeArea.ERR_ENTRUST, "合约不存在或已了结");
            }
            BigDecimal owed = number(contract.get("compact_balance"));
            if (amount.signum() <= 0 || amount.compareTo(owed) > 0) {
                return Answer.error(request, TradeArea.ERR_AMOUNT, "归还数量超过合约余额" + contract.get("compact_balance"));
            }
            String account = request.fundAccount();
            if (FINANCE.equals(contract.get("business_name"))) {
                Map<String, String> money = FundArea.money(data, account, "0");
                if (money == null || number(money.get("enable_balance")).compareTo(amount) < 0) {
                    return Answer.error(request, TradeArea.ERR_MONEY, "可用资金不足");
                }
                for (String column : new String[] {"current_balance", "enable_balance", "fetch_balance"}) {
                    FundArea.add(money, column, amount.negate());
                }
            } else {
                Map<String, String> held = trade.holding(account, "", trade.security(contract.get("stock_code"), contract.get("exchange_type")), false);
                if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                    return Answer.error(request, TradeArea.ERR_STOCK, "可用数量不足");
                }
                held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toPlainString());
                held.put("current_amount", number(held.get("current_amount")).subtract(amount).toPlainString());
            }
            contract.put("compact_balance", owed.subtract(amount).toPlainString());
            contract.put("order_amount", number(contract.get("order_amount")).min(number(contract.get("compact_balance"))).toPlainString());
            if (number(contract.get("compact_balance")).signum() == 0) {
                contract.put("compact_status", SETTLED);
                contract.put("status_name", "已了结");
                contract.put("settle_date", FundArea.today());
            }
            Map<String, String> apply = application(request, "归还", contract, amount, contract.get("ref_term"));
            apply.put("status_name", "已成交");
            return Answer.row(request, apply);
        }
    }

    /**
     * 9020: converts an amount of an open contract between its shared position and its order
     * position (trans_flag 0 shared to order, for a term the centre has a rate for; 1 back), at
     * most what the side it leaves holds.
     */
    private Answer convert(GatewayRequest request) {
        synchronized (data.table("clients/funds")) {
            Map<String, String> contract = contract(request);
            BigDecimal amount = number(request.get("trans_amount"));
            if (contract == null) {
                return Answer.error(request, TradeArea.ERR_ENTRUST, "合约不存在或已了结");
            }
            boolean toOrder = !"1".equals(request.get("trans_flag"));
            BigDecimal ordered = number(contract.get("order_amount"));
            BigDecimal most = toOrder ? number(contract.get("compact_balance")).subtract(ordered) : ordered;
            if (toOrder && rate(FINANCE.equals(contract.get("business_name")) ? FIN_DEBT : SLO_DEBT, request.get("ref_term")) == null) {
                return Answer.error(request, ERR_TARGET, "无此期限的转融通费率");
            }
            if (amount.signum() <= 0 || amount.compareTo(most) > 0) {
                return Answer.error(request, TradeArea.ERR_AMOUNT, "转换数量超过可转换数量" + most.toPlainString());
            }
            contract.put("order_amount", (toOrder ? ordered.add(amount) : ordered.subtract(amount)).toPlainString());
            Map<String, String> apply = application(request, toOrder ? "共用头寸变订单头寸" : "订单头寸变共用头寸", contract, amount, request.get("ref_term"));
            apply.put("status_name", "已成交");
            return Answer.row(request, apply);
        }
    }

    // ---------------------------------------------------------------- lending to the refinancing centre (转融通出借)

    static final String[][] LOAN_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"entrust_amount", "委托数量", "数量"}, {"business_amount", "成交数量", "成交"},
            {"status_name", "状态", "状态"}, {"ref_rate", "费率", ""}, {"ref_term", "期限(天)", ""}, {"entrust_no", "委托编号", ""},
            {"stock_code", "", ""}, {"exchange_type", "", ""}, {"init_date", "", ""}, {"cbpconfer_id", "", ""},
    };

    static final String[][] LOAN_CONTRACT_TITLES = {
            {"compact_id", "合约编号", "合约"}, {"stock_name", "证券名称", "名称"}, {"compact_amount", "出借数量", "数量"},
            {"end_date", "到期日期", "到期"}, {"status_name", "状态", "状态"}, {"ref_rate", "费率", ""}, {"ref_term", "期限(天)", ""},
            {"stock_code", "", ""}, {"exchange_type", "", ""}, {"stock_account", "", ""}, {"init_date", "", ""},
    };

    /** 9050: the shares of a security the account may lend: what its holding has free. */
    private Answer lendableShares(GatewayRequest request) {
        Map<String, String> security = trade.security(request.get("stock_code"), request.get("exchange_type"));
        if (security == null) {
            return Answer.error(request, TradeArea.ERR_CODE, "证券代码不存在");
        }
        synchronized (data.table("clients/funds")) {
            Map<String, String> held = trade.holding(request.fundAccount(), "", security, false);
            return amount(request, "enable_amount", held == null ? BigDecimal.ZERO : number(held.get("enable_amount")));
        }
    }

    /**
     * 9051: an order to lend shares of the account's holding to the centre for a term it has a
     * rate for. An intention order waits with its shares frozen; one with an agreement number
     * (cbpconfer_id) is taken at once: the shares leave the holding for a contract.
     */
    private Answer lend(GatewayRequest request) {
        Map<String, String> security = trade.security(request.get("stock_code"), request.get("exchange_type"));
        if (security == null) {
            return Answer.error(request, TradeArea.ERR_CODE, "证券代码不存在");
        }
        if (rate(SLO_DEBT, request.get("ref_term")) == null) {
            return Answer.error(request, ERR_TARGET, "无此期限的转融通费率");
        }
        String account = request.fundAccount();
        BigDecimal amount = number(request.get("entrust_amount"));
        synchronized (data.table("clients/funds")) {
            Map<String, String> held = trade.holding(account, "", security, false);
            if (amount.signum() <= 0) {
                return Answer.error(request, TradeArea.ERR_AMOUNT, "委托数量必须大于0");
            }
            if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                return Answer.error(request, TradeArea.ERR_STOCK, "可出借数量不足");
            }
            held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toPlainString());
            boolean taken = !request.get("cbpconfer_id").isEmpty();
            Map<String, String> order = new LinkedHashMap<>();
            order.put("fund_account", account);
            order.put("entrust_no", FundArea.nextNumber());
            order.put("init_date", FundArea.today());
            order.put("exchange_type", security.get("exchange_type"));
            order.put("stock_account", held.get("stock_account"));
            order.put("stock_code", security.get("code"));
            order.put("stock_name", security.get("name"));
            order.put("entrust_amount", amount.toPlainString());
            order.put("business_amount", taken ? amount.toPlainString() : "0");
            for (String field : new String[] {"ref_rate", "ref_term", "cbpconfer_id"}) {
                order.put(field, request.get(field));
            }
            order.put("entrust_status", taken ? TradeArea.STATUS_FILLED : TradeArea.STATUS_REPORTED);
            order.put("status_name", taken ? "已成" : "已报");
            data.table("clients/refinance_loans").add(order);
            if (taken) {
                held.put("current_amount", number(held.get("current_amount")).subtract(amount).toPlainString());
                Map<String, String> contract = new LinkedHashMap<>();
                for (String field : new String[] {"fund_account", "init_date", "exchange_type", "stock_account", "stock_code", "stock_name", "ref_rate", "ref_term", "cbpconfer_id"}) {
                    contract.put(field, order.get(field));
                }
                contract.put("compact_id", FundArea.nextNumber());
                contract.put("compact_amount", amount.toPlainString());
                contract.put("end_date", java.time.LocalDate.now().plusDays(Long.parseLong(request.get("ref_term")))
                        .format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
                contract.put("compact_status", OPEN);
                contract.put("status_name", "未了结");
                data.table("clients/refinance_loan_contracts").add(contract);
            }
            return Answer.row(request, TradeArea.entrustNo(order.get("entrust_no")));
        }
    }

    /** 9055: the account's lending orders of today, only those still waiting when action_in is 1. */
    private List<Map<String, String>> loans(GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> order : data.table("clients/refinance_loans").where("fund_account", request.fundAccount())) {
            if (FundArea.today().equals(order.get("init_date"))
                    && (!"1".equals(request.get("action_in")) || TradeArea.STATUS_REPORTED.equals(order.get("entrust_status")))) {
                rows.add(order);
            }
        }
        return rows;
    }

    /** 9052: withdraws a waiting lending order of the account (entrust_no); its shares are free again. */
    private Answer withdrawLoan(GatewayRequest request) {
        synchronized (data.table("clients/funds")) {
            Map<String, String> order = null;
            for (Map<String, String> row : data.table("clients/refinance_loans").where("entrust_no", request.get("entrust_no"))) {
                order = row.get("fund_account").equals(request.fundAccount()) ? row : order;
            }
            if (order == null || !TradeArea.STATUS_REPORTED.equals(order.get("entrust_status"))) {
                return Answer.error(request, TradeArea.ERR_ENTRUST, "该委托不能撤单");
            }
            Map<String, String> held = trade.holding(order.get("fund_account"), "", trade.security(order.get("stock_code"), order.get("exchange_type")), false);
            held.put("enable_amount", number(held.get("enable_amount")).add(number(order.get("entrust_amount"))).toPlainString());
            order.put("entrust_status", TradeArea.STATUS_CANCELLED);
            order.put("status_name", "已撤");
            return Answer.row(request, TradeArea.entrustNo(order.get("entrust_no")));
        }
    }

    /** The orders that were taken. */
    private static List<Map<String, String>> dealt(List<Map<String, String>> orders) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> order : orders) {
            if (TradeArea.STATUS_FILLED.equals(order.get("entrust_status"))) {
                rows.add(order);
            }
        }
        return rows;
    }

    /** 9056: the account's open lending contracts, or the one asked for (compact_id). */
    private List<Map<String, String>> loanContracts(GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> contract : data.table("clients/refinance_loan_contracts").where("fund_account", request.fundAccount())) {
            if (OPEN.equals(contract.get("compact_status"))
                    && (request.get("compact_id").isEmpty() || request.get("compact_id").equals(contract.get("compact_id")))) {
                rows.add(contract);
            }
        }
        return rows;
    }

    private Map<String, String> loanContract(GatewayRequest request) {
        List<Map<String, String>> rows = request.get("compact_id").isEmpty() ? List.of() : loanContracts(request);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** 9053: recalls the shares of an open lending contract ahead of its end: they are back in the holding and the contract ends. */
    private Answer recall(GatewayRequest request) {
        synchronized (data.table("clients/funds")) {
            Map<String, String> contract = loanContract(request);
            if (contract == null) {
                return Answer.error(request, TradeArea.ERR_ENTRUST, "合约不存在或已了结");
            }
            BigDecimal amount = number(contract.get("compact_amount"));
            Map<String, String> held = trade.holding(contract.get("fund_account"), contract.get("stock_account"),
                    trade.security(contract.get("stock_code"), contract.get("exchange_type")), true);
            held.put("current_amount", number(held.get("current_amount")).add(amount).toPlainString());
            held.put("enable_amount", number(held.get("enable_amount")).add(amount).toPlainString());
            contract.put("compact_status", SETTLED);
            contract.put("status_name", "已索还");
            contract.put("end_date", FundArea.today());
            return Answer.row(request, TradeArea.entrustNo(FundArea.nextNumber()));
        }
    }

    /** 9054: agrees that the centre keeps the shares of an open lending contract (entrust_amount, at most all) for another term: its end moves on by its term. */
    private Answer agreeRenewal(GatewayRequest request) {
        synchronized (data.table("clients/funds")) {
            Map<String, String> contract = loanContract(request);
            BigDecimal amount = number(request.get("entrust_amount"));
            if (contract == null) {
                return Answer.error(request, TradeArea.ERR_ENTRUST, "合约不存在或已了结");
            }
            if (amount.signum() <= 0 || amount.compareTo(number(contract.get("compact_amount"))) > 0) {
                return Answer.error(request, TradeArea.ERR_AMOUNT, "展期数量超过出借数量" + contract.get("compact_amount"));
            }
            contract.put("end_date", date(contract.get("end_date")).plusDays(Long.parseLong(contract.get("ref_term")))
                    .format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
            return Answer.row(request, TradeArea.entrustNo(FundArea.nextNumber()));
        }
    }

    /** 9057: the lender: the account's client. */
    private Answer lender(GatewayRequest request) {
        Map<String, String> client = trade.client(request.fundAccount());
        Map<String, String> row = new LinkedHashMap<>();
        for (String field : new String[] {"fund_account", "client_id", "client_name", "branch_no", "id_kind", "id_no", "mobile"}) {
            row.put(field, client == null ? "" : client.get(field));
        }
        return Answer.list(request, LENDER_TITLES, List.of(row));
    }

    static final String[][] LENDER_TITLES = {
            {"client_name", "客户姓名", "姓名"}, {"fund_account", "资金账号", "账号"}, {"client_id", "客户编号", ""},
            {"branch_no", "营业部", ""}, {"mobile", "手机", ""}, {"id_kind", "", ""}, {"id_no", "", ""},
    };

    // ---------------------------------------------------------------- special positions (专项头寸)

    /** The source (debit_source) of a credit order or debt drawn on the account's special positions. */
    static final String SPECIAL = "1";

    static final String[][] SPECIAL_MONEY_TITLES = {
            {"position", "专项头寸", "头寸"}, {"used_balance", "已用金额", "已用"}, {"enable_balance", "可用金额", "可用"}, {"fund_account", "", ""},
    };

    static final String[][] SPECIAL_STOCK_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"position", "专项头寸", "头寸"}, {"used_amount", "已用数量", "已用"},
            {"enable_amount", "可用数量", "可用"}, {"stock_code", "证券代码", ""}, {"exchange_type", "", ""},
    };

    /** What the account's special credit orders still open and debts still owed use of a kind (of one security's shares). */
    private BigDecimal specialUsed(String account, String kind, Map<String, String> security) {
        boolean fin = FIN_DEBT.equals(kind);
        BigDecimal used = BigDecimal.ZERO;
        for (Map<String, String> debt : openDebts(account, kind)) {
            if (SPECIAL.equals(debt.get("debit_source")) && (fin || debt.get("stock_code").equals(security.get("code")))) {
                used = used.add(number(debt.get(fin ? "real_compact_balance" : "real_compact_amount")));
            }
        }
        for (Map<String, String> order : openOrders(account, kind)) {
            if (SPECIAL.equals(order.get("debit_source")) && (fin || order.get("stock_code").equals(security.get("code")))) {
                BigDecimal amount = number(order.get("entrust_amount"));
                used = used.add(fin ? number(order.get("entrust_price")).multiply(amount) : amount);
            }
        }
        return used;
    }

    /** The money (kind 0) or shares of a security (kind 1) left of the account's special position. */
    private BigDecimal specialLeft(String account, String kind, Map<String, String> security) {
        for (Map<String, String> row : data.table("clients/special_positions").where("fund_account", account)) {
            if (kind.equals(row.get("position_type")) && (security == null || security.get("code").equals(row.get("stock_code")))) {
                return number(row.get("position")).subtract(specialUsed(account, kind, security)).max(BigDecimal.ZERO);
            }
        }
        return BigDecimal.ZERO;
    }

    /** 740 (money, kind 0), 741 (shares, kind 1): the account's special positions, what is used of them and what is left. */
    private List<Map<String, String>> specialPositions(String account, String kind) {
        boolean fin = FIN_DEBT.equals(kind);
        List<Map<String, String>> rows = new ArrayList<>();
        synchronized (data.table("clients/funds")) {
            for (Map<String, String> position : data.table("clients/special_positions").where("fund_account", account)) {
                if (kind.equals(position.get("position_type"))) {
                    Map<String, String> security = fin ? null : trade.security(position.get("stock_code"), position.get("exchange_type"));
                    BigDecimal used = specialUsed(account, kind, security);
                    BigDecimal left = number(position.get("position")).subtract(used);
                    Map<String, String> row = new LinkedHashMap<>(position);
                    row.put(fin ? "used_balance" : "used_amount", fin ? money(used) : used.toPlainString());
                    row.put(fin ? "enable_balance" : "enable_amount", fin ? money(left) : left.toPlainString());
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
