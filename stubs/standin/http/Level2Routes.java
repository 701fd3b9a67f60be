/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: Level-2 entitlement, products and orders (api/level2/...). The phone is the one the request's Op-Station names (MP:...); what it may see comes from level2/{users,orders,products,tickets,activities}: registration for Level-2, login with an aliveToken (HTTP 400 for a phone the counter never registered, 401 when no entitlement runs, 402 for a login that a login from another device replaced, 403 before registration or from a device with no phone), orders paid and privileges claimed, each adding days to the phone's validity. */
package standin.http;

import standin.data.StandInData;
import standin.data.Table;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Level2Routes implements HttpArea {

    private static final Pattern MOBILE = Pattern.compile("MP:(\\d+)");

    private static final Pattern DEVICE = Pattern.compile("uuid/imei:([^,]*)");

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Seconds between the app's refreshes of its login. */
    private static final int ALIVE_SECONDS = 300;

    private static final String VALID_COLOR = "#E64340";

    private static final String PAST_COLOR = "#999999";

    private StandInData data;

    @Override
    public void register(Routes routes, StandInData data) {
        this.data = data;
        routes.on("api/level2/user/register", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                String mobile = registeredPhone(call);
                if (mobile == null || call.header("activeToken").isEmpty()) {
                    return HttpReply.status(400);
                }
                Table users = table("users");
                synchronized (users) {
                    if (users.first("mobile", mobile) == null) {
                        users.add(row("mobile", mobile));
                    }
                }
                return HttpReply.standard(null);
            }
        });
        routes.on("api/level2/user/login", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                String mobile = registeredPhone(call);
                Map<String, String> user = mobile == null ? null : table("users").first("mobile", mobile);
                if (mobile == null) {
                    // a phone the counter never registered is illegal; a device with no phone yet is unregistered
                    return HttpReply.status(MOBILE.matcher(call.header("Op-Station")).find() ? 400 : 403);
                } else if (user == null) {
                    return HttpReply.status(403);
                } else if (endDate(mobile) == null) {
                    return HttpReply.status(401);
                }
                synchronized (table("users")) {
                    // one login per phone: a login from another device takes it over (the first one's refresh is kicked off)
                    String device = device(call);
                    if (user.get("aliveToken").isEmpty() || !device.equals(user.get("device"))) {
                        user.put("aliveToken", UUID.randomUUID().toString().replace("-", ""));
                        user.put("device", device);
                    }
                }
                return alive(user);
            }
        });
        routes.on("api/level2/user/refresh", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                String mobile = registeredPhone(call);
                Map<String, String> user = mobile == null ? null : table("users").first("mobile", mobile);
                if (user == null) {
                    return HttpReply.status(mobile == null ? 400 : 403);
                } else if (!user.get("aliveToken").equals(call.header("aliveToken"))) {
                    // logged in again elsewhere, or logged out
                    return HttpReply.status(402);
                } else if (endDate(mobile) == null) {
                    return HttpReply.status(401);
                }
                return alive(user);
            }
        });
        routes.on("api/level2/user/logout", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                String mobile = registeredPhone(call);
                Map<String, String> user = mobile == null ? null : table("users").first("mobile", mobile);
                if (user == null || !user.get("aliveToken").equals(call.header("aliveToken"))) {
                    return HttpReply.status(402);
                }
                synchronized (table("users")) {
                    user.put("aliveToken", "");
                }
                return HttpReply.standard(null);
            }
        });
        routes.on("api/level2/product/list", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> product : table("products").rows()) {
                    list.add(row("id", product.get("id"), "duration", product.get("duration"),
                            "currentPrice", product.get("currentPrice")));
                }
                return HttpReply.standard(one("list", list));
            }
        });
        routes.on("api/level2/order/pay", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                String mobile = call.get("mobile");
                Map<String, String> product = table("products").first("id", call.get("productId"));
                if (!mobile.equals(registeredPhone(call))) {
                    return HttpReply.error(400, "手机号未激活");
                } else if (product == null) {
                    return HttpReply.error(404, "请选择Level-2产品");
                } else if (call.get("payToken").isEmpty()) {
                    return HttpReply.error(401, "请先登录资金账户");
                }
                Map<String, String> order = addDays(mobile, product.get("id"), product.get("duration"),
                        Integer.parseInt(product.get("days")), product.get("currentPrice"));
                return HttpReply.standard(row("duration", order.get("duration"), "beginDate", order.get("beginDate"),
                        "endDate", order.get("endDate"), "payAmount", order.get("payAmount"),
                        "createTime", order.get("payTime")));
            }
        });
        routes.on("api/level2/order/list", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                String mobile = registeredPhone(call);
                if (mobile == null) {
                    return HttpReply.error(400, "手机号未激活");
                }
                LocalDate end = endDate(mobile);
                String last = "--";
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> order : orders(mobile)) {
                    boolean running = !LocalDate.parse(order.get("endDate")).isBefore(LocalDate.now());
                    Map<String, String> item = new LinkedHashMap<>(order);
                    item.remove("mobile");
                    item.remove("productId");
                    item.put("orderStatus", running ? "生效中" : "已过期");
                    item.put("bgColor", "#FFFFFF");
                    item.put("titleColor", running ? VALID_COLOR : PAST_COLOR);
                    item.put("statusColor", running ? VALID_COLOR : PAST_COLOR);
                    list.add(item);
                    if (last.equals("--") || order.get("endDate").compareTo(last) > 0) {
                        last = order.get("endDate");
                    }
                }
                // the validity: the last day of the entitlement and the days left to it (0 when none runs)
                Map<String, Object> header = new LinkedHashMap<>();
                header.put("endDate", last);
                header.put("expireDays", end == null ? 0 : ChronoUnit.DAYS.between(LocalDate.now(), end));
                header.put("color", end == null ? PAST_COLOR : VALID_COLOR);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("header", header);
                info.put("list", list);
                return HttpReply.standard(info);
            }
        });
        routes.on("api/level2/order/expiredays", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                String mobile = registeredPhone(call);
                LocalDate end = mobile == null ? null : endDate(mobile);
                return HttpReply.standard(one("expireDays", end == null ? -1 : ChronoUnit.DAYS.between(LocalDate.now(), end)));
            }
        });
        routes.on("api/level2/ticket/valid", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> ticket : tickets(registeredPhone(call), true)) {
                    list.add(row("id", ticket.get("id"), "duration", ticket.get("duration"),
                            "description", ticket.get("description"), "validTime", ticket.get("validTime"),
                            "source", ticket.get("source")));
                }
                return HttpReply.standard(one("list", list));
            }
        });
        routes.on("api/level2/ticket/judgment", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                return usable(registeredPhone(call), call.get("id")) == null
                        ? HttpReply.error(410, "该权限已失效") : HttpReply.standard(null);
            }
        });
        routes.on("api/level2/ticket/history", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> ticket : tickets(registeredPhone(call), false)) {
                    String status = "已使用".equals(ticket.get("status")) ? "已使用" : "已过期";
                    list.add(row("duration", ticket.get("duration"), "validTime", ticket.get("validTime"),
                            "receiveTime", ticket.get("receiveTime"), "status", status, "bgColor", "#FFFFFF",
                            "titleColor", PAST_COLOR, "statusColor", PAST_COLOR));
                }
                return HttpReply.standard(one("list", list));
            }
        });
        routes.on("api/level2/privilege/create", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                String mobile = registeredPhone(call);
                if (mobile == null) {
                    return HttpReply.error(400, "手机号未激活");
                }
                String id = call.get("id");
                if (id.isEmpty()) {
                    // the activity's privilege, once per phone
                    Map<String, String> activity = openActivity(mobile);
                    if (activity == null) {
                        return HttpReply.error(409, "您已参加过此活动");
                    }
                    addDays(mobile, "A" + activity.get("id"), activity.get("duration"),
                            Integer.parseInt(activity.get("days")), "0.00");
                    return HttpReply.standard(one("duration", activity.get("duration")));
                }
                Map<String, String> ticket = usable(mobile, id);
                if (ticket == null) {
                    return HttpReply.error(410, "该权限已失效");
                }
                synchronized (table("tickets")) {
                    ticket.put("status", "已使用");
                    ticket.put("receiveTime", LocalDateTime.now().format(TIME));
                }
                addDays(mobile, ticket.get("id"), ticket.get("duration"), Integer.parseInt(ticket.get("days")), "0.00");
                return HttpReply.standard(one("duration", ticket.get("duration")));
            }
        });
        routes.on("api/level2/activity/getinfo", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                String mobile = registeredPhone(call);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, String> activity : table("activities").rows()) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", Integer.parseInt(activity.get("id")));
                    item.put("hasReceive", mobile == null || received(mobile, activity));
                    item.put("activity", activity.get("activity"));
                    list.add(item);
                }
                return HttpReply.standard(list);
            }
        });
    }

    private Table table(String name) {
        return data.table("level2/" + name);
    }

    /** The phone the Op-Station header names, when the counter registered it (it holds a certificate); else null. */
    private String registeredPhone(HttpCall call) {
        Matcher matcher = MOBILE.matcher(call.header("Op-Station"));
        if (!matcher.find()) {
            return null;
        }
        Map<String, String> phone = data.table("phone/phones").first("mobile", matcher.group(1));
        return phone == null || phone.get("vc_certificate").isEmpty() ? null : matcher.group(1);
    }

    /** The device the Op-Station header names (its uuid/imei field). */
    private static String device(HttpCall call) {
        Matcher matcher = DEVICE.matcher(call.header("Op-Station"));
        return matcher.find() ? matcher.group(1) : "";
    }

    private HttpReply alive(Map<String, String> user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("token", user.get("aliveToken"));
        info.put("time", ALIVE_SECONDS);
        return HttpReply.standard(info);
    }

    private List<Map<String, String>> orders(String mobile) {
        return table("orders").where("mobile", mobile);
    }

    /** The last day of the phone's entitlement, null when none runs today. */
    private LocalDate endDate(String mobile) {
        LocalDate end = null;
        for (Map<String, String> order : orders(mobile)) {
            LocalDate date = LocalDate.parse(order.get("endDate"));
            if (!date.isBefore(LocalDate.now()) && (end == null || date.isAfter(end))) {
                end = date;
            }
        }
        return end;
    }

    /** Adds the days after the entitlement that runs now (or from today), as an order of the phone. */
    private Map<String, String> addDays(String mobile, String productId, String duration, int days, String amount) {
        Table orders = table("orders");
        synchronized (orders) {
            LocalDate end = endDate(mobile);
            LocalDate begin = end == null ? LocalDate.now() : end.plusDays(1);
            return orders.add(row("mobile", mobile, "productId", productId, "duration", duration,
                    "beginDate", begin.toString(), "endDate", begin.plusDays(days - 1).toString(),
                    "payTime", LocalDateTime.now().format(TIME), "payAmount", amount, "orderStatus", "生效中"));
        }
    }

    /** The phone's privileges still to claim (usable), or those used or past (!usable). */
    private List<Map<String, String>> tickets(String mobile, boolean usable) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> ticket : mobile == null ? new ArrayList<Map<String, String>>() : table("tickets").where("mobile", mobile)) {
            boolean open = "未使用".equals(ticket.get("status"))
                    && !LocalDate.parse(ticket.get("validTime")).isBefore(LocalDate.now());
            if (open == usable) {
                found.add(ticket);
            }
        }
        return found;
    }

    private Map<String, String> usable(String mobile, String id) {
        for (Map<String, String> ticket : tickets(mobile, true)) {
            if (ticket.get("id").equals(id)) {
                return ticket;
            }
        }
        return null;
    }

    private boolean received(String mobile, Map<String, String> activity) {
        for (Map<String, String> order : orders(mobile)) {
            if (order.get("productId").equals("A" + activity.get("id"))) {
                return true;
            }
        }
        return false;
    }

    private Map<String, String> openActivity(String mobile) {
        for (Map<String, String> activity : table("activities").rows()) {
            if (!received(mobile, activity)) {
                return activity;
            }
        }
        return null;
    }

    private static Map<String, String> row(String... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private static Map<String, Object> one(String name, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(name, value);
        return map;
    }
}
