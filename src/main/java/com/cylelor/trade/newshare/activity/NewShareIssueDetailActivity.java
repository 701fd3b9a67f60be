/*
 * Shows the detail screen for one new share, filled from the parcelable extra "newShareSubscribe".
 * onCreate binds the views and their click handlers, then setupContent picks a layout from the
 * detail's code: "1" shows a subscription record and "2" shows issue data. For code "1" it also
 * starts trade queries, whose replies arrive on messageHandler and are written into the apply info
 * view by updateFromResponse, plus an HTTP lookup that may replace the lucky date. The
 * add-reminder view writes a calendar event for issueDate, records that date in encrypted
 * preferences and broadcasts it. issueDate is assigned only in the code "2" branch, and the
 * reminder reads it.
 */
package com.cylelor.trade.newshare.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.im.util.DateFormatUtils;
import com.cylelor.app.activitystack.R;
import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.newshare.NewShareLoader;
import com.cylelor.trade.newshare.model.IssueStock;
import com.cylelor.trade.newshare.model.NewShareDetail;
import com.cylelor.trade.newshare.model.NewShareMapHolder;
import com.cylelor.trade.newshare.model.NewShareSubscribe;
import com.cylelor.trade.newshare.model.response.TNextDayResponse;
import com.cylelor.trade.newshare.util.CalendarReminderUtil;
import com.cylelor.trade.newshare.util.FormatUtils;
import com.cylelor.trade.newshare.view.NewShareIssueDetailApplyInfoView;
import com.cylelor.trade.newshare.view.NewShareIssueDetailApplyStateView;
import com.cylelor.trade.newshare.view.NewShareIssueDetailBankInfoView;
import com.cylelor.trade.newshare.view.NewShareIssueDetailComInfoView;
import com.cylelor.trade.newshare.view.NewShareIssueDetailIssueStateView;
import com.cylelor.trade.newshare.view.NewShareTitleView;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.AppLogger;
import com.wellebex.winner.util.StringUtils2;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import org.apache.commons.lang.StringUtils;

/**
 * 新股发行 详细信息
 */
public class NewShareIssueDetailActivity extends BaseTradeActivity {
    /**
     * Mode values passed to the child views' setMode. modeRemindCalendar is set on the bank info
     * view after a reminder is added. modeExtraKey names the intent extra read in setupContent.
     */
    public final int modeDefault = 1;
    public final int modeSubscribed = 2;
    public final int modeIssued = 3;
    public final int modeListed = 4;
    public final int modeFinished = 5;
    public final int modeRemindCalendar = 6;
    public final String modeExtraKey = "mode";
    private NewShareTitleView titleView;
    private NewShareIssueDetailBankInfoView bankInfoView;
    private NewShareIssueDetailApplyInfoView applyInfoView;
    private NewShareIssueDetailApplyStateView applyStateView;
    private NewShareIssueDetailIssueStateView issueStateView;
    private NewShareIssueDetailComInfoView comInfoView;
    private Context context;
    private NewShareDetail newShareDetail;
    private Button applyButton;
    private TextView addCalendarRemindView;
    private TextView calendarView;
    private SharedPreferences sharedPreferences;
    /**
     * Issue date as eight digits, made from the prospectus date with dashes removed. It is
     * appended with "090000" and "150000" for the reminder times and is the key stored in
     * preferences.
     */
    private String issueDate;
    /**
     * Copied from newShareDetail.getCode() in onCreate. It selects the branch in setupContent, and
     * any value other than "1" or "2" fills nothing but the title.
     */
    private String displayType = "";
    private String applyDate = "";
    /**
     * Read from the "sysDatecontent" extra and passed unchanged to CalendarReminderUtil when a
     * reminder is added.
     */
    private String sysDate = "";
    /**
     * Read from the "show_subs_message" extra, default true. It is only used when the start match
     * number is 4, for applyInfoView.updateRows.
     */
    private boolean showSubsMessage = true;
    /**
     * Receives the replies to requestSubscribeQuery and requestApplyQuery. A message whose obj is
     * not a ResponseMessage is ignored. A non-zero return code goes to handleError, and otherwise
     * the reply goes to updateFromResponse. The Handler is created with the activity, so it uses
     * the looper of that thread.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message message) {
            if (message != null && message.obj != null && message.obj instanceof ResponseMessage) {
                ResponseMessage responseMessage = (ResponseMessage) message.obj;
                // 请求后返回错误码
                if(responseMessage.getReturnCode() != 0){
                    NewShareIssueDetailActivity.this.handleError(responseMessage);
                }else {
                    QueryResponse response = new QueryResponse(responseMessage.getBytes());
                    response.parse();
                    response.getCount();
                    // 更新数据显示
                    NewShareIssueDetailActivity.this.updateFromResponse(responseMessage);
                }
            }
        }
    };

    /**
     * Request code 1 is the calendar permission. Only the first grant result is read. A failure
     * while writing the reminder shows the same "permission disabled" toast as a refusal.
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        // Only the first grant result is read, so an empty grantResults array with request code 1
        // throws ArrayIndexOutOfBoundsException.
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    addCalendarRemind(sysDate);
                    bankInfoView.setMode(modeRemindCalendar);
                } catch (Exception e) {
                    FormatUtils.showToast(NewShareIssueDetailActivity.this, "日期权限被禁止,请去开通日期权限");
                    e.printStackTrace();
                }
            } else {
                FormatUtils.showToast(NewShareIssueDetailActivity.this, "日期权限被禁止,请去开通日期权限");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // handlePermissionResult runs once for each WRITE_CALENDAR entry in the permissions array.
        // Each run reads the same grantResults[0], so a duplicate entry would add the reminder
        // twice.
        for (String permission : permissions) {
            if (TextUtils.equals(permission, Manifest.permission.WRITE_CALENDAR)) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR);
                handlePermissionResult(requestCode, grantResults);
            }
        }
    }

    /**
     * Sends the 421 query unless the start match number is exactly "1". It sends the 406 query
     * when the stored subscription has a store unit or a par value. Both are asynchronous and
     * update the apply info view later through messageHandler.
     */
    private void refreshSubscribeState(NewShareSubscribe subscribe){
        if(!TextUtils.equals(subscribe.getStartMatchNumber(), "1")) {
            requestSubscribeQuery();
        }
        if(StringUtils2.isNotEmpty(newShareDetail.getSubscribe().getStoreUnit()) || StringUtils2.isNotEmpty(newShareDetail.getSubscribe().getParValue())) {
            requestApplyQuery();
        }
    }

    /**
     * Passes time plus a trailing comma to NewShareLoader. An empty time sends nothing, and a null
     * time throws at length(). Each reply item with a non-empty second date overwrites the lucky
     * date, so the last such item wins. A failure is only logged.
     */
    private void queryLuckyDate(String time){
        StandardInfoHandler infoHandler = new StandardInfoHandler() {
            @Override
            public Type getTypeClass() {
                // The anonymous TypeToken subclass keeps the full generic type at runtime, which
                // erasure would otherwise lose. The cast in successWithStandardResponse expects
                // this type.
                return new TypeToken<StandardHttpResponse<ArrayList<TNextDayResponse>>>() {
                }.getType();
            }

            @Override
            public void successWithStandardResponse(Object object) {
                handleNextDays((ArrayList<TNextDayResponse>) object);
            }

            @Override
            public void onFailure(Exception error) {
                AppLogger.error(error.getMessage());
            }

            public void handleNextDays(ArrayList<TNextDayResponse> result) {
                for (int i = 0; i<result.size(); i++) {
                    TNextDayResponse item = result.get(i);
                    if (!TextUtils.isEmpty(item.getSecondDate())) {
                        applyStateView.setLuckyDate(StringUtils2.formatDate(item.getSecondDate(), "yyyy.MM.dd"));
                    }
                }
            }

        };
        if(time.length()>0) {
            NewShareLoader.loadNewShare(time+",", context, infoHandler);
        }
    }
    /**
     * Dispatches on the reply's function number, and other numbers change nothing. For 421, each
     * row's entrust_amount is formatted into the apply amount, so with several rows the last row
     * shows. For 406, each row sets the match amount and begin match info, but only for the fields
     * the stored subscription has values for. handleError's default case also calls this method.
     */
    private void updateFromResponse(ResponseMessage responseMessage) {
        if(responseMessage.getFunctionNo() == 421){
            QueryResponse response = new QueryResponse(responseMessage.getBytes());
            for (int index = 0; index < response.getCount(); index++) {
                response.setRow(index);
                response.getField1Indices();
                NewShareSubscribe newShareSubscribe = new NewShareSubscribe();
                newShareSubscribe.setStockCode(response.getString("stock_code"));
                newShareSubscribe.setStockName(response.getString("stock_name"));

                newShareSubscribe.setLowAmount(response.getString("stock_account"));
                newShareSubscribe.setExchangeType(response.getString("entrust_price"));
                newShareSubscribe.setStockType(response.getString("entrust_date"));
                newShareSubscribe.setPurchaseAmount(response.getString("ipo_lucky_amount"));
                newShareSubscribe.setSubmitStatus(response.getString("lucky_balance"));
                //申购数量
                newShareSubscribe.setHighAmount(response.getString("entrust_amount"));
                newShareSubscribe.setDownPrice(response.getString("stock_type"));
                // 交易所类型
                newShareSubscribe.setExchangeTypeName(response.getString("exchange_type"));

                // Runs once per row, so the apply amount ends up showing the final row's
                // entrust_amount.
                applyInfoView.setApplyAmount(StringUtils2.formatAmount(response.getString("entrust_amount")));
            }

        }else if (responseMessage.getFunctionNo() == 406) {
            QueryResponse response = new QueryResponse(responseMessage.getBytes());
            for (int index = 0; index < response.getCount(); index++) {
                response.setRow(index);
                if(StringUtils2.isNotEmpty(newShareDetail.getSubscribe().getStoreUnit())) {
                    applyInfoView.setMatchInfoAmount(response.getString("occur_amount"));
                }
                if(StringUtils2.isNotEmpty(newShareDetail.getSubscribe().getParValue())) {
                    // Read by column position rather than by name, so this depends on the field
                    // order of the 406 reply.
                    applyInfoView.setBeginMatchInfo(response.getFieldValue(3));
                }

            }
        }
    }

    /**
     * Asks CalendarReminderUtil for an event on issueDate from 09:00:00 to 15:00:00, built by
     * appending "090000" and "150000" to the yyyyMMdd date. The toast, the stored record and the
     * broadcast happen only when the returned string contains "1". Otherwise the method does
     * nothing more. Exceptions are not caught here, and both callers catch them and show the
     * permission toast.
     */
    private void addCalendarRemind(String mSysDate){
        // 获取计划添加提醒日历的时间
        if (StringUtils.contains(CalendarReminderUtil.addCalendarReminder(CalendarReminderUtil.getCalendarId(context), context, mSysDate,
                StringUtils2.parseCalendar(issueDate + "090000"), StringUtils2.parseCalendar(issueDate + "150000")), "1")) {
            CalendarReminderUtil.showSuccessToast(context, "已添加日历提醒");
            // The holder under key "new_share_date_remind" is loaded. A missing holder, outer map
            // or inner map is created, so the first reminder ever still gets stored.
            NewShareMapHolder infoHolder = CalendarReminderUtil.loadShareInfo(sharedPreferences, "new_share_date_remind", context);
            String code = CalendarReminderUtil.defaultCode;
            if (infoHolder == null) {
                infoHolder = new NewShareMapHolder();
            }
            infoHolder.setName(code);
            HashMap<String, Map<String, String>> dateCalendarMap = infoHolder.getDetails();
            if (dateCalendarMap == null) {
                dateCalendarMap = new HashMap<>();
            }
            Map<String, String> calenders = dateCalendarMap.get(code);
            if (calenders == null) {
                calenders = new HashMap<>();
            }
            // Dates are stored under CalendarReminderUtil.defaultCode with the value "1". Adding
            // the same date again only overwrites its entry.
            calenders.put(issueDate, "1");
            dateCalendarMap.put(code, calenders);
            infoHolder.setDetails(dateCalendarMap);
            CalendarReminderUtil.saveShareInfo(sharedPreferences, "new_share_date_remind", infoHolder, context);
            // The issue date goes out as the "date" extra, so any receiver registered for this
            // action learns which date now has a reminder.
            Intent intent = new Intent("android.intent.action.NEW_SHARE_ISSUE_DATE");
            intent.putExtra("date", this.issueDate);
            sendBroadcast(intent);
        }
    }

    /**
     * Binds the views and sets click handlers. onCreate calls it before the intent extras are
     * read, which is safe because the handlers read sysDate and issueDate only when clicked.
     */
    private void onAmountChanged() {
        sharedPreferences = EncryptedSharedPreferences.getInstance(context, "com.cylelor.openaccount");
        titleView = (NewShareTitleView) this.findViewById(com.facebook.react.R.id.title);

        bankInfoView = (NewShareIssueDetailBankInfoView) findViewById(R.id.new_share_issue_detail_bank_info);
        applyInfoView = (NewShareIssueDetailApplyInfoView) findViewById(R.id.new_share_issue_detail_apply_info);
        applyStateView = (NewShareIssueDetailApplyStateView) findViewById(R.id.new_share_issue_detail_apply_state);
        issueStateView = (NewShareIssueDetailIssueStateView) findViewById(R.id.new_share_issue_detail_issue_state);
        comInfoView = (NewShareIssueDetailComInfoView) findViewById(R.id.new_share_issue_detail_com_info);
        applyButton = (Button) findViewById(R.id.btn_apply_now);

        // The reminder and calendar text views sit inside the bank info view, so they are looked
        // up there rather than in the activity.
        addCalendarRemindView = (TextView) bankInfoView.findViewById(R.id.tv_add_calendar_remind);
        addCalendarRemindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 on, a missing calendar permission only shows a toast and requests
                // nothing. Below API 23, the reminder is added directly. In every branch, a throw
                // from addCalendarRemind shows the same toast and leaves the bank info view's mode
                // unchanged.
                if(Build.VERSION.SDK_INT>=23) {
                    int checkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR);
                    if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                        FormatUtils.showToast(NewShareIssueDetailActivity.this,"日期权限被禁止,请去开通日期权限");
                    } else {
                        try {
                            addCalendarRemind(sysDate);
                            bankInfoView.setMode(modeRemindCalendar);
                        } catch (Exception e) {
                            FormatUtils.showToast(NewShareIssueDetailActivity.this,"日期权限被禁止,请去开通日期权限");
                            e.printStackTrace();
                        }
                    }
                }else{
                    try {
                        addCalendarRemind(sysDate);
                        bankInfoView.setMode(modeRemindCalendar);
                    } catch (Exception e) {
                        FormatUtils.showToast(NewShareIssueDetailActivity.this,"日期权限被禁止,请去开通日期权限");
                        e.printStackTrace();
                    }
                }
            }
        });

        calendarView = (TextView) bankInfoView.findViewById(R.id.tv_calendar);
        calendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent();
                    // On API 8 and above, the com.android.calendar LaunchActivity is targeted. If
                    // that component is absent, startActivity throws and the exception is only
                    // printed.
                    if (Build.VERSION.SDK_INT >= 8) {
                        intent.setComponent(new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity"));
                    } else {
                        intent.setComponent(new ComponentName("com.google.android.calendar", "com.android.calendar.LaunchActivity"));
                    }
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the one-key purchase screen with no extras.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewShareIssueDetailActivity.this, NewShareOneKeyPurchaseActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the views for the detail's code. For "1", it hides the apply button and company info,
     * shows the subscription's modes, prices and amounts, then starts the lucky-date lookup and
     * the trade queries. For "2", it hides the apply info, apply state and button views and shows
     * issue data. On the issue day, it can show the button again.
     */
    private void setupContent() {
        getIntent().getIntExtra(modeExtraKey, modeDefault);
        titleView.setTitle("新股发行详情");
        if (displayType != null && displayType.equals("1")) {
            applyButton.setVisibility(View.GONE);
            comInfoView.setVisibility(View.GONE);
            issueStateView.setMode(modeDefault);
            NewShareSubscribe newShareSubscribe = newShareDetail.getSubscribe();
            applyDate = newShareSubscribe.getStockType();
            // Integer.parseInt throws on a null or non-numeric start match number. Values outside
            // 1 to 5 leave both view modes unchanged. For example, "4" sets bank mode 1 and calls
            // updateRows with showSubsMessage instead of setting an apply mode.
            switch (Integer.parseInt(newShareSubscribe.getStartMatchNumber())) {
                case 1:
                    bankInfoView.setMode(3);
                    applyInfoView.setMode(3);
                    break;
                case 2:
                    bankInfoView.setMode(7);
                    applyInfoView.setMode(2);
                    break;
                case 3:
                    bankInfoView.setMode(2);
                    applyInfoView.setMode(2);
                    break;
                case 4:
                    bankInfoView.setMode(1);
                    applyInfoView.updateRows(1, showSubsMessage);
                    break;
                case 5:
                    bankInfoView.setMode(8);
                    applyInfoView.setMode(2);
                    break;

            }

            bankInfoView.setStockName(newShareSubscribe.getStockName());
            bankInfoView.setStockCode(newShareSubscribe.getStockCode());
            // In this branch the exchange type field holds the price. It is shown with two
            // decimals as the pre-issue price, passed as the apply price, and multiplied into the
            // subscription balance.
            issueStateView.setPreIssuePrice(StringUtils2.formatDecimal(2, newShareSubscribe.getExchangeType()));
            String marketPlace = "";
            if (newShareSubscribe.getExchangeTypeName() == null) {
                newShareSubscribe.setExchangeTypeName("0");
            }
            // A null exchange type name counts as "0", and a non-numeric one throws
            // NumberFormatException. Values other than 1 and 2 leave the market place empty.
            switch (Integer.parseInt(newShareSubscribe.getExchangeTypeName())) {
                case 1:
                    marketPlace = "上海证券交易所";
                    break;
                case 2:
                    marketPlace = "深圳证券交易所";
                    break;
            }
            issueStateView.setMarketPlace(marketPlace);
            applyInfoView.setApplyPrice(newShareSubscribe.getExchangeType());

            applyInfoView.setApplyAmount(StringUtils2.formatAmount(newShareSubscribe.getHighAmount()));
            applyInfoView.setMatchInfoAmount(StringUtils2.formatAmount(newShareSubscribe.getStoreUnit()));
            applyInfoView.setBeginMatchInfo(newShareSubscribe.getParValue());
            applyInfoView.setLuckyAmount(StringUtils2.formatAmount(newShareSubscribe.getPurchaseAmount()));
            applyInfoView.setLuckyBalance(StringUtils2.formatOrDefault(StringUtils2.formatAmount(newShareSubscribe.getSubmitStatus()),"0.00"));

            // Subscription amount is the purchase amount minus the sum of the match amount and the
            // purchase date, each read through toIntOrDefault with default 0. For example, 1000,
            // 300 and 200 give 500.
            int subs_amount = StringUtils2.toIntOrDefault(newShareSubscribe.getPurchaseAmount(), 0) - (StringUtils2.toIntOrDefault(newShareSubscribe.getMatchAmount(), 0) + StringUtils2.toIntOrDefault(newShareSubscribe.getPurchaseDate(), 0));
            applyInfoView.setSubsAmount(StringUtils2.formatAmount(String.valueOf(subs_amount)));
            // new BigDecimal on the price string throws for null or non-numeric text. For example,
            // 500 times "10.5" gives 5250.0.
            double subs_balance = new BigDecimal(subs_amount).multiply(new BigDecimal(newShareSubscribe.getExchangeType())).doubleValue();

            // A zero balance, or one whose string form has no decimal part, passes "0.00" to
            // formatOrDefault. Any other balance passes "#.##".
            if (subs_balance == 0) {
                applyInfoView.setSubsBalance(StringUtils2.formatOrDefault(String.valueOf(subs_balance),"0.00"));
            } else {
                if (FormatUtils.hasNoDecimalPart(subs_balance + "")) {
                    applyInfoView.setSubsBalance(StringUtils2.formatOrDefault(String.valueOf(subs_balance),"0.00"));
                } else {
                    applyInfoView.setSubsBalance(StringUtils2.formatOrDefault(String.valueOf(subs_balance),"#.##"));
                }
            }
            //申购日期
            applyStateView.setApplyDate(StringUtils2.formatDate(newShareSubscribe.getStockType(), "yyyy.MM.dd"));
            //申购代码
            applyStateView.setApplyCode(newShareSubscribe.getStockCode());
            //中签日期
            applyStateView.setLuckyDate(StringUtils2.formatDate(newShareSubscribe.getMatchStatus(), "yyyy.MM.dd"));
            // Both calls are asynchronous, so the lucky date just set from the match status can
            // later be replaced by the lookup's result.
            queryLuckyDate(newShareSubscribe.getStockType());
            refreshSubscribeState(newShareSubscribe);
        } else if (displayType != null && displayType.equals("2")) {
            issueStateView.setMode(modeSubscribed);
            IssueStock issueStock = this.newShareDetail.getIssueStock();
            applyInfoView.setVisibility(View.GONE);
            applyStateView.setVisibility(View.GONE);
            applyButton.setVisibility(View.GONE);
            // today is formatted as yyyyMMdd so that it compares directly with issueDate. A null
            // prospectus date throws at replaceAll.
            String today = DateFormatUtils.format2(new Date(), "yyyyMMdd");
            this.issueDate = issueStock.getProspectusDate().replaceAll("-", "");
            // 当前日期是发行日
            if (StringUtils.equals(today, this.issueDate)) {
                // On the issue day, the status is forced to "3", which picks bank mode 4. The
                // apply button is shown only while isDateBefore reports the current time as before
                // today at 150000.
                issueStock.setStatus("3");
                if (StringUtils2.isDateBefore(DateFormatUtils.format2(new Date(), "yyyyMMddHHmmss"), today + "150000", "yyyyMMddHHmmss")) {
                    applyButton.setVisibility(View.VISIBLE);
                } else {
                    applyButton.setVisibility(View.GONE);
                }
            }
            String status = issueStock.getStatus();
            if (status == null || status.equals("")) {
                status = "0";
            }
            // A null or empty status counts as "0" for bank mode 5, "1" gives mode 6, and "3"
            // gives mode 4. Other numbers leave the mode unchanged, and non-numeric text throws.
            switch (Integer.parseInt(status)) {
                case 0:
                    bankInfoView.setMode(5);
                    break;
                case 1:
                    bankInfoView.setMode(6);
                    break;
                case 3:
                    bankInfoView.setMode(4);
                    break;
            }

            bankInfoView.setStockName(issueStock.getStockName());
            bankInfoView.setStockCode(issueStock.getStockCode());
            // The PE ratio and the issue price both show "--" when empty or exactly "0".
            if (!TextUtils.isEmpty(issueStock.getPeRatio()) && !"0".equals(issueStock.getPeRatio())) {
                issueStateView.setPeRatio(issueStock.getPeRatio());
            } else {
                issueStateView.setPeRatio("--");
            }
            if (!TextUtils.isEmpty(issueStock.getIssueVolume())) {
                // The issue volume is shifted by 3 places and the upper limit by 2 before the 万
                // suffix. Empty values leave those fields as laid out.
                String issue_total = StringUtils2.formatOrDefault(StringUtils2.shiftDecimal(issueStock.getIssueVolume(), 3),"0.00");
                issueStateView.setIssueTotal(issue_total + "万");
            }
            if (!TextUtils.isEmpty(issueStock.getIssuePrice()) && !TextUtils.equals(issueStock.getIssuePrice(), "0")) {
                issueStateView.setPreIssuePrice(issueStock.getIssuePrice());
            } else {
                issueStateView.setPreIssuePrice("--");
            }
            if (!TextUtils.isEmpty(issueStock.getAllotMax())) {
                issueStateView.setApplyUpperLimit(StringUtils2.shiftDecimal(issueStock.getAllotMax(), 2) + "万");
            }
            if (!TextUtils.isEmpty(issueStock.getWorthValue())) {
                issueStateView.setApplyMarketValue("" + StringUtils2.formatNumber(2, issueStock.getWorthValue()));
            }
            issueStateView.setPlate(issueStock.getMarket());
            String marketPlace = "";
            if(issueStock.getExchangeType()==null){
                issueStock.setExchangeType("0");
            }
            // The same 1 and 2 exchange mapping as in the code "1" branch, with a null value
            // counted as "0".
            switch (Integer.parseInt(issueStock.getExchangeType())) {
                case 1:
                    marketPlace = "上海证券交易所";
                    break;
                case 2:
                    marketPlace = "深圳证券交易所";
                    break;
            }
            issueStateView.setMarketPlace(marketPlace);
            issueStateView.setPlate(issueStock.getMarket());
            comInfoView.setComInfo(issueStock.getBriefIntroduction());
        }
    }

    /**
     * Order matters. Views are bound first, the extras are read next, and setupContent runs last
     * because it needs both. A missing "newShareSubscribe" extra leaves newShareDetail null, and
     * getCode then throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_share_issue_detail);
        this.context = this;
        onAmountChanged();
        // 获取传递过来的参数
        this.newShareDetail = getIntent().getParcelableExtra("newShareSubscribe");
        this.sysDate = getIntent().getStringExtra("sysDatecontent");
        this.showSubsMessage = getIntent().getBooleanExtra("show_subs_message", true);
        displayType = newShareDetail.getCode();
        setupContent();
    }

    /**
     * Builds a 103/421 request keyed by the subscription's stock code. The reply reaches
     * messageHandler and then the 421 branch of updateFromResponse.
     */
    private void requestSubscribeQuery() {
        QueryResponse request = new QueryResponse(103, 421);
        request.setValue("stock_code", newShareDetail.getSubscribe().getStockCode());
        TradeRequestSender.sendBizRequestNoFlag(request, messageHandler);
    }

    /**
     * Same as requestSubscribeQuery but for 406, sent through sendBizRequestAsync with the flag
     * true.
     */
    private void requestApplyQuery() {
        QueryResponse request = new QueryResponse(103, 406);
        request.setValue("stock_code", newShareDetail.getSubscribe().getStockCode());
        TradeRequestSender.sendBizRequestAsync(request, messageHandler, true);
    }
    /**
     * Only a numeric error string is examined. -10500 and -10400 toast ErrorUtils' text for that
     * number, and -10300 and -10200 toast a network timeout or disconnect message. Any other
     * number still runs updateFromResponse. A null or non-numeric error string shows a generic
     * retry toast.
     */
    public void handleError(ResponseMessage responseMessage) {
        String error = responseMessage.getErrorNoString();
        if (error != null && StringUtils2.isNumeric(error)) {
            int errorNo = Integer.parseInt(error);
            switch (errorNo) {
                case -10500:
                    Toast.makeText(context, ErrorUtils.getErrorInfoByNo(errorNo), Toast.LENGTH_SHORT).show();
                    break;
                case -10400:
                    Toast.makeText(context, ErrorUtils.getErrorInfoByNo(errorNo), Toast.LENGTH_SHORT).show();
                    break;
                case -10300:
                    Toast.makeText(context, "网络连接超时或网络已断开!", Toast.LENGTH_SHORT).show();
                    break;
                case -10200:
                    Toast.makeText(context, "网络连接超时或网络已断开!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // 更新数据显示
                    updateFromResponse(responseMessage);
                    break;
            }
        } else {
            StringUtils2.toast("数据返回错误，请稍后再试！");
        }
    }


}
