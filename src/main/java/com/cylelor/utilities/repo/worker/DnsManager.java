/*
 * Resolves host names to addresses with optional per-host overrides, and measures how a host
 * answers over HTTP. setDnsModels swaps in a list of host models; getInetAddresses finds the host
 * there and uses either the system resolver or the model's IpModel, falling back to the system
 * when the override yields nothing. The two static probes send a GET through RepoAccess, one with
 * system resolution and one pinned to a given IP, and report result and timing to a listener as an
 * IpModel.
 */
package com.cylelor.utilities.repo.worker;

import android.text.TextUtils;
import android.util.Log;

import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.handler.SimpleStringHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.Connection;
import okhttp3.internal.http.RealInterceptorChain;

public class DnsManager {
    /**
     * Accepts dotted IPv4 text with four parts of 0 to 255; anything else, such as IPv6 or a host
     * name, fails the match.
     */
    private static final Pattern IPV4_PATTERN = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
    private static DnsManager instance;
    private static final String TAG = DnsManager.class.getSimpleName();
    /**
     * Reassigned whole by setDnsModels; readers copy the reference to a local so a lookup and its
     * get use the same list.
     */
    private volatile List<DnsModel> dnsModels;

    private DnsManager() {
    }

    public static synchronized DnsManager getInstance() {
        if (instance == null) {
            instance = new DnsManager();
        }

        return instance;
    }

    /**
     * Linear, case-sensitive scan for the first model whose host equals hostname; a null list,
     * empty hostname or no match gives -1, and null entries are skipped.
     */
    private int indexOf(List<DnsModel> dnsModels, String hostname) {
        if (dnsModels != null && !TextUtils.isEmpty(hostname)) {
            int length = dnsModels.size();

            for(int i = 0; i < length; ++i) {
                DnsModel value = dnsModels.get(i);
                if (value != null && hostname.equals(value.getHost())) {
                    return i;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Builds a fresh list with one DnsModel per key, so a null or empty map clears every override.
     * Hosts with a null or empty ip list keep ips null; ipModel stays null and systemDnsAvailable
     * keeps its default true.
     */
    public void setDnsModels(Map<String, ArrayList<String>> dnsMap) {
        List<DnsModel> models = new ArrayList();
        if (dnsMap != null) {
            Iterator iterator = dnsMap.keySet().iterator();

            while(iterator.hasNext()) {
                String hostname = (String)iterator.next();
                ArrayList<String> ips = (ArrayList)dnsMap.get(hostname);
                DnsModel dnsModel = new DnsModel();
                dnsModel.setHost(hostname);
                if (ips != null && !ips.isEmpty()) {
                    dnsModel.setIps(this.convertTo(ips));
                }

                models.add(dnsModel);
            }
        }

        this.dnsModels = models;
    }

    /**
     * Resolution order: an empty hostname throws; a host with no model, or whose model has
     * systemDnsAvailable true, goes to the system resolver; otherwise the custom address is tried,
     * and the system resolver is used when that gives nothing. A model straight from setDnsModels
     * resolves through the system until its flag is set false.
     */
    public List<InetAddress> getInetAddresses(String hostname) throws UnknownHostException {
        if (!TextUtils.isEmpty(hostname)) {
            List<DnsModel> models = this.dnsModels;
            int index = this.indexOf(models, hostname);
            List<InetAddress> inetAddresses;
            if (index == -1) {
                inetAddresses = this.getSystemInetAddresses(hostname);
            } else {
                DnsModel dnsModel = models.get(index);
                if (dnsModel.isSystemDnsAvailable()) {
                    inetAddresses = this.getSystemInetAddresses(hostname);
                } else {
                    inetAddresses = this.getCustomInetAddresses(hostname);
                    if (inetAddresses == null || inetAddresses.isEmpty()) {
                        inetAddresses = this.getSystemInetAddresses(hostname);
                    }
                }
            }

            return inetAddresses;
        } else {
            throw new UnknownHostException("hostname is empty");
        }
    }

    private List<InetAddress> getSystemInetAddresses(String hostname) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName(hostname));
    }

    /**
     * Uses only the model's ipModel, not its ips list, and only when that IpModel reports itself
     * available; a null or unavailable ipModel, or an IP that is not IPv4 text, gives an empty
     * list.
     */
    private List<InetAddress> getCustomInetAddresses(String hostname) throws UnknownHostException {
        List<DnsModel> models = this.dnsModels;
        int index = this.indexOf(models, hostname);
        List list;
        if (index == -1) {
            list = Collections.emptyList();
        } else {
            DnsModel dnsModel = models.get(index);
            IpModel ipModel = dnsModel.getIpModel();
            if (ipModel != null && ipModel.isAvailable()) {
                list = new ArrayList();
                InetAddress inetAddress = getInetAddress(hostname, ipModel.getIp());
                if (inetAddress != null) {
                    list.add(inetAddress);
                }
            } else {
                list = Collections.emptyList();
            }
        }

        return list;
    }

    public static InetAddress getInetAddress(String hostname, String ip) {
        if (IPV4_PATTERN.matcher(ip).matches()) {
            String[] array = ip.split("\\.");
            int length = array.length;
            byte[] bytes = new byte[length];

            for(int i = 0; i < length; ++i) {
                bytes[i] = (byte)(Integer.parseInt(array[i]) & 255);
            }

            try {
                return InetAddress.getByAddress(hostname, bytes);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        return null;
    }

    /**
     * One IpModel per string in the given order, carrying only the IP; a null list gives an
     * immutable empty list.
     */
    private List<IpModel> convertTo(List<String> ips) {
        Object list;
        if (ips == null) {
            list = Collections.emptyList();
        } else {
            Set<String> repeatIps = new HashSet();
            repeatIps.addAll(ips);
            list = new ArrayList();
            Iterator iterator = ips.iterator();

            while(iterator.hasNext()) {
                String ip = (String)iterator.next();
                IpModel ipModel = new IpModel();
                ipModel.setIp(ip);
                ((List)list).add(ipModel);
            }
        }

        return (List)list;
    }

    /**
     * Returns the list's own model instance, so changes made to it affect later resolution of that
     * host.
     */
    public DnsModel getDnsModel(String hostname) {
        int index = this.indexOf(this.dnsModels, hostname);
        return index == -1 ? null : this.dnsModels.get(index);
    }

    /**
     * Probes url with a GET resolved by the system while the interceptor records the IPv4 peer
     * actually used. A body equal to host sets status 0, any other body 3, a socket timeout 2 and
     * any other failure 1; time is the milliseconds since start, taken before the request is
     * built, and the listener, if given, gets the IpModel once either way.
     */
    public static void detectSpeedOfHostWithSystem(String url, final String host, final DnsManager.OnDetectSpeedListener onDetectSpeedListener) {
        final IpModel ipModel = new IpModel();
        List<Interceptor> networkInterceptors = new ArrayList();
        // Added as a network interceptor, it runs once a connection is open, so the peer address
        // can be read before the request proceeds.
        networkInterceptors.add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response;
                if (chain == null) {
                    response = null;
                } else {
                    RealInterceptorChain realInterceptorChain = (RealInterceptorChain)chain;
                    DnsManager.handleIpAddress(realInterceptorChain, ipModel);
                    response = realInterceptorChain.proceed(realInterceptorChain.request());
                }

                return response;
            }
        });
        HttpParameter httpParameter = (new HttpParameter.Builder()).baseURL(url).callMethod(HttpAdapter.RequestMethod.GET).Build();
        long start = System.currentTimeMillis();
        (new RepoAccess.Builder()).RepoType(RepoType.HTTP).networkInterceptors(networkInterceptors).ResponseHandler(new SimpleStringHandler() {
            protected void consume(String s) {
                super.consume(s);
                if (host != null && host.equals(s)) {
                    ipModel.setStatus(0);
                } else {
                    ipModel.setStatus(3);
                }

                ipModel.setTime(System.currentTimeMillis() - start);
                if (onDetectSpeedListener != null) {
                    onDetectSpeedListener.onDetectSpeed(ipModel);
                }

            }

            public void onFailure(Exception e) {
                super.onFailure(e);
                if (e instanceof SocketTimeoutException) {
                    ipModel.setStatus(2);
                } else {
                    ipModel.setStatus(1);
                }

                ipModel.setTime(System.currentTimeMillis() - start);
                if (onDetectSpeedListener != null) {
                    onDetectSpeedListener.onDetectSpeed(ipModel);
                }

            }
        }).Build(httpParameter).execute();
    }

    /**
     * Only an IPv4 peer is recorded; an IPv6 peer or a missing connection or socket leaves the
     * IpModel's ip unset.
     */
    private static void handleIpAddress(RealInterceptorChain realInterceptorChain, IpModel ipModel) {
        if (realInterceptorChain != null) {
            Connection connection = realInterceptorChain.connection();
            if (connection != null && connection.socket() != null) {
                Socket sock = connection.socket();
                InetAddress address = sock.getInetAddress();
                String ip = null;
                if (address instanceof Inet4Address) {
                    ip = address.getHostAddress();
                }

                if (!TextUtils.isEmpty(ip)) {
                    ipModel.setIp(ip);
                }
            }
        }

    }

    /**
     * Same probe as detectSpeedOfHostWithSystem, but the ip is stored up front and the client's
     * lookup returns that single address, named host, whatever hostname it is asked for.
     */
    public static void detectSpeedOfHostWithIp(String url, final String host, String ip, final DnsManager.OnDetectSpeedListener onDetectSpeedListener) {
        final IpModel ipModel = new IpModel();
        ipModel.setIp(ip);
        HttpParameter httpParameter = (new HttpParameter.Builder()).baseURL(url).callMethod(HttpAdapter.RequestMethod.GET).Build();
        long start = System.currentTimeMillis();
        (new RepoAccess.Builder()).RepoType(RepoType.HTTP).dns(new Dns() {
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                List<InetAddress> list = new ArrayList();
                InetAddress address = DnsManager.getInetAddress(host, ip);
                list.add(address);
                return list;
            }
        }).ResponseHandler(new SimpleStringHandler() {
            protected void consume(String s) {
                super.consume(s);
                if (host != null && host.equals(s)) {
                    ipModel.setStatus(0);
                } else {
                    ipModel.setStatus(3);
                }

                ipModel.setTime(System.currentTimeMillis() - start);
                if (onDetectSpeedListener != null) {
                    onDetectSpeedListener.onDetectSpeed(ipModel);
                }

            }

            public void onFailure(Exception e) {
                super.onFailure(e);
                if (e instanceof SocketTimeoutException) {
                    ipModel.setStatus(2);
                } else {
                    ipModel.setStatus(1);
                }

                ipModel.setTime(System.currentTimeMillis() - start);
                if (onDetectSpeedListener != null) {
                    onDetectSpeedListener.onDetectSpeed(ipModel);
                }

            }
        }).Build(httpParameter).execute();
    }

    /**
     * Called once per probe, on success or failure, with the IpModel holding ip, status and
     * elapsed time.
     */
    public interface OnDetectSpeedListener {
        void onDetectSpeed(IpModel ipModel);
    }
}
