/*
 * Shows the about screen under the about title, with a fixed stock-code line written into its
 * vision_about view.
 */
package com.wellebex.winner.application.hsactivity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.cylelor.app.financial.activity.BaseFinancialActivity;
import com.cylelor.app.activitystack.R;

public class AboutActivity extends BaseFinancialActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity_layout);
		setTitleRes(R.string.about);
		
		TextView textView = (TextView) findViewById(R.id.vision_about);
		// The text is set in code after inflation, so it replaces whatever the layout put in this
		// view.
		textView.setText("股票代码： 601901");
	}
}
