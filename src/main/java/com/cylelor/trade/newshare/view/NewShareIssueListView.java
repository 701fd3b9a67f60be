/*
 * Shows new-share issues grouped by prospectus date. Construction registers a date-change
 * receiver, inflates the list and sends two ShareInfoRequests, "purchase_today" and "not_issued",
 * which share one callback. Each response adds its stocks to issueStocks and adds their dates as
 * keys of stocksByDate. After the second response, buildDateGroups fills each date's list, applies
 * saved reminder flags and sorts dateKeys, and showStocks hands everything to the adapter. Tapping
 * a group's reminder button checks calendar permission, writes a calendar event and records the
 * date in encrypted preferences. The date broadcast clears the data and repeats both requests.
 */
package com.cylelor.trade.newshare.view;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.MacsManager;
import com.cylelor.trade.newshare.activity.NewShareIssueActivity;
import com.cylelor.trade.newshare.activity.NewShareOneKeyPurchaseActivity;
import com.cylelor.trade.newshare.adapter.IssueGroupAdapter;
import com.cylelor.trade.newshare.util.CalendarReminderUtil;
import com.cylelor.trade.newshare.util.FormatUtils;
import com.cylelor.trade.newshare.model.IssueStock;
import com.cylelor.trade.newshare.model.NewShareMapHolder;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.http.client.Response2;
import com.wellebex.winner.http.client.ResponseListener;
import com.wellebex.winner.http.request.ShareInfoRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class NewShareIssueListView extends LinearLayout implements View.OnClickListener,NewShareIssueActivity.PermissionCallback {

    private Context context;
    private View rootView;
    private MovePageListView listView;
    /**
     * Every stock from both responses in one flat list; the date groups are built from it.
     */
    private List<IssueStock> issueStocks;
    /**
     * Prospectus date to the stocks issued that day. Values stay null until buildDateGroups fills
     * them.
     */
    private Map<String, List<IssueStock>> stocksByDate;
    private IssueGroupAdapter adapter;
    /**
     * Dates sorted ascending. A group's position from the adapter indexes into this list.
     */
    private List<String> dateKeys;
    private Boolean loaded = false;
    private ProgressDialog progressDialog;
    private SharedPreferences preferences;
    private DateChangeReceiver receiver;
    private JSONArray stockArray;
    private LinearLayout emptyLayout;
    /**
     * Counts responses so the list is built only once both requests have answered; buildDateGroups
     * resets it to 0.
     */
    private int requestCount = 0;
    private CalendarPermissionListener permissionListener;
    /**
     * date, position and stockNames hold the last reminder tap, so onGranted can replay it after
     * the permission dialog.
     */
    private String date;
    private int position;
    private String stockNames;
    //定义申购请求的回调
    protected ResponseListener callback = new ResponseListener() {
        @Override
        public void onResponse(Response2 response) {

            ShareInfoRequest info = new ShareInfoRequest(response);
            JSONObject resultObj = info.getShareInfo();
            try {
                // The count goes up before parsing, so a response that fails to parse still counts
                // toward the two.
                requestCount++;
                // Expected shape: "data" is an array whose first object has a single key. The
                // value of that key is the stock array, whatever the key is called.
                JSONArray data = resultObj.getJSONArray("data");
                JSONObject groupObj = data.getJSONObject(0);
                String name = groupObj.names().getString(0);
                stockArray = groupObj.getJSONArray(name);
                for (int i = 0; i < stockArray.length(); i++) {
                    JSONObject stockObj = stockArray.getJSONObject(i);
                    IssueStock stock = new IssueStock();
                    stock.setStockName(stockObj.getString("prod_name"));
                    stock.setStockCode(stockObj.getString("prod_code"));
                    stock.setIssuePrice(StringUtils2.formatDecimal(stockObj.getString("issue_price"), "###.##"));
                    stock.setPeRatio(StringUtils2.formatDecimal(stockObj.getString("diluted_pe_ratio"), "###.##"));
                    stock.setAllotMax(stockObj.getString("allot_max"));
                    stock.setProspectusDate(StringUtils2.formatDate(stockObj.getString("prospectus_date")));
                    stock.setBriefIntroduction(stockObj.getString("brief_introduction"));
                    stock.setMarket(StringUtils2.getMarketName(stockObj.getString("secu_market")));
                    stock.setExchangeType(StringUtils2.formatMarket(stockObj.getString("secu_market")));
                    stock.setIssueVolume(stockObj.getString("issue_vol"));
                    stock.setWorthValue(stockObj.getString("worth_value"));
                    stock.setIndustry(stockObj.getString("indurstry"));
                    issueStocks.add(stock);
                    // A null value only reserves the date as a key; stocks with the same date
                    // share one key and are grouped later.
                    stocksByDate.put(stock.getProspectusDate(), null);
                }

            } catch (Exception e) {
                // On a parse failure the stocks collected so far are shown at once, without
                // regrouping.
                post(new Runnable() {// 显示的处理一定要放到主线程来做
                    public void run() {
                        showStocks(issueStocks);
                    }
                });
                e.printStackTrace();

            }

            // For example, the first response brings the count to 1 and shows nothing; the second,
            // from either request, brings it to 2 and triggers grouping and display.
            if (requestCount == 2) {
                post(new Runnable() {// 显示的处理一定要放到主线程来做
                    public void run() {
                        buildDateGroups();
                        showStocks(issueStocks);
                    }
                });
            }
        }
    };

    /**
     * Whether the list is empty is judged from the list passed in, but the adapter gets the
     * dateKeys and stocksByDate fields. The progress dialog is hidden in both branches.
     */
    private void showStocks(List stocks) {
        hideProgress();
        if (stocks.size() > 0) {
            adapter.setData(dateKeys, stocksByDate);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(GONE);
        } else {
            emptyLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Both requests ask for up to 200 rows and report to the same callback, which is what the
     * response counter depends on.
     */
    private void requestIssueData() {

        showProgress();
        ShareInfoRequest newRequest = new ShareInfoRequest("purchase_today");
        newRequest.setPageCount("200");
        MacsManager.sendTrade(newRequest, callback);
        ShareInfoRequest willRequest = new ShareInfoRequest("not_issued");
        willRequest.setPageCount("200");
        MacsManager.sendTrade(willRequest, callback);
    }

    //按照日期分组
    private void buildDateGroups() {
        // Resetting here means the next refresh again waits for two fresh responses.
        requestCount = 0;
        dateKeys = new ArrayList<String>();
        String accountCode = CalendarReminderUtil.defaultCode;
        NewShareMapHolder shareInfo = CalendarReminderUtil.loadShareInfo(preferences, "new_share_date_remind", context);
        if (shareInfo == null)
            shareInfo = new NewShareMapHolder();
        Map<String, String> dateRemindMap = new HashMap<String, String>();
        // Saved reminders apply only if the stored holder's name contains the default account
        // code. Otherwise the map stays empty and every stock gets flag "0".
        if (StringUtils.contains(shareInfo.getName(), accountCode)) {
            HashMap<String, Map<String, String>> cutAccountMap = shareInfo.getDetails();
            dateRemindMap = cutAccountMap.get(accountCode);
        }
        for (String date : stocksByDate.keySet()) {
            List<IssueStock> dateGroup = new ArrayList<IssueStock>();
            for (int i = 0; i < issueStocks.size(); i++) {
                IssueStock stock = issueStocks.get(i);
                // This is a substring test of the group date against the stock's date, so
                // identical dates always match.
                if (StringUtils.contains(date, stock.getProspectusDate())) {
                    // If the stored details have no entry for the account, this map is null and
                    // the stock's existing remind flag is left as it was.
                    if (dateRemindMap != null) {
                        String value = dateRemindMap.get(date);
                        if (value != null && value.equals("1")) {
                            stock.setRemindFlag("1");
                        } else
                            stock.setRemindFlag("0");

                    }
                    dateGroup.add(stock);
                }
            }
            stocksByDate.put(date, dateGroup);
            dateKeys.add(date);
        }
        // An earlier date sorts first. Equal dates compare as 0 through the contains test, and
        // everything else counts as later.
        Collections.sort(dateKeys, new Comparator() {
            public int compare(Object o1, Object o2) {
                String date1 = (String) o1;
                String date2 = (String) o2;
                if (StringUtils2.isDateBefore(date1, date2))
                    return -1;
                else if (StringUtils.contains(date1, date2))
                    return 0;
                else
                    return 1;

            }

        });
    }


    //注册接收日期改变的广播
    private void registerDateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.NEW_SHARE_ISSUE_DATE");
        receiver = new DateChangeReceiver();
        // Registered on the context, so it must be unregistered there too; onDetachedFromWindow
        // does this.
        context.registerReceiver(receiver, filter);
    }

    public NewShareIssueListView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initViews has already registered the receiver, so this only re-registers after a detach
        // has cleared it, which avoids a double registration.
        if (receiver == null)
            registerDateReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field lets the next attach register a new receiver.
            receiver = null;
        }
    }

    // 收到广播后重新请求新股数据
    public class DateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // New collections keep the old stocks out of the reload; dateKeys is rebuilt once both
            // new responses arrive.
            issueStocks = new ArrayList<IssueStock>();
            stocksByDate = new HashMap<String, List<IssueStock>>();
            requestIssueData();
        }
    }

    @Override
    public void onGranted() {
        try {
            // Replays the position, date and names saved at the last reminder tap.
            addDateReminder(position, date, stockNames);
        } catch (Exception e) {
            FormatUtils.showToast(context, "日期权限被禁止,请去开通日期权限");
            e.printStackTrace();
        }
    }

    @Override
    public void onDenied() {
        FormatUtils.showToast(context, "日期权限被禁止,请去开通日期权限");
    }

    /**
     * 添加日期提醒
     */
    public void addDateReminder(int position, String date, String content) {
        // The event runs from 09:00:00 to 15:00:00 on the given day, made by appending "090000"
        // and "150000" to the date string. The date must therefore be in a form parseCalendar
        // accepts. The title is the comma-joined stock names.
        long calId = CalendarReminderUtil.getCalendarId(context);
        String title = content;
        String str = date + "090000";
        String endTimeText = date + "150000";
        java.util.Calendar startTime = StringUtils2.parseCalendar(str);//开始
        java.util.Calendar endTime = StringUtils2.parseCalendar(endTimeText);//结束
        String result = CalendarReminderUtil.addCalendarReminder(calId, context, title, startTime, endTime);
        // Success is judged by result containing "1"; any other result is shown to the user as a
        // toast.
        if (StringUtils.contains(result, "1")) {
            CalendarReminderUtil.showSuccessToast(context, "已添加日历提醒");
            adapter.refreshItemButtons(position, listView);
            //提醒成功时记录提醒
            NewShareMapHolder shareInfo = CalendarReminderUtil.loadShareInfo(preferences, "new_share_date_remind", context);
            String accountCode = CalendarReminderUtil.defaultCode;
            if (shareInfo == null)
                shareInfo = new NewShareMapHolder();
            // Overwrites the holder name with the default code; buildDateGroups checks this name
            // when reapplying flags.
            shareInfo.setName(accountCode);
            HashMap<String, Map<String, String>> cutAccountMap = shareInfo.getDetails();
            if (cutAccountMap == null)
                cutAccountMap = new HashMap<String, Map<String, String>>();
            Map<String, String> dateRemindMap = cutAccountMap.get(accountCode);
            if (dateRemindMap == null)
                dateRemindMap = new HashMap<String, String>();
            dateRemindMap.put(date, "1");
            cutAccountMap.put(accountCode, dateRemindMap);
            shareInfo.setDetails(cutAccountMap);
            CalendarReminderUtil.saveShareInfo(preferences, "new_share_date_remind", shareInfo, context);
            // Updates the in-memory flags so the group shows the reminder without a reload. date
            // comes from dateKeys, so a grouped list exists for it.
            List<IssueStock> stocks = stocksByDate.get(date);
            for (int j = 0; j < stocks.size(); j++) {
                IssueStock stock = stocks.get(j);
                stock.setRemindFlag("1");
            }
        } else {
            StringUtils2.showToast(result);
        }
    }

    public void initViews() {
        // requestIssueData runs before the adapter is created. The callbacks post their UI work to
        // the main thread, so they run after this constructor has finished.
        registerDateReceiver();
        progressDialog = StringUtils2.createProgressDialog(context);
        preferences = EncryptedSharedPreferences.getInstance(getContext(),
                "com.cylelor.openaccount");
        issueStocks = new ArrayList<IssueStock>();
        stocksByDate = new HashMap<String, List<IssueStock>>();
        rootView = inflate(getContext(), R.layout.new_share_issue, this);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        listView = (MovePageListView) rootView.findViewById(R.id.lv_his_subscribe);
        requestIssueData();
        adapter = new IssueGroupAdapter(this.context, R.layout.new_share_issue_item_group_title);
        adapter.setClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_add_notification:
                        ((NewShareIssueActivity) context).setPermissionCallback(NewShareIssueListView.this);
                        // The button's tag carries the group index in dateKeys.
                        position = (Integer) view.getTag();
                        date = dateKeys.get(position);
                        List<IssueStock> dateStocks = stocksByDate.get(date);
                        stockNames = "";
                        // Joins the day's names with commas and no trailing comma; stocks A, B and
                        // C give "A,B,C".
                        for (int i = 0; i < dateStocks.size(); i++) {
                            IssueStock dateStock = dateStocks.get(i);
                            stockNames = stockNames + dateStock.getStockName();
                            if (i != dateStocks.size() - 1)
                                stockNames = stockNames + ",";
                        }
                        if (Build.VERSION.SDK_INT >= 23) {
                            int calendarPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR);
                            // Without WRITE_CALENDAR, the request goes through permissionListener;
                            // if no listener has been set, the tap does nothing.
                            if (calendarPermission != PackageManager.PERMISSION_GRANTED){
                                if(permissionListener != null)
                                    permissionListener.requestCalendarPermission();
                            }else {
                                try {
                                    addDateReminder(position, date, stockNames);
                                } catch (Exception e) {
                                    FormatUtils.showToast(context, "日期权限被禁止,请去开通日期权限");
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                addDateReminder(position, date, stockNames);
                            } catch (Exception e) {
                                FormatUtils.showToast(context, "日期权限被禁止,请去开通日期权限");
                                e.printStackTrace();
                            }
                        }
                        break;
                    case R.id.iv_search_sys_date:
                        try {
                            Intent intent = new Intent();
                            ComponentName cn;
                            // SDK 8 and above target the stock calendar package; older versions
                            // use the Google calendar package with the same activity class.
                            if (android.os.Build.VERSION.SDK_INT >= 8) {
                                cn = new ComponentName("com.android.calendar",
                                        "com.android.calendar.LaunchActivity");
                            } else {
                                cn = new ComponentName("com.google.android.calendar",
                                        "com.android.calendar.LaunchActivity");
                            }
                            intent.setComponent(cn);
                            // On API 23 and above the calendar opens only if READ_CALENDAR is
                            // granted; otherwise a toast asks for it.
                            if (Build.VERSION.SDK_INT >= 23){
                                int calendarPermission = context.checkSelfPermission(android.Manifest.permission.READ_CALENDAR);
                                if (calendarPermission == PackageManager.PERMISSION_GRANTED) {
                                    context.startActivity(intent);
                                } else {
                                    StringUtils2.showToast("请授予调用系统日历的权限");
                                }
                            }else{
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            // If launching the calendar throws, a custom edit-date action is tried
                            // instead, and a failure there is only logged.
                            Intent intent = new Intent(
                                    "android.intent.action.AnCal.ACTION_MODE_EDIT_SELECT_DATE");
                            e.printStackTrace();
                            try {
                                context.startActivity(intent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                    case R.id.btn_new_share:
                        Intent intent = new Intent(context, NewShareOneKeyPurchaseActivity.class);
                        context.startActivity(intent);
                        break;
                    default:
                        // Any other id is shown raw in a toast.
                        Toast.makeText(context, view.getId() + "", Toast.LENGTH_LONG)
                                .show();
                }

            }
        });

    }

    /**
     * Makes a new dialog whenever none is showing. The cast requires an Activity context, and the
     * isFinishing check keeps the dialog from being shown on a closing activity.
     */
    public void showProgress() {
        if (progressDialog == null || !progressDialog.isShowing())
            progressDialog = StringUtils2.createProgressDialog(context);
        if (context != null && progressDialog != null && !((Activity) context).isFinishing()) {
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    public void hideProgress() {
        // Uses the same Activity and isFinishing guard before dismissing.
        if (context != null && progressDialog != null && !((Activity) context).isFinishing()) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void setCheckSelfPermissionListener(CalendarPermissionListener listener){
        this.permissionListener = listener;
    }

    /**
     * Implemented by the host to request calendar permission; the outcome comes back through
     * PermissionCallback.
     */
    public interface CalendarPermissionListener{
        void requestCalendarPermission();
    }

}
