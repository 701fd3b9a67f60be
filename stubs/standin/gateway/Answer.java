/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway): the answer to one request, as the gateway frames it on the request's stack: a body (a dataset of rows, or the binary body of a quote report), an error number and text, and the session token that trade answers carry. */
package standin.gateway;

import com.wellebex.armo.sdk.common.busi.CommonBizPacket;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.t2sdk.common.share.dataset.CommonDataset;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** What a handler answers; built with rows(), packet(), bytes() or error(). */
public class Answer {

    private final IBizPacket packet;

    private String errorNo = "0";

    private String errorInfo = "";

    private int returnCode;

    private String token;

    private Answer(IBizPacket packet) {
        this.packet = packet;
    }

    /** A packet built by the app's own SDK classes (a TablePacket, a quote report). */
    public static Answer packet(IBizPacket packet) {
        return new Answer(packet);
    }

    /** A raw body (a binary quote report written with the SDK's classes) under the request's numbers. */
    public static Answer bytes(GatewayRequest request, byte[] body) {
        CommonBizPacket packet = new CommonBizPacket(body);
        packet.setFunctionId(request.function());
        packet.setSubSystemNo(request.subsystem());
        return new Answer(packet);
    }

    /** A dataset with one row per map, its columns the union of the maps' keys in order. */
    public static Answer rows(GatewayRequest request, List<? extends Map<String, String>> rows) {
        TablePacket packet = new TablePacket(request.subsystem(), request.function());
        CommonDataset dataset = packet.getDataset();
        Set<String> columns = new LinkedHashSet<>();
        for (Map<String, String> row : rows) {
            columns.addAll(row.keySet());
        }
        for (String column : columns) {
            dataset.addColumn(column);
        }
        for (Map<String, String> row : rows) {
            dataset.appendRow();
            for (Map.Entry<String, String> field : row.entrySet()) {
                dataset.updateString(field.getKey(), field.getValue() == null ? "" : field.getValue());
            }
        }
        return new Answer(packet);
    }

    /**
     * A list: as rows(), and to a trade query (request.query()) with two title rows ahead of the
     * records, each column's title and then its short title (empty for a column the app's lists
     * leave out), in a dataset named "titled", as the app's QueryResponse reads a query's reply.
     * Each title is {field, title, short title}; the columns are the titles' fields in order.
     */
    public static Answer list(GatewayRequest request, String[][] titles, List<? extends Map<String, String>> rows) {
        if (!request.query()) {
            return rows(request, rows);
        }
        TablePacket packet = new TablePacket(request.subsystem(), request.function());
        CommonDataset dataset = packet.getDataset();
        dataset.setDatasetName("titled");
        for (String[] title : titles) {
            dataset.addColumn(title[0]);
        }
        for (int line = 1; line <= 2; line++) {
            dataset.appendRow();
            for (String[] title : titles) {
                dataset.updateString(title[0], title[line]);
            }
        }
        for (Map<String, String> row : rows) {
            dataset.appendRow();
            for (String[] title : titles) {
                String value = row.get(title[0]);
                dataset.updateString(title[0], value == null ? "" : value);
            }
        }
        return new Answer(packet);
    }

    /** A one-row dataset. */
    public static Answer row(GatewayRequest request, Map<String, String> row) {
        return rows(request, Collections.singletonList(row));
    }

    /** The counter's refusal: error number and text on the event and in a one-row dataset, as callers read either. */
    public static Answer error(GatewayRequest request, String errorNo, String errorInfo) {
        Map<String, String> row = new java.util.LinkedHashMap<>();
        row.put("error_no", errorNo);
        row.put("error_info", errorInfo);
        Answer answer = row(request, row);
        answer.errorNo = errorNo;
        answer.errorInfo = errorInfo;
        answer.returnCode = -1;
        return answer;
    }

    public Answer token(String token) {
        this.token = token;
        return this;
    }

    public Answer returnCode(int returnCode) {
        this.returnCode = returnCode;
        return this;
    }

    public IBizPacket packet() {
        return packet;
    }

    public String errorNo() {
        return errorNo;
    }

    public String errorInfo() {
        return errorInfo;
    }

    public int returnCode() {
        return returnCode;
    }

    public String token() {
        return token;
    }
}
