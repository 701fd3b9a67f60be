/*
 * Registers the client with the quote service and chooses a working server for each market before
 * reporting success to the caller. send either authenticates afresh or reuses a stored token and
 * stored server list. Authenticating afresh means sending an echo to every echo server, encrypting
 * device details for the first one that answers, and reading the server lists from the decoded
 * reply. In both paths each market's addresses are pinged, and the first address to answer is
 * moved to the front of that market's list. Per-market done flags and failure counters, shared by
 * the synchronized ping handlers, gate the final step: once every market the info level needs is
 * done, market info is fetched or loaded and the caller's callback is invoked. After success a
 * listener on the server-IP monitor calls SendServerIP on each refresh; it re-pings changed lists
 * with a null callback and uses mCounterUtil to decide when to switch level-2 TCP sites and
 * reconnect.
 */
package com.drateto.core.request;

import android.content.Context;
import android.util.Base64;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.MarketInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.DratetoMonitorServerIP;
import com.drateto.core.network.Network;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.network.TCPThreadPoolManager;
import com.drateto.core.network.ThreadPoolManager;
import com.drateto.core.response.EchoResponse;
import com.drateto.core.response.GetServerIPResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.MarketInfoResponse;
import com.drateto.core.response.PingResponse;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.CounterUtil;
import com.drateto.core.util.ThreeDES;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @see 注册请求
 */
public class RegisterRequest extends Request {

    private final String TAG = RegisterRequest.class.getSimpleName();
    private static final boolean isEncode = true;

    /**
     * Length of randomIP, which the auth reply loop reallocates for every quote market.
     */
    private static final int RANDOM_TIMES = 3;
    /**
     * Per-market done flags. A flag becomes true when the market has a chosen server, when every
     * one of its servers failed, or when it needs no ping at all (no addresses, or absent from the
     * server list). sendMarketInfo and afterPingIPGetMarketInfo wait until all flags required by
     * the current info level are true.
     */
    private boolean isSHflag = false;
    private boolean isHKflag = false;
    private boolean isBJflag = false;
    private boolean isPBflag = false;
    private boolean isSZflag = false;
    private boolean isSHL2flag = false;
    private boolean isHKL2flag = false;
    private boolean isSZL2flag = false;
    private boolean isNFflag = false;
    /**
     * True once market info is held (from the auth reply or from a stored token), or once a
     * MarketInfoRequest has been started. Each completion path checks it to choose between loading
     * stored info (afterPingIPGetMarketInfo) and requesting it (sendMarketInfo).
     */
    private boolean flag_Marketinfo = false;
    /**
     * Set by the first echo response. The later echo responses and echo failures check it and are
     * then ignored.
     */
    private boolean flag_Echo = false;

    /**
     * Scratch fields that the auth reply loop and the SendServerIP loop overwrite for each market,
     * so after a loop they hold only the last market processed.
     */
    private String name;
    private String[] ip;
    private String[] priority;
    private String[] randomIP;
    private String[] randomIP_PB = new String[RANDOM_TIMES];
    private String[] randomIP_SH = new String[RANDOM_TIMES];
    private String[] randomIP_SZ = new String[RANDOM_TIMES];
    private String[] randomIP_HK = new String[RANDOM_TIMES];
    private String[] randomIP_BJ = new String[RANDOM_TIMES];
    private String[] randomIP_SHL2 = new String[RANDOM_TIMES];
    private String[] randomIP_SZL2 = new String[RANDOM_TIMES];
    private String[] randomIP_HKL2 = new String[RANDOM_TIMES];
    /**
     * Per-market ping failure counts. A market gives up only when its count equals the length of
     * its server list, meaning every address it pinged has failed.
     */
    private int PB_ExceptionTimes = 0;
    private int SH_ExceptionTimes = 0;
    private int SZ_ExceptionTimes = 0;
    private int HK_ExceptionTimes = 0;
    private int BJ_ExceptionTimes = 0;
    private int SHL2_ExceptionTimes = 0;
    private int SZL2_ExceptionTimes = 0;
    private int HKL2_ExceptionTimes = 0;
    /**
     * Counts failed echo requests. Once it equals the number of echo servers, registration fails
     * with the last failure's code and message.
     */
    private int ECHO_ExceptionTimes = 0;
    private int NF_ExceptionTimes = 0;
    /**
     * Server-IP monitor started by send. Its refresh interval comes from AppInfo.refreshTime, and
     * its refresh listener is added by checkServerIP.
     */
    private DratetoMonitorServerIP dratetoMonitorServerIP;

    /**
     * Non-null only while a refresh ping round started by SendServerIP or pingIp is pending. It is
     * created with the number of addresses to ping. The level-2 handlers use it to tell a refresh
     * round from registration, and connetTcpAfterSendIp clears it when the round ends.
     */
    CounterUtil mCounterUtil;

    /**
     * TripleDES 处理（用于解密认证应答）
     *
     * @param data 原始数据
     * @return 处理后字符
     */
    public static String TripleDES(byte[] data) throws Exception {
        // Reverses the encryption used for the auth request: the bytes are decrypted with ThreeDES
        // and read as UTF-8, giving the JSON text of the auth reply.
        return new String(new ThreeDES().decrypt(data), "utf-8");
    }

    /**
     * 所有市场Ping完成后，使用本地保存的市场信息初始化并回调结果
     *
     * @param context  上下文
     * @param callback 回调
     */
    private void afterPingIPGetMarketInfo(Context context, IResponseCallback callback) {
        // Final step when market info is already held. Each ping completion calls it, but it acts
        // only when the callback is non-null and every required flag is set. It rebuilds
        // MarketInfo from the copy stored by getMarketInfoSucess. Refresh rounds pass a null
        // callback, so they never reach this step.
        if (callback != null) {
            // Info level "1" needs hk, bj, sh, sz, pb and nf. Any other level value except "2"
            // does nothing here.
            if (AppInfo.infoLevel.equals("1")) {
                L.i(TAG, "RegisterRequest: afterPingIPGetMarketInfo: 111111]="
                        + isHKflag + "," + isSHflag + "," + isSZflag + "," + isPBflag + "," + isSHL2flag + ",," + isNFflag);
                if (isHKflag && isBJflag && isSHflag && isSZflag && isPBflag  && isNFflag) {
                    String markinfoStr = XmlModel.getInstance().getMarketInfo(context);
                    try {
                        // A false result from init and an exception thrown by it are handled the
                        // same way: the token is dropped from storage and from AppInfo, and the
                        // caller gets code -1003.
                        if (!MarketInfo.init(markinfoStr)) {
                            Network.authStatus = 99;
                            XmlModel.getInstance().clearToken(context);
                            AppInfo.token = "";
                            callback.exception(-1003, "应答信息处理失败");
                        } else {
                            RegisterResponse finalResponse = new RegisterResponse();
                            finalResponse.sucess = true;
                            // The refresh listener is registered before the caller is told of
                            // success.
                            checkServerIP();
                            callback.callback(finalResponse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Network.authStatus = 99;
                        XmlModel.getInstance().clearToken(context);
                        AppInfo.token = "";
                        callback.exception(-1003, "应答信息处理失败");
                    }
                }
            } else if (AppInfo.infoLevel.equals("2")) {
                L.i(TAG, "RegisterRequest: afterPingIPGetMarketInfo: 222222]="
                        + isHKflag + "," + isSHflag + "," + isSZflag + "," + isPBflag + "," +
                        isSHL2flag + "," + isSZL2flag + "," + isHKL2flag + "," + isNFflag);
                if (isHKflag && isBJflag && isSHflag && isSZflag && isPBflag && isSHL2flag
                        && isSZL2flag && isHKL2flag && isNFflag) {
                    String markinfoStr = XmlModel.getInstance().getMarketInfo(context);
                    try {
                        if (!MarketInfo.init(markinfoStr)) {
                            Network.authStatus = 99;
                            XmlModel.getInstance().clearToken(context);
                            AppInfo.token = "";
                            callback.exception(-1003, "应答信息处理失败");
                        } else {
                            RegisterResponse finalResponse = new RegisterResponse();
                            finalResponse.sucess = true;
                            checkServerIP();
                            callback.callback(finalResponse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Network.authStatus = 99;
                        XmlModel.getInstance().clearToken(context);
                        AppInfo.token = "";
                        callback.exception(-1003, "应答信息处理失败");
                    }
                }
            }
        }
    }

    /**
     * Registers a listener under a fixed name with the server-IP monitor. Each refresh it reports
     * runs SendServerIP, and network status notices are ignored. It runs after every successful
     * market-info step, so refreshes begin only after registration has succeeded.
     */
    private void checkServerIP() {
        DratetoMonitorServerIP.getInstance().addNotificationListener(
                "Polling_GetServerIPRequest",
                new DratetoMonitorServerIP.INotificationListener() {
                    @Override
                    public void networkStatus(int status) {

                    }

                    @Override
                    public void refresh() {
                        SendServerIP();
                    }
                }
        );
    }

    /**
     * Sets all nine market done flags at once. Passing true skips pinging entirely; passing false
     * makes every market wait for its ping results.
     */
    private void initFlag(boolean isInit) {
        this.isSZflag = isInit;
        this.isHKflag = isInit;
        this.isSHflag = isInit;
        this.isPBflag = isInit;
        this.isSHL2flag = isInit;
        this.isSZL2flag = isInit;
        this.isHKL2flag = isInit;
        this.isNFflag = isInit;
        this.isBJflag = isInit;
    }

    /**
     * Clears all nine per-market failure counts before a new ping round so the counts compare
     * against fresh list lengths. The echo count is reset separately in send.
     */
    private void initTimes() {
        this.HK_ExceptionTimes = 0;
        this.PB_ExceptionTimes = 0;
        this.SH_ExceptionTimes = 0;
        this.SZ_ExceptionTimes = 0;
        this.SHL2_ExceptionTimes = 0;
        this.SZL2_ExceptionTimes = 0;
        this.HKL2_ExceptionTimes = 0;
        this.NF_ExceptionTimes = 0;
        this.BJ_ExceptionTimes = 0;
    }

    /**
     * Marks every known market that is missing from the list as done, so nothing waits for it. For
     * example, the list [sh, sz, hk] sets the bj, pb, nf, shl2, szl2 and hkl2 flags and leaves sh,
     * sz and hk to their pings. It only sets flags to true and never clears one.
     */
    private void initMarketFlag(List<String> marketlist) {
        if (!marketlist.contains("bj"))
            this.isBJflag = true;
        if (!marketlist.contains("pb"))
            this.isPBflag = true;
        if (!marketlist.contains("nf"))
            this.isNFflag = true;
        if (!marketlist.contains("sh"))
            this.isSHflag = true;
        if (!marketlist.contains("shl2"))
            this.isSHL2flag = true;
        if (!marketlist.contains("sz"))
            this.isSZflag = true;
        if (!marketlist.contains("szl2"))
            this.isSZL2flag = true;
        if (!marketlist.contains("hk"))
            this.isHKflag = true;
        if (!marketlist.contains("hkl2"))
            this.isHKL2flag = true;
    }

    /**
     * Moves ipstr to the front of the array given, changing that array in place, and then
     * registers the result for the market with every priority set to "1". Example: [a, b, c] with
     * c gives [c, b, a]. With a, the array is unchanged. With d, which is not present, the result
     * is [d, b, c]. An empty array makes the write to index 0 throw.
     */
    private void findIPIndex(final String[] ipMarketArr, final String ipstr, final String marketname) {
        String[] tempip;
        int waIpIndex = 0;
        tempip = new String[ipMarketArr.length];
        for (int k = 0; k < ipMarketArr.length; k++) {
            tempip[k] = "1";
            // The loop does not stop at a match, so when ipstr occurs more than once the last
            // occurrence is the one swapped.
            if (ipstr.equals(ipMarketArr[k])) waIpIndex = k;
        }
        if (waIpIndex != 0) {
            ipMarketArr[waIpIndex] = ipMarketArr[0];
            ipMarketArr[0] = ipstr;
        } else {
            ipMarketArr[0] = ipstr;
        }
        // Only these nine market names are registered. For any other name, such as "auth" from
        // echoSuccess, only the in-place reorder takes effect.
        if (marketname.equals("sh"))
            Network.getInstance().addServerIP("sh", ipMarketArr, tempip);
        else if (marketname.equals("hk"))
            Network.getInstance().addServerIP("hk", ipMarketArr, tempip);
        else if (marketname.equals("bj"))
            Network.getInstance().addServerIP("bj", ipMarketArr, tempip);
        else if (marketname.equals("sz"))
            Network.getInstance().addServerIP("sz", ipMarketArr, tempip);
        else if (marketname.equals("pb"))
            Network.getInstance().addServerIP("pb", ipMarketArr, tempip);
        else if (marketname.equals("shl2"))
            Network.getInstance().addServerIP("shl2", ipMarketArr, tempip);
        else if (marketname.equals("szl2"))
            Network.getInstance().addServerIP("szl2", ipMarketArr, tempip);
        else if (marketname.equals("hkl2"))
            Network.getInstance().addServerIP("hkl2", ipMarketArr, tempip);
        else if (marketname.equals("nf"))
            Network.getInstance().addServerIP("nf", ipMarketArr, tempip);
    }

    /**
     * Decides when the bj market is done; the other getXXPingIP2 methods follow the same pattern.
     * With flagquote true, the answering ip moves to the front and the completion step runs. With
     * flagquote false, nothing happens until every address has failed. Example: bj has [a, b, c];
     * a and b fail (count 2 of 3) and c answers, giving [c, b, a]. Being synchronized on this
     * instance keeps concurrent ping callbacks from interleaving their flag checks.
     */
    private synchronized void getBJPingIP2(Context context, IResponseCallback callback, String ip, boolean flagquote) {
        String[] bjipArray = Network.getInstance().server.get("bj");
        for (String bj : bjipArray) {
            L.i(TAG, "RegisterRequest: getNfPingIP2: [ ss]=" + bj + "  " + ip + "  mm" + flag_Marketinfo);
        }
        if (flagquote) {
            findIPIndex(bjipArray, ip, "bj");
            isBJflag = true;
            if (flag_Marketinfo) {
                afterPingIPGetMarketInfo(context, callback);
            } else {
                sendMarketInfo(context, callback);
            }
        } else {
            // All addresses failed: the list keeps its current first entry, the market is marked
            // done, and registration goes on without a working bj server.
            if (BJ_ExceptionTimes == bjipArray.length && !isBJflag) {
                findIPIndex(bjipArray, bjipArray[0], "bj");
                isBJflag = true;
                if (flag_Marketinfo) {
                    afterPingIPGetMarketInfo(context, callback);
                } else {
                    sendMarketInfo(context, callback);
                }
            }
        }
    }

    /**
     * Same as getBJPingIP2 for hkl2, except when every address fails during a refresh round
     * (mCounterUtil set).
     */
    private synchronized void getHKL2PingIP2(Context context, IResponseCallback callback, String ip, boolean flagquote) {
        String[] hklipArray = Network.getInstance().server.get("hkl2");
        if (flagquote) {
            findIPIndex(hklipArray, ip, "hkl2");
            isHKL2flag = true;
            if (flag_Marketinfo) {
                afterPingIPGetMarketInfo(context, callback);
            } else {
                sendMarketInfo(context, callback);
            }

        } else {
            if (HKL2_ExceptionTimes == hklipArray.length && !isHKL2flag) {
                isHKL2flag = true;
                // During registration (no round pending) the first address is kept as usual.
                // During a refresh round, both the hkl2 and tcphkl2 lists are emptied instead, and
                // no completion step runs.
                if (mCounterUtil == null) {
                    findIPIndex(hklipArray, hklipArray[0], "hkl2");
                    if (flag_Marketinfo) {
                        afterPingIPGetMarketInfo(context, callback);
                    } else {
                        sendMarketInfo(context, callback);
                    }
                } else {
                    // These empty lists are what connetTcpAfterSendIp and pingIp later see as "no
                    // level-2 servers".
                    Network.getInstance().server.put("hkl2", new String[]{});
                    Network.getInstance().server.put("tcphkl2", new String[]{});
                }
            }
        }
    }

    /**
     * Same pattern as getBJPingIP2 for the hk list.
     */
    private synchronized void getHKPingIP2(Context context, IResponseCallback callback, String ip, boolean flagquote) {
        String[] hkipArray = Network.getInstance().server.get("hk");
        if (flagquote) {
            findIPIndex(hkipArray, ip, "hk");
            isHKflag = true;
            if (flag_Marketinfo) {
                afterPingIPGetMarketInfo(context, callback);
            } else {
                sendMarketInfo(context, callback);
            }
        } else {
            if (HK_ExceptionTimes == hkipArray.length && !isHKflag) {
                findIPIndex(hkipArray, hkipArray[0], "hk");
                isHKflag = true;
                if (flag_Marketinfo) {
                    afterPingIPGetMarketInfo(context, callback);
                } else {
                    sendMarketInfo(context, callback);
                }
            }
        }
    }

    /**
     * Records when market info was obtained, using the same GMT+08 "yyyyMMdd HHmmss" format that
     * checkTokenTimeEfficient parses. It then stores the market info text, which
     * afterPingIPGetMarketInfo later feeds to MarketInfo.init, and starts the refresh listener.
     */
    private void getMarketInfoSucess(final Context context, String source) {
        String nowTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        nowTime = sdf.format(new Date());
        XmlModel.getInstance().putTokenTime(context, nowTime);
        XmlModel.getInstance().putMarketInfo(context, source);

        checkServerIP();
    }

    /**
     * Same pattern as getBJPingIP2 for nf. The auth reply gives nf a single fixed address, so one
     * ping failure is enough to fall back to it.
     */
    private synchronized void getNfPingIP2(Context context, IResponseCallback callback, String ip, boolean flagquote) {
        String[] nfipArray = Network.getInstance().server.get("nf");
        for (String nf : nfipArray) {
            L.i(TAG, "RegisterRequest: getNfPingIP2: [ ss]=" + nf + "  " + ip + "  mm" + flag_Marketinfo);
        }
        if (flagquote) {
            findIPIndex(nfipArray, ip, "nf");
            isNFflag = true;
            if (flag_Marketinfo) {
                afterPingIPGetMarketInfo(context, callback);
            } else {
                sendMarketInfo(context, callback);
            }
        } else {
            if (NF_ExceptionTimes == nfipArray.length && !isNFflag) {
                findIPIndex(nfipArray, nfipArray[0], "nf");
                isNFflag = true;
                if (flag_Marketinfo) {
                    afterPingIPGetMarketInfo(context, callback);
                } else {
                    sendMarketInfo(context, callback);
                }
            }
        }
    }

    /**
     * Same pattern for pb, but the completion step is skipped when the callback is null, as it is
     * in refresh rounds.
     */
    private synchronized void getPBPingIP2(Context context, IResponseCallback callback, String ip, boolean flagquote) {
        String[] pbipArray = Network.getInstance().server.get("pb");
        if (flagquote) {
            findIPIndex(pbipArray, ip, "pb");
            isPBflag = true;
            if (callback != null) {
                if (flag_Marketinfo) {
                    afterPingIPGetMarketInfo(context, callback);
                } else {
                    sendMarketInfo(context, callback);
                }
            }
        } else {
            if (PB_ExceptionTimes == pbipArray.length && !isPBflag) {
                findIPIndex(pbipArray, pbipArray[0], "pb");
                isPBflag = true;
                if (callback != null) {
                    if (flag_Marketinfo) {
                        afterPingIPGetMarketInfo(context, callback);
                    } else {
                        sendMarketInfo(context, callback);
                    }
                }
            }
        }
    }

    /**
     * Pings the addresses chosen by getAuthRandomIP for one market. Results come back through
     * sendPingIPRequest's callbacks, not through a return value.
     */
    private void getRandomIP2(final Context context, final IResponseCallback callback, final String md, String[] ip) {
        String[] ips = Network.getInstance().getAuthRandomIP(ip);
        for (int i = 0; i < ips.length; i++) {
            // Null and empty entries are skipped. TCP, auth and echo lists are never pinged, so
            // they never hold up the done flags.
            if (ips[i] != null && !(ips[i] + "").equals("") && !md.contains("tcp") && !md.equals("auth") && !md.equals("echo")) {
                sendPingIPRequest(context, callback, md, ips[i]);
            }
        }
    }

    /**
     * Same as getHKL2PingIP2 for shl2: after total failure during a refresh round, the shl2 and
     * tcpshl2 lists are emptied instead of keeping the first address.
     */
    private synchronized void getSHL2PingIP2(Context context, IResponseCallback callback, String ip, boolean flagquote) {
        String[] shipArray = Network.getInstance().server.get("shl2");
        if (flagquote) {
            findIPIndex(shipArray, ip, "shl2");
            isSHL2flag = true;
            if (flag_Marketinfo) {
                afterPingIPGetMarketInfo(context, callback);
            } else {
                sendMarketInfo(context, callback);
            }
        } else {
            if (SHL2_ExceptionTimes == shipArray.length && !isSHL2flag) {
                isSHL2flag = true;
                if (mCounterUtil == null) {
                    findIPIndex(shipArray, shipArray[0], "shl2");
                    if (flag_Marketinfo) {
                        afterPingIPGetMarketInfo(context, callback);
                    } else {
                        sendMarketInfo(context, callback);
                    }
                } else {
                    Network.getInstance().server.put("shl2", new String[]{});
                    Network.getInstance().server.put("tcpshl2", new String[]{});
                }

            }
        }
    }

    /**
     * Same pattern as getBJPingIP2 for the sh list.
     */
    private synchronized void getSHPingIP2(Context context, IResponseCallback callback, String ip, boolean flagquote) {
        String[] shipArray = Network.getInstance().server.get("sh");
        if (flagquote) {
            findIPIndex(shipArray, ip, "sh");
            isSHflag = true;
            if (flag_Marketinfo) {
                afterPingIPGetMarketInfo(context, callback);
            } else {
                sendMarketInfo(context, callback);
            }
        } else {
            if (SH_ExceptionTimes == shipArray.length && !isSHflag) {
                findIPIndex(shipArray, shipArray[0], "sh");
                isSHflag = true;
                if (flag_Marketinfo) {
                    afterPingIPGetMarketInfo(context, callback);
                } else {
                    sendMarketInfo(context, callback);
                }
            }
        }
    }

    /**
     * Same as getHKL2PingIP2 for szl2. The logging is wrapped in try because reading index 0 of a
     * missing or empty list would throw.
     */
    private synchronized void getSZL2PingIP2(Context context, IResponseCallback callback, String ip, boolean flagquote) {
        String[] szipArray = Network.getInstance().server.get("szl2");
        try {
            L.i(TAG, "getSZL2PingIP2: [context, callback, ip, flagquote]=" + szipArray[0] + szipArray + " " + flagquote);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (flagquote) {
            isSZL2flag = true;
            findIPIndex(szipArray, ip, "szl2");
            if (flag_Marketinfo) {
                afterPingIPGetMarketInfo(context, callback);
            } else {
                sendMarketInfo(context, callback);
            }
        } else {
            if (SZL2_ExceptionTimes == szipArray.length && !isSZL2flag) {
                isSZL2flag = true;
                if (mCounterUtil == null) {
                    findIPIndex(szipArray, szipArray[0], "szl2");
                    if (flag_Marketinfo) {
                        afterPingIPGetMarketInfo(context, callback);
                    } else {
                        sendMarketInfo(context, callback);
                    }
                } else {
                    Network.getInstance().server.put("szl2", new String[]{});
                    Network.getInstance().server.put("tcpszl2", new String[]{});
                }

            }
        }
    }

    /**
     * Same pattern as getBJPingIP2 for the sz list.
     */
    private synchronized void getSZPingIP2(Context context, IResponseCallback callback, String ip, boolean flagquote) {
        String[] szipArray = Network.getInstance().server.get("sz");
        if (flagquote) {
            findIPIndex(szipArray, ip, "sz");
            isSZflag = true;
            if (flag_Marketinfo) {
                afterPingIPGetMarketInfo(context, callback);
            } else {
                sendMarketInfo(context, callback);
            }
        } else {
            if (SZ_ExceptionTimes == szipArray.length && !isSZflag) {
                findIPIndex(szipArray, szipArray[0], "sz");
                isSZflag = true;
                if (flag_Marketinfo) {
                    afterPingIPGetMarketInfo(context, callback);
                } else {
                    sendMarketInfo(context, callback);
                }
            }
        }
    }

    /**
     * 将没有服务器IP的市场标记为已完成，然后请求或校验市场信息
     *
     * @param context  上下文
     * @param callback 回调
     * @param flagAuth 是否使用已保存的token（不重新认证）
     */
    private void initMarketInfo(Context context, IResponseCallback callback, boolean flagAuth) {
        // Marks the markets that have no server address, so the completion step is not left
        // waiting for pings that were never sent. Each pass of a loop marks at most one market:
        // the first in the order hk, sh, sz, nf, bj whose flag is false and whose getServerIP is
        // null. Five passes therefore cover the five markets. Example: if only sz and bj lack
        // servers, pass 1 marks sz, pass 2 marks bj, and the remaining passes change nothing. pb
        // is never marked here.
        L.i(TAG, "RegisterRequest: initMarketInfo: [context, callback]=");
        if (AppInfo.infoLevel.equals("1")) {
            if (!flagAuth) {
                for (int i = 0; i < 5; i++) {
                    // When the auth reply already carried market info, no market is marked here
                    // and sendMarketInfo runs with the flags as they stand.
                    if (flag_Marketinfo) {
                        break;
                    }
                    if (!isHKflag && Network.getInstance().getServerIP("hk") == null) {
                        isHKflag = true;
                    } else if (!isSHflag && Network.getInstance().getServerIP("sh") == null) {
                        isSHflag = true;
                    } else if (!isSZflag && Network.getInstance().getServerIP("sz") == null) {
                        isSZflag = true;
                    } else if (!isNFflag && Network.getInstance().getServerIP("nf") == null) {
                        isNFflag = true;
                    } else if (!isBJflag && Network.getInstance().getServerIP("bj") == null) {
                        isBJflag = true;
                    }
                }
                // If pings have not finished, this finds some flags still false and does nothing;
                // the last ping completion triggers the real step.
                sendMarketInfo(context, callback);
            } else {
                // Stored-token path: the same marking, then the stored-market-info step instead of
                // a request.
                for (int i = 0; i < 5; i++) {
                    if (!isHKflag && Network.getInstance().getServerIP("hk") == null) {
                        isHKflag = true;
                    } else if (!isSHflag && Network.getInstance().getServerIP("sh") == null) {
                        isSHflag = true;
                    } else if (!isSZflag && Network.getInstance().getServerIP("sz") == null) {
                        isSZflag = true;
                    } else if (!isNFflag && Network.getInstance().getServerIP("nf") == null) {
                        isNFflag = true;
                    } else if (!isBJflag && Network.getInstance().getServerIP("bj") == null) {
                        isBJflag = true;
                    }
                }
                afterPingIPGetMarketInfo(context, callback);
            }

        } else if (AppInfo.infoLevel.equals("2")) {
            if (!flagAuth) {

                // Level "2" has eight markets to cover (hk, sh, sz, shl2, szl2, hkl2, nf, bj),
                // hence eight passes.
                for (int i = 0; i < 8; i++) {
                    if (flag_Marketinfo) {
                        break;
                    }
                    if (!isHKflag && Network.getInstance().getServerIP("hk") == null) {
                        isHKflag = true;
                    } else if (!isSHflag && Network.getInstance().getServerIP("sh") == null) {
                        isSHflag = true;
                    } else if (!isSZflag && Network.getInstance().getServerIP("sz") == null) {
                        isSZflag = true;
                    } else if (!isSHL2flag && Network.getInstance().getServerIP("shl2") == null) {
                        isSHL2flag = true;
                    } else if (!isSZL2flag && Network.getInstance().getServerIP("szl2") == null) {
                        isSZL2flag = true;
                    } else if (!isHKL2flag && Network.getInstance().getServerIP("hkl2") == null) {
                        isHKL2flag = true;
                    } else if (!isNFflag && Network.getInstance().getServerIP("nf") == null) {
                        isNFflag = true;
                    } else if (!isBJflag && Network.getInstance().getServerIP("bj") == null) {
                        isBJflag = true;
                    }
                }
                L.i(TAG, "RegisterRequest: sendMarketInfo: [iiiiiii] flag_Marketinfo= " + flag_Marketinfo + " isBJflag= "
                        + isBJflag + " isSHflag= " + isSHflag + " isHKflag= " + isHKflag + " isSZflag= " + isSZflag + " isPBflag= " + isPBflag + " isNFflag= " + isNFflag);
                sendMarketInfo(context, callback);
            } else {
                for (int i = 0; i < 8; i++) {
                    if (!isHKflag && Network.getInstance().getServerIP("hk") == null) {
                        isHKflag = true;
                    } else if (!isSHflag && Network.getInstance().getServerIP("sh") == null) {
                        isSHflag = true;
                    } else if (!isSZflag && Network.getInstance().getServerIP("sz") == null) {
                        isSZflag = true;
                    } else if (!isSHL2flag && Network.getInstance().getServerIP("shl2") == null) {
                        isSHL2flag = true;
                    } else if (!isSZL2flag && Network.getInstance().getServerIP("szl2") == null) {
                        isSZL2flag = true;
                    } else if (!isHKL2flag && Network.getInstance().getServerIP("hkl2") == null) {
                        isHKL2flag = true;
                    } else if (!isNFflag && Network.getInstance().getServerIP("nf") == null) {
                        isNFflag = true;
                    } else if (!isBJflag && Network.getInstance().getServerIP("bj") == null) {
                        isBJflag = true;
                    }
                }
                afterPingIPGetMarketInfo(context, callback);
            }

        }


    }

    /**
     * Completes registration when market info must be requested, and reports success directly when
     * it is already held. It is called after every market completion, so it must act only when all
     * required flags are set.
     */
    private void sendMarketInfo(final Context context, final IResponseCallback callback) {
        L.i(TAG, "RegisterRequest: sendMarketInfo: [sssssss] flag_Marketinfo= " + flag_Marketinfo + " isBJflag= "
                + isBJflag + " isSHflag= " + isSHflag + " isHKflag= " + isHKflag + " isSZflag= " + isSZflag + " isPBflag= " + isPBflag + " isNFflag= " + isNFflag);
        if (AppInfo.infoLevel.equals("1")) {
            // Level "1" requires bj, hk, sh, sz, pb and nf, and needs market info not yet
            // requested.
            if (!flag_Marketinfo && isBJflag && isHKflag && isSHflag && isSZflag && isPBflag  && isNFflag) {
                // Setting the flag before sending means a later completion that reaches this
                // method takes the other branch and does not send a second request.
                flag_Marketinfo = true;

                MarketInfoRequest mr = new MarketInfoRequest();
                mr.send(new IResponseCallback() {
                    @Override
                    public void callback(Response response) {
                        L.i(TAG, "RegisterRequest: callback: [response1111]=");

                        // A null response counts as a processing failure: the token is dropped and
                        // the caller gets code -1003.
                        if (response == null) {
                            Network.authStatus = 99;
                            XmlModel.getInstance().clearToken(context);
                            AppInfo.token = "";
                            callback.exception(-1003, "应答信息处理失败");
                        } else {
                            if (((MarketInfoResponse) response).success) {
                                RegisterResponse finalResponse = new RegisterResponse();
                                finalResponse.sucess = true;
                                // The token is saved only after market info arrives.
                                // getMarketInfoSucess then stamps the time that
                                // checkTokenTimeEfficient measures token age from.
                                XmlModel.getInstance().putToken(context, AppInfo.token);
                                getMarketInfoSucess(context, MarketInfo.getSource());
                                callback.callback(finalResponse);
                            } else {
                                Network.authStatus = 99;
                                XmlModel.getInstance().clearToken(context);
                                AppInfo.token = "";
                                callback.exception(-1003, "应答信息处理失败");
                            }
                        }
                    }

                    @Override
                    public void exception(int code, String message) {
                        L.i(TAG, "RegisterRequest: exception: [code, message]=" + code + " " + message);
                        Network.authStatus = 99;
                        XmlModel.getInstance().clearToken(context);
                        AppInfo.token = "";
                        callback.exception(code, message);
                    }
                });
            } else if (flag_Marketinfo && isBJflag && isHKflag && isSHflag && isSZflag && isPBflag && isNFflag) {

                RegisterResponse finalResponse = null;
                // The try also catches any exception thrown from the caller's callback, so it does
                // not escape into the ping handler that called this method.
                try {
                    finalResponse = new RegisterResponse();
                    finalResponse.sucess = true;
                    callback.callback(finalResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (AppInfo.infoLevel.equals("2")) {
            // Level "2" also waits for shl2, szl2 and hkl2, and has only the request branch. Once
            // flag_Marketinfo is true, completions at this level do nothing here.
            if (!flag_Marketinfo && isBJflag && isHKflag && isSHflag && isSZflag && isPBflag && isSHL2flag
                    && isSZL2flag && isHKL2flag && isNFflag) {
                flag_Marketinfo = true;
                L.i(TAG, "RegisterRequest: sendMarketInfo: [context, callback5555]=");
                MarketInfoRequest mr = new MarketInfoRequest();
                mr.send(new IResponseCallback() {
                    @Override
                    public void callback(Response response) {
                        L.i(TAG, "RegisterRequest: callback: [response2222]=");
                        if (response == null) {
                            Network.authStatus = 99;
                            XmlModel.getInstance().clearToken(context);
                            AppInfo.token = "";
                            callback.exception(-1003, "应答信息处理失败");
                        } else {
                            if (((MarketInfoResponse) response).success) {
                                RegisterResponse finalResponse = new RegisterResponse();
                                finalResponse.sucess = true;
                                XmlModel.getInstance().putToken(context, AppInfo.token);
                                getMarketInfoSucess(context, MarketInfo.getSource());
                                callback.callback(finalResponse);
                            } else {
                                Network.authStatus = 99;
                                XmlModel.getInstance().clearToken(context);
                                AppInfo.token = "";
                                callback.exception(-1003, "应答信息处理失败");
                            }
                        }
                    }

                    @Override
                    public void exception(int code, String message) {
                        L.i(TAG, "RegisterRequest: exception222: [code, message]=" + code + " " + message);
                        Network.authStatus = 99;
                        XmlModel.getInstance().clearToken(context);
                        AppInfo.token = "";
                        callback.exception(code, message);
                    }
                });
            }
        } else {
            // For any other info level, success is reported only when market info is already held
            // and the six level "1" flags are set.
            if (flag_Marketinfo && isBJflag && isHKflag && isSHflag && isSZflag && isPBflag  && isNFflag) {

                RegisterResponse finalResponse = null;
                try {
                    finalResponse = new RegisterResponse();
                    finalResponse.sucess = true;
                    callback.callback(finalResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Pings one address of one market and routes the result to that market's getXXPingIP2. A
     * success makes that address the market's chosen server unless the market is already done. A
     * failure adds to the market's failure count. Either way connetTcpAfterSendIp then checks
     * whether a refresh round has finished.
     */
    private void sendPingIPRequest(final Context context, final IResponseCallback callback, final String market, final String ip) {
        L.i(TAG, "RegisterRequest: sendPingIPRequest: [quotenul666666]=");
        PingRequest ping = new PingRequest();
        L.d(market + " Send PingRequest IP: " + ip);
        L.i(TAG, "RegisterRequest: sendPingIPRequest: quote, ippp]=" + ip);
        ping.send(ip, new IResponseCallback() {
            @Override
            public void callback(Response response) {
                PingResponse pingResponse = (PingResponse) response;
                long pingtime = pingResponse.time;
                // Markets not listed here, such as "tp", only log nothing and go straight to the
                // TCP check below.
                switch (market) {
                    case "sh":
                        L.d("SH Callback Best IP is: " + ip + " Ping Time: " + pingtime);
                        // The flag check means only the first address to answer becomes the chosen
                        // server; later answers for a done market are ignored.
                        if (!isSHflag) getSHPingIP2(context, callback, ip, true);
                        break;

                    case "sz":
                        L.d("SZ Callback Best IP is: " + ip + " Ping Time: " + pingtime);
                        if (!isSZflag) getSZPingIP2(context, callback, ip, true);
                        break;
                    case "hk":
                        L.d("HK Callback Best IP is: " + ip + " Ping Time: " + pingtime);
                        if (!isHKflag) getHKPingIP2(context, callback, ip, true);
                        break;

                    case "pb":
                        L.d("PB Callback Best IP is: " + ip + " Ping Time: " + pingtime);
                        if (!isPBflag) getPBPingIP2(context, callback, ip, true);
                        break;

                    case "nf":
                        L.d("HKL2 Callback Best IP is: " + ip + " Ping Time: " + pingtime);
                        if (!isNFflag) getNfPingIP2(context, callback, ip, true);
                        break;
                    case "bj":
                        L.d("BJ Callback Best IP is: " + ip + " Ping Time: " + pingtime);
                        if (!isBJflag) getBJPingIP2(context, callback, ip, true);
                        break;

                    case "shl2":
                        L.d("SHL2 Callback Best IP is: " + ip + " Ping Time: " + pingtime);
                        // The level-2 markets are processed only at info level "2"; at other
                        // levels their answers are ignored.
                        if (!isSHL2flag && AppInfo.infoLevel.equals("2"))
                            getSHL2PingIP2(context, callback, ip, true);
                        break;
                    case "szl2":
                        L.d("SZL2 Callback Best IP is: " + ip + " Ping Time: " + pingtime);
                        if (!isSZL2flag && AppInfo.infoLevel.equals("2"))
                            getSZL2PingIP2(context, callback, ip, true);
                        break;
                    case "hkl2":
                        L.d("HKL2 Callback Best IP is: " + ip + " Ping Time: " + pingtime);
                        if (!isHKL2flag && AppInfo.infoLevel.equals("2"))
                            getHKL2PingIP2(context, callback, ip, true);
                        break;

                }
                // This runs after every ping result, success or failure, so that a refresh round
                // can be closed once its counter says all results are in.
                connetTcpAfterSendIp();
            }


            @Override
            public void exception(int code, String message) {
                L.i(TAG, "RegisterRequest: exception: [code, message]=" + code + " message=" + message + " " + market);
                switch (market) {
                    case "sh":
                        if (!isSHflag) {
                            // The count rises only while the market is still open, so failures
                            // after the market is done do not push the count past the list length.
                            SH_ExceptionTimes = SH_ExceptionTimes + 1;
                            getSHPingIP2(context, callback, ip, false);
                        }
                        break;
                    case "sz":
                        if (!isSZflag) {
                            SZ_ExceptionTimes = SZ_ExceptionTimes + 1;
                            getSZPingIP2(context, callback, ip, false);
                        }
                        break;
                    case "hk":
                        if (!isHKflag) {
                            HK_ExceptionTimes = HK_ExceptionTimes + 1;
                            getHKPingIP2(context, callback, ip, false);
                        }
                        break;
                    case "pb":
                        if (!isPBflag) {
                            PB_ExceptionTimes = PB_ExceptionTimes + 1;
                            getPBPingIP2(context, callback, ip, false);
                        }
                        break;
                    case "shl2":
                        L.i(TAG, ": exception: [code, message]=" + isSHL2flag + "  " + AppInfo.infoLevel);
                        if (!isSHL2flag && AppInfo.infoLevel.equals("2")) {
                            SHL2_ExceptionTimes = SHL2_ExceptionTimes + 1;
                            getSHL2PingIP2(context, callback, ip, false);
                        }
                        break;
                    case "szl2":
                        L.i(TAG, "exception: [code, messageNetwork.SZL2]=szl2");
                        if (!isSZL2flag && AppInfo.infoLevel.equals("2")) {
                            SZL2_ExceptionTimes = SZL2_ExceptionTimes + 1;
                            getSZL2PingIP2(context, callback, ip, false);
                        }
                        break;
                    case "hkl2":
                        if (!isHKL2flag && AppInfo.infoLevel.equals("2")) {
                            HKL2_ExceptionTimes = HKL2_ExceptionTimes + 1;
                            getHKL2PingIP2(context, callback, ip, false);
                        }
                        break;
                    case "nf":
                        if (!isNFflag) {
                            NF_ExceptionTimes = NF_ExceptionTimes + 1;
                        }
                        // nf and bj call their handler even when already done; the handler's own
                        // !isNFflag and !isBJflag checks make those calls do nothing.
                        getNfPingIP2(context, callback, ip, false);
                        L.i(TAG, "RegisterRequest: exception: nfffff]=" + isBJflag + "  " + BJ_ExceptionTimes);
                        break;
                    case "bj":
                        if (!isBJflag) {
                            BJ_ExceptionTimes = BJ_ExceptionTimes + 1;
                        }
                        getBJPingIP2(context, callback, ip, false);
                        L.i(TAG, "RegisterRequest: exception: BJ]=" + isBJflag + "  " + BJ_ExceptionTimes);
                        break;

                }
                connetTcpAfterSendIp();
            }
        });
    }

    /**
     * Runs once per ping result, but acts only at the end of a refresh round. It decides from the
     * ping results whether the sh/hk and sz markets should switch between level-2 and level-1 TCP
     * servers. It then reconnects if anything changed and closes the round by clearing
     * mCounterUtil.
     */
    private void connetTcpAfterSendIp() {
        try {
            // mCounterUtil is null during registration, so registration pings never reach the TCP
            // logic. isDecrementFinished is invoked on every ping result while a round is pending.
            if (mCounterUtil != null && mCounterUtil.getmCount() > 0 && mCounterUtil
                    .isDecrementFinished()) {
                // Maps each market to its current level string. Entries with a null or empty level
                // are skipped.
                Map<String, String> InfoLevelStatusMap = NetworkManager.getInstance().GetInfoLevelStatusMap();
                Iterator<Map.Entry<String, String>> iterator = InfoLevelStatusMap.entrySet().iterator();
                boolean isconnect = false;
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    if (entry.getValue() != null && !entry.getValue().equals("")) {
                        L.i(TAG, ": connetTcpAfterSendIp: [quoteffff1111]Ds2=" + entry.getValue() + "  " + entry.getKey() + "  " + AppInfo.infoLevel);
                        switch (entry.getKey()) {
                            case "sh":
                                // Only info level "2" can switch; the sh entry also governs hk.
                                if ("2".equals(AppInfo.infoLevel)) {
                                    //1.先取shl2
                                    String[] shl2ip = Network.getInstance().server.get("shl2");
                                    // sh is not on level 2 yet. If shl2 still has addresses after
                                    // the round, sh and hk move to "level2", and their TCP sites
                                    // are rebuilt from the stored server list.
                                    if (!entry.getValue().contains("l2")) {
                                        try {
                                            // Logging is wrapped because index 0 of a missing or
                                            // empty list would throw.
                                            L.i(TAG, ": connetTcpAfterSendIp: [quotessslllllDs2]=  " + shl2ip[0] + shl2ip.length);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (shl2ip != null && shl2ip.length > 0) {
                                            NetworkManager.getInstance().SetInfoLevelStatusMap("hk", "level2");
                                            NetworkManager.getInstance().SetInfoLevelStatusMap("sh", "level2");
                                            // Removing shl2 from changgServerType takes it out of
                                            // the set that makes SendServerIP fall back to pingIp.
                                            Network.getInstance().changgServerType.remove("shl2");
                                            String allserverip = XmlModel.getInstance().getAllServerIp(Network.context);
                                            boolean isconnect1 = Network.getInstance().restoreSiteByMarket("tcpshl2", allserverip);
                                            Network.getInstance().restoreSiteByMarket("tcphkl2", allserverip);
                                            L.i(TAG, "connetTcpAfterSendIpDs2 quote: []=" + isconnect1);
                                            isconnect = true;
                                        }
                                    } else {
                                        // sh is already on level 2. An empty shl2 list, which
                                        // getSHL2PingIP2 produces when every shl2 address failed
                                        // during the round, moves sh and hk back to "level1". A
                                        // non-empty list leaves them as they are.
                                        if (entry.getValue().contains("l2")) {
                                            if (shl2ip != null && shl2ip.length > 0) {

                                            } else {
                                                NetworkManager.getInstance().SetInfoLevelStatusMap("hk", "level1");
                                                NetworkManager.getInstance().SetInfoLevelStatusMap("sh", "level1");
                                                isconnect = true;
                                            }
                                        }
                                    }
                                }
                                break;
                            // hk never triggers a change itself; it follows sh.
                            case "hk":
                                break;
                            case "sz":
                                L.i(TAG, "connetTcpAfterSendIp: [quoteszzzDs2]="
                                        + entry.getKey() + " " + entry.getValue());
                                // Same switch for sz, using the szl2 and tcpszl2 lists, without a
                                // paired market.
                                if ("2".equals(AppInfo.infoLevel)) {
                                    String[] szl2ip = Network.getInstance().server.get("szl2");
                                    //1.先取szl2
                                    if (!entry.getValue().contains("l2")) {
                                        try {
                                            L.i(TAG, "connetTcpAfterSendIp: [quoteszzz11Ds2]="
                                                    + szl2ip[0] + "  " + szl2ip.length);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (szl2ip != null && szl2ip.length > 0) {
                                            L.i(TAG, "connetTcpAfterSendIp: [5]=" + true);
                                            NetworkManager.getInstance().SetInfoLevelStatusMap("sz", "level2");
                                            Network.getInstance().changgServerType.remove("szl2");
                                            String allserverip = XmlModel.getInstance().getAllServerIp(Network.context);
                                            Network.getInstance().restoreSiteByMarket("tcpszl2", allserverip);
                                            isconnect = true;
                                        }
                                    } else {
                                        // 如果市场推了l2
                                        if (entry.getValue().contains("l2")) {
                                            if (szl2ip != null && szl2ip.length > 0) {

                                            } else {
                                                L.i(TAG, "connetTcpAfterSendIp: [8890]=" + true);
                                                NetworkManager.getInstance().SetInfoLevelStatusMap("sz", "level1");
                                                isconnect = true;
                                            }
                                        }
                                    }

                                }

                                break;

                        }
                    }
                }
                L.i(TAG, "connetTcpAfterSendIp: [quote111Ds2]=" + isconnect);

                // Reconnects only when some market changed level.
                if (isconnect) tcpConnect();
                // Clearing the counter ends the round, so later results and the next SendServerIP
                // are not blocked by it.
                mCounterUtil = null;
            }
        } catch (Exception e) {
            // Any exception while switching also ends the round, so a failed switch cannot leave
            // mCounterUtil set and block later refreshes.
            e.printStackTrace();
            mCounterUtil = null;
        }

    }

    /**
     * Reconnects the TCP channels on the TCP pool after a level switch. Nothing happens when mDs2
     * is null.
     */
    private void tcpConnect() {
        // With the network available, a full connect is made. Otherwise only a reconnect of the
        // existing channels is requested, after a longer delay.
        if (NetworkManager.getInstance().mDs2 != null && NetworkManager.getInstance().isNetworkAvailable(Network.context)) {
            TCPThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits half a second before connecting, on the pool thread, so the caller
                        // is not blocked.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    NetworkManager.getInstance().TcpConnect();
                    // The separate sz channel exists only at info level "2", and is connected only
                    // when present.
                    if (AppInfo.infoLevel.equals("2")&&NetworkManager.getInstance().mDs2_SZ!=null) {
                        L.i(TAG, "RegisterRequest: run: [tttjjjj]=" + AppInfo.infoLevel);
                        NetworkManager.getInstance().mDs2_SZ.connect();
                        NetworkManager.getInstance().isSZConnecting = true;
                    }
                    if (NetworkManager.getInstance().mDs2 != null) {
                        L.i(TAG, "RegisterRequest: run: [1111jjjj]=" + AppInfo.infoLevel);
                        NetworkManager.getInstance().mDs2.connect();
                        NetworkManager.getInstance().isConnecting = true;
                    }
                }
            });
        } else if (NetworkManager.getInstance().mDs2 != null) {


            TCPThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (NetworkManager.getInstance().mDs2 != null) {
                        NetworkManager.getInstance().mDs2.reConnect(0);
                    }

                    if (AppInfo.infoLevel.equals("2")&&NetworkManager.getInstance().mDs2_SZ != null) {
                        NetworkManager.getInstance().mDs2_SZ.reConnect(0);
                    }
                }
            });
        }
    }

    /**
     * Runs on each monitor refresh. It fetches the current server lists. If their timestamp
     * differs from the stored one, it registers the lists, saves them, and starts a refresh ping
     * round sized to the number of pingable addresses. If the timestamp is unchanged, or the
     * request fails, it falls back to pingIp, which retries the level-2 lists.
     */
    public void SendServerIP() {
        new GetServerIPRequest().send(new IResponseCallback() {
            @Override
            public void callback(Response response) {

                GetServerIPResponse response1 = (GetServerIPResponse) response;
                final String lasttime = XmlModel.getInstance().getServerIpTime(Network.context);
                L.i(TAG, "RegisterRequest: callback: [quotehhh66666]=");
                // The stored server-IP time acts as a version. For example, a stored value equal
                // to the new timestamp means nothing has changed, and the else branch runs.
                if (response1 != null && response1.timestamp != null && !lasttime.equals(response1.timestamp)) {
                    try {
                        L.i(TAG,
                                "RegisterRequest: callback: [quotehhhsssz]=" + Network.getInstance().changgServerType.size() + "  ttt  " + lasttime.equals(response1.timestamp));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    final Hashtable<String, String[]> serverIP = ((GetServerIPResponse) response)
                            .serverIP;
                    // A new round starts when none is pending, or when addNum on the pending
                    // counter returns at least 2.
                    if (mCounterUtil == null || mCounterUtil.addNum() >= 2) {
                        final String timer = response1.timestamp;
                        // The timestamp is saved before pinging, so the same lists are not
                        // processed again on the next refresh.
                        XmlModel.getInstance().putServerIpTime(Network.context, timer);
                        int m = 0;
                        String arrayNamesstr = "";

                        // Joins the market names with commas and splits them again. An empty map
                        // gives a single empty name, which matches nothing and adds nothing to
                        // times.
                        final Iterator<Map.Entry<String, String[]>> iterator = serverIP.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String[]> entry = iterator.next();
                            arrayNamesstr += entry.getKey() + ",";
                        }
                        String[] arrayNames = arrayNamesstr.split(",");
                        int times = 0;
                        L.i(TAG, "RegisterRequest: callback: [quotetimes==]=" + times);
                        for (int i = 0; i < arrayNames.length; i++) {

                            final String md = arrayNames[i];
                            if (arrayNames[i].equals("auth")) {
                                if (serverIP != null && serverIP.get(arrayNames[i]) != null && serverIP.get(arrayNames[i]).length > 0) {
                                    // Priorities are arrays of nulls, one per address, because
                                    // this response supplies only addresses.
                                    Network.getInstance().addAuthServerIP(serverIP.get(arrayNames[i]), new String[serverIP.get(arrayNames[i]).length]);
                                }
                            } else {
                                if (serverIP != null && serverIP.get(arrayNames[i]) != null && serverIP.get(arrayNames[i]).length > 0) {
                                    Network.getInstance().addServerIP(arrayNames[i], serverIP.get(arrayNames[i]), new String[serverIP.get(arrayNames[i]).length]);
                                }
                            }
                            String iparray[] = null;
                            iparray = serverIP.get(md);
                            // Counts the addresses the round will wait for, with the same filter
                            // as getRandomIP2. Example: {sh: [a, b], tcpsh: [c], auth: [d]} gives
                            // times 2.
                            if (iparray != null && iparray.length > 0) {
                                for (int o = 0; o < iparray.length; o++) {
                                    if (iparray[o] != null && !(iparray[o] + "").equals("") && !md.contains("tcp") && !md.equals("auth") && !md.equals("echo")) {
                                        times++;
                                    }
                                }
                            }

                        }
                        // The combined list is saved so that pingIp and the stored-token path of
                        // send can restore it later.
                        String serverIpAll = Network.getInstance().getAllServerIP();
                        XmlModel.getInstance().putAllServerIp(Network.context, serverIpAll);
                        // With nothing to ping, no round starts and mCounterUtil stays as it was.
                        if (times != 0) {
                            // Every flag is reset to false, so each market re-chooses its server
                            // from the fresh lists.
                            initFlag(false);
                            initTimes();
                            mCounterUtil = new CounterUtil(times);
                            for (m = 0; m < arrayNames.length; m++) {

                                name = arrayNames[m];
                                ip = serverIP.get(name);
                                // Looked up by the address array itself.
                                priority = ((GetServerIPResponse) response).priority.get(ip);
                                // A null callback keeps the completion steps from reporting to any
                                // caller; only the server order and the TCP switch are updated.
                                getRandomIP2(Network.context, null, name, ip);
                            }
                        }
                    }
                } else {
                    L.i(TAG, "RegisterRequest: callback: [quote====]=");
                    // An unchanged timestamp alone does nothing. The level-2 lists are retried
                    // only while changgServerType still holds entries.
                    if (Network.getInstance().changgServerType != null && !Network.getInstance().changgServerType.isEmpty() && Network.getInstance().changgServerType.size() > 0) {
                            pingIp();
                    }
                }

            }

            @Override
            public void exception(int code, String message) {
                try {
                    // When the server-list request fails, the stored lists are pinged instead.
                    pingIp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Retries the level-2 lists (shl2, hkl2, szl2) from the stored server list for the markets
     * that have a level in the status map. This gives connetTcpAfterSendIp a new round in which to
     * switch those markets back to level 2.
     */
    private void pingIp() {
        String ips = XmlModel.getInstance().getAllServerIp(Network.context);
        L.i(TAG, "RegisterRequest: pingIp: [quoteips]=" + ips);
        // Nothing is stored yet, or a round is pending and addNum on its counter returns less than
        // 2.
        if (ips == null || ips.equals("") || (mCounterUtil != null && mCounterUtil.addNum() < 2)) {
            return;
        }
        Map<String, String[]> tempMap = new HashMap<>();

        Map<String, String> iar = NetworkManager.getInstance().GetInfoLevelStatusMap();
        Iterator<Map.Entry<String, String>> iterator = iar.entrySet().iterator();
        int marketnum = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getValue() != null && !entry.getValue().equals("")) {
                String levelStr = entry.getValue();
                L.i(TAG, "RegisterRequest: pingIp: [quoteffff1111]=" + levelStr + "  " + entry.getKey() + "  " + AppInfo.infoLevel);
                switch (entry.getKey()) {
                    case "sh":
                        // Only info level "2" has level-2 lists to retry.
                        if ("2".equals(AppInfo.infoLevel)) {
                            String[] orderipArra = null;
                            orderipArra = Network.getInstance().getIPByMarket("shl2", ips);
                            L.i(TAG, "RegisterRequest: pingIp: [quotessslllll]=  ");
                            if (orderipArra != null && orderipArra.length > 0) {
                                // marketnum sums every address taken. For example, shl2 with 2
                                // addresses and szl2 with 3 gives a counter of 5.
                                marketnum = marketnum + orderipArra.length;
                                tempMap.put("shl2", orderipArra);
                                // The matching TCP site is restored together with the address
                                // list.
                                Network.getInstance().restoreSiteByMarket("tcpshl2", ips);
                            }
                        }
                        break;
                    case "hk":
                        if ("2".equals(AppInfo.infoLevel)) {
                            L.i(TAG, "RegisterRequest: pingIp: [quotessslllllhk]=  ");
                            String[] orderipArrayHk = Network.getInstance().getIPByMarket("hkl2", ips);
                            if (orderipArrayHk != null && orderipArrayHk.length > 0) {
                                marketnum = marketnum + orderipArrayHk.length;
                                tempMap.put("hkl2", orderipArrayHk);
                                Network.getInstance().restoreSiteByMarket("tcphkl2", ips);
                            }
                        }
                        break;
                    case "sz":
                        if ("2".equals(AppInfo.infoLevel)) {
                            String[] orderipArray = null;
                            orderipArray = Network.getInstance()
                                    .getIPByMarket("szl2", ips);
                            L.i(TAG, "RegisterRequest: pingIp: [quotessslllllSZ]=  ");
                            if (orderipArray != null && orderipArray.length > 0) {
                                marketnum = marketnum + orderipArray.length;
                                tempMap.put("szl2", orderipArray);
                                Network.getInstance().restoreSiteByMarket("tcpszl2", ips);
                            }
                        }
                        break;
                }

            }

        }
        if (marketnum > 0) {

            mCounterUtil = new CounterUtil(marketnum);
            // Resetting all flags keeps an earlier run from marking a level-2 market done before
            // its new pings come back.
            initFlag(false);
            initTimes();
            for (String key : tempMap.keySet()) {
                Network.getInstance().restoreSiteByMarket(key, ips);
                String iparray[] = null;
                iparray = tempMap.get(key);
                for (int j = 0; j < iparray.length; j++) {
                    L.i(TAG, "quotepingIppppDs2  " + iparray[j] + "   " + key);
                    // An entry containing "tcp", or equal to "auth" or "echo", is not waited for,
                    // so the counter is stepped for it here.
                    if (iparray[j].contains("tcp") || iparray[j].equals("auth") || iparray[j].equals("echo")) {
                        mCounterUtil.isDecrementFinished();
                    }

                }
                // If stepping those entries used up the whole count, the round is dropped instead
                // of pinging.
                if (mCounterUtil.get() == 0) {
                    mCounterUtil = null;
                    return;
                }
                getRandomIP2(Network.context, null, key, iparray);
            }
        }

    }

    /**
     * Drops the stored token when the time stored by getMarketInfoSucess is too old, so send
     * authenticates afresh. Both times are read in GMT+08.
     */
    private void checkTokenTimeEfficient(final Context context) {


        String laststTimer = XmlModel.getInstance().getTokenTime(context);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String nowTime = sdf.format(new Date());
        try {
            Date parse = sdf.parse(nowTime);
            Date parse1 = sdf.parse(laststTimer);
            long l = parse.getTime() - parse1.getTime();
            // day is the number of whole days and hour the leftover whole hours. Example: 17 hours
            // 10 minutes gives day 0 and hour 17, so the token is dropped; 16 hours 59 minutes
            // gives hour 16, so it is kept. A negative difference keeps the token.
            long day = l / (24 * 60 * 60 * 1000);
            long hour = (l / (60 * 60 * 1000) - day * 24);
            if (day > 0 || hour > 16) {
                XmlModel.getInstance().clearToken(context);
            }
        } catch (Exception e) {
            // A stored time that cannot be parsed, including a missing one, also drops the token.
            XmlModel.getInstance().clearToken(context);
        }
    }

    /**
     * @param appKey    申请SDK使用所遗留的key
     * @param infoLevel 申请SDK使用时选择的信息等级
     * @param context   上下文
     * @param callback  回调
     */
    public void send(final String appKey, final String infoLevel, final Context context,
                     final IResponseCallback callback) {
        // Entry point for registration. It records the app key and info level, loads the auth
        // servers, starts the server-IP monitor and checks the token age. It then either
        // authenticates through the echo servers or continues with the stored token. All results
        // reach the caller only through callback, and every later step reads the AppInfo fields
        // set here.
        AppInfo.build(context);
        AppInfo.appKey = appKey;
        AppInfo.infoLevel = infoLevel;
        Network.getInstance().setContext(context);
        // The auth and echo server lists must be loaded before the echo loop below reads the
        // "echo" list.
        Network.getInstance().getAuthServerIP();

        dratetoMonitorServerIP = DratetoMonitorServerIP.getInstance();
        dratetoMonitorServerIP.setNetworkListener(new DratetoMonitorServerIP.INetworkListener() {
            @Override
            public int getRefreshMillisSecond() {
                return AppInfo.refreshTime;
            }
        });
        dratetoMonitorServerIP.running = true;
        ThreadPoolManager.execute(dratetoMonitorServerIP);
        // This check can clear the token, which sends the next line into fresh authentication.
        checkTokenTimeEfficient(context);

        if (XmlModel.getInstance().getToken(context).equals("")) {
            EchoRequest er = new EchoRequest();
            ECHO_ExceptionTimes = 0;
            // One echo goes to every echo server at once; the first to answer is used for
            // authentication.
            for (int i = 0; i < Network.getInstance().server.get("echo").length; i++) {
                final int finalI = i;
                er.send(Network.getInstance().server.get("echo")[i], new IResponseCallback() {
                    @Override
                    public void callback(Response response) {
                        // Checked again under the same lock the ping handlers use, so two echo
                        // responses arriving together cannot both start authentication.
                        if (!flag_Echo) {
                            synchronized (RegisterRequest.this) {
                                if (!flag_Echo) {
                                    flag_Echo = true;
                                    echoSuccess((EchoResponse) response);
                                }
                            }
                        }
                    }

                    @Override
                    public void exception(int exception, String message) {
                        // Failures count only until some echo has succeeded. When the count equals
                        // the number of echo servers, registration fails with the last failure's
                        // code.
                        if (!flag_Echo) {
                            ECHO_ExceptionTimes = ECHO_ExceptionTimes + 1;
                            if (ECHO_ExceptionTimes == Network.getInstance().server.get("echo").length) {
                                Network.authStatus = 99;
                                callback.exception(exception, message);
                            }
                        }
                    }

                    private void echoSuccess(final EchoResponse response) {
                        // Moves the address of the echo server that answered to the front of the
                        // auth list, in place, so that the auth post below goes to it first.
                        findIPIndex(Network.getInstance().server.get("auth"),
                                Network.getInstance().server.get("echo")[finalI], "auth");

                        // The echo timestamp goes into the auth request.
                        final String timestamp = response.info.timestamp;
                        IRequestCallback authCallback = new IRequestCallback() {
                            @Override
                            public void callback(HttpData httpData) {

                                // Auth status is set as soon as a reply arrives, before it is
                                // decoded.
                                Network.authStatus = 1;
                                try {
                                    // The reply is Base64 text of the 3DES-encrypted JSON. Any
                                    // failure here or below goes to the catch at the end, which
                                    // reports -1003.
                                    String result = TripleDES(Base64.decode(httpData.data, Base64.NO_WRAP));
                                    JSONObject json = new JSONObject(result);

                                    // When getNetworkType returns 0, the servers are registered
                                    // without pinging and the completion step runs at once. Any
                                    // other value goes to the ping branch.
                                    if (Network.getInstance().getNetworkType() == 0) {
                                        AppInfo.token = json.getString("token");

                                        XmlModel.getInstance().putToken(context, AppInfo.token);
                                        JSONObject jsonService = json.getJSONObject("service");
                                        try {
                                            // marketinfo is optional. When it is absent,
                                            // getJSONObject throws, the catch keeps the flow
                                            // going, and flag_Marketinfo stays false, so market
                                            // info is requested later.
                                            JSONObject jsonmarket = json.getJSONObject("marketinfo");
                                            if (jsonmarket != null) {
                                                MarketInfo.init(jsonmarket.toString());
                                                getMarketInfoSucess(context, jsonmarket.toString());
                                                flag_Marketinfo = true;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            L.i(TAG, "RegisterRequest: callback: [httpData55511]=" + e);
                                        }
                                        // Trade servers are registered under "tp" with null
                                        // priorities, and are never pinged.
                                        if (!jsonService.isNull("trade")) {
                                            JSONArray array = jsonService.getJSONArray("trade");
                                            String[] ipArray = new String[array.length()];
                                            String[] priority = new String[array.length()];
                                            for (int j = 0; j < array.length(); j++) {
                                                JSONObject addressObj = array.getJSONObject(j);
                                                ipArray[j] = addressObj.optString("ip", "");
                                            }
                                            Network.getInstance().addServerIP("tp", ipArray, priority);
                                        }

                                        // Each key of quote is a market, whose addresses and
                                        // priorities are registered as given.
                                        JSONObject jsonQuote = jsonService.getJSONObject("quote");
                                        Iterator<String> iter = jsonQuote.keys();
                                        while (iter.hasNext()) {
                                            String key = iter.next();
                                            JSONArray array = jsonQuote.getJSONArray(key);
                                            String[] ipArray = new String[array.length()];
                                            String[] priority = new String[array.length()];

                                            for (int j = 0; j < array.length(); j++) {
                                                JSONObject addressObj = array.getJSONObject(j);
                                                ipArray[j] = addressObj.optString("ip", "");
                                                priority[j] = addressObj
                                                        .optString("priority", "");
                                            }
                                            Network.getInstance().addServerIP(key, ipArray, priority);
                                        }

                                        // nf always gets a single fixed address with priority "1".
                                        Network.getInstance().addServerIP("nf", new String[]{
                                                "http://f10.quote.example"
                                        }, new String[]{"1"});
                                        // Every market counts as done, so the completion step
                                        // below succeeds at once.
                                        initFlag(true);
                                        if (flag_Marketinfo) {
                                            afterPingIPGetMarketInfo(context, callback);
                                        } else {
                                            sendMarketInfo(context, callback);
                                        }
                                    } else {

                                        // Ping branch: the token is saved first, then all flags
                                        // and counts are reset before any ping can return.
                                        AppInfo.token = json.getString("token");
                                        XmlModel.getInstance().putToken(context, AppInfo.token);
                                        initFlag(false);
                                        initTimes();
                                        JSONObject jsonService = json.getJSONObject("service");
                                        try {
                                            JSONObject jsonmarket = json.getJSONObject("marketinfo");
                                            if (jsonmarket != null) {
                                                MarketInfo.init(jsonmarket.toString());
                                                getMarketInfoSucess(context, jsonmarket.toString());
                                                flag_Marketinfo = true;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            L.i(TAG, "RegisterRequest: callback: [httpData0022]=" + e);
                                        }
                                        if (!jsonService.isNull("trade")) {
                                            JSONArray array = jsonService.getJSONArray("trade");
                                            String[] ipArray = new String[array.length()];
                                            String[] priority = new String[array.length()];
                                            for (int j = 0; j < array.length(); j++) {
                                                JSONObject addressObj = array.getJSONObject(j);
                                                ipArray[j] = addressObj.optString("ip", "");
                                            }
                                            Network.getInstance().addServerIP("tp", ipArray, priority);
                                        }

                                        JSONObject jsonQuote = jsonService.getJSONObject("quote");
                                        List<String> marketlist = new ArrayList<>();
                                        Iterator<String> itermarket = jsonQuote.keys();
                                        while (itermarket.hasNext()) {
                                            String key = itermarket.next();
                                            marketlist.add(key);
                                        }
                                        // Markets absent from quote are marked done, so only the
                                        // markets listed in the reply wait for pings.
                                        initMarketFlag(marketlist);
                                        Iterator<String> iter = jsonQuote.keys();

                                        // Each market's address list is registered and pinged
                                        // immediately. Results can therefore arrive while later
                                        // markets are still being read.
                                        while (iter.hasNext()) {
                                            name = iter.next();
                                            JSONArray array = jsonQuote.getJSONArray(name);
                                            ip = new String[array.length()];
                                            priority = new String[array.length()];
                                            randomIP = new String[RANDOM_TIMES];
                                            JSONObject addressObj = null;
                                            for (int j = 0; j < array.length(); j++) {
                                                addressObj = array.getJSONObject(j);
                                                ip[j] = addressObj.optString("ip", "");
                                                priority[j] = addressObj.optString("priority", "");
                                            }

                                            // The auth list replaces the authentication servers
                                            // instead of being treated as a market.
                                            if (name.equals("auth")) {
                                                Network.getInstance().addAuthServerIP(ip, priority);
                                            } else {
                                                Network.getInstance().addServerIP(name, ip, priority);

                                            }
                                            // The combined list is saved after each market, so the
                                            // stored copy is complete once the loop ends.
                                            String serverIp = Network.getInstance().getAllServerIP();
                                            XmlModel.getInstance().putAllServerIp(context, serverIp);
                                            L.i(TAG, "RegisterRequest: callback: [iiiiii]=" + name + "   " + serverIp);
                                            // addressObj is non-null only when the market had at
                                            // least one address; auth is never pinged.
                                            if (addressObj != null) {
                                                if (!name.equals("auth")) {

                                                    getRandomIP2(context, callback, name, ip);
                                                }
                                            }
                                        }

                                        // Runs after all pings are sent. It marks markets with no
                                        // server and tries the completion step, which succeeds
                                        // only if every ping has already finished; otherwise the
                                        // last ping completion finishes the job.
                                        initMarketInfo(context, callback, false);
                                    }
                                } catch (Exception e) {
                                    // A decrypt, parse or missing-field error reports -1003, and
                                    // the token saved earlier in this handler is left as it is.
                                    e.printStackTrace();
                                    callback.exception(-1003, "应答信息处理失败");
                                }
                            }

                            @Override
                            public void exception(int exception, String message) {
                                // The auth request failed: the token is dropped and the caller
                                // gets the request's own code.
                                XmlModel.getInstance().clearToken(context);
                                AppInfo.token = "";
                                Network.authStatus = 99;
                                callback.exception(exception, message);
                            }

                        };
                        JSONObject json = new JSONObject();
                        try {
                            json.put("bid", "00024");
                            json.put("platform", AppInfo.platform);
                            json.put("brand", AppInfo.brand);
                            json.put("device", AppInfo.device);
                            json.put("os", AppInfo.os);
                            json.put("hid", AppInfo.hid);
                            // uid is sent only when it is set and non-empty.
                            if (AppInfo.uid != null && AppInfo.uid.length() > 0)
                                json.put("uid", AppInfo.uid);
                            json.put("name", AppInfo.packageName);
                            json.put("ver", AppInfo.versionCode);
                            json.put("token", AppInfo.token);
                            json.put("appkey", AppInfo.appKey);
                            json.put("sdk_ver", AppInfo.sdk_version);
                            json.put("timestamp", timestamp);
                            String content = null;
                            byte[] bytes = null;

                            ThreeDES tdes = new ThreeDES();
                            // The request body is the device JSON encrypted with ThreeDES, then
                            // Base64 without line breaks, mirroring how TripleDES decodes the
                            // reply.
                            bytes = tdes.encrypt(json.toString().getBytes("utf-8"));

                            content = Base64.encodeToString(bytes, Base64.NO_WRAP);
                            L.teleBack("认证送出资料==" + content);
                            L.curlPost(content);
                            post("auth", "/service/auth", new String[][] {
                                    {
                                            HeaderType.PARAM, "M"
                                    }
                            }, content.getBytes("utf-8"), authCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Failures in building or sending the request also report -1003.
                            callback.exception(-1003, "应答信息处理失败");
                        }
                    }
                });
            }
        } else {

            // Stored-token path: no authentication. Market info was stored earlier, so completions
            // load it through afterPingIPGetMarketInfo.
            AppInfo.token = XmlModel.getInstance().getToken(context);
            flag_Marketinfo = true;
            String serverIp = XmlModel.getInstance().getAllServerIp(context);
            // The server lists come from the copy saved by the last auth reply or server-list
            // refresh.
            Network.getInstance().restoreAllServerIP(serverIp);

            List<String> marketlist = new ArrayList<>();
            Set<Map.Entry<String, String[]>> servermap = Network.getInstance().server.entrySet();
            for (Map.Entry<String, String[]> s : servermap) {
                marketlist.add(s.getKey());
            }
            // Markets with no stored list count as done; the flags of the others stay false until
            // their pings return.
            initMarketFlag(marketlist);
            try {
                Enumeration<String> em = Network.getInstance().server.keys();
                while (em.hasMoreElements()) {
                    String mm = em.nextElement();
                    L.i(TAG, "RegisterRequest: send: [ppppiiii]=" + mm);
                    String[] ipitObject = Network.getInstance().server.get(mm);
                    // Empty lists, such as level-2 lists emptied by a refresh round, are not
                    // pinged; initMarketInfo marks those markets if getServerIP reports null.
                    if (ipitObject.length > 0) {
                        getRandomIP2(context, callback, mm, ipitObject);
                    }
                }
                L.i(TAG, "RegisterRequest: send: [fffff]=");
                // Marks markets without servers, then tries the completion step, which succeeds
                // now only if every ping has already returned.
                initMarketInfo(context, callback, true);
            } catch (Exception e) {
                // An exception here is only printed, and the caller's callback is not invoked.
                e.printStackTrace();
            }
        }

    }


}
