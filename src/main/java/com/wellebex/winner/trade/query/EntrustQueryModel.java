/*
 * Turns a configured trade-query entry into a request packet, and turns the query reply into list
 * rows with column titles and colors. The key given to the constructor selects a TradeSysConfig
 * item. buildRequest reads that item through parseFuncId, which also stores the date flag, extra
 * parameters and sub-function number that isShowDate, getExtraParams and getExtraInfo later
 * return. fetchResults passes the reply to parseResult, which rebuilds the column titles behind
 * getListAdapter. As a result, getListAdapter reflects the last reply parsed with display columns
 * and is null before that.
 */
package com.wellebex.winner.trade.query;

import android.text.TextUtils;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.t2sdk.common.share.dataset.DefaultDataset;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig.TradeSysConfigItem;
import com.wellebex.winner.trade.views.listview.CellText;
import com.wellebex.winner.trade.views.listview.ColumnValues;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 委托查询
 */
public class EntrustQueryModel implements EntrustQueryProvider {

    /**
     * Key into the trade items of TradeSysConfig. When it is null or empty, buildRequest sends a
     * fixed request and parseFuncId never runs.
     */
    private String configKey;

    private ColumnValues listAdapter;

    private byte[] lock = new byte[0];
    protected short pageSize = 20;
    /**
     * Hold the cells most recently created for the code, buy/sell and amount columns, so that the
     * code cell can be recolored after the column loop.
     */
    private CellText bsCell;
    private CellText codeCell;
    private CellText amountCell;

    /**
     * Set only by parseFuncId, so these keep their defaults until buildRequest has run with a
     * configKey.
     */
    private boolean showDate;
    private String extraParams;
    private String extraInfo;

    public EntrustQueryModel() {
    }

    public EntrustQueryModel(String key) {
        this.configKey = key;
    }

    /**
     * Takes the function id from the part of the item's action before the first "-": "7431-2"
     * gives 7431. If the action is missing or that part is not a number, it returns 0. It also
     * copies the date flag, params and sub-function number into fields as a side effect.
     */
    private int parseFuncId(TradeSysConfigItem item) {
        int funcId = 0;
        this.showDate = item.isDateJug();
        String action = item.getAction();
        this.extraParams = item.getParams();
        this.extraInfo = item.getSubFunctionNo();
        if (action != null) {
            String actionid[] = action.split("-");
            try {
                funcId = Integer.valueOf(actionid[0]);
            } catch (Exception e) {

            }
        }
        return funcId;
    }

    /**
     * Without a configKey it returns a request for service 103, function 401. With a key it
     * returns null when the function id is 0 or no trade session is open. Otherwise it picks the
     * service number from the session's trade type: 1 gives 5003 for function 10454 and 103 for
     * any other, 3 gives 112, 4 gives 18, and anything else gives 103. For example, trade type 3
     * with function 7431 builds QueryResponse(112, 7431).
     */
    @Override
    public ArmoPacket buildRequest() {
        ArmoPacket packet = null;
        if (TextUtils.isEmpty(configKey)) {
            packet = new QueryResponse(103, 401);
        } else {
            TradeSysConfig tradeSysConfig = WinnerApplication.getInstance().getTradeSysConfig();
            TradeSysConfigItem item = tradeSysConfig.getTradeItems().get(configKey);
            // 使用配置文件
            int funId = parseFuncId(item);
            if (funId != 0
                    && WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
                int serviceNo;
                switch (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()
                        .getTradeAccount().getTradeType()) {
                    case 1:
                        if (funId == 10454) {
                            serviceNo = 5003;
                        } else {
                            serviceNo = 103;
                        }
                        break;
                    case 3:
                        serviceNo = 112;
                        break;
                    case 4:
                        serviceNo = 18;
                        break;
                    default:
                        serviceNo = 103;
                        break;
                }
                packet = new QueryResponse(serviceNo, funId);
            }
        }
        return packet;
    }

    /**
     * Returns null for an error reply or a reply with no display columns. Returns an empty list
     * when there are no data rows, and otherwise one TitleListItem per data row. Only the first 6
     * display columns are used for function 7431, and the first 8 for any other function.
     */
    public List<TitleListItem> parseResult(QueryResponse res, int funcId) {
        List<TitleListItem> list = null;
        String error_no = res.getString("error_no");
        // A blank error_no, "0", or the literal header text "错误代码" all count as success.
        if (!TextUtils.isEmpty(error_no) && !error_no.equals("0") && !error_no.equals("错误代码")) {
            return list;
        }
        int[] keys = res.getDisplayColumns();
        if (keys.length == 0) {
            return list;
        }
        DefaultDataset dt = res.getDataset();
        // The array is sized to every display column, but the loop below stops at the cap. With 10
        // columns and function 7431, titles 6 to 9 stay null.
        String[] titles = new String[keys.length];

        for (int i = 0; i < keys.length; i++) {
            if (funcId == 7431) {
                if (i >= 6) {
                    break;
                }
            } else {
                if (i >= 8) {
                    break;
                }
            }
            titles[i] = res.getColumnTitle(keys[i]);
        }
        listAdapter = new ColumnValues(titles);

        list = new ArrayList<TitleListItem>();
        // Resets the cursor past the two title rows, so the nextRow loop starts at the first data row.
        res.reset();
        // Function 7766 gets an empty list without the no-data toast.
        if ((res.getRowCount()) <= 0) {
            if (funcId != 7766) {
                StringUtils2.showToast("没有委托数据!");
            }
        } else {
            while (res.nextRow()) {
                TitleListItem listItem = new TitleListItem();
                for (int i = 0; i < keys.length; i++) {
                    if (funcId == 7431) {
                        if (i >= 6) {
                            break;
                        }
                    } else {
                        if (i >= 8) {
                            break;
                        }
                    }
                    // When the date flag is on, function 28597 takes the row date from init_date
                    // and every other function takes it from entrust_date. The date is set again
                    // for each column, always with the same value.
                    if (showDate) {
                        if (funcId == 28597) {
                            listItem.setDate(res.getString("init_date"));
                        } else {
                            listItem.setDate(res.getString("entrust_date"));
                        }
                    }

                    String key = dt.getColumnName(keys[i]);
                    String value = res.getValue(keys[i]).trim();
                    int colorId = -1;
                    // income_balance is colored by sign: "-12.50" gets the down color, "3.00" gets
                    // the up color, and an empty value stays uncolored.
                    if (key.equals("income_balance")) {
                        if (!TextUtils.isEmpty(value)) {
                            if (value.charAt(0) == '-') {
                                colorId = R.color.stock_down_color;
                            } else {
                                colorId = R.color.stock_up_color;
                            }
                        }
                    } else if (key.equals("stock_code")) {
                        // The code, buy/sell and amount columns are kept in fields and skip the
                        // color step below. The code cell is recolored after this loop.
                        codeCell = new CellText(value);
                        listItem.addColumn(codeCell);
                        continue;
                    } else if (key.equals("bs_name") || key.equals("entrust_bs")) {
                        bsCell = new CellText(value);
                        listItem.addColumn(bsCell);
                        continue;
                    } else if (key.equals("entrust_amount")) {
                        amountCell = new CellText(value);
                        listItem.addColumn(amountCell);
                        continue;
                    }
                    // colorId stays -1 for every column except a non-empty income_balance, so
                    // those other cells carry no color.
                    if (colorId == -1) {
                        listItem.addColumn(new CellText(value));
                    } else {
                        int c =
                                WinnerApplication.getInstance().getContext().getResources()
                                        .getColor(colorId);
                        listItem.addColumn(new CellText(value, c));
                    }
                }

                // The buy/sell text comes from the buy/sell cell if one was built. Otherwise it
                // falls back to the dataset's bs_name, then entrust_bs when bs_name is blank.
                String bsName = "";
                if (bsCell != null) {
                    bsName = bsCell.getText();
                } else {
                    bsName = res.getDataset().getString("bs_name");
                    if (StringUtils2.isBlank(bsName)) {
                        bsName = res.getDataset().getString("entrust_bs");
                    }
                }

                // Text containing "卖" gives the code cell the down color, text containing "买"
                // gives the up color, and any other non-empty text gives the neutral color. Empty
                // text leaves the code cell as it was.
                if (!TextUtils.isEmpty(bsName)) {
                    if (bsName.contains("卖") || bsName.contains("卖出")) {
                        if (codeCell != null) {
                            codeCell.setColor(WinnerApplication.getInstance().getContext()
                                    .getResources().getColor(R.color.stock_down_color));
                        }
                    } else if (bsName.contains("买") || bsName.contains("买入")) {
                        if (codeCell != null) {
                            codeCell.setColor(WinnerApplication.getInstance().getContext()
                                    .getResources().getColor(R.color.stock_up_color));
                        }
                    } else if (codeCell != null) {
                        codeCell.setColor(WinnerApplication.getInstance().getContext()
                                .getResources().getColor(R.color._454545));
                    }
                }

                // Rows are grouped by their business_flag value.
                listItem.setDateGroup(res.getString("business_flag"));
                list.add(listItem);
            }
        }
        return list;
    }

    @Override
    public ColumnValues getListAdapter() {
        return listAdapter;
    }

    @Override
    public List<TitleListItem> fetchResults(ResponseMessage message) {
        // The function id of the reply decides the column cap and the special cases inside
        // parseResult.
        return parseResult(new QueryResponse(message.getData()), message.getFunctionId());
    }

    public boolean isShowDate() {
        return this.showDate;
    }


    /**
     * Splits the stored params on ";" and each piece at its first "=". For example,
     * "a=1;b=x=y;=z;c" gives {a=1, b=x=y}. Pieces with no key or no "=" are dropped, a later
     * duplicate key replaces an earlier one, and null or empty params give null.
     */
    public Map<String, String> getExtraParams() {
        if (extraParams == null || "".equals(extraParams)) {
            return null;
        } else {
            Map<String, String> params = new HashMap<String, String>();
            String param[] = extraParams.split(";");
            for (int i = 0; i < param.length; i++) {
                int index = param[i].indexOf('=');
                int length = param[i].length();
                if (index > 0) {
                    params.put(param[i].substring(0, index), param[i].substring(index + 1, length));
                }

            }
            return params;
        }
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
