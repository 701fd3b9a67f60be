package com.wellebex.winner.trade.query;

import static org.junit.Assert.assertEquals;

import com.wellebex.armo.sdk.common.message2.RequestMessage;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.t2sdk.common.share.dataset.DefaultDataset;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.trade.views.listview.TitleListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Today's entrusts: the query the model builds (service 103, function 401) and its reply, whose
 * first two rows are the column titles and short titles, read into the list's titles and rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class EntrustQueryModelTest {

    private static final String[] COLUMNS = {"stock_code", "bs_name", "entrust_amount", "entrust_price"};

    @Test
    public void replyRowsBecomeListItemsUnderTheReplysTitles() throws Exception {
        EntrustQueryModel model = new EntrustQueryModel();
        QueryResponse request = (QueryResponse) model.buildRequest();
        assertEquals(103, request.getSubSystemNo());
        assertEquals(401, request.getFunctionId());

        QueryResponse answer = new QueryResponse(103, 401);
        DefaultDataset data = answer.getDataset();
        for (String column : COLUMNS) {
            data.addColumn(column);
        }
        addRow(data, "证券代码", "买卖", "委托数量", "委托价格");
        addRow(data, "代码", "买卖", "数量", "价格");
        addRow(data, "600570", "买入", "100", "35.20");
        addRow(data, "000001", "卖出", "200", "12.01");
        RequestMessage reply = new RequestMessage();
        reply.setBizPacket(answer);
        reply.setType(3);
        RequestMessage received = new RequestMessage();
        received.decode(reply.encode(), 0);

        List<TitleListItem> rows = model.fetchResults(received);

        assertEquals("证券代码", model.getListAdapter().getValue1());
        assertEquals(2, rows.size());
        assertEquals("600570", rows.get(0).getColumn1().getText());
        assertEquals("200", rows.get(1).getColumn3().getText());
    }

    private static void addRow(DefaultDataset data, String... values) {
        data.appendRow();
        for (int i = 0; i < values.length; i++) {
            data.updateString(COLUMNS[i], values[i]);
        }
    }
}
