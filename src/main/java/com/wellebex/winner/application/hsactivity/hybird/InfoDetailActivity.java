/*
 * Shows the web page named in the "url" intent extra inside a WinnerWebView with its own
 * WinnerWebViewClient, so the whitelist check and error page apply. The title bar's back button
 * finishes the activity. The title text is the company short name from the network base config.
 */
package com.wellebex.winner.application.hsactivity.hybird;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;

public class InfoDetailActivity extends WinnerBaseActivity {

	private ImageButton backButton;
	private WinnerWebView webView; 

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		backButton = (ImageButton) this.findViewById(R.id.left_back_button);
		backButton.setImageResource(R.drawable.vote_left_btn);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				InfoDetailActivity.this.finish();
			}
		});
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.info_detail_layout);
		webView =  (WinnerWebView)this.findViewById(R.id.info_detail_hybrid);
		webView.setWebViewClient(new WinnerWebViewClient(this,webView));
		String url = getIntent().getStringExtra("url");
		// With no url extra nothing is loaded and the view stays blank.
		if(url!=null)
		{
			webView.loadUrl(url);
		} 
	}

	@Override
	public CharSequence getTitleText() {
		return  WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("companyShortName").getAsString();
	}

}
