/*
 * Resolves host names to IPv4 addresses, either through the system resolver or through a
 * recommended address stored per host, and probes hosts or single addresses over HTTP.
 * updateHostMap replaces the whole host list in one volatile write. lookup, getHostModel and
 * resolveCustom each read that reference once into a local, so a concurrent replacement cannot
 * change the list mid-search. probeHost and probeIp time a GET and report a status code through
 * ProbeCallback on the IpModel each creates.
 */
package com.cylelor.utilities.repo.dns;

import android.text.TextUtils;

import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.repo.handler.SimpleStringHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestTask;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.Connection;
import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * <p>DNS resolver for host resolving.</p>
 */
public class DnsResolver {

    private static final String TAG = DnsResolver.class.getSimpleName();
    private static DnsResolver instance;
    private static final Pattern IPV4_PATTERN = Pattern
            .compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
    /**
     * Replaced wholesale by updateHostMap and not mutated in place here; null until the first
     * update, which indexOfHost treats as no entries.
     */
    private volatile List<DnsModel> hostModels;

    private DnsResolver() {

    }

    /**
     * Returns the index of the first non-null model whose host equals the argument exactly, or -1
     * for a null list, an empty host or no match.
     */
    private int indexOfHost(List<DnsModel> hostModels, String host) {
        if (hostModels == null || TextUtils.isEmpty(host)) {
            return -1;
        }

        for (int i = 0, size = hostModels.size(); i < size; i++) {
            DnsModel model = hostModels.get(i);
            if (model == null) {
                continue;
            }

            if (!host.equals(model.getHost())) {
                continue;
            }

            return i;
        }

        return -1;
    }

    /**
     * The class lock keeps two threads from creating separate instances.
     */
    public static synchronized DnsResolver getInstance() {
        if (instance == null) {
            instance = new DnsResolver();
        }
        return instance;
    }

    public static InetAddress buildInetAddress(String host, String ip) {
        if (!IPV4_PATTERN.matcher(ip).matches()) {
            return null;
        }

        String[] ipBlocks = ip.split("\\.");
        byte[] ipAddress = new byte[ipBlocks.length];
        for (int i = 0, ipBlocksLength = ipBlocks.length; i < ipBlocksLength; i++) {
            int num = Integer.parseInt(ipBlocks[i]);
            ipAddress[i] = (byte) (num & 0xFF);
        }
        try {
            // getByAddress attaches host as the name without any lookup, and four bytes yield an
            // Inet4Address; on failure the method returns null.
            return InetAddress.getByAddress(host, ipAddress);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Wraps each string in a new IpModel with only ip set, keeping order and duplicates; a null
     * list yields an immutable empty list.
     */
    private List<IpModel> toIpInfos(List<String> ips) {
        if (ips == null) {
            return Collections.emptyList();
        }

        Set<String> existIps = new HashSet<>();
        existIps.addAll(ips);

        List<IpModel> list = new ArrayList<>();
        for (String ip : ips) {
            IpModel m = new IpModel();

            m.setIp(ip);
            list.add(m);
        }

        return list;
    }

    /**
     * Sends a GET to url and records on a fresh IpModel the IPv4 peer that answered, an outcome
     * code and the elapsed milliseconds, then passes it to callback from the success or failure
     * path. Status 0 means the body equals expectedHost, 3 a different body, 2 a socket timeout
     * and 1 any other failure.
     */
    public static void probeHost(String url, final String expectedHost, final ProbeCallback callback) {
        final IpModel ipModel = new IpModel();

        List<Interceptor> interceptors = new ArrayList<Interceptor>();
        interceptors.add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                if (chain == null) {
                    return null;
                }
                RealInterceptorChain realChain = (RealInterceptorChain) chain;

                // The connection is read before proceeding; if the chain has none yet, the ip
                // stays unset.
                extractRemoteIp(realChain, ipModel);

                return realChain.proceed(realChain.request());
            }
        });

        RequestTask task = new RequestTask.DnsRequestBuilder()
                .url(url)
                .method(RequestMethods.HttpMethod.GET)
                .build();

        // Taken before execute, so the reported time includes connecting as well as the response.
        final long startTime = System.currentTimeMillis();
        new HttpRequest.RequestBuilder()
                .type(RequestType.HTTP)
                .interceptors(interceptors)
                .handler(new SimpleStringHandler() {
                    @Override
                    protected void consume(String s) {
                        super.consume(s);

                        // The whole body must match expectedHost exactly; a null expectedHost
                        // always gives 3.
                        if (expectedHost != null && expectedHost.equals(s)) {
                            ipModel.setStatus(0);
                        } else {
                            ipModel.setStatus(3);
                        }
                        ipModel.setTime(System.currentTimeMillis() - startTime);

                        if (callback != null) {
                            callback.onProbeResult(ipModel);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        if (e instanceof SocketTimeoutException) {
                            ipModel.setStatus(2);
                        } else {
                            ipModel.setStatus(1);
                        }
                        ipModel.setTime(System.currentTimeMillis() - startTime);

                        if (callback != null) {
                            callback.onProbeResult(ipModel);
                        }
                    }

                    @Override
                    protected void onSuccess(String result) {
                        consume(result);
                    }
                })
                .task(task)
                .execute();
    }

    /**
     * Same probe as probeHost, but the ip is fixed in advance. A custom Dns answers every hostname
     * with that one address, so the request reaches ip while host stays the name on the
     * InetAddress; success requires the body to equal host.
     */
    public static void probeIp(String url, final String host, final String ip, final ProbeCallback callback) {
        final IpModel ipModel = new IpModel();
        ipModel.setIp(ip);

        RequestTask task = new RequestTask.DnsRequestBuilder()
                .url(url)
                .method(RequestMethods.HttpMethod.GET)
                .build();

        final long startTime = System.currentTimeMillis();

        new HttpRequest.RequestBuilder()
                .type(RequestType.HTTP)
                .dns(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String hostname) {
                        List<InetAddress> list = new ArrayList<>();
                        list.add(buildInetAddress(host, ip));
                        return list;
                    }
                })
                .handler(new SimpleStringHandler() {
                    @Override
                    protected void consume(String s) {
                        super.consume(s);

                        if (host != null && host.equals(s)) {
                            ipModel.setStatus(0);
                        } else {
                            ipModel.setStatus(3);
                        }
                        ipModel.setTime(System.currentTimeMillis() - startTime);

                        if (callback != null) {
                            callback.onProbeResult(ipModel);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        if (e instanceof SocketTimeoutException) {
                            ipModel.setStatus(2);
                        } else {
                            ipModel.setStatus(1);
                        }
                        ipModel.setTime(System.currentTimeMillis() - startTime);

                        if (callback != null) {
                            callback.onProbeResult(ipModel);
                        }
                    }

                    @Override
                    protected void onSuccess(String result) {
                        consume(result);
                    }
                })
                .task(task)
                .execute();
    }

    /**
     * Leaves ipModel unchanged when the chain, connection or socket is missing, or
     * when the peer address is not IPv4.
     */
    private static void extractRemoteIp(RealInterceptorChain realChain, IpModel ipModel) {
        if (realChain == null) {
            return;
        }
        Connection connection = realChain.connection();
        if (connection == null || connection.socket() == null) {
            return;
        }
        // A null address passes the IPv4 check but then yields a null ip, so the model is left
        // untouched.
        InetAddress inetAddress = connection.socket().getInetAddress();
        if (inetAddress != null && !(inetAddress instanceof Inet4Address)) {
            return;
        }
        String ip = inetAddress == null ? null : inetAddress.getHostAddress();
        if (!TextUtils.isEmpty(ip)) {
            ipModel.setIp(ip);
        }
    }

    private List<InetAddress> resolveSystem(String host) throws UnknownHostException {
        // The platform resolver throws UnknownHostException when the name cannot be resolved; the
        // result is a fixed-size list view of the array.
        return Arrays.asList(InetAddress.getAllByName(host));
    }

    /**
     * Uses only the recommended ipModel address, and only when it exists and isOk(); the ips list
     * is not consulted. Unknown hosts give an empty list.
     */
    private List<InetAddress> resolveCustom(String host) {
        List<InetAddress> list;
        List<DnsModel> models = hostModels;
        int idx = indexOfHost(models, host);
        if (idx == -1) {
            list = Collections.emptyList();
        } else {
            IpModel recommendIp = models.get(idx).getIpModel();
            if (recommendIp == null || !recommendIp.isOk()) {
                list = Collections.emptyList();
            } else {
                list = new ArrayList<InetAddress>();
                list.add(buildInetAddress(host, recommendIp.getIp()));
            }
        }
        return list;
    }

    /**
     * Null or empty names throw at once. Unknown hosts, and hosts whose systemDnsAvailable is true
     * (the default), go to the system resolver. Otherwise the recommended address is tried first,
     * and the system resolver is the fallback when that yields nothing.
     */
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (TextUtils.isEmpty(hostname)) {
            throw new UnknownHostException("hostname is empty");
        }

        List<DnsModel> models = hostModels;
        int idx = indexOfHost(models, hostname);
        List<InetAddress> list;
        if (idx == -1) {
            list = resolveSystem(hostname);
        } else if (models.get(idx).isSystemDnsAvailable()) {
            list = resolveSystem(hostname);
        } else {
            list = resolveCustom(hostname);
            if (list == null || list.isEmpty()) {
                list = resolveSystem(hostname);
            }
        }

        return list;
    }

    /**
     * Publishes a new list built from map in one write, discarding all earlier models; a null map
     * clears every host. No entry gets an ipModel or a changed systemDnsAvailable, so lookup
     * resolves them through the system until those fields are set on the model getHostModel
     * returns.
     */
    public void updateHostMap(Map<String, ArrayList<String>> map) {
        List<DnsModel> models = new ArrayList<>();
        if (map == null) {
            this.hostModels = models;
            return;
        }

        for (String host : map.keySet()) {
            List<String> ips = map.get(host);
            DnsModel dnsModel = new DnsModel();
            dnsModel.setHost(host);
            if (ips != null && !ips.isEmpty()) {
                dnsModel.setIps(toIpInfos(ips));
            }
            models.add(dnsModel);
        }
        this.hostModels = models;
    }

    /**
     * Returns the stored model itself, not a copy, or null when absent.
     */
    public DnsModel getHostModel(String hostname) {
        List<DnsModel> models = hostModels;
        int idx = indexOfHost(models, hostname);
        return idx == -1 ? null : models.get(idx);
    }

    public interface ProbeCallback {
        void onProbeResult(IpModel ipModel);
    }
}
