/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: WeChat binding (SERVER_ADDRESS api/unionid/...): a union id bound to a phone (stubs/data/weixin/bindings.csv), and the log of what the app reported (bind_log.csv). */
package standin.http;

import standin.data.StandInData;
import standin.data.Table;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeixinRoutes implements HttpArea {

    @Override
    public void register(Routes routes, final StandInData data) {
        // unionId, openId, mobile -> the union id is bound to the phone (a union id has one phone)
        routes.on("api/unionid/mapping", call -> {
            String unionId = call.get("unionId");
            String mobile = call.get("mobile");
            if (unionId.isEmpty() || !mobile.matches("1\\d{10}")) {
                return HttpReply.error(400, "微信或手机号码无效");
            }
            Table bindings = data.table("weixin/bindings");
            synchronized (bindings) {
                Map<String, String> row = bindings.first("unionId", unionId);
                if (row == null) {
                    row = new LinkedHashMap<>();
                    row.put("unionId", unionId);
                    row = bindings.add(row);
                }
                row.put("openId", call.get("openId"));
                row.put("mobile", mobile);
                row.put("boundAt", String.valueOf(System.currentTimeMillis()));
            }
            return HttpReply.standard(null);
        });
        // what the app knows of its WeChat ids and phone; at least one of them
        routes.on("api/unionid/bind/log", call -> {
            if (call.get("unionId").isEmpty() && call.get("mobile").isEmpty()) {
                return HttpReply.error(400, "缺少微信或手机号码");
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("unionId", call.get("unionId"));
            row.put("openId", call.get("openId"));
            row.put("mobile", call.get("mobile"));
            row.put("loggedAt", String.valueOf(System.currentTimeMillis()));
            data.table("weixin/bind_log").add(row);
            return HttpReply.standard(null);
        });
    }
}
