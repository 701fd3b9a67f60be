/*
 * Shows a web page in a WinnerWebView whose URL comes from a MarketInfoNewsProvider given the
 * codes of the user's stock quotes from the application's flow store. The title back button and
 * the hardware back key both step back through the page history first. When there is no history,
 * the button finishes the activity and the key falls through to the superclass.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.cylelor.app.kaihu.R;
import com.cylelor.trade.news.model.MarketInfoNewsProvider;
import com.cylelor.trade.stock.model.FZWebViewClient;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.hybird.WinnerWebView;

import java.util.ArrayList;
import java.util.List;

public class FZInfo extends AbstractActivity {

	private ImageButton back;	
	private WinnerWebView marketInfoWebView ;
	private final List<String> myStockList = new ArrayList<String>();
	
	@Override
	public void onWellebexCreate(Bundle icicle) {
		setContentView(2130968788);
		
		marketInfoWebView = (WinnerWebView)findViewById(R.id.market_info);
		marketInfoWebView.getSettings().setJavaScriptEnabled(true);
		marketInfoWebView.getSettings().setLoadsImagesAutomatically(true);
		marketInfoWebView.getSettings().setLoadWithOverviewMode(true);
		marketInfoWebView.setVerticalScrollBarEnabled(false);
		marketInfoWebView.setWebViewClient(new FZWebViewClient(this));
		MarketInfoNewsProvider marketInfo = new MarketInfoNewsProvider();
		// The stock codes are handed over before getUrl is called on the next line.
		marketInfo.setMyStocks(getMyStocks());
		marketInfoWebView.loadUrl(marketInfo.getUrl());		
	}
	
	@Override
	public CharSequence getCustomeTitle() {		
		return getResources().getString(2131296296);
	}	

	@Override
	protected void createTitleView() {
		super.createTitleView();
		back = (ImageButton)findViewById(R.id.left_back_button);
		back.setImageResource(2130838926);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Walks back through the page history first and closes the activity only when
				// there is none.
				if(marketInfoWebView.canGoBack()){
					marketInfoWebView.goBack();	
				}else{
					FZInfo.this.finish();
				}
			}
		});
	}

	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Returning true consumes the key so the activity stays open while page history remains.
		if(keyCode == KeyEvent.KEYCODE_BACK && marketInfoWebView.canGoBack()){  
			marketInfoWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * The field is cleared first so repeated calls don't add duplicate codes. The field itself is
	 * returned, so the caller keeps a reference to it, holding the codes in the flow store's
	 * order.
	 */
	private List<String> getMyStocks(){
		myStockList.clear();
		List<SecurityCode> codeInfoList  = WinnerApplication.getInstance().getFlowStore().getMyStockQuotes();				
		
		for(SecurityCode codeinfo : codeInfoList){
			myStockList.add(codeinfo.getCode());
		}
		return myStockList;
	}
	
}
