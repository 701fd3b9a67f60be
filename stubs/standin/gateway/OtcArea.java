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
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * OTC financial products from products/otc: product information (10400), subscription while the
 * product is issuing (10411), purchase (10412) and redemption (10413) at the product's nav,
 * moving the client's money (clients/funds) and shares (clients/otc_shares); the shares held
 * (10451) and the orders (10452, clients/otc_entrusts), a reported one withdrawn (10414), their
 * history by date (10940) and delivery (10941); orders reserved for a hoped date (10070-10077,
 * clients/otc_reservations), their money or shares frozen until cancelled; the client's accounts with
 * the product companies (10450, products/otc_tas 10601, clients/otc_ta_accounts), opened once (10420,
 * 10320, 8120); bank wealth products from products/bank_otc
 * alike (10300, subscription 10311, purchase 10312, redemption 10313, their shares 10351, their
 * orders 10352, their history 10930, 10932 and deals 10933, an order still reported withdrawn 10314),
 * and collective asset plans from products/trust (8100, reserved while issuing 8111, withdrawn 8112,
 * shares 8151, orders 8152, history 8900, deals 8901), with their electronic
 * contracts signed before an order (28384, asked by 28385; clients/otc_contracts); income
 * certificates from products/otc_services (10000), bought for whole units of their price (10010)
 * and listed (10051, clients/otc_service_entrusts), held (10050), an order still reported
 * cancelled (10012) and one held unsubscribed (10011), the money going back; the debit summary of the stock pledge
 * repo (28540, clients/pledge_contracts) and its calendar (28539); the products traded between clients (tradesAmongClients). Reverse repo (repo()) is an order of the
 * trade area's (302) with entrust_prop 4: money lent at the rate asked, or borrowed against the
 * bonds held (financing), kept in clients/repo_entrusts.
 */
public class OtcArea implements GatewayArea {

    private static final String OPEN = "1";

    private static final String ISSUING = "2";

    private static final String[][] BANK_PRODUCT_TITLES = {{"prod_code", "产品代码", "代码"}, {"prod_name", "产品名称", "名称"},
            {"prodpre_ratio", "预期收益率", "收益率"}, {"prod_end_date", "到期日期", "到期日"}, {"min_share", "起购金额", "起购"},
            {"prodrisk_level_name", "风险等级", "风险"}, {"prodta_no", "TA编号", ""}, {"prodrisk_level", "风险级别", ""},
            {"econtract_flag", "电子合同标志", ""}, {"econtract_content", "电子合同", ""}};

    private static final String[][] BANK_ENTRUST_TITLES = {{"entrust_date", "委托日期", "日期"}, {"prod_code", "产品代码", "代码"},
            {"prod_name", "产品名称", "名称"}, {"business_name", "业务名称", "业务"}, {"entrust_balance", "委托金额", "金额"},
            {"status_name", "委托状态", "状态"}, {"serial_no", "流水号", ""}, {"prodta_no", "TA编号", ""}, {"allot_no", "申请编号", ""}};

    private static final String[][] RESERVATION_TITLES = {{"entrust_date", "委托日期", "日期"}, {"prod_code", "产品代码", "代码"},
            {"prod_name", "产品名称", "名称"}, {"business_name", "业务名称", "业务"}, {"entrust_balance", "委托金额", "金额"},
            {"status_name", "委托状态", "状态"}, {"hope_date", "期望日期", ""}, {"entrust_amount", "委托份额", ""},
            {"allot_no", "申请编号", ""}, {"prodta_no", "TA编号", ""}};

    private static final String[][] DEAL_TITLES = {{"init_date", "成交日期", "日期"}, {"prod_code", "产品代码", "代码"},
            {"prod_name", "产品名称", "名称"}, {"business_name", "业务名称", "业务"}, {"business_balance", "成交金额", "金额"},
            {"business_amount", "成交份额", "份额"}, {"serial_no", "流水号", ""}, {"prodta_no", "TA编号", ""}};

    private static final String[][] BANK_SHARE_TITLES = {{"prod_code", "产品代码", "代码"}, {"prod_name", "产品名称", "名称"},
            {"current_amount", "当前份额", "份额"}, {"enable_amount", "可用份额", "可用"}, {"nav", "净值", "净值"},
            {"prodta_no", "TA编号", ""}, {"allot_no", "申请编号", ""}};

    private static final String[][] SERVICE_HOLD_TITLES = {{"prod_code", "产品代码", "代码"}, {"prod_name", "产品名称", "名称"},
            {"consume_balance", "购买金额", "金额"}, {"end_date", "到期日期", "到期日"}, {"status_name", "状态", "状态"},
            {"original_appno", "原申请编号", ""}, {"prodta_no", "TA编号", ""}};

    private static final String[][] SERVICE_ENTRUST_TITLES = {{"entrust_date", "委托日期", "日期"}, {"prod_code", "产品代码", "代码"},
            {"prod_name", "产品名称", "名称"}, {"consume_balance", "购买金额", "金额"}, {"end_date", "到期日期", "到期日"},
            {"status_name", "委托状态", "状态"}, {"allot_no", "申请编号", ""}};

    @Override
    public void register(Functions functions, final StandInData data) {
        final Table products = data.table("products/otc");
        functions.on(10400, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.rows(request, products(products, request));
            }
        });
        final Table bankProducts = data.table("products/bank_otc");
        functions.on(10300, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.list(request, BANK_PRODUCT_TITLES, products(bankProducts, request));
            }
        });
        functions.on(10311, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return buy(data, bankProducts, request, ISSUING, "认购");
            }
        });
        functions.on(10312, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return buy(data, bankProducts, request, OPEN, "申购");
            }
        });
        functions.on(10313, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return redeem(data, bankProducts, request);
            }
        });
        functions.on(10314, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return withdraw(data, bankProducts, request);
            }
        });
        functions.on(10351, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // one product's shares, as the redemption page reads them, are a plain record; the list of all has its titles
                List<Map<String, String>> rows = shares(data, bankProducts, request);
                return request.get("prod_code").isEmpty() ? Answer.list(request, BANK_SHARE_TITLES, rows) : Answer.rows(request, rows);
            }
        });
        functions.on(10352, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return bankOrders(data, request);
            }
        });
        // the history of the bank products' orders (of purchases and redemptions 10930, of trades 10932: one kind here) and deals (10933)
        for (int function : new int[] {10930, 10932, 10933}) {
            functions.on(function, new Handler() {
                @Override
                public Answer answer(GatewayRequest request) {
                    return history(data, bankProducts, request, request.function() == 10933);
                }
            });
        }
        final Table trusts = data.table("products/trust");
        functions.on(8100, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.list(request, BANK_PRODUCT_TITLES, products(trusts, request));
            }
        });
        functions.on(8111, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return buy(data, trusts, request, ISSUING, "认购");
            }
        });
        functions.on(8112, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return withdraw(data, trusts, request);
            }
        });
        functions.on(8151, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.list(request, BANK_SHARE_TITLES, shares(data, trusts, request));
            }
        });
        functions.on(8152, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.list(request, BANK_ENTRUST_TITLES, orders(data, trusts, request.fundAccount()));
            }
        });
        functions.on(8900, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return history(data, trusts, request, false);
            }
        });
        functions.on(8901, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return history(data, trusts, request, true);
            }
        });
        final Table contracts = data.table("clients/otc_contracts");
        functions.on(28385, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> contract : contracts.where("fund_account", request.fundAccount())) {
                    if (contract.get("prod_code").equals(request.get("prod_code"))) {
                        rows.add(contract);
                    }
                }
                return Answer.rows(request, rows);
            }
        });
        functions.on(28384, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> contract = new LinkedHashMap<>();
                contract.put("fund_account", request.fundAccount());
                contract.put("prod_code", request.get("prod_code"));
                contract.put("prodta_no", request.get("prodta_no"));
                contract.put("sign_date", FundArea.today());
                contracts.add(contract);
                return Answer.row(request, contract);
            }
        });
        // the electronic signature agreement of the OTC contracts, signed as a right added to the client's
        functions.on(207, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Table clients = data.table("clients/clients");
                synchronized (clients) {
                    Map<String, String> client = clients.first("fund_account", request.fundAccount());
                    if (client != null && !client.get("client_rights").contains(request.get("client_rights"))) {
                        client.put("client_rights", client.get("client_rights") + request.get("client_rights"));
                    }
                }
                Map<String, String> answer = new LinkedHashMap<>();
                answer.put("error_no", "0");
                return Answer.row(request, answer);
            }
        });
        final Table services = data.table("products/otc_services");
        functions.on(10000, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.rows(request, products(services, request));
            }
        });
        functions.on(10010, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return service(data, services.first("prod_code", request.get("prod_code")), request);
            }
        });
        functions.on(10051, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // action_in 1: the orders that may still be cancelled, those reported
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> order : data.table("clients/otc_service_entrusts").where("fund_account", request.fundAccount())) {
                    if (!"1".equals(request.get("action_in")) || TradeArea.STATUS_REPORTED.equals(order.get("entrust_status"))) {
                        rows.add(order);
                    }
                }
                return Answer.list(request, SERVICE_ENTRUST_TITLES, rows);
            }
        });
        functions.on(10050, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> order : data.table("clients/otc_service_entrusts").where("fund_account", request.fundAccount())) {
                    if (!TradeArea.STATUS_CANCELLED.equals(order.get("entrust_status"))) {
                        Map<String, String> row = new LinkedHashMap<>(order);
                        row.put("original_appno", order.get("allot_no"));
                        rows.add(row);
                    }
                }
                return Answer.list(request, SERVICE_HOLD_TITLES, rows);
            }
        });
        functions.on(10011, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return serviceBack(data, request, request.get("original_appno"), false);
            }
        });
        functions.on(10012, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return serviceBack(data, request, request.get("allot_no"), true);
            }
        });
        functions.on(10411, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return buy(data, products, request, ISSUING, "认购");
            }
        });
        functions.on(10412, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return buy(data, products, request, OPEN, "申购");
            }
        });
        functions.on(10413, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return redeem(data, products, request);
            }
        });
        functions.on(10451, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // the bank products' shares, kept in the same file, are listed by 10351; the assets' paged list (1-21-21-1-6,
                // position_str) has its titles, the entrust pages read the shares from the first row
                List<Map<String, String>> rows = shares(data, products, request);
                boolean paged = !request.rows().isEmpty() && request.rows().get(0).containsKey("position_str");
                return paged ? Answer.list(request, BANK_SHARE_TITLES, rows) : Answer.rows(request, rows);
            }
        });
        functions.on(10452, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // query_mode 1: the orders that may still be withdrawn, those reported
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> order : data.table("clients/otc_entrusts").where("fund_account", request.fundAccount())) {
                    if (!"1".equals(request.get("query_mode")) || TradeArea.STATUS_REPORTED.equals(order.get("entrust_status"))) {
                        rows.add(order);
                    }
                }
                return Answer.list(request, BANK_ENTRUST_TITLES, rows);
            }
        });
        functions.on(10414, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return withdraw(data, products, request);
            }
        });
        // the history of the OTC products' orders of purchase and redemption (10940) and their delivery (10941)
        for (int function : new int[] {10940, 10941}) {
            functions.on(function, new Handler() {
                @Override
                public Answer answer(GatewayRequest request) {
                    return history(data, products, request, request.function() == 10941);
                }
            });
        }
        // orders reserved for a hoped date: the products (10070), their subscription, purchase and redemption
        // (10071, 10072, 10073), the shares that may be redeemed (10077), the reservations (10076) and their cancel (10075)
        functions.on(10070, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.rows(request, products(products, request));
            }
        });
        for (int function : new int[] {10071, 10072, 10073}) {
            functions.on(function, new Handler() {
                @Override
                public Answer answer(GatewayRequest request) {
                    return reserve(data, products, request);
                }
            });
        }
        functions.on(10077, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.rows(request, shares(data, products, request));
            }
        });
        functions.on(10076, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                // query_mode 1: the reservations that may still be cancelled, those reported
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> order : data.table("clients/otc_reservations").where("fund_account", request.fundAccount())) {
                    if (!"1".equals(request.get("query_mode")) || TradeArea.STATUS_REPORTED.equals(order.get("entrust_status"))) {
                        rows.add(order);
                    }
                }
                return Answer.list(request, RESERVATION_TITLES, rows);
            }
        });
        functions.on(10075, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return unreserve(data, request);
            }
        });
        // the client's accounts with the product companies (10450), the companies (10601) and an account opened
        // with one (10420 of the OTC products, 10320 of the bank products, 8120 of the collective asset plans)
        functions.on(10450, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.rows(request, data.table("clients/otc_ta_accounts").where("fund_account", request.fundAccount()));
            }
        });
        functions.on(10601, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Table tas = data.table("products/otc_tas");
                return Answer.rows(request, request.get("prod_type").isEmpty() ? tas.rows() : tas.where("prod_type", request.get("prod_type")));
            }
        });
        for (int function : new int[] {10420, 10320, 8120}) {
            functions.on(function, new Handler() {
                @Override
                public Answer answer(GatewayRequest request) {
                    return openAccount(data, request);
                }
            });
        }
        tradesAmongClients(functions, data, products);
        functions.on(28540, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.row(request, pledgeDebit(data, request.fundAccount()));
            }
        });
        functions.on(28539, request -> Answer.list(request, PLEDGE_CALENDAR_TITLES, pledgeCalendar(data, request)));
    }

    private static final String[][] CLIENT_ORDER_TITLES = {{"prod_code", "产品代码", "代码"}, {"prod_name", "产品名称", "名称"},
            {"trans_name", "委托类别", "类别"}, {"entrust_price", "委托价格", "价格"}, {"entrust_amount", "委托数量", "数量"},
            {"status_name", "委托状态", "状态"}, {"business_amount", "成交数量", ""}, {"entrust_date", "委托日期", ""},
            {"entrust_no", "委托编号", ""}, {"seat", "席位号", ""}, {"prodta_no", "TA编号", ""}};

    private static final String[][] CLIENT_QUOTE_TITLES = {{"prod_code", "产品代码", "代码"}, {"trans_name", "委托类别", "类别"},
            {"entrust_price", "委托价格", "价格"}, {"entrust_amount", "可成交数量", "数量"}, {"entrust_no", "约定号", "约定号"},
            {"seat", "席位号", "席位"}, {"prod_name", "产品名称", ""}, {"relation_name", "联系人", ""},
            {"relation_tel", "联系方式", ""}, {"trans_type", "", ""}, {"prodta_no", "TA编号", ""}};

    private static final String[][] CLIENT_DEAL_TITLES = {{"prod_code", "产品代码", "代码"}, {"prod_name", "产品名称", "名称"},
            {"trans_name", "委托类别", "类别"}, {"business_price", "成交价格", "价格"}, {"business_amount", "成交数量", "数量"},
            {"business_balance", "成交金额", "金额"}, {"init_date", "成交日期", ""}, {"entrust_no", "委托编号", ""},
            {"business_no", "成交编号", ""}, {"oppo_seatno", "对方席位", ""}};

    /**
     * The OTC products (products/otc) traded between clients (clients/otc_client_orders,
     * clients/otc_client_deals): the money that may buy at a price (10491) and the shares that may be
     * sold (10490); an order (10492) of the kind of its prod_prop: an intention or pricing one (HB0, HS0,
     * OB0, OS0) rests, its money or shares frozen, and shows in the agreement quote (397) until a confirm
     * order (1B0, 1S0) of another client names it (inv_promise_no its entrust_no, oppo_seatno its seat)
     * and deals against it at its price, or its client cancels it (834025); the client's orders (834020,
     * query_mode 1 those that may be cancelled) and their history (10942), today's deals (10454) and
     * their history (10943).
     */
    private static void tradesAmongClients(Functions functions, final StandInData data, final Table products) {
        final Table orders = data.table("clients/otc_client_orders");
        final Table deals = data.table("clients/otc_client_deals");
        functions.on(10491, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                BigDecimal price = number(request.get("entrust_price"));
                Map<String, String> money = FundArea.money(data, request.fundAccount(), "0");
                Map<String, String> row = new LinkedHashMap<>();
                row.put("enable_buy_amount", price == null || price.signum() <= 0 || money == null ? "0"
                        : number(money.get("enable_balance")).divide(price, 0, RoundingMode.DOWN).toPlainString());
                return Answer.row(request, row);
            }
        });
        functions.on(10490, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                Map<String, String> product = products.first("prod_code", request.get("prod_code"));
                Map<String, String> held = product == null ? null : shareRow(data.table("clients/otc_shares"), request.fundAccount(), product, false);
                Map<String, String> row = new LinkedHashMap<>();
                row.put("enable_amount", held == null ? "0" : number(held.get("enable_amount")).toBigInteger().toString());
                return Answer.row(request, row);
            }
        });
        functions.on(10492, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return clientOrder(data, products, request);
            }
        });
        functions.on(834025, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return clientCancel(data, request);
            }
        });
        functions.on(397, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> order : orders.rows()) {
                    if (resting(order) && (request.get("prod_code").isEmpty() || request.get("prod_code").equals(order.get("prod_code")))
                            && (request.get("trans_type").isEmpty() || request.get("trans_type").equals(order.get("trans_type")))) {
                        Map<String, String> row = new LinkedHashMap<>(order);
                        row.put("entrust_amount", number(order.get("entrust_amount")).subtract(number(order.get("business_amount"))).toPlainString());
                        rows.add(row);
                    }
                }
                return Answer.list(request, CLIENT_QUOTE_TITLES, rows);
            }
        });
        functions.on(834020, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> order : orders.where("fund_account", request.fundAccount())) {
                    // query_mode 1: the orders that may be cancelled, those resting; else today's
                    if ("1".equals(request.get("query_mode")) ? resting(order) : FundArea.today().equals(order.get("entrust_date"))) {
                        rows.add(order);
                    }
                }
                return Answer.list(request, CLIENT_ORDER_TITLES, rows);
            }
        });
        functions.on(10942, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                request.query(true);
                return Answer.list(request, CLIENT_ORDER_TITLES,
                        TradeArea.between(orders.where("fund_account", request.fundAccount()), "entrust_date", request.get("begin_date"), request.get("end_date")));
            }
        });
        functions.on(10454, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                return Answer.list(request, CLIENT_DEAL_TITLES,
                        TradeArea.between(deals.where("fund_account", request.fundAccount()), "init_date", FundArea.today(), FundArea.today()));
            }
        });
        functions.on(10943, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                request.query(true);
                return Answer.list(request, CLIENT_DEAL_TITLES,
                        TradeArea.between(deals.where("fund_account", request.fundAccount()), "init_date", request.get("begin_date"), request.get("end_date")));
            }
        });
    }

    /** Whether an order between clients still rests: reported or part dealt, not a confirm order. */
    private static boolean resting(Map<String, String> order) {
        return TradeArea.STATUS_REPORTED.equals(order.get("entrust_status")) || "7".equals(order.get("entrust_status"));
    }

    private static String transName(String transType) {
        switch (transType) {
            case "HB": return "意向买入";
            case "HS": return "意向卖出";
            case "OB": return "定价买入";
            case "OS": return "定价卖出";
            case "1B": return "确定买入";
            case "1S": return "确定卖出";
            default: return null;
        }
    }

    /**
     * An order between clients (10492): a resting one freezes its money (a buy) or shares (a sale);
     * a confirm one deals at once against the resting order it names.
     */
    private static Answer clientOrder(StandInData data, Table products, GatewayRequest request) {
        String prop = request.get("prod_prop");
        String type = prop.length() < 2 ? "" : prop.substring(0, 2);
        if (transName(type) == null) {
            return Answer.error(request, "-83", "委托类别不正确");
        }
        Map<String, String> product = products.first("prod_code", request.get("prod_code"));
        if (product == null) {
            return Answer.error(request, "-71", "产品不存在");
        }
        BigDecimal amount = number(request.get("entrust_amount"));
        if (amount == null || amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 0) {
            return Answer.error(request, "-72", "委托数量不正确");
        }
        String account = request.fundAccount();
        boolean buy = type.endsWith("B");
        Table orders = data.table("clients/otc_client_orders");
        Table shares = data.table("clients/otc_shares");
        synchronized (orders) {
            synchronized (shares) {
                Map<String, String> resting = null;
                BigDecimal price = number(request.get("entrust_price"));
                if (type.startsWith("1")) {
                    resting = orders.first("entrust_no", request.get("inv_promise_no"));
                    if (resting == null || !resting(resting) || resting.get("trans_type").endsWith(buy ? "B" : "S")
                            || !resting.get("prod_code").equals(product.get("prod_code")) || !resting.get("seat").equals(request.get("oppo_seatno"))) {
                        return Answer.error(request, "-84", "约定号或对方席位不正确");
                    }
                    if (account.equals(resting.get("fund_account"))) {
                        return Answer.error(request, "-85", "不能与本人的委托成交");
                    }
                    if (price == null || price.compareTo(number(resting.get("entrust_price"))) != 0) {
                        return Answer.error(request, "-86", "成交价格须为约定价格" + resting.get("entrust_price"));
                    }
                    if (amount.compareTo(number(resting.get("entrust_amount")).subtract(number(resting.get("business_amount")))) > 0) {
                        return Answer.error(request, "-87", "委托数量超过可成交数量");
                    }
                } else if (price == null || price.signum() <= 0) {
                    return Answer.error(request, "-77", "委托价格不正确");
                }
                BigDecimal balance = price.multiply(amount).setScale(2, RoundingMode.HALF_UP);
                Map<String, String> held = shareRow(shares, account, product, false);
                Map<String, String> money = FundArea.money(data, account, "0");
                synchronized (data.table("clients/funds")) {
                    if (buy && (money == null || number(money.get("enable_balance")).compareTo(balance) < 0)) {
                        return Answer.error(request, "-59", "可用资金不足");
                    }
                    if (!buy && (held == null || number(held.get("enable_amount")).compareTo(amount) < 0)) {
                        return Answer.error(request, "-73", "可卖份额不足");
                    }
                    // an order's money or shares are frozen until dealt (a confirm order's at once, below)
                    add(buy ? money : held, buy ? "enable_balance" : "enable_amount", (buy ? balance : amount).negate());
                    if (buy) {
                        add(money, "frozen_balance", balance);
                    }
                    Map<String, String> client = FundArea.client(data, account);
                    Map<String, String> order = new LinkedHashMap<>();
                    order.put("fund_account", account);
                    order.put("entrust_no", FundArea.nextNumber());
                    order.put("entrust_date", FundArea.today());
                    order.put("prod_code", product.get("prod_code"));
                    order.put("prodta_no", product.get("prodta_no"));
                    order.put("prod_name", product.get("prod_name"));
                    order.put("trans_type", type);
                    order.put("trans_name", transName(type));
                    order.put("entrust_price", price.setScale(4, RoundingMode.HALF_UP).toPlainString());
                    order.put("entrust_amount", amount.toBigInteger().toString());
                    order.put("business_amount", "0");
                    order.put("seat", client == null ? "" : client.get("branch_no"));
                    order.put("relation_name", request.get("relation_name"));
                    order.put("relation_tel", request.get("relation_tel"));
                    order.put("entrust_status", TradeArea.STATUS_REPORTED);
                    order.put("status_name", "已报");
                    order = orders.add(order);
                    if (resting != null) {
                        clientDeal(data, product, buy ? order : resting, buy ? resting : order, price, amount, balance);
                    }
                    return Answer.row(request, TradeArea.entrustNo(order.get("entrust_no")));
                }
            }
        }
    }

    /**
     * A confirm order dealt against a resting one at its price: the buyer's shares and the seller's
     * money grow, the buyer's money and the seller's shares leave (what each order froze); a deal is
     * written for each side.
     */
    private static void clientDeal(StandInData data, Map<String, String> product, Map<String, String> buy, Map<String, String> sell,
            BigDecimal price, BigDecimal amount, BigDecimal balance) {
        Table shares = data.table("clients/otc_shares");
        Map<String, String> buyerMoney = FundArea.money(data, buy.get("fund_account"), "0");
        add(buyerMoney, "current_balance", balance.negate());
        add(buyerMoney, "fetch_balance", balance.negate());
        add(buyerMoney, "frozen_balance", balance.negate());
        Map<String, String> bought = shareRow(shares, buy.get("fund_account"), product, true);
        add(bought, "current_amount", amount);
        add(bought, "enable_amount", amount);
        add(shareRow(shares, sell.get("fund_account"), product, true), "current_amount", amount.negate());
        Map<String, String> sellerMoney = FundArea.money(data, sell.get("fund_account"), "0");
        add(sellerMoney, "current_balance", balance);
        add(sellerMoney, "enable_balance", balance);
        add(sellerMoney, "fetch_balance", balance);
        String businessNo = FundArea.nextNumber();
        for (Map<String, String> order : Arrays.asList(buy, sell)) {
            BigDecimal dealt = number(order.get("business_amount")).add(amount);
            order.put("business_amount", dealt.toPlainString());
            boolean all = dealt.compareTo(number(order.get("entrust_amount"))) >= 0;
            order.put("entrust_status", all ? TradeArea.STATUS_FILLED : "7");
            order.put("status_name", all ? "已成" : "部成");
            Map<String, String> deal = new LinkedHashMap<>();
            deal.put("fund_account", order.get("fund_account"));
            deal.put("business_no", businessNo);
            deal.put("init_date", FundArea.today());
            deal.put("entrust_no", order.get("entrust_no"));
            deal.put("prod_code", order.get("prod_code"));
            deal.put("prodta_no", order.get("prodta_no"));
            deal.put("prod_name", order.get("prod_name"));
            deal.put("trans_name", order.get("trans_name"));
            deal.put("business_price", price.setScale(4, RoundingMode.HALF_UP).toPlainString());
            deal.put("business_amount", amount.toBigInteger().toString());
            deal.put("business_balance", balance.toPlainString());
            deal.put("oppo_seatno", (order == buy ? sell : buy).get("seat"));
            data.table("clients/otc_client_deals").add(deal);
        }
    }

    /** A resting order between clients cancelled by its client (834025): what it froze and has not dealt is free again. */
    private static Answer clientCancel(StandInData data, GatewayRequest request) {
        Table orders = data.table("clients/otc_client_orders");
        Table shares = data.table("clients/otc_shares");
        synchronized (orders) {
            Map<String, String> order = orders.first("entrust_no", request.get("entrust_no"));
            if (order == null || !order.get("fund_account").equals(request.fundAccount())) {
                return Answer.error(request, "-79", "委托不存在");
            }
            if (!resting(order)) {
                return Answer.error(request, "-80", "该委托不能撤单");
            }
            BigDecimal left = number(order.get("entrust_amount")).subtract(number(order.get("business_amount")));
            synchronized (shares) {
                synchronized (data.table("clients/funds")) {
                    if (order.get("trans_type").endsWith("B")) {
                        BigDecimal balance = left.multiply(number(order.get("entrust_price"))).setScale(2, RoundingMode.HALF_UP);
                        Map<String, String> money = FundArea.money(data, request.fundAccount(), "0");
                        add(money, "enable_balance", balance);
                        add(money, "frozen_balance", balance.negate());
                    } else {
                        add(shareRow(shares, request.fundAccount(), order, true), "enable_amount", left);
                    }
                }
            }
            boolean part = number(order.get("business_amount")).signum() > 0;
            order.put("entrust_status", part ? "5" : TradeArea.STATUS_CANCELLED);
            order.put("status_name", part ? "部撤" : "已撤");
            return Answer.row(request, TradeArea.entrustNo(order.get("entrust_no")));
        }
    }

    /**
     * An order of a product reserved for the hoped date: a subscription (10071, the product issuing)
     * or purchase (10072, open) of a balance whose money is frozen, or a redemption (10073) of an
     * amount whose shares are frozen, until that date.
     */
    private static Answer reserve(StandInData data, Table products, GatewayRequest request) {
        Map<String, String> product = products.first("prod_code", request.get("prod_code"));
        if (product == null) {
            return Answer.error(request, "-71", "产品不存在");
        }
        boolean redemption = request.function() == 10073;
        String status = request.function() == 10071 ? ISSUING : OPEN;
        if (!status.equals(product.get("en_prod_status"))) {
            return Answer.error(request, "-74", ISSUING.equals(product.get("en_prod_status")) ? "产品处于募集期，只能认购" : "产品不在募集期，不能认购");
        }
        String account = request.fundAccount();
        Map<String, String> row = new LinkedHashMap<>();
        Table shares = data.table("clients/otc_shares");
        synchronized (shares) {
            Map<String, String> held = shareRow(shares, account, product, false);
            if (redemption) {
                BigDecimal amount = number(request.get("entrust_amount"));
                if (amount == null || amount.signum() <= 0) {
                    return Answer.error(request, "-72", "赎回份额不正确");
                }
                if (held == null || number(held.get("enable_amount")).compareTo(amount) < 0) {
                    return Answer.error(request, "-73", "可赎回份额不足");
                }
                add(held, "enable_amount", amount.negate());
                row.put("entrust_balance", "0.00");
                row.put("entrust_amount", amount.toPlainString());
            } else {
                BigDecimal balance = number(request.get("entrust_balance"));
                BigDecimal least = number(product.get(held == null ? "open_share" : "min_share2"));
                if (balance == null || balance.compareTo(least) < 0) {
                    return Answer.error(request, "-75", (held == null ? "首次购买金额不能低于" : "追加购买金额不能低于") + product.get(held == null ? "open_share" : "min_share2") + "元");
                }
                Map<String, String> money = FundArea.money(data, account, "0");
                synchronized (data.table("clients/funds")) {
                    if (money == null || number(money.get("enable_balance")).compareTo(balance) < 0) {
                        return Answer.error(request, "-59", "可用资金不足");
                    }
                    add(money, "enable_balance", balance.negate());
                    add(money, "frozen_balance", balance);
                }
                row.put("entrust_balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                row.put("entrust_amount", "0.00");
            }
        }
        row.put("fund_account", account);
        row.put("serial_no", FundArea.nextNumber());
        row.put("allot_no", row.get("serial_no"));
        row.put("entrust_date", FundArea.today());
        row.put("hope_date", request.get("hope_date"));
        row.put("prod_code", product.get("prod_code"));
        row.put("prodta_no", product.get("prodta_no"));
        row.put("prod_name", product.get("prod_name"));
        row.put("business_name", redemption ? "预约赎回" : status.equals(ISSUING) ? "预约认购" : "预约申购");
        row.put("entrust_status", TradeArea.STATUS_REPORTED);
        row.put("status_name", "已报");
        data.table("clients/otc_reservations").add(row);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_no", "0");
        answer.put("serial_no", row.get("serial_no"));
        answer.put("entrust_no", row.get("serial_no"));
        return Answer.row(request, answer);
    }

    /** A reservation still reported cancelled (its allot_no): its frozen money or shares are free again. */
    private static Answer unreserve(StandInData data, GatewayRequest request) {
        Table orders = data.table("clients/otc_reservations");
        synchronized (orders) {
            Map<String, String> order = null;
            for (Map<String, String> row : orders.where("allot_no", request.get("allot_no"))) {
                if (request.fundAccount().equals(row.get("fund_account"))) {
                    order = row;
                }
            }
            if (order == null) {
                return Answer.error(request, "-79", "委托不存在");
            }
            if (!TradeArea.STATUS_REPORTED.equals(order.get("entrust_status"))) {
                return Answer.error(request, "-80", "该委托不能撤单");
            }
            BigDecimal amount = number(order.get("entrust_amount"));
            if (amount.signum() > 0) {
                Table shares = data.table("clients/otc_shares");
                synchronized (shares) {
                    add(shareRow(shares, request.fundAccount(), order, true), "enable_amount", amount);
                }
            } else {
                BigDecimal balance = number(order.get("entrust_balance"));
                Map<String, String> money = FundArea.money(data, request.fundAccount(), "0");
                synchronized (data.table("clients/funds")) {
                    add(money, "enable_balance", balance);
                    add(money, "frozen_balance", balance.negate());
                }
            }
            order.put("entrust_status", TradeArea.STATUS_CANCELLED);
            order.put("status_name", "已撤");
            return Answer.row(request, TradeArea.entrustNo(order.get("serial_no")));
        }
    }

    /** An account of the client opened with the product company prodta_no, once. */
    private static Answer openAccount(StandInData data, GatewayRequest request) {
        String ta = request.get("prodta_no");
        if (data.table("products/otc_tas").first("prodta_no", ta) == null) {
            return Answer.error(request, "-81", "产品公司不存在");
        }
        Table accounts = data.table("clients/otc_ta_accounts");
        synchronized (accounts) {
            for (Map<String, String> account : accounts.where("fund_account", request.fundAccount())) {
                if (ta.equals(account.get("prodta_no"))) {
                    return Answer.error(request, "-82", "已在该产品公司开户");
                }
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("fund_account", request.fundAccount());
            row.put("prodta_no", ta);
            row.put("prodholder_kind", request.get("prodholder_kind").isEmpty() ? "0" : request.get("prodholder_kind"));
            row.put("open_date", FundArea.today());
            accounts.add(row);
        }
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_no", "0");
        answer.put("serial_no", FundArea.nextNumber());
        return Answer.row(request, answer);
    }

    /** The client's orders of the bank products (10352; also 10353 of the bank product page, see OtherMarketsArea). */
    static Answer bankOrders(StandInData data, GatewayRequest request) {
        return Answer.list(request, BANK_ENTRUST_TITLES, orders(data, data.table("products/bank_otc"), request.fundAccount()));
    }

    /** The client's orders of the products of the table. */
    private static List<Map<String, String>> orders(StandInData data, Table products, String account) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> order : data.table("clients/otc_entrusts").where("fund_account", account)) {
            if (products.first("prod_code", order.get("prod_code")) != null) {
                rows.add(order);
            }
        }
        return rows;
    }

    /**
     * The client's orders of the products of the table dated begin_date..end_date, newest first;
     * or their deals: the orders not withdrawn, whose money and shares moved when they were given.
     */
    private static Answer history(StandInData data, Table products, GatewayRequest request, boolean deals) {
        // the collective asset plans' history names its first day start_date
        String from = request.get("begin_date").isEmpty() ? request.get("start_date") : request.get("begin_date");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> order : data.table("clients/otc_entrusts").where("fund_account", request.fundAccount())) {
            if (products.first("prod_code", order.get("prod_code")) == null
                    || !TradeArea.between(order.get("entrust_date"), from, request.get("end_date"))) {
                continue;
            }
            if (!deals) {
                rows.add(0, order);
            } else if (!TradeArea.STATUS_CANCELLED.equals(order.get("entrust_status"))) {
                Map<String, String> deal = new LinkedHashMap<>();
                deal.put("init_date", order.get("entrust_date"));
                deal.put("prod_code", order.get("prod_code"));
                deal.put("prod_name", order.get("prod_name"));
                deal.put("business_name", order.get("business_name"));
                deal.put("business_balance", order.get("entrust_balance"));
                deal.put("business_amount", order.get("entrust_amount"));
                deal.put("serial_no", order.get("serial_no"));
                deal.put("prodta_no", order.get("prodta_no"));
                rows.add(0, deal);
            }
        }
        // a history's screens read its titles
        request.query(true);
        return Answer.list(request, deals ? DEAL_TITLES : BANK_ENTRUST_TITLES, rows);
    }

    /** A redemption of shares of a product of the table at its nav, the money paid at once. */
    private static Answer redeem(StandInData data, Table products, GatewayRequest request) {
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

    /** The client's shares of the products of the table, of the code asked when asked. */
    private static List<Map<String, String>> shares(StandInData data, Table products, GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> held : data.table("clients/otc_shares").where("fund_account", request.fundAccount())) {
            Map<String, String> product = products.first("prod_code", held.get("prod_code"));
            if (product != null && (request.get("prod_code").isEmpty() || request.get("prod_code").equals(held.get("prod_code")))) {
                Map<String, String> row = new LinkedHashMap<>(held);
                row.put("prod_name", product.get("prod_name"));
                row.put("nav", product.get("nav"));
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * An order of a product of the table, still reported, withdrawn (allot_no, its serial_no): the
     * money of a subscription or purchase goes back and its shares leave, the shares of a
     * redemption come back and its money leaves.
     */
    private static Answer withdraw(StandInData data, Table products, GatewayRequest request) {
        String account = request.fundAccount();
        Table shares = data.table("clients/otc_shares");
        synchronized (shares) {
            Map<String, String> order = null;
            for (Map<String, String> row : data.table("clients/otc_entrusts").where("serial_no", request.get("allot_no"))) {
                if (account.equals(row.get("fund_account")) && products.first("prod_code", row.get("prod_code")) != null) {
                    order = row;
                }
            }
            if (order == null) {
                return Answer.error(request, "-79", "委托不存在");
            }
            if (!TradeArea.STATUS_REPORTED.equals(order.get("entrust_status"))) {
                return Answer.error(request, "-80", "该委托不能撤单");
            }
            boolean redemption = "赎回".equals(order.get("business_name"));
            BigDecimal amount = number(order.get("entrust_amount"));
            BigDecimal balance = number(order.get("entrust_balance"));
            Map<String, String> held = shareRow(shares, account, products.first("prod_code", order.get("prod_code")), true);
            if (!redemption && number(held.get("enable_amount")).compareTo(amount) < 0) {
                return Answer.error(request, "-73", "可用份额不足，不能撤单");
            }
            add(held, "enable_amount", redemption ? amount : amount.negate());
            add(held, "current_amount", redemption ? amount : amount.negate());
            Map<String, String> money = FundArea.money(data, account, "0");
            synchronized (data.table("clients/funds")) {
                add(money, "current_balance", redemption ? balance.negate() : balance);
                add(money, "enable_balance", redemption ? balance.negate() : balance);
                add(money, "fetch_balance", redemption ? balance.negate() : balance);
            }
            order.put("entrust_status", TradeArea.STATUS_CANCELLED);
            order.put("status_name", "已撤");
            return Answer.row(request, TradeArea.entrustNo(order.get("serial_no")));
        }
    }

    /**
     * An income certificate's order given back (its allot_no), its money returned: cancelled while
     * still reported, or unsubscribed while held.
     */
    private static Answer serviceBack(StandInData data, GatewayRequest request, String allotNo, boolean cancel) {
        Table orders = data.table("clients/otc_service_entrusts");
        synchronized (orders) {
            Map<String, String> order = null;
            for (Map<String, String> row : orders.where("allot_no", allotNo)) {
                if (request.fundAccount().equals(row.get("fund_account")) && row.get("prod_code").equals(request.get("prod_code"))) {
                    order = row;
                }
            }
            if (order == null) {
                return Answer.error(request, "-79", "委托不存在");
            }
            if (cancel ? !TradeArea.STATUS_REPORTED.equals(order.get("entrust_status")) : TradeArea.STATUS_CANCELLED.equals(order.get("entrust_status"))) {
                return Answer.error(request, "-80", cancel ? "该委托不能撤单" : "该产品不能退订");
            }
            BigDecimal balance = number(order.get("consume_balance"));
            Map<String, String> money = FundArea.money(data, request.fundAccount(), "0");
            synchronized (data.table("clients/funds")) {
                add(money, "current_balance", balance);
                add(money, "enable_balance", balance);
                add(money, "fetch_balance", balance);
            }
            order.put("entrust_status", TradeArea.STATUS_CANCELLED);
            order.put("status_name", cancel ? "已撤" : "已退订");
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("error_no", "0");
            answer.put("allot_no", allotNo);
            return Answer.row(request, answer);
        }
    }

    /** An income certificate bought for the balance given, whole units of its issue price, paid with money. */
    private static Answer service(StandInData data, Map<String, String> product, GatewayRequest request) {
        if (product == null) {
            return Answer.error(request, "-71", "产品不存在");
        }
        BigDecimal balance = number(request.get("consume_balance"));
        if (balance == null || balance.signum() <= 0 || balance.remainder(number(product.get("issue_price"))).signum() != 0) {
            return Answer.error(request, "-75", "购买金额须为产品单价" + product.get("issue_price") + "元的整数倍");
        }
        String account = request.fundAccount();
        Map<String, String> money = FundArea.money(data, account, "0");
        synchronized (data.table("clients/funds")) {
            if (money == null || number(money.get("enable_balance")).compareTo(balance) < 0) {
                return Answer.error(request, "-59", "可用资金不足");
            }
            add(money, "current_balance", balance.negate());
            add(money, "enable_balance", balance.negate());
            add(money, "fetch_balance", balance.negate());
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fund_account", account);
        row.put("allot_no", FundArea.nextNumber());
        row.put("entrust_date", FundArea.today());
        row.put("prod_code", product.get("prod_code"));
        row.put("prodta_no", product.get("prodta_no"));
        row.put("prod_name", product.get("prod_name"));
        row.put("consume_balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("begin_date", request.get("begin_date"));
        row.put("end_date", request.get("end_date"));
        row.put("entrust_status", TradeArea.STATUS_REPORTED);
        row.put("status_name", "已报");
        data.table("clients/otc_service_entrusts").add(row);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("error_no", "0");
        answer.put("batch_no", row.get("allot_no"));
        return Answer.row(request, answer);
    }

    /** The products of a table, of the code and status asked when asked. */
    private static List<Map<String, String>> products(Table products, GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> product : products.rows()) {
            if ((request.get("prod_code").isEmpty() || request.get("prod_code").equals(product.get("prod_code")))
                    && (request.get("en_prod_status").isEmpty() || request.get("en_prod_status").equals(product.get("en_prod_status")))) {
                Map<String, String> row = new LinkedHashMap<>(product);
                row.put("prod_status", product.get("en_prod_status"));
                rows.add(row);
            }
        }
        return rows;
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

    private static final String[][] PLEDGE_CALENDAR_TITLES = {{"reason", "变动原因", "变动原因"},
            {"out_balance", "预估出账金额", "预估出账金额"}, {"date_back", "预估到期日", ""}, {"stock_code", "证券代码", ""},
            {"stock_name", "证券名称", ""}, {"contract_id", "合同号", ""}};

    /**
     * The calendar of the client's open stock pledge contracts (clients/pledge_contracts, of the market
     * asked, if any), by the day each is due back: the money lent and its interest at year_rate (a
     * 360-day year) from entrust_date to date_back.
     */
    private static List<Map<String, String>> pledgeCalendar(StandInData data, GatewayRequest request) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> contract : data.table("clients/pledge_contracts").where("fund_account", request.fundAccount())) {
            // a repaid one (status 1, PledgeArea's 28538) is not due
            if (!request.get("exchange_type").isEmpty() && !request.get("exchange_type").equals(contract.get("exchange_type"))
                    || "1".equals(contract.get("status"))) {
                continue;
            }
            BigDecimal balance = number(contract.get("entrust_balance"));
            long days = ChronoUnit.DAYS.between(LocalDate.parse(contract.get("entrust_date"), DateTimeFormatter.BASIC_ISO_DATE),
                    LocalDate.parse(contract.get("date_back"), DateTimeFormatter.BASIC_ISO_DATE));
            BigDecimal interest = balance.multiply(number(contract.get("year_rate"))).multiply(BigDecimal.valueOf(days))
                    .divide(BigDecimal.valueOf(360), 2, RoundingMode.HALF_UP);
            Map<String, String> row = new LinkedHashMap<>(contract);
            row.put("reason", "到期购回");
            row.put("out_balance", balance.add(interest).setScale(2, RoundingMode.HALF_UP).toPlainString());
            rows.add(row);
        }
        rows.sort((a, b) -> a.get("date_back").compareTo(b.get("date_back")));
        return rows;
    }

    /**
     * A reverse repo order (302 with entrust_prop 4 and entrust_bs 2), as the trade area hands it
     * on: the money of amount times 100 yuan (a hundred yuan of face value each) is lent at the
     * rate of entrust_price, frozen until the repo ends. A financing order (entrust_bs 1, 债券回购)
     * borrows that money at the rate against the bonds held, within their standard bonds (可融, 409).
     * Each is kept with its direction (bs_name 融券回购 or 融资回购) from the order on. Null when the order is not a repo.
     */
    static Answer repo(StandInData data, GatewayRequest request) {
        Map<String, String> security = data.table("market/securities").first("code", request.get("stock_code"));
        if (!"4".equals(request.get("entrust_prop")) || security == null || !"repo".equals(security.get("kind"))) {
            return null;
        }
        boolean financing = "1".equals(request.get("entrust_bs"));
        if (!financing && !"2".equals(request.get("entrust_bs"))) {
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
            if (financing) {
                // nothing is frozen: the standard bonds it uses are off 可融 while it stands (financed)
                if (TradeArea.with(data).finAmount(account, security).compareTo(amount) < 0) {
                    return Answer.error(request, "-79", "可融数量不足");
                }
            } else {
                if (money == null || number(money.get("enable_balance")).compareTo(balance) < 0) {
                    return Answer.error(request, "-59", "可用资金不足");
                }
                add(money, "enable_balance", balance.negate());
                add(money, "frozen_balance", balance);
            }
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
        row.put("entrust_bs", financing ? "1" : "2");
        row.put("bs_name", financing ? "融资回购" : "融券回购");
        row.put("entrust_status", "2");
        row.put("status_name", "已报");
        data.table("clients/repo_entrusts").add(row);
        return Answer.row(request, TradeArea.entrustNo(row.get("entrust_no")));
    }

    /** The standard bonds that the account's financing orders (repo()) on the exchange use while they stand. */
    static BigDecimal financed(StandInData data, String account, String exchangeType) {
        BigDecimal used = BigDecimal.ZERO;
        for (Map<String, String> row : data.table("clients/repo_entrusts").where("fund_account", account)) {
            if ("1".equals(row.get("entrust_bs")) && exchangeType.equals(row.get("exchange_type"))
                    && !TradeArea.STATUS_CANCELLED.equals(row.get("entrust_status"))) {
                used = used.add(number(row.get("entrust_amount")));
            }
        }
        return used;
    }

    /** A subscription (the product issuing) or purchase (open) of a balance in yuan. */
    private static Answer buy(StandInData data, Table products, GatewayRequest request, String status, String name) {
        Map<String, String> product = products.first("prod_code", request.get("prod_code"));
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
        row.put("allot_no", row.get("serial_no"));
        row.put("entrust_date", FundArea.today());
        row.put("prod_code", product.get("prod_code"));
        row.put("prodta_no", product.get("prodta_no"));
        row.put("prod_name", product.get("prod_name"));
        row.put("business_name", name);
        row.put("entrust_balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("entrust_amount", amount.toPlainString());
        row.put("entrust_status", TradeArea.STATUS_REPORTED);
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
