/*
 * Builds trade query request packets from per-screen configuration and turns each response into a
 * header row and list rows. getPacket looks up the configuration entry for activityId. Through
 * dealAction it records the date flag, follow-up params and sub function number, which isNeedDate,
 * getParams and getSubFunctionNo return afterwards. Those getters therefore reflect configuration
 * only after getPacket has run with a non-empty id. getItems parses the event body and rebuilds
 * the header that getTitle returns. It then emits one item per result row, with cell colors chosen
 * from column names and buy/sell text.
 */
package com.wellebex.winner.trade.query;

import android.content.res.Resources;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.t2sdk.common.share.dataset.CommonDataset;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.views.listview.TextViewItem;
import com.wellebex.winner.trade.views.listview.TitleListViewItem;
import com.wellebex.winner.trade.views.listview.TitleListViewTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用查询的通用的只有类
 */
public class TradeGeneralQuery implements TradeQueryBusiness {

    /**
     * Key into the trade system configuration map; when empty, getPacket sends the fixed query
     * (103, 401) and reads no configuration.
     */
    private String activityId;
    /**
     * Rebuilt by combineData on each response; stays null until a response gets past the error and
     * empty-column checks.
     */
    private TitleListViewTitle mListViewTitle;
    /**
     * Filled from the configuration item's date flag in dealAction; when true, each row gets a
     * date flag from init_date for function 28597 or from entrust_date otherwise.
     */
    private boolean needDate;
    private byte[] lock = new byte[0];
    protected short PAGE_SIZE = 20;
    private TextViewItem entrustAmountItem;
    /**
     * Reset to null at the start of each row, so the buy/sell coloring only touches the code cell
     * of the row being built.
     */
    private TextViewItem stockCodeItem;
    // 偷取组件的引用用作颜色变色的对象
    private TextViewItem bsNameItem;
    /**
     * Raw "key=value;key=value" text from configuration, parsed on demand by getParams.
     */
    private String params;// 跟随参数
    // 二级功能号
    private String subFunctionNo;

    public TradeGeneralQuery() {
    }

    public TradeGeneralQuery(String activityId) {
        this.activityId = activityId;
    }

    /**
     * Returns null when the configured action parses to 0 or no trade session exists; activityId
     * is expected to have a configuration entry. Otherwise the interface number follows the
     * session's trade type value. For example, type 1 with action 10454 gives (5003, 10454), type
     * 3 gives 112, type 4 gives 18, and other types or other type-1 actions give 103.
     */
    @Override
    public TablePacket getPacket() {
        TablePacket pack = null;
        if (TextUtils.isEmpty(activityId)) {
            pack = new TradeQuery(103, 401);
        } else {
            TradeSysConfig config = WinnerApplication.getInstance()
                    .getTradeSysConfig();
            TradeSysConfig.TradeSysConfigItem item = config
                    .getTradeSysConfigMap().get(activityId);
            // Runs before the session check because dealAction also stores needDate, params and
            // subFunctionNo as side effects.
            int action = dealAction(item);
            if (action == 0 || WinnerApplication.getInstance().getTradeConfig().getCurrentSession() == null) {
                return null;
            }
            int mTradeType = WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getTradeType().getTypeValue();
            // 根据不同的账号类型来给接口号
            switch (mTradeType) {
                case 1:
                    if (action == 10454) {
                        pack = new TradeQuery(5003, action);
                    } else
                        pack = new TradeQuery(103, action);
                    break;
                case 3:
                    pack = new TradeQuery(112, action);
                    break;
                case 4:
                    pack = new TradeQuery(18, action);
                    break;
                default:
                    pack = new TradeQuery(103, action);
                    break;
            }
        }

        return pack;
    }

    @Override
    public TitleListViewTitle getTitle() {
        return mListViewTitle;
    }

    /**
     * 获取回来的item,逻辑具体实现
     */
    @Override
    public List<TitleListViewItem> getItems(INetworkEvent event) {
        // The event's function id is passed on because it selects the column cap, the date source
        // and the empty-result behavior in combineData.
        TradeQuery dataset = new TradeQuery(event.getMessageBody());
        return combineData(dataset, event.getFunctionId());

    }

    /**
     * Returns null for a non-zero error_no or when no columns are listed. An empty error_no, "0"
     * or the literal header text all count as success.
     */
    private List<TitleListViewItem> combineData(TradeQuery dataset, int fuctionID) {
        String error_no = dataset.getInfoByParam("error_no");
        if (!TextUtils.isEmpty(error_no) && !error_no.equals("0") && !error_no.equals("错误代码")) {
            return null;
        }
        int[] listIndexs = dataset.getListIndexs();
        if (listIndexs.length == 0) {
            return null;
        }

        CommonDataset mBizDataset = dataset.getDataset();

        // One slot per listed column, but only the first 6 (function 7431) or 8 are filled; for
        // example, 10 columns under another function set titles[0..7] and leave titles[8..9] null.
        String[] titles = new String[listIndexs.length];

        for (int i = 0; i < listIndexs.length; i++) {
            if (fuctionID == 7431) {
                if (i >= 6)
                    break;
            } else if (i >= 8)
                break;

            String shortTitle = dataset.getShortTitle(listIndexs[i]);
            titles[i] = shortTitle;
        }
        mListViewTitle = new TitleListViewTitle(titles);// 设置初始化的标题栏

        List<TitleListViewItem> items = new ArrayList<TitleListViewItem>();
        // Rewinds the cursor so the nextRow loop visits every row from the first.
        dataset.beforeFirst();
        if (dataset.getRowCount() <= 0) {
            // With no rows, function 7766 returns the empty list silently; other functions show a
            // toast and then also return an empty list.
            if (fuctionID == 7766) {
                return items;
            } else
                Tool.showToast("没有委托数据!");
        } else {
            while (dataset.nextRow()) {

                TitleListViewItem item = new TitleListViewItem();
                stockCodeItem = null;
                bsNameItem = null;


                // Uses the same cap as the title loop, so each row has as many cells as the
                // header.
                for (int i = 0; i < listIndexs.length; i++) {
                    if (fuctionID == 7431) {
                        if (i >= 6)
                            break;
                    } else if (i >= 8)
                        break;
                    if (needDate) {
                        if (fuctionID == 28597) {
                            item.setDateFlag(dataset
                                    .getInfoByParam("init_date"));
                        } else
                            item.setDateFlag(dataset
                                    .getInfoByParam("entrust_date"));
                    }
                    // 当前列的字段名
                    String shortTitle = mBizDataset.getColumnName(listIndexs[i]);
                    // 当前的列的值
                    String rowValue = dataset.getTradeContent(listIndexs[i])
                            .trim();
                    int color = -1;

                    // Only income_balance is colored by value: a leading '-' picks green and any
                    // other non-empty value picks red. An empty value keeps the default color.
                    if (shortTitle.equals("income_balance")) {// 收益金额需要变色
                        // 需要变成红绿字符
                        if (!TextUtils.isEmpty(rowValue)) {
                            if (rowValue.charAt(0) == '-') {// 负数为绿色
                                color = R.color.share_green;
                            } else {
                                color = R.color.share_red;// 正数为红色
                            }
                        }

                    } else if (shortTitle.equals("stock_code")) {// 证券代码
                        stockCodeItem = new TextViewItem(rowValue);
                        item.setItem(stockCodeItem);
                        continue;
                    } else if (shortTitle.equals("bs_name") || shortTitle.equals("entrust_bs")) {
                        bsNameItem = new TextViewItem(rowValue);
                        item.setItem(bsNameItem);
                        continue;
                    } else if (shortTitle.equals("entrust_amount")) {
                        entrustAmountItem = new TextViewItem(rowValue);
                        item.setItem(entrustAmountItem);
                        continue;
                    }



                    if (color == -1) {
                        item.setItem(new TextViewItem(rowValue));
                    } else {
                        Resources res = WinnerApplication.getInstance()
                                .getContext().getResources();
                        // Until here color holds a resource id; it is replaced by the resolved
                        // color value.
                        color = res.getColor(color);
                        item.setItem(new TextViewItem(rowValue, color));
                    }
                }

                // Direction text comes from this row's bs cell when one was shown, otherwise from
                // the dataset's bs_name, then entrust_bs. For example, "卖出" turns the code green,
                // "买入" turns it red, other non-empty text turns it deep black, and empty text
                // leaves it unchanged.
                String subA = null;
                if (bsNameItem != null) {
                    subA = bsNameItem.getText();
                } else {
                    subA = dataset.getDataset().getString(
                            "bs_name");
                    if (Tool.isEmpty(subA)) {
                        subA = dataset.getDataset().getString(
                                "entrust_bs");
                    }
                }

                if (!TextUtils.isEmpty(subA)) {
                    if (subA.contains("卖") || subA.contains("卖出")) {// 截取里面是否有卖点
                        // 改变股票代码的颜色为绿色
                        if (stockCodeItem != null) {
                            Resources res = WinnerApplication.getInstance()
                                    .getContext().getResources();
                            stockCodeItem.setTextColor(res
                                    .getColor(R.color.share_green));
                        }

                    } else if (subA.contains("买") || subA.contains("买入")) {
                        if (stockCodeItem != null) {
                            Resources res = WinnerApplication.getInstance()
                                    .getContext().getResources();
                            stockCodeItem
                                    .setTextColor(res
                                            .getColor(R.color.share_red));
                        }
                    } else if (stockCodeItem != null) {
                        Resources res = WinnerApplication.getInstance()
                                .getContext().getResources();
                        stockCodeItem
                                .setTextColor(res
                                        .getColor(R.color.share_black_deep));
                    }

                }

                // 逆回购标识
                String businessFlag = dataset.getInfoByParam("business_flag");
                // Read per row and stored on the item alongside the cells.
                item.setBusinessFlag(businessFlag);

                items.add(item);

            }
        }
        return items;
    }


    //解析action配置文件
    private int dealAction(TradeSysConfig.TradeSysConfigItem item) {
        // Only the text before the first '-' becomes the action, so "7431-2" gives 7431. A null
        // action or a non-numeric first part leaves 0, which makes getPacket return null.
        int action = 0;
        needDate = item.isDateJug();
        String sAction = item.getAction();
        params = item.getParams();
        subFunctionNo = item.getSubFunctionNo();
        if (sAction != null) {
            String[] actions = sAction.split("-");
            try {
                action = Integer.valueOf(actions[0]);
            } catch (Exception e) {
            }
        }
        return action;
    }

    public boolean isNeedDate() {
        return needDate;
    }

    /**
     * Returns null when params is null or empty. Pieces are split on ';' and each is split at its
     * first '='; pieces with no key are dropped. Example: "a=1;b=x=y;=z;c" gives {a=1, b=x=y}.
     */
    public Map<String, String> getParams() {
        Map<String, String> result = null;
        if (params != null && !"".equals(params)) {
            result = new HashMap<String, String>();
            String[] params2 = params.split(";");
            for (int i = 0; i < params2.length; i++) {
                int keyEndPosition = params2[i].indexOf('=');
                int valueEndPosition = params2[i].length();
                if (keyEndPosition > 0) {
                    result.put(params2[i].substring(0, keyEndPosition), params2[i].substring(keyEndPosition + 1, valueEndPosition));
                }
            }
        }
        return result;
    }

    public String getSubFunctionNo() {
        return subFunctionNo;
    }
}
