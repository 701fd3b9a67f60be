/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: the older message centre (subsystem 104; MessageCenterActivity, the home's message widgets): 730003 a phone's messages (mobile_tel), newest first, only the unread when push_receipt_status is 0, paged by start (a 1-based page) and limit, each row with total_count; 731004 a message's msg_content (push_msg_id); 731008 its receipt, which marks it read (push_receipt_status 3) in later lists; data stubs/data/messages/pushes.csv. */
package standin.gateway;

import standin.data.StandInData;
import standin.data.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageArea implements GatewayArea {

    private static final int INFO = 104;

    @Override
    public void register(Functions functions, final StandInData data) {
        final Table pushes = data.table("messages/pushes");
        functions.on(INFO, 730003, request -> {
            List<Map<String, String>> found = new ArrayList<>();
            String status = request.get("push_receipt_status");
            synchronized (pushes) {
                for (Map<String, String> row : pushes.where("mobile_tel", request.get("mobile_tel"))) {
                    if (status.isEmpty() || status.equals(row.get("push_receipt_status"))) {
                        found.add(row);
                    }
                }
                found = Table.sorted(Table.sorted(found, "create_time", true), "create_date", true);
                int limit = Math.max(1, request.getInt("limit", 20));
                int page = Math.max(1, request.getInt("start", 1));
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> row : Table.page(found, (page - 1) * limit, limit)) {
                    Map<String, String> answer = new LinkedHashMap<>(row);
                    answer.remove("msg_content");
                    answer.put("total_count", String.valueOf(found.size()));
                    rows.add(answer);
                }
                return Answer.rows(request, rows);
            }
        });
        functions.on(INFO, 731004, request -> {
            Map<String, String> message = pushes.first("push_msg_id", request.get("push_msg_id"));
            if (message == null) {
                return Answer.error(request, "-731004", "消息不存在");
            }
            return Answer.row(request, Collections.singletonMap("msg_content", message.get("msg_content")));
        });
        functions.on(INFO, 731008, request -> {
            synchronized (pushes) {
                Map<String, String> message = pushes.first("push_msg_id", request.get("push_msg_id"));
                if (message == null || !message.get("mobile_tel").equals(request.get("mobile_tel"))) {
                    return Answer.error(request, "-731008", "消息不存在");
                }
                message.put("push_receipt_status", request.get("push_receipt_status"));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("error_no", "0");
                row.put("error_info", "");
                row.put("push_msg_id", message.get("push_msg_id"));
                return Answer.row(request, row);
            }
        });
    }
}
