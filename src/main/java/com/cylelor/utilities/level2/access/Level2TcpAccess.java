/*
 * A singleton, created when the class loads, that sends TCP push quotes out to registered
 * IPushHandler objects. A handler's push ID may join several IDs with commas. addPush opens the
 * TCP link once and subscribes only the IDs that gain their first handler. removePush unsubscribes
 * only the IDs that lose their last handler. PUSH_MAP, from ID to handler set, is the shared state
 * that mPush reads for each incoming quote.
 */
package com.cylelor.utilities.level2.access;

import com.cylelor.utilities.level2.push.IPushHandler;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.network.NetworkManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Level2TcpAccess {

    private final static Level2TcpAccess access_instance;

    static {
        access_instance = new Level2TcpAccess();
    }

    private Level2TcpAccess() {
        // Registers mPush with NetworkManager. Field initialisers run before the constructor body,
        // so mPush is already set here.
        NetworkManager.getInstance().setIPush(mPush);
    }

    public static Level2TcpAccess getInstance() {
        return access_instance;
    }

    private final ConcurrentHashMap<String, HashSet<IPushHandler>> PUSH_MAP = new ConcurrentHashMap<>();
    /**
     * Keeps TcpConnect from being called twice. It is set before connecting and cleared only
     * through tryDisconnect.
     */
    private boolean isConnected = false;
    // Tcp连接与断开
    private void tryConnect() {
        if(!isConnected) {
            isConnected = true;
            NetworkManager.getInstance().TcpConnect();
        }
    }
    private void tryDisconnect() {
        if(isConnected) {
            isConnected = false;
            NetworkManager.getInstance().TcpDisConnect();
        }
    }

    // Tcp行情到来
    private NetworkManager.IPush mPush = new NetworkManager.IPush() {
        @Override
        public void push(QuoteItem quoteItem, ArrayList<OrderQuantityItem> bidQuantities, ArrayList<OrderQuantityItem> askQuantities) {
            // Each handler registered for the quote's id is offered the QuoteItem first. Only if
            // it rejects that is it offered the pair, which is built with the ask list first and
            // the bid list second.
            OrderListArrCouple pack = new OrderListArrCouple(askQuantities,bidQuantities);

            if(PUSH_MAP.containsKey(quoteItem.id)){
                Set<IPushHandler> set = PUSH_MAP.get(quoteItem.id);
                for(IPushHandler handler : set){
                    if(handler.isValidPushData(quoteItem)){
                        handler.push(quoteItem);
                    }else if(null != pack){
                        if(handler.isValidPushData(pack)) {
                            handler.push(pack);
                        }
                    }
                }
            }
        }

    };

    private static String splitter = ",";

    /**
     * Joins IDs with commas: {"a","b"} gives "a,b". Null or empty input gives null.
     */
    public static String compositeID(String[] ids) {
        if(null == ids || 0 == ids.length) {
            return null;
        }
        StringBuffer strbuf = new StringBuffer();
        for(int i = 0; i < ids.length; i++) {
            if(i != 0) {
                strbuf.append(splitter);
            }
            strbuf.append(ids[i]);
        }
        return strbuf.toString();
    }
    /**
     * Reverses compositeID for IDs that contain no commas: "a,b" gives [a, b]. A null id throws
     * NullPointerException.
     */
    public static String[] decompositeID(String id) {
        return id.split(splitter);
    }

    // 添加观察者
    public void addPush(IPushHandler handler) {
        tryConnect();
        String[] ids = decompositeID(handler.getPushID());
        List<String> willSubscribeIds = new ArrayList<>();
        for(String id : ids) {
            HashSet<IPushHandler> set;
            // A new key means no handler watched this ID before, so only then is the ID
            // subscribed. A handler added twice is kept once, since the set is a HashSet.
            if (PUSH_MAP.containsKey(id)) {
                set = PUSH_MAP.get(id);
            } else {
                set = new HashSet<>();
                PUSH_MAP.put(id, set);
                willSubscribeIds.add(id);
            }
            set.add(handler);
        }
        if(willSubscribeIds.size() > 0) {
            subscribe(willSubscribeIds.toArray(new String[willSubscribeIds.size()]));
        }
    }

    // 移除观察者
    public void removePush(IPushHandler handler) {
        String[] ids = decompositeID(handler.getPushID());
        List<String> willUnsubscribeIds = new ArrayList<>();
        for(String id : ids) {
            HashSet<IPushHandler> set = null;
            if (PUSH_MAP.containsKey(id)) {
                set = PUSH_MAP.get(id);
                // Only a handler that is actually removed can empty the set, so removing an
                // unknown handler sends no unsubscribe.
                if(set.remove(handler)) { //移除成功
                    if (set.size() == 0) {  //如果容器内没有内容了
                        PUSH_MAP.remove(id);  // 移除key
                        // 发送取消订阅
                        willUnsubscribeIds.add(id);
                    }
                }
            }
        }

        if(willUnsubscribeIds.size() > 0) {
            unsubscribe(willUnsubscribeIds.toArray(new String[willUnsubscribeIds.size()]));
        }
    }

    private void subscribe(final String[] ids) {
        NetworkManager.getInstance().subscribe(ids);
    }

    private void unsubscribe(final String[] ids) {
        NetworkManager.getInstance().unsubscribe(ids);
    }
}
