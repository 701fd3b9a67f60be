/*
 * Shows a margin account's asset breakdown as a pull-to-refresh tab page: a summary header
 * (TradeFzTopView) above an expandable list of TimelineData rows. A refresh starts a chain of five
 * queries that all reply to one ResponseHandler. Each reply, told apart by its function id,
 * updates the header or the rows and then sends the next query; the last reply stops the refresh
 * indicator. showAssetSummary rebuilds the list from scratch with seven top-level rows and two
 * placeholder children that later replies fill in. Later steps insert rows only when the list has
 * the size they expect. The steps share state through the items list, the adapter, marginProfit
 * and the two placeholder fields.
 */
package com.cylelor.trade.margin.assets.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assets.AssetActionListener;
import com.cylelor.trade.margin.assets.TradeFzTopView;
import com.cylelor.trade.margin.fzweiget.expand.ExpandableLayoutListView;
import com.cylelor.trade.margin.fzweiget.expand.TimelineData;
import com.cylelor.trade.margin.fzweiget.scrollview.XScrollView;
import com.cylelor.trade.margin.fzweiget.scrollview.XScrollView.ScrollViewListener;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade.ClientQueryRequest;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.armo.sdk.common.trade.FetchBalanceRequest;
import com.wellebex.armo.sdk.common.trade.FundBalanceResponse;
import com.wellebex.armo.sdk.common.trade.IncomeBalanceRequest;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AssetsView extends BaseTabPage implements ScrollViewListener {
    private XScrollView scrollView;
    private TradeFzTopView topView;
    private ExpandableLayoutListView listView;
    private View rootView;

    private AssetsAdapter adapter;
    /**
     * Top-level rows. This same list object is handed to every AssetsAdapter created here, so
     * edits to it appear after notifyDataSetChanged.
     */
    private List<TimelineData> items           = new ArrayList<TimelineData>();
    private Context            context;
    private AssetActionListener notifyAnimListener;
    /**
     * Set from getSloProfit in showAssetSummary, then added to the position profit total in
     * showPositions for header field 7.
     */
    private double marginProfit;
    /**
     * Both fields point at children created with the value "--" under the row built as
     * timelineData1. showRepayment and showCollateral later overwrite those values in place.
     */
    private TimelineData lotteryFundItem;
    private TimelineData withdrawableItem;

    public AssetsView(Context context, TabPageController controller) {
        super(context, controller);
        this.context = context;
    }
    /**
     * Sums the income balance over every row of the reply by moving the request's cursor with
     * setIndex. Unparsable values count as 0. Example: rows 12.5 and -3.2 give 9.3, and with
     * marginProfit 100, header field 7 shows "109.3".
     */
    private void showPositions(IncomeBalanceRequest request) {
        double totalProfit = 0;
        for (int i = 0; i < request.getRowCount(); i++) {
            request.setIndex(i);
            totalProfit = add2(totalProfit, parseDouble(request.getIncomeBalance()));
        }

        topView.setTextTv8(formatNumber(totalProfit));
        topView.setTextTv7(formatNumber(add2(marginProfit, totalProfit)));

        TimelineData timelineData = new TimelineData();
        timelineData.setTitle("\u6301\u4ed3\u76c8\u4e8f");
        timelineData.setValue(formatNumber(totalProfit));
        timelineData.setExpandable(false);
        // Only a list still holding the seven rows from showAssetSummary gets the new row. It goes
        // in at index 5, just ahead of the row built from getSloProfit. A repeated reply finds
        // eight rows and adds nothing.
        if (items.size() == 7) {
            items.add(5, timelineData);
        }

        adapter.notifyDataSetChanged();
    }
    
  
    
    /**
     * Fills the placeholder child in place, so showAssetSummary must already have set
     * lotteryFundItem and the adapter earlier in the chain. The raw enable-balance string is shown
     * as is, without reformatting.
     */
    private void showRepayment(AssetBalanceRequest balance) {
    	lotteryFundItem.setValue(balance.getEnableBalance());
    	adapter.notifyDataSetChanged();
    }
    /**
     * Adds a row with two children at index 7. After the insert at 5 there are 8 rows, so it lands
     * just before the remaining-quota row. Without that earlier insert, the row is not added.
     */
    private void showCreditQuota(ClientQueryRequest balance) {
    
        TimelineData timelineData = new TimelineData();
        timelineData.setTitle("\u6700\u9ad8\u6388\u4fe1\u989d\u5ea6");
        timelineData.setValue(balance.getDataset().getString("slo_max_quota"));
        timelineData.setExpandable(false);

        List<TimelineData> timelineDataList = new ArrayList<>();

        TimelineData timelineData0 = new TimelineData();
        timelineData0.setTitle("\u878d\u8d44\u6700\u9ad8\u989d\u5ea6");
        timelineData0.setValue(balance.getDataset().getString("fin_max_quota"));
        timelineData0.setExpandable(false);
        
        TimelineData timelineData1 = new TimelineData();
        timelineData1.setTitle("\u878d\u5238\u6700\u9ad8\u989d\u5ea6");
        timelineData1.setValue(balance.getDataset().getString("slo_max_quota"));
        timelineData1.setExpandable(false);

        timelineDataList.add(timelineData0);
        timelineDataList.add(timelineData1);
        
        // Giving this row children is what makes AssetsAdapter render it as expandable.
        timelineData.setChildren(timelineDataList);
        if (items.size() == 8) {
            items.add(7, timelineData);
        }
        
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the header and the whole list from the balance reply, so every refresh starts again
     * from seven top-level rows. Total asset is total debit plus net_asset: debit "1000" and net
     * "5000" give 6000, shown as "6000".
     */
    private void showAssetSummary(FundBalanceResponse assetResp) {
        double totalAsset = add2(parseDouble(assetResp.getTotalDebit()), parseDouble(assetResp.getDataset().getString("net_asset")));

        // The assure ratio is multiplied by 100, rounded half-up to two places and given a percent
        // sign. "1.23456" gives "123.46%"; an unparsable ratio gives "0.00%".
        topView.setTextTv1(new BigDecimal(parseDouble(assetResp.getAssureRatio())*100).setScale(2,BigDecimal.ROUND_HALF_UP)+ "%");
        topView.setTextTv2(formatNumber(totalAsset));
        topView.setTextTv3(assetResp.getTotalDebit());
        topView.setTextTv4(assetResp.getCashAsset());
        topView.setTextTv5(assetResp.getMarketValue());
        topView.setTextTv6(assetResp.getEnableBailBalance());
        topView.setTextTv9(assetResp.getSloProfit());

        // Clearing drops the rows that showPositions and showCreditQuota inserted on the previous
        // refresh, which resets the size checks those methods rely on.
        items.clear();
        TimelineData timelineData = new TimelineData();
        timelineData.setTitle("\u603b\u8d44\u4ea7");
        timelineData.setValue(formatNumber(totalAsset));
        timelineData.setExpandable(false);
        List<TimelineData> timelineDatas = new ArrayList<>();

        TimelineData timelineData1 = new TimelineData();
        timelineData1.setTitle("\u73b0\u91d1\u8d44\u4ea7");
        timelineData1.setValue(assetResp.getCashAsset());
        timelineData1.setExpandable(false);
        List<TimelineData> timelineDatas1 = new ArrayList<>();

        TimelineData timelineData2 = new TimelineData();
        timelineData2.setTitle("\u53ef\u7528\u8d44\u91d1");
        timelineData2.setValue(assetResp.getEnableBalance());
        timelineData2.setExpandable(false);

        TimelineData timelineData3 = new TimelineData();
        timelineData3.setTitle("\u878d\u5238\u5356\u51fa\u8d44\u91d1");
        timelineData3.setValue(assetResp.getDataset().getString("slo_sell_balance"));
        timelineData3.setExpandable(false);

        TimelineData timelineData4 = new TimelineData();
        timelineData4.setTitle("\u53ef\u73b0\u91d1\u8fd8\u6b3e\u8d44\u91d1");
        timelineData4.setValue(assetResp.getDataset().getString("fin_enrepaid_balance"));
        timelineData4.setExpandable(false);

        TimelineData timelineData5 = new TimelineData();
        timelineData5.setTitle("\u53ef\u4e70\u5238\u8fd8\u5238\u8d44\u91d1");
        timelineData5.setValue(assetResp.getBuySloRepayBalance());
        timelineData5.setExpandable(false);

        TimelineData timelineData6 = new TimelineData();
        timelineData6.setTitle("\u4e70\u62c5\u4fdd\u54c1\u53ef\u7528\u8d44\u91d1");
        timelineData6.setValue(assetResp.getEnableBalance());
        timelineData6.setExpandable(false);

        TimelineData timelineData7 = new TimelineData();
        timelineData7.setTitle("\u4e70\u878d\u8d44\u6807\u7684\u53ef\u7528\u8d44\u91d1");
        timelineData7.setValue(assetResp.getFinEnableBalance());
        timelineData7.setExpandable(false);


        TimelineData timelineData8 = new TimelineData();
        timelineData8.setTitle("\u4e2d\u7b7e\u7f34\u6b3e\u53ef\u7528\u8d44\u91d1");
        timelineData8.setValue("--");
        timelineData8.setExpandable(false);
        // Left as "--" until the showRepayment step fills it.
        lotteryFundItem = timelineData8;


        TimelineData timelineData9 = new TimelineData();
        timelineData9.setTitle("\u53ef\u53d6\u8d44\u91d1");
        timelineData9.setValue("--");
        timelineData9.setExpandable(false);
        // Left as "--" until the showCollateral step fills it.
        withdrawableItem = timelineData9;


        TimelineData timelineData10 = new TimelineData();
        timelineData10.setTitle("\u53ef\u7528\u4fdd\u8bc1\u91d1");
        timelineData10.setValue(assetResp.getEnableBailBalance());
        timelineData10.setExpandable(false);

        TimelineData timelineData11 = new TimelineData();
        timelineData11.setTitle("\u5df2\u7528\u4fdd\u8bc1\u91d1");
        timelineData11.setValue(assetResp.getUsedBailBalance());
        timelineData11.setExpandable(false);

        timelineDatas1.add(timelineData2);
        timelineDatas1.add(timelineData3);
        timelineDatas1.add(timelineData4);
        timelineDatas1.add(timelineData5);
        timelineDatas1.add(timelineData6);
        timelineDatas1.add(timelineData7);
        timelineDatas1.add(timelineData8);
        timelineDatas1.add(timelineData9);
        timelineDatas1.add(timelineData10);
        timelineDatas1.add(timelineData11);

        // Ten children hang under timelineData1, which is itself one of three children of the
        // first top-level row.
        timelineData1.setChildren(timelineDatas1);


        TimelineData timelineData12 = new TimelineData();
        timelineData12.setTitle("\u8bc1\u5238\u5e02\u503c");
        timelineData12.setValue(assetResp.getMarketValue());
        timelineData12.setExpandable(false);


        TimelineData timelineData22 = new TimelineData();
        timelineData22.setTitle("\u53ef\u8f6c\u51fa\u8d44\u4ea7");
        timelineData22.setValue(assetResp.getDataset().getString("enable_out_asset"));
        timelineData22.setExpandable(false);


        timelineDatas.add(timelineData1);
        timelineDatas.add(timelineData12);
        timelineDatas.add(timelineData22);
        timelineData.setChildren(timelineDatas);

        // First of seven top-level rows. The order in which rows are added here fixes the indices
        // 5 and 7 that the later inserts use.
        items.add(timelineData);
        // 总负债
        TimelineData timelineData13=new TimelineData();
        timelineData13.setTitle("\u603b\u8d1f\u503a");
        timelineData13.setValue(assetResp.getTotalDebit());
        timelineData13.setExpandable(false);

        List<TimelineData> timelineDatas13=new ArrayList<>();

        TimelineData timelineData14=new TimelineData();
        timelineData14.setTitle("\u878d\u8d44\u8d1f\u503a");
        timelineData14.setValue(assetResp.getFinDebit());
        timelineData14.setExpandable(false);
        TimelineData timelineData15=new TimelineData();
        timelineData15.setTitle("\u878d\u5238\u8d1f\u503a");
        timelineData15.setValue(assetResp.getSloDebit());
        timelineData15.setExpandable(false);
        TimelineData timelineData16=new TimelineData();
        timelineData16.setTitle("\u5229\u606f\u8d1f\u503a");
        timelineData16.setValue(assetResp.getInterestDebit());
        timelineData16.setExpandable(false);
        TimelineData timelineData17=new TimelineData();
        timelineData17.setTitle("\u4ea4\u6613\u8d39\u7528\u8d1f\u503a");
        // getFinFareDebit plus getSloFareDebit through addStrings. If either string is empty, the
        // row shows "0" rather than the other value alone. Example: "1.20" and "0.3" give "1.50".
        timelineData17.setValue(addStrings(assetResp.getFinFareDebit(), assetResp.getSloFareDebit())+"");
        timelineData17.setExpandable(false);
        TimelineData timelineData18=new TimelineData();
        timelineData18.setTitle("\u5176\u4ed6\u8d1f\u503a");
        timelineData18.setValue(assetResp.getString("other_compact_balance"));
        timelineData18.setExpandable(false);
        TimelineData timelineData19=new TimelineData();
        timelineData19.setTitle("\u5176\u4ed6\u8d1f\u503a\u5229\u606f");
        // Interest debit minus getFinInterest and getSloInterest, with each unparsable term read
        // as 0. Example: 50 - 30 - 15 = 5, shown as "5.00" by formatDecimal.
        double otherCompactBalanceRest=parseDouble(assetResp.getInterestDebit())-parseDouble(assetResp.getFinInterest())-parseDouble(assetResp.getSloInterest());
        timelineData19.setValue(formatDecimal(otherCompactBalanceRest));
        timelineData19.setExpandable(false);
        TimelineData timelineData20=new TimelineData();
        timelineData20.setTitle("\u53ef\u73b0\u91d1\u8fd8\u6b3e\u5f52\u8fd8\u8d1f\u503a");
        timelineData20.setValue(assetResp.getCashRepayDebit());
        timelineData20.setExpandable(false);

        timelineDatas13.add(timelineData14);
        timelineDatas13.add(timelineData15);
        timelineDatas13.add(timelineData16);
        timelineDatas13.add(timelineData17);
        timelineDatas13.add(timelineData18);
        timelineDatas13.add(timelineData19);
        timelineDatas13.add(timelineData20);

        timelineData13.setChildren(timelineDatas13);

        items.add(timelineData13);


        // 净资产
        TimelineData timelineData21=new TimelineData();
        timelineData21.setTitle("\u51c0\u8d44\u4ea7");
        timelineData21.setValue(assetResp.getDataset().getString("net_asset"));
        timelineData21.setExpandable(false);

        items.add(timelineData21);

        // 可用保证金
        TimelineData timelineData30=new TimelineData();
        timelineData30.setTitle("\u53ef\u7528\u4fdd\u8bc1\u91d1");
        timelineData30.setValue(assetResp.getEnableBailBalance());
        timelineData30.setExpandable(false);
        items.add(timelineData30);
        // 已用保证金
        TimelineData timelineData31=new TimelineData();
        timelineData31.setTitle("\u5df2\u7528\u4fdd\u8bc1\u91d1");
        timelineData31.setValue(assetResp.getUsedBailBalance());
        timelineData31.setExpandable(false);
        items.add(timelineData31);

        List<TimelineData> margins=new ArrayList<>();

        TimelineData margin1=new TimelineData();
        margin1.setTitle("\u878d\u8d44\u5df2\u7528\u4fdd\u8bc1\u91d1");
        margin1.setValue(assetResp.getFinUsedBail());
        margin1.setExpandable(false);
        margins.add(margin1);
        TimelineData margin2=new TimelineData();
        margin2.setTitle("\u878d\u5238\u5df2\u7528\u4fdd\u8bc1\u91d1");
        margin2.setValue(assetResp.getSloUsedBail());
        margin2.setExpandable(false);
        margins.add(margin2);
        // Of the two margin rows added above, only this one gets children; the row built as
        // timelineData30 stays flat.
        timelineData31.setChildren(margins);

        // 融券盈亏
        TimelineData timelineData40=new TimelineData();
        timelineData40.setTitle("\u878d\u5238\u76c8\u4e8f");
        // Saved so that showPositions can add the position profit total to it.
        marginProfit = parseDouble(assetResp.getSloProfit());
        timelineData40.setValue(assetResp.getSloProfit());
        timelineData40.setExpandable(false);
        items.add(timelineData40);
        // 剩余可用额度
        TimelineData timelineData50=new TimelineData();
        timelineData50.setTitle("\u5269\u4f59\u53ef\u7528\u989d\u5ea6");

        // Uses plain double subtraction, not add2, and an unparsable side counts as 0. Example:
        // credit quota 100000 and used quota 25000.5 give "74999.5".
        timelineData50.setValue(formatNumber(parseDouble(assetResp.getCreditQuota()) - parseDouble(assetResp.getUsedQuota())));

        timelineData50.setExpandable(false);

        List<TimelineData> remains=new ArrayList<>();
        TimelineData remain1=new TimelineData();
        remain1.setTitle("\u878d\u8d44\u5df2\u7528\u989d\u5ea6");
        remain1.setValue(assetResp.getFinUsedQuota());
        remain1.setExpandable(false);
        remains.add(remain1);
        TimelineData remain2=new TimelineData();
        remain2.setTitle("\u878d\u8d44\u53ef\u7528\u989d\u5ea6");
        remain2.setValue(assetResp.getFinEnableQuota());
        remain2.setExpandable(false);
        remains.add(remain2);
        TimelineData remain3=new TimelineData();
        remain3.setTitle("\u878d\u5238\u5df2\u7528\u989d\u5ea6");
        remain3.setValue(assetResp.getSloUsedQuota());
        remain3.setExpandable(false);
        remains.add(remain3);
        TimelineData remain4=new TimelineData();
        remain4.setTitle("\u878d\u5238\u53ef\u7528\u989d\u5ea6");
        remain4.setValue(assetResp.getSloEnableQuota());
        remain4.setExpandable(false);
        remains.add(remain4);

        timelineData50.setChildren(remains);
        items.add(timelineData50);
        // 适配器
        adapter = new AssetsAdapter(context, items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //页面定位到 item8
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // After both inserts the list has nine rows, so position 8 is the last one, the
                // row built as timelineData50. The scroll is posted 200 ms later through a Handler
                // on the thread that handles the click.
                if (position == 8){
                    new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
		                	listView.smoothScrollToPosition(position);
						}
					}, 200);
                }
            }
        });
    }
    
    /**
     * Fills the withdrawable placeholder child in place. Like showRepayment, it depends on
     * showAssetSummary having run earlier in the chain.
     */
    private void showCollateral(FetchBalanceRequest withdrawBalance) {
    	withdrawableItem.setValue(withdrawBalance.getFetchBalance());
    	adapter.notifyDataSetChanged();
    }
    
    /**
     * Current time as month-day and 24-hour hour:minute, used as the refresh label.
     */
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * At the first layout where the measured height is nonzero, fixes the list view's layout
     * height to that value. The listener then removes itself, so it acts only once.
     */
    private void addLayoutListener() {
        View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = v.getMeasuredHeight();
                if (height != 0) {
                    listView.getLayoutParams().height = height;
                    listView.removeOnLayoutChangeListener(this);
                }
            }
        };
        listView.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Starts the chain with the balance query; the reply comes back to requestCallback.
     */
    private void requestAssets()
    {
        TradeRequestSender.sendBizRequestD(new FundBalanceResponse(), requestCallback);
    }

    /**
     * One handler serves all five replies. Each branch parses the reply data with the matching
     * class, updates the view, then sends the next query. A step runs only after the previous
     * reply is handled, so a reply that never arrives stops the rest of the chain.
     */
    protected ResponseHandler requestCallback = new ResponseHandler() {
        @Override
        public void handleResult(Message msg) {
        	
        	
            ResponseMessage responseMessage = (ResponseMessage)msg.obj;

            // 依次查询：资产 -> 持仓盈亏 -> 授信额度 -> 中签缴款可用资金 -> 可取资金
            if(705 == responseMessage.getFunctionId()){
                FundBalanceResponse assetResp = new FundBalanceResponse(responseMessage.getData());
                showAssetSummary(assetResp);      
                
                
                IncomeBalanceRequest incomeR = new IncomeBalanceRequest();
                incomeR.setParameter("request_num", "1000");
                TradeRequestSender.sendBizRequestD(incomeR, requestCallback);
            }

            else if (403 == responseMessage.getFunctionId()) {
                IncomeBalanceRequest balanceRequest = new IncomeBalanceRequest(responseMessage.getData());
                showPositions(balanceRequest);
                ClientQueryRequest clientQueryRequest = new ClientQueryRequest();
                TradeRequestSender.sendBizRequestD(clientQueryRequest, requestCallback);
            }
            else if (28325 == responseMessage.getFunctionId()){
                ClientQueryRequest clientQueryRequest = new ClientQueryRequest(responseMessage.getData());
                showCreditQuota(clientQueryRequest);
                AssetBalanceRequest enableBalanceQuery = new AssetBalanceRequest();
                TradeRequestSender.sendBizRequestD(enableBalanceQuery,requestCallback);
            }
            else if(405 == responseMessage.getFunctionId()) {
            	AssetBalanceRequest enableBalanceQuery = new AssetBalanceRequest(responseMessage.getData());
            	showRepayment(enableBalanceQuery);
            	FetchBalanceRequest withdrawBalance = new FetchBalanceRequest();
            	TradeRequestSender.sendBizRequestD(withdrawBalance, requestCallback);
            }
            else if (28324 == responseMessage.getFunctionId()) {
            	FetchBalanceRequest withdrawBalance = new FetchBalanceRequest(responseMessage.getData());
            	showCollateral(withdrawBalance);
            	// End of the chain: stops the pull-to-refresh indicator and calls onClose on the
            	// listener.
            	refreshSummary();
            }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void dispatchResponse(ResponseMessage m) {
            // After the base dispatch, also calls onClose on the listener when one is set.
            super.dispatchResponse(m);
            if (notifyAnimListener != null) {
                notifyAnimListener.onClose();
            }
        }

    };


    @Override
    protected void activate() {
        // Each activation restarts the whole request chain, then logs an Analytics event.
        reload();


        Analytics.onEvent("500189");
    }

    @Override
    public void onRefresh() {
        if (notifyAnimListener != null) {
            notifyAnimListener.onRefresh();
        }
        requestAssets();
    }

    @Override
    public void onLoadMore() {

    }


    public void reload() {
    	requestAssets();
    }
    @Override
    protected void deactivate() {
        // Leaving the tab calls onClose on the listener. Queries already sent are not cancelled
        // here.
        super.deactivate();
        if (notifyAnimListener != null) {
            notifyAnimListener.onClose();
        }
    }

    /**
     * Adds through BigDecimal built from each double's string form, so 0.1 + 0.2 returns 0.3
     * rather than 0.30000000000000004.
     */
    public double add2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();

    }

    /**
     * Any exception, including one from a null or a "--" string, yields 0. Callers therefore
     * cannot tell a bad value from a real zero.
     */
    public double parseDouble(String amount) {
    	double profit = 0;
    	try {
    		profit = Double.parseDouble(amount);
    	} catch(Exception e) {
    		
    	}
    	return profit;
    }

    public String formatNumber(double number) {
        // Uses the default locale with grouping off and at most three fraction digits by default.
        // Example: 1234.5678 gives "1234.568" and 6000.0 gives "6000".
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);

        return numberFormat.format(number);
    }


    /**
     * Exact decimal sum that keeps the larger scale: "1.20" + "0.3" gives "1.50". When
     * StringUtils2.isEmpty reports either input empty, the result is "0". A non-numeric input
     * makes the BigDecimal constructor throw NumberFormatException.
     */
    public String addStrings(String a, String b) {

        if (StringUtils2.isEmpty(a) || StringUtils2.isEmpty(b)){
            return "0";
        }

        BigDecimal bigDecimala = new BigDecimal(a);
        BigDecimal bigDecimalb = new BigDecimal(b);
        BigDecimal bigDecimalc = bigDecimala.add(bigDecimalb);

        return bigDecimalc.toString();
    }

    protected void inflateContent() {
        // Inflates into this page itself. rootView must be set before initView looks up the scroll
        // view.
        rootView = inflate(getContext(), R.layout.trade_account_assets, this);
    }
    public String formatDecimal(double number) {
        // Always two fraction digits: 3.456 gives "3.46" and -0.5 gives "-0.50".
        DecimalFormat numberFormat = new DecimalFormat("0.00");
        return numberFormat.format(number);
    }

    @Override
    protected void initView() {
        inflateContent();
        // The content layout holding the header and list is inflated with no parent. It is handed
        // to the scroll view at the end of this method.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_zcfz_content, null);
        scrollView = (XScrollView) rootView.findViewById(R.id.xScrollView);
        // 开启下拉刷新
        scrollView.setPullRefreshEnable(true);
        // 关闭上拉加载
        scrollView.setPullLoadEnable(false);
        // 关闭自动加载
        scrollView.setAutoLoadEnable(false);
        scrollView.setIXScrollViewListener(this);
        scrollView.setRefreshTime(getTime());

        if(contentView != null){
            topView = (TradeFzTopView)contentView.findViewById(R.id.account_details);
            listView = (ExpandableLayoutListView) contentView.findViewById(R.id.listview);
            listView.setFocusable(false);
            listView.setFocusableInTouchMode(false);

            // The chain starts only after topView and listView are found, because the first reply
            // writes to both. The height listener sits in the same block because it needs
            // listView.
            requestAssets();
            addLayoutListener();
        }
        scrollView.setView(contentView);
        // The list is also given to the scroll view, alongside the content view set just above.
        scrollView.setListView(listView);
    }

    public AssetActionListener getNotifyAnimListener() {
        return notifyAnimListener;
    }

    public void setNotifyAnimListener(AssetActionListener notifyAnimListener) {
        this.notifyAnimListener = notifyAnimListener;
    }

	private void refreshSummary() {
		// Stops the indicator that onRefresh's pull started; the listener's onClose mirrors
		// deactivate.
		scrollView.stopRefresh();
        if (notifyAnimListener != null) {
            notifyAnimListener.onClose();
        }
	}
}
