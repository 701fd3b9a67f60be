/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: news and live: the headline news (stubs/data/news/news.csv, as a list and as the news site's page) and the live broadcasts (stubs/data/live/lives.csv), for the home page and the live screens. */
package standin.http;

import com.cylelor.utilities.crypto.DesCipher;

import standin.data.StandInData;
import standin.data.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsLiveRoutes implements HttpArea {

    @Override
    public void register(Routes routes, final StandInData data) {
        // the home page's live block: the broadcasts that carry a mark
        routes.on("news/home-page/live-list", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> live : rows(data.table("live/lives"))) {
                    if (!live.get("home_mark").isEmpty()) {
                        Map<String, String> item = new LinkedHashMap<>();
                        item.put("mark", live.get("home_mark"));
                        item.put("title", live.get("subject"));
                        item.put("icon", live.get("image_url"));
                        item.put("targetUrl", live.get("live_url"));
                        list.add(item);
                    }
                }
                return HttpReply.standard(list);
            }
        });
        // a page of the headline news, pageNum from 1; a pageSize of 0 or less is every item
        routes.on("api/newinfo/yaowenList", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                int size = call.getInt("pageSize", 10);
                int start = size <= 0 ? 0 : (Math.max(1, call.getInt("pageNum", 1)) - 1) * size;
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> news : Table.page(rows(data.table("news/news")), start, size)) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("infoCode", news.get("info_code"));
                    item.put("title", news.get("title"));
                    item.put("showTime", news.get("show_time"));
                    item.put("image", news.get("image"));
                    item.put("clickNum", news.get("click_num"));
                    item.put("commentNum", news.get("comment_num"));
                    list.add(item);
                }
                return HttpReply.standard(Collections.singletonMap("list", list));
            }
        });
        // the news site's page (its view follows the "#", which no request carries): the headline news, each opening its content view
        routes.on("api/newinfo/www/index.html", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>要闻资讯</title></head>\n<body>\n<ul>\n");
                for (Map<String, String> news : rows(data.table("news/news"))) {
                    page.append("<li><a href=\"#/content/").append(news.get("info_code")).append("\">").append(news.get("title"))
                            .append("</a> <span>").append(news.get("show_time")).append("</span></li>\n");
                }
                return HttpReply.text(200, "text/html; charset=utf-8", page.append("</ul>\n</body>\n</html>\n").toString());
            }
        });
        // a page of the broadcasts (pageIndex from 1) and the page to ask next
        routes.on("live/list/v2.0/info", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) {
                int size = Math.max(1, call.getInt("pageSize", 5));
                int page = Math.max(1, call.getInt("pageIndex", 1));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, String> live : Table.page(rows(data.table("live/lives")), (page - 1) * size, size)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("subject", live.get("subject"));
                    item.put("imageUrl", live.get("image_url"));
                    item.put("liveTime", live.get("live_time"));
                    item.put("liveState", Integer.parseInt(live.get("live_state")));
                    item.put("needLogin", Boolean.parseBoolean(live.get("need_login")));
                    item.put("liveUrl", live.get("live_url"));
                    Map<String, String> adviser = new LinkedHashMap<>();
                    adviser.put("adviserName", live.get("adviser_name"));
                    adviser.put("avatar", live.get("avatar"));
                    item.put("adviserInfo", Collections.singletonList(adviser));
                    list.add(item);
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("data", list);
                info.put("pageIndex", list.isEmpty() ? page : page + 1);
                return HttpReply.standard(info);
            }
        });
        // what to share of a broadcast: its header webinarId is the id enciphered as the app's DesCipher does
        routes.on("live/share/info", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) throws Exception {
                String webinar = call.header("webinarId");
                for (Map<String, String> live : rows(data.table("live/lives"))) {
                    if (!webinar.isEmpty() && webinar.equals(DesCipher.encryptDes(live.get("webinar_id")))) {
                        Map<String, String> share = new LinkedHashMap<>();
                        share.put("subject", live.get("subject"));
                        share.put("introduction", live.get("introduction"));
                        return HttpReply.standard(share);
                    }
                }
                return HttpReply.error(404, "没有这场直播");
            }
        });
    }

    private static List<Map<String, String>> rows(Table table) {
        synchronized (table) {
            return new ArrayList<>(table.rows());
        }
    }
}
