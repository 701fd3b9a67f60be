package com.wellebex.winner.application.hsactivity.hybird;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.hybrid.HybridView;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;

public class HybridBrowserActivity extends WinnerBaseActivity {

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.info_hybrid_main_activity);

		HybridView hybridView = (HybridView) findViewById(R.id.gapview);

		// Stored on the activity's own launch intent, which getIntent returns again on the next
		// line.
		getIntent().putExtra("backgroundColor", Color.BLACK);

		Intent intent = getIntent();
		String activityId = intent.getStringExtra("activity_id");
		
		String url = null;
		if (activityId.equals("1-18")) {
			url = getWinnerApp().getDataCache().getValue("web_url_info");
		} else {
			url = intent.getStringExtra("web_url");
		}
		if (null == url || (url.length() == 0)) {
			finish();
			return;
		}
		if(url!=null && url.startsWith("localhost://") )
		{
			 url = url.replace("localhost://","file:///android_asset/www/");
		}
		hybridView.loadUrl(url);

	}

	@Override
	public void onHomeButtonClick() {
		HybridView hybridView = (HybridView) findViewById(R.id.gapview);
		// The base home behaviour runs only when the page has no back history. Otherwise the click
		// does nothing here.
		if (!hybridView.canGoBack()) {
			super.onHomeButtonClick();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return null;
	}

}
