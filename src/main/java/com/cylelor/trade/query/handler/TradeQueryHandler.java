/*
 * Turns network replies delivered to an Android Handler into either a parsed dataset or an error
 * callback. handleMessage checks the message and the event's return code. handleResult unpacks the
 * body into a TablePacket and checks error_no, and subclasses supply parserResult and onError.
 */
package com.cylelor.trade.query.handler;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.t2sdk.common.share.dataset.CommonDataset;

public abstract class TradeQueryHandler extends Handler {
    public int position;

    private void handleResult(byte[] data) {
        TablePacket tablePacket = new TablePacket(data);

        CommonDataset commonDataset = tablePacket.getDataset();
        String error = commonDataset.getString("error_no");

        // A missing or empty error_no counts as success, as does "0"; any other code goes to
        // onError.
        if (TextUtils.isEmpty(error) || error.equals("0")) {
            parserResult(commonDataset);
        } else {
            onError();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // A message without a payload is reported as an error rather than dropped.
        if (msg == null || msg.obj == null) {
            onError();
            return;
        }

        // A payload that is not an INetworkEvent triggers neither callback.
        if (msg.obj instanceof INetworkEvent) {
            INetworkEvent networkEvent = (INetworkEvent) msg.obj;

            if (networkEvent.getReturnCode() != 0) {
                onError();
            } else {
                handleResult(networkEvent.getMessageBody());
            }
        }
    }

    public abstract void parserResult(CommonDataset commonDataSetResult);

    public abstract void onError();
}
