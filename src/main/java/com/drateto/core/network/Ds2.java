/*
 * Bridges one quote feed to a native library loaded as "Ds2". Each distinct TCP address (the part
 * after "://") gets a small integer index in a static map, and every native call names that index.
 * The constructor registers a native callback and connect starts the link. subscribe first fetches
 * a snapshot over HTTP, caches one field map per symbol in mRawData, and then subscribes natively.
 * Pushed messages are decompressed on a worker pool, merged as key=value pairs into the cached map
 * of their topic, and that map is handed to the StatusListener.
 */
package com.drateto.core.network;

import android.util.Log;

import com.drateto.core.disklrucache.L;
import com.drateto.util.Compress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class Ds2 {
    private static final String TAG = Ds2.class.getSimpleName();
    public String mType;

    /**
     * 0x03 separates an HTTP reply into one record per symbol; 0x02 separates a record, or a
     * pushed message, into fields.
     */
    public final static char SPLIT_KEY1 = 0x03;
    public final static char SPLIT_KEY2 = 0x02;
    public static final int ERROR = -1;
    public static final int SUCCESS = 0;
    public static final int MAX_COL = 39;
    public static boolean[] isDecode = {false, false, false, true, false, false, false, true, true, true, true, true, true, true, true, false, true, true, true, true, true, false, true, true, true, true, true, true, false, true, true, true, true, true, true, true, true, false, false, true};

    private boolean DEBUG = false;

    /**
     * Static, so every Ds2 built for the same address shares one native index. A new index is the
     * map size at insertion, giving 0, 1, 2 in order of first use.
     */
    static ConcurrentHashMap<String, Integer> mIndexMap = new ConcurrentHashMap<>();
    /**
     * Per-symbol field maps filled by the HTTP snapshot; pushes for a topic with no entry here are
     * dropped.
     */
    ConcurrentMap<String, ConcurrentHashMap<String, String>> mRawData = new ConcurrentHashMap<>();

    private String mHttpAddres = null;
    private String mTcpAddres = null;
    private String mToken = null;
    private String mUrl;
    /**
     * Both values are passed unchanged to the native connect and reconnect calls.
     */
    private final int keepAliveInterval = 60;
    private final int connectTimeout = 30;
    private Ds2 mDs2 = this;

    /**
     * Callbacks invoked by the native layer, which delivers the topic and the compressed payload
     * as raw bytes.
     */
    private interface QcmCallback {
        void createFail();

        void onConnect(boolean isSuccess);

        void onDisconnect();

        void connectionLose();

        void onSubscribe(boolean isSuccess);

        void messageArrived(final byte[] topicByteArray, byte[] quote);
    }

    static {
        // The native library is loaded once, when the class is initialized, before any native
        // method can run.
        System.loadLibrary("Ds2");
    }

    private static int getSize() {
        return mIndexMap.size();
    }

    private static int getIndexByUrl(String url) {
        // Returns 60000 when the address has no index yet.
        return mIndexMap.get(url) == null ? 60000 : mIndexMap.get(url);
    }

    private native int startConnect(String address, String topic, int index,
                                    int keepAliveInterval, int connectTimeout);

    private native void disConnect(int index);

    private native int reConnect(int connectFlag, int index,
                                 int keepAliveInterval, int connectTimeout);

    private native void setCallback(int index, QcmCallback callback);

    private native int subscribe(String[] address, int qos, int index);

    private native int unsubscribe(int index, String[] address);

    private native boolean isConnected(int index);

    private StatusListener mStatusListener;

    /**
     * Public counterpart of QcmCallback. messageArrived receives the decoded topic and the merged
     * field map, and httpConnect reports whether the snapshot GET returned a body.
     */
    public interface StatusListener {
        void createFail();

        void onConnect(boolean isSuccess);

        void onDisconnect();

        void connectionLose();

        void onSubscribe(boolean isSuccess);

        void messageArrived(String topic, ConcurrentHashMap<String, String> data);

        void httpConnect(boolean isSuccess);
    }

    public void setOnStatusListener(StatusListener statusListener) {
        mStatusListener = statusListener;
    }

    public void initType(String type) {
        mType = type;
    }

    public Ds2(String addres, String topicD, String name) {
        mHttpAddres = addres;
        mTcpAddres = topicD;
        mToken = name;

        // Without a TCP address, or without exactly one "://", mUrl stays null and no callback is
        // registered; connect, subscribe and the other index-based calls then return ERROR, false
        // or do nothing.
        if (topicD == null || topicD.length() == 0)
            return;

        String[] split = topicD.split("://");
        if (split == null || split.length!=2)
            return;
        else {
            mUrl = split[1];
            if (!mIndexMap.containsKey(mUrl)) {
                int key = mIndexMap.size();
                mIndexMap.put(mUrl, key);
            }

            final String key = mUrl;
            // The callback reads mStatusListener each time it fires, so a listener set after
            // construction still receives events.
            mDs2.setCallback(mIndexMap.get(key), new QcmCallback() {
                public boolean isDoingConn = false;
                public boolean isDisconnFinish = false;

                @Override
                public void createFail() {
                    L.i(TAG, "createFail: [quote]=" + mType + "  " + mUrl);
                    Log("===>>>< mainActivity createFail ");
                    if (mStatusListener != null)
                        mStatusListener.createFail();
                }

                @Override
                public void onConnect(boolean isSuccess) {
                    L.i(TAG, "onConnect: [isSuccessonConnectDs2quote]=" + mType + "  " + isSuccess + "," + getIndex() + "," + key);
                    Log("===>>>>> mainActivity onConnectDs2quote " + Ds2.this.mType + "  " + isSuccess + "," + getIndex() + "," + key);

                    if (mStatusListener != null) {
                        mStatusListener.onConnect(isSuccess);
                    }
                }

                @Override
                public void onDisconnect() {
                    L.i(TAG, "Ds2: onDisconnect: [isSuccessquote]= " + mType + "  " + mTcpAddres);
                    Log("===>>>< mainActivity onDisconnect");

                    if (mStatusListener != null)
                        mStatusListener.onDisconnect();
                }

                @Override
                public void connectionLose() {
                    L.i(TAG, "connectionLose: [tuoteconnectionLose]=" + mType + "  " + mUrl);

                    if (mStatusListener != null)
                        mStatusListener.connectionLose();
                }

                @Override
                public void onSubscribe(boolean isSuccess) {
                    L.i(TAG, "Ds2: onSubscribe: [isSuccessquote]= " + mType + "  isSuccess=" + isSuccess);
                    Log("===>>>< mainActivity onSubscribe " + isSuccess);
                    if (mStatusListener != null)
                        mStatusListener.onSubscribe(isSuccess);
                }

                @Override
                public void messageArrived(final byte[] topicByteArray, final byte[] quote) {
                    L.i(TAG, "Ds2: messageArrived: [topicByteArray, quotellll]=" + mType + "  " + Network.isL2AndOneline + "  " + mTcpAddres + " " + mHttpAddres);
                    // Messages without a topic are ignored; the topic bytes are decoded with the
                    // platform default charset.
                    if (topicByteArray == null || topicByteArray.length == 0)
                        return;

                    final String topic = new String(topicByteArray);

                    // Decompression and parsing run on the TCPThreadPoolManager pool rather than
                    // on the thread that delivered the callback.
                    TCPThreadPoolManager.execute(new Runnable() {

                        @Override
                        public void run() {
                            String rawData = null;
                            if (quote != null) {
                                byte[] buffer = Compress.getDecompressByByteArray(quote);
                                if (buffer != null) {
                                    rawData = new String(buffer);
                                }
                            }

                            // A missing or undecompressable payload becomes an empty string, which
                            // parses to no fields; the listener is still told, with the unchanged
                            // map.
                            if (rawData == null)
                                rawData = "";

                            ConcurrentHashMap<String, String> raw_data = mRawData.get(topic);

                            if (raw_data != null) {
                                // parse writes into the same map object that mRawData holds, so
                                // the listener receives the live, cumulative map rather than a
                                // copy.
                                parse(rawData, raw_data);
                                if (mStatusListener != null) {
                                    mStatusListener.messageArrived(topic, raw_data);
                                }
                            }

                        }
                    });
                }

                public void setDoingConn(boolean isDoingConn) {
                    this.isDoingConn = isDoingConn;
                }

                public boolean isDoingConn() {
                    return isDoingConn;
                }

                public void setDisconnFinish(boolean isDisconnFinish) {
                    this.isDisconnFinish = isDisconnFinish;
                }

                public boolean isDisconnFinish() {
                    return isDisconnFinish;
                }

                public int getIndex() {
                    return mIndexMap.get(key);
                }
            });

        }

    }

    /**
     * Prints only when the private DEBUG flag is true, and it starts false.
     */
    public void Log(String msg) {
        if (DEBUG)
            Log.i("", msg);
    }

    /**
     * The params are sent as request headers, not as a query string. On any exception the server
     * is switched through Network and the call recurses against the new "/quote" address, until
     * the switch gives no address or the same one again.
     */
    private String httpGet(String uri, HashMap<String, String> param, String type) {
        String ret = null;
        HttpURLConnection urlConnection = null;

        try {
            URL u = new URL(uri);

            urlConnection = (HttpURLConnection) u.openConnection();
            // Reads time out after 5 s and connecting after 10 s. Any status other than 200
            // returns null without switching server.
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setDoOutput(false);

            urlConnection.setRequestMethod("GET");
            urlConnection.setUseCaches(false);

            L.e("Ds2Log", "Ds2 Http get Url :" + uri);

            if (param != null && !param.isEmpty()) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            urlConnection.getResponseCode();
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                ret = inputStreamToString(urlConnection.getInputStream());
                L.e("Ds2Log", "Http get return ret :" + ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // switch to another server and retry
            HttpData data = new HttpData();
            Network.getInstance().changeServerIP(type, uri, data);

            String ip = Network.getInstance().getServerIP(type, "v2");
            // The retry's result becomes this call's result; the failed connection is closed in
            // finally only after the retry returns.
            if (ip != null && !uri.equals(ip + "/quote"))
                ret = httpGet(ip + "/quote", param, type);
            L.e("Ds2Log", "TCP Ds2 change http IP :" + ip + " Server Type: " + type);
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        return ret;
    }

    /**
     * Reads in 1024-byte chunks and decodes the bytes as UTF-8. Returns null for a null stream or
     * on an IOException, and closes any stream it is given.
     */
    private String inputStreamToString(InputStream in) {
        ByteArrayOutputStream total = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        String ret = null;

        if (in == null) {
            return ret;
        }

        int read;
        try {
            while ((read = in.read(buffer)) != -1) {
                total.write(buffer, 0, read);
            }
            return new String(total.toByteArray(), "utf-8");

        } catch (IOException e) {
            e.printStackTrace();
            Log ("==>> ret e2 " + e.toString());
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns null for a null string, on an exception, or when splitting leaves no parts;
     * String.split also drops trailing empty parts.
     */
    public static String[] split(char c, String data) {
        String[] d = null;
        try {
            d = data.split(c + "");

            if (d == null)
                return null;
            else if (d.length == 0)
                return null;
        } catch (Exception e) {

        }

        return d;
    }

    /**
     * Keys are positions written as strings: "X<0x02>Y" gives {"0":"X","1":"Y"}. A null input, or
     * one made only of separators, gives null.
     */
    public static ConcurrentHashMap<String, String> splitData(String data) {
        ConcurrentHashMap<String, String> d = null;
        try {
            String[] e = data.split(SPLIT_KEY2 + "");

            if (e == null)
                return null;
            else if (e.length == 0)
                return null;
            d = new ConcurrentHashMap<>();
            try {
                for (int i = 0; i < e.length; i++) {
                    d.put(i + "", e[i]);
                }
            } catch (Exception e2) {
            }
        } catch (Exception e) {
        }

        return d;
    }

    /**
     * Merges key=value fields into dataMap: existing keys are overwritten, and keys absent from
     * rawData keep their old values. Fields without '=' or starting with '=' are skipped. Only the
     * first '=' splits, so "5=a=b" stores "a=b" under "5", and "5=" stores an empty string.
     */
    public static void parse(String rawData,
                             ConcurrentHashMap<String, String> dataMap) {
        String[] array = rawData.split(SPLIT_KEY2 + "");

        for (int i = 0; i < array.length; i++) {
            String subRawData = array[i];
            int index = 0;

            char delim = '=';

            index = subRawData.indexOf(delim);

            if (index <= 0) {
                continue;
            }

            String[] data = subRawData.split("=", 2);
            if (data == null || data[0] == null) {
                continue;
            } else if (data.length >= 2 && data[1] == null) {
                continue;
            }

            String keyStr = data[0];
            String valueStr = data[1];

            dataMap.put(keyStr, valueStr);
        }
    }

    /**
     * Each symbol is followed by 0x02 and the whole string ends with 0x03: {"A","B"} gives
     * "A<0x02>B<0x02><0x03>", and null gives null.
     */
    private static String mergeRawData(String[] symbolArr) {
        if (symbolArr == null)
            return null;

        String data = "";
        for (String element : symbolArr) {
            data += element + SPLIT_KEY2;
        }

        data += SPLIT_KEY1;

        return data;
    }

    /**
     * The token is passed as the native topic argument. Returns the native result, or ERROR when
     * the token, the TCP address or mUrl is empty.
     */
    public synchronized int connect() {
        if (mToken == null || mToken.length() == 0) {
            return ERROR;
        }

        if (mTcpAddres == null || mTcpAddres.length() == 0) {
            return ERROR;
        }

        if (mUrl == null || mUrl.length() == 0) {
            return ERROR;
        }

        L.i(TAG, "Ds2: connect: [quotehhhhh]=" + mType + " " + mTcpAddres + "   mUrl= " + mUrl + "  http" + mHttpAddres);
        return mDs2.startConnect(mTcpAddres, mToken, mIndexMap.get(mUrl), keepAliveInterval, connectTimeout);
    }

    public synchronized void disConnect() {
        if (mUrl == null || mUrl.length() == 0)
            return;

        if (mIndexMap.get(mUrl) == null)
            return;

        L.i(TAG, "disConnect: [quoteds]=" + mType + "  " + mTcpAddres + "  " + mUrl);

        disConnect(mIndexMap.get(mUrl));
    }

    public String getmTcpAddres() {
        return mTcpAddres;
    }

    /**
     * delay is passed as the native connectFlag argument.
     */
    public synchronized int reConnect(int delay) {
        if (mUrl == null || mUrl.length() == 0)
            return ERROR;

        if (mIndexMap.get(mUrl) == null)
            return ERROR;

        return reConnect(delay, mIndexMap.get(mUrl), keepAliveInterval,
                connectTimeout);
    }

    /**
     * Returns SUCCESS as soon as the fetch is queued; the real outcome arrives later through the
     * StatusListener.
     */
    public synchronized int subscribe(final String[] symbolArr, final int qos) {
        if (mUrl == null || mUrl.length() == 0)
            return ERROR;

        if (mIndexMap.get(mUrl) == null)
            return ERROR;

        if (mHttpAddres == null || mHttpAddres.length() == 0)
            return ERROR;

        int p = 0;
        int length = 0;
        String symbolStr = "";

        // Joins symbols with commas: {"A","B","C"} gives "A,B,C", and an empty array leaves the
        // string empty.
        length = symbolArr.length - 1;

        for (String s : symbolArr) {
            symbolStr += s;

            if (p == length)
                break;

            symbolStr += ",";
            p++;
        }

        // The token and the symbol list travel as request headers of the GET to mHttpAddres.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("Token", mToken);
        params.put("Symbol", symbolStr);

        TCPThreadPoolManager.execute(new Runnable() {

            @Override
            public void run() {
                String ret = Ds2.this.httpGet(mHttpAddres, params, Ds2.this.mType);

                if (mStatusListener != null) {
                    mStatusListener.httpConnect((ret ==null)?false:true);
                }

                if (ret == null)
                    return;

                Log("===>>> ret " + ret);
                // Reply layout: records are split by 0x03, fields by 0x02, and field "1" of each
                // record is its symbol.
                String[] allStockInfo = split(SPLIT_KEY1, ret);
                boolean isConform = true;

                if (allStockInfo == null || allStockInfo.length == 0)
                    return;

                ArrayList<String> list = new ArrayList<String>();

                for (String info : allStockInfo) {
                    ConcurrentHashMap<String, String> data = splitData(info);

                    if (data == null || data.size() == 0) {
                        isConform = false;
                        continue;
                    }

                    String symbol = data.get("1");

                    Log("===>>> allStockInfo.length " + allStockInfo.length + "," + info + "," + info.length() + "," + symbol);

                    if (symbol == null || symbol.equals("")) {
                        isConform = false;
                        continue;
                    }

                    // Caching the snapshot here is what lets later pushes for this symbol be
                    // merged in messageArrived.
                    mRawData.put(symbol, data);

                    if (!list.contains(symbol)) {
                        list.add(symbol);
                    }

                    if (mStatusListener != null)
                        mStatusListener.messageArrived(symbol, data);
                }

                // The native subscription is made only if every record had fields and a symbol.
                // One malformed record blocks it for all symbols, though the good records are
                // already cached and reported.
                if (isConform && list.size() > 0) {
                    String[] sym = list
                            .toArray(new String[0]);
                    subscribe(sym, qos,
                            mIndexMap.get(mUrl));
                }
            }
        });

        return SUCCESS;
    }

    public synchronized int unsubscribe(String[] symbolArr) {
        if (mUrl == null || mUrl.length() == 0)
            return ERROR;

        if (mIndexMap.get(mUrl) == null)
            return ERROR;

        // Dropping the cached map makes messageArrived ignore any later push for that symbol; null
        // symbols are skipped.
        for (String s : symbolArr) {
            if (s != null && mRawData != null && mRawData.get(s) != null) {
                if (mRawData.containsKey(s))
                    mRawData.remove(s);
            }
        }

        return unsubscribe(mIndexMap.get(mUrl), symbolArr);
    }

    public String getToken() {
        return mToken;
    }

    public String getTcpAddres() {
        return mTcpAddres;
    }

    /**
     * Returns false when this object has no address index; otherwise it asks the native layer.
     */
    public synchronized boolean isConnected() {
        if (mUrl == null || mUrl.length() == 0)
            return false;

        Integer index = mIndexMap.get(mUrl);

        if (index == null)
            return false;

        return isConnected(index);
    }
}
