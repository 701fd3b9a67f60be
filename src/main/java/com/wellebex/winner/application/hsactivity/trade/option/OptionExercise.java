/*
 * Drives an option exercise entrust form: it fills a contract spinner with held options of a
 * queried stock, shows the name and enterable amount of the selected contract, and submits the
 * exercise order. onEntrustViewAction sends requests, and handleEvent consumes responses by
 * function id. The holdingQuery field links the two branches: a 9123 response stores it, and a
 * later 217 response filters it by stock code. The spinner listener and onSubmit both take seat
 * and holder from the current session, using the selected item's exchange type.
 */
package com.wellebex.winner.application.hsactivity.trade.option;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.SimpleAdapter;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionEntrustAmountPacket;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionEntrustPacket;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionHoldQuery;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionAssetsQuery;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.callback.ErrorEventCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.items.OptionExerciseView;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionExercise extends EntrustBusiness implements EntrustBusinessCallback, ErrorEventCallback {

    /**
     * Latest holding rows parsed from a 9123 response. While null, a 217 response finds no
     * contracts and the spinner adapter is set to null.
     */
    private OptionHoldQuery holdingQuery;

    public OptionExercise(WinnerTradeEntrustPage page) {
        super(page);
    }

    @Override
    public BaseEntrustItem onCreateEntrustMain() {
        return new OptionExerciseView(getContext());
    }

    @Override
    public void onEntrustViewAction(QueryEventType eventType) {
        if (eventType == QueryEventType.VIEW_INIT) {
            // The listener is registered before any holdings arrive, so it is already in place
            // once the spinner gets an adapter.
            getEntrustPage().getFieldSpinner(FieldName.contract).setOnItemSelectedListener(itemSelectedListener);

            RequestAPI.queryOptionHold(getHandler());
        } else if (eventType == QueryEventType.QUERY_AVAILABLE_FUNDS) {
            RequestAPI.queryOptionAssets("0", getHandler());
        } else if (eventType == QueryEventType.QUERY_CODE) {
            // The code read from the code field is sent with the query, and the 217 branch filters
            // holdings by the stock code in its response.
            String stockCode = getEntrustPage().getFieldTextView(FieldName.code).getText().toString();
            TradeRequestSender.queryStockCode(getHandler(), 4, stockCode);
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onSubmit() {
        // The selected item is one of the maps built in the 217 branch. With nothing selected, the
        // loading dialog is dismissed and no order is sent.
        Map<String, Object> item = (Map<String, Object>) getEntrustPage().getFieldSpinner(FieldName.contract).getSelectedItem();
        if (item == null) {
            getEntrustPage().dismissLoadingDialog();
            return;
        }

        String exchange_type = (String) item.get("exchange_type");
        // Seat is the first group value for the item's exchange type, and holder is the value
        // paired with that seat in the current session. The spinner listener derives both the same
        // way.
        String seat = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getGroupValue(exchange_type, 0);
        String code = (String) item.get("option_code");
        String amount = getEntrustPage().getFieldValue(FieldName.amount);
        String holder = WinnerApplication.getInstance().getTradeManager().getCurrentSession().findPairValue(exchange_type, seat);
        // The spinner text is "<option code>-<holder side>"; only the code part is sent
        RequestAPI.submitOptionEntrust(exchange_type, seat, code.split("-")[0], amount, "0", "1",
                "X", "", "OTE", holder, getHandler());

    }

    /**
     * On each contract selection, shows the contract name and asks for the enterable amount, which
     * the 9110 branch writes into the available buy amount field.
     */
    private OnItemSelectedListener itemSelectedListener = new OnItemSelectedListener() {

        @SuppressWarnings("unchecked")
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Guards against stale positions: with no adapter, or with a position past the end
            // (position 2 of a two-item list), nothing is done.
            if (getEntrustPage().getFieldSpinner(FieldName.contract).getAdapter() == null
                    || getEntrustPage().getFieldSpinner(FieldName.contract).getAdapter().getCount() <= position) {
                return;
            }

            Map<String, Object> item = (Map<String, Object>) getEntrustPage().getFieldSpinner(FieldName.contract)
                    .getItemAtPosition(position);

            if (item != null) {
                getEntrustPage().setFieldValue(FieldName.name,
                        (String) item.get("option_name"));
                String exchangeType = (String) item.get("exchange_type");
                String seat = WinnerApplication.getInstance().getTradeManager().getCurrentSession()
                        .getGroupValue(exchangeType, 0);
                String holder = WinnerApplication.getInstance().getTradeManager().getCurrentSession()
                        .findPairValue(exchangeType, seat);
                // As in onSubmit, only the part before the first "-" is sent, so "C1-<label>"
                // gives "C1".
                RequestAPI.queryOptionEntrustAmount((((String) item.get("option_code")).split("-"))[0],
                        "0", "OTE", "X", "", "2", exchangeType, seat,
                        holder, getHandler());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    public ArmoPacket onListQuery() {
        return null;
    }

    @Override
    public String getListParam() {
        return null;
    }

    @Override
    public String getEntrustConfirmMsg() {
        // The confirmation text is built from the code, contract, name and amount fields in that
        // order.
        return getEntrustPage().buildFieldsText(
                new FieldName[] {FieldName.code, FieldName.contract, FieldName.name, FieldName.amount});
    }

    @Override
    public boolean checkEtcContract() {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleEvent(ResponseMessage msg) {
        SimpleAdapter adapter = null;
        switch (msg.getFunctionId()) {
            case 217: {
                // Fill the contract spinner with the held options of the queried stock
                ExchangeStockRequest request = new ExchangeStockRequest(
                        msg.getMessageBody());
                final String stockCode = request.getStockCode();
                List<Map<String, String>> list = null;
                if (holdingQuery != null) {
                    // beforeFirst resets the cursor, so every 217 response scans all stored
                    // holding rows from the start, and rows with another stock code are skipped.
                    holdingQuery.beforeFirst();

                    while (holdingQuery.nextRow()) {
                        if (holdingQuery.getStockCode().equals(stockCode)) {
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            // toString returns the combined code text, so a selected map prints as
                            // the spinner shows it.
                            Map<String, String> map = new HashMap<String, String>(2) {
                                @Override
                                public String toString() {
                                    return get("option_code");
                                }
                            };
                            String holder = holdingQuery.getOptholdType();
                            // Hold type "0" maps to the first label, "1" to the second, and any
                            // other value, including an empty one, to the third.
                            holder = holder.equals("0") ? "权利方" : (holder
                                    .equals("1") ? "义务方" : "备兑方");
                            map.put(
                                    "option_code",
                                    holdingQuery.getOptionCode() + "-" + holder);
                            map.put("option_name",
                                    holdingQuery.getOptionName());
                            map.put("exchange_type",
                                    holdingQuery.getExchangeType());
                            list.add(map);
                        }

                    }
                }

                // When no row matches, adapter stays null and the contract spinner's adapter is
                // replaced with null.
                if (list != null) {
                    adapter = new SimpleAdapter(getContext(), list,
                            android.R.layout.simple_spinner_item,
                            new String[] {"option_code"},
                            new int[] {android.R.id.text1});
                }
                final SimpleAdapter contractAdapter = adapter;

                // The adapter is applied on the UI thread; contractAdapter is a final copy so the
                // Runnable can capture it.
                getEntrustPage().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        getEntrustPage().setFieldAdapter(FieldName.contract,
                                contractAdapter);

                    }
                });

                break;
            }

            case 9122: {
                OptionAssetsQuery balanceQuery = new OptionAssetsQuery(
                        msg.getMessageBody());
                getEntrustPage().getFieldTextView(FieldName.available_funds).setText(balanceQuery.getEnableBalance());
                break;
            }

            case 9110: {
                OptionEntrustAmountPacket request = new OptionEntrustAmountPacket(msg.getMessageBody());
                getEntrustPage().getFieldTextView(FieldName.available_buy_amount).setText(request.getEnableAmount());
                break;
            }
            // The toast adds the entrust number only when one is returned. The form is then
            // refreshed and funds are queried again through the QUERY_AVAILABLE_FUNDS branch.
            case 9111: {
                OptionEntrustPacket request = new OptionEntrustPacket(msg.getMessageBody());
                String entrustNO = request.getEntrustNo();
                StringUtils2.showToast(getContext(), "委托成功." +
                        (TextUtils.isEmpty(entrustNO) ? "" : (" 委托编号:" + entrustNO)));
                getEntrustPage().refreshEntrust();
                onEntrustViewAction(QueryEventType.QUERY_AVAILABLE_FUNDS);
                break;
            }

            case 9123: {
                // Each 9123 response replaces the stored holdings instead of merging with earlier
                // ones.
                holdingQuery = new OptionHoldQuery(msg.getMessageBody());
                break;
            }
        }
    }

    @Override
    public boolean handleErrorEvent(ResponseMessage msg) {
        boolean result = false;
        switch (msg.getFunctionId()) {
            case 9110: {
                StringUtils2.showToast(getContext(), msg.getErrorInfo());
                result = true;
                break;
            }

            default:
                break;
        }
        return result;
    }
}
