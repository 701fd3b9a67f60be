/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: the product store on the newer stack: 720001 funds and 721001 financial products (subsystem 115), filtered by prod_type, sorted by order_column and order_direction, paged by start (a 1-based page) and limit, each row with the list's l_total_count; data stubs/data/robo/store_products.csv. */
package standin.gateway;

import standin.data.StandInData;
import standin.data.Table;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdviserArea implements GatewayArea {

    @Override
    public void register(Functions functions, final StandInData data) {
        functions.on(720001, request -> products(request, data, "fund"));
        functions.on(721001, request -> products(request, data, "finance"));
    }

    static Answer products(GatewayRequest request, StandInData data, String kind) {
        List<Map<String, String>> found = new ArrayList<>();
        String type = request.get("prod_type");
        for (Map<String, String> row : data.table("robo/store_products").where("kind", kind)) {
            if (type.isEmpty() || type.equals(row.get("prod_type"))) {
                found.add(row);
            }
        }
        String column = request.get("order_column");
        if (!column.isEmpty()) {
            // the sort columns the lists name (prod_nav_total) and the fields they read (nav_total)
            String field = found.isEmpty() || found.get(0).containsKey(column) ? column : column.replaceFirst("^prod_", "");
            found = Table.sorted(found, field, "desc".equalsIgnoreCase(request.get("order_direction")));
        }
        int limit = Math.max(1, request.getInt("limit", 20));
        int page = Math.max(1, request.getInt("start", 1));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : Table.page(found, (page - 1) * limit, limit)) {
            Map<String, String> answer = new LinkedHashMap<>(row);
            answer.remove("kind");
            answer.put("l_total_count", String.valueOf(found.size()));
            rows.add(answer);
        }
        return Answer.rows(request, rows);
    }
}
