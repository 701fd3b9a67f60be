/*
 * Lists a fund's entrust records for a date range and refreshes them on demand. onCreate binds
 * views, builds an adapter over the shared entrustItems list, and queries the last three months
 * through FundEntrustListRequest if a fundCode extra was supplied. Tapping the date range opens
 * DelegateDetailQueryActivity for a result, whose dates replace the range and trigger a new query.
 * A confirmed revoke in the adapter re-runs the query for the current range, and each successful
 * response replaces the list contents in place.
 */
package com.cylelor.app.financial.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.financial.AppResources.ColorRes;
import com.cylelor.app.financial.AppResources.Id;
import com.cylelor.app.financial.AppResources.Layout2;
import com.cylelor.app.financial.adapter.EntrustListAdapter;
import com.cylelor.app.financial.model.DelegateDetail;
import com.cylelor.app.financial.model.EntrustListBean;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.request.FundEntrustListRequest;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DelegateDetailShowActivity extends BaseFinancialActivity implements View.OnClickListener, EntrustListAdapter.RevokeListener {
    private static final String TAG = DelegateDetailShowActivity.class.getSimpleName();
    private LinearLayout dateRangeLayout;
    private TextView dateRangeView;
    private ListView listView;
    private EntrustListAdapter adapter;
    /**
     * 设置起始时间和截至时间
     */
    private String startDate;
    private String endDate;
    /**
     * 基金代码(用于查询)
     */
    private String fundCode;
    /**
     * This same list instance is handed to the adapter and is only changed in place after
     * initData, so the adapter always sees current data.
     */
    ArrayList<EntrustListBean> entrustItems;

    /**
     * 委托列表详情查询
     *
     * @param fundId    传过来的参数
     * @param fundStart 起始时间
     * @param fundEnd   截至时间
     */
    private void queryDelegateDetail(String fundId, String fundStart, String fundEnd) {
        RequestManager requestManager = RequestManager.getInstance(this);
        FundEntrustListRequest fundEntrustListRequest = new FundEntrustListRequest(fundId, fundStart, fundEnd);
        RequestTask requestTask = requestManager.createTask(fundEntrustListRequest);

        // Builds an HTTP request for the task and executes it immediately. The result arrives
        // through the handler below, with activity-load progress shown meanwhile.
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setHandler(new BaseFinancialHandler<DelegateDetail>(
                        this,
                        this,
                        ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD,
                        null) {


                    @Override
                    public void onSuccess2(DelegateDetail detail) {
                        Logger.log(TAG, "--------success: " + detail);
                        ArrayList<EntrustListBean> entrust_list = detail.getEntrustList();
                        // Cleared before refilling so a new query replaces old rows. A null or
                        // empty result leaves the list empty.
                        entrustItems.clear();

                        if (entrust_list != null && entrust_list.size() > 0) {
                            entrustItems.addAll(entrust_list);

                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg) {
                        // Empty messages produce no dialog.
                        if (!msg.isEmpty()) {
                            Logger.log(TAG, "-----failure: " + msg);
                            DelegateDetailShowActivity.this.showConfirmDialog(null, msg, false, null, true, null);
                        }
                    }

                    @Override
                    public Type getTypeClass() {
                        // The anonymous TypeToken subclass keeps the full generic type
                        // StandardHttpResponse<DelegateDetail>, which erasure would otherwise
                        // lose, so Gson can parse into it.
                        return new TypeToken<StandardHttpResponse<DelegateDetail>>() {
                        }.getType();
                    }
                }).build(requestTask).execute();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        //绑定日期范围选择控件的点击监听
        dateRangeLayout.setOnClickListener(this);
        //设置当前的撤销监听
        adapter.setListener(this);
    }

    /**
     * 绑定适配器
     */
    private void bindAdapter() {
        listView.setAdapter(adapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // May be null or empty, in which case initDateRange skips the initial query.
        fundCode = getIntent().getStringExtra("fundCode");

        entrustItems = new ArrayList<>();

        // The adapter gets this activity in its constructor and again as the revoke listener in
        // bindListeners.
        adapter = new EntrustListAdapter(this, entrustItems, this);

        listView.setDivider(new ColorDrawable(getResources().getColor(ColorRes.login_info_delete_bg)));

        listView.setDividerHeight(1);
    }

    private void initDateRange() {
        Calendar calendar = Calendar.getInstance();
        // With yyyyMMdd, endDate is today and startDate is today moved back three months by
        // Calendar, both as eight-digit strings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        //获取当前的时间
        endDate = sdf.format(new Date());
        //设置时间
        calendar.setTime(new Date());
        //设置从当前时间之前的几个月的时间去
        calendar.add(Calendar.MONTH, -3);
        //赋值
        startDate = sdf.format(calendar.getTime());

        Logger.log(TAG, "---------getSimpleTime: " + "三个月之前的时间" + startDate + "当前时间" + endDate);

        if (!TextUtils.isEmpty(fundCode)) {
            //如果基金代码不为空，就查询基金的代码。
            queryDelegateDetail(fundCode, startDate, endDate);
        }

    }

    private void bindViews() {
        dateRangeView = (TextView) findViewById(Id.tv_delegateShow_date_range);
        dateRangeLayout = (LinearLayout) findViewById(Id.layout_delegateShow_date_range);
        listView = (ListView) findViewById(Id.lv_delegate_show);
    }

    /**
     * 刷新撤销的数据
     */
    @Override
    public void onRevokeConfirmed() {
        Logger.log(TAG, "------------refreshData: 刷新数据 开始日期" + startDate + "截止时间" + endDate);
        queryDelegateDetail(fundCode, startDate, endDate);
    }

    /**
     * 接收从选择时间传过来的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the launch in onClick. A cancelled picker returns another result
        // code and leaves the range unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String start = data.getStringExtra("start");
            String end = data.getStringExtra("end");
            // The dashed form is shown to the user while queries use the stripped form.
            dateRangeView.setText(start + "至" + end);
            startDate = start.replace("-", "");
            endDate = end.replace("-", "");
            Logger.log(TAG, "----------onActivityResult: 开始日期" + startDate + "截止日期" + endDate);
            queryDelegateDetail(fundCode, startDate, endDate);

        }
    }

    /**
     * 当点击的时候设置时间
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == Id.layout_delegateShow_date_range) {
            Intent intent = new Intent(this, DelegateDetailQueryActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must precede bindAdapter and bindListeners because it creates the adapter.
        // initDateRange runs last since its query's handler refills that adapter.
        initViews();
        setContentLayout(Layout2.activity_delegate_show);
        setTitle("委托明细");
        //绑定控件
        bindViews();
        //初始化数据
        initData();
        //绑定listView
        bindAdapter();
        //绑定监听
        bindListeners();
        //设置初始化的起始日期和截至日期
        initDateRange();
        showContent();
        // Reports an analytics event by its fixed id.
        Analytics.onEvent("900033");
    }

}
