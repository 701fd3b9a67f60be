/*
 * Drives the sell side of the entrust form, sending both the sellable-amount query and the order
 * itself through the BatchEntrustHandler seatPicker. A selected title item supplies the seat name.
 * A price change triggers an amount query once the code has 6 characters and the price is at least
 * 0.00001, and 300 or 819206 replies set the sellable amount. submitEntrust gives seatPicker the
 * total amount and shows a confirmation without a packet. sendOrder passes the current form fields
 * to seatPicker and clears the stock after a successful entrust.
 */
package com.cylelor.trade.buystock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.packet.service.system.version.AmountVersionRequest;
import com.wellebex.armo.sdk.common.trade3.StockEntrustRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.BatchEntrustHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.views.tab.TabPageController;

@SuppressLint("ViewConstructor")
public class SellEntrustView2 extends BuyStockView {

    /**
     * A failed entrust refreshes the quote and re-enables the button; a ready batch only
     * re-enables it.
     */
    BatchEntrustHandler seatPicker = new BatchEntrustHandler(getContext()) {

        @Override
        protected void onEntrustFailed(int errCode) {
            refreshQuote();
            setEntrustEnable(true);
        }

        @Override
        protected void onBatchReady() {
            setEntrustEnable(true);
        }
    };

    public SellEntrustView2(Context context, TabPageController tabPageController) {
        super(context, tabPageController);
    }

    @Override
    protected void onTitleItemSelected(int section) {
        super.onTitleItemSelected(section);
        // Takes the seat chosen with the title item from paramStore; clearStock sets it back to
        // null.
        String seatName = paramStore.getString("seat");
        seatPicker.setSeatName(seatName);
    }

    /**
     * The new code argument is not read; a null, non-numeric or below-0.00001 price returns
     * without a query, and any other price goes on to initLevel2Helpers' 6-character code check.
     */
    @Override
    protected void onCodeChanged(String code) {
        String price = entrustView.getPrice();
        try {
            if (0.00001 > Float.parseFloat(price)) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        initLevel2Helpers();
    }

    /**
     * Same fill order as the buy view, but it starts from the limit-up price instead of
     * limit-down.
     */
    @Override
    protected void fillEntrustFields(String limitUpText, String limitDownText, String buytPrice0Text, String buytPrice1Text, String buytPrice2Text) {
        String price = entrustView.getPrice();
        if (StringUtils2.isEmpty(price)) {
            float limitZT = parseOrZero(limitUpText);
            float b0 = parseOrZero(buytPrice0Text);
            float b1 = parseOrZero(buytPrice1Text);
            float b2 = parseOrZero(buytPrice2Text);

            if (!StringUtils2.isEmpty(limitUpText) && limitZT > 0.00001) {
                entrustView.setPriceAndFocusAmount(limitUpText);
            } else if (!StringUtils2.isEmpty(buytPrice0Text) && b0 > 0.00001) {
                entrustView.setPriceAndFocusAmount(buytPrice0Text);
            } else if (!StringUtils2.isEmpty(buytPrice1Text) && b1 > 0.00001) {
                entrustView.setPriceAndFocusAmount(buytPrice1Text);
            } else if (!StringUtils2.isEmpty(buytPrice2Text) && b2 > 0.00001) {
                entrustView.setPriceAndFocusAmount(buytPrice2Text);
            }
        }
    }

    @Override
    protected void clearStock(boolean clearContext) {
        super.clearStock(clearContext);
        seatPicker.setSeatName(null);
    }

    /**
     * Every message other than 300 and 819206 returns false. A 300 reply shows "0" only when it
     * has no rows and a non-empty error number other than "0"; otherwise it reads the first row's
     * enable amount.
     */
    @Override
    protected boolean handleOtherMessage(ResponseMessage msg) {
        boolean isHandled = true;

        if (300 == msg.getFunctionId()) {
            StockEntrustRequest req = new StockEntrustRequest(msg.getMessageBody());

            String errorno = req.getErrorNo();
            if (req.getRowCount() <= 0 && !StringUtils2.isEmpty(errorno) && !"0".equals(errorno)) {
                entrustView.setEnableAmount("0");
            } else {
                req.setRowIndex(0);
                entrustView.setEnableAmount(req.getEnableAmount());
            }
        } else if (819206 == msg.getFunctionId()) {
            AmountVersionRequest res = new AmountVersionRequest(msg.getMessageBody());
            // The message's error info serves as the error number: empty or "0" shows the reply's
            // amount, anything else shows "0".
            String errorno = msg.getErrorInfo();
            if (StringUtils2.isEmpty(errorno) || "0".equals(errorno)) {
                entrustView.setEnableAmount(res.getEnableAmount());
            } else {
                entrustView.setEnableAmount("0");
            }
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    @Override
    protected void initView() {
        super.initView();
        // Direction "2" marks a sell; the button, the confirm title and the amount label get sell
        // wording.
        entrustDirection = "2";
        updateSubmitButton(1, "卖出");
        this.directionText = "委托卖出";
        entrustView.setEnableAmountLabel("可卖股数");
    }

    /**
     * The packet argument is not read; seatPicker gets the order fields from the form as they are
     * now, and a successful entrust clears the stock together with its context.
     */
    @Override
    protected void sendOrder(ArmoPacket packet) {
        seatPicker.applyOrderParams(entrustView.getEntrustProp(), entrustView.getExchangeType(), entrustView.getCode(), entrustView.getAmount(), entrustView.getPrice(), entrustView.getStockAccount());
        seatPicker.setFinishListener(new BatchEntrustHandler.EntrustCallback() {
            @Override
            public void onEntrustSuccess() {
                clearStock(true);
            }
        });
    }

    /**
     * 批量委托相关
     */
    @Override
    protected void setEntrustAmount(String price) {
        // The amount query goes to seatPicker together with the UI handler and the form; the price
        // is passed through as it is.
        seatPicker.submitEntrust(uiHandler, entrustView, entrustView.getCode(), entrustView.getStockAccount(), entrustView.getExchangeType(), entrustView.getEntrustProp(), price);
    }

    @Override
    protected void submitEntrust() {
        if (!entrustView.isSubmitEnabled()) {
            return;
        }

        // 批量委托流程
        seatPicker.setTotalAmount(entrustView.getAmount());

        // No packet is built here: the confirmation is shown with null, and the order fields reach
        // seatPicker later through sendOrder.
        showSubmitConfirm((ArmoPacket) null);
    }

    @Override
    protected String getSubmitConfirmMessage() {
        String message = super.getSubmitConfirmMessage();
        // While seatPicker still has amounts pending, the confirm text gets an extra line from
        // trade_more_entrust.
        if (seatPicker.hasPendingAmounts()) {
            message += "\r\n" + getContext().getString(R.string.trade_more_entrust);
        }
        return message;
    }

    protected void initLevel2Helpers() {
        // Only a 6-character code starts a query, so a code still being typed does not.
        if (entrustView.getCode().length() == 6) {
            setEntrustAmount(entrustView.getPrice());
        }
    }

    public void setEntrustBsType(final String entrustbs) {
        // The new direction applies only while the current one is non-empty, so a call made while
        // it is null or empty does nothing.
        if (!TextUtils.isEmpty(entrustDirection)) {
            entrustDirection = entrustbs;
        }
    }

}
