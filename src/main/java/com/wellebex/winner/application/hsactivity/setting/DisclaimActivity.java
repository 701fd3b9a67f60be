/*
 * Full-screen disclaimer page that drops the window title, shows the disclaimer text cached by the
 * application, and closes from its back image.
 */
package com.wellebex.winner.application.hsactivity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;

public class DisclaimActivity extends Activity {

	private ImageView backButton;
	private TextView contentView;
	private String disclaimerText;
	
	public WinnerApplication getWinnerApp(){
		return (WinnerApplication)this.getApplication();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.disclaim_activity_layout);
		backButton = (ImageView)findViewById(R.id.iv_back);
		contentView = (TextView)findViewById(R.id.disclaimer_content);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The text comes from the application's data cache under the key "disclaimer";
		// getWinnerApp casts getApplication, so the application must be a WinnerApplication.
		disclaimerText = getWinnerApp().getDataCache().getString("disclaimer");
		contentView.setText(disclaimerText);
	}


}
