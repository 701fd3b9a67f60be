/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: home and config: the ad pictures, remote config, announcement, modules, version check, DNS and host mapping. */
package standin.http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.data.StandInData;
import standin.data.Table;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeRoutes implements HttpArea {

    /** What the app appends to the remote config before it checks its md5. */
    private static final String CONFIG_SALT = "MD5_SALT_PLACEHOLDER";

    @Override
    public void register(Routes routes, final StandInData data) {
        // the pictures the config records and the remote config name (stubs/data/http/ad)
        routes.on("ad/*", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) throws Exception {
                File picture = data.file("http/ad/" + new File(call.path()).getName());
                return picture.isFile() ? HttpReply.bytes("image/png", Files.readAllBytes(picture.toPath())) : HttpReply.status(404);
            }
        });
        // the client's release notes (stubs/data/http/client); the packages themselves are not kept here
        routes.on("client/*", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) throws Exception {
                File page = data.file("http/client/" + new File(call.path()).getName());
                return page.isFile() ? HttpReply.bytes("text/html; charset=utf-8", Files.readAllBytes(page.toPath())) : HttpReply.status(404);
            }
        });
        // the start's version check: whether the client's version is older than the newest, and where that one is
        routes.on("api/version/check_version", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                Table upgrade = data.table("http/config/upgrade");
                Map<String, Object> info = new LinkedHashMap<>();
                synchronized (upgrade) {
                    Map<String, String> newest = upgrade.rows().get(0);
                    info.put("update", older(call.get("version"), newest.get("newestVersion")) ? 1 : 0);
                    info.put("newestVersion", newest.get("newestVersion"));
                    info.put("url", newest.get("androidUrl"));
                }
                return HttpReply.standard(info);
            }
        });
        // a domain check: the server names the host it was asked under, which the app compares with its own
        routes.on("domaincheck", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                return HttpReply.text(200, "text/plain; charset=utf-8", call.header("Host").replaceAll(":\\d+$", ""));
            }
        });
        // the remote config, when it is newer than the client's (updateTime): data and its salted md5
        routes.on("config/param", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) throws Exception {
                return HttpReply.standard(remoteConfig(data, Long.parseLong("0" + call.get("updateTime").replaceAll("\\D", ""))));
            }
        });
        // the newest announcement already published, {} when there is none
        routes.on("api/notice/announcement", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                return HttpReply.standard(announcement(data.table("http/notice/announcements"), new Date()));
            }
        });
        // the home page's finance block: the wealth area's fixed-term products that it recommends
        routes.on("api/financial/products/apphome", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                return HttpReply.standard(Collections.singletonMap("dingqiList", recommended(data.table("wealth/products"))));
            }
        });
        // the home page's big-data channel and its shown modules
        routes.on("index/modules", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                return HttpReply.standard(modules(data.table("http/home/modules")));
            }
        });
    }

    static Map<String, Object> remoteConfig(StandInData data, long clientUpdateTime) throws Exception {
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(data.file("http/config/remote.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        Table upgrade = data.table("http/config/upgrade");
        synchronized (upgrade) {
            Map<String, String> newest = upgrade.rows().get(0);
            JsonObject tips = new JsonObject();
            for (Map.Entry<String, String> field : newest.entrySet()) {
                tips.addProperty(field.getKey(), field.getValue());
            }
            config.add("upgradeTips", tips);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        if (config.get("updateTime").getAsLong() <= clientUpdateTime) {
            info.put("data", "");
            info.put("md5", "");
            return info;
        }
        String json = config.toString();
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest((json + CONFIG_SALT).getBytes(StandardCharsets.UTF_8))) {
            md5.append(String.format("%02x", b & 0xff));
        }
        info.put("data", json);
        info.put("md5", md5.toString());
        return info;
    }

    /** True when version a (dotted numbers) is below version b. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0;
            int q = i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    static Map<String, String> announcement(Table table, Date now) {
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        Map<String, String> newest = null;
        synchronized (table) {
            for (Map<String, String> row : table.rows()) {
                String date = row.get("publishDate");
                if (date.compareTo(today) <= 0 && (newest == null || date.compareTo(newest.get("publishDate")) > 0)) {
                    newest = row;
                }
            }
        }
        return newest == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(newest);
    }

    /** Fixed-term products on the recommended list (status 1 on sale, 3 sold out), in the fields the home block reads. */
    static List<Map<String, Object>> recommended(Table products) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (products) {
            for (Map<String, String> row : products.rows()) {
                if ("dingqi".equals(row.get("section")) && ("1".equals(row.get("status")) || "3".equals(row.get("status")))) {
                    Map<String, Object> product = new LinkedHashMap<>();
                    product.put("productCode", row.get("product_code"));
                    product.put("productName", row.get("product_name"));
                    product.put("desc", row.get("description"));
                    product.put("period", Integer.parseInt(row.get("period")));
                    product.put("startAmount", Double.parseDouble(row.get("start_amount")));
                    product.put("expectRate", row.get("expect_rate"));
                    product.put("expectRateDesc", row.get("expect_rate_desc"));
                    product.put("prodRiskLevel", Integer.parseInt(row.get("prod_risk_level")));
                    list.add(product);
                }
            }
        }
        return list;
    }

    static Map<String, Object> modules(Table table) {
        Map<String, Object> channel = new LinkedHashMap<>();
        List<Map<String, String>> models = new ArrayList<>();
        synchronized (table) {
            for (Map<String, String> row : table.rows()) {
                if (!"1".equals(row.get("status"))) {
                    continue;
                }
                if ("channel".equals(row.get("kind"))) {
                    channel.put("channel", "bigdata");
                    channel.put("name", row.get("name"));
                    channel.put("more_button", row.get("subtitle"));
                    channel.put("more_url", row.get("url"));
                    channel.put("status", 1);
                } else {
                    Map<String, String> model = new LinkedHashMap<>();
                    for (String field : new String[] {"name", "subtitle", "url", "icon"}) {
                        model.put(field, row.get(field));
                    }
                    models.add(model);
                }
            }
        }
        channel.put("models", models);
        return channel;
    }
}
