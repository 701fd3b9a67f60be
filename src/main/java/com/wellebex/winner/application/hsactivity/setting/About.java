package com.wellebex.winner.application.hsactivity.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.macs.MacsSiteInfoePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;

public class About extends AbstractActivity {

	private TextView product_version_tx;
	private TextView server_quote_tx;
	private TextView server_trade_tx;
	private TextView client_version_tx;
	private TextView all_rights_reserved_tx;
	private TextView help_about_tx;

	private String product_version;
	private String all_rights_reserved;
	private String client_version;
	private String about_content;

	/**
	 * Static, so site names received on one About page are still there for the next one; both are
	 * empty until the first 232 reply arrives.
	 */
	private static String quote_site = "";
	private static String trade_site = "";

	private ImageView about_back;

	/**
	 * Ids returned by the site-info requests, matched against event.getEventId(); -1 means no
	 * reply is pending for that site.
	 */
	private int tradeSiteInfo = -1;
	private int quoteSiteInfo = -1;

	/**
	 * Static and shared by every About instance; it is only cleared in ensureNeed.
	 */
	private static boolean need = true;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.about);

		product_version_tx = (TextView) findViewById(R.id.help_product_version_tx);
		server_trade_tx = (TextView) findViewById(R.id.help_server_app_version_tx);
		server_quote_tx = (TextView) findViewById(R.id.help_server_version_tx);

		ParamConfig paramConfig = WinnerApplication.getInstance().getParamConfig();
		// The rows are only hidden, not skipped; loadAboutPage and the handler still set their
		// text.
		if(!paramConfig.getConfigBoolean("setting_tradesite_show"))
			server_trade_tx.setVisibility(View.GONE);
		
		if(!paramConfig.getConfigBoolean("setting_quotesite_show"))
			server_quote_tx.setVisibility(View.GONE);

		client_version_tx = (TextView) findViewById(R.id.help_client_version_tx);
		all_rights_reserved_tx = (TextView) findViewById(R.id.help_all_rights_reserved_tx);

		help_about_tx = (TextView) findViewById(R.id.help_about_tx);

		initAboutConfig();
		loadAboutPage();
	}

	private void loadAboutPage() {
		product_version_tx.setText("产品版本号：" + product_version);
		// On the first opening the sites are still unknown, so these rows show just the label
		// until the handler fills them in.
		server_quote_tx.setText("当前行情站点信息：" + quote_site);
		server_trade_tx.setText("当前交易站点信息：" + trade_site);
		client_version_tx.setText("客户端版本号: " + client_version);
		all_rights_reserved_tx.setText("版权所有: " + all_rights_reserved);
		help_about_tx.setText(about_content);
	}

	@Override
	protected int getTitleView() {
		return R.layout.setting_title;
	}

	private void initAboutConfig() {
		client_version = "5.3.0.1";
		product_version = getWinnerApplication().getParamConfig().getConfig("version_client");
		all_rights_reserved = getWinnerApplication().getParamConfig().getConfig("copy_right");
		about_content = getWinnerApplication().getParamConfig().getConfig("about");

		// When need is false, both ids stay -1 and the cached static names are shown as they are.
		if (need) {
			RequestAPI.requestMacsAppVersion(mHandler);
			// The boolean picks which site is asked for: true for trade, false for quote. Each
			// returned id tells the two 232 replies apart.
			tradeSiteInfo = RequestAPI.requestMacsSiteInfo(mHandler, true);
			quoteSiteInfo = RequestAPI.requestMacsSiteInfo(mHandler, false);
		}
	}

	HsHandler mHandler = new HsHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			// 300: 参数配置数据, 232: 站点信息
			if (300 == event.getFunctionId()) {
				getWinnerApplication().getParamConfig().receiveData(event);
			} else if (232 == event.getFunctionId()) {
				MacsSiteInfoePacket macsSiteInfoePacket = new MacsSiteInfoePacket(event.getMessageBody());
				final String name = macsSiteInfoePacket.getSiteName();

				if (event.getEventId() == tradeSiteInfo) {
					// Resetting the id marks this reply as received, so ensureNeed can clear need
					// and a repeated event with the same id no longer matches.
					tradeSiteInfo = -1;
					trade_site = name;
					// The TextView update is posted with runOnUiThread, not done inside the
					// handler directly.
					About.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							server_trade_tx.setText("当前交易站点信息：" + trade_site);
						}
					});
				} else if (event.getEventId() == quoteSiteInfo) {
					quoteSiteInfo = -1;
					quote_site = name;
					About.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							server_quote_tx.setText("当前行情站点信息：" + quote_site);
						}
					});
				}
			}

			// Runs after every message, including 300, so need is cleared as soon as neither site
			// id is pending.
			ensureNeed();
		}

		@Override
		public void errorResult() {

		}
	};

	private void ensureNeed() {
		if (tradeSiteInfo == -1 && quoteSiteInfo == -1) {
			need = false;
		}
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "关于";
	}
}
