/*
 * Shows the signed-in user's financial holdings in three stacked areas: a totals header, a panel
 * for one product whose layout depends on its status, and a list of term products, each rebuilt
 * from one HTTP response. onCreateView wires the views and starts the first fetch. getAccess turns
 * the reason for a fetch into two flags for createAccess: whether to show the full-screen loading
 * and failure panels, and whether to stop the pull-to-refresh spinner. A successful response goes
 * through setView, which stores it in myFinancialInfo before the three builders read it. Fetches
 * come from the first load, a tap on the failure panel, a pull-to-refresh, or a broadcast with the
 * refresh action.
 */
package com.cylelor.app.financial.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.financial.AccountManager;
import com.cylelor.app.financial.R;
import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.app.financial.http.financial.MyFinancialPath;
import com.cylelor.app.financial.model.FinancialInfo;
import com.cylelor.app.financial.model.MyFinancialInfo;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.parameter.ParameterBuilder;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class MyFinancialView extends JtView implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Exactly one of llLoading, llLoadFailure and swipeRefreshLayout is visible at a time;
	 * showLoading, showLoadFailure and showContent switch between them.
	 */
	private LinearLayout llLoading;
	private LinearLayout llLoadFailure;
	private FrameLayout flTop;
	private FrameLayout flMiddle;
	private LinearLayout llBottom;
	/**
	 * Latest server response, replaced on each successful fetch; the has* checks and the click
	 * listeners read it when they run, not when they were created.
	 */
	private MyFinancialInfo myFinancialInfo;
	private DisplayMetrics metrics;

	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Null while the view is detached from its window, so the attach listener can tell whether a
	 * registration is still active.
	 */
	private Receiver receiver;
	private static final String TAG = MyFinancialView.class.getSimpleName();

	public MyFinancialView(Context context) {
		super(context);
	}

	@Override
	protected View onCreateView(Context context) {
		View view = View.inflate(context, R.layout.my_financial, null);
		llLoading = (LinearLayout) view.findViewById(com.cylelor.app.xf.R.id.loading);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mf_srl_content);
		llLoadFailure = (LinearLayout) view.findViewById(com.cylelor.app.xf.R.id.loadFailure);
		flTop = (FrameLayout) view.findViewById(R.id.mf_fl_top);
		flMiddle = (FrameLayout) view.findViewById(R.id.middle);
		llBottom = (LinearLayout) view.findViewById(R.id.bottom);
		metrics = context.getResources().getDisplayMetrics();

		// Retries on tap even when offline; the toast only warns that the retry will probably fail
		// too.
		llLoadFailure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtils.isConnected(v.getContext())) {
					initData();
				} else {
					Toast.makeText(v.getContext(), com.cylelor.app.xf.R.string.networkFailurePleaseTryAgainLater, Toast.LENGTH_SHORT)
							.show();
					initData();
				}
			}
		});

		receiver = new Receiver();
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.cylelor.app.xf.MyFinancialView.Refresh");
		// Registered here before the view is attached, so the first onViewAttachedToWindow finds
		// receiver non-null and does not register it twice.
		context.registerReceiver(receiver, filter);
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (receiver == null) {
					receiver = new Receiver();
					v.getContext().registerReceiver(receiver, filter);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// Each detach unregisters, and the next attach registers a new Receiver, so there
				// is never more than one registration from this view.
				if (receiver != null) {
					v.getContext().unregisterReceiver(receiver);
					receiver = null;
				}
			}
		});
		
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(com.cylelor.app.xf.R.color.gold);
		swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
		swipeRefreshLayout.setProgressViewOffset(true, 40, 80);
		
		initData();

		return view;
	}

	enum accessFor {
		INIT, RELOAD, ONRECEIVE
	}

	/**
	 * INIT drives the loading and failure panels, ONRECEIVE updates silently, and RELOAD (the
	 * default branch) only has to end the pull-to-refresh spinner.
	 */
	private RepoAccess getAccess(accessFor mode) {
		RepoAccess access = null;
		switch (mode) {
		case INIT:
			access = createAccess(true, false);
			break;
		case ONRECEIVE:
			access = createAccess(false, false);
			break;
		default:
			access = createAccess(false, true);
			break;
		}
		return access;
	}

	/**
	 * showLoading makes preExecute show the loading panel and makes a failure show the failure
	 * panel and call the listener; disableRefreshing makes both outcomes stop the swipe spinner.
	 */
	private RepoAccess createAccess(final boolean showLoading, final boolean disableRefreshing) {

		HttpParameter parameter = ParameterBuilder.getInstance(context).build(new MyFinancialPath());
		@SuppressWarnings("deprecation")
		RepoAccess access = new RepoAccess.Builder().RepoType(RepoType.HTTP)
				.ResponseHandler(new GsonStandardHttpHandler<MyFinancialInfo>() {

					@Override
					public Type getTypeClass() {
						// The anonymous TypeToken subclass keeps the generic argument so Gson can
						// parse the response envelope and pass its MyFinancialInfo payload to
						// successWithStandardResponse.
						return new TypeToken<StandardHttpResponse<MyFinancialInfo>>() {
						}.getType();
					}

					@Override
					public void successWithStandardResponse(MyFinancialInfo result) {
						if (disableRefreshing) {
							swipeRefreshLayout.setRefreshing(false);
						}
						// setView runs before showContent, so the content panel only becomes
						// visible after it has been rebuilt from this result.
						setView(result);
						showContent();
					}

					@Override
					public void preExecute() {
						if (showLoading) MyFinancialView.this.showLoading();
					}

					@Override
					public void onFailure(Exception e) {
						Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);

						if (disableRefreshing) {
							swipeRefreshLayout.setRefreshing(false);
						}

						// A failed silent or pull-to-refresh fetch leaves the earlier content on
						// screen; only the first-load path replaces it with the failure panel.
						if (showLoading) {
							showLoadFailure();

							if (onOperateListener != null) onOperateListener.onOperate(5, null);
						}
					}
				}).Build(parameter);
		return access;
	}

	private void initData() {
		getAccess(accessFor.INIT).execute();
	}

	/**
	 * Because && binds tighter than ||, this is true when the product in the jxb view has status
	 * 1, or when the fixed view reports at least one product.
	 */
	private boolean hasFinancial() {
		return myFinancialInfo != null
				&& ((myFinancialInfo.getJxbView() != null && myFinancialInfo.getJxbView().getStatus() == 1) || myFinancialInfo
						.getFixedView() != null
						&& myFinancialInfo.getFixedView().getHasProducts() >= 1);
	}

	private boolean hasTermFinancial() {
		return myFinancialInfo != null && myFinancialInfo.getFixedView() != null
				&& myFinancialInfo.getFixedView().getHasProducts() >= 1;
	}

	private int getJinXiaoBaoStatus() {
		// A missing response or missing jxb view counts as JINXIAOBAO_STATUS_INIT, the same as a
		// server-reported status of 3.
		return (myFinancialInfo != null && myFinancialInfo.getJxbView() != null) ? myFinancialInfo.getJxbView().getStatus() : JINXIAOBAO_STATUS_INIT;
	}

	public static final int JINXIAOBAO_STATUS_SUCCESS = 1;
	public static final int JINXIAOBAO_STATUS_VERIFYING = 2;
	public static final int JINXIAOBAO_STATUS_INIT = 3;

	/**
	 * Opens FinancialDetailActivity for one product and first records an analytics event chosen by
	 * that product's code and status.
	 */
	class MyOnClickFinancialListener implements View.OnClickListener {

		private FinancialInfo financialInfo;

		public MyOnClickFinancialListener(FinancialInfo financialInfo) {
			super();
			this.financialInfo = financialInfo;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.putExtra("productId", financialInfo.getProductCode());
			intent.putExtra("productName", financialInfo.getName());
			intent.putExtra("url", financialInfo.getDetailUrl());
			
			// For these two product codes the event name depends on status: 1 gives the signed
			// event and any other value gives the unsigned one; all other codes share the
			// fixed-product event.
			if ("000797".equals(financialInfo.getProductCode()) || "D10003".equals(financialInfo.getProductCode())) {
				Map<String, String> map = new HashMap<String, String>(); 
				map.put("prodcode", financialInfo.getProductCode());
				String event = 1 == financialInfo.getStatus() ? "finance_myfinance_signed" : "finance_myfinance_unsigned";
				MobclickAgent.onEvent(context, event, map);
				
			} else {
				Map<String, String> map = new HashMap<String, String>(); 
		        map.put("prodcode", financialInfo.getProductCode());
		        MobclickAgent.onEvent(context, "finance_myfinance_fixedprod", map);
			}
			
			intent.setClass(context, FinancialDetailActivity.class);
			context.startActivity(intent);
		}
	};

	@Override
	public void onRefresh() {
		// When online, the RELOAD access stops the spinner once the request finishes; when
		// offline, it has to be stopped here because no request is made.
		if (NetworkUtils.isConnected(context)) {
			reloadData();
		} else {
			swipeRefreshLayout.setRefreshing(false);
			Toast.makeText(context, com.cylelor.app.xf.R.string.networkFailurePleaseTryAgainLater, Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void setJinXiaoBaoView() {

		// If the jxb view is absent, or its status is outside 1 to 3, none of the three branches
		// runs and flMiddle keeps what it held before.
		if (JINXIAOBAO_STATUS_INIT == getJinXiaoBaoStatus() && myFinancialInfo.getJxbView() != null) {
			FinancialInfo financialInfo = myFinancialInfo.getJxbView();
			View vJxb = View.inflate(context, R.layout.my_financial_jxb_0, null);
			TextView tvName = (TextView) vJxb.findViewById(com.cylelor.app.im.R.id.tv_name);
			tvName.setText(financialInfo.getTitle());

			TextView tvPrompt = (TextView) vJxb.findViewById(R.id.tv_prompt);
			tvPrompt.setText(financialInfo.getNote());

			vJxb.setOnClickListener(new MyOnClickFinancialListener(financialInfo));

			flMiddle.removeAllViews();
			flMiddle.addView(vJxb);

		} else if (JINXIAOBAO_STATUS_VERIFYING == getJinXiaoBaoStatus()) {
			FinancialInfo financialInfo = myFinancialInfo.getJxbView();
			View vJxb = View.inflate(context, R.layout.my_financial_jxb_1, null);

			TextView tvPrompt = (TextView) vJxb.findViewById(R.id.tv_prompt);
			tvPrompt.setText(financialInfo.getNote());

			TextView tvName = (TextView) vJxb.findViewById(com.cylelor.app.im.R.id.tv_name);
			tvName.setText(financialInfo.getName());

			vJxb.setOnClickListener(new MyOnClickFinancialListener(financialInfo));

			flMiddle.removeAllViews();
			flMiddle.addView(vJxb);

		}

		if (JINXIAOBAO_STATUS_SUCCESS == getJinXiaoBaoStatus()) {
			FinancialInfo financialInfo = myFinancialInfo.getJxbView();
			View vJxb = View.inflate(context, R.layout.my_financial_jxb_2, null);

			TextView tvYesterdayProfit = (TextView) vJxb.findViewById(R.id.tv_yesterdayProfit);
			tvYesterdayProfit.setText(myFinancialInfo.getJxbView().getYesterdayIncome());

			TextView tvTotalProfit = (TextView) vJxb.findViewById(R.id.tv_totalProfit);
			tvTotalProfit.setText(myFinancialInfo.getJxbView().getCumulateIncome());

			TextView tvTotalAmount = (TextView) vJxb.findViewById(R.id.tv_totalAmount);
			tvTotalAmount.setText(myFinancialInfo.getJxbView().getTotalAmount());

			TextView tvName = (TextView) vJxb.findViewById(com.cylelor.app.im.R.id.tv_name);
			tvName.setText(financialInfo.getName());

			vJxb.setOnClickListener(new MyOnClickFinancialListener(financialInfo));
			// Only this branch gives the panel a fixed height; the INIT and VERIFYING panels are
			// added with the FrameLayout defaults.
			flMiddle.removeAllViews();

			// 106dp converted to pixels
			int height = metrics.densityDpi * 106 / 160;
			flMiddle.addView(vJxb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

		}

	}

	/**
	 * The response is stored first because setTotalView, setJinXiaoBaoView and setTermsView all
	 * read the field instead of taking a parameter.
	 */
	private void setView(MyFinancialInfo myFinancialInfo) {
		this.myFinancialInfo = myFinancialInfo;
		setTotalView();
		setJinXiaoBaoView();
		setTermsView();
	}

	/**
	 * Shows totals when hasFinancial holds and a prompt otherwise; both versions show the
	 * trade-detail icon when the overview asks for it.
	 */
	private void setTotalView() {
		if (hasFinancial()) {
			View vTotal = View.inflate(context, R.layout.my_financial_total, null);
			ImageView imageView = (ImageView) vTotal.findViewById(R.id.iv_myFinancialMenu);
			if (myFinancialInfo.getOverview() != null && myFinancialInfo.getOverview().isShowTradeDetail()) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(context, WebViewActivity.class);
						intent.putExtra("title", myFinancialInfo.getOverview().getTradeDetailTitle());
						// The token is appended with "?", so this assumes the trade-detail URL has
						// no query string of its own.
						String url = myFinancialInfo.getOverview().getTradeDetailUrl() + "?token=" + AccountManager.getInstance().getToken();
						intent.putExtra("url", url);
						context.startActivity(intent);
					}
				});
			}
			// These defaults are shown only when the response has no overview; if an overview is
			// present, its values are used as they are.
			String grossPosition = "0.00";
			String yesterdayIncome = "0.00";
			String cumulateIncome = "0.00";

			if (myFinancialInfo.getOverview() != null) {
				grossPosition = myFinancialInfo.getOverview().getGrossPosition();
				yesterdayIncome = myFinancialInfo.getOverview().getYesterdayIncome();
				cumulateIncome = myFinancialInfo.getOverview().getCumulateIncome();
			}

			TextView tvMyFinancialAssets = (TextView) vTotal.findViewById(R.id.tv_myFinancialAssets);
			tvMyFinancialAssets.setText(grossPosition);

			TextView tvYesterdayProfit = (TextView) vTotal.findViewById(R.id.tv_yesterdayProfit);
			tvYesterdayProfit.setText(yesterdayIncome);

			TextView tvTotalProfit = (TextView) vTotal.findViewById(R.id.tv_totalProfit);
			tvTotalProfit.setText(cumulateIncome);

			flTop.removeAllViews();
			flTop.addView(vTotal);

		} else {

			View vPrompt = View.inflate(context, R.layout.my_financial_prompt, null);
			((TextView) vPrompt.findViewById(R.id.mfp_tv_prompt)).setText(R.string.youDontBuyAnyFinancial);
			vPrompt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Operation code 0 goes to the owner's listener, which decides what tapping
					// the prompt does.
					if (onOperateListener != null) onOperateListener.onOperate(0, null);
				}
			});
			ImageView imageView = (ImageView) vPrompt.findViewById(R.id.iv_myFinancialMenu);
			if (myFinancialInfo.getOverview() != null && myFinancialInfo.getOverview().isShowTradeDetail()) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(context, WebViewActivity.class);
						intent.putExtra("title", myFinancialInfo.getOverview().getTradeDetailTitle());
						String url = myFinancialInfo.getOverview().getTradeDetailUrl() + "?token=" + AccountManager.getInstance().getToken();
						intent.putExtra("url", url);
						context.startActivity(intent);
					}
				});
			}
			flTop.removeAllViews();
			flTop.addView(vPrompt);
		}
	}

	/**
	 * Three outcomes: a list of term products, a prompt when other holdings exist but no term
	 * product, or only the bottom prompt; every outcome ends with the bottom prompt.
	 */
	private void setTermsView() {
		if (hasTermFinancial()) {

			// Inflated fresh on each call, so llTermFinancials starts empty and the dividers and
			// rows are not added on top of old ones.
			View vTerms = View.inflate(context, R.layout.my_financial_term, null);

			TextView tvTermTotalFloatProfit = (TextView) vTerms.findViewById(R.id.tv_termTotalFloadProfit);
			tvTermTotalFloatProfit.setText(myFinancialInfo.getFixedView().getFloatIncome());

			TextView tvTermTotalBalance = (TextView) vTerms.findViewById(R.id.tv_termTotalBalance);
			tvTermTotalBalance.setText(myFinancialInfo.getFixedView().getAllBalance());

			LinearLayout llTermFinancials = (LinearLayout) vTerms.findViewById(R.id.ll_termFinancials);
			ArrayList<FinancialInfo> terms = myFinancialInfo.getFixedView().getList();
			int size = terms.size();

			// 1dp divider height in pixels
			int height = metrics.densityDpi * 1 / 160;

			View line = new View(context);
			line.setBackgroundResource(com.cylelor.app.im.R.color.line);
			// One divider before the list and one after each row, so n products give n + 1
			// dividers.
			llTermFinancials.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
			for (int i = 0; i < size; i++) {
				FinancialInfo financialInfo = terms.get(i);
				View vItem = View.inflate(context, R.layout.my_financial_term_item, null);
				vItem.setOnClickListener(new MyOnClickFinancialListener(financialInfo));

				llTermFinancials.addView(vItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				TextView tvName = (TextView) vItem.findViewById(com.cylelor.app.im.R.id.tv_name);
				tvName.setText(financialInfo.getName());

				TextView tvMyInvest = (TextView) vItem.findViewById(R.id.tv_myInvset);
				tvMyInvest.setText(financialInfo.getMyInvest());

				TextView tvRemainingDays = (TextView) vItem.findViewById(R.id.tv_remainingDays);

				// An empty value, one that cannot be parsed (days stays 0), or a count of 0 or
				// less all show the expired text; for example "5" is shown as 5 and "-2" as
				// expired.
				if (TextUtils.isEmpty(financialInfo.getToExpiryDay())) {
					tvRemainingDays.setText(R.string.hasExpired);
				} else {

					int days = 0;
					try {
						days = Integer.parseInt(financialInfo.getToExpiryDay());
					} catch (NumberFormatException e) {
						Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
					}

					if (days <= 0) {
						tvRemainingDays.setText(R.string.hasExpired);
					} else {
						tvRemainingDays.setText(financialInfo.getToExpiryDay());
					}
				}

				TextView tvAnticipatedIncome = (TextView) vItem.findViewById(R.id.tv_anticipatedIncome);
				tvAnticipatedIncome.setText(financialInfo.getExpectIncome());

				TextView tvThirdLabel = (TextView) vItem.findViewById(R.id.tv_third_label);
				// Only status 0 selects the first label; any other status, not just 1, selects the
				// second.
				if (financialInfo.getStatus() == 0) {
					tvThirdLabel.setText(R.string.financial_status_desc_0);
				} else {
					tvThirdLabel.setText(R.string.financial_status_desc_1);
				}

				line = new View(context);
				line.setBackgroundResource(com.cylelor.app.im.R.color.line);
				llTermFinancials.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
			}

			llBottom.removeAllViews();
			llBottom.addView(vTerms);

			llBottom.addView(View.inflate(context, R.layout.my_financial_bottom_prompt, null));

		} else if (hasFinancial()) {
			View vPrompt = View.inflate(context, R.layout.my_financial_prompt, null);
			((TextView) vPrompt.findViewById(R.id.mfp_tv_prompt)).setText(R.string.youDontBuyTermFinancial);
			vPrompt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (onOperateListener != null) onOperateListener.onOperate(0, null);
				}
			});
			llBottom.removeAllViews();

			llBottom.addView(vPrompt);

			llBottom.addView(View.inflate(context, R.layout.my_financial_bottom_prompt, null));

		} else {
			llBottom.removeAllViews();
			llBottom.addView(View.inflate(context, R.layout.my_financial_bottom_prompt, null));

		}

	}

	/**
	 * The swipe layout holds all content, so hiding it while loading or after a failure hides the
	 * whole financial view.
	 */
	private void showLoading() {
		llLoading.setVisibility(View.VISIBLE);
		swipeRefreshLayout.setVisibility(View.GONE);
		llLoadFailure.setVisibility(View.GONE);
	}

	private void showLoadFailure() {
		llLoading.setVisibility(View.GONE);
		swipeRefreshLayout.setVisibility(View.GONE);
		llLoadFailure.setVisibility(View.VISIBLE);
	}

	private void showContent() {
		llLoading.setVisibility(View.GONE);
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		llLoadFailure.setVisibility(View.GONE);
	}

	class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again because the filter is the only thing restricting which
			// broadcasts reach onReceive.
			if ("com.cylelor.app.xf.MyFinancialView.Refresh".equals(intent
					.getAction())) {
				// A broadcast refresh updates content in place without the loading panel or any
				// failure UI.
				getAccess(accessFor.ONRECEIVE).execute();
			}
		}
	}

	private void reloadData() {
		getAccess(accessFor.RELOAD).execute();
	}

}
