/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: the new-share calendar's info server (info/v2/query/new_share/<list>), computed from ipo/new_shares and today: purchase_today (subscribed today), not_issued (a later day), issued_not_listed (a past day); at most page_count shares. The new-share pages' trading days (api/ipo/trading-day/next-two-days): for each day of dateList the next two trading days (weekends are none), as the gateway's IPO area counts them. The exchanges' holidays (api/ipo/non-trading-day, which each login stores): the days of market/holidays. */
package standin.http;

import standin.data.StandInData;
import standin.data.Table;
import standin.gateway.IpoArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IpoRoutes implements HttpArea {

    private static final String PATH = "info/v2/query/new_share/";

    @Override
    public void register(Routes routes, StandInData data) {
        final Table shares = data.table("ipo/new_shares");
        routes.on(PATH + "*", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                String list = call.path().replaceAll("^/+", "").substring(PATH.length());
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, String> share : shares.rows()) {
                    int offset = Integer.parseInt(share.get("issue_offset"));
                    if (list.equals("purchase_today") ? offset == 0 : list.equals("not_issued") ? offset > 0
                            : list.equals("issued_not_listed") && offset < 0) {
                        rows.add(row(share));
                    }
                }
                if (rows.isEmpty() && !list.matches("purchase_today|not_issued|issued_not_listed")) {
                    return HttpReply.status(404);
                }
                Map<String, Object> lists = new LinkedHashMap<>();
                lists.put(list, Table.page(rows, 0, call.getInt("page_count", rows.size())));
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("data", Collections.singletonList(lists));
                return HttpReply.json(reply);
            }
        });
        routes.on("api/ipo/trading-day/next-two-days", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                List<Map<String, Object>> days = new ArrayList<>();
                for (String day : call.get("dateList").split(",")) {
                    if (day.trim().isEmpty()) {
                        continue;
                    }
                    if (!day.trim().matches("\\d{8}")) {
                        return HttpReply.error(400, "日期不正确：" + day);
                    }
                    Map<String, Object> next = new LinkedHashMap<>();
                    next.put("queryDate", day.trim());
                    next.put("firstDate", IpoArea.tradeDate(day.trim(), 1));
                    next.put("secondDate", IpoArea.tradeDate(day.trim(), 2));
                    days.add(next);
                }
                return HttpReply.standard(days);
            }
        });
        final Table holidays = data.table("market/holidays");
        routes.on("api/ipo/non-trading-day", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                List<String> days = new ArrayList<>();
                for (Map<String, String> holiday : holidays.rows()) {
                    days.add(holiday.get("date"));
                }
                return HttpReply.standard(days);
            }
        });
    }

    private static Map<String, Object> row(Map<String, String> share) {
        // the day the gateway's IPO area dates it
        String day = IpoArea.issueDate(share);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("prod_code", share.get("stock_code"));
        row.put("prod_name", share.get("stock_name"));
        row.put("secu_market", "1".equals(share.get("exchange_type")) ? "SH" : "SZ");
        row.put("issue_price", share.get("last_price"));
        row.put("diluted_pe_ratio", share.get("pe_ratio"));
        row.put("allot_max", share.get("high_amount"));
        row.put("prospectus_date", day.replaceAll("(....)(..)(..)", "$1-$2-$3 09:30:00"));
        row.put("issue_vol", share.get("issue_vol"));
        // the market value that lets an account apply for the most: 10000 (Shanghai, per 1000 shares) or 5000 (Shenzhen, per 500)
        row.put("worth_value", String.valueOf(Long.parseLong(share.get("high_amount")) * 10));
        row.put("indurstry", share.get("industry"));
        row.put("brief_introduction", share.get("brief_introduction"));
        return row;
    }
}
