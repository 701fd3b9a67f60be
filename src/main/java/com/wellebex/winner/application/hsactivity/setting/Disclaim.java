/*
 * Shows the disclaimer text from the parameter config's "disclaimer" entry in one TextView, under
 * the title "帮助". initAboutConfig reads the text before loadAboutPage sets it, so that order must
 * be kept.
 */
package com.wellebex.winner.application.hsactivity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;

public class Disclaim extends AbstractActivity {

	private TextView help_tx;

	private String about_content;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.disclaim);

		help_tx = (TextView) findViewById(R.id.help_tx);

		initAboutConfig();
		loadAboutPage();
	}

	private void loadAboutPage() {
		help_tx.setText(about_content);
	}

	@Override
	protected int getTitleView() {
		return R.layout.setting_title;
	}

	private void initAboutConfig() {
		about_content = getWinnerApplication().getParamConfig().getConfig("disclaimer");
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "帮助";
	}

}
