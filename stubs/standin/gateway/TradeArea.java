/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: stock trading: login, session, orders, cancels and the trade queries. The counter's clients, money, shareholder accounts and holdings are the tables under stubs/data/clients; orders and deals of the day are added to clients/orders and clients/deals as they happen, so every later query shows them. */
package standin.gateway;

import standin.data.StandInData;
import standin.data.Table;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.gateway.FundArea.today;

public class TradeArea implements GatewayArea {

    /** The counter's error numbers and texts, as a real counter words them. */
    static final String ERR_ACCOUNT = "-51";
    static final String ERR_PASSWORD = "-52";
    static final String ERR_PRICE = "-61";
    static final String ERR_AMOUNT = "-62";
    static final String ERR_MONEY = "-63";
    static final String ERR_STOCK = "-64";
    static final String ERR_CODE = "-65";
    static final String ERR_ENTRUST = "-66";

    private static int tokenCount;

    private StandInData data;

    @Override
    public void register(Functions functions, StandInData data) {
        this.data = data;
        functions.on(200, this::login);
        functions.on(201, this::changePassword);
        functions.on(407, this::stockAccounts);
        functions.on(415, this::clientInfo);
        functions.on(251, this::applyAgency);
        functions.on(225, this::changeAccountData);
        functions.on(28034, this::riskStatus);
        functions.on(301, this::enableAmount);
        functions.on(262, this::preCheck);
        functions.on(409, this::bondFinAmount);
        functions.on(302, this::order);
        functions.on(CANCEL_FUNCTION, this::cancel);
        functions.on(9995, this::cancel);
        functions.on(401, request -> Answer.list(request, ORDER_TITLES,
                orders(request, today(), today(), "1".equals(request.get("action_in")))));
        functions.on(402, request -> Answer.list(request, DEAL_TITLES, deals(request, today(), today())));
        functions.on(403, request -> Answer.list(request, HOLDING_TITLES, holdings(request.fundAccount(), request.get("stock_code"))));
        functions.on(405, request -> Answer.list(request, MONEY_TITLES, money(request)));
        // the history queries, which the app's lists send without the query tag, are lists still
        functions.on(421, request -> history(request, ORDER_TITLES,
                orders(request, request.get("start_date"), request.get("end_date"), false)));
        functions.on(411, request -> history(request, DEAL_TITLES,
                deals(request, request.get("start_date"), request.get("end_date"))));
        functions.on(412, request -> history(request, FLOW_TITLES, flows(request)));
        functions.on(308, request -> history(request, DELIVERY_TITLES, delivery(request)));
        functions.on(104, 307, TradeArea::repoDates);
    }

    // ---------------------------------------------------------------- session

    private static synchronized String newToken(String account) {
        String token = "S" + account + "-" + (++tokenCount);
        GatewayRequest.TOKEN_ACCOUNTS.put(token, account);
        return token;
    }

    /** The client row of an account: an ordinary fund account (clients) or a credit one (clients/credit_accounts). */
    Map<String, String> client(String account) {
        Map<String, String> client = data.table("clients/clients").first("fund_account", account);
        if (client == null) {
            client = data.table("clients/credit_accounts").first("fund_account", account);
        }
        return client;
    }

    private Answer login(GatewayRequest request) {
        String account = request.get("account_content");
        if (account.isEmpty()) {
            account = request.get("fund_account");
        }
        Map<String, String> client = client(account);
        if (client == null) {
            return Answer.error(request, ERR_ACCOUNT, "账号[" + account + "]不存在");
        }
        if (!client.get("password").equals(request.get("password"))) {
            return Answer.error(request, ERR_PASSWORD, "交易密码错误");
        }
        // a new login's session is an option one only once it asks its option accounts
        OtherMarketsArea.OPTION_SESSIONS.remove(client.get("fund_account"));
        Date now = new Date();
        Map<String, String> row = new LinkedHashMap<>();
        row.put("error_no", "0");
        row.put("fund_account", client.get("fund_account"));
        row.put("branch_no", client.get("branch_no"));
        row.put("client_id", client.get("client_id"));
        row.put("client_name", client.get("client_name"));
        row.put("SessionNo", String.valueOf(tokenCount + 1));
        row.put("session_no", String.valueOf(tokenCount + 1));
        row.put("UserCode", client.get("client_id"));
        row.put("UserParam1", "");
        row.put("UserParam2", "");
        row.put("UserParam3", "");
        row.put("client_rights", client.get("client_rights"));
        row.put("corp_risk_level", client.get("corp_risk_level"));
        row.put("corp_risk_level_name", client.get("corp_risk_level_name"));
        row.put("corp_end_date", client.get("corp_end_date"));
        row.put("valid_flag", "1");
        row.put("sys_status", "1");
        row.put("init_date", new SimpleDateFormat("yyyyMMdd").format(now));
        // the client's reserved message, and its previous login (上次登录信息): the row's until it logs in
        // in this run, then that login's (the app's login sends no MAC or region, its connection gives the address)
        row.put("user_reserve_mesg", client.get("user_reserve_mesg"));
        row.put("login_date", client.get("last_login_date"));
        row.put("login_time", client.get("last_login_time"));
        for (String field : new String[] {"last_op_ip", "last_mac_addr", "last_login_region"}) {
            row.put(field, client.get(field));
        }
        client.put("last_login_date", new SimpleDateFormat("yyyyMMdd").format(now));
        client.put("last_login_time", new SimpleDateFormat("HHmmss").format(now));
        client.put("last_op_ip", request.address());
        client.put("last_mac_addr", request.get("mac_addr"));
        client.put("last_login_region", "");
        row.put("alert_info", "");
        row.put("risk_alert_info", "");
        row.put("id_card_alert_info", "");
        return Answer.row(request, row).token(newToken(client.get("fund_account")));
    }

    /**
     * 201: a password change of the session's account (PasswordActivity: password_type 2 the trade
     * password, which the login checks, 1 the fund password); the old one must match, and the new
     * one is kept on the client, so the next login takes the new and refuses the old.
     */
    private Answer changePassword(GatewayRequest request) {
        Map<String, String> client = client(request.fundAccount());
        if (client == null) {
            return Answer.error(request, ERR_ACCOUNT, "账号[" + request.fundAccount() + "]不存在");
        }
        String type = request.get("password_type");
        if (!"1".equals(type) && !"2".equals(type)) {
            return Answer.error(request, ERR_PASSWORD, "密码类型[" + type + "]不支持修改");
        }
        String column = "1".equals(type) ? "fund_password" : "password";
        synchronized (data.table("clients/funds")) {
            if (!client.get(column).equals(request.get("old_password"))) {
                return Answer.error(request, ERR_PASSWORD, "1".equals(type) ? "原资金密码错误" : "原交易密码错误");
            }
            if (request.get("new_password").isEmpty() || !request.get("new_password").equals(request.get("new_password_check"))) {
                return Answer.error(request, ERR_PASSWORD, "两次输入的新密码不一致");
            }
            client.put(column, request.get("new_password"));
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("error_no", "0");
        row.put("error_info", "");
        return Answer.row(request, row);
    }

    private Answer stockAccounts(GatewayRequest request) {
        String account = request.fundAccount();
        Map<String, String> client = client(account);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> holder : data.table("clients/stock_accounts").where("fund_account", account)) {
            Map<String, String> row = new LinkedHashMap<>(holder);
            row.put("client_name", client == null ? "" : client.get("client_name"));
            row.put("holder_status", "0");
            row.put("holder_rights", client == null ? "" : client.get("client_rights"));
            row.put("holder_kind", "0");
            row.put("seat_no", "");
            row.put("risk_agreement_status", "1");
            row.put("delist_agreement_status", "1");
            rows.add(row);
        }
        return Answer.rows(request, rows);
    }

    private Answer clientInfo(GatewayRequest request) {
        Map<String, String> client = client(request.fundAccount());
        if (client == null) {
            return Answer.error(request, ERR_ACCOUNT, "客户不存在");
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("client_name", client.get("client_name"));
        row.put("client_status", "0");
        row.put("client_type", data.table("clients/clients").first("client_id", client.get("client_id")).get("client_type"));
        row.put("id_kind", client.get("id_kind"));
        row.put("id_no", client.get("id_no"));
        row.put("mobiletelephone", client.get("mobile"));
        row.put("nationality", "CHN");
        row.put("organ_prop", "0");
        // the risk level and the date its assessment holds until, as the login answers them
        row.put("corp_risk_level", client.get("corp_risk_level"));
        row.put("corp_risk_level_name", client.get("corp_risk_level_name"));
        row.put("corp_end_date", client.get("corp_end_date"));
        // the client's account data flags, as 225 sets them (O: the quoted repo agency, 泉友利)
        row.put("account_data", client.get("account_data"));
        return Answer.row(request, row);
    }

    /** The right of the quoted repo agency (泉购通/泉银通) on a Shanghai holder, as 407 answers the holders' rights. */
    static final String AGENCY_RIGHT = "k";

    /**
     * 251: the application of the quoted repo agency (BjhgAgencyHelper's 权限申请: exchange_type,
     * cbpacct_type and the shareholder account): the right is added to the client's rights, which
     * 407 answers as the holders'; a shareholder account the client doesn't hold on that exchange is refused.
     */
    private Answer applyAgency(GatewayRequest request) {
        Map<String, String> client = client(request.fundAccount());
        Map<String, String> holder = null;
        for (Map<String, String> row : data.table("clients/stock_accounts").where("fund_account", request.fundAccount())) {
            if (row.get("exchange_type").equals(request.get("exchange_type")) && row.get("stock_account").equals(request.get("stock_account"))) {
                holder = row;
            }
        }
        if (client == null || holder == null) {
            return Answer.error(request, ERR_ACCOUNT, "股东账号不存在");
        }
        return addFlag(request, client, "client_rights", AGENCY_RIGHT);
    }

    /** 225: a flag (account_data_char) added to the client's account data, which 415 answers. */
    private Answer changeAccountData(GatewayRequest request) {
        Map<String, String> client = client(request.fundAccount());
        if (client == null) {
            return Answer.error(request, ERR_ACCOUNT, "客户不存在");
        }
        return addFlag(request, client, "account_data", request.get("account_data_char"));
    }

    /** A flag added once to a field of the client's (its rights, its account data), answered as done. */
    private Answer addFlag(GatewayRequest request, Map<String, String> client, String field, String flag) {
        synchronized (data.table("clients/clients")) {
            String flags = client.getOrDefault(field, "");
            if (!flags.contains(flag)) {
                client.put(field, flags + flag);
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("error_no", "0");
        row.put("error_info", "");
        return Answer.row(request, row);
    }

    /** The risk assessment status: "1" while the client's own assessment holds (no reassessment needed). */
    private Answer riskStatus(GatewayRequest request) {
        Map<String, String> client = client(request.fundAccount());
        Map<String, String> row = new LinkedHashMap<>();
        row.put("autoeligtest_status", "1");
        row.put("risk_level", client == null ? "" : client.get("corp_risk_level"));
        row.put("risk_level_name", client == null ? "" : client.get("corp_risk_level_name"));
        return Answer.row(request, row);
    }

    // ---------------------------------------------------------------- orders

    /** The cancel of an order, as CancelEntrustPacket sends it (OrderCancelRequest sends it as 9995). */
    static final int CANCEL_FUNCTION = 304;

    static final String STATUS_REPORTED = "2";

    static final String STATUS_CANCELLED = "6";

    static final String STATUS_FILLED = "8";

    /** A security of the market by code and (when given) exchange type; indexes are not traded. */
    Map<String, String> security(String code, String exchangeType) {
        for (Map<String, String> row : data.table("market/securities").where("code", code)) {
            if (!"index".equals(row.get("kind")) && (exchangeType.isEmpty() || exchangeType.equals(row.get("exchange_type")))) {
                return row;
            }
        }
        return null;
    }

    /** Price places of a security: three for funds, bonds and repo, else two. */
    static int places(Map<String, String> security) {
        return "stock".equals(security.get("kind")) ? 2 : 3;
    }

    /** The day's limit price, prev_close moved by 10% up or down. */
    static BigDecimal limit(Map<String, String> security, boolean up) {
        return number(security.get("prev_close")).multiply(new BigDecimal(up ? "1.1" : "0.9"))
                .setScale(places(security), RoundingMode.HALF_UP);
    }

    /** Shares in one lot: ten for bonds and repo, else a hundred. */
    static BigDecimal lot(Map<String, String> security) {
        String kind = security.get("kind");
        return new BigDecimal("bond".equals(kind) || "repo".equals(kind) ? 10 : 100);
    }

    /** The market-price orders' entrust_prop (TradeConstants.codeQ to codeV), which send the price "1". */
    private static final List<String> MARKET_PROPS = Arrays.asList("Q", "R", "S", "T", "U", "V");

    /** The subscription's entrust_prop (ETF 认购, RenGouActivity): the amount in yuan at the price "1", off the day's limits, waiting with its money frozen. */
    private static final String SUBSCRIPTION = "N";

    /** The price of an order: the market's last in a market-price order, else its own (a limit order's, entrust_prop 0, a block trade's, a, b or c). */
    static BigDecimal orderPrice(GatewayRequest request, Map<String, String> security) {
        return MARKET_PROPS.contains(request.get("entrust_prop")) ? number(security.get("last")) : number(request.get("entrust_price"));
    }

    /** The holding of the account in the security, null when it holds none and create is false. */
    Map<String, String> holding(String account, String stockAccount, Map<String, String> security, boolean create) {
        Table holdings = data.table("clients/holdings");
        for (Map<String, String> row : holdings.where("fund_account", account)) {
            if (row.get("stock_code").equals(security.get("code")) && row.get("exchange_type").equals(security.get("exchange_type"))) {
                return row;
            }
        }
        if (!create) {
            return null;
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("exchange_type", security.get("exchange_type"));
        row.put("stock_account", stockAccount);
        row.put("stock_code", security.get("code"));
        row.put("current_amount", "0");
        row.put("enable_amount", "0");
        row.put("cost_price", "0");
        return holdings.add(row);
    }

    /** 301: how many shares the account may buy at the price with its money, or sell of its holding. */
    private Answer enableAmount(GatewayRequest request) {
        Map<String, String> security = security(request.get("stock_code"), request.get("exchange_type"));
        if (security == null) {
            return Answer.error(request, ERR_CODE, "证券代码不存在");
        }
        String account = request.fundAccount();
        BigDecimal amount = BigDecimal.ZERO;
        if ("2".equals(request.get("entrust_bs"))) {
            Map<String, String> held = holding(account, "", security, false);
            amount = held == null ? BigDecimal.ZERO : number(held.get("enable_amount"));
        } else {
            BigDecimal price = orderPrice(request, security);
            Map<String, String> money = FundArea.money(data, account, "0");
            if (price.signum() > 0 && money != null) {
                BigDecimal lot = lot(security);
                amount = number(money.get("enable_balance")).divide(price.multiply(lot), 0, RoundingMode.DOWN).multiply(lot);
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("enable_amount", amount.toPlainString());
        row.put("elig_riskmatch_flag", "1");
        row.put("stock_plate", "");
        row.put("warning_info", "");
        return Answer.row(request, row);
    }

    /**
     * 409: what a financing repo (债券回购, BondRepurchaseActivity's 可融) may borrow on the bonds the
     * account holds on the repo's exchange: their value at the last prices in standard bonds of a
     * hundred yuan, in whole lots of ten, less those its financing orders use (OtcArea.financed).
     */
    private Answer bondFinAmount(GatewayRequest request) {
        Map<String, String> repo = security(request.get("stock_code"), request.get("exchange_type"));
        if (repo == null) {
            return Answer.error(request, ERR_CODE, "证券代码不存在");
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("bond_fin_amount", finAmount(request.fundAccount(), repo).toPlainString());
        return Answer.row(request, row);
    }

    /** 可融 of the account for a repo code (409). */
    BigDecimal finAmount(String account, Map<String, String> repo) {
        BigDecimal value = BigDecimal.ZERO;
        synchronized (data.table("clients/funds")) {
            for (Map<String, String> held : data.table("clients/holdings").where("fund_account", account)) {
                Map<String, String> bond = security(held.get("stock_code"), held.get("exchange_type"));
                if (bond != null && "bond".equals(bond.get("kind")) && repo.get("exchange_type").equals(held.get("exchange_type"))) {
                    value = value.add(number(held.get("enable_amount")).multiply(number(bond.get("last"))));
                }
            }
        }
        BigDecimal lot = lot(repo);
        return value.divide(new BigDecimal(100).multiply(lot), 0, RoundingMode.DOWN).multiply(lot)
                .subtract(OtcArea.financed(data, account, repo.get("exchange_type")));
    }

    /** 300 of the counter, which StartupArea hands on (its own 300 is the config records): as 301. */
    static Answer entrustAmount(StandInData data, GatewayRequest request) {
        Answer exercise = WarrantArea.enableAmount(data, request);
        return exercise != null ? exercise : with(data).enableAmount(request);
    }

    /** The counter's order book and holdings over the data, for the areas of other orders (margin). */
    static TradeArea with(StandInData data) {
        TradeArea area = new TradeArea();
        area.data = data;
        return area;
    }

    /** 262: the counter's check of a stock before a warned order: it must be one it trades. */
    private Answer preCheck(GatewayRequest request) {
        if (security(request.get("stock_code"), request.get("exchange_type")) == null) {
            return Answer.error(request, ERR_CODE, "证券代码不存在");
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("error_no", "0");
        return Answer.row(request, row);
    }

    /**
     * 302: an order. A new share of the day is applied for (IpoArea). Otherwise the price must lie
     * within the day's limits and the amount be whole lots (a buy) or held (a sell); the money of a
     * buy or the shares of a sell are frozen, and an order that meets the market (a buy at or above
     * the last price, a sell at or below it) is filled at once at the last price. A subscription
     * (entrust_prop N) is taken at its own price, free of the limits, and waits.
     */
    private Answer order(GatewayRequest request) {
        String account = request.fundAccount();
        String code = request.get("stock_code");
        boolean buy = !"2".equals(request.get("entrust_bs"));
        // a new share of the day is applied for, a reverse repo lends money, a convertible converts, a warrant is
        // exercised, a quoted repo product is bought (their areas' own orders)
        Answer other = IpoArea.order(data, request);
        if (other == null) {
            synchronized (data.table("clients/funds")) {
                other = OtcArea.repo(data, request);
                if (other != null && "0".equals(other.errorNo())) {
                    List<Map<String, String>> loans = data.table("clients/repo_entrusts").rows();
                    lend(loans.get(loans.size() - 1));
                }
            }
        }
        if (other == null) {
            other = OtherMarketsArea.conversion(data, request);
        }
        if (other == null) {
            other = WarrantArea.exercise(data, request);
        }
        if (other == null) {
            other = RepoArea.order(data, request);
        }
        if (other != null) {
            return other;
        }
        Map<String, String> security = security(code, request.get("exchange_type"));
        if (security == null) {
            return Answer.error(request, ERR_CODE, "证券代码不存在");
        }
        Answer refused = refused(request, security, buy);
        if (refused != null) {
            return refused;
        }
        BigDecimal price = orderPrice(request, security);
        BigDecimal amount = number(request.get("entrust_amount"));
        Table funds = data.table("clients/funds");
        synchronized (funds) {
            Map<String, String> money = FundArea.money(data, account, "0");
            BigDecimal frozen = BigDecimal.ZERO;
            if (buy) {
                frozen = price.multiply(amount).setScale(2, RoundingMode.HALF_UP);
                if (money == null || number(money.get("enable_balance")).compareTo(frozen) < 0) {
                    return Answer.error(request, ERR_MONEY, "可用资金不足");
                }
                FundArea.add(money, "enable_balance", frozen.negate());
                FundArea.add(money, "frozen_balance", frozen);
            } else {
                Map<String, String> held = holding(account, "", security, false);
                if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                    return Answer.error(request, ERR_STOCK, "可卖数量不足");
                }
                held.put("enable_amount", number(held.get("enable_amount")).subtract(amount).toPlainString());
            }
            Map<String, String> order = newOrder(request, security, buy, frozen);
            if (!SUBSCRIPTION.equals(request.get("entrust_prop")) && meets(security, buy, price)) {
                fill(order, security, money);
            }
            return Answer.row(request, entrustNo(order.get("entrust_no")));
        }
    }

    /** The counter's refusal of an order's price (outside the day's limits) or amount (not whole lots in a buy); null if none. */
    static Answer refused(GatewayRequest request, Map<String, String> security, boolean buy) {
        BigDecimal price = orderPrice(request, security);
        if (!SUBSCRIPTION.equals(request.get("entrust_prop"))
                && (price.compareTo(limit(security, false)) < 0 || price.compareTo(limit(security, true)) > 0)) {
            return Answer.error(request, ERR_PRICE, "委托价格超出涨跌停限制[" + limit(security, false) + "-" + limit(security, true) + "]");
        }
        BigDecimal amount = number(request.get("entrust_amount"));
        if (amount.signum() <= 0 || (buy && amount.remainder(lot(security)).signum() != 0)) {
            return Answer.error(request, ERR_AMOUNT, "委托数量须为" + lot(security) + "的整数倍");
        }
        return null;
    }

    /** A new open order of the request's account, with the money it freezes. */
    Map<String, String> newOrder(GatewayRequest request, Map<String, String> security, boolean buy, BigDecimal frozen) {
        Map<String, String> order = new LinkedHashMap<>();
        order.put("fund_account", request.fundAccount());
        order.put("entrust_no", FundArea.nextNumber());
        order.put("entrust_date", today());
        order.put("entrust_time", new SimpleDateFormat("HHmmss").format(new Date()));
        order.put("exchange_type", security.get("exchange_type"));
        order.put("stock_account", request.get("stock_account"));
        order.put("stock_code", security.get("code"));
        order.put("stock_name", security.get("name"));
        order.put("entrust_bs", buy ? "1" : "2");
        order.put("bs_name", buy ? "买入" : "卖出");
        order.put("entrust_prop", request.get("entrust_prop").isEmpty() ? "0" : request.get("entrust_prop"));
        order.put("entrust_price", orderPrice(request, security).toPlainString());
        order.put("entrust_amount", number(request.get("entrust_amount")).toPlainString());
        order.put("business_amount", "0");
        order.put("business_price", "0");
        order.put("frozen_balance", money(frozen));
        order.put("entrust_status", STATUS_REPORTED);
        order.put("status_name", "已报");
        return data.table("clients/orders").add(order);
    }

    /** Whether an order at the price meets the market at once (a buy at or above the last price, a sell at or below it). */
    static boolean meets(Map<String, String> security, boolean buy, BigDecimal price) {
        BigDecimal last = number(security.get("last"));
        return buy ? price.compareTo(last) >= 0 : price.compareTo(last) <= 0;
    }

    /**
     * A reverse repo's loan (OtcArea.repo) that meets the market (its rate at or below the last, as a
     * sale's price) is dealt at once at the last rate: the money lent, which the order froze, leaves
     * the account until the repo ends. A financing (entrust_bs 1) meets it as a buy (its rate at
     * or above the last): the money it borrows is the account's.
     */
    private void lend(Map<String, String> repo) {
        Map<String, String> security = security(repo.get("stock_code"), repo.get("exchange_type"));
        boolean financing = "1".equals(repo.get("entrust_bs"));
        if (!meets(security, financing, number(repo.get("entrust_rate")))) {
            return;
        }
        if (financing) {
            BigDecimal balance = deal(repo, security, number(repo.get("entrust_balance")));
            Map<String, String> money = FundArea.money(data, repo.get("fund_account"), "0");
            FundArea.add(money, "enable_balance", balance);
            FundArea.add(money, "current_balance", balance);
            return;
        }
        BigDecimal balance = deal(repo, security, number(repo.get("entrust_balance")));
        repo.put("frozen_balance", money(balance));
        spendFrozen(repo, FundArea.money(data, repo.get("fund_account"), "0"), balance);
    }

    /**
     * 307 of subsystem 104: the dates of a reverse repo lent on baseDate for addDayNumber days. The
     * loan is cleared on its day (the next working day when that is none) and its money delivered
     * the working day after; it ends addDayNumber days on (the next working day when that is none),
     * its money coming back the working day after; the money is lent for the days between the two
     * deliveries.
     */
    private static Answer repoDates(GatewayRequest request) {
        LocalDate base;
        int days;
        try {
            base = LocalDate.parse(request.get("baseDate").replace("-", ""), DateTimeFormatter.BASIC_ISO_DATE);
            days = Integer.parseInt(request.get("addDayNumber").trim());
        } catch (RuntimeException e) {
            return Answer.error(request, "-67", "回购日期或期限不正确");
        }
        LocalDate firstClearing = workday(base);
        LocalDate firstSettle = workday(firstClearing.plusDays(1));
        LocalDate expireClearing = workday(firstClearing.plusDays(days));
        LocalDate expireSettle = workday(expireClearing.plusDays(1));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("shouciQingsuanDate", firstClearing.format(DateTimeFormatter.BASIC_ISO_DATE));
        row.put("daoqiQingsuanDate", expireClearing.format(DateTimeFormatter.BASIC_ISO_DATE));
        row.put("shouciZijinJiaoshouDate", firstSettle.format(DateTimeFormatter.BASIC_ISO_DATE));
        row.put("daoqiZijinJiaoshouDate", expireSettle.format(DateTimeFormatter.BASIC_ISO_DATE));
        row.put("shijiZhankuanDateNumber", String.valueOf(ChronoUnit.DAYS.between(firstSettle, expireSettle)));
        return Answer.row(request, row);
    }

    /** The day, or the first working day (Monday to Friday) after it. */
    private static LocalDate workday(LocalDate day) {
        while (day.getDayOfWeek().getValue() > 5) {
            day = day.plusDays(1);
        }
        return day;
    }

    /** Fills an order at the security's last price: a deal, the holding and the money move. */
    private void fill(Map<String, String> order, Map<String, String> security, Map<String, String> money) {
        BigDecimal balance = deal(order, security);
        hold(order, security, balance);
        if ("1".equals(order.get("entrust_bs"))) {
            spendFrozen(order, money, balance);
        } else {
            FundArea.add(money, "enable_balance", balance);
            FundArea.add(money, "current_balance", balance);
            order.put("frozen_balance", "0.00");
        }
        settled(order, money);
    }

    /** A filled buy spends the money it froze; what the lower price left over is free again. */
    static void spendFrozen(Map<String, String> order, Map<String, String> money, BigDecimal balance) {
        BigDecimal frozen = number(order.get("frozen_balance"));
        FundArea.add(money, "frozen_balance", frozen.negate());
        FundArea.add(money, "enable_balance", frozen.subtract(balance));
        FundArea.add(money, "current_balance", balance.negate());
        FundArea.add(money, "fetch_balance", balance.negate());
        order.put("frozen_balance", "0.00");
    }

    /** The holding moves by a filled order (bought shares may be sold from the next day on). */
    void hold(Map<String, String> order, Map<String, String> security, BigDecimal balance) {
        BigDecimal amount = number(order.get("business_amount"));
        Map<String, String> held = holding(order.get("fund_account"), order.get("stock_account"), security, true);
        BigDecimal current = number(held.get("current_amount"));
        if ("1".equals(order.get("entrust_bs"))) {
            BigDecimal cost = number(held.get("cost_price")).multiply(current).add(balance);
            held.put("cost_price", cost.divide(current.add(amount), 3, RoundingMode.HALF_UP).toPlainString());
            held.put("current_amount", current.add(amount).toPlainString());
        } else {
            held.put("current_amount", current.subtract(amount).toPlainString());
        }
    }

    /** Marks an order filled at the security's last price and writes its deal; answers the deal's money. */
    BigDecimal deal(Map<String, String> order, Map<String, String> security) {
        return deal(order, security, number(security.get("last")).multiply(number(order.get("entrust_amount"))).setScale(2, RoundingMode.HALF_UP));
    }

    /** Marks an order filled at the security's last price and writes its deal of the balance given (a loan's money, not its rate times units). */
    BigDecimal deal(Map<String, String> order, Map<String, String> security, BigDecimal balance) {
        BigDecimal last = number(security.get("last"));
        BigDecimal amount = number(order.get("entrust_amount"));
        order.put("business_amount", amount.toPlainString());
        order.put("business_price", last.toPlainString());
        order.put("entrust_status", STATUS_FILLED);
        order.put("status_name", "已成");
        Map<String, String> deal = new LinkedHashMap<>();
        deal.put("fund_account", order.get("fund_account"));
        deal.put("serial_no", FundArea.nextNumber());
        deal.put("date", today());
        deal.put("business_time", new SimpleDateFormat("HHmmss").format(new Date()));
        for (String field : new String[] {"entrust_no", "exchange_type", "stock_account", "stock_code", "stock_name", "entrust_bs", "bs_name"}) {
            deal.put(field, order.get(field));
        }
        deal.put("business_price", last.toPlainString());
        deal.put("business_amount", amount.toPlainString());
        deal.put("business_balance", money(balance));
        data.table("clients/deals").add(deal);
        return balance;
    }

    /** The cancel: an open order of the account ends, its frozen money or shares are free again. */
    private Answer cancel(GatewayRequest request) {
        String account = request.fundAccount();
        synchronized (data.table("clients/funds")) {
            Map<String, String> order = null;
            for (Map<String, String> row : data.table("clients/orders").where("entrust_no", request.get("entrust_no"))) {
                order = account.equals(row.get("fund_account")) ? row : order;
            }
            Map<String, String> repo = data.table("clients/repo_entrusts").first("entrust_no", request.get("entrust_no"));
            if (order == null && repo != null && account.equals(repo.get("fund_account"))
                    && STATUS_REPORTED.equals(repo.get("entrust_status"))) {
                // a reverse repo's loan (OtcArea.repo): the money lent is free again (a financing froze nothing)
                if (!"1".equals(repo.get("entrust_bs"))) {
                    Map<String, String> money = FundArea.money(data, account, "0");
                    FundArea.add(money, "frozen_balance", number(repo.get("entrust_balance")).negate());
                    FundArea.add(money, "enable_balance", number(repo.get("entrust_balance")));
                }
                repo.put("entrust_status", STATUS_CANCELLED);
                repo.put("status_name", "已撤");
                return Answer.row(request, entrustNo(repo.get("entrust_no")));
            }
            Answer vote = order == null ? OtherMarketsArea.cancelVote(data, request) : null;
            if (vote != null) {
                return vote;
            }
            if (order == null) {
                return Answer.error(request, ERR_ENTRUST, "委托不存在");
            }
            if (!STATUS_REPORTED.equals(order.get("entrust_status"))) {
                return Answer.error(request, ERR_ENTRUST, "该委托状态[" + order.get("status_name") + "]不能撤单");
            }
            // the money a buy or a warrant's exercise froze
            Map<String, String> money = FundArea.money(data, account, "0");
            BigDecimal frozen = number(order.get("frozen_balance"));
            FundArea.add(money, "frozen_balance", frozen.negate());
            FundArea.add(money, "enable_balance", frozen);
            if (!"1".equals(order.get("entrust_bs")) && !"7".equals(order.get("entrust_type"))) {
                // (a short sale, entrust type 7, sold borrowed shares: none of the account's were frozen)
                Map<String, String> held = holding(account, "", security(order.get("stock_code"), order.get("exchange_type")), false);
                held.put("enable_amount", number(held.get("enable_amount")).add(number(order.get("entrust_amount"))).toPlainString());
            }
            order.put("frozen_balance", "0.00");
            order.put("entrust_status", STATUS_CANCELLED);
            order.put("status_name", "已撤");
            return Answer.row(request, entrustNo(order.get("entrust_no")));
        }
    }

    static Map<String, String> entrustNo(String entrustNo) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("error_no", "0");
        row.put("entrust_no", entrustNo);
        return row;
    }

    // ---------------------------------------------------------------- queries

    static final String[][] ORDER_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"stock_code", "证券代码", "代码"}, {"bs_name", "买卖方向", "方向"},
            {"status_name", "委托状态", "状态"}, {"entrust_price", "委托价格", "价格"}, {"entrust_amount", "委托数量", "数量"},
            {"business_amount", "成交数量", ""}, {"entrust_time", "委托时间", ""}, {"entrust_date", "委托日期", ""},
            {"entrust_no", "委托编号", ""}, {"business_price", "成交价格", ""}, {"stock_account", "股东账号", ""},
            {"exchange_type", "", ""}, {"entrust_bs", "", ""}, {"entrust_prop", "", ""}, {"entrust_status", "", ""},
    };

    static final String[][] DEAL_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"stock_code", "证券代码", "代码"}, {"bs_name", "买卖方向", "方向"},
            {"business_amount", "成交数量", "数量"}, {"business_price", "成交价格", "价格"}, {"business_balance", "成交金额", "金额"},
            {"date", "成交日期", ""}, {"business_time", "成交时间", ""}, {"entrust_no", "委托编号", ""},
            {"serial_no", "成交编号", ""}, {"stock_account", "股东账号", ""}, {"exchange_type", "", ""}, {"entrust_bs", "", ""},
    };

    /** The delivery statement (308): a deal's columns, and the money it moved and left, the shares it moved and its fees. */
    static final String[][] DELIVERY_TITLES = java.util.stream.Stream.concat(Arrays.stream(DEAL_TITLES), Arrays.stream(new String[][] {
            {"init_date", "", ""}, {"business_no", "", ""}, {"occur_balance", "发生金额", ""}, {"post_balance", "剩余金额", ""},
            {"occur_amount", "", ""}, {"fare0", "佣金", ""}, {"fare1", "印花税", ""}, {"fare2", "过户费", ""},
            {"exchange_fare4", "交易规费", ""}, {"exchange_fare6", "其他费用", ""}, {"clear_fare0", "净佣金", ""},
    })).toArray(String[][]::new);

    static final String[][] HOLDING_TITLES = {
            {"stock_name", "证券名称", "名称"}, {"income_balance", "浮动盈亏", "盈亏"}, {"current_amount", "当前数量", "持仓"},
            {"enable_amount", "可卖数量", "可用"}, {"cost_price", "成本价", "成本"}, {"last_price", "当前价", "现价"},
            {"stock_code", "证券代码", ""}, {"market_value", "证券市值", ""}, {"profit_ratio", "盈亏比例(%)", ""},
            {"stock_account", "股东账号", ""}, {"exchange_type_name", "交易市场", ""}, {"exchange_type", "", ""},
            {"market_value_name", "", ""}, {"income_balance_name", "", ""},
    };

    static final String[][] MONEY_TITLES = {
            {"money_type_name", "币种", "币种"}, {"current_balance", "资金余额", "余额"}, {"enable_balance", "可用资金", "可用"},
            {"fetch_balance", "可取资金", "可取"}, {"frozen_balance", "冻结资金", "冻结"}, {"market_value", "证券市值", "市值"},
            {"asset_balance", "总资产", ""}, {"money_type", "", ""},
    };

    static final String[][] FLOW_TITLES = {
            {"business_name", "业务名称", "业务"}, {"occur_balance", "发生金额", "金额"}, {"business_date", "发生日期", "日期"},
            {"stock_name", "证券名称", "名称"}, {"business_amount", "成交数量", ""}, {"business_price", "成交价格", ""},
            {"stock_code", "证券代码", ""}, {"serial_no", "流水号", ""}, {"post_balance", "剩余金额", ""},
            {"occur_amount", "", ""}, {"stock_account", "股东账号", ""}, {"money_type", "", ""},
    };

    /** A history query's list: always with its titles, which its screens read. */
    private static Answer history(GatewayRequest request, String[][] titles, List<Map<String, String>> rows) {
        request.query(true);
        return Answer.list(request, titles, rows);
    }

    /** Whether a date (yyyyMMdd) lies from..to, an empty bound being open. */
    static boolean between(String date, String from, String to) {
        return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0);
    }

    /** The rows whose date (the column named) lies from..to, an empty bound being open. */
    static List<Map<String, String>> between(List<Map<String, String>> rows, String dateField, String from, String to) {
        List<Map<String, String>> chosen = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (between(row.get(dateField), from, to)) {
                chosen.add(row);
            }
        }
        return chosen;
    }

    /** The rows of a table of the account dated from..to, of the stock and exchange when asked, newest first. */
    List<Map<String, String>> dated(GatewayRequest request, String table, String dateField, String from, String to) {
        List<Map<String, String>> rows = new ArrayList<>();
        Table all = data.table(table);
        synchronized (data.table("clients/funds")) {
            for (Map<String, String> row : all.where("fund_account", request.fundAccount())) {
                if (between(row.get(dateField), from, to)
                        && (request.get("stock_code").isEmpty() || request.get("stock_code").equals(row.get("stock_code")))
                        && (request.get("exchange_type").isEmpty() || request.get("exchange_type").equals(row.get("exchange_type")))) {
                    rows.add(0, new LinkedHashMap<>(row));
                }
            }
        }
        return rows;
    }

    /** Orders from..to; only the open ones (which may be cancelled) when cancellable. */
    List<Map<String, String>> orders(GatewayRequest request, String from, String to, boolean cancellable) {
        List<Map<String, String>> rows = dated(request, "clients/orders", "entrust_date", from, to);
        // the reverse repo's loans (OtcArea.repo), at their rates, those that met the market dealt
        for (Map<String, String> repo : dated(request, "clients/repo_entrusts", "entrust_date", from, to)) {
            repo.put("entrust_price", repo.get("entrust_rate"));
            repo.putIfAbsent("business_amount", "0");
            repo.putIfAbsent("business_price", "0");
            rows.add(repo);
        }
        if (cancellable) {
            rows.removeIf(row -> !STATUS_REPORTED.equals(row.get("entrust_status")));
            return rows;
        }
        // the new-share applications (IpoArea.subscribe): subscriptions (entrust_prop 3), confirmed (V) and never withdrawn
        for (Map<String, String> sub : dated(request, "clients/ipo_subscriptions", "init_date", from, to)) {
            sub.put("entrust_date", sub.get("init_date"));
            sub.put("entrust_price", sub.get("issue_price"));
            sub.put("entrust_bs", "1");
            sub.put("bs_name", "买入");
            sub.put("entrust_prop", "3");
            sub.put("business_amount", "0");
            sub.put("business_price", "0");
            sub.put("entrust_status", "V");
            sub.put("status_name", "已确认");
            rows.add(sub);
        }
        return rows;
    }

    List<Map<String, String>> deals(GatewayRequest request, String from, String to) {
        return dated(request, "clients/deals", "date", from, to);
    }

    /** 403: the holdings of an account (in one security, when a code is given) at the market's last prices, with their value and profit. */
    List<Map<String, String>> holdings(String account, String stockCode) {
        List<Map<String, String>> rows = new ArrayList<>();
        synchronized (data.table("clients/funds")) {
            for (Map<String, String> held : data.table("clients/holdings").where("fund_account", account)) {
                Map<String, String> security = security(held.get("stock_code"), held.get("exchange_type"));
                BigDecimal current = number(held.get("current_amount"));
                if (security == null || current.signum() == 0 || (!stockCode.isEmpty() && !stockCode.equals(held.get("stock_code")))) {
                    continue;
                }
                BigDecimal last = number(security.get("last"));
                BigDecimal cost = number(held.get("cost_price"));
                Map<String, String> row = new LinkedHashMap<>(held);
                row.put("stock_name", security.get("name"));
                row.put("last_price", last.toPlainString());
                row.put("market_value", money(last.multiply(current)));
                row.put("income_balance", money(last.subtract(cost).multiply(current)));
                row.put("profit_ratio", cost.signum() == 0 ? "0.00"
                        : money(last.divide(cost, 6, RoundingMode.HALF_UP).subtract(BigDecimal.ONE).multiply(new BigDecimal(100))));
                row.put("market_value_name", row.get("market_value"));
                row.put("income_balance_name", row.get("income_balance"));
                row.put("exchange_type_name", exchangeName(held.get("exchange_type")));
                rows.add(row);
            }
        }
        return rows;
    }

    static String exchangeName(String exchangeType) {
        switch (exchangeType) {
            case "1":
                return "上海A";
            case "2":
                return "深圳A";
            case "G":
                return "沪港通";
            case "9":
                return "股转系统";
            default:
                return exchangeType;
        }
    }

    /** 405: the account's money in each currency (or the one asked), with its holdings' value in yuan. */
    List<Map<String, String>> money(GatewayRequest request) {
        BigDecimal value = BigDecimal.ZERO;
        for (Map<String, String> held : holdings(request.fundAccount(), request.get("stock_code"))) {
            value = value.add(number(held.get("market_value")));
        }
        List<Map<String, String>> rows = new ArrayList<>();
        synchronized (data.table("clients/funds")) {
            for (Map<String, String> money : data.table("clients/funds").where("fund_account", request.fundAccount())) {
                String type = money.get("money_type");
                if (!request.get("money_type").isEmpty() && !request.get("money_type").equals(type)) {
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>(money);
                BigDecimal market = "0".equals(type) ? value : BigDecimal.ZERO;
                row.put("money_type_name", "0".equals(type) ? "人民币" : "1".equals(type) ? "美元" : "港币");
                row.put("market_value", money(market));
                row.put("asset_balance", money(number(money.get("current_balance")).add(market)));
                rows.add(row);
            }
        }
        return rows;
    }

    /** 412: the money's moves from..to: deals and bank transfers, newest first. */
    List<Map<String, String>> flows(GatewayRequest request) {
        String from = request.get("start_date");
        String to = request.get("end_date");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> deal : deals(request, from, to)) {
            Map<String, String> row = new LinkedHashMap<>(deal);
            boolean buy = "1".equals(deal.get("entrust_bs"));
            // a reverse repo's loan (lend()): the money goes out; a financing's comes in
            boolean lent = lent(deal);
            row.put("business_name", lent ? deal.get("bs_name") : buy ? "证券买入" : "证券卖出");
            row.put("business_date", deal.get("date"));
            row.put("occur_balance", (buy != lent ? "-" : "") + deal.get("business_balance"));
            row.put("occur_amount", deal.get("business_amount"));
            row.put("money_type", "0");
            rows.add(row);
        }
        for (Map<String, String> transfer : dated(request, "clients/bank_transfers", "init_date", from, to)) {
            Map<String, String> row = new LinkedHashMap<>();
            boolean in = "1".equals(transfer.get("transfer_direction"));
            row.put("business_name", in ? "银行转存" : "银行转取");
            row.put("business_date", transfer.get("init_date"));
            row.put("occur_balance", (in ? "" : "-") + transfer.get("occur_balance"));
            row.put("serial_no", transfer.get("serial_no"));
            row.put("money_type", transfer.get("money_type"));
            row.put("post_balance", transfer.get("post_balance"));
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("business_date").compareTo(a.get("business_date")));
        return rows;
    }

    /** Whether a deal is a repo's (lend()): a loan's money goes out as a buy's, a financing's comes in as a sale's. */
    boolean lent(Map<String, String> deal) {
        Map<String, String> security = security(deal.get("stock_code"), deal.get("exchange_type"));
        return security != null && "repo".equals(security.get("kind"));
    }

    /** What the money holds once an order's deal has moved it, kept on the deal (the flows' post_balance). */
    void settled(Map<String, String> order, Map<String, String> money) {
        data.table("clients/deals").first("entrust_no", order.get("entrust_no")).put("post_balance", money.get("current_balance"));
    }

    /** 308: the deals among the flows of the dates asked, by the statement's names; the counter charges no fees. */
    List<Map<String, String>> delivery(GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : flows(request)) {
            if (row.containsKey("entrust_no")) {
                row.put("init_date", row.get("date"));
                row.put("business_no", row.get("serial_no"));
                for (String fare : new String[] {"fare0", "fare1", "fare2", "exchange_fare4", "exchange_fare6", "clear_fare0"}) {
                    row.put(fare, "0.00");
                }
                rows.add(row);
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------- helpers

    static BigDecimal number(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static Table table(StandInData data, String name) {
        return data.table(name);
    }
}
