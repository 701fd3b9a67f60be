/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: the adviser shop (SHOP_ADDRESS api/advisershop/...): the catalogue with its prices, advisers, branches and teams, search, the risk check against the client's risk level, signing (confirm), paying, the client's orders, cancelling with the refund, and the risk agreement page that calls the app's bridge. The client is the one whose wealth login gave the crmAuth header (wealth/sessions.csv). Data: stubs/data/shop/*.csv. */
package standin.http;

import standin.data.StandInData;
import standin.data.Table;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.http.WealthRoutes.map;
import static standin.http.WealthRoutes.money;
import static standin.http.WealthRoutes.toDouble;
import static standin.http.WealthRoutes.toInt;

public class ShopRoutes implements HttpArea {

    private static final String API = "api/advisershop/";

    @Override
    public void register(Routes routes, StandInData data) {
        final Shop s = new Shop(data);
        routes.on(API + "home", s::home);
        routes.on(API + "products", s::products);
        routes.on(API + "search", call -> HttpReply.standard(map("productBriefInfoModelList", s.search(call.get("keyWord"), false))));
        routes.on(API + "search/advisers", call -> HttpReply.standard(s.search(call.get("keyWord"), true)));
        routes.on(API + "search/products", s::products);
        routes.on(API + "productdetail/info", s::productInfo);
        routes.on(API + "risk/check", s::riskCheck);
        routes.on(API + "risk/riskPage", s::riskPage);
        routes.on(API + "detail", s::signDetail);
        routes.on(API + "advisers", s::advisers);
        routes.on(API + "branchName", s::branchTeams);
        routes.on(API + "teamCode", call -> HttpReply.standard(s.teams(call.get("branchCode"), "")));
        routes.on(API + "allBranchs", call -> HttpReply.standard(s.branchesByLetter()));
        routes.on(API + "branchs", s::branches);
        routes.on(API + "recommender", s::recommender);
        routes.on(API + "confirm", s::confirm);
        routes.on(API + "pay", s::pay);
        routes.on(API + "myorder/orderList", s::orderList);
        routes.on(API + "myorder/orderDetail", s::orderDetail);
        routes.on(API + "cancel", s::cancel);
        routes.on(API + "cancel/refundment", s::refundment);
        routes.on(API + "receiveInfo", s::receiveInfo);
    }

    static class Shop {

        private final StandInData data;

        Shop(StandInData data) {
            this.data = data;
        }

        private Table table(String name) {
            return data.table("shop/" + name);
        }

        /** The client of the crmAuth header (or field), null when none. */
        String account(HttpCall call) {
            String crmAuth = call.header("crmAuth").isEmpty() ? call.get("crmAuth") : call.header("crmAuth");
            Map<String, String> session = crmAuth.isEmpty() ? null : data.table("wealth/sessions").first("crm_auth", crmAuth);
            return session == null ? null : session.get("fund_account");
        }

        Map<String, String> product(String id) {
            return table("products").first("product_id", id);
        }

        Map<String, String> adviser(String id) {
            return table("advisers").first("adviser_id", id);
        }

        Map<String, Object> item(Map<String, String> p) {
            return map("productId", p.get("product_id"), "logoUrl", p.get("logo_url"), "productName", p.get("product_name"),
                    "summary", p.get("summary"), "inHomepage", p.get("in_homepage"));
        }

        HttpReply home(HttpCall call) {
            Map<String, Object> home = new LinkedHashMap<>();
            List<Object> ads = new ArrayList<>();
            for (Map<String, String> ad : table("ads").rows()) {
                ads.add(map("productId", ad.get("product_id"), "imgUrl", ad.get("img_url")));
            }
            home.put("advertisementURLList", ads);
            String[] lists = {"branchProductList", "adviserProductList", "toolsProductList", "infoProductList"};
            for (int type = 1; type <= lists.length; type++) {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> p : table("products").where("product_type", String.valueOf(type))) {
                    if ("1".equals(p.get("in_homepage"))) {
                        list.add(item(p));
                    }
                }
                home.put(lists[type - 1], list);
            }
            return HttpReply.standard(home);
        }

        /** products (by productType) and search/products (by adviser, team or branch), paged from pageIndex 0 or 1. */
        HttpReply products(HttpCall call) {
            List<Object> found = new ArrayList<>();
            for (Map<String, String> p : table("products").rows()) {
                boolean match = call.path().endsWith("search/products")
                        ? (call.get("adviserId").isEmpty() || "0".equals(call.get("adviserId")) || call.get("adviserId").equals(p.get("adviser_id")))
                                && (call.get("teamId").isEmpty() || call.get("teamId").equals(p.get("team_id")))
                                && (call.get("branchCode").isEmpty() || call.get("branchCode").equals(p.get("branch_code")))
                        : call.get("productType").isEmpty() || "0".equals(call.get("productType"))
                                || call.get("productType").equals(p.get("product_type"));
                if (match) {
                    found.add(item(p));
                }
            }
            int size = Math.max(1, call.getInt("pageSize", 10));
            int index = Math.max(0, call.getInt("pageIndex", 0));
            int first = index <= 1 ? 0 : (index - 1) * size;
            List<Object> page = Table.page(found, first, size);
            int pages = (found.size() + size - 1) / size;
            return HttpReply.standard(map("pageIndex", Math.max(1, index), "productList", page,
                    "productBriefInfoModelList", page, "totalPage", pages));
        }

        /** Products, or advisers, whose name or summary holds the key word. */
        List<Object> search(String keyWord, boolean advisers) {
            List<Object> found = new ArrayList<>();
            for (Map<String, String> p : table("products").rows()) {
                Map<String, String> a = adviser(p.get("adviser_id"));
                String text = advisers ? a.get("adviser_name") + a.get("brief") : p.get("product_name") + p.get("summary");
                if (!keyWord.isEmpty() && text.contains(keyWord)) {
                    Map<String, String> price = firstPrice(p.get("product_id"));
                    found.add(map("productId", p.get("product_id"), "productName", p.get("product_name"),
                            "logoUrl", p.get("logo_url"), "summary", p.get("summary"),
                            "price", price == null ? "" : priceString(price), "promotionPrice", "",
                            "adviserId", Long.parseLong(a.get("adviser_id")), "adviserName", a.get("adviser_name"),
                            "teamId", p.get("team_id"), "branchCode", p.get("branch_code")));
                }
            }
            return found;
        }

        List<Map<String, String>> prices(String productId) {
            return table("prices").where("product_id", productId);
        }

        Map<String, String> firstPrice(String productId) {
            List<Map<String, String>> prices = prices(productId);
            return prices.isEmpty() ? null : prices.get(0);
        }

        static String priceString(Map<String, String> price) {
            return "fixed".equals(price.get("kind"))
                    ? price.get("real_amount") + price.get("price_unit") + "/" + price.get("time_unit")
                    : price.get("real_amount") + "‰";
        }

        HttpReply productInfo(HttpCall call) {
            Map<String, String> p = product(call.get("productId"));
            if (p == null) {
                return HttpReply.error(404, "产品不存在");
            }
            List<Object> fixed = new ArrayList<>();
            List<Object> proportion = new ArrayList<>();
            for (Map<String, String> price : prices(p.get("product_id"))) {
                if ("fixed".equals(price.get("kind"))) {
                    fixed.add(map("priceId", price.get("price_id"), "realAmount", toDouble(price.get("real_amount")),
                            "priceUnit", price.get("price_unit"), "timeUnit", price.get("time_unit")));
                } else {
                    proportion.add(map("priceId", price.get("price_id"), "realAmount", toDouble(price.get("real_amount")),
                            "rzrqTradingAmount", toDouble(price.get("rzrq_trading_amount")),
                            "rzrqAmount", toDouble(price.get("rzrq_amount")),
                            "assetRange", price.get("bottom_sign") + price.get("bottom_value") + "," + price.get("top_value") + price.get("top_sign"),
                            "bottomValue", toDouble(price.get("bottom_value")), "bottomSign", price.get("bottom_sign"),
                            "topValue", toDouble(price.get("top_value")), "topSign", price.get("top_sign")));
                }
            }
            Map<String, Object> describe = map("productName", p.get("product_name"), "productCode", p.get("product_code"),
                    "productRiskLevel", levelName(toInt(p.get("prod_risk_level")), false),
                    "productIntroduction", p.get("introduction"), "productInfo", p.get("info"),
                    "infoPushChannel", p.get("push_channel"), "updateFrequency", p.get("update_frequency"),
                    "customerGroup", p.get("customer_group"), "effectiveTime", p.get("effective_time"),
                    "tips", p.get("tips"), "logo", p.get("logo_url"), "branchCode", p.get("branch_code"));
            return HttpReply.standard(map("proportionFeeList", proportion, "hasFixedFee", !fixed.isEmpty(),
                    "hasProportionFee", !proportion.isEmpty(), "productId", p.get("product_id"),
                    "productDetail", describe, "fixFeeList", fixed));
        }

        String levelName(int level, boolean client) {
            Map<String, String> row = data.table("wealth/risk_levels").first("level", String.valueOf(level));
            return row == null ? "" : row.get(client ? "corp_name" : "prod_desc");
        }

        int clientLevel(String account) {
            Map<String, String> client = data.table("clients/clients").first("fund_account", account);
            return client == null ? 0 : toInt(client.get("corp_risk_level"));
        }

        HttpReply riskCheck(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return WealthRoutes.Wealth.notLoggedIn();
            }
            Map<String, String> p = product(call.get("productId"));
            if (p == null) {
                return HttpReply.error(404, "产品不存在");
            }
            int mine = clientLevel(account);
            int level = toInt(p.get("prod_risk_level"));
            boolean match = mine > 0 && mine >= level;
            return HttpReply.standard(map("clientRiskLevelId", mine, "clientRiskLevel", levelName(mine, true),
                    "compareTag", match, "compareResult", match ? "匹配" : "不匹配",
                    "prodRiskLevelId", String.valueOf(level), "prodRiskLevel", levelName(level, false),
                    "haveRiskSurvey", mine > 0 ? "HAVE_RISK_SURVEY" : "NO_RISK_SURVEY", "receiptId", "R" + p.get("product_id")));
        }

        /** The risk agreement: agreeing calls the bridge's shopAgreeToJump, which opens signing. */
        HttpReply riskPage(HttpCall call) {
            boolean match = Boolean.parseBoolean(call.get("match"));
            String body = "<h3>" + call.get("productName") + "风险揭示</h3><p>您的风险承受能力：" + call.get("clientRiskLevel")
                    + "；产品风险等级：" + call.get("productRiskLevel") + "。" + (match ? "二者相匹配。" : "产品风险高于您的风险承受能力。")
                    + "</p><button onclick=\"nativeObject.handleMsgWithParam('shopAgreeToJump','')\">同意并继续</button>";
            return HttpReply.text(200, "text/html; charset=utf-8",
                    "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>风险协议</title></head><body>" + body + "</body></html>");
        }

        HttpReply signDetail(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return WealthRoutes.Wealth.notLoggedIn();
            }
            Map<String, String> p = product(call.get("productId"));
            if (p == null) {
                return HttpReply.error(404, "产品不存在");
            }
            Map<String, String> a = adviser(p.get("adviser_id"));
            // an adviser's product (type 2) comes with its adviser; the client picks the adviser of any other on the order
            Map<String, String> own = "2".equals(p.get("product_type")) ? a : null;
            Map<String, String> client = data.table("clients/clients").first("fund_account", account);
            List<Object> fixed = new ArrayList<>();
            Map<String, Object> proportion = null;
            for (Map<String, String> price : prices(p.get("product_id"))) {
                if ("fixed".equals(price.get("kind"))) {
                    fixed.add(map("fixRealAmount", toDouble(price.get("real_amount")), "fixPriceId", price.get("price_id"),
                            "fixPriceUnitStr", priceString(price)));
                } else if (proportion == null) {
                    proportion = map("proportionRealAmount", toDouble(price.get("real_amount")),
                            "proportionRzrqAmount", toDouble(price.get("rzrq_amount")),
                            "proportionRzrqTradingAmount", toDouble(price.get("rzrq_trading_amount")),
                            "proportionPriceId", price.get("price_id"));
                }
            }
            return HttpReply.standard(map("summary", p.get("summary"), "hasAdviser", a != null,
                    "mobile", client == null ? "" : client.get("mobile"), "fixedFeeList", fixed, "byMobile", true,
                    "productName", p.get("product_name"), "logoUrl", p.get("logo_url"),
                    "adviserId", own == null ? "0" : own.get("adviser_id"), "proportionFee", proportion, "byEmail", false,
                    "adviserName", own == null ? "" : own.get("adviser_name"), "email", "", "productNo", p.get("product_code"),
                    "hasTeams", !table("teams").where("branch_code", p.get("branch_code")).isEmpty(),
                    "branchCode", p.get("branch_code")));
        }

        HttpReply advisers(HttpCall call) {
            Map<String, String> p = product(call.get("productId"));
            List<Object> list = new ArrayList<>();
            for (Map<String, String> a : table("advisers").rows()) {
                boolean inBranch = call.get("branchCode").isEmpty() || call.get("branchCode").equals(a.get("branch_code"));
                boolean inTeam = call.get("teamId").isEmpty() || "0".equals(call.get("teamId")) || call.get("teamId").equals(a.get("team_id"));
                if (inBranch && inTeam && (p == null || p.get("branch_code").equals(a.get("branch_code")) || !call.get("branchCode").isEmpty())) {
                    list.add(map("isChecked", p != null && a.get("adviser_id").equals(p.get("adviser_id")),
                            "headPhotoUrl", a.get("head_photo_url"), "adviserName", a.get("adviser_name"),
                            "certificateNum", a.get("certificate_num"), "briefInfo", a.get("brief"), "adviserId", a.get("adviser_id")));
                }
            }
            return HttpReply.standard(list);
        }

        /** The product's branch, whose teams' advisers the client picks from (the product's team checked); belongType: other branches may be chosen. */
        HttpReply branchTeams(HttpCall call) {
            Map<String, String> p = product(call.get("productId"));
            if (p == null) {
                return HttpReply.error(404, "产品不存在");
            }
            Map<String, String> b = table("branches").first("branch_code", p.get("branch_code"));
            return HttpReply.standard(map("branchName", map("branchCode", b.get("branch_code"), "branchName", b.get("branch_name")),
                    "belongType", true, "teamList", teams(b.get("branch_code"), p.get("team_id"))));
        }

        List<Object> teams(String branchCode, String checkedTeam) {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> t : table("teams").where("branch_code", branchCode)) {
                list.add(map("teamId", Integer.parseInt(t.get("team_id")), "teamName", t.get("team_name"), "isChecked", t.get("team_id").equals(checkedTeam)));
            }
            return list;
        }

        List<Object> branchesByLetter() {
            Map<String, List<Object>> byLetter = new LinkedHashMap<>();
            for (Map<String, String> b : Table.sorted(table("branches").rows(), "letter", false)) {
                byLetter.computeIfAbsent(b.get("letter"), k -> new ArrayList<>())
                        .add(map("branchCode", b.get("branch_code"), "branchName", b.get("branch_name")));
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, List<Object>> letter : byLetter.entrySet()) {
                list.add(map("letterType", letter.getKey(), "data", letter.getValue()));
            }
            return list;
        }

        HttpReply branches(HttpCall call) {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> b : table("branches").rows()) {
                if (b.get("branch_name").contains(call.get("keyWord"))) {
                    list.add(map("branchCode", b.get("branch_code"), "branchName", b.get("branch_name")));
                }
            }
            return HttpReply.standard(list);
        }

        HttpReply recommender(HttpCall call) {
            Map<String, String> r = table("recommenders").first("mobile", call.get("mobile"));
            if (r == null) {
                return HttpReply.error(500, "推荐人不存在");
            }
            return HttpReply.standard(map("mobilePhone", r.get("mobile"), "recommedName", r.get("name"),
                    "branchName", r.get("branch_name"), "recommedPhone", r.get("mobile"), "branchNo", r.get("branch_no")));
        }

        static String today(int plusDays) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
        }

        /** Signs: a new order awaiting payment, refused when the product's risk is above the client's. */
        HttpReply confirm(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return WealthRoutes.Wealth.notLoggedIn();
            }
            Map<String, String> p = product(call.get("productId"));
            if (p == null) {
                return HttpReply.error(404, "产品不存在");
            }
            int mine = clientLevel(account);
            if (mine <= 0 || mine < toInt(p.get("prod_risk_level"))) {
                return HttpReply.error(500, "产品风险等级（" + levelName(toInt(p.get("prod_risk_level")), false)
                        + "）高于您的风险承受能力（" + levelName(mine, true) + "），不能签约");
            }
            Table orders = table("orders");
            synchronized (orders) {
                for (Map<String, String> o : orders.where("fund_account", account)) {
                    if (o.get("product_id").equals(p.get("product_id")) && ("0".equals(o.get("status")) || "1".equals(o.get("status")))) {
                        return HttpReply.error(500, "您已签约该产品，请勿重复签约");
                    }
                }
                Map<String, String> price = table("prices").first("price_id", call.get("priceId"));
                if (price == null || !price.get("product_id").equals(p.get("product_id"))) {
                    return HttpReply.error(500, "请选择产品价格");
                }
                Map<String, String> a = adviser(call.get("adviserId").isEmpty() ? p.get("adviser_id") : call.get("adviserId"));
                Map<String, String> order = new LinkedHashMap<>();
                int next = orders.rows().size() + 1;
                order.put("order_id", String.valueOf(5000 + next));
                order.put("order_sn", new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%04d", next));
                order.put("fund_account", account);
                order.put("product_id", p.get("product_id"));
                order.put("adviser_id", a == null ? "" : a.get("adviser_id"));
                order.put("adviser_name", a == null ? "" : a.get("adviser_name"));
                order.put("price_id", price.get("price_id"));
                order.put("price_type", priceString(price));
                order.put("price_string", priceString(price));
                order.put("real_amount", price.get("real_amount"));
                order.put("status", "0");
                order.put("create_date", today(0));
                order.put("mobile", call.get("mobile"));
                order.put("email", call.get("email"));
                order.put("receive_mobile", String.valueOf(!call.get("mobile").isEmpty()));
                order.put("receive_email", String.valueOf(!call.get("email").isEmpty()));
                orders.add(order);
                return HttpReply.standard(map("priceString", order.get("price_string"), "orderSn", order.get("order_sn"),
                        "activeDate", "", "adviserName", order.get("adviser_name"), "productName", p.get("product_name"),
                        "createDate", order.get("create_date"), "serviceEndDate", ""));
            }
        }

        Map<String, String> order(String account, String orderIdOrSn) {
            for (Map<String, String> o : table("orders").where("fund_account", account)) {
                if (o.get("order_id").equals(orderIdOrSn) || o.get("order_sn").equals(orderIdOrSn)) {
                    return o;
                }
            }
            return null;
        }

        /** Pays an order awaiting payment from the client's available money; the service runs from today. */
        HttpReply pay(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return WealthRoutes.Wealth.notLoggedIn();
            }
            Table orders = table("orders");
            synchronized (orders) {
                Map<String, String> o = order(account, call.get("orderId"));
                if (o == null || !"0".equals(o.get("status"))) {
                    return HttpReply.error(500, "订单不存在或无需支付");
                }
                double amount = toDouble(o.get("real_amount"));
                Map<String, String> p = product(o.get("product_id"));
                if ("fixed".equals(table("prices").first("price_id", o.get("price_id")).get("kind"))) {
                    Map<String, String> money = null;
                    for (Map<String, String> row : data.table("clients/funds").where("fund_account", account)) {
                        money = "0".equals(row.get("money_type")) ? row : money;
                    }
                    if (money == null || toDouble(money.get("enable_balance")) < amount) {
                        return HttpReply.error(500, "可用资金不足，支付失败");
                    }
                    synchronized (data.table("clients/funds")) {
                        for (String column : new String[] {"current_balance", "enable_balance", "fetch_balance"}) {
                            money.put(column, money(toDouble(money.get(column)) - amount));
                        }
                    }
                }
                o.put("status", "1");
                o.put("sign_date", today(0));
                o.put("expire_date", today(toInt(p.get("days_valid"))));
                return HttpReply.standard(map("paySuccessFlag", true, "priceString", o.get("price_string"), "orderSn", o.get("order_sn"),
                        "activeDate", o.get("sign_date"), "adviserName", o.get("adviser_name"), "productName", p.get("product_name"),
                        "serviceEndDate", o.get("expire_date"), "createDate", o.get("create_date")));
            }
        }

        Map<String, Object> orderItem(Map<String, String> o) {
            Map<String, String> p = product(o.get("product_id"));
            return map("productNumber", p.get("product_code"), "priceType", o.get("price_type"), "productInfo", p.get("summary"),
                    "logoUrl", p.get("logo_url"), "orderStatus", o.get("status"), "productName", p.get("product_name"),
                    "orderId", o.get("order_id"), "productId", o.get("product_id"), "quoteCate", p.get("quote_cate"), "abnormal", "0");
        }

        /** status 10 lists every order, others those in that status; newest first, paged from currentPage 1. */
        HttpReply orderList(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return WealthRoutes.Wealth.notLoggedIn();
            }
            String status = call.get("status");
            List<Object> found = new ArrayList<>();
            List<Map<String, String>> mine = table("orders").where("fund_account", account);
            for (int i = mine.size() - 1; i >= 0; i--) {
                if ("10".equals(status) || status.isEmpty() || status.equals(mine.get(i).get("status"))) {
                    found.add(orderItem(mine.get(i)));
                }
            }
            int size = Math.max(1, call.getInt("pageSize", 10));
            int page = Math.max(1, call.getInt("currentPage", 1));
            return HttpReply.standard(map("orderList", Table.page(found, (page - 1) * size, size),
                    "totalPage", (found.size() + size - 1) / size, "pageIndex", page));
        }

        HttpReply orderDetail(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return WealthRoutes.Wealth.notLoggedIn();
            }
            Map<String, String> o = order(account, call.get("orderId"));
            if (o == null) {
                return HttpReply.error(404, "订单不存在");
            }
            Map<String, String> p = product(o.get("product_id"));
            String status = o.get("status");
            Map<String, Object> detail = orderItem(o);
            detail.putAll(map("orderSn", o.get("order_sn"), "adviserId", o.get("adviser_id"), "isApp", true,
                    "signDate", o.get("sign_date"), "email", o.get("email"), "expireDate", o.get("expire_date"),
                    "adviserName", o.get("adviser_name"), "recevieMobile", Boolean.parseBoolean(o.get("receive_mobile")),
                    "recevieEmail", Boolean.parseBoolean(o.get("receive_email")), "mobile", o.get("mobile"), "appPush", true,
                    "terminationDate", o.get("termination_date"), "pay", "0".equals(status) ? "1" : "0",
                    "cancelOrder", "1".equals(status) ? "1" : "0", "checkProd", "1".equals(status) ? "1" : "0",
                    "signAgain", "3".equals(status) ? "1" : "0", "extensionOfValidity", "5".equals(status) ? "1" : "0",
                    "productInfo", p.get("summary")));
            return HttpReply.standard(detail);
        }

        /** What cancelling now would give back: the unused share of a paid period. */
        double refund(Map<String, String> o) {
            if (!"1".equals(o.get("status"))) {
                return 0;
            }
            int days = toInt(product(o.get("product_id")).get("days_valid"));
            long left;
            try {
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
                left = (day.parse(o.get("expire_date")).getTime() - day.parse(today(0)).getTime()) / 86400000L;
            } catch (Exception e) {
                left = 0;
            }
            Map<String, String> price = table("prices").first("price_id", o.get("price_id"));
            if (days <= 0 || !"fixed".equals(price.get("kind"))) {
                return 0;
            }
            return Math.round(toDouble(o.get("real_amount")) * Math.max(0, Math.min(days, left)) / days * 100) / 100.0;
        }

        HttpReply refundment(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return WealthRoutes.Wealth.notLoggedIn();
            }
            Map<String, String> o = order(account, call.get("orderId"));
            if (o == null) {
                return HttpReply.error(404, "订单不存在");
            }
            return HttpReply.standard(map("refundment", "3".equals(o.get("status")) ? toDouble(o.get("refund")) : refund(o)));
        }

        /** Unsigns an order in effect; the refund goes back to the client's available money. */
        HttpReply cancel(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return WealthRoutes.Wealth.notLoggedIn();
            }
            Table orders = table("orders");
            synchronized (orders) {
                Map<String, String> o = order(account, call.get("orderId"));
                if (o == null || !"1".equals(o.get("status"))) {
                    return HttpReply.error(500, "订单不在生效状态，不能解约");
                }
                double refund = refund(o);
                o.put("status", "3");
                o.put("termination_date", today(0));
                o.put("refund", money(refund));
                o.put("reason", call.get("reason"));
                Table funds = data.table("clients/funds");
                synchronized (funds) {
                    for (Map<String, String> row : funds.where("fund_account", account)) {
                        if ("0".equals(row.get("money_type"))) {
                            for (String column : new String[] {"current_balance", "enable_balance", "fetch_balance"}) {
                                row.put(column, money(toDouble(row.get(column)) + refund));
                            }
                        }
                    }
                }
            }
            return HttpReply.standard(map("cancleFlag", true));
        }

        HttpReply receiveInfo(HttpCall call) {
            String account = account(call);
            if (account == null) {
                return WealthRoutes.Wealth.notLoggedIn();
            }
            String mobile = call.get("mobile");
            if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
                return HttpReply.error(500, "手机号码格式不正确");
            }
            synchronized (table("orders")) {
                for (Map<String, String> o : table("orders").where("fund_account", account)) {
                    o.put("mobile", mobile);
                    o.put("email", call.get("email"));
                    o.put("receive_mobile", String.valueOf(!mobile.isEmpty()));
                    o.put("receive_email", String.valueOf(!call.get("email").isEmpty()));
                }
            }
            return HttpReply.standard(map("updateFlag", true));
        }
    }
}
