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
                Map<String, String> security = data.table("market/securities").first("code", row.get("stock_code"));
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
}
