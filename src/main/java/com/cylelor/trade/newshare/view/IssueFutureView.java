/*
 * Lists stocks that are issued but not yet listed, loaded once when the view is built. init sends
 * one ShareInfoRequest of kind "issued_not_listed", asking for up to 200 rows. The callback parses
 * the JSON into IssueStock objects and posts showIssues, which shows either the list or the empty
 * layout. Tapping a row opens the issue detail screen for that stock.
 */
package com.cylelor.trade.newshare.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.MacsManager;
import com.cylelor.trade.newshare.activity.NewShareIssueDetailActivity;
import com.cylelor.trade.newshare.adapter.IssueStockAdapter;
import com.cylelor.trade.newshare.util.FormatUtils;
import com.cylelor.trade.newshare.model.IssueStock;
import com.cylelor.trade.newshare.model.NewShareDetail;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.http.client.Response2;
import com.wellebex.winner.http.client.ResponseListener;
import com.wellebex.winner.http.request.ShareInfoRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 即将发行
 */
public class IssueFutureView extends LinearLayout {

	private JSONArray jsonArray;
	private List<IssueStock> issues;
	private IssueStockAdapter adapter;

	private MovePageListView listView;
	private LinearLayout emptyLayout;

	private ProgressDialog progressDialog;
	protected DecimalFormat priceFormat = new DecimalFormat("#0.00");
	private Context context;

    /**
     * The list has no header here, so a row's position indexes issues directly.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {//Item点击
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent i = new Intent();
			NewShareDetail bean = new NewShareDetail();
			IssueStock stockBean = issues.get(position);
			// The stock's status is set to "3" before it goes into the Intent, and this changes
			// the object held in issues.
			stockBean.setStatus("3");
			bean.setCode("2");
			bean.setIssueStock(stockBean);
			i.setClass(context, NewShareIssueDetailActivity.class);

			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("newShareSubscribe", bean);

			context.startActivity(i);
		}
	};

	public IssueFutureView(Context context) {
		super(context);
		this.context = context;
		init();

	}

	/**
	 * Shows the empty layout only when the list passed in has no rows. Otherwise it binds the
	 * issues field to the adapter.
	 */
	private void showIssues(List<IssueStock> list) {
		dismissProgress();
        if (list.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            adapter.setIssues(issues);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
        }
	}

	private void requestIssues() {

		showProgress();
		// A page count of 200 means at most that many stocks, as one page, are requested.
		ShareInfoRequest request = new ShareInfoRequest("issued_not_listed");
		request.setPageCount("200");

		MacsManager.sendTrade(request, requestCallback);
	}

	protected ResponseListener requestCallback = new ResponseListener() {
		@Override
		public void onResponse(Response2 response) {
			ShareInfoRequest sr = new ShareInfoRequest(response);
			parseIssues(sr);
		}
	};

	public void init() {

		progressDialog = StringUtils2.createProgressDialog(context);

		issues = new ArrayList<IssueStock>();

		View view = inflate(getContext(), R.layout.new_share_issue_future, this);

		emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);

		listView = (MovePageListView) view.findViewById(R.id.lv_issue_future);

		listView.setOnItemClickListener(itemClickListener);

		adapter = new IssueStockAdapter(context, R.layout.new_share_issue_future_item);

		// The only request this class sends. It is issued from init, after the list and adapter
		// exist.
		requestIssues();
	}

	/**
	 * Stock rows are appended to the issues field rather than to the local list. If a field is
	 * missing, getString throws, the loop stops, and the rows parsed before it stay in issues.
	 */
	protected void parseIssues(ShareInfoRequest request) {
		List<IssueStock> list = new ArrayList<IssueStock>();
		JSONObject result = request.getResult();
		try {
			// Expects "data" to be an array whose first object holds one array under its first
			// key, whatever that key is named.
			JSONObject json = result.getJSONArray("data").getJSONObject(0);
			jsonArray = json.getJSONArray(json.names().getString(0));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				IssueStock info = new IssueStock();
				info.setStockName(item.getString("prod_name"));
				info.setStockCode(item.getString("prod_code"));
				String issuePrice = item.getString("issue_price");
				// Price is padded to two decimals, and the PE ratio is formatted with the "###.##"
				// pattern.
				info.setIssuePrice(FormatUtils.padDecimals(issuePrice, 2));
				String pe = item.getString("diluted_pe_ratio");
				info.setPeRatio(StringUtils2.formatNumber(pe , "###.##"));
				info.setAllotMax(item.getString("allot_max"));
				String date = item.getString("prospectus_date");
				info.setProspectusDate(StringUtils2.formatDate(date));
				String briefIntroduction = item.getString("brief_introduction");
				info.setBriefIntroduction(briefIntroduction);
				info.setMarket(StringUtils2.getMarketName(item.getString("secu_market")));
				info.setExchangeType(StringUtils2.formatMarket(item.getString("secu_market")));
				info.setIssueVolume(item.getString("issue_vol"));
				info.setWorthValue(item.getString("worth_value"));
				info.setIndustry(item.getString("indurstry"));
				issues.add(info);
			}

		} catch (Exception e) {
			// When parsing fails, showIssues is posted here and again below, so it runs twice with
			// whatever rows were parsed.
			this.post(new Runnable() {
				@Override
				public void run() {
					showIssues(issues);
				}
			});
			e.printStackTrace();
		}

		final List<IssueStock> finalIssues = issues;
		// post runs showIssues on the view's UI thread, whichever thread delivered the response.
		this.post(new Runnable() {
			@Override
			public void run() {
				showIssues(finalIssues);
			}
		});

	}

	public void showProgress() {
		// A new dialog is made on each call, so dismissProgress acts on the one created most
		// recently.
		progressDialog = StringUtils2.createProgressDialog(context);
		if (context != null
				&& progressDialog != null
				&& !progressDialog.isShowing()) {

			progressDialog.show();

		}
	}

	public void dismissProgress() {
		if (context != null && progressDialog != null
				&& progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
