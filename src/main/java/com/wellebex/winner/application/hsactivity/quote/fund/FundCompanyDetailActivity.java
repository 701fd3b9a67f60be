/*
 * Shows a paged list of the funds of one fund company, whose code arrives in the intent under
 * "fund_company_tcode_key". loadPage runs on every resume. For a company that ShBankFundManager
 * recognizes, it builds the rows locally from that manager's fund list. Otherwise it sends a
 * FundInfoRequest, and the handler accepts function 651 replies whose event id matches requestId
 * or is 0. Both paths end in showResult, which on the UI thread creates the adapter once, sets the
 * data and derives hasMore from whether a full page of pageSize rows arrived. loadNextPage reads
 * hasMore to decide whether to request again.
 */
package com.wellebex.winner.application.hsactivity.quote.fund;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.info.FundInfoRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.BaseActivity;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.data.fund.ShBankFundManager;
import com.wellebex.winner.util.StringUtils2;

import java.util.Map;
import java.util.Set;

/**
 * 基金净值走势信息展示
 * 
 */
public class FundCompanyDetailActivity extends BaseActivity {
    /**
     * 当前显示页
     */
    private int currentPage = 1;
    /**
     * 绑定编号,用于处理多协议返回
     */
    private int requestId = 0;
    /**
     * 点击按钮后自动获得的新页
     */
    private int targetPage = 0;

    /**
     * The adapter is created only for the first result. Later results reuse it and move pageOffset
     * instead.
     */
    private boolean firstLoad = true;

    public int pageSize = 20;

    /**
     * Read in initContent and used by every loadPage call. It is null when the intent lacks the
     * extra.
     */
    private String fundCompanyCode;
    
    private ImageButton backButton;
    /**
     * Stays true until a result arrives with a row count different from pageSize.
     */
    private boolean hasMore = true;
    
    /**
     * Network responses come back through this handler. A nonzero error number closes the loading
     * dialog, shows a toast and stops handling.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {

            ResponseMessage rMessage = null;
            // Messages whose obj is not a ResponseMessage are ignored, and so are replies with any
            // function id other than 651.
            if (msg.obj != null && msg.obj instanceof ResponseMessage) {
                rMessage = (ResponseMessage) msg.obj;
                if (!"0".equals(rMessage.getErrorNo())) {
                    dismissLoadingDialog();
                    StringUtils2.showToast(rMessage.getErrorInfo());
                    return;
                }

                switch (rMessage.getFunctionId()) {
                	case 651://基金信息
                        // Comparing event ids discards replies to an earlier request once a newer
                        // loadPage has replaced requestId. A reply with event id 0 is always
                        // accepted.
                        if ( requestId == rMessage.getEventId() || rMessage.getEventId() == 0) {
                            dismissLoadingDialog();
                            FundInfoRequest message = new FundInfoRequest(rMessage.getBody());                                
                            showResult(message);
                        }
                        break;
                    
                }
            }
        }
    };


    /**
     * Created in showResult and null until the first result arrives.
     */
    ItemListAdapter<FundCompanyDetailView> pager;

    private boolean firstFocus = true;

    @Override
    protected void initTitleBar() {
		super.initTitleBar();
		backButton = (ImageButton) findViewById(R.id.left_back_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.home_title_btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

    @Override
    public void initContent(Bundle savedState) {
        super.setContentView(R.layout.fund_company_detail);
        // 判断需不需要去掉走势图；

        if (!WinnerApplication.getInstance().getDataRepository().hasFunction("1-29")) {
            super.findViewById(R.id.funddetail2).setVisibility(View.GONE);
        }

        Intent intent = this.getIntent();
        fundCompanyCode = intent.getStringExtra("fund_company_tcode_key");
        
        getListView().setFocusable(true);
        getListView().requestFocus();
        getListView().setItemsCanFocus(true);

        listView.setBackgroundResource(android.R.color.black);
        if (isScrollListenerEnabled()) {
            listView.setOnKeyListener(getKeyListener());
            listView.setOnTouchListener(getTouchListener());
            listView.setOnScrollListener(getScrollListener());
        }
    }

    /**
     * Pages are counted from currentPage, which changes only when a result arrives. Two quick
     * clicks therefore request the same page.
     */
    View.OnClickListener navClickListener = new View.OnClickListener() {
        public void onClick(android.view.View v) {
            if (v.getId() == R.id.nav_next_btn) {
                loadPage(currentPage + 1);
            } else if (v.getId() == R.id.nav_pre_btn) {
                loadPage(currentPage - 1);
            }
        }
    };

    /**
     * Makes the inherited buttons and two title-bar buttons unfocusable so the list keeps focus.
     * Any exception is printed and ends the loop early. showResult calls this only once.
     */
    private void disableFocus() {
        if (this.buttons == null) {
        } else
            try {
                for (int i = 0; i < (this.buttons.length); i++) {
                    if (buttons[i] != null) {
                        buttons[i].setFocusable(false);
                    }
                }
                ((ImageButton) this.findViewById(R.id.home_button)).setFocusable(false);
                ((ImageButton) this.findViewById(com.facebook.react.R.id.search_button)).setFocusable(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private void showResult(final FundInfoRequest result) {
        runOnUiThread(new Runnable() {
            public void run() {
                // The page number is committed here, when the result arrives, not when the request
                // is sent.
                currentPage = targetPage;
                dismissLoadingDialog();
                if (firstLoad) {
                    pager = new ItemListAdapter<FundCompanyDetailView>(FundCompanyDetailActivity.this,
                            FundCompanyDetailView.class);
                    pager.setSelectable(false);
                    pager.setSelectedIndex(pageSize);
                    firstLoad = false;
                } else {
                    pager.setSelectable(false);
                    // Each later result moves pageOffset by pageSize in the direction given by
                    // scrollDown. For example, with 20-row pages, one downward load adds 20.
                    if (FundCompanyDetailActivity.this.scrollDown) {
                        FundCompanyDetailActivity.this.pageOffset += pageSize;
                    } else {
                        FundCompanyDetailActivity.this.pageOffset -= pageSize;
                    }
                }
                pager.setData(result);
                getListView().setSelection(selectedIndex);
                setAdapter(pager);
                // For example, a result of 20 rows keeps hasMore true, while 13 rows sets it false
                // so that loadNextPage stops requesting.
                if(result.getRowCount() == pageSize){
                	hasMore = true;
                }else{
                	hasMore = false;
                }
                if (isScrollListenerEnabled()) {
                    getListView().setSelection(selectedIndex);
                    if (firstFocus) {
                        disableFocus();
                        firstFocus = false;
                    }
                }
                Log.i("outerexchange",""+result.getRowCount());
            }
        });
    }

    private void loadPage(int nextPage) {

        // The target page is recorded before any request so that showResult can commit it later.
        targetPage = nextPage;
        showLoadingDialog();
        if(!isScrollListenerEnabled()){
        }

		if(ShBankFundManager.getInstance().isCompany(fundCompanyCode)){
			FundInfoRequest message = new FundInfoRequest();
			// Each map in the manager's fund list becomes one row, and its keys become column
			// names. showResult is then called directly, with no network round trip.
			for(Map<String, String> _map : ShBankFundManager.getInstance().getFundList()){
				Set<String> _set = _map.keySet();
				message.getDataSet().appendRow();
				for(String fundCode : _set){
					String fundInfo = _map.get(fundCode);
					message.getDataSet().addColumn(fundCode);
					message.getDataSet().setValue(fundCode, fundInfo);

				}
			}
			showResult(message);
		}else{
			FundInfoRequest message = new FundInfoRequest();
			message.setFundCompany(fundCompanyCode);
			// The returned event id is kept so that the handler can match the reply to this
			// request.
			requestId = WinnerApplication.getInstance().getTradeMacs().sendRequest(message, messageHandler);
		}
    }
    
    

    @Override
    protected void onResume() {
        super.onResume();
        	// Runs on the first start and again on every return to the screen, reloading the
        	// current page.
        	loadPage(currentPage);
    }

    @Override
    public CharSequence getTitleText() {
        return "基金行情";
    }


   
    @Override
    protected void loadNextPage(short v, int id) {
    	// Both arguments are ignored. Once a short page has arrived, loadMoreEnabled is switched
    	// off instead of sending a request.
    	if(hasMore){
    		loadPage(-1);
    	}else{
    		loadMoreEnabled = false;
    	}
    }
    
}
