/*
 * Builds a three-tab help screen with a customer-service tab, a disclaimer tab and a shortcut tab.
 * The customer-service tab gets one call button for each entry in a comma-separated phone list
 * from the parameter config, the disclaimer tab shows configured text, and the shortcut tab loads
 * a bundled HTML asset into a WebView. onWellebexCreate must call findview first, because every
 * later step writes into the views it looks up. Each init...Config call must come before its
 * load...Page call, since the load step reads the fields the config step sets. Each call button
 * keeps its number as its view tag, and the shared click listener reads it back to place the call.
 */
package com.wellebex.winner.application.hsactivity.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cylelor.app.xf.R;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.home.components.SkinFactory;
import com.wellebex.winner.application.widget.HsTabView;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

public class HelpActivity extends AbstractActivity {

	/**
	 * "快捷键"页面URL
	 */
	private static String shortcutUrl = "file:///android_asset/shortcut_key.html";

	View help_shortcut;
	View help_customer_center;
	View help_disclaimer;

	View help_menu;

	View about_menu;

	View customer_center_menu;

	View disclaimer_menu;

	private String disclaimer_content;

	private String phoneNum;
	private String welcome_tips;

	private TextView disclaimer_tx;
	private WebView shortcut_tv;

	private TextView customerCenter_tx;

	private Button callBtn;

	LinearLayout callBtnLayout;

	ViewFlipper mViewFlipper;

	SkinFactory.SkinBase skin;
	SkinFactory skinFactory;

	private View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag holds one entry of the split phone list. An empty entry, such as the middle
			// one of "123,,456", still gets a button, but that button only shows the "number
			// empty" toast.
			String num = (String) v.getTag();
			if (TextUtils.isEmpty(num)) {
				Tool.showToast("号码为空");
			} else {
				// ACTION_CALL dials immediately rather than opening the dialer, and needs the
				// CALL_PHONE permission. Any failure to start the call is reported with a
				// toast.
				Intent intentPhone = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + num));
				try {
					ForwardUtils.systemForward(HelpActivity.this, intentPhone);
				} catch (Exception e) {
					Tool.showToast("拨号失败");
				}
			}
		}
	};

	@Override
	public CharSequence getCustomeTitle() {
		return "帮助";
	}

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.helpnew);

		findview();
		initTab();

		initCustomerCenterConfig();
		loadCustomerCenterPage();

		initDisclaimerConfig();
		loadDisclaimerPage();

		loadShortcutPage();
	}

	private void findview() {
		help_shortcut = findViewById(R.id.help_shortcut);
		help_customer_center = findViewById(R.id.help_customer_center);
		help_disclaimer = findViewById(R.id.help_disclaimer);

		disclaimer_tx = (TextView) findViewById(R.id.disclaimer_content_tx);
		shortcut_tv = (WebView) findViewById(R.id.helpWebView);

		customerCenter_tx = (TextView) findViewById(R.id.help_customer_center_tx);
		callBtnLayout = (LinearLayout)findViewById(R.id.help_callbtn_LinearLayout);
	}

	private void initTab() {
		skinFactory = new SkinFactory(this);
		skin = skinFactory.createSkin(2);
		HsTabView tabView = (HsTabView) findViewById(R.id.tabview);
		tabView.addNewTab("客服中心", R.id.help_customer_center);
		tabView.addNewTab("免责声明", R.id.help_disclaimer);
		tabView.addNewTab("快捷键", R.id.help_shortcut);
		tabView.selectTab(0);
		tabView.setTabHeight(32);
	}

	/*
	 * 读取免责声明配置
	 */
	private void initDisclaimerConfig() {
		// The text is shown exactly as configured. TextView displays a null value as empty text.
		disclaimer_content = getWinnerApplication().getParamConfig().getConfig("disclaimer");
	}

	private void loadDisclaimerPage() {
		disclaimer_tx.setText(disclaimer_content);
	}

	/*
	 * 加载快捷键页面
	 */
	private void loadShortcutPage() {
		shortcut_tv.getSettings().setSupportZoom(true);
		shortcut_tv.loadUrl(shortcutUrl);
	}

	/*
	 * 读取客服中心配置
	 */

	private void initCustomerCenterConfig() {
		// loadCustomerCenterPage splits phoneNum without a null check, so the "sercices_telephone"
		// key must be present. Both keys are read exactly as spelled here.
		phoneNum = getWinnerApplication().getParamConfig().getConfig("sercices_telephone");
		welcome_tips = getWinnerApplication().getParamConfig().getConfig("serveices_help");
	}

	private void loadCustomerCenterPage() {
		// For example, "4001,4002" yields two full-width buttons, labelled with the hotline prefix
		// plus "4001" and "4002". One LayoutParams instance is shared by all the buttons.
		String[] arrNum = phoneNum.split(",");
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		for(String num : arrNum){
			Button button = new Button(this);
			button.setLayoutParams(layoutParams);
			button.setText("客服热线：" + num);
			button.setTag(num);
			button.setOnClickListener(btnClickListener);
			callBtnLayout.addView(button);
		}
		customerCenter_tx.setText(welcome_tips);
	}
}
