/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: feedback (FEEDBACK_SERVER_ADDRESS api/feedback/...): each feedback the app sends is kept in stubs/data/feedback/feedback.csv. */
package standin.http;

import standin.data.StandInData;

import java.util.LinkedHashMap;
import java.util.Map;

public class FeedbackRoutes implements HttpArea {

    @Override
    public void register(Routes routes, final StandInData data) {
        // content, contactInfo, phonenumber, appVersion, phoneType, phoneModel, phoneVersion, img1..img3
        routes.on("api/feedback/create_user_feedback", call -> {
            if (call.get("content").trim().isEmpty()) {
                return HttpReply.error(400, "反馈内容不能为空");
            }
            int images = 0;
            for (String image : new String[]{"img1", "img2", "img3"}) {
                if (!call.get(image).isEmpty()) {
                    images++;
                }
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("content", call.get("content"));
            row.put("contactInfo", call.get("contactInfo"));
            row.put("phonenumber", call.get("phonenumber"));
            row.put("appVersion", call.get("appVersion"));
            row.put("phoneModel", call.get("phoneModel"));
            row.put("images", String.valueOf(images));
            row.put("receivedAt", String.valueOf(System.currentTimeMillis()));
            data.table("feedback/feedback").add(row);
            return HttpReply.standard(null);
        });
    }
}
