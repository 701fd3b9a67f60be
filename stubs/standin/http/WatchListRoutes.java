/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: watch-list cloud sync (api/mystock/...): activation of a phone gives its activeToken; the list kept for the phone is read and replaced with that token (mystock/users). */
package standin.http;

import standin.data.StandInData;
import standin.data.Table;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WatchListRoutes implements HttpArea {

    @Override
    public void register(Routes routes, StandInData data) {
        final Table users = data.table("mystock/users");
        routes.on("api/mystock/activate", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                String mobile = call.get("mobile");
                if (mobile.isEmpty()) {
                    return HttpReply.error(400, "缺少手机号");
                }
                synchronized (users) {
                    Map<String, String> user = users.first("mobile", mobile);
                    if (user == null) {
                        Map<String, String> values = new LinkedHashMap<>();
                        values.put("mobile", mobile);
                        values.put("activeToken", UUID.randomUUID().toString().replace("-", ""));
                        user = users.add(values);
                    }
                    Map<String, Object> reply = new LinkedHashMap<>();
                    reply.put("code", 200);
                    reply.put("status", "success");
                    reply.put("message", "");
                    reply.put("activeToken", user.get("activeToken"));
                    return HttpReply.json(reply);
                }
            }
        });
        routes.on("api/mystock/list", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                Map<String, String> user = user(users, call);
                if (user == null) {
                    return HttpReply.error(401, "自选股账号未激活");
                }
                List<Map<String, String>> stocks = new ArrayList<>();
                for (String entry : user.get("stocks").split(",")) {
                    int dash = entry.indexOf('-');
                    if (dash > 0) {
                        Map<String, String> stock = new LinkedHashMap<>();
                        stock.put("exchangeType", entry.substring(0, dash));
                        stock.put("code", entry.substring(dash + 1));
                        stocks.add(stock);
                    }
                }
                return HttpReply.standard(stocks);
            }
        });
        routes.on("api/mystock/update", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                Map<String, String> user = user(users, call);
                if (user == null) {
                    return HttpReply.error(401, "自选股账号未激活");
                }
                synchronized (users) {
                    user.put("stocks", call.get("stocks"));
                }
                return HttpReply.standard(null);
            }
        });
    }

    /** The activated user whose token the call carries, null if none. */
    private static Map<String, String> user(Table users, HttpCall call) {
        return users.first("activeToken", call.header("activeToken"));
    }
}
