/*
 * Shows the current day's deals in a titled list and opens a detail screen when a row is tapped.
 * Each activation clears items and sends a request whose first packet argument depends on the
 * trade account type. The reply arrives through netCallback and is posted to rootView's thread. It
 * is then parsed into DealItem rows, appended to items and shown through a newly built
 * DealListAdapter. The last reply stays in packet, so that openDetail can hand it, with the keys
 * and titles, to FzAssetDetailActivity through ObjectCache under "details".
 */
package com.cylelor.trade.margin.fzmarginquery.fztodaydeal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assets.FzAssetDetailActivity;
import com.cylelor.trade.margin.withdrawlist.FormatUtils;
import com.cylelor.trade.margin.withdrawlist.ObjectCache;
import com.cylelor.trade.margin.withdrawlist.QueryParams;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TodayDealTab extends BaseTabPage {
    /**
     * Id put on requests and used to drop replies that carry any other id.
     */
    private int functionId = 402;
    ProgressDialog progressDialog;
    private String emptyMessage = "当日成交没有记录!";
    private List<DealItem> items = new ArrayList<DealItem>();
    private QueryResponse packet;
    private FzTDealTitleListView titleListView;
    private View rootView;
    private Context context;
    private DealListAdapter adapter;
    private int detailFunctionId = 103;
    /**
     * Detail labels, listed in the same order as the response keys in fieldKeys; the two arrays
     * are passed together to the detail screen.
     */
    private String titles[] = new String[]{"成交价格","成交数量","方向","成交金额","市场类别","成交时间", "成交类别", "成交笔数", "日期"};
   private String fieldKeys[] = new String[] {"business_price",
		   "business_amount", "entrust_bs" , "business_balance", 
    		"exchange_type_name", "business_time", "business_type", 
           "business_times","date"};
    private List<Integer> selectedRows = new ArrayList<Integer>();	
	private QueryParams detailParams = new QueryParams();
    public TodayDealTab(Context context, TabPageController tabpageController) {
        super(context, tabpageController);
        this.context = context;
    }

    /**
     * Turns a status code into text. "0", "2", "3" and "4" have labels, and any other value,
     * including "1", shows "--". A null status throws here.
     */
    private String formatStatus(String origStatus) {
        return origStatus.equals("0") ? "成交" : origStatus.equals("2") ? "废单" :
                origStatus.equals("3") ? "补单成交后废单"  :
                		origStatus.equals("4") ? "确认"  : "--";
    }


    /**
     * Returns price times amount to two decimals; for example, "10.5" and "200" give "2100.00". A
     * blank input gives "", which the adapter shows as "--". A non-numeric value throws
     * NumberFormatException.
     */
    private String multiplyAmount(String price, String amount) {
        DecimalFormat df = new DecimalFormat("0.00");
        if(!StringUtils2.isBlank(price) && !StringUtils2.isBlank(amount) )
            return df.format(Double.valueOf(price) * Double.valueOf(amount));
        else
            return "";
    }

    /**
     * Builds one DealItem per reply row, starting from the first. Name, code, direction, amount
     * and time are stored raw, price goes through FormatUtils, status through formatStatus, and
     * balance is computed from the raw price and amount.
     */
    private List<DealItem> parseDeals(QueryResponse response) {
        List<DealItem> dealItems = new ArrayList<DealItem>();
        int rowCount = response.getRowCount();
        if (rowCount > 0) {
            response.beforeFirst();
            while (response.nextRow()) {
                DealItem todayDealQuery = new DealItem();
                todayDealQuery.setStockName(response.getString("stock_name"));
                todayDealQuery.setStockCode(response.getString("stock_code"));
                todayDealQuery.setPrice(FormatUtils.formatPrice(response.getString("business_price")));
                todayDealQuery.setDirection(response.getString("entrust_bs"));
                todayDealQuery.setAmount(response.getString("business_amount"));
                todayDealQuery.setStatus(formatStatus(response.getString("business_status").trim()));
                todayDealQuery.setTime(response.getString("business_time"));
                todayDealQuery.setBalance(multiplyAmount(response.getString("business_price"), response.getString("business_amount")));
                dealItems.add(todayDealQuery);
            }
        }

        return dealItems;
    }

	/**
	 * Passes the whole last reply together with every row index, and carries the tapped position
	 * in setPageSize. Because the detail screen reads packet from ObjectCache, packet must still
	 * hold the reply the list was built from.
	 */
	private void openDetail(int pos) {
		// The list is reused, so it is cleared first to stop repeated taps from adding the same
		// indexes twice.
		selectedRows.clear();
		for (int i = 0; i < packet.getData().getRowCount(); ++i) {
			selectedRows.add(i);
		}
		detailParams.setPriceType("stock_name");
		detailParams.setTitle("stock_code");
		detailParams.setRequest(packet);
		detailParams.setIndexes(selectedRows);
		detailParams.setCodes(fieldKeys);
		detailParams.setNames(titles);
		detailParams.setPageSize(pos);
		detailParams.setMarket("当日成交详情");
		detailParams.setPageNo(2);
		ObjectCache.getInstance().put("details", detailParams);
		Intent intent = new Intent(context, FzAssetDetailActivity.class);
		context.startActivity(intent);
	}
    /**
     * Posting to rootView runs the parse on the view's UI thread. Messages with no body or a
     * different function id are dropped.
     */
    private final void dispatchResponse(final Message msg) {

        final ResponseMessage response = (ResponseMessage) msg.obj;
        final int responseFunctionId = response.getFunctionId();
        final byte[] b = response.getMessageBody();
        if (b != null) {
            rootView.post(new Runnable() {
                public void run() {
                    if (responseFunctionId == functionId) {
                        handleResponse(b, responseFunctionId);
                    }
                }
            });
        }
    }
    
    /**
     * Replaces packet, which openDetail later reads. Error replies show the server text, or the
     * empty message when that text is empty. Successful replies append their rows and show the
     * empty message when there are none.
     */
    private void handleResponse(byte[] b, int functionId) {
        packet = new QueryResponse(b);
        packet.setFunctionId(functionId);
        if (packet.getResponseData() != null) {
            if (!StringUtils2.isEmpty(packet.getErrorNo()) && !"0".equals(packet.getErrorNo())) {
                if (!TextUtils.isEmpty(packet.getErrorInfo())) {
                    Toast.makeText(context, packet.getErrorInfo(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, emptyMessage, Toast.LENGTH_SHORT).show();
                }
            } else {
                setDefaultDataSet(packet);
                if (0 == packet.getRowCount() && !StringUtils2.isEmpty(emptyMessage)) {
                    Toast.makeText(context, emptyMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    
    private void createProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载数据,请稍候……");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        progressDialog = dialog;
    }
    


    /**
     * Account type 3 selects 112 as the first QueryResponse argument, and every other type uses
     * detailFunctionId. No date or filter parameters are added, and the progress dialog is not
     * shown here.
     */
    private void requestDeals() {
       
        QueryResponse request;
        if (3 == WinnerApplication.getInstance().getTradeConfigManager()
                .getCurrentSession().getTradeAccount().getAccountType()) {
            request = new QueryResponse(112, functionId);
        } else {
            request = new QueryResponse(detailFunctionId, functionId);
        }
        
        TradeRequestSender.sendBizRequestWithMsg(request, netCallback, true, "1");
    	
    }

    /**
     * Each reply builds a new adapter over the shared items list and attaches it, which also
     * rewrites the titles. Setting the click listener again replaces the previous one, so taps
     * open the detail only once.
     */
    private void setDefaultDataSet(QueryResponse packet) {
    	items.addAll(parseDeals(packet));
        adapter = new DealListAdapter(context, items);
        titleListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        titleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				openDetail(position);
				
			}
		});
	}


	protected void showError(ResponseMessage response) {
        hideProgress();
        if (!StringUtils2.isEmpty(response.getErrorInfo())) {
            Toast.makeText(context, response.getErrorInfo(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Each of the three callbacks closes the progress dialog. Replies go to dispatchResponse, and
     * errors go to showError for a toast.
     */
    protected ResponseHandler netCallback = new ResponseHandler() {
        @Override
        public void onComplete() {
            hideProgress();
        }

        @Override
        public void handleResult(Message msg) {
            hideProgress();
            TodayDealTab.this.dispatchResponse(msg);
        }

        @Override
        public void dispatchResponse(ResponseMessage responseMessage) {
            showError(responseMessage);
        }
    };

    @Override
    protected void initView() {
        rootView = inflate(getContext(), R.layout.fztdeal_title_listview, this);
        titleListView = (FzTDealTitleListView) rootView.findViewById(R.id.trade_titlelist);
        createProgressDialog();
    }

    /**
     * Runs on each activation. It clears old rows, refreshes the current adapter so the list
     * empties at once, and then requests fresh deals. Before the first reply the adapter is null,
     * so only the request is sent.
     */
    @Override
    protected void activate() {
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        requestDeals();
    }

    /**
     * Does nothing when the dialog is null or already hidden, so each callback can call it freely.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
