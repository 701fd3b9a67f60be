/*
 * Drives a full-screen order confirmation popup through three panels: confirm, submitting and
 * success. show or showWithWarning stores the BusinessStock, resets the panels from it and opens
 * the popup. Pressing submit switches to the progress panel and calls the
 * OnSubmitButtonClickListener. The caller then reports the outcome through showSubmitResult,
 * showNetWorkError or showSubmitError. These show either the success panel or the confirm panel
 * again as a retry screen with error text. isBuyPage is fixed at construction and only changes the
 * price and amount captions.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.trade.stock.model.OnSubmitButtonClickListener;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.tools.Tool;

public class StockBusinessSubmitView {

    protected Context mContext;
    private PopupWindow popupWindow;
    private OnSubmitButtonClickListener submitButtonClickListener;
    private LinearLayout confirmSubmitView;
    private LinearLayout submittingView;
    private LinearLayout submitSuccessView;
    private TextView errorView;
    private TextView title;
    private TextView account;
    private TextView stockNameAndCode;
    private TextView stockPrice;
    private TextView stockAmount;
    private Button queryEntrust;
    private Button submitButton;
    private boolean isBuyPage;
    private BusinessStock businessStock;
    private onForwardButtonClickedListener forwardButtonClickedListener;


    /**
     * isBuyPage picks the buy or sell captions once, in initView. It has no setter, so it cannot
     * change later.
     */
    public StockBusinessSubmitView(Context context, boolean isBuyPage) {
        mContext = context;
        this.isBuyPage = isBuyPage;
        initView();
    }

    private void initView() {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View submitView = mLayoutInflater.inflate(2130969303, null);
        // Both dimensions fill the parent, and the final true makes the popup focusable.
        popupWindow = new PopupWindow(submitView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            // 这里如果返回true的话，touch事件将被拦截
            // 拦截后PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        errorView = (TextView) submitView.findViewById(2131692734);

        TextView priceTitleView = (TextView) submitView.findViewById(2131692735);
        priceTitleView.setText(isBuyPage ? "买入价格" : "卖出价格");

        TextView amountTitleView = (TextView) submitView.findViewById(2131692736);
        amountTitleView.setText(isBuyPage ? "买入数量" : "卖出数量");

        account = (TextView) submitView.findViewById(2131692737);
        stockNameAndCode = (TextView) submitView.findViewById(2131692738);
        stockPrice = (TextView) submitView.findViewById(2131692739);
        stockAmount = (TextView) submitView.findViewById(2131692740);

        title = (TextView) submitView.findViewById(2131692733);
        confirmSubmitView = (LinearLayout) submitView.findViewById(2131692741);
        submittingView = (LinearLayout) submitView.findViewById(2131692744);
        submitSuccessView = (LinearLayout) submitView.findViewById(2131692745);

        Button cancelButton = (Button) submitView.findViewById(2131692742);
        cancelButton.setOnClickListener(cancelSubmitClickListener);
        Button submitClose = (Button) submitView.findViewById(2131692746);
        submitClose.setOnClickListener(cancelSubmitClickListener);
        queryEntrust = (Button) submitView.findViewById(2131692747);
        // Dismisses first and then calls the forward listener, so the listener runs with the popup
        // already closed.
        queryEntrust.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (forwardButtonClickedListener != null) {
                    forwardButtonClickedListener.forward();
                }
            }
        });
        submitButton = (Button) submitView.findViewById(2131692743);
        submitButton.setOnClickListener(submitClickListener);
    }

    /**
     * Requires businessStock to be set; show and showWithWarning assign it just before calling
     * this. It hides the error line and restores the confirm panel, title and button text.
     * Reopening after a success or a failure therefore starts again from the confirm state.
     */
    private void reset() {
        hiddenErrorView();
        account.setText(businessStock.getAccount());
        stockNameAndCode.setText(businessStock.getCode() + " " + businessStock.getName());
        stockPrice.setText(businessStock.getPrice());
        stockAmount.setText(businessStock.getAmount());
        try {
            // A parse failure, such as an empty or non-numeric price or a null code, skips the
            // limit warning without stopping the reset. For example, a price of 10.50 with a
            // limit-up price of 10.00 shows the above-limit warning.
            float price = Float.parseFloat(businessStock.getPrice());
            // 代码为131或204开头时不提示
            boolean notLimit = businessStock.getCode().startsWith("131") || businessStock.getCode().startsWith("204");
            // 委托价格超出涨跌停价时提示
            if (price > businessStock.getLimitUpPrice() && !notLimit) {
                showErrorView("委托价格高于涨停价,委托可能不会成功");
            } else if (price < businessStock.getLimitDownPrice() && !notLimit) {
                showErrorView("委托价格低于跌停价,委托可能不会成功");
            }
        } catch (Exception e) {
        }
        // Restores the title color, the title text and the submit label that showRetryView
        // changes.
        title.setTextColor(mContext.getResources().getColor(R.color.submit_black));
        title.setText(mContext.getResources().getString(2131296586));
        submitButton.setText(mContext.getResources().getString(2131296585));
        confirmSubmitView.setVisibility(View.VISIBLE);
        submittingView.setVisibility(View.GONE);
        submitSuccessView.setVisibility(View.GONE);
    }

    /**
     * confirmSubmitView is not touched here; showProgressView has already hidden it.
     */
    private void showSubmitSuccessView() {
        hiddenErrorView();
        title.setTextColor(mContext.getResources().getColor(R.color.submit_black));
        title.setText(mContext.getResources().getString(2131296850));
        submittingView.setVisibility(View.GONE);
        submitSuccessView.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the confirm panel as a retry screen: the title turns red, the error line appears and
     * the submit button is relabelled. Pressing the button again goes through doSubmit as before.
     */
    private void showRetryView(String errorMsg) {
        title.setTextColor(mContext.getResources().getColor(R.color.submit_red));
        title.setText(mContext.getResources().getString(2131297740));
        showErrorView(errorMsg);
        submitButton.setText(mContext.getResources().getString(2131297739));
        submittingView.setVisibility(View.GONE);
        confirmSubmitView.setVisibility(View.VISIBLE);
    }

    /**
     * Only swaps the confirm panel for the submitting panel; the title and error line stay as they
     * were.
     */
    private void showProgressView() {
        confirmSubmitView.setVisibility(View.GONE);
        submittingView.setVisibility(View.VISIBLE);
    }

    private void showErrorView(String errorMsg) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(errorMsg);
    }

    private void hiddenErrorView() {
        errorView.setVisibility(View.GONE);
        errorView.setText("");
    }

    /**
     * underView serves only as the anchor for showAtLocation; the popup is centered in that view's
     * window.
     */
    public void show(View underView, BusinessStock businessStock) {
        this.businessStock = businessStock;
        reset();
        popupWindow.showAtLocation(underView, Gravity.CENTER, 0, 0);
    }

    /**
     * The warning is written after reset, so it replaces any limit-price warning that reset may
     * have shown.
     */
    public void showWithWarning(View underView, BusinessStock businessStock, String waring) {
        this.businessStock = businessStock;
        reset();
        showErrorView(waring);
        popupWindow.showAtLocation(underView, Gravity.CENTER, 0, 0);
    }

    private View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            doSubmit();
        }
    };

    /**
     * The progress panel is shown before the listener runs. Even with no listener, the popup stays
     * on the submitting panel until a result call, an error call or a dismissal.
     */
    private void doSubmit() {
        showProgressView();
        if (submitButtonClickListener != null) {
            submitButtonClickListener.OnSubmitClicked();
        }
    }

    /**
     * msg.obj must be an INetworkEvent, or the cast throws. An error number that Tool.isTrimEmpty
     * accepts, or "0", counts as success. Any other error number puts the packet's error info on
     * the retry screen.
     */
    public void showSubmitResult(Message msg) {
        INetworkEvent networkEvent = (INetworkEvent) msg.obj;
        EntrustConfirmPacket pack = new EntrustConfirmPacket(networkEvent.getMessageBody());
        String errorNo = pack.getErrorNo();
        if (Tool.isTrimEmpty(errorNo) || "0".equals(errorNo)) {// 委托成功
            showSubmitSuccessView();
        } else {
            showRetryView(pack.getErrorInfo());
        }
    }

    /**
     * Dismisses without checking whether the popup is showing.
     */
    public void cancelSubmit() {
        popupWindow.dismiss();
    }

    private View.OnClickListener cancelSubmitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            cancelSubmit();
        }
    };

    /**
     * Function id 819206 gives a retry screen with an empty error line. Any other id, including
     * 7766, shows the event's own error info.
     */
    public void showNetWorkError(INetworkEvent networkEvent) {
        TablePacket tablePacket = new TablePacket(networkEvent.getMessageBody());
        tablePacket.getErrorInfo();
        if (networkEvent.getFunctionId() == 7766) {
            showRetryView(networkEvent.getErrorInfo());
        } else if (819206 == networkEvent.getFunctionId()) {
            showRetryView("");
        } else {
            showRetryView(networkEvent.getErrorInfo());
        }
    }

    /**
     * Returns to the retry state with text supplied by the caller instead of a network event.
     */
    public void showSubmitError(String errorMsg) {
        showRetryView(errorMsg);
    }

    public void setOnSubmitButtonClickedListener(OnSubmitButtonClickListener listener) {
        this.submitButtonClickListener = listener;
    }

    public void setOnForwardButtonClickedListener(onForwardButtonClickedListener listener) {
        forwardButtonClickedListener = listener;
    }

    /**
     * The caller implements this to react to the query-entrust button after the popup has closed.
     */
    public interface onForwardButtonClickedListener {
        public void forward();
    }
}
