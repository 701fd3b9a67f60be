/*
 * Builds the order list rows directly from 401 and 713 replies and gives the list its column
 * titles. Each reply row becomes an EntrustRowItem with eight text columns and a status cell.
 * Other function ids, and replies carrying a real error number, are handed to the base data
 * source.
 */
package com.cylelor.trade.margin.entrust;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.trade.margin.withdrawlist.FormatUtils;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.trade.views.listview.CellText;
import com.wellebex.winner.trade.views.listview.ColumnValues;
import com.wellebex.winner.trade.views.listview.TitleListItem;

import java.util.ArrayList;
import java.util.List;

public class EntrustQueryDataSource extends EntrustDataSource {

    public EntrustQueryDataSource(Context context) {
        super(context);
    }

    @Override
    public ColumnValues getListAdapter() {
        // Titles for the list columns; the second and last slots have no title.
        return new ColumnValues("证券", null, "委托价", "成交价", "委托量", "成交量", "状态", null);
    }

    @Override
    public List<TitleListItem> fetchResults(ResponseMessage resultMsg) {
        if (resultMsg.getFunctionId() == 401 || resultMsg.getFunctionId() == 713) {

            QueryResponse response = new QueryResponse(resultMsg.getBody());
            String errorNo = response.getString("error_no");

            // An empty error_no, "0" or the literal "错误代码" all count as no error, so the rows are
            // parsed here; any other value falls back to the base service.
            if (!TextUtils.isEmpty(errorNo)) {
                if (!errorNo.equals("0") && !errorNo.equals("错误代码")) {
                    return super.fetchResults(resultMsg);
                }
            }

            List<TitleListItem> rowItems = new ArrayList<TitleListItem>();

            // beforeFirst rewinds the cursor so nextRow visits every row from the first; a reply
            // with no rows gives an empty list, not null.
            if (response.getRowCount() > 0) {
                response.beforeFirst();
                while (response.nextRow()) {
                    EntrustRowItem rowItem = new EntrustRowItem();
                    rowItem.setColumn1(new CellText(response.getString("entrust_bs")));
                    rowItem.setColumn2(new CellText(response.getString("entrust_time")));
                    rowItem.setColumn3(new CellText(response.getString("stock_name")));
                    rowItem.setColumn4(new CellText(response.getString("stock_code")));
                    rowItem.setColumn5(new CellText(response.getString("entrust_price")));
                    rowItem.setColumn6(new CellText(response.getString("business_price")));
                    rowItem.setColumn7(new CellText(response.getString("entrust_amount")));
                    rowItem.setColumn8(new CellText(response.getString("business_amount")));

                    // 713 rows show their cancel flag turned into a name by FormatUtils; 401 rows
                    // show the reply's status name.
                    if (resultMsg.getFunctionId() == 713) {
                        rowItem.setRowCell(new CellText(FormatUtils.getCancelableName(response.getString("cancel_flag"))));
                    } else {
                        rowItem.setRowCell(new CellText(response.getString("status_name")));
                    }

                    rowItems.add(rowItem);
                }
            }
            return rowItems;
        } else {
            return super.fetchResults(resultMsg);
        }
    }

}
