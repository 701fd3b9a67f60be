/*
 * Keeps one shared registry of server addresses, keyed by market alias, and rotates through them
 * when a server fails. addServerIP and the restore methods fill `server` and `ipPriority`: http
 * addresses stay under the market's own key, and tcp addresses go under a derived tcp key with a
 * weighted random head. getServerIP reads the head of a list, and changeServerIP and
 * changeTCPServerIP remove heads. When a Level2 list runs out, they empty the related lists,
 * record the keys in changgServerType and switch the NetworkManager info level to "level1". Auth
 * addresses are stored in SharedPreferences, so setContext must run before those methods.
 */
package com.drateto.core.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Network {

	/**
	 * A parameter of setAuthServerIP has the same name and shadows this constant inside that
	 * method.
	 */
	public static final boolean SDKRelease = true;

    /**
     *  服务器别名
     */
    public final static String AUTH = "auth";

    /**
     * These tcp keys hold tcp addresses that addServerIP splits off the sh, hk, sz and Level2
     * market lists.
     */
    public final static String TCPSH = "tcpsh";
    public final static String TCPHK = "tcphk";

    public final static String TCPSZ = "tcpsz";


    public final static String SH = "sh";

    public final static String SHL2 = "shl2";

    public final static String BJ = "bj";

    public final static String SZ = "sz";

    public final static String HK = "hk";

    public final static String NF = "nf";

    public final static String TP = "tp";

    public final static String PB = "pb";

    public final static String ECHO = "echo";

    public final static String SZL2 = "szl2";
    public final static String TCPSZL2 = "tcpszl2";

    public final static String HKL2 = "hkl2";
    public final static String TCPHKL2 = "tcphkl2";

    public final static String TCPSHL2 = "tcpshl2";

    /**
     * Values for setNetworkType: TESTING selects testUrl for AUTH and ECHO, and any other value
     * selects uatUrl.
     */
    public final static int TESTING = 0;
    public final static int UAT = 1;


    /**
     * Written only inside the synchronized block of getInstance, and volatile so other threads see
     * a fully built object.
     */
    private static volatile Network instance;

    /**
     * getInstance sets this to UAT but adds no AUTH or ECHO entry; only setNetworkType writes
     * those URLs.
     */
    private int networkType = 0;

    public static final String uatUrl = "http://203.0.113.10:22016";

    public static final String testUrl = "http://auth-test.example";

    /**
     * Each key maps to itself and marks a market or tcp key whose replacement addresses have run
     * out; entries are added here and never removed.
     */
    public Hashtable<String, String> changgServerType;//被替换了的服务器

    /**
     * Each market or tcp key maps to an ordered address list. Element 0 is the address in use, and
     * the failover methods replace the list with its tail.
     */
    public Hashtable<String, String[]> server;

    /**
     * Keys are arrays, and Java arrays hash and compare by identity, so a lookup only matches the
     * exact array instance that was stored.
     */
    public Hashtable<String[], String[]> ipPriority;

    /**
     * Holds a round-robin position per market, but getServerIP reads it only for AUTH and ECHO.
     */
    public Hashtable<String, Integer> serverIndex;

    /**
     * Stays null until addAuthServerIP runs, and that method replaces it with a new table on every
     * call.
     */
    public Hashtable<String, String[]> authServer;

    private final String TAG = Network.class.getSimpleName();

    /**
     * Static, so setContext on any instance sets it for all code; the auth methods dereference it
     * without a null check.
     */
    public static Context context;

    /**
     * 鉴权状态
     */
    public static int authStatus = 0;

    /**
     * Private so that getInstance is the only way to create an instance; the tables are created
     * there, not here.
     */
    private Network(){

    }

    /**
     * Uses double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads from each building one.
     */
    public static Network getInstance() {
        if(instance == null) {
            synchronized (Network.class) {
                if(instance == null) {
                    Network network = new Network();
                    network.server = new Hashtable<String, String[]>();
                    network.serverIndex = new Hashtable<String, Integer>();
                    network.ipPriority = new Hashtable<String[], String[]>();
                    network.changgServerType = new Hashtable<String, String>();
                    // Every table is filled in on the local object before it is published to
                    // `instance`, so no caller can see a half-built registry.
                    network.networkType = Network.UAT;
                    instance = network;
                }
            }
        }

        return instance;
    }

    /**
     * The application context is kept instead of the caller's context, so the static field does
     * not hold on to an Activity.
     */
    public void setContext(Context context){
        this.context = context.getApplicationContext();
    }

    public int getNetworkType() {
        return networkType;
    }

    /**
     * Overwrites any AUTH and ECHO entries with a single URL. This also replaces addresses set by
     * setAuthServerIP or getAuthServerIP, so call order decides which ones win.
     */
    public void setNetworkType(int type) {
        this.networkType = type;

        if(networkType == TESTING){
            server.put(AUTH, new String[]{testUrl});
            server.put(ECHO, new String[]{testUrl});
        }else{
            server.put(AUTH, new String[]{uatUrl});
            server.put(ECHO, new String[]{uatUrl});
        }

    }

    /**
     * 是否设置资讯L2标识
     */
    public static boolean isInfoLevel2 = true;

    public static volatile boolean isL2AndOneline = false;

    public void addServerIP(String market, String[] serverIP, String[] priority) {

        try {
            // An empty or null list removes the market instead of storing an empty array.
            if (serverIP == null || serverIP.length == 0) {
                server.remove(market);
                return;
            }

            String tcpType = "";
            String[] tcpIPs = new String[serverIP.length];
            String[] tcpPriority = new String[serverIP.length];
            int tcp = 0, http = 0;

            for (int i = 0; i < serverIP.length; i++) {
                if (serverIP[i] == null)
                    continue;

                // The part before the first ":" is the scheme, so "http" and "tcp" are the only
                // types kept; any other scheme is neither copied nor counted.
                String[] item = serverIP[i].split(":");
                if (item != null && item[0] != null && item[0].equals("http")) {

                    // http is never greater than i, so this moves the entry into a slot that has
                    // already been processed and packs the http addresses in their original order.
                    serverIP[http] = serverIP[i];

                    // A null priority array skips weight handling. A non-null one must be at least
                    // as long as serverIP, because priority[i] is read for every http entry.
                    if (priority != null)
                        if (priority[i] == null)
                            priority[http] = "1";
                        else
                            priority[http] = priority[i];

                    http++;
                } else if (item != null && item[0] != null && item[0].equals("tcp")) {

                    // The tcp type depends on the market, not the address. The `continue` in
                    // default applies to the enclosing for loop, so tcp addresses for markets such
                    // as auth or echo are dropped.
                    switch (market){
                        case SH:
                            tcpType = TCPSH;
                            break;
                        case SZ:
                            tcpType = TCPSZ;

                            break;
                        case HK:
                            tcpType = TCPHK;
                            break;
                        case SHL2:
                            tcpType = TCPSHL2;
                            break;
                        case HKL2:
                            tcpType = TCPHKL2;
                            break;
                        case SZL2:
                            tcpType = TCPSZL2;
                            break;
                        default:
                            // tcp addresses of markets without a tcp type are skipped
                            continue;

                    }
                    // The tcp weight is copied only when a matching priority entry exists;
                    // otherwise it stays null, and getRandomIP later treats it as "1".
                    tcpIPs[tcp] = serverIP[i];
                    if (priority != null && i < priority.length)
                        tcpPriority[tcp] = priority[i];
                    // The tcp slot is blanked so that the copy loop below cannot take it for an
                    // http address.
                    serverIP[i] = "";
                    tcp++;
                }
            }
            String httpMark = market;
            String[] httpIPs = new String[http];
            // Only the first `http` slots hold packed http addresses, so later slots are ignored
            // even if they still contain data.
            for (int i = 0, index = 0; i < serverIP.length; i++) {
                if (i < http && serverIP[i] != null && !serverIP[i].equals("")) {
                    httpIPs[index] = serverIP[i];
                    index++;
                }
            }

            server.put(httpMark, httpIPs);
            // The weights are stored against this new httpIPs array instance. If priority is null,
            // Hashtable.put throws, the catch swallows it, and the tcp step below is skipped.
            ipPriority.put(httpIPs, priority);

            // No tcp address means the market's tcp key is left unchanged.
            if (tcp == 0)
                return;
            String[] tcpListDs2 = new String[tcp];
            String[] tcpPriorityDs2 = new String[tcp];
            for (int i = 0, index = 0; i < tcpIPs.length; i++) {
                if (i < tcp && tcpIPs[i] != null && !tcpIPs[i].equals("")) {
                    tcpListDs2[index] = tcpIPs[i];
                    tcpPriorityDs2[index] = tcpPriority[i];
                    index++;
                }
            }
            String tmpTCP = "";
            // Each pass draws a weighted address and swaps it into slot 0 of the same array, so
            // the head after the last pass is the tcp server that will be used.
            for (int i = 0; i < tcpListDs2.length; i++) {
                tmpTCP = getRandomIP(tcpListDs2, tcpPriorityDs2);
                if (tmpTCP != null) {
                    findTCPIPIndex(tcpListDs2, tcpPriorityDs2, tmpTCP, tcpType);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Moves tmpTCP and its weight to index 0 by swapping with the current head, then stores the
     * whole array under tcpType. Example: [x, y, z] with tmpTCP z becomes [z, y, x], and the
     * weights are swapped the same way. If several slots hold the same address, the last match is
     * used.
     */
    private void findTCPIPIndex(String[] listDs2, String[] typeListDs2, String tmpTCP, String tcpType) {

        int tmpTCPIndex = 0;
        for (int i = 0; i < listDs2.length; i++) {
            if (listDs2[i] != null && tmpTCP.equals(listDs2[i])) {
                tmpTCPIndex = i;
            }
        }
        // Index 0 also covers "not found"; in that case slot 0 is overwritten without a swap.
        if (tmpTCPIndex != 0) {
            String tmpWeight = typeListDs2[tmpTCPIndex];
            listDs2[tmpTCPIndex] = listDs2[0];
            typeListDs2[tmpTCPIndex] = typeListDs2[0];
            typeListDs2[0] = tmpWeight;
            listDs2[0] = tmpTCP;
        } else {
            listDs2[0] = tmpTCP;
        }
        // Only the six tcp keys are stored; any other tcpType value leaves `server` unchanged.
        if (tcpType != null) {
            if (tcpType.equals(TCPSHL2))
                server.put(TCPSHL2, listDs2);
            else if (tcpType.equals(TCPSZL2))
                server.put(TCPSZL2, listDs2);
            else if (tcpType.equals(TCPHKL2))
                server.put(TCPHKL2, listDs2);
            else if (tcpType.equals(TCPSH))
                server.put(TCPSH, listDs2);
            else if (tcpType.equals(TCPSZ))
                server.put(TCPSZ, listDs2);
            else if (tcpType.equals(TCPHK))
                server.put(TCPHK, listDs2);
        }
    }

    /**
     * The boolean parameter, not the class constant, decides whether anything happens. The single
     * address with weight "1" is registered for both AUTH and ECHO.
     */
    public void setAuthServerIP(boolean SDKRelease, String authIP){
        if(SDKRelease){
            String[] server = new String[1];
            server[0]= authIP;

            String[] priority = new String[1];
            priority[0] = "1";
            addServerIP(AUTH, server, priority);
            addServerIP(ECHO, server, priority);
        }
    }

    /**
     * Saves the addresses as one comma-joined string under key "auth" in the "auth" preferences
     * file. apply() writes to disk asynchronously. For an empty or null list the table is still
     * reset to empty, but nothing is written.
     */
    public void addAuthServerIP(String[] authServerIPs, String[] priority){

        authServer = new Hashtable<String, String[]>();
        SharedPreferences sp = context.getSharedPreferences(AUTH, Context.MODE_PRIVATE);

        if(authServerIPs == null || authServerIPs.length == 0){
            return;
        }

        authServer.put(AUTH, authServerIPs);

        String authIPString = "";
        for(int i = 0; i < authServer.get(AUTH).length; i++){
            if(i != (authServer.get(AUTH).length - 1)){
                authIPString += (authServer.get(AUTH)[i] + ",");
            }else{
                authIPString += authServer.get(AUTH)[i];
            }
        }

        // getAuthServerIP reads this same preference and splits it on "," again.
        sp.edit().putString(AUTH, authIPString).apply();

    }

    public void getAuthServerIP(){

        // Requires setContext to have run. The saved list, or the defaults when nothing is saved,
        // is deduplicated through a HashSet and shuffled before being registered for both AUTH and
        // ECHO.
        SharedPreferences sp = context.getSharedPreferences(AUTH, Context.MODE_PRIVATE);

        // When the key is missing, the default list is returned here, and the next step appends
        // the same four addresses again; the HashSet below removes the duplicates.
        String urls = sp.getString(AUTH, "http://203.0.113.11:22016" + "," + "http://203.0.113.12:22016" + ","
                + "http://203.0.113.13:22016" + "," + "http://203.0.113.14:22016");
        /**
         * 未保存鉴权服务器ip地址时才使用默认鉴权服务器
         */
        if (!sp.contains(AUTH)) urls += "," + "http://203.0.113.11:22016" + "," + "http://203.0.113.12:22016" + "," + "http://203.0.113.13:22016" + "," + "http://203.0.113.14:22016";

        if(urls == null || urls.length() == 0){
            return;
        }

        String[] authServer = urls.split(",");

        // The weights are sized before duplicates are removed, so this array can be longer than
        // serverList. With the defaults it has eight entries for four addresses; addServerIP reads
        // only as many entries as there are addresses.
        String[] priority = new String[authServer.length];

        for(int i = 0; i < authServer.length; i++){
            priority[i] = "1";
        }

        // 产出set
        Set<String> countrySet = new HashSet<String>();
        // 遍历数组并存入set
        for (String name : authServer) {
            countrySet.add(name);
        }

        //获取鉴权服务器ip地址
        String[] serverList = new String[countrySet.size()];

        // 转为数组
        Object[] countryTat = countrySet.toArray();

        for (int j = 0; j < countryTat.length; j++) {
            serverList[j] = (String) countryTat[j];
        }

        // getAuthRandomIP also rearranges serverList while drawing, and the same shuffled array is
        // then passed to both calls, each of which may repack it again.
        String[] shuffle_urls = getAuthRandomIP(serverList);
        addServerIP(AUTH, shuffle_urls, priority);
        addServerIP(ECHO, shuffle_urls, priority);
    }

    /**
     * 获取 鉴权随机鉴权集群服务器
     */
    public String[] getAuthRandomIP(String[] auth_IPs){

    	/*
    	 * auth_IPs 表示数据源
    	 * authIPsCopy 表示抽取结果
    	 * n表示每次数组缩容的大小
    	 * m表示抽取的下标
    	 * i表示控制authIPsCopy数组下标
    	 * */
        String[] authIPsCopy;

        // Draws without replacement: each draw takes a random live slot and moves the last live
        // element into it, so every input element appears exactly once. Example: [a, b, c] with
        // draws 1, 0, 0 gives [b, a, c]. The input array is overwritten, and an empty array makes
        // nextInt(0) throw IllegalArgumentException.
        authIPsCopy = new String[auth_IPs.length];

        int i = 0, n = auth_IPs.length;
        do {
            int m = new Random().nextInt(n);
            authIPsCopy[i] = auth_IPs[m];
            auth_IPs[m] = auth_IPs[n-1];
            i++;
            n--;
        } while (i < authIPsCopy.length);

        return authIPsCopy;
    }

    /**
     * Level 1服務器容錯
     */
    public synchronized boolean changeServerIP(String market, String message, HttpData httpData) {
        // Returns true only when a Level2 list has just been used up; every other path returns
        // false. The method is synchronized, so the read-then-replace of a list cannot interleave
        // with another failover call on this instance.
        String[] ips = server.get(market);
        // Any key containing "l2" goes here while it still has addresses, including the tcp Level2
        // keys.
        if(market.contains("l2") && ips != null && ips.length > 0){

            // Removing the last address empties the list and leaves no head to fall back on.
            if (ips.length == 1) {
                server.put(market, new String[0]);

                // Shanghai and Hong Kong Level2 are dropped together, and both markets are
                // switched to level1. The tcp sz and sz Level2 lists are handled separately in the
                // SZL2 branch.
                if(market.equals(SHL2) || market.equals(HKL2)){

                    if (!changgServerType.containsKey(SHL2)) {
                        changgServerType.put(SHL2, SHL2);
                    }
                    if (!changgServerType.containsKey(TCPSHL2)) {
                        changgServerType.put(TCPSHL2, TCPSHL2);
                    }
                    if(!changgServerType.containsKey(HKL2)){
                        changgServerType.put(HKL2, HKL2);
                    }

                    server.put(TCPSHL2, new String[0]);
                    server.put(SHL2, new String[0]);
                    server.put(HKL2, new String[0]);

                    L.i(TAG, "Network: changeServerIP: [quote chagenlevelllll]= leve1 sh hk");

                    NetworkManager.getInstance().SetInfoLevelStatusMap(SH, "level1");
                    NetworkManager.getInstance().SetInfoLevelStatusMap(HK, "level1");
                } else if(market.equals(SZL2)) {
                    isInfoLevel2 = false;
                    if (!changgServerType.containsKey(market)) {
                        changgServerType.put(market, market);
                    }
                    if (!changgServerType.containsKey(TCPSZL2)) {
                        changgServerType.put(TCPSZL2, TCPSZL2);
                    }
                    server.put(TCPSZL2, new String[0]);
                    server.put(SZL2, new String[0]);
                    L.i(TAG, "Network: changeServerIP: [quote chagenlevelllll]= leve1 sz sz");
                    NetworkManager.getInstance().SetInfoLevelStatusMap(SZ, "level1");
                }
                return true;
            } else {
                // With more than one address, the head is dropped and the next one takes its
                // place.
                String[] array = new String[ips.length - 1];
                for (int i = 0; i < ips.length - 1; i++) {
                    array[i] = ips[i + 1];
                }
                server.put(market, array);
            }
            return false;
        } else {
            String[] servers;
            // Reached for Level2 keys only when their own list is null or empty, so failover moves
            // on to the matching Level1 list.
            switch (market) {
                case SHL2:
                    servers = server.get(SH);
                    if (servers != null && servers.length > 0) {
                        // On the last Level1 address, the address is kept. Instead, the market is
                        // marked as exhausted, the caller's callback gets the stored error, and
                        // both request queues are cleared.
                        if (servers.length == 1) {// 可替換ServerIP使用完
                            if (!changgServerType.containsKey(SH)) {
                                changgServerType.put(SH, SH);
                            }

                            if (httpData != null && httpData.requestCallback != null) {
                                httpData.requestCallback.exception(httpData.code, httpData.message);
                            }

                            NetworkManager.getInstance().queue.clear();
                            ThreadPoolManager.clearQueue();
                            return false;
                        } else {
                            String[] array = new String[servers.length - 1];
                            for (int i = 0; i < servers.length - 1; i++) {
                                array[i] = servers[i + 1];
                            }
                            server.put(SH, array);
                        }
                    }
                    break;
                case HKL2:
                    servers = server.get(HK);
                    if (servers != null && servers.length > 0) {
                        if (servers.length == 1) {// 可替換ServerIP使用完
                            if (!changgServerType.containsKey(HK)) {
                                changgServerType.put(HK, HK);
                            }

                            if (httpData != null && httpData.requestCallback != null) {
                                httpData.requestCallback.exception(httpData.code, httpData.message);
                            }

                            NetworkManager.getInstance().queue.clear();
                            ThreadPoolManager.clearQueue();
                            return false;
                        } else {
                            String[] array = new String[servers.length - 1];
                            for (int i = 0; i < servers.length - 1; i++) {
                                array[i] = servers[i + 1];
                            }
                            server.put(HK, array);
                        }
                    }
                    break;
                case SZL2:
                    servers = server.get(SZ);
                    if (servers != null && servers.length > 0) {
                        if (servers.length == 1) {// 可替換ServerIP使用完
                            if (!changgServerType.containsKey(SZ)) {
                                changgServerType.put(SZ, SZ);
                            }

                            if (httpData != null && httpData.requestCallback != null) {
                                httpData.requestCallback.exception(httpData.code, httpData.message);
                            }

                            NetworkManager.getInstance().queue.clear();
                            ThreadPoolManager.clearQueue();
                            return false;
                        } else {
                            String[] array = new String[servers.length - 1];
                            for (int i = 0; i < servers.length - 1; i++) {
                                array[i] = servers[i + 1];
                            }
                            server.put(SZ, array);
                        }
                    }
                    break;
                default:
                    // Keys without "l2" fail over on their own list, using the same last-address
                    // rule as the Level1 cases above.
                    if (ips != null && ips.length > 0) {
                        if (ips.length == 1) {// 可替換ServerIP使用完
                            if (!changgServerType.containsKey(market)) {
                                changgServerType.put(market, market);
                            }

                            if (httpData != null && httpData.requestCallback != null) {
                                httpData.requestCallback.exception(httpData.code, httpData.message);
                            }

                            NetworkManager.getInstance().queue.clear();
                            ThreadPoolManager.clearQueue();
                            return false;
                        } else {
                            String[] array = new String[ips.length - 1];
                            for (int i = 0; i < ips.length - 1; i++) {
                                array[i] = ips[i + 1];
                            }
                            server.put(market, array);
                        }
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Moves the market's index forward in a cycle. Example: with 3 addresses and index 2, (2 + 1)
     * % 3 gives 0. The market must have a list in `server`, and a zero-length list makes the
     * modulo divide by zero. Always returns true.
     */
    public boolean changeServerIndex(String market) {
        if(serverIndex.containsKey(market))
        {
            int server_size = server.get(market).length;
            int index = serverIndex.get(market).intValue();
            index = (index + 1) % server_size;
            serverIndex.put(market, new Integer(index));
        }
        else
        {
            // The first call starts at index 1 instead of 0 when there is more than one address,
            // so the first switch moves off the head.
            int server_size = server.get(market).length;
            if(server_size > 1)//LoadBalancing
                serverIndex.put(market, new Integer(1));
            else
                serverIndex.put(market, new Integer(0));
        }

        return true;
    }


    /**
     * Handles failover of tcp addresses. A tcp Level2 key drops heads from its own list. When that
     * list is used up, the linked http Level2 lists are emptied and the markets are switched to
     * level1. When the Level2 list is already empty, and for any other type, heads are dropped
     * from the tcpsh list instead.
     */
    public void changeTCPServerIP(final String type) {
        L.i(TAG, "Network: changeTCPServerIP: [quotetypequote]=" + type);
        // The markers are written only the first time tcpshl2 is exhausted, but the lists are
        // emptied and the level is switched on every call that finds one address left.
        if(type.equals(TCPSHL2)){
            String[] tcpIps = server.get(TCPSHL2);
            L.i(TAG, "Network: changeTCPServerIP: [quotetcpIps111]=" + tcpIps);
            if (tcpIps != null && tcpIps.length > 0) {

                if (tcpIps.length == 1) {
                    if(!changgServerType.containsKey(type)){
                        changgServerType.put(type, type);
                        changgServerType.put(SHL2, SHL2);
                        changgServerType.put(HKL2, HKL2);
                    }
                    server.put(TCPSHL2, new String[0]);
                    server.put(SHL2, new String[0]);
                    server.put(HKL2, new String[0]);

                    L.i(TAG, "Network: changeTCPServerIP: [quotetcpIps2222]="+server.get(TCPSHL2));
                    NetworkManager.getInstance().SetInfoLevelStatusMap(SH, "level1");
                    NetworkManager.getInstance().SetInfoLevelStatusMap(HK, "level1");
                } else {
                    String[] array = new String[tcpIps.length - 1];
                    for (int i = 0; i < tcpIps.length - 1; i++) {
                        array[i] = tcpIps[i + 1];
                    }
                    server.put(TCPSHL2, array);
                }
            }else{
                // Unlike the Level2 lists, the last tcpsh address is never removed; the sh, hk and
                // sz markets are only marked.
                String[] shTcpIps = server.get(TCPSH);
                if (shTcpIps != null && shTcpIps.length > 0) {
                    L.i(TAG, "Network: changeTCPServerIP: quote[type]="+shTcpIps[0]);

                    if (shTcpIps.length == 1) {
                        L.i(TAG, "Network: changeTCPServerIP: [quotetype222]=");
                        if(!changgServerType.containsKey(TCPSH)){
                            L.i(TAG, "Network: changeTCPServerIP: [quotetype333]=");
                            changgServerType.put(TCPSH, TCPSH);
                            changgServerType.put(SH, SH);
                            changgServerType.put(HK, HK);
                            changgServerType.put(SZ, SZ);
                        }
                    } else {
                        String[] array = new String[shTcpIps.length - 1];
                        for (int i = 0; i < shTcpIps.length - 1; i++) {
                            array[i] = shTcpIps[i + 1];
                        }
                        server.put(TCPSH, array);
                    }
                }
            }
        }else if(type.equals(TCPSZL2)){
            // The sz Level2 case follows the same pattern as tcpshl2 and also clears isInfoLevel2.
            String[] tcpIps = server.get(TCPSZL2);
            if (tcpIps != null && tcpIps.length > 0) {

                if (tcpIps.length == 1) {
                    isInfoLevel2 = false;
                    if(!changgServerType.containsKey(type)){
                        changgServerType.put(type, type);
                        changgServerType.put(SZL2, SZL2);
                    }
                    server.put(TCPSZL2, new String[0]);
                    server.put(SZL2, new String[0]);

                    NetworkManager.getInstance().SetInfoLevelStatusMap(SZ, "level1");
                } else {
                    String[] array = new String[tcpIps.length - 1];
                    for (int i = 0; i < tcpIps.length - 1; i++) {
                        array[i] = tcpIps[i + 1];
                    }
                    server.put(TCPSZL2, array);
                }
            }else{
                // When tcpszl2 is empty, this falls back to the tcpsh list, not tcpsz.
                String[] shTcpIps = server.get(TCPSH);
                if (shTcpIps != null && shTcpIps.length > 0) {

                    if (shTcpIps.length == 1) {
                        if(!changgServerType.containsKey(TCPSH)){
                            changgServerType.put(TCPSH, TCPSH);
                            changgServerType.put(SH, SH);
                            changgServerType.put(HK, HK);
                            changgServerType.put(SZ, SZ);
                        }
                    } else {
                        String[] array = new String[shTcpIps.length - 1];
                        for (int i = 0; i < shTcpIps.length - 1; i++) {
                            array[i] = shTcpIps[i + 1];
                        }
                        server.put(TCPSH, array);
                    }
                }
            }
        }else{

            // Any other type, including tcpsh, tcpsz and tcphkl2, drops heads from the tcpsh list.
            String[] shTcpIps = server.get(TCPSH);
            if (shTcpIps != null && shTcpIps.length > 0) {

                if (shTcpIps.length == 1) {
                    if(!changgServerType.containsKey(TCPSH)){
                        changgServerType.put(TCPSH, TCPSH);
                        changgServerType.put(SH, SH);
                        changgServerType.put(HK, HK);
                        changgServerType.put(SZ, SZ);
                    }
                } else {
                    String[] array = new String[shTcpIps.length - 1];
                    for (int i = 0; i < shTcpIps.length - 1; i++) {
                        array[i] = shTcpIps[i + 1];
                    }
                    server.put(TCPSH, array);
                }
            }
        }

    }

    /**
     * Writes the format that restoreAllServerIP reads back. Example: sh → [a, b] gives "sh;a,b,@".
     * Markets with empty lists are left out, and the order follows Hashtable enumeration, which is
     * not fixed.
     */
    public String getAllServerIP() {
        StringBuffer mString = new StringBuffer();
        Enumeration<String> iEnumeration = server.keys();
        while (iEnumeration.hasMoreElements()) {
            String countryCode = iEnumeration.nextElement();
            if (server.get(countryCode).length != 0) {
                mString.append(countryCode).append(";");
                String[] url = server.get(countryCode);
                for (int i = 0; i < url.length; i++) {
                    mString.append(url[i]).append(",");
                }
                mString.append("@");
            }
        }
        L.i(TAG, "Network: getAllServerIP: [ppppp]=" + mString.toString());
        return mString.toString();
    }

    /**
     * Uses the same format as the no-argument version, but for any given table, such as
     * authServer.
     */
    public String getAllServerIP(Hashtable<String, String[]> authServerIP) {
        StringBuffer mString = new StringBuffer();
        Enumeration<String> iEnumeration = authServerIP.keys();
        while (iEnumeration.hasMoreElements()) {
            String countryCode = iEnumeration.nextElement();
            if (authServerIP.get(countryCode).length != 0) {
                mString.append(countryCode).append(";");
                String[] url = authServerIP.get(countryCode);
                for (int i = 0; i < url.length; i++) {
                    mString.append(url[i]).append(",");
                }
                mString.append("@");
            }
        }
        L.i(TAG, "Network: getAllServerIP: [ppppp]=" + mString.toString());
        return mString.toString();
    }

    /**
     * Replaces every address list and clears all round-robin indexes; a null string leaves
     * everything as it was.
     */
    public void restoreAllServerIP(String str) {
        L.i(TAG, "Network: restoreAllServerIP: [ppppp]=" + str);
        if (str == null) {
            return;
        }
        // String.split drops trailing empty strings, so the final "@" after the last entry and the
        // final "," after the last address create no empty entries.
        String[] item = str.split("@");
        int mSize = item.length;
        server.clear();
        serverIndex.clear();
        for (int i = 0; i < mSize; i++) {
            String[] tmp = item[i].split(";");
            String[] tmpURL;
            try {
                // An entry without ";" makes tmp[1] throw; the catch then stores an empty list
                // under that entry's name.
                tmpURL = tmp[1].split(",");
            } catch (Exception e) {
                e.printStackTrace();
                tmpURL = new String[0];
            }
            server.put(tmp[0], tmpURL);
        }
    }

    /**
     * A value in servers that is not a key of priorities gets no stored weights.
     */
    public void initServerIpAndPriority(Hashtable<String, String[]> servers, Hashtable<String[], String[]> priorities) {
        for (Map.Entry<String, String[]> entry : servers.entrySet()) {
            server.put(entry.getKey(), entry.getValue());
            // This lookup matches only when the priorities table was keyed by the same array
            // instance as this value.
            String[] weights = priorities.get(entry.getValue());
            if (weights != null)
                ipPriority.put(entry.getValue(), weights);
        }
    }

    /**
     * A tcp name is looked up by the market it contains, so "tcpsz" reads the "sz" entry and keeps
     * only addresses containing "tcp". Other names keep addresses containing "http". Entries
     * without ";" are skipped. Returns false when src is null or has no
     * entry for the market.
     */
    public boolean restoreSiteByMarket(String market, String src) {
        L.i(TAG, "Network: restoreSiteByMarketquoteDs2: [type, src]=" + market);
        String identifier = "", marketType = "";
        if (market.contains("tcp")) {
            // replace removes every "tcp" in the name. For example, "tcpshl2" reads the "shl2"
            // entry, and the address filter matches "tcp" anywhere in an address.
            marketType = market.replace("tcp", "");
            identifier = "tcp";
        } else {
            marketType = market;
            identifier = "http";
        }
        if (src != null) {
            String[] allMarket = src.split("@");

            for (String ms : allMarket) {
                String[] item = ms.split(";");
                if (item.length < 2)
                    continue;

                String[] urls = item[1].split(",");
                // The first entry with a matching name wins, and its filtered list replaces the
                // market's list, even if the filter leaves it empty.
                if (marketType.equals(item[0]) && server != null) {

                    ArrayList<String> urlList = new ArrayList<String>();
                    for (String url : urls) {
                        if (url.contains(identifier)) {
                            urlList.add(url);
                        }
                    }
                    String[] marketUrls = new String[urlList.size()];
                    server.put(market, urlList.toArray(marketUrls));
                    L.i(TAG, "Network: restoreSiteByMarket: [type]=quoteDs2 " + market + "  " + urlList.toString());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses the same format and filter as restoreSiteByMarket, but returns the matching addresses
     * instead of storing them. Returns null when src is null or no entry matches.
     */
    public String[] getIPByMarket(String market, String src) {
        String identifier = "", marketType = "";
        if (market.contains("tcp")) {
            marketType = market.replace("tcp", "");
            identifier = "tcp";
        } else {
            marketType = market;
            identifier = "http";
        }
        if (src != null) {
            String[] allMarket = src.split("@");

            for (String ms : allMarket) {
                String[] item = ms.split(";");

                // Entries are not checked for ";", so an entry without one makes item[1] throw
                // ArrayIndexOutOfBoundsException back to the caller.
                String[] urls = item[1].split(",");
                if (marketType.equals(item[0])) {
                    List<String> urlList = new ArrayList<String>();
                    for (String url : urls) {
                        if (url.contains(identifier)) {
                            urlList.add(url);
                        }
                    }
                    String[] marketUrls = new String[urlList.size()];
                    L.i(TAG, "getHttpIPByMarket: [type, srcquote Ds2]=" + urlList.toString());
                    return urlList.toArray(marketUrls);
                }
            }
        }
        return null;
    }

    /**
     * Expects entries like "a,b,;1,3,@". The priorities and round-robin indexes are replaced with
     * new tables sized to the entry count, and entries without ";" are skipped.
     */
    public void restoreAllPriority(String prioString) {

        if (prioString == null) {
            return;
        }

        String[] data = prioString.split("@");

        int mSize = data.length;
        ipPriority = new Hashtable<String[], String[]>(mSize);
        serverIndex = new Hashtable<String, Integer>(mSize);

        for (int i = 0; i < mSize; i++) {

            String[] tmp = data[i].split(";");
            if (tmp.length < 2)
                continue;
            String[] serversIP = tmp[0].split(",");
            String[] priority = tmp[1].split(",");
            // Each key is a newly split array, so it is a different instance from every array held
            // in `server`.
            ipPriority.put(serversIP, priority);
        }
    }

    /**
     * Writes the format that restoreAllPriority reads back, with addresses and weights separated
     * by ";". Entries with an empty weight array are left out.
     */
    public String getAllPriority() {

        StringBuffer mString = new StringBuffer();
        Enumeration<String[]> iEnumeration = ipPriority.keys();
        while (iEnumeration.hasMoreElements()) {
            String[] serversIP = iEnumeration.nextElement();

            if (ipPriority.get(serversIP).length != 0) {

                for (int i = 0; i < serversIP.length; i++) {
                    mString.append(serversIP[i]).append(",");
                }
                mString.append(";");

                String[] priority = ipPriority.get(serversIP);

                for (int i = 0; i < priority.length; i++) {
                    mString.append(priority[i]).append(",");
                }

                mString.append("@");
            }
        }

        return mString.toString();
    }

    /**
     * 根据权重计算随机ip地址
     */
    public String getRandomIP(String[] serverIP, String[] priority) {
        String ipAddress = null;
        int totalpriority = 0;
        // Builds a lottery array where each address fills as many slots as its weight, then draws
        // one slot. Example: [a, b] with weights ["1","3"] gives [a, b, b, b], so b comes back
        // three times in four. Null weights are set to "1" in the caller's array.
        if (serverIP == null || priority == null)
            return null;
        try {
            // The total adds up every weight, even weights past the end of serverIP, and those
            // slots stay null.
            for (int i = 0; i < priority.length; i++) {
                if (priority[i] == null)
                    priority[i] = "1";
                totalpriority += Integer.parseInt(priority[i]);
            }

            // A non-numeric weight, fewer weights than addresses, or a total of zero throws, and
            // the catch then returns null.
            String[] iparray = new String[totalpriority];
            int j = 0;
            for (int i = 0; i < serverIP.length; i++) {
                for (int k = j; k < Integer.parseInt(priority[i]) + j; k++) {
                    if (serverIP[i] != null && !serverIP[i].equals("")) {
                        iparray[k] = serverIP[i];
                    }
                }
                j += Integer.parseInt(priority[i]);
            }
            int i = new Random().nextInt(iparray.length);
            // A null slot, left by an empty address or an extra weight, falls back to slot 0,
            // which can itself be null.
            if (iparray[i] != null) {
                ipAddress = iparray[i];
            } else {
                ipAddress = iparray[0];
            }
            return ipAddress;
        } catch (Exception e) {
        }
        return ipAddress;
    }

    /**
     * Uses "v1" as the version.
     */
    public String getServerIP(String market) {

        return getServerIP(market, "v1");

    }

    /**
     * 请求某个特定的市场的某个类型的 Server IP
     *
     * @param market  市场类型
     * @param version 请求版本
     */
    public String getServerIP(String market, String version) {

        // For AUTH and ECHO a stored index past the list end falls back to element 0.
        // Other markets always use element 0.
        if (server == null || !server.containsKey(market))
            return null;

        String[] tmp = server.get(market);
        // A missing index counts as 0.
        int si = serverIndex.containsKey(market) ? serverIndex.get(market).intValue() : 0;

        if (market.equals(ECHO) || market.equals(AUTH)) {
            if (tmp.length < 1)
                return null;
            return tmp[si < tmp.length ? si : 0] + "/" + version;
        }

        // A tcp Level2 key returns the bare address. Any other non-empty "l2" list returns its
        // head with the version appended, and no fallback applies.
        if (market.contains("l2") && tmp != null && tmp.length > 0) {
            // tcp Level2 地址不带版本号
            if (market.equals(TCPSHL2) || market.equals(TCPSZL2) || market.equals(TCPHKL2))
                return tmp[0];
            return tmp[0] + "/" + version;
        }

        // Level2 地址用完时取对应的 Level1 地址
        switch (market) {
            case SHL2:
                tmp = server.get(SH);
                break;
            case SZL2:
                tmp = server.get(SZ);
                break;
            case HKL2:
                tmp = server.get(HK);
                break;
            case TCPSHL2:
                // Returns an empty string, not null, when there is no tcp Level1 list.
                return server.get(TCPSH) != null ? server.get(TCPSH)[0] : "";
            case TCPSZL2:
                return server.get(TCPSZ) != null ? server.get(TCPSZ)[0] : "";
            default:
                break;
        }
        // Example: shl2 with an empty list and sh → [a] returns "a/v1". tcphkl2 with an empty list
        // has no case here, so its empty list gives null.
        return tmp != null && tmp.length >= 1 ? tmp[0] + "/" + version : null;
    }

    /**
     * 获取 IP 队列 的数量
     */
    public int getServerIPSize(String market) {
        // Returns 0 for a missing market instead of throwing.
        if (this.server == null || !this.server.containsKey(market)) {
            return 0;
        }
        return this.server.get(market).length;
    }

    /**
     * Checks ".sh", then ".sz", then ".hk" anywhere in the code. Null or a code with none of these
     * gives SH, so "abc.hk" gives HK and "abc" gives SH.
     */
    public String getServerName(String stockCode) {
        return stockCode == null ? SH
                : (stockCode.contains(".sh") ? SH
                : (stockCode.contains(".sz") ? SZ
                : (stockCode.contains(".hk") ? HK : SH)));
    }

    public String getServerType(String market) {
        // Markets are compared ignoring case. Null or sh gives sh or shl2, bj stays bj, unknown
        // markets give pb, and an infoLevel other than "1" or "2" gives pb for every market.
        if (AppInfo.infoLevel.equals("1")) {
            return market != null && !market.equalsIgnoreCase(SH) ? (market.equalsIgnoreCase(SZ) ? SZ
                    : (market.equalsIgnoreCase(HK) ? HK : (market.equalsIgnoreCase(BJ) ? BJ : PB)))
                    : SH;
        } else if (AppInfo.infoLevel.equals("2")) {
            return market != null && !market.equalsIgnoreCase(SH) ? (market.equalsIgnoreCase(SZ) ? SZL2
                    : (market.equalsIgnoreCase(HK) ? HKL2 : (market.equalsIgnoreCase(BJ) ? BJ : PB)))
                    : SHL2;
        }

        return PB;
    }

}
