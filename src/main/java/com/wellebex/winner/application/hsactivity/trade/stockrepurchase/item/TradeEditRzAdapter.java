/*
 * Extends the editable row list so that each amount typed in a row triggers a server check, and
 * the returned share count appears under that row. A TextViewWatcher stores the text in editValues
 * and notifies the listener. It then restarts a one-second timer in inputHandler, keyed by row
 * position. When the timer fires, sendRepurchasedaimaCheck builds a request from the row's
 * exchange type and stock code and from the values set through the setters. mHandler then writes
 * the reply's entrust_amount into stockValues at stockIndex and redraws the list. The setters need
 * to run before the user types, or requests go out without those values.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.item;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.repurchase.RepurchasedaimaCheck;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.function.TextViewWatcher;
import com.wellebex.winner.application.hsactivity.base.hsinterface.TextSizeListener;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

import java.util.HashMap;

public class TradeEditRzAdapter extends TradeEditAdapter {

    /**
     * Maps each row position to the share count from the last check for that row. A network error
     * stores an empty string.
     */
    protected HashMap<Integer, String> stockValues = new HashMap<Integer, String>();
    private String srpkindcode;
    private String dateback;
    private String entrustdate;
    private String funderno;
    private String exchangetype;
    private String type;
    /**
     * Row that the latest sent check belongs to. It is written when a request goes out and read
     * when a reply or error arrives.
     */
    private int stockIndex;

    /**
     * A message's what field is the row position and its obj is the typed text; on delivery a
     * check is sent for that row.
     */
    private Handler inputHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            sendRepurchasedaimaCheck(msg.what, (String) msg.obj);
        }
    };

    /**
     * 系统事件处理handler
     */
    protected Handler mHandler = new HsHandler() {

        @Override
        public void errorResult() {
        }

        @Override
        public void hsHandleMessage(Message msg) {
            // Anything other than a network event is ignored.
            if (msg == null || msg.obj == null || !(msg.obj instanceof INetworkEvent))
                return;

            INetworkEvent data = INetworkEvent.class.cast(msg.obj);
            switch (data.getFunctionId()) {
                case 7790:
                    // Parses the reply body and stores its entrust_amount for stockIndex. The
                    // redraw then shows it under that row.
                    RepurchasedaimaCheck repurchasedaimaCheck = new RepurchasedaimaCheck(data.getMessageBody());
                    stockValues.put(stockIndex, repurchasedaimaCheck.getInfoByParam("entrust_amount"));
                    notifyDataSetChanged();
                    break;

            }
        }

        @Override
        protected void netWorkError(INetworkEvent data) {
            switch (data.getFunctionId()) {
                case 7790:
                    // An empty count still passes the null check in getView, so the label then
                    // shows only the unit character.
                    stockValues.put(stockIndex, "");
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    public TradeEditRzAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Builds the row the same way as the parent, but with a layout that also holds the
        // share-count label.
        convertView = View.inflate(mContext, 2130969392, null);
        final int pos = position;
        final LinearLayout layout = (LinearLayout) convertView.findViewById(2131692962);
        layout.setTag(position);
        if (this.clickListener != null) {
            layout.setOnClickListener(clickListener);
        }
        // 如果构造新建自定义键盘实例
        if (mSoftKeyBoardForEditText == null) {
            mSoftKeyBoardForEditText = new MySoftKeyBoard(context, 0);
            if (sv != null) {
                mSoftKeyBoardForEditText.setScrollView(sv);
            }
        }
        final EditText editText = (EditText) convertView.findViewById(2131692965);
        mSoftKeyBoardForEditText.bindEditText(editText);
        if (editValues.get(position) != null) {
            editText.setText(editValues.get(position));
        }
        if (mTradeQuery != null) {
            mTradeQuery.setIndex(position);
            ((TextView) convertView.findViewById(2131691287)).setText(mTradeQuery.getInfoByParam("stock_name"));
            ((TextView) convertView.findViewById(2131692966)).setText(mTradeQuery.getInfoByParam(getMoneyKey()));
        }

        TextView tvStockAmountLb = (TextView) convertView.findViewById(2131692862);
        // The label is left as inflated until a check result or error exists for this row.
        if (stockValues.get(position) != null) {
            tvStockAmountLb.setText(stockValues.get(position) + "股");
        }

        if (position == this.focusIndex) {
            editText.requestFocus();
        }
        TextViewWatcher tvw = new TextViewWatcher(4, 12);
        tvw.setTextSizeListener(new TextSizeListener() {

            @Override
            public void handler(CharSequence s) {
                // Non-empty text that does not parse as a number is dropped: it is neither stored
                // nor checked. Empty text passes through, so clearing the box stores "" and still
                // schedules a check. Example: "12a" returns early, while "12.5" continues.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Double.valueOf(s.toString());
                    } catch (Exception e) {
                        return;
                    }
                }
                editValues.put(pos, s.toString());
                if (editAdapterChanged != null) {
                    editAdapterChanged.onTextChange(editValues);
                }
                // Debounce: only query after input has been idle for a second
                if (inputHandler.hasMessages(pos))
                    inputHandler.removeMessages(pos);
                // Each message carries the text as it is now. Typing "1", "10", "100" quickly
                // sends one check for "100".
                inputHandler.sendMessageDelayed(inputHandler.obtainMessage(pos, s.toString()), 1000L);
            }
        });
        editText.addTextChangedListener(tvw);

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (Tool.isTrimEmpty(editText.getText().toString())) {
                        // Prefills with this row's amount only when the box is empty and focus
                        // arrives from another row, the same rule as in the parent.
                        if (TradeEditRzAdapter.this.focusIndex != pos) {
                            mTradeQuery.setIndex(pos);
                            editText.setText(mTradeQuery.getInfoByParam(getMoneyKey()));
                        }
                    }
                }
                if (hasFocus) {
                    TradeEditRzAdapter.this.focusIndex = pos;
                }
            }
        });
        return convertView;
    }

    private void sendRepurchasedaimaCheck(int position, String money) {
        // Moves the cursor to the row so its exchange type and stock code can be read. stockIndex
        // records the row so the reply lands in the right place.
        mTradeQuery.setIndex(position);
        stockIndex = position;
        RepurchasedaimaCheck repurchasedaimaCheck = new RepurchasedaimaCheck();
        repurchasedaimaCheck.setExchangeType(mTradeQuery.getInfoByParam("exchange_type"));
        // The account is looked up in the current session by the exchange type set through
        // setExchangetype, at index 0, not by the row's own exchange type.
        repurchasedaimaCheck.setStockAccount(WinnerApplication.getInstance().getTradeConfig().getCurrentSession()
                .getStockAccount(exchangetype, 0));
        repurchasedaimaCheck.setStockCode(mTradeQuery.getInfoByParam("stock_code"));
        repurchasedaimaCheck.setFunderNo(funderno);
        repurchasedaimaCheck.setEntrustBalance(money);
        repurchasedaimaCheck.setEntrustDate(entrustdate);
        repurchasedaimaCheck.setDateBack(dateback);
        // Sent as an empty string on every request.
        repurchasedaimaCheck.setJoinContractId("");
        repurchasedaimaCheck.setSrpKindCode(srpkindcode);
        // The kind field takes the value given to setType.
        repurchasedaimaCheck.setSrpKind(type);
        // The reply or network error comes back to mHandler on this adapter.
        RequestAPI.sendJYrequest(repurchasedaimaCheck, mHandler);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExchangetype(String exchangetype) {
        this.exchangetype = exchangetype;
    }

    public void setFunderno(String funderno) {
        this.funderno = funderno;
    }

    public void setEntrustdate(String entrustdate) {
        this.entrustdate = entrustdate;
    }

    public void setDateback(String dateback) {
        this.dateback = dateback;
    }

    public void setSrpkindcode(String srpkindcode) {
        this.srpkindcode = srpkindcode;
    }

}
