/*
 * Order confirmation popup for margin trading, built on StockSubmitPopup with its own layout. The
 * constructor stores the MarginState, then sets the price and amount titles from it. handleMessage
 * reads the order response as a DebitEntrustRequest2. It then either shows success or hands the
 * failure to handleResult.
 */
package com.cylelor.trade.margin.withdrawlist;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assetdetail.MarginState;
import com.cylelor.trade.stock.view.StockSubmitPopup;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade.DebitEntrustRequest2;
import com.wellebex.winner.util.StringUtils2;

/**
 * 提交确认时弹出的popwindow
 *
 */
public class MarginSubmitView extends StockSubmitPopup {

    private MarginState data;
    
    public TextView directionTitleText, directionText, modeTitleText, modeText;

    /** The price title and price value, hidden together when the order carries no price. */
    public TextView groupA, groupB;
    
    public MarginSubmitView(Context context, MarginState data) {
        super(context, false);
        // data is assigned only after super(...) returns, so any override that runs during the
        // superclass constructor would see it as null.
        this.data = data;
        showConfirm();
        
    }
    
    /**
     * 设置价格和数量的标题
     */
    private void showConfirm() {
        priceTitle.setText(data.getPriceTitle());
        amountTitle.setText(data.getAmountTitle());
        
    }
    
    @Override
    public void inflateView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.fztrade_stock_business_submit, null);        
    }
    
    @Override
    public void handleMessage(Message msg) {
        ResponseMessage message = (ResponseMessage) msg.obj;
        final DebitEntrustRequest2 responseMsg = new DebitEntrustRequest2(message.getBody());
        final String errorNoString = responseMsg.getErrorNo();
        // An error number that is null, empty or "0" counts as success. Any other value, such as
        // "-1", goes to handleResult along with msg.arg1.
        if (StringUtils2.isEmpty(errorNoString) || "0".equals(errorNoString)) {
         // 下单成功
            showSuccess();
        } else {
            // 下单失败
            handleResult(message, msg.arg1);
        }
    }
    
    @Override
    public void initViews() {
    	super.initViews();
        directionTitleText = (TextView) contentView.findViewById(R.id.submit_stock_title_direction);
        directionText = (TextView) contentView.findViewById(R.id.submit_stock_direction);
        modeTitleText = (TextView) contentView.findViewById(R.id.submit_stock_title_mode);
        modeText = (TextView) contentView.findViewById(R.id.submit_stock_mode);
        // These alias the superclass price views rather than creating new ones, so changing groupA
        // or groupB changes priceTitle and priceText.
        groupA = priceTitle;
        groupB = priceText;
    }
}
