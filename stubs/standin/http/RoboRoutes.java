/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: the stock pool (STOCK_POOL api/adviserdecision/appstockocean/...: the signals of a trading day, paged per side, unmasked for a client whose shop order for a pool product is in effect; the pool's products) and the robo advisor (SERVER_ADDRESS robo/...). Data: stubs/data/robo/*.csv with the market (market/securities) and the shop's orders. api/adviserdecision/check and /signals are the quote area's. */
package standin.http;

import standin.data.StandInData;
import standin.data.Table;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.http.WealthRoutes.map;
import static standin.http.WealthRoutes.toDouble;

public class RoboRoutes implements HttpArea {

    private static final String POOL = "api/adviserdecision/appstockocean/";

    @Override
    public void register(Routes routes, StandInData data) {
        final Pool pool = new Pool(data);
        routes.on(POOL + "stockData", pool::stockData);
        routes.on(POOL + "product", pool::products);
        final Robo robo = new Robo(data);
        routes.on("robo/template/list", robo::templates);
        routes.on("robo/template/asset/info", robo::plan);
        routes.on("robo/asset/risk", robo::riskLevels);
        routes.on("robo/asset/risk/question", call -> HttpReply.standard(robo.questions()));
        routes.on("robo/asset/risk/commit", robo::riskCommit);
        routes.on("robo/asset/add", robo::addAsset);
        routes.on("robo/asset/positions", robo::positions);
        routes.on("robo/asset/trend", call -> robo.trend(call, call.get("assetId")));
        routes.on("robo/strategy/trend", call -> robo.trend(call, call.get("strategyId")));
        routes.on("robo/asset/recommend/latest", robo::recommendLatest);
        routes.on("robo/asset/recommend/dateList", robo::recommendDates);
        routes.on("robo/asset/recommend/detail", robo::recommendLatest);
        routes.on("robo/strategy/list", robo::myGroups);
        routes.on("robo/template/strategy/stocks", robo::strategyStocks);
        routes.on("robo/strategy/stocks", robo::savedStrategyStocks);
        routes.on("robo/strategy/add", robo::addStrategy);
        routes.on("robo/strategy/update", robo::updateGroups);
        routes.on("robo/contract/status", robo::contractStatus);
        routes.on("robo/contract/sign", robo::contractSign);
        routes.on("robo/contract/page", robo::contractPage);
    }

    /** The stock pool. */
    static class Pool {

        private final StandInData data;

        Pool(StandInData data) {
            this.data = data;
        }

        /** The client of the crmAuth header, else of the mobile field; null when none. */
        String account(HttpCall call) {
            Map<String, String> session = call.header("crmAuth").isEmpty() ? null
                    : data.table("wealth/sessions").first("crm_auth", call.header("crmAuth"));
            if (session != null) {
                return session.get("fund_account");
            }
            Map<String, String> client = call.get("mobile").isEmpty() ? null : data.table("clients/clients").first("mobile", call.get("mobile"));
            return client == null ? null : client.get("fund_account");
        }

        boolean signed(String account) {
            if (account == null) {
                return false;
            }
            for (Map<String, String> product : data.table("robo/pool_products").rows()) {
                for (Map<String, String> order : data.table("shop/orders").where("fund_account", account)) {
                    if (order.get("product_id").equals(product.get("product_id")) && "1".equals(order.get("status"))) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** The day asked (yyyyMMdd), or with none the latest day with signals up to today. */
        String day(String asked) {
            if (asked.matches("\\d{8}")) {
                return asked;
            }
            String today = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
            String latest = "";
            for (Map<String, String> row : data.table("robo/pool_signals").rows()) {
                if (row.get("date").compareTo(today) <= 0 && row.get("date").compareTo(latest) > 0) {
                    latest = row.get("date");
                }
            }
            return latest.isEmpty() ? today : latest;
        }

        HttpReply stockData(HttpCall call) throws ParseException {
            String day = day(call.get("date"));
            List<Object> buy = new ArrayList<>();
            List<Object> sell = new ArrayList<>();
            for (Map<String, String> row : Table.sorted(data.table("robo/pool_signals").where("date", day), "success_ratio", true)) {
                Map<String, String> security = null;
                // a pool's signals are shares: an index under the same code (000001) is not one
                for (Map<String, String> s : data.table("market/securities").where("code", row.get("stock_code"))) {
                    security = security == null && !"index".equals(s.get("kind")) ? s : security;
                }
                Map<String, Object> item = map("stockCode", row.get("stock_code"), "stockName", security == null ? "" : security.get("name"),
                        "successRatio", toDouble(row.get("success_ratio")), "profitRatio", toDouble(row.get("profit_ratio")),
                        "referencePrice", row.get("reference_price"), "currentPrice", security == null ? "" : security.get("last"));
                ("buy".equals(row.get("side")) ? buy : sell).add(item);
            }
            int sPage = call.getInt("sCurrentPage", 0);
            int sSize = Math.max(1, call.getInt("sPageSize", 5));
            int bPage = call.getInt("bCurrentPage", 0);
            int bSize = Math.max(1, call.getInt("bPageSize", 5));
            return HttpReply.standard(map("hasSigned", signed(account(call)),
                    "date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new SimpleDateFormat("yyyyMMdd", Locale.ROOT).parse(day)),
                    "buySignals", bPage > 0 ? Table.page(buy, (bPage - 1) * bSize, bSize) : new ArrayList<>(),
                    "sellSignals", sPage > 0 ? Table.page(sell, (sPage - 1) * sSize, sSize) : new ArrayList<>(),
                    "bPageIndex", Math.max(1, bPage), "bTotalPage", (buy.size() + bSize - 1) / bSize,
                    "sPageIndex", Math.max(1, sPage), "sTotalPage", (sell.size() + sSize - 1) / sSize));
        }

        HttpReply products(HttpCall call) {
            Map<String, Object> info = map();
            for (Map<String, String> row : data.table("robo/pool_products").rows()) {
                Map<String, String> product = data.table("shop/products").first("product_id", row.get("product_id"));
                info.put(row.get("key"), map("productId", row.get("product_id"), "productName", product.get("product_name")));
            }
            return HttpReply.standard(info);
        }
    }

    /** The robo advisor: templates, the user's style from the questions, asset plans and strategies with their positions, contracts. The user is the mobileNo the app sends (the registered phone). */
    static class Robo {

        private final StandInData data;

        Robo(StandInData data) {
            this.data = data;
        }

        private Table table(String name) {
            return data.table("robo/" + name);
        }

        Map<String, String> security(String code) {
            return data.table("market/securities").first("code", code);
        }

        static String market(Map<String, String> security) {
            return "2".equals(security.get("exchange_type")) ? "SZ" : "SH";
        }

        HttpReply templates(HttpCall call) {
            List<Object> list = new ArrayList<>();
            double max = 0;
            for (Map<String, String> t : table("templates").rows()) {
                max = Math.max(max, toDouble(t.get("max_balance")));
                list.add(map("id", t.get("template_id"), "name", t.get("name"), "type", WealthRoutes.toInt(t.get("type")),
                        "minStrategyStockPool", WealthRoutes.toInt(t.get("min_pool")), "maxStrategyStockPool", WealthRoutes.toInt(t.get("max_pool")),
                        "yield", fraction(t.get("year_yield")), "maxDrawdown", fraction(t.get("max_drawdown")), "ystYield", fraction(t.get("yst_yield")),
                        "minBalance", t.get("min_balance"), "maxBalance", t.get("max_balance"), "desc", t.get("description"),
                        "risk", t.get("risk"), "riskName", t.get("risk_name"), "yearYield", fraction(t.get("year_yield"))));
            }
            return HttpReply.standard(map("maxBalance", WealthRoutes.money(max), "templates", list));
        }

        HttpReply plan(HttpCall call) {
            Map<String, String> t = table("templates").first("template_id", call.get("assetId"));
            if (t == null) {
                return HttpReply.error(404, "配置方案不存在");
            }
            List<Object> allocation = new ArrayList<>();
            for (Map<String, String> a : table("template_allocation").where("template_id", t.get("template_id"))) {
                Map<String, String> s = security(a.get("stock_code"));
                allocation.add(map("name", s.get("name"), "code", a.get("stock_code"), "ratio", toDouble(a.get("ratio"))));
            }
            return HttpReply.standard(map("allocation", allocation, "depositRate", fraction(t.get("deposit_rate")),
                    "expect", fraction(t.get("year_yield")), "name", t.get("name"), "riskName", t.get("risk_name"),
                    "templateId", toDouble(t.get("template_id"))));
        }

        String userLevel(String mobile) {
            Map<String, String> user = mobile.isEmpty() ? null : table("users").first("mobile", mobile);
            return user == null ? null : user.get("risk_level");
        }

        HttpReply riskLevels(HttpCall call) {
            List<Object> risks = new ArrayList<>();
            for (Map<String, String> level : table("risk_levels").rows()) {
                Map<String, String> t = null;
                for (Map<String, String> row : table("templates").where("type", "2")) {
                    t = row.get("risk").equals(level.get("level")) ? row : t;
                }
                risks.add(map("level", level.get("level"), "msg", level.get("msg"), "yearYield", t == null ? 0 : fraction(t.get("year_yield"))));
            }
            return HttpReply.standard(map("risks", risks, "userLevel", userLevel(call.get("mobileNo"))));
        }

        List<Object> questions() {
            Map<String, Map<String, Object>> questions = new java.util.LinkedHashMap<>();
            for (Map<String, String> row : table("risk_questions").rows()) {
                Map<String, Object> q = questions.computeIfAbsent(row.get("question_id"), id -> map("id", WealthRoutes.toInt(id),
                        "question", row.get("question"), "multi", false, "options", new ArrayList<Object>()));
                @SuppressWarnings("unchecked")
                List<Object> options = (List<Object>) q.get("options");
                options.add(map("id", WealthRoutes.toLong(row.get("option_id")), "content", row.get("option")));
            }
            return new ArrayList<Object>(questions.values());
        }

        /** Scores the answers ({question: [option]}); the style is kept for the mobile. */
        HttpReply riskCommit(HttpCall call) {
            String mobile = call.get("mobileNo");
            if (mobile.isEmpty()) {
                return HttpReply.error(500, "请先登录");
            }
            Map<String, List<Integer>> answers;
            try {
                answers = new com.google.gson.Gson().fromJson(call.get("answer"),
                        new com.google.gson.reflect.TypeToken<Map<String, List<Integer>>>() {
                        }.getType());
            } catch (RuntimeException e) {
                answers = null;
            }
            int score = 0;
            for (Object question : questions()) {
                String id = String.valueOf(((Map<?, ?>) question).get("id"));
                List<Integer> chosen = answers == null ? null : answers.get(id);
                if (chosen == null || chosen.isEmpty()) {
                    return HttpReply.error(500, "请完成全部题目");
                }
                boolean found = false;
                for (Map<String, String> row : table("risk_questions").where("question_id", id)) {
                    if (WealthRoutes.toInt(row.get("option_id")) == chosen.get(0)) {
                        score += WealthRoutes.toInt(row.get("score"));
                        found = true;
                    }
                }
                if (!found) {
                    return HttpReply.error(500, "答案不在选项之中");
                }
            }
            String level = "1";
            for (Map<String, String> row : table("risk_levels").rows()) {
                if (score >= WealthRoutes.toInt(row.get("min_score"))) {
                    level = row.get("level");
                }
            }
            Table users = table("users");
            synchronized (users) {
                Map<String, String> user = users.first("mobile", mobile);
                if (user == null) {
                    user = users.add(new java.util.LinkedHashMap<>(map1("mobile", mobile)));
                }
                user.put("risk_level", level);
                user.put("assess_time", WealthRoutes.now("yyyy-MM-dd HH:mm:ss"));
            }
            List<Object> risks = new ArrayList<>();
            for (Map<String, String> row : table("risk_levels").rows()) {
                risks.add(map("level", row.get("level"), "msg", row.get("msg")));
            }
            return HttpReply.standard(map("risks", risks, "userLevel", level));
        }

        static Map<String, String> map1(String key, String value) {
            Map<String, String> map = new java.util.LinkedHashMap<>();
            map.put(key, value);
            return map;
        }

        /** A plan following the template: its fund buys each security's share in the security's lots at the price now, the rest stays cash. */
        HttpReply addAsset(HttpCall call) {
            String mobile = call.get("mobileNo");
            Map<String, String> t = table("templates").first("template_id", call.get("templateId"));
            double fund = toDouble(call.get("fund"));
            if (mobile.isEmpty()) {
                return HttpReply.error(500, "请先登录");
            }
            if (t == null || !"2".equals(t.get("type"))) {
                return HttpReply.error(404, "配置方案不存在");
            }
            if (fund < toDouble(t.get("min_balance")) || fund > toDouble(t.get("max_balance"))) {
                return HttpReply.error(500, "投资金额须在" + t.get("min_balance") + "元到" + t.get("max_balance") + "元之间");
            }
            Map<String, Double> ratios = new java.util.LinkedHashMap<>();
            for (Map<String, String> a : table("template_allocation").where("template_id", t.get("template_id"))) {
                ratios.put(a.get("stock_code"), toDouble(a.get("ratio")));
            }
            return HttpReply.standard(hold(mobile, t, fund, ratios));
        }

        /** Adds the mobile's plan or strategy following the template: its fund buys each security's ratio in the security's lots at the price now, the rest stays cash. */
        Map<String, Object> hold(String mobile, Map<String, String> t, double fund, Map<String, Double> ratios) {
            Table assets = table("assets");
            Map<String, String> asset;
            synchronized (assets) {
                asset = new java.util.LinkedHashMap<>();
                long last = 3000;
                for (Map<String, String> row : assets.rows()) {
                    last = Math.max(last, WealthRoutes.toLong(row.get("asset_id")));
                }
                asset.put("asset_id", String.valueOf(last + 1));
                asset.put("mobile", mobile);
                asset.put("template_id", t.get("template_id"));
                asset.put("name", t.get("name"));
                asset.put("fund", WealthRoutes.money(fund));
                asset.put("create_time", String.valueOf(System.currentTimeMillis()));
                asset.put("stocks", String.join(" ", ratios.keySet()));
                asset = assets.add(asset);
            }
            double cash = fund;
            for (Map.Entry<String, Double> a : ratios.entrySet()) {
                double price = toDouble(security(a.getKey()).get("last"));
                long lot = WealthRoutes.toLong(security(a.getKey()).get("lot"));
                long amount = (long) (fund * a.getValue() / price / lot) * lot;
                if (amount > 0) {
                    Map<String, String> position = new java.util.LinkedHashMap<>();
                    position.put("asset_id", asset.get("asset_id"));
                    position.put("stock_code", a.getKey());
                    position.put("amount", String.valueOf(amount));
                    position.put("cost_price", security(a.getKey()).get("last"));
                    table("positions").add(position);
                    cash -= amount * price;
                }
            }
            synchronized (assets) {
                asset.put("cash", WealthRoutes.money(cash));
            }
            Map<String, String> client = data.table("clients/clients").first("mobile", mobile);
            return map("name", t.get("name"), "clientId", client == null ? "" : client.get("fund_account"), "mobile", mobile);
        }

        /** The securities of a stock-picking template (strategyId) as its fill page lists them: the code type as market, the industry block holding the code, the price now. */
        HttpReply strategyStocks(HttpCall call) {
            Map<String, String> t = table("templates").first("template_id", call.get("strategyId"));
            if (t == null || !"1".equals(t.get("type"))) {
                return HttpReply.error(1003, "策略不存在");
            }
            List<Object> stocks = new ArrayList<>();
            for (Map<String, String> a : table("template_allocation").where("template_id", t.get("template_id"))) {
                stocks.add(stock(a.get("stock_code")));
            }
            return HttpReply.standard(map("stocks", stocks));
        }

        /** A security as the strategies' stock lists show it. */
        Map<String, Object> stock(String code) {
            Map<String, String> s = security(code);
            String industry = "";
            for (Map<String, String> block : data.table("market/blocks").where("code_type", "0xa504")) {
                industry = java.util.Arrays.asList(block.get("members").split(" ")).contains(s.get("code")) ? block.get("name") : industry;
            }
            return map("stockCode", s.get("code"), "stockName", s.get("name"), "market", String.valueOf(Integer.decode(s.get("code_type"))),
                    "industry", industry, "newPrice", toDouble(s.get("last")), "newPriceStr", s.get("last"));
        }

        /** The securities of a saved strategy (strategyId: its asset) as its stock pool lists them, with its template's pool size; isTemplateStocks when they are the template's own. */
        HttpReply savedStrategyStocks(HttpCall call) {
            Map<String, String> asset = asset(call.get("strategyId"));
            Map<String, String> t = asset == null ? null : table("templates").first("template_id", asset.get("template_id"));
            if (t == null || !"1".equals(t.get("type"))) {
                return HttpReply.error(1003, "策略不存在");
            }
            List<Object> stocks = new ArrayList<>();
            List<String> codes = java.util.Arrays.asList(asset.get("stocks").split(" "));
            for (String code : codes) {
                stocks.add(stock(code));
            }
            java.util.Set<String> own = new java.util.HashSet<>();
            for (Map<String, String> a : table("template_allocation").where("template_id", t.get("template_id"))) {
                own.add(a.get("stock_code"));
            }
            return HttpReply.standard(map("isTemplateStocks", own.equals(new java.util.HashSet<>(codes)), "minStrategyStockPool", WealthRoutes.toInt(t.get("min_pool")),
                    "maxStrategyStockPool", WealthRoutes.toInt(t.get("max_pool")), "stocks", stocks));
        }

        /** A strategy following a stock-picking template with the securities chosen (stocks: code-market,...): the template's ratio for its own securities (isTemplateStocks 1), else an equal share each. Kept with the mobile's plans. */
        HttpReply addStrategy(HttpCall call) {
            String mobile = call.get("mobileNo");
            Map<String, String> t = table("templates").first("template_id", call.get("templateId"));
            double fund = toDouble(call.get("fund"));
            List<String> codes = new ArrayList<>();
            for (String stock : call.get("stocks").split(",")) {
                codes.add(stock.split("-")[0]);
            }
            codes.remove("");
            if (mobile.isEmpty()) {
                return HttpReply.error(1003, "请先登录");
            }
            if (t == null || !"1".equals(t.get("type"))) {
                return HttpReply.error(1003, "策略不存在");
            }
            if (codes.isEmpty() || fund < toDouble(t.get("min_balance")) || fund > toDouble(t.get("max_balance"))) {
                return HttpReply.error(1003, codes.isEmpty() ? "请选择股票" : "投资金额须在" + t.get("min_balance") + "元到" + t.get("max_balance") + "元之间");
            }
            Map<String, Double> ratios = new java.util.LinkedHashMap<>();
            for (String code : codes) {
                Map<String, String> a = null;
                for (Map<String, String> row : table("template_allocation").where("template_id", t.get("template_id"))) {
                    a = row.get("stock_code").equals(code) && "1".equals(call.get("isTemplateStocks")) ? row : a;
                }
                ratios.put(code, a == null ? 1.0 / codes.size() : toDouble(a.get("ratio")));
            }
            return HttpReply.standard(hold(mobile, t, fund, ratios));
        }

        Map<String, String> asset(String id) {
            return table("assets").first("asset_id", id);
        }

        /** Positions at today's prices: value share, profit and yield against the cost. */
        HttpReply positions(HttpCall call) {
            Map<String, String> asset = asset(call.get("assetId"));
            if (asset == null) {
                return HttpReply.error(404, "资产方案不存在");
            }
            double total = toDouble(asset.get("cash"));
            for (Map<String, String> p : table("positions").where("asset_id", asset.get("asset_id"))) {
                total += toDouble(p.get("amount")) * toDouble(security(p.get("stock_code")).get("last"));
            }
            List<Object> stocks = new ArrayList<>();
            for (Map<String, String> p : table("positions").where("asset_id", asset.get("asset_id"))) {
                Map<String, String> s = security(p.get("stock_code"));
                double amount = toDouble(p.get("amount"));
                double last = toDouble(s.get("last"));
                double cost = toDouble(p.get("cost_price"));
                stocks.add(map("amount", (int) amount, "position", round4(amount * last / total), "profit", WealthRoutes.round((last - cost) * amount),
                        "stockCode", p.get("stock_code"), "stockName", s.get("name"), "yield", round4(cost == 0 ? 0 : last / cost - 1)));
            }
            return HttpReply.standard(map("fund", WealthRoutes.round(total), "stocks", stocks, "updateTime", System.currentTimeMillis()));
        }

        /**
         * The income of a plan (isTemplate 0: assetId an asset) or of a template (1: assetId a template) against the
         * index 000001, from the market's two days (prev_close, last): a plan from the day it was added, at the cost of
         * its positions and its cash, to today; a template over the last day, its ratios on each security's change.
         * Points older than the days asked are left out. The strategy choice asks the same by strategyId.
         */
        HttpReply trend(HttpCall call, String id) {
            long now = System.currentTimeMillis();
            long today = now - now % 86400000L;
            Map<String, String> index = security("000001");
            double indexChange = toDouble(index.get("last")) / toDouble(index.get("prev_close")) - 1;
            String name;
            long start;
            double yield;
            double benchmark = indexChange;
            if ("1".equals(call.get("isTemplate"))) {
                Map<String, String> t = table("templates").first("template_id", id);
                if (t == null) {
                    return HttpReply.error(404, "配置方案不存在");
                }
                name = t.get("name");
                start = today - 86400000L;
                yield = 0;
                for (Map<String, String> a : table("template_allocation").where("template_id", t.get("template_id"))) {
                    Map<String, String> s = security(a.get("stock_code"));
                    yield += toDouble(a.get("ratio")) * (toDouble(s.get("last")) / toDouble(s.get("prev_close")) - 1);
                }
            } else {
                Map<String, String> asset = asset(id);
                if (asset == null) {
                    return HttpReply.error(404, "资产方案不存在");
                }
                name = asset.get("name");
                start = WealthRoutes.toLong(asset.get("create_time"));
                double total = toDouble(asset.get("cash"));
                for (Map<String, String> p : table("positions").where("asset_id", asset.get("asset_id"))) {
                    total += toDouble(p.get("amount")) * toDouble(security(p.get("stock_code")).get("last"));
                }
                yield = total / toDouble(asset.get("fund")) - 1;
                // added today: the index's change since then is not known from the day's bars
                benchmark = start >= today ? 0 : indexChange;
            }
            List<Object> yields = new ArrayList<>();
            if (start >= now - WealthRoutes.toInt(call.get("days")) * 86400000L) {
                yields.add(map("date", start, "yield", 0.0, "benchmark", 0.0));
            }
            yields.add(map("date", now, "yield", round4(yield), "benchmark", round4(benchmark)));
            return HttpReply.standard(map("benchmarkName", index.get("name"), "id", WealthRoutes.toInt(id),
                    "name", name, "yields", yields));
        }

        /** A per cent of the data as the fraction the screens read (they show it times 100). */
        static double fraction(String percent) {
            return toDouble(percent) / 100;
        }

        static double round4(double value) {
            return Math.round(value * 10000) / 10000.0;
        }

        /** The plan's operations: the buys that set it up, on the day it was added. */
        HttpReply recommendLatest(HttpCall call) {
            Map<String, String> asset = asset(call.get("assetId"));
            if (asset == null) {
                return HttpReply.error(404, "资产方案不存在");
            }
            double fund = toDouble(asset.get("fund"));
            List<Object> recommends = new ArrayList<>();
            for (Map<String, String> p : table("positions").where("asset_id", asset.get("asset_id"))) {
                Map<String, String> s = security(p.get("stock_code"));
                double amount = toDouble(p.get("amount"));
                recommends.add(map("entrustBs", 1, "market", market(s), "stockCode", p.get("stock_code"), "stockName", s.get("name"),
                        "positionStart", 0.0, "positionEnd", round4(amount * toDouble(p.get("cost_price")) / fund),
                        "tradeAmount", (int) amount, "tradePrice", toDouble(p.get("cost_price"))));
            }
            return HttpReply.standard(map("operationDate", WealthRoutes.toLong(asset.get("create_time")), "recommends", recommends));
        }

        HttpReply recommendDates(HttpCall call) {
            Map<String, String> asset = asset(call.get("assetId"));
            List<Object> dates = new ArrayList<>();
            if (asset != null) {
                dates.add(WealthRoutes.toLong(asset.get("create_time")));
            }
            return HttpReply.standard(map("dateList", dates));
        }

        /** The mobile's plans and strategies become those of strategyIds (comma-separated) in that order: the delete page sends the ones kept, the sort page all in its order. The others go with their positions. */
        HttpReply updateGroups(HttpCall call) {
            String mobile = call.get("mobileNo");
            if (mobile.isEmpty()) {
                return HttpReply.error(1003, "请先登录");
            }
            List<String> kept = java.util.Arrays.asList(call.get("strategyIds").split(","));
            Table assets = table("assets");
            synchronized (assets) {
                List<Map<String, String>> mine = assets.where("mobile", mobile);
                assets.rows().removeAll(mine);
                // myGroups lists the last added first
                for (int i = kept.size() - 1; i >= 0; i--) {
                    for (Map<String, String> asset : mine) {
                        if (asset.get("asset_id").equals(kept.get(i))) {
                            assets.rows().add(asset);
                        }
                    }
                }
                for (Map<String, String> asset : mine) {
                    if (!kept.contains(asset.get("asset_id"))) {
                        table("positions").rows().removeAll(table("positions").where("asset_id", asset.get("asset_id")));
                    }
                }
            }
            return HttpReply.standard("");
        }

        /** The user's plans, newest first. */
        HttpReply myGroups(HttpCall call) {
            List<Object> groups = new ArrayList<>();
            List<Map<String, String>> mine = table("assets").where("mobile", call.get("mobileNo"));
            for (int i = mine.size() - 1; i >= 0; i--) {
                Map<String, String> asset = mine.get(i);
                Map<String, String> t = table("templates").first("template_id", asset.get("template_id"));
                double total = toDouble(asset.get("cash"));
                for (Map<String, String> p : table("positions").where("asset_id", asset.get("asset_id"))) {
                    total += toDouble(p.get("amount")) * toDouble(security(p.get("stock_code")).get("last"));
                }
                double fund = toDouble(asset.get("fund"));
                long created = WealthRoutes.toLong(asset.get("create_time"));
                groups.add(map("id", WealthRoutes.toLong(asset.get("asset_id")), "name", asset.get("name"),
                        "templateId", WealthRoutes.toLong(asset.get("template_id")), "type", WealthRoutes.toInt(t.get("type")), "yield", round4(total / fund - 1),
                        "maxDrawdown", fraction(t.get("max_drawdown")), "ystYield", 0.0, "hasOperation", false,
                        "operationDate", created, "duration", (int) ((System.currentTimeMillis() - created) / 86400000L),
                        "updateDate", System.currentTimeMillis(), "assets", WealthRoutes.round(total),
                        "position", round4(1 - toDouble(asset.get("cash")) / total), "createDate", created, "checkType", "",
                        "cash", toDouble(asset.get("cash")), "maxBalance", t.get("max_balance")));
            }
            return HttpReply.standard(map("myGroups", groups));
        }

        /** The three contracts with what the mobile has signed, and whether the client's risk assessment at the counter (clients/clients.csv) admits the service: assessed, above the lowest level. */
        HttpReply contractStatus(HttpCall call) {
            String mobile = call.get("mobileNo");
            Map<String, String> client = mobile.isEmpty() ? null : data.table("clients/clients").first("mobile", mobile);
            Map<String, Object> info = map("isValidRiskEvaluation", client != null && WealthRoutes.toInt(client.get("corp_risk_level")) >= 2);
            for (Map<String, String> c : table("contracts").rows()) {
                boolean signed = false;
                for (Map<String, String> s : table("signed").where("mobile", mobile)) {
                    signed |= s.get("contract_id").equals(c.get("contract_id"));
                }
                info.put(c.get("kind"), map("contractId", c.get("contract_id"), "receiptId", c.get("receipt_id"), "hasSign", signed,
                        "contractUrl", "http://" + (call.header("host").isEmpty() ? "127.0.0.1:18080" : call.header("host"))
                                + "/robo/contract/page?contractId=" + c.get("contract_id")));
            }
            return HttpReply.standard(info);
        }

        HttpReply contractSign(HttpCall call) {
            String mobile = call.get("mobileNo");
            Map<String, String> c = table("contracts").first("contract_id", call.get("contractId"));
            if (mobile.isEmpty() || c == null || !c.get("receipt_id").equals(call.get("receiptId"))) {
                return HttpReply.error(500, "合同不存在");
            }
            Table signed = table("signed");
            synchronized (signed) {
                for (Map<String, String> s : signed.where("mobile", mobile)) {
                    if (s.get("contract_id").equals(c.get("contract_id"))) {
                        return HttpReply.standard(null);
                    }
                }
                Map<String, String> row = new java.util.LinkedHashMap<>();
                row.put("mobile", mobile);
                row.put("contract_id", c.get("contract_id"));
                row.put("sign_time", WealthRoutes.now("yyyy-MM-dd HH:mm:ss"));
                signed.add(row);
            }
            return HttpReply.standard(null);
        }

        HttpReply contractPage(HttpCall call) {
            Map<String, String> c = table("contracts").first("contract_id", call.get("contractId"));
            String body = c == null ? "" : "<h3>" + c.get("title") + "</h3><p>" + c.get("text") + "</p>";
            return HttpReply.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + (c == null ? "" : c.get("title")) + "</title></head><body>" + body + "</body></html>");
        }
    }
}
