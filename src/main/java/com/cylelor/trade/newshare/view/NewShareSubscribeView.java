/*
 * Shows the user's current new-share subscriptions as rows, totals their amounts and reports
 * payment status from an asset-balance reply. Construction sends the balance request and a
 * next-day-dates query at once. setData later replaces subscribes, rebuilds the rows and queries
 * the dates again, so a balance reply is compared against whatever totalAmount the last refresh
 * computed, which is zero before any data arrives. Replies to the trade request land in
 * responseHandler, which sends errors to showErrorMessage and successes to updatePayStatus. Clicks
 * open the lucky-number query or the bank transfer screen, or ask the owner through
 * loadMoreHandler to load more.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cylelor.app.im.util.DateFormatUtils;
import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.activity.NewShareIssueDetailActivity;
import com.cylelor.trade.newshare.model.NewShareDetail;
import com.cylelor.trade.newshare.model.NewShareSubscribe;
import com.cylelor.trade.newshare.model.response.TNextDayResponse;
import com.cylelor.trade.newshare.util.FormatUtils;
import com.cylelor.trade.newshare.NewShareLoader;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.winner.application.hsactivity.trade.stock.BankSecuritiesActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.AppLogger;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.trade.bus.ipo.activity.IPOLuckyQueryActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewShareSubscribeView extends LinearLayout implements View.OnClickListener {

    private LinearLayout luckyNumberLayout;
    private Context context;
    private List<NewShareSubscribe> subscribes;
    /**
     * Sum of each subscription's parsed submit status, rebuilt from zero by refreshSubscribeList.
     */
    private double totalAmount;
    /**
     * totalAmount minus the enabled balance from the last balance reply; a value of zero or above
     * means the pay-in button is offered.
     */
    private double remainingBalance;
    private AutofitTextView shortBalanceText;
    private AutofitTextView payInDateText;
    private Button payInButton;
    private LinearLayout searchLayout;
    private View rootView;
    private String subscribeType;
    private ImageView searchButton;
    /**
     * The creation day as yyyyMMdd, fixed for the view's lifetime; updatePayStatus appends 160000
     * to it to form that day's cut-off time.
     */
    private String today;
    private Boolean requesting = false;
    private Handler payInHandler;
    /**
     * Supplied through setmLoadMoreHandler; the search-layout click sends message 1 to it, so it
     * has to be set before that click.
     */
    private Handler loadMoreHandler;


    public NewShareSubscribeView(Context context, Handler payInHandler) {
        super(context);
        this.context = context;
        // The list starts empty, so the queryNextDayDates call in initView finds no types and
        // sends nothing.
        subscribes = new ArrayList<NewShareSubscribe>();
        this.payInHandler = payInHandler;
        initView();
    }

    private void initView() {
        this.today = DateFormatUtils.format2(new Date(), "yyyyMMdd");
        rootView = inflate(getContext(), R.layout.current_new_share_subscribe_scrollview, this);
        luckyNumberLayout = (LinearLayout) rootView.findViewById(R.id.ll_lucky_number_item);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_new_share);
        shortBalanceText = (AutofitTextView) rootView.findViewById(R.id.tv_ipo_short_balance);
        payInDateText = (AutofitTextView) rootView.findViewById(R.id.tv_pay_in_date);
        payInDateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLuckyQuery();
            }
        });
        payInButton = (Button) rootView.findViewById(R.id.btn_pay_in);
        searchButton = (ImageView) rootView.findViewById(R.id.ib_to_search);
        searchLayout.setOnClickListener(this);
        payInButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        requestBalanceInfo();
        queryNextDayDates();
    }

    private void requestBalanceInfo() {
        AssetBalanceRequest balanceRequest = new AssetBalanceRequest();
        balanceRequest.setSubSystemNo(103);
        TradeRequestSender.sendRequest(balanceRequest, responseHandler, false);
    }

    /**
     * Keeps the caller's list by reference, so later date updates from queryNextDayDates write
     * into the caller's own NewShareSubscribe objects.
     */
    public void setData(List<NewShareSubscribe> datas) {
        this.subscribes = datas;
        // 刷新数据
        refreshSubscribeList();
        queryNextDayDates();
    }

    /**
     * totalAmount is reset so each call re-sums from zero. Existing rows in luckyNumberLayout are
     * removed before the new ones are added. subscribeType ends up as the last item's match status.
     */
    private void refreshSubscribeList() {
        totalAmount = 0;
        luckyNumberLayout.removeAllViews();
        for (int i = 0; i < this.subscribes.size(); i++) {
            final NewShareSubscribe subscribe = subscribes.get(i);
            // A null or empty submit status is skipped and adds nothing to the total.
            if (subscribe.getSubmitStatus() != null && !subscribe.getSubmitStatus().equals("")) {
                totalAmount += Double.parseDouble(subscribe.getSubmitStatus());
            }
            subscribeType = subscribe.getMatchStatus();
            // Each row captures its own subscription through the final local, so a click opens the
            // detail page for that row.
            LuckyNumberItemView2 luckyNumberItemView = new LuckyNumberItemView2(context);
            luckyNumberItemView.setData(subscribe);
            luckyNumberItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewShareDetail newShareDetail = new NewShareDetail();
                    newShareDetail.setCode("1");
                    newShareDetail.setSubscribe(subscribe);
                    Intent intent = new Intent(context, NewShareIssueDetailActivity.class);
                    // CLEAR_TOP brings an existing detail screen in the task forward instead of
                    // stacking another one, and that screen receives the subscription wrapped in a
                    // NewShareDetail with code 1.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("show_subs_message", false);
                    intent.putExtra("newShareSubscribe", newShareDetail);
                    context.startActivity(intent);
                }
            });
            luckyNumberLayout.addView(luckyNumberItemView);
        }
    }

    private void queryNextDayDates() {
        StandardInfoHandler handler = new StandardInfoHandler() {

            // Matches every subscription against every returned entry where queryDate equals the
            // stock type, writing firstDate into stockAccount and secondDate into matchStatus;
            // when several entries match, the last one wins. Only the model objects change; the
            // rows built by refreshSubscribeList are not rebuilt here.
            public void handleDates(ArrayList<TNextDayResponse> stockList) {
                for (int i = 0; i < subscribes.size(); i++) {
                    NewShareSubscribe subscribe = subscribes.get(i);
                    for (int j = 0; j < stockList.size(); j++) {
                        TNextDayResponse tNextDayResponse = stockList.get(j);
                        if (tNextDayResponse.getQueryDate() != null
                                && tNextDayResponse.getQueryDate().equals(subscribe.getStockType())) {
                            subscribe.setStockAccount(tNextDayResponse.getFirstDate());
                            subscribe.setMatchStatus(tNextDayResponse.getSecondDate());
                        }
                    }
                }
            }

            @SuppressWarnings({"unchecked", "serial"})
            @Override
            public Type getTypeClass() {
                // Supplies the full generic type so the response body is parsed as a list of
                // TNextDayResponse inside StandardHttpResponse.
                return new TypeToken<StandardHttpResponse<ArrayList<TNextDayResponse>>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                // A failed query only logs, so the subscriptions keep their previous dates.
                AppLogger.log(exception.getMessage());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void successWithStandardResponse(Object originData) {
                handleDates((ArrayList<TNextDayResponse>) originData);
            }
        };
        // Builds a comma-joined list of distinct stock types whose start match number is "1", e.g.
        // types A, A, B give "A,B,". Each type is compared against whole entries, so only an exact
        // earlier entry causes a skip. A null type becomes "" and is never added.
        String code = "";
        for (int i = 0; i < subscribes.size(); i++) {
            NewShareSubscribe subscribe = subscribes.get(i);
            String type = subscribe.getStockType();
            String number = subscribe.getStartMatchNumber();
            if (type == null) {
                type = "";
            }
            if (number != null && number.equals("1") && type.length() > 0
                    && ("," + code).indexOf("," + type + ",") < 0) {
                code += subscribe.getStockType() + ",";
            }
        }
        // An empty code, from an empty list or from no type whose start match number is 1, means
        // no request is sent; otherwise the string is sent with its trailing comma.
        if (code.length() > 0)
            NewShareLoader.loadNewShare(code, context, handler);

    }


    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that created this view.
     */
    Handler responseHandler = new Handler() {
        public void handleMessage(Message message) {
            // An empty message, or one whose payload is not a ResponseMessage, only clears the
            // requesting flag.
            if (message == null || message.obj == null) {
                resetRequesting();
                return;
            }
            if (message.obj instanceof ResponseMessage) {
                ResponseMessage berr = (ResponseMessage) message.obj;
                int code = berr.getReturnCode();
                // A non-zero return code is treated as an error; only a zero code goes on to the
                // balance handling.
                if (code != 0) {
                    showErrorMessage(berr);
                } else {
                    QueryResponse response = new QueryResponse(berr.getMessageBody());
                    response.getErrorNo();
                    response.getErrorInfo();
                    updatePayStatus(berr);
                }


            } else {
                resetRequesting();
            }
        }
    };

    private void updatePayStatus(ResponseMessage message) {
        // Replies with any other function id are ignored.
        if (message.getFunctionId() == 405) {
            AssetBalanceRequest balanceRequest = new AssetBalanceRequest(message.getMessageBody());
            // Example: a totalAmount of 3000 with an enabled balance of 1000 gives 2000, so the
            // button shows; with a balance of 5000 the result is -2000 and the text reports the
            // full 3000.00 as paid. A result of exactly zero takes the first branch.
            remainingBalance = totalAmount - Double.parseDouble(balanceRequest.getEnableBalance());
            String paidAmount = String.valueOf(totalAmount - remainingBalance);

            if (remainingBalance >= 0) {
                shortBalanceText.setTextColor(this.context.getResources().getColor(R.color._7a848a));
                payInButton.setVisibility(View.VISIBLE);
                Analytics.onEvent("400313");
            } else {
                shortBalanceText.setText("缴款状态：" + "共" + FormatUtils.formatNumber(String.valueOf(totalAmount), "0.00") + "元，已全部缴纳");

                payInDateText.setText("");
                payInButton.setVisibility(View.GONE);
            }
            // Once isDateBefore no longer reports the current time as earlier than 16:00:00 on the
            // creation day, the pay-in button is hidden whatever the balance, and for a negative
            // remainder the fully-paid text is set again.
            if (!StringUtils2.isDateBefore(DateFormatUtils.format2(new Date(), "yyyyMMddHHmmss"),today + "160000", "yyyyMMddHHmmss")) {
                payInButton.setVisibility(View.GONE);
                if (remainingBalance >= 0) {
                    shortBalanceText.setTextColor(this.context.getResources().getColor(R.color._7a848a));
                } else {
                    shortBalanceText.setText(
                            "缴款状态：" +
                                    "共" + FormatUtils.formatNumber("" + totalAmount, "0.00") + "元，" +
                                    "已全部缴纳");
                    payInDateText.setText("");
                }
            }
        }
    }

    private void resetRequesting() {
        if (requesting) {
            requesting = false;
        }
    }

    private void openLuckyQuery() {
        Intent intent = new Intent();
        intent.putExtra("activity_id", "1-21-4-14-4");
        intent.setClass(this.context, IPOLuckyQueryActivity.class);
        this.context.startActivity(intent);
    }

    public void showErrorMessage(ResponseMessage message) {

        // Function ids 302 and 1731 clear the requesting flag before the toast logic runs; other
        // ids leave the flag untouched.
        if (message.getFunctionId() == 302 || message.getFunctionId() == 1731) {
            requesting = false;
        }

        String infoString = message.getErrorNo();
        // Only a numeric error number is parsed. -10500 and -10400 show the ErrorCodeTable text,
        // -10300 and -10200 show a network message, and any other code shows nothing.
        if (infoString != null && StringUtils2.isNumeric(infoString)) {
            int infoNo = Integer.parseInt(infoString);
            switch (infoNo) {
                case -10500:
                case -10400:
                    String errorInfo = ErrorUtils.getErrorInfoByNo(infoNo);
                    Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
                    break;
                case -10300:
                case -10200:
                    Toast.makeText(context, "网络连接超时或网络已断开!", Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_to_search:
                openLuckyQuery();
                break;
            case R.id.ll_search_new_share:
                // The search layout is hidden right after the message is sent, so it cannot be
                // tapped twice.
                loadMoreHandler.sendEmptyMessage(1);
                // 设置不可见
                searchLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_pay_in:
                Intent intent = new Intent();
                // The owner is notified through payInHandler before the bank securities screen
                // starts.
                payInHandler.sendEmptyMessage(1);
                Analytics.onEvent("400314");
                intent.putExtra("activity_id", "1-21-6-1");
                intent.setClass(this.context, BankSecuritiesActivity.class);
                this.context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void setmLoadMoreHandler(Handler loadMoreHandler) {
        this.loadMoreHandler = loadMoreHandler;
    }
}
