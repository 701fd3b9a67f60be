/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: the JLR site: its JSON servlet on JLR_SERVER_URL (servlet/json by funcNo: 300100 the trade login against the counter's clients, stubs/data/clients, which opens a session; 800300 the site's login in that session) and the token JlrActivity asks for on JLR_ADDRESS (api/jlr/login); sessions and tokens in stubs/data/jlr/sessions.csv. */
package standin.http;

import standin.data.StandInData;
import standin.data.Table;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class JlrRoutes implements HttpArea {

    @Override
    public void register(Routes routes, final StandInData data) {
        routes.on("servlet/json", call -> {
            Table sessions = data.table("jlr/sessions");
            if ("300100".equals(call.get("funcNo"))) {
                Map<String, String> client = data.table("clients/clients").first("fund_account", call.get("input_content"));
                if (client == null || !client.get("password").equals(call.get("password"))) {
                    return failure(-61, "账号或密码错误");
                }
                String session = "JSESSIONID=" + UUID.randomUUID();
                Map<String, String> row = new LinkedHashMap<>();
                row.put("kind", "session");
                row.put("id", session);
                row.put("fund_account", client.get("fund_account"));
                row.put("createdAt", String.valueOf(System.currentTimeMillis()));
                sessions.add(row);
                List<Map<String, Object>> accounts = new ArrayList<>();
                for (Map<String, String> account : data.table("clients/stock_accounts").where("fund_account", client.get("fund_account"))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("client_name", client.get("client_name"));
                    item.put("fund_account", client.get("fund_account"));
                    item.put("stock_account", account.get("stock_account"));
                    item.put("exchange_type", account.get("exchange_type"));
                    item.put("holder_kind", "0");
                    item.put("holder_rights", client.get("client_rights"));
                    accounts.add(item);
                }
                Map<String, Object> money = new LinkedHashMap<>();
                for (Map<String, String> fund : data.table("clients/funds").where("fund_account", client.get("fund_account"))) {
                    if ("0".equals(fund.get("money_type"))) {
                        money.put("enable_balance", fund.get("enable_balance"));
                    }
                }
                Map<String, Object> contact = new LinkedHashMap<>();
                contact.put("mobile", client.get("mobile"));
                contact.put("phonecode", "");
                contact.put("e_mail", "");
                contact.put("branch_no", client.get("branch_no"));
                Map<String, Object> answer = success();
                answer.put("DataSet", accounts);
                answer.put("DataSet1", java.util.Collections.singletonList(money));
                answer.put("DataSet2", java.util.Collections.singletonList(contact));
                return HttpReply.json(answer).header("Set-Cookie", session + "; Path=/");
            }
            if ("800300".equals(call.get("funcNo"))) {
                String cookie = call.header("cookie");
                Map<String, String> session = cookie.isEmpty() ? null : sessions.first("id", cookie.split(";")[0].trim());
                if (session == null || !session.get("fund_account").equals(call.get("login_acount"))) {
                    return failure(-1, "请先进行交易登录");
                }
                Map<String, String> client = data.table("clients/clients").first("fund_account", session.get("fund_account"));
                Date now = new Date();
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("user_name", client.get("fund_account"));
                user.put("last_mac_address", "");
                user.put("auth_id", session.get("id").substring("JSESSIONID=".length()));
                user.put("last_login_time", new SimpleDateFormat("HHmmss").format(now));
                user.put("last_login_date", new SimpleDateFormat("yyyyMMdd").format(now));
                user.put("real_name", client.get("client_name"));
                user.put("last_login_station", call.get("op_station"));
                user.put("auth_user_type", call.get("input_type"));
                user.put("today_login_times", String.valueOf(sessions.where("fund_account", client.get("fund_account")).size()));
                user.put("client_id", client.get("client_id"));
                user.put("last_ip_address", "127.0.0.1");
                user.put("alias_name", client.get("client_name"));
                user.put("branch_no", client.get("branch_no"));
                user.put("auth_level_no", client.get("corp_risk_level"));
                Map<String, Object> answer = success();
                answer.put("results", java.util.Collections.singletonList(user));
                return HttpReply.json(answer);
            }
            return failure(-2, "未知功能号 " + call.get("funcNo"));
        });
        // JlrActivity: the trade session's one-time password (header jlrToken) -> a token for the site's cookies
        routes.on("api/jlr/login", call -> {
            if (call.header("jlrToken").isEmpty()) {
                return HttpReply.error(401, "缺少动态口令");
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("kind", "token");
            row.put("id", UUID.randomUUID().toString());
            row.put("fund_account", "");
            row.put("createdAt", String.valueOf(System.currentTimeMillis()));
            data.table("jlr/sessions").add(row);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("token", row.get("id"));
            return HttpReply.standard(info);
        });
        // the site's pages on JLR_ADDRESS
        routes.on("plat/*", call -> {
            java.io.File file = data.file("pages/" + call.path());
            return file.isFile() ? HttpReply.bytes("text/html; charset=utf-8", java.nio.file.Files.readAllBytes(file.toPath()))
                    : HttpReply.status(404);
        });
    }

    private static Map<String, Object> success() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error_no", 0);
        answer.put("error_info", "");
        return answer;
    }

    private static HttpReply failure(int errorNo, String errorInfo) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error_no", errorNo);
        answer.put("error_info", errorInfo);
        return HttpReply.json(answer);
    }
}
