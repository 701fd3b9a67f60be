/*
 * Builds HttpParameter objects for message API requests from a lazily created singleton that keeps
 * the first non-null Context it is given. Build recomputes every header on each call: user agent,
 * an operator-station record, device id, account token and location. It then appends the message
 * path and copies the caller's entries into a map body. getOpStation assembles its record from the
 * login phone and from the MAC and IP of the active connection. Wi-Fi values come from
 * WifiManager, and mobile values from scanning network interfaces through getMACAddress and
 * getIPAddress, both of which swallow exceptions and fall back to an empty string.
 */
package com.cylelor.app.message.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.cylelor.app.config.Config;
import com.cylelor.app.financial.AccountManager;
import com.cylelor.utilities.location.LocationManager;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.platform.PlatformUtils;
import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 消息请求参数构造类
 */
public class ParameterBuilder {

    /**
     * Set only by getInstance and never reset, so the first instance lives for the rest of the
     * process.
     */
    static ParameterBuilder parameterBuilder = null;

    /**
     * Enumeration contains HTTP request parameter combination patterns.
     */
    public static enum parameterType {
        BASE,
        RECOMMEND,
        LOGIN,
        MY_FINANCIAL,
        WX
    }

    public static final String PARAM_DEVICE_ID = "deviceId";
    public static final String PARAM_CLIENT_ID = "clientId";
    public static final String PARAM_CATEGORY_ID = "categoryId";
    public static final String PARAM_POSITION = "position";
    public static final String PARAM_AMOUNT = "amount";

    public static final int DIRECTION_POSITIVE = 1;
    public static final int DIRECTION_REVERSE = -1;
    public static final String PARAM_DIRECTION = "direction";

    public static final String SUFFIX_URL_CATEGORIES = "categories";
    public static final String SUFFIX_URL_NEWEST = "newest";
    public static final String SUFFIX_URL_LIST = "list";

    /**
     * Singleton method for creation and access to this instance.
     *
     * @param context Context of Application or Activity.
     * @return The instance of this class.
     */
    public static ParameterBuilder getInstance( Context context ) {
        // A null context never creates the instance, so callers passing null get null until some
        // call supplies a context; once created, later contexts are ignored.
        if ( parameterBuilder == null && context != null ) {
            parameterBuilder = new ParameterBuilder( context );
        }
        return parameterBuilder;
    }

    Context context = null;
    /**
     * Read once when the singleton is constructed, so a later change to the configured server
     * address does not reach this builder.
     */
    String BaseURL = Config.getInstance().getServerAddress();
    /**
     * Gson Type for a StandardHttpResponse whose payload is a plain String, for decoding responses
     * without structured data.
     */
    public static Type NO_PARA_TYPE = new TypeToken< StandardHttpResponse< String > >()
    {
    }.getType();
    final String COMMON_ERR_STR = "Exception while trying request HTTP in Financial: ";

    final String MIDDLE_URL = "api/message/";

    private ParameterBuilder( Context context ) {
        this.context = context;
    }

    /**
     * appendix is placed after MIDDLE_URL, e.g. "list" appends "api/message/list" to the base URL;
     * because headers are computed per call, token, location and network details reflect the
     * moment of the request.
     */
    public HttpParameter Build(
            String appendix, HttpAdapter.RequestMethod method, HashMap< String, String > externals ) {

        HttpParameter.Builder builder = new HttpParameter.Builder().baseURL( BaseURL )
                .header( "User-Agent", getUserAgent() ).header( "Op-Station", getOpStation() )
                .header( "DeviceID", PlatformUtils.getDeviceId( context ) )
                .header( "token", AccountManager.getInstance( context ).getToken() )
                .header( "Lat", LocationManager.getLocationManager().getLatitude() )
                .header( "Lng", LocationManager.getLocationManager().getLongitude() )
                .callMethod( method ).bodyType( HttpParameter.BodyType.MAP );
        // A null appendix leaves only the "api/message/" prefix.
        builder.appendURL( MIDDLE_URL + ( appendix == null ? "" : appendix ) );

        // Null or empty externals give a request with an empty map body.
        if ( externals != null && !externals.isEmpty() ) {
            for ( Iterator< Map.Entry< String, String > > iterator = externals.entrySet().iterator();
                  iterator.hasNext(); ) {
                Map.Entry< String, String > next = iterator.next();
                // Entries are added in HashMap iteration order, which is unspecified.
                builder.body( next.getKey(), next.getValue() );
            }
        }

        return builder.Build();
    }

    /**
     * E.g. version name 2.1, model Pixel and release 10 give "xf/2.1 (Pixel;Android 10)".
     */
    private String getUserAgent() {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "xf/" ).append( PlatformUtils.getVersionName( context ) ).append( " (" )
                .append( Build.MODEL ).append( ";" ).append( "Android " )
                .append( Build.VERSION.RELEASE ).append( ")" );
        return buffer.toString();
    }

    private String getOpStation() {
        StringBuffer buffer = new StringBuffer();
        String mac = null;
        String ip = null;
        // Output is five semicolon-terminated fields: the tag, phone, MAC, device id and IP; any
        // missing value leaves its field empty, e.g. no login and no network gives
        // "XF2;;;<deviceId>;;".
        buffer.append( "XF2;" );
        String phoneNumber = AccountManager.getInstance( context ).getLoginPhone();
        if ( phoneNumber != null ) {
            buffer.append( phoneNumber );
        }
        buffer.append( ";" );

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE );
        // With no active or connected network, mac and ip stay null and their fields are left
        // empty.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if ( activeNetInfo != null && activeNetInfo.isConnected() ) {
            // Only Wi-Fi and mobile connections fill mac and ip; other connection types leave both
            // empty.
            if ( ConnectivityManager.TYPE_WIFI == activeNetInfo.getType() ) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(
                        Context.WIFI_SERVICE );
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                mac = wifiInfo.getMacAddress();
                // WifiInfo reports the IPv4 address as an int, converted to dotted text by
                // NetworkUtils.
                ip = NetworkUtils.intToIPv4Address( wifiInfo.getIpAddress() );
            } else if ( activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE ) {
                // For mobile, the MAC comes from the interface named eth0 and the IP is the first
                // non-loopback IPv4 address found across all interfaces.
                mac = getMACAddress( "eth0" );
                ip = getIPAddress( true );
            }

        }
        if ( mac != null ) {
            buffer.append( mac );
        }
        buffer.append( ";" );
        buffer.append( PlatformUtils.getDeviceId( context ) ).append( ";" );
        if ( ip != null ) {
            buffer.append( ip );
        }
        buffer.append( ";" );
        return buffer.toString();
    }

    /**
     * Get IP address from first non-localhost interface
     *
     * @param useIPv4 true=return ipv4, false=return ipv6
     * @return address or empty string
     */
    private String getIPAddress( boolean useIPv4 ) {
        try {
            List< NetworkInterface > interfaces = Collections.list(
                    NetworkInterface.getNetworkInterfaces() );
            for ( NetworkInterface intf : interfaces ) {
                List< InetAddress > addrs = Collections.list( intf.getInetAddresses() );
                for ( InetAddress addr : addrs ) {
                    // Loopback addresses are skipped, and the first address of the requested
                    // family, in interface enumeration order, wins.
                    if ( !addr.isLoopbackAddress() ) {
                        String sAddr = addr.getHostAddress();
                        // IPv6 text always contains ':' and IPv4 text never does, so the colon
                        // test separates the two families.
                        boolean isIPv4 = sAddr.indexOf( ':' ) < 0;

                        if ( useIPv4 ) {
                            if ( isIPv4 ) {
                                return sAddr;
                            }
                        } else {
                            if ( !isIPv4 ) {
                                int delim = sAddr.indexOf( '%' ); // drop ip6 zone suffix
                                // E.g. "fe80::1%wlan0" becomes "FE80::1".
                                return delim < 0 ? sAddr.toUpperCase() :
                                        sAddr.substring( 0, delim ).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch ( Exception e ) {
            // eat exceptions
        }
        // Reached when no address of the requested family exists or an exception was swallowed.
        return "";
    }

    /**
     * Returns MAC address of the given interface name.
     *
     * @param interfaceName eth0, wlan0 or NULL=use first interface
     * @return mac address or empty string
     */
    private String getMACAddress( String interfaceName ) {
        try {
            List< NetworkInterface > interfaces = Collections.list(
                    NetworkInterface.getNetworkInterfaces() );
            for ( NetworkInterface intf : interfaces ) {
                // A null name accepts the first interface enumerated, whatever its name.
                if ( interfaceName != null ) {
                    if ( !intf.getName().equalsIgnoreCase( interfaceName ) ) {
                        continue;
                    }
                }
                byte[] mac = intf.getHardwareAddress();
                // The first matching interface decides the result: without a hardware address the
                // method returns "" rather than trying later interfaces.
                if ( mac == null ) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                for ( int idx = 0; idx < mac.length; idx++ ) {
                    // Each byte becomes two uppercase hex digits plus a colon, e.g. 0x0A, 0x1B
                    // give "0A:1B:", and the trailing colon is removed below to leave "0A:1B".
                    buf.append( String.format( "%02X:", mac[idx] ) );
                }
                // Guards a zero-length address so deleteCharAt is never called on an empty buffer.
                if ( buf.length() > 0 ) {
                    buf.deleteCharAt( buf.length() - 1 );
                }
                return buf.toString();
            }
        } catch ( Exception ex ) { } // eat exceptions
        // Returned when no interface has the given name or an exception was swallowed.
        return "";
    }

}
