/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: the message centre (SERVER_ADDRESS api/message/...): the categories of a client with their last message and unread count, and the messages of a category, from stubs/data/messages; a message the client has been sent is read from then on, so the counts change. */
package standin.http;

import standin.data.StandInData;
import standin.data.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageRoutes implements HttpArea {

    @Override
    public void register(Routes routes, final StandInData data) {
        // clientId -> the categories, each with its newest message and how many the client has not read
        routes.on("api/message/categories", call -> {
            String clientId = call.get("clientId");
            Table messages = data.table("messages/messages");
            List<Map<String, Object>> answer = new ArrayList<>();
            synchronized (messages) {
                for (Map<String, String> category : data.table("messages/categories").rows()) {
                    List<Map<String, String>> own = visible(messages, category.get("categoryId"), clientId);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("categoryId", category.get("categoryId"));
                    item.put("type", category.get("type"));
                    item.put("name", category.get("name"));
                    item.put("icon", category.get("icon"));
                    int unread = 0;
                    for (Map<String, String> message : own) {
                        if (!readBy(message).contains(reader(clientId))) {
                            unread++;
                        }
                    }
                    item.put("unreadCount", unread);
                    if (!own.isEmpty()) {
                        Map<String, String> last = own.get(own.size() - 1);
                        item.put("lastMsgId", last.get("msgId"));
                        item.put("lastMsgTitle", last.get("title"));
                        item.put("lastMsgTime", Long.parseLong(last.get("createTime")));
                    }
                    answer.add(item);
                }
            }
            return HttpReply.standard(answer);
        });
        // clientId, categoryId, position (a msgId), amount, direction -> up to amount messages
        // before position (direction < 0, or no position: the newest) or after it, oldest first;
        // each message sent counts as read by the client
        routes.on("api/message/list", call -> {
            String clientId = call.get("clientId");
            Table messages = data.table("messages/messages");
            List<Map<String, Object>> answer = new ArrayList<>();
            synchronized (messages) {
                List<Map<String, String>> own = visible(messages, call.get("categoryId"), clientId);
                int at = own.size();
                for (int i = 0; i < own.size(); i++) {
                    if (own.get(i).get("msgId").equals(call.get("position"))) {
                        at = i;
                    }
                }
                int amount = Math.max(1, call.getInt("amount", 10));
                List<Map<String, String>> page;
                if (call.getInt("direction", -1) < 0 || call.get("position").isEmpty()) {
                    page = own.subList(Math.max(0, at - amount), at);
                } else {
                    page = own.subList(Math.min(own.size(), at + 1), Math.min(own.size(), at + 1 + amount));
                }
                for (Map<String, String> message : page) {
                    List<String> readers = readBy(message);
                    if (!readers.contains(reader(clientId))) {
                        readers.add(reader(clientId));
                        message.put("readBy", String.join(";", readers));
                    }
                    answer.add(asMessage(message, clientId));
                }
            }
            return HttpReply.standard(answer);
        });
    }

    /** The category's messages that the client gets, oldest first. */
    private static List<Map<String, String>> visible(Table messages, String categoryId, String clientId) {
        List<Map<String, String>> own = new ArrayList<>();
        for (Map<String, String> message : messages.where("categoryId", categoryId)) {
            if (message.get("clientId").isEmpty() || message.get("clientId").equals(clientId)) {
                own.add(message);
            }
        }
        return Table.sorted(own, "createTime", false);
    }

    private static List<String> readBy(Map<String, String> message) {
        String readers = message.get("readBy");
        return readers == null || readers.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(readers.split(";")));
    }

    /** How a client stands in readBy: its id, "guest" for whoever is not signed in (no clientId). */
    private static String reader(String clientId) {
        return clientId.isEmpty() ? "guest" : clientId;
    }

    /** As com.cylelor.app.im.db.table.Message reads it. */
    private static Map<String, Object> asMessage(Map<String, String> row, String clientId) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("title", row.get("title"));
        content.put("summary", row.get("summary"));
        content.put("targetUrl", row.get("targetUrl"));
        if (!row.get("jumpType").isEmpty()) {
            content.put("jumpType", row.get("jumpType"));
            content.put("code", row.get("code"));
            content.put("webViewTitle", row.get("title"));
            content.put("webViewUrl", row.get("targetUrl"));
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", row.get("msgId"));
        message.put("categoryId", row.get("categoryId"));
        message.put("clientId", clientId);
        message.put("type", row.get("type"));
        message.put("direction", "RECEIVE");
        message.put("createDate", Long.parseLong(row.get("createTime")));
        message.put("content", content);
        return message;
    }
}
