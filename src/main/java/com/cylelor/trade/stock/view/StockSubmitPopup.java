/*
 * Shows a full-screen confirmation popup for a buy or sell order and tracks its submission through
 * the states in submitState. show fills the fields from a BusinessStock and resets to the confirm
 * state; the confirm button passes the order to BusinessStockCallback.onSelect and swaps in the
 * submitting layout. setPending, isPending and handleMessage, handleResult or onError handle the
 * reply, which ends in showSuccess, showFailure or showTimeout. dismiss resets the state so later
 * replies no longer match.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.trade.stock.model.BusinessStockCallback;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.util.StringUtils;

public class StockSubmitPopup {
    /**
     * onClose is called from the close button and, right after onQuery, from the query button; the
     * cancel button calls neither.
     */
    public interface SubmitCallback {
        void onClose();

        void onQuery();
    }

    private Context context;
    protected View contentView;
    private PopupWindow popupWindow;
    private TextView titleText;
    private TextView accountText;
    private TextView nameCodeText;
    public TextView priceText;
    private TextView amountText;
    private Button confirmButton, cancelButton, queryButton;
    private LinearLayout confirmLayout, submittingLayout, successLayout, buttonLayout;
    private TextView errorText;

    public TextView priceTitle;
    public TextView amountTitle;

    private BusinessStock entrustInfo;
    private BusinessStockCallback callback;
    private SubmitCallback submitListener;

    /**
     * Only chooses the buy or sell wording of the price and amount titles in initViews.
     */
    private boolean buyMode;

    private int submitState; //0 待确认, 1 提交中, 3 已提交, 4 提交失败或超时
    /**
     * Request id from setPending; 0 lets isPending match any id. Every state change except
     * setPending resets it to 0.
     */
    private int pendingId;

    /**
     * inflateView must run before initViews, which looks up every child in contentView and wraps
     * it in the PopupWindow.
     */
    public StockSubmitPopup(Context context, boolean buyMode) {
        this.context = context;
        this.buyMode = buyMode;
        inflateView();
        initViews();
    }

    private void showError(String error) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(error);
    }

    /**
     * Needs entrustInfo already set, as show and showWithMessage do first. It hides any earlier
     * error, so a message must be shown after it, and resets pendingId and submitState to 0.
     */
    private void showConfirm() {
        hideError();
        accountText.setText(entrustInfo.getAccount());
        nameCodeText.setText(entrustInfo.getCode() + " " + entrustInfo.getName());
        priceText.setText(entrustInfo.getPrice());
        amountText.setText(entrustInfo.getAmount());

        // The limit-price warning is a notice only and does not block confirming. Codes starting
        // with 131 or 204 skip it, and a price exactly equal to a limit gets no warning because
        // both comparisons are strict.
        if (entrustInfo.isExist()) {
            try {
                float price = Float.parseFloat(entrustInfo.getPrice());
                if (price > entrustInfo.getLimitUpPrice() && !(entrustInfo.getCode().startsWith("131") || entrustInfo.getCode().startsWith("204"))) {
                    showError("委托价格高于涨停价,委托可能不会成功");
                } else if (price < entrustInfo.getLimitDownPrice() && !(entrustInfo.getCode().startsWith("131") || entrustInfo.getCode().startsWith("204"))) {
                    showError("委托价格低于跌停价,委托可能不会成功");
                }
            } catch (Exception e) {

            }
        }

        titleText.setTextColor(context.getResources().getColor(R.color.submit_black));
        titleText.setText(context.getResources().getString(R.string.confirm_to_submit_entrust));
        cancelButton.setText(context.getResources().getString(R.string.give_up));
        confirmButton
                .setText(context.getResources().getString(R.string.confirm_to_submit));
        buttonLayout.setVisibility(View.VISIBLE);
        confirmLayout.setVisibility(View.VISIBLE);
        submittingLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        pendingId = 0;
        submitState = 0;
    }

    private void showSubmitting() {
        confirmLayout.setVisibility(View.GONE);
        submittingLayout.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        errorText.setVisibility(View.GONE);
        errorText.setText("");
    }

    /**
     * Leaves submitState as it is; it becomes 1 only when setPending is called. Pressed again
     * after a failure, it sends the same entrustInfo through onSelect once more.
     */
    private void confirmSubmit() {
        showSubmitting();
        if (callback != null)
            callback.onSelect(entrustInfo);
    }

    public void inflateView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.trade_stock_business_submit,
                null);
    }

    /**
     * Marks the request as submitting; a pendId of 0 or below makes isPending match any id while
     * submitState is 1.
     */
    public void setPending(int pendId) {
        pendingId = pendId;
        submitState = 1;
    }

    /**
     * message.obj must be a ResponseMessage, and arg1 carries the retry flag handed to
     * handleResult. An empty or "0" error number in the parsed body counts as success.
     */
    public void handleMessage(Message message) {
        ResponseMessage responseData = (ResponseMessage) message.obj;
        EntrustOrderRequest2 response = new EntrustOrderRequest2(
                responseData.getMessageBody());
        String errorNo = response.getErrorNo();
        if (StringUtils.isEmpty(errorNo) || "0".equals(errorNo))
            showSuccess();
        else
            handleResult(responseData, message.arg1);
    }

    public void show(View parent, BusinessStock ei) {
        entrustInfo = ei;
        showConfirm();

        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * showError must follow showConfirm, which hides and empties the error text.
     */
    public void showWithMessage(View parent, BusinessStock ei, String msg) {
        entrustInfo = ei;
        showConfirm();
        showError(msg);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void setCallback(BusinessStockCallback callback) {
        this.callback = callback;
    }

    public void setSubmitListener(SubmitCallback listener) {
        submitListener = listener;
    }

    /**
     * Replies whose getReturnCode() is 0 change nothing here. A null or non-numeric error number is always
     * shown as a failure.
     */
    public void handleResult(ResponseMessage response, int retry) {
        if (response.getReturnCode() != 0) {
            String errorNo = response.getErrorNo();
            if (errorNo == null || !StringUtils.isNumeric(errorNo)) {
                showFailure(response.getErrorInfo());
                return;
            }
            switch (Integer.parseInt(errorNo)) {
                // 这些错误码在首次提交时按超时处理
                case -10200:
                case -10300:
                case -10400:
                case -10500:
                    // Example: error -10300 with retry 0 shows the timeout view; the same error
                    // with retry 1 shows a failure with the reply's error info.
                    if (retry == 1)
                        showFailure(response.getErrorInfo());
                    else
                        showTimeout();
                    break;

                default:
                    showFailure(response.getErrorInfo());
                    break;
            }
        }
    }

    /**
     * Does nothing once submitState is 3, so a failure arriving after success cannot replace it.
     * Otherwise it relabels the confirm button for a resubmit and shows the confirm layout again.
     */
    protected void showFailure(String error) {
        if (submitState == 3)
            return;
        titleText.setTextColor(context.getResources().getColor(R.color.submit_red));
        titleText.setText(context.getResources().getString(R.string.submit_fail));
        showError(error);
        confirmButton.setText(context.getResources().getString(R.string.submit_again));
        submittingLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.VISIBLE);
        pendingId = 0;
        submitState = 4;
    }

    public void initViews() {
        // The window fills the parent and is focusable, the fourth constructor argument.
        popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        errorText = (TextView) contentView.findViewById(R.id.error_message_view);

        priceTitle = (TextView) contentView.findViewById(R.id.submit_stock_title_price);
        priceTitle.setText(buyMode ? "买入价格" : "卖出价格");

        amountTitle = (TextView) contentView.findViewById(R.id.submit_stock_title_amount);
        amountTitle.setText(buyMode ? "买入数量" : "卖出数量");

        accountText = (TextView) contentView.findViewById(R.id.submit_stock_account);
        nameCodeText = (TextView) contentView.findViewById(R.id.submit_stock_name_and_code);
        priceText = (TextView) contentView.findViewById(R.id.submit_stock_price);
        amountText = (TextView) contentView.findViewById(R.id.submit_stock_amount);

        titleText = (TextView) contentView.findViewById(R.id.submit_title);
        confirmLayout = (LinearLayout) contentView.findViewById(R.id.confirm_submit_view);
        buttonLayout = (LinearLayout) contentView.findViewById(R.id.confirm_button_layout);
        submittingLayout = (LinearLayout) contentView.findViewById(R.id.submitting_view);
        successLayout = (LinearLayout) contentView.findViewById(R.id.submit_success_view);

        cancelButton = (Button) contentView
                .findViewById(R.id.cancel_submit);
        // 取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 关闭按钮
        ((Button) contentView.findViewById(R.id.submit_close))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (submitListener != null)
                            submitListener.onClose();
                        dismiss();
                    }
                });

        // Calls popupWindow.dismiss directly, so, unlike dismiss(), pendingId and submitState keep
        // their values; onQuery runs before onClose, and both only when a listener is set.
        queryButton = (Button) contentView
                .findViewById(R.id.query_entrust);
        // 查询
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
                if (submitListener != null) {
                    submitListener.onQuery();
                    submitListener.onClose();
                }
            }
        });

        confirmButton = (Button) contentView.findViewById(R.id.confirm_submit);
        // confirmClickListener is a field, so its initialiser has already run when the constructor
        // calls initViews and it is not null here.
        confirmButton.setOnClickListener(confirmClickListener);
    }

    /**
     * Goes through showFailure, so it is ignored after success too.
     */
    public void onError(String error) {
        showFailure(error);
    }

    /**
     * Example: after setPending(7), isPending(7) is true and isPending(8) false; after
     * setPending(0), any id gives true. Any state other than 1 gives false.
     */
    public boolean isPending(int pendId) {
        boolean isPending;
        if (pendingId > 0)
            isPending = pendingId == pendId && submitState == 1;
        else
            isPending = submitState == 1;
        return isPending;
    }

    public Context getContext() {
        return context;
    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmSubmit();
        }
    };

    /**
     * Has no state guard, so it replaces a failure or timeout view; afterwards showFailure and
     * showTimeout do nothing until showConfirm or dismiss resets the state.
     */
    protected void showSuccess() {
        hideError();
        titleText.setTextColor(context.getResources().getColor(R.color.submit_black));
        titleText.setText(context.getResources().getString(R.string.has_submit));
        submittingLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        pendingId = 0;
        submitState = 3;
    }

    /**
     * Like showFailure it is ignored after success and sets state 4, but it hides the error text
     * and the button layout instead of offering a resubmit.
     */
    protected void showTimeout() {
        if (submitState == 3)
            return;
        titleText.setTextColor(context.getResources().getColor(R.color.submit_red));
        titleText.setText(context.getResources().getString(R.string.submit_time_out));
        hideError();
        cancelButton.setText(context.getResources().getString(R.string.confirm));
        buttonLayout.setVisibility(View.GONE);
        submittingLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.VISIBLE);
        pendingId = 0;
        submitState = 4;
    }

    /**
     * Resets pendingId and submitState before closing, so isPending returns false for every id
     * afterwards.
     */
    public void dismiss() {
        pendingId = 0;
        submitState = 0;
        popupWindow.dismiss();
    }
}
