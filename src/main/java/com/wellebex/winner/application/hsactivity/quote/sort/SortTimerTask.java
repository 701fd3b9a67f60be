/*
 * Periodically builds a quote sort request and sends it through MacsNetManager, with the reply
 * going to the Handler given at construction. Each constructor records the market, the row window
 * (begin and count), the sort order and the field tags, plus either one CodeInfo or a list of
 * codes. Each also sets the repeat period from the "refresh_time" config value. update() moves the
 * window start and sender id between runs, so later ticks page through results without a new task.
 * When runnable is non-null, run() calls it instead of sending a packet.
 */
package com.wellebex.winner.application.hsactivity.quote.sort;

import android.os.Handler;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.common.timertask.TimerTask;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.MacsNetManager;

import java.util.ArrayList;

/*
 *  排序的定时请求逻辑
 */
public class SortTimerTask extends TimerTask {
    /**
     * Only the constructor that takes an explicit funcId replaces this default, and run() copies
     * it onto every packet.
     */
    private int funcId = 5009;
    private int period = 5000;
    private int marketType;
    //请求开始位置
    private short begin;
    //请求条数
    private short count;
    private byte[] fieldList;
    private int sequenceId;
    private byte upDownType;
    private Handler mHandler;
    //发送对象的Id
    private short sendId;
    // 排序的代码集合
    private ArrayList<CodeInfo> myStockList;

    private CodeInfo codeInfo;

    private Runnable runnable;


    public SortTimerTask(int marketType, short begin, short count, int sequenceId, byte upDownType, byte[] fieldList,
                         CodeInfo codeInfo, Handler handler, short sendId) {
        this.marketType = marketType;
        this.begin = begin;
        this.count = count;
        this.fieldList = fieldList;
        this.sequenceId = sequenceId;
        this.upDownType = upDownType;
        this.mHandler = handler;
        this.sendId = sendId;
        this.codeInfo = codeInfo;
        try {
            // Any exception while reading the config keeps the period at 5000 ms, so the task
            // always gets a period before setPeriodTime.
            period = WinnerApplication.getInstance().getParamConfig().getConfigInt("refresh_time");
        } catch (Exception e) {
            period = 5000;
        }
        setPeriodTime(period);
    }

    public SortTimerTask(int marketType, short begin, short count,
                         int sequenceId, byte upDownType, byte[] fieldList, ArrayList<CodeInfo> myStockList,
                         Handler handler, short sendId) {
        this.marketType = marketType;
        this.begin = begin;
        this.count = count;
        this.fieldList = fieldList;
        this.sequenceId = sequenceId;
        this.upDownType = upDownType;
        this.mHandler = handler;
        this.sendId = sendId;
        this.myStockList = myStockList;
        try {
            period = WinnerApplication.getInstance().getParamConfig().getConfigInt("refresh_time");
        } catch (Exception e) {
            period = 5000;
        }
        setPeriodTime(period);
    }

    /**
     * The ints are narrowed to short, so values outside the short range wrap; for example, 40000
     * becomes -25536.
     */
    public void update(int begin, int sendID) {
        this.begin = (short) begin;
        this.sendId = (short) sendID;
    }

    public SortTimerTask(int marketType, short begin, short count, int sequenceId, byte upDownType, byte[] fieldList,
                         CodeInfo codeInfo, Handler handler, short sendId, int funcId) {
        // Delegates so that the period lookup and the codeInfo field are handled in one place,
        // then overrides funcId.
        this(marketType, begin, count, sequenceId, upDownType, fieldList,
                codeInfo, handler, sendId);
        this.funcId = funcId;
    }

    @Override
    public void run() {
        if (runnable != null) {
            runnable.run();
        } else {
            QuoteMacsSortPacket packet = new QuoteMacsSortPacket();
            packet.setMarketType(marketType);
            packet.setBegin(begin);
            packet.setCount(count);
            packet.setSequenceId(sequenceId);
            packet.setOrder(upDownType);
            if (fieldList != null)
                packet.setFieldTagList(fieldList);
            // count is set again after the list is attached, so the packet ends up with this
            // task's count whatever setStockList does.
            if (myStockList != null) {
                packet.setStockList(myStockList);
                packet.setCount(count);
            }
            // A single code and a stock list can both be present on one packet; each is added
            // independently.
            if (codeInfo != null) {
                packet.addRequestStock(codeInfo);
            }
            packet.setFunctionId(funcId);
            INetworkEvent ev = EventFactory.getEvent();
            ev.setBizPacket(packet);
            // The sender id is the one last set by the constructor or by update().
            ev.setSenderId(sendId);
            MacsNetManager.sendEvent(ev, mHandler);
        }
    }
}
