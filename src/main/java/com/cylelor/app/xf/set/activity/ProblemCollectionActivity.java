/*
 * Builds a diagnostics screen that lists device, network, account and server details as name/value
 * rows in a RecyclerView, then sends memory figures to analytics. onCreate gathers every value,
 * builds the rows in a fixed order and attaches the adapter before calling updateNetworkStatus,
 * which reads the rows back from that adapter. The two site-name rows start empty and are found
 * again by their display label, so their labels and the labels used in the lookup must come from
 * the same string resources. DividerDecoration draws a divider under each row, indented on the
 * left except under the last row.
 */
package com.cylelor.app.xf.set.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.financial.activity.BaseFinancialActivity;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.set.widget.ProblemCollectionAdapter;
import com.cylelor.app.xf.set.activity.item.ProblemCollectionItem;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.dns.DnsModel;
import com.cylelor.utilities.repo.dns.DnsResolver;
import com.cylelor.utilities.repo.dns.IpModel;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProblemCollectionActivity extends BaseFinancialActivity {
    private static final String TAG = ProblemCollectionActivity.class.getSimpleName();
    /**
     * Created in onCreate; updateNetworkStatus reads its rows, so it must not be called before the
     * adapter is set.
     */
    private ProblemCollectionAdapter adapter;

    /**
     * Sends the total PSS, private dirty and shared dirty sizes from Debug.MemoryInfo (in
     * kilobytes) as string parameters; any exception is swallowed so a reporting failure cannot
     * break screen creation.
     */
    private void reportMemoryUsage() {
        try {
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            android.os.Debug.getMemoryInfo(memoryInfo);
            Map<String, String> params = new HashMap<>();
            params.put("pss", String.valueOf(memoryInfo.getTotalPss()));
            params.put("private_dirty", String.valueOf(memoryInfo.getTotalPrivateDirty()));
            params.put("shared_dirty", String.valueOf(memoryInfo.getTotalSharedDirty()));
            Analytics.trackEventWithParams("100021", params);
        } catch (Exception e) {

        }
    }

    /**
     * Works in two passes: first both site rows get either the detecting text or the
     * check-your-network text and the list is refreshed; then, only when a network is available,
     * each side whose session time is not -1 is overwritten with its session key and latency.
     */
    private void updateNetworkStatus() {
        boolean isNetAvailable = NetworkUtils.isNetworkAvailable(this);
        String detectStatus = isNetAvailable ? getString(R.string.detecting_network) : getString(R.string.pleaseCheckYourNetwork);
        String quoteSite = getString(R.string.macs_quote_site_name);
        String tradeSite = getString(R.string.macs_trade_site_name);
        List<ProblemCollectionItem> items = adapter.getItems();
        for (ProblemCollectionItem item : items) {
            // Rows are matched by label text, not by position, so renaming one of these resources
            // without the other breaks the match.
            if (quoteSite.equals(item.getName()) || tradeSite.equals(item.getName())) {
                item.setValue(detectStatus);
            }
        }
        adapter.notifyDataSetChanged();
        if (isNetAvailable) {
            String failString = getString(R.string.detect_failure);
            long quoteServerDetectTime = WinnerApplication.getInstance().getQuoteMacs().getSessionTime();
            // -1 means the detection has not produced a latency
            if (quoteServerDetectTime != -1L) {
                String quoteSiteName = WinnerApplication.getInstance().getQuoteMacs().getSessionKey();
                String delay = quoteServerDetectTime + "ms";
                for (ProblemCollectionItem item : items) {
                    if (quoteSite.equals(item.getName())) {
                        // Example: key "S1" and time 35 give "S1\n35ms" across two lines; an empty
                        // or null key gives the failure text even though a time was present.
                        item.setValue(TextUtils.isEmpty(quoteSiteName) ? failString : quoteSiteName + "\n" + delay);
                        break;
                    }
                }
            }
            // Handled independently of the quote side, so one row can show a latency while the
            // other keeps the detecting text.
            long tradeServerDetectTime = WinnerApplication.getInstance().getTradeMacs().getSessionTime();
            if (tradeServerDetectTime != -1L) {
                String tradeSiteName = WinnerApplication.getInstance().getTradeMacs().getSessionKey();
                String delay = tradeServerDetectTime + "ms";
                for (ProblemCollectionItem item : items) {
                    if (tradeSite.equals(item.getName())) {
                        item.setValue(TextUtils.isEmpty(tradeSiteName) ? failString : tradeSiteName + "\n" + delay);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Walks every interface and its addresses in enumeration order and returns the first
     * non-loopback address of the requested family; ipType must be exactly "IPv4" or "IPv6", and
     * any other value, no match or a SocketException all give null.
     */
    public String getLocalIpAddress(String ipType) {
        try {
            for (Enumeration<NetworkInterface> networkInterfaceEnum = NetworkInterface.getNetworkInterfaces(); networkInterfaceEnum
                    .hasMoreElements(); ) {
                NetworkInterface networkInterface = networkInterfaceEnum.nextElement();
                for (Enumeration<InetAddress> inetAddressEnum = networkInterface.getInetAddresses(); inetAddressEnum
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = inetAddressEnum.nextElement();
                    if (inetAddress != null) {
                        // Addresses with no text form are skipped.
                        if (TextUtils.isEmpty(inetAddress.getHostAddress())) continue;
                        if (!inetAddress.isLoopbackAddress()
                                && (("IPv4".equals(ipType) && inetAddress instanceof Inet4Address)
                                || ("IPv6".equals(ipType) && inetAddress instanceof Inet6Address))) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_collection);
        setTitleRes(R.string.problem_info_collection);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration decoration = new DividerDecoration(this);
        recyclerView.addItemDecoration(decoration);
        String imeiUuid = DeviceInfo.getImei(this);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String operatorName = telephonyManager.getNetworkOperatorName();
        // An empty operator name, for example with no SIM, shows the unknown text.
        String networkOperator = TextUtils.isEmpty(operatorName) ? getString(R.string.unknown) : operatorName;
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        // Stays "UNKNOWN" when there is no connected network, when it is neither WiFi nor mobile,
        // or when the mobile subtype is not listed below.
        String networkType = "UNKNOWN";
        // Interface-derived address used as the fallback; on WiFi it is replaced by the address
        // reported by WifiManager.
        String ipAddress = getLocalIpAddress("IPv4");
        if (info != null && info.isConnected()) {
            if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiinfo = wifiManager.getConnectionInfo();
                // WifiInfo holds the IPv4 address as an int, which NetworkUtils turns into dotted
                // text; if WifiInfo is null the interface address is kept.
                ipAddress = wifiinfo != null ? NetworkUtils.intToIPv4Address(wifiinfo.getIpAddress()) : ipAddress;
                networkType = "WiFi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Buckets the listed subtypes into 2G, 3G or 4G; any subtype not listed falls to
                // default and leaves "UNKNOWN".
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = "4G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        networkType = "3G";
                        break;
                    default:
                        break;
                }
            }
        }
        // Shows the not-logged-in text unless a client session exists, in which case the session's
        // account content is shown.
        String customerNumber = getString(R.string.not_logged_in);
        ClientSession clientSession = WinnerApplication.getInstance().getTradeConfigManager().getClientSession();
        if (clientSession != null) {
            customerNumber = clientSession.getAccountContent();
        }
        // An empty flow store shows the not-active text; otherwise the stored "user_telephone"
        // value is shown.
        String telephone = WinnerApplication.getInstance().getFlowStore().isEmpty() ? getString(R.string.not_active) : WinnerApplication.getInstance().getFlowStore().getString("user_telephone");
        String appVersion = DeviceInfo.getAppVersion(this);
        String osVersion = Build.VERSION.RELEASE;
        String quoteServerAddr = WinnerApplication.getInstance().getQuoteMacs().getCurrentAddress();
        if (!TextUtils.isEmpty(quoteServerAddr)) {
            // Splits on colons: one part is shown as is; with more parts the first and last are
            // kept, so "host:9000" becomes "host (9000)" and "a:b:c" becomes "a (c)", dropping the
            // middle part.
            String[] addrs = quoteServerAddr.split(":");
            if (addrs.length == 1) {
                quoteServerAddr = addrs[0];
            } else if (addrs.length > 1) {
                quoteServerAddr = addrs[0] + " (" + addrs[addrs.length - 1] + ")";
            }
        }
        // Same formatting rule as the quote server address.
        String tradeServerAddr = WinnerApplication.getInstance().getTradeMacs().getCurrentAddress();
        if (!TextUtils.isEmpty(tradeServerAddr)) {
            String[] addrs = tradeServerAddr.split(":");
            if (addrs.length == 1) {
                tradeServerAddr = addrs[0];
            } else if (addrs.length > 1) {
                tradeServerAddr = addrs[0] + " (" + addrs[addrs.length - 1] + ")";
            }
        }
        // The add order below is the display order; the two site-name rows start as empty strings
        // and are filled by updateNetworkStatus.
        ArrayList<ProblemCollectionItem> items = new ArrayList<>();
        items.add(new ProblemCollectionItem(getString(R.string.imei_uuid), imeiUuid));
        items.add(new ProblemCollectionItem(getString(R.string.network_operator), networkOperator));
        items.add(new ProblemCollectionItem(getString(R.string.network_type), networkType));
        items.add(new ProblemCollectionItem(getString(R.string.ip_address), ipAddress));
        items.add(new ProblemCollectionItem(getString(R.string.customer_number), customerNumber));
        items.add(new ProblemCollectionItem(getString(R.string.telephone), telephone));
        items.add(new ProblemCollectionItem(getString(R.string.app_version), appVersion));
        items.add(new ProblemCollectionItem(getString(R.string.os_version), osVersion));
        items.add(new ProblemCollectionItem(getString(R.string.mobile_model), android.os.Build.MODEL));
        items.add(new ProblemCollectionItem(getString(R.string.macs_quote_address), quoteServerAddr));
        items.add(new ProblemCollectionItem(getString(R.string.macs_quote_site_name), ""));
        items.add(new ProblemCollectionItem(getString(R.string.macs_trade_address), tradeServerAddr));
        items.add(new ProblemCollectionItem(getString(R.string.macs_trade_site_name), ""));
        // Looks up the server URL's host in the DnsResolver model; with no model the row gets a
        // null IpModel.
        String url = AppSettings.getInstance().getServerUrl();
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        DnsModel hostModel = DnsResolver.getInstance().getHostModel(host);
        IpModel ipModel = null;
        if (hostModel != null) {
            ipModel = hostModel.getIpModel();
        }
        // Uses the type-2 constructor, which carries the IpModel and no text value.
        items.add(new ProblemCollectionItem(getString(R.string.app_server), 2, ipModel));
        adapter = new ProblemCollectionAdapter(this);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        // Runs after setAdapter so the adapter's rows exist when the site-name values are written.
        updateNetworkStatus();
        reportMemoryUsage();
    }

    /**
     * Reserves space under each row and paints the divider drawable there.
     */
    class DividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;
        private DisplayMetrics displayMetrics;

        DividerDecoration(Context context) {
            divider = context.getResources().getDrawable(R.drawable.recycler_view_decoration);
            displayMetrics = context.getResources().getDisplayMetrics();
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            drawVertical(c, parent);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every row gets bottom space equal to the drawable's intrinsic height, which
            // drawVertical then fills.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }

        /**
         * For each visible child, draws the divider from the child's bottom edge plus its bottom
         * margin, one intrinsic height tall, ending at the parent's right edge less padding.
         */
        public void drawVertical(Canvas c, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            // Converts 16dp to pixels: at densityDpi 480 this is 16 * 480 / 160 = 48 px;
            // multiplying before dividing keeps integer division from dropping precision.
            final int centerRight = left + (16 * displayMetrics.densityDpi / 160);
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                if (i == childCount - 1) {//最后一个，不左padding
                    divider.setBounds(left, top, right, bottom);
                } else {
                    // Rows other than the last start the divider after the 16dp indent.
                    divider.setBounds(centerRight, top, right, bottom);
                }
                divider.draw(c);
            }
        }
    }
}
