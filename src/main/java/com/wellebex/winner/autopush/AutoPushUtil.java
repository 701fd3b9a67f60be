/*
 * Keeps a static registry of listeners and the quote codes each wants, and turns it into a
 * real-time push subscription. Register, update and unregister calls queue work on a single-worker
 * pool. Under the autoJude lock, that work updates the listener snapshots in member and the
 * code-to-listener index autoPushCollection. When a code gains its first or loses its last
 * listener, reOrder posts a delayed job on a background handler that sends the subscribed codes
 * through MacsNetManager, with HK codes in a separate request. Push responses come back through
 * autoListener, are queued as DispatchTask, parsed into a packet and handed to every registered
 * listener.
 */
package com.wellebex.winner.autopush;

import android.os.Handler;
import android.os.HandlerThread;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.util.MarketCovertUtils;
import com.wellebex.armo.sdk.common.busi.quote.HKMultilevelQuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkListener;
import com.wellebex.winner.network.MacsNetManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用来处理实时价格推送工具类
 */
public class AutoPushUtil {

    //线程池完成队列
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 2, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(20), new ThreadPoolExecutor.CallerRunsPolicy());

    /**
     * Debounce delay in milliseconds: reOrder cancels any pending request job and reposts it after
     * this delay, so a burst of registration changes within 2000 ms yields one subscription
     * request.
     */
    private static int delayTime = 2000;

    //同步锁
    private static final Object autoJude = new Object();

    //订阅发布
    private static final HashMap<AutoPushListener, List<CodeInfo>> member = new HashMap<AutoPushListener, List<CodeInfo>>();

    //记录当前需要实时推送的对象列表
    private static final ConcurrentHashMap<CodeInfo, LinkedList<AutoPushListener>> autoPushCollection = new ConcurrentHashMap<CodeInfo, LinkedList<AutoPushListener>>();

    //上次请求推送的产品列表
    private static CodeInfo[] lastCodeInfos;

    //网络请求
    private static Handler handler;

    /**
     * The request job most recently posted by reOrder, kept so the next reOrder can remove it from
     * the handler before it runs.
     */
    private static Runnable currentRunnable;

    //推送监听
    private static NetworkListener autoListener;
    static {
        // A dedicated looper thread runs the delayed request jobs, so network requests are issued
        // off the caller's thread; the same handler is also passed to the MacsNetManager request
        // calls.
        HandlerThread handlerThread = new HandlerThread("autopush");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        // Every network response for the push requests is handed to the pool as a DispatchTask,
        // unless destory has shut the pool down.
        autoListener = new NetworkListener() {

            @Override
            public void onNetResponse(INetworkEvent event) {
                if (!threadPool.isShutdown()) {
                    threadPool.execute(new DispatchTask(event));
                }
            }

        };
    }

    /**
     * 注册或者更新推送对象
     */
    synchronized public static void registerOrUpdate(final AutoPushListener autoPushListener) {
        // The static synchronized method only enqueues; the real update runs on the pool's single
        // worker under autoJude. When the queue of 20 is full, CallerRunsPolicy runs the task on
        // the calling thread instead, and after destory the task is dropped.
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                synchronized(autoJude) {
                    // A known listener is diffed against its stored snapshot; reOrder is needed
                    // only when some code gained its first or lost its last listener.
                    if (member.containsKey(autoPushListener)) {
                        if (checkChanged(autoPushListener)) {
                            reOrder(false);
                        }
                    } else {
                        // The listener's list is deep-copied by serialization so later changes by
                        // the listener do not alter the stored snapshot; clone returns null for a
                        // null or empty list, hence the fallback to an empty list.
                        List<CodeInfo> tmpCodeInfos = (List<CodeInfo>) AutoPushUtil.clone(autoPushListener.getCodeInfos());
                        if (tmpCodeInfos == null) {
                            tmpCodeInfos = new ArrayList<CodeInfo>();
                        }
                        member.put(autoPushListener, tmpCodeInfos);
                        boolean needReOrder = false;
                        // Each non-null code gets this listener appended to its listener list; a
                        // code with no list yet gets a new one, which means the subscribed code
                        // set grew and reOrder must run.
                        for (CodeInfo codeInfo : tmpCodeInfos) {
                            if (codeInfo != null) {
                                LinkedList<AutoPushListener> listenerList = autoPushCollection.get(codeInfo);
                                if (listenerList != null) {
                                    if (!listenerList.contains(autoPushListener)) {
                                        listenerList.add(autoPushListener);
                                    }
                                } else {
                                    LinkedList<AutoPushListener> tmpListenerList = new LinkedList<AutoPushListener>();
                                    tmpListenerList.add(autoPushListener);
                                    needReOrder = true;
                                    autoPushCollection.put(codeInfo, tmpListenerList);
                                }
                            }
                        }
                        if (needReOrder) {
                            reOrder(false);
                        }
                    }

                }
            }
        });
    }

    /**
     * 注册推送对象
     */
    synchronized public static void registerAutoPush(final AutoPushListener autoPushListener) {
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                synchronized(autoJude) {
                    // Same as the new-listener branch of registerOrUpdate; an already registered
                    // listener is left unchanged here, even if its codes have changed.
                    if (!member.containsKey(autoPushListener)) {
                        List<CodeInfo> tmpCodeInfos = (List<CodeInfo>) AutoPushUtil.clone(autoPushListener.getCodeInfos());
                        if (tmpCodeInfos == null) {
                            tmpCodeInfos = new ArrayList<CodeInfo>();
                        }
                        member.put(autoPushListener, tmpCodeInfos);
                        boolean needReOrder = false;
                        for (CodeInfo codeInfo : tmpCodeInfos) {
                            if (codeInfo != null) {
                                LinkedList<AutoPushListener> listenerList = autoPushCollection.get(codeInfo);
                                if (listenerList != null) {
                                    if (!listenerList.contains(autoPushListener)) {
                                        listenerList.add(autoPushListener);
                                    }
                                } else {
                                    LinkedList<AutoPushListener> tmpListenerList = new LinkedList<AutoPushListener>();
                                    tmpListenerList.add(autoPushListener);
                                    needReOrder = true;
                                    autoPushCollection.put(codeInfo, tmpListenerList);
                                }
                            }
                        }
                        if (needReOrder) {
                            reOrder(false);
                        }
                }

                }
            }
        });
    }

    /**
     * 销毁线程池
     */
    public static void destory() {
        // After shutdown, autoListener stops dispatching, and tasks submitted by the register and
        // reorder methods are discarded by CallerRunsPolicy.
        threadPool.shutdown();
    }

    /**
     *
     *请求重新排序
     */
    synchronized public static void requestReOrder(final AutoPushListener autoPushListener) {
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                synchronized(autoJude) {
                    if (member.containsKey(autoPushListener)) {
                        if (checkChanged(autoPushListener)) {
                            reOrder(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reposts the request job with isForceRequest true, so the non-HK codes are sent even when
     * getNewCodes reports no change.
     */
    synchronized public static void forceRequestReOrder() {
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                synchronized(autoJude) {
                    reOrder(true);
                }
            }
        });
    }

    /**
     * 实时请求重新排序
     */
    private static void reOrder(final boolean isForceRequest) {
        // Replacing the pending job means only the last reOrder call within the delay window takes
        // effect; the isForceRequest flag of an earlier, cancelled call is lost.
        handler.removeCallbacks(currentRunnable);
        if (autoPushCollection.keySet().size() == 0) {
            currentRunnable = new Runnable() {

                @Override
                public void run() {
                    // Cancellation is sent only when the previous request carried codes, and
                    // lastCodeInfos is cleared so the next non-empty code set counts as new.
                    if (lastCodeInfos == null || lastCodeInfos.length == 0) {
                        return;
                    }
                    lastCodeInfos = null;
                    MacsNetManager.cancelAutoPush(null);
                }
            };
        } else {
            currentRunnable = new Runnable() {

                @Override
                public void run() {
                    CodeInfo[] tempCodeInfos;
                    // The key set is copied to an array so the request is built from one snapshot
                    // of the subscribed codes.
                    synchronized (autoPushCollection) {
                        tempCodeInfos = autoPushCollection.keySet().toArray(new CodeInfo[0]);
                    }
                    List<CodeInfo> cnCodeInfoList = new ArrayList<CodeInfo>();
                    List<CodeInfo> hkCodeInfoList = new ArrayList<CodeInfo>();
                    for (CodeInfo codeInfo : tempCodeInfos) {
                        if (codeInfo == null) {
                            continue;
                        }
                        int codeType = codeInfo.getCodeType();
                        // 港股代码走单独的推送请求
                        if (8451 == codeType) {
                            hkCodeInfoList.add(codeInfo);
                            continue;
                        } else {
                            cnCodeInfoList.add(codeInfo);
                        }
                    }
                    // HK codes are never recorded in lastCodeInfos, so the HK request is sent
                    // every time this job runs with at least one HK code.
                    if (hkCodeInfoList.size() > 0) {
                        String codes = MarketCovertUtils.codeInfosToStr(hkCodeInfoList);
                        MacsNetManager.requestHKAutoPush(autoListener, codes, handler);
                    }
                    // From here on only the non-HK codes are compared with lastCodeInfos and sent
                    // in the general request.
                    tempCodeInfos = cnCodeInfoList.toArray(new CodeInfo[0]);
                    // getNewCodes always runs, so lastCodeInfos is refreshed, and the current
                    // codes are sent.
                    boolean shouldPushNewCodes = getNewCodes(tempCodeInfos) || isForceRequest;
                    if (shouldPushNewCodes) {
                        String str = MarketCovertUtils.codeInfosToStr(tempCodeInfos);
                        MacsNetManager.requestAutoPush(autoListener, str, handler);
                    }
                }
            };
        }
        handler.postDelayed(currentRunnable, delayTime);
    }

    /**
     * 实时请求是否需要重新设置产品 请求
     */
    private static boolean getNewCodes(CodeInfo[] tempCodeInfos) {
        // Returns false only when both the previous and the new arrays are empty; every other path
        // returns true. lastCodeInfos is replaced when it was empty, when the lengths differ, or
        // when the nested loop finds an unequal pair. Example: last [A] and new [A] passes the
        // loop with no mismatch, keeps lastCodeInfos and still returns true.
        boolean isChanged = true;
        if(lastCodeInfos == null || lastCodeInfos.length == 0){
            if(tempCodeInfos.length==0){
                isChanged = false;
            } else {
                lastCodeInfos = tempCodeInfos;
            }
            return isChanged;
        } else if(lastCodeInfos.length != tempCodeInfos.length){
            lastCodeInfos = tempCodeInfos;
            return isChanged;
        }
        // Every new code is compared with every previous code, so once lastCodeInfos holds two
        // distinct codes some pair always differs. For last [A, B] and new [A, B], the A-versus-B
        // pair replaces lastCodeInfos.
        for (CodeInfo newCode : tempCodeInfos) {
            for (CodeInfo lastCode : lastCodeInfos) {
                if (!lastCode.equals(newCode)) {
                    lastCodeInfos = tempCodeInfos;
                    return isChanged;
                }
            }
        }
        return isChanged;
    }

    /**
     * Removes the listener's codes from the index using its stored snapshot, not its current
     * getCodeInfos, then drops it from member; reOrder follows only if some code lost its entry
     * entirely.
     */
    synchronized public static void unRegisterAutoPush(final AutoPushListener autoPushListener) {
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                synchronized(autoJude) {
                    if (member.containsKey(autoPushListener)) {
                        List<CodeInfo> tmpCodeInfos =  member.get(autoPushListener);
                        boolean needReOrder = false;
                        if (tmpCodeInfos != null && tmpCodeInfos.size() != 0) {
                            for (CodeInfo codeInfo : tmpCodeInfos) {
                                if (codeInfo != null) {
                                    boolean temp = removeCodeListenerMember(codeInfo, autoPushListener);
                                    // The flag is latched: once any removal reports a dropped code
                                    // it stays true, while the remaining codes are still
                                    // processed.
                                    if (!needReOrder) {
                                        needReOrder = temp;
                                    }
                                }
                            }
                        }
                        member.remove(autoPushListener);
                        if (needReOrder) {
                            reOrder(false);
                        }
                    }
                }
            }
        });

    }

    /**
     * 从被订阅的代码中删除订单者
     */
    private static boolean removeCodeListenerMember(CodeInfo codeInfo, AutoPushListener autoPushListener) {
        // When the list holds a single listener, the whole entry is removed and true is returned
        // without checking which listener it is. Otherwise only this listener leaves the list and
        // false is returned, since the subscribed code set is unchanged.
        LinkedList<AutoPushListener> list = autoPushCollection.get(codeInfo);
        boolean result = false;
        if (list != null) {
            if (list.size() == 1) {
                autoPushCollection.remove(codeInfo);
                result = true;
            } else {
                list.remove(autoPushListener);
            }
        }
        return result;
    }

    /**
     * 订阅新产品
     */
    private static boolean addCodeListenerMember(CodeInfo codeInfo, AutoPushListener autoPushListener) {
        // Appends the listener without a duplicate check and returns true only when the code had
        // no list yet, meaning the subscribed code set grew; a null code is ignored and gives
        // false.
        boolean result = false;
        if (codeInfo != null) {
            LinkedList<AutoPushListener> list = autoPushCollection.get(codeInfo);
            if (list != null) {
                list.add(autoPushListener);
            } else {
                LinkedList<AutoPushListener> objectList = new LinkedList<AutoPushListener>();
                objectList.add(autoPushListener);
                autoPushCollection.put(codeInfo, objectList);
                result = true;
            }
        }
        return result;
    }

    /**
     * Deep copy by a Java serialization round trip, so the elements must be serializable; a null
     * or empty input, or any exception, yields null.
     */
    private static List<?> clone(List<?> oldList) {
        List<?> ret = null;
        try {
            if (oldList == null || oldList.size() == 0) {
                return ret;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(oldList);

            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream in = new ObjectInputStream(bis);
            ret = (List<?>) in.readObject();
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * 校验品种是否发生了变化
     */
    private static boolean checkChanged(AutoPushListener autoPushListener){
        // Diffs the stored snapshot against the listener's current codes, updates
        // autoPushCollection and member, and returns true when some code gained its first or lost
        // its last listener. Example: snapshot [A, B], current [B, C], and A held only by this
        // listener. Removing A deletes its entry and adding C creates one, so the result is true.
        boolean changed = false;
        if (member.containsKey(autoPushListener)) {
            List<CodeInfo> origionCodeInfos =  member.get(autoPushListener);
            List<CodeInfo> tmpCodeInfos = autoPushListener.getCodeInfos();
            ArrayList<CodeInfo> nowCodeInfos = new ArrayList<CodeInfo>();
            if (tmpCodeInfos != null && tmpCodeInfos.size() > 0) {
                //用自己的副本来操作，防止别人数据操作
                nowCodeInfos.addAll(tmpCodeInfos);
            }

            // With no stored codes, every current code is added; when both lists are empty,
            // nothing changes and member is left as is.
            if (origionCodeInfos == null || origionCodeInfos.size() == 0) {
                if (nowCodeInfos == null || nowCodeInfos.size() == 0) {
                    return false;
                } else {
                    List<CodeInfo> tmp = (List<CodeInfo>) clone(nowCodeInfos);
                    member.put(autoPushListener, tmp);
                }

                for (int i = 0; i < nowCodeInfos.size(); i++) {
                    CodeInfo codeInfo =  nowCodeInfos.get(i);
                    boolean temp = addCodeListenerMember(codeInfo, autoPushListener);
                    if (!changed) {
                        changed = temp;
                    }
                }
            } else {
                // Codes present before but missing now are removed first, then codes new in the
                // current list are added; codes in both lists are left untouched.
                for (int i = 0; i < origionCodeInfos.size(); i++) {
                    CodeInfo codeInfo =  origionCodeInfos.get(i);
                    if (!(nowCodeInfos.contains(codeInfo))) {
                        boolean temp = removeCodeListenerMember(codeInfo, autoPushListener);
                        if (!changed) {
                            changed = temp;
                        }
                    }
                }

                for (int i = 0; i < nowCodeInfos.size() && i <= nowCodeInfos.size() - 1; i++) {
                    CodeInfo codeInfo = nowCodeInfos.get(i);
                    if (codeInfo == null) {
                    	continue;
                    }
                    if (!(origionCodeInfos.contains(codeInfo))) {
                        boolean temp = addCodeListenerMember(codeInfo, autoPushListener);
                        if (!changed) {
                            changed = temp;
                        }
                    }
                }
            }

            // The snapshot is replaced on every check so it matches the listener's current codes.
            {
                // clone returns null for an empty list, so a listener that now has no codes is
                // stored with a null snapshot, which the next check and unRegisterAutoPush treat
                // as empty.
                List<CodeInfo> tmp = (List<CodeInfo>) clone(nowCodeInfos);
                member.put(autoPushListener, tmp);
            }
        }

        return changed;
    }

    /**
     * Runs on the pool worker for each network response, building one packet and delivering it to
     * the listeners.
     */
    static class DispatchTask implements Runnable {

        INetworkEvent event;
        public DispatchTask(INetworkEvent event) {
                this.event = event;
        }

        public DispatchTask() {}

        @Override
        public void run() {
                int functionId = event.getFunctionId();
                // 101 为普通行情推送，205 为港股行情推送
                if (functionId == 101 || functionId == 205) {
                        // The packet is parsed once, and the same instance goes to every key in
                        // member regardless of the codes each listener registered. ReceiveAuto is
                        // called while autoJude is held, so registration changes wait until
                        // delivery finishes.
                        synchronized (autoJude) {
                        QuoteRtdAutoPacket rtdAutoPacket;
                        if (functionId == 101) {
                            rtdAutoPacket = new QuoteRtdAutoPacket(event.getMessageBody());
                        } else {
                            // HK responses are parsed as HKMultilevelQuoteRtdAutoPacket, which
                            // listeners receive through the QuoteRtdAutoPacket type.
                            rtdAutoPacket = new HKMultilevelQuoteRtdAutoPacket(event.getMessageBody());
                        }
                            for (AutoPushListener receiver : member.keySet()) {
                                receiver.ReceiveAuto(rtdAutoPacket);
                            }
                        }
                }
        }

}

}
