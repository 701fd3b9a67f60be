/*
 * Background check of the server address read from the SERVER_ADDRESS meta-data entry. It first
 * probes the domain check URL through system DNS; on success it records that system DNS works and
 * stores the IP that answered. Otherwise it marks system DNS unavailable and walks the host
 * model's known IPs from a random start until one answers. Results are written into the host's
 * DnsModel instead of being returned.
 */
package com.cylelor.app.xf.domain;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.repo.dns.DnsModel;
import com.cylelor.utilities.repo.dns.DnsResolver;
import com.cylelor.utilities.repo.dns.IpModel;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class DomainCheckTask extends AsyncTask {
    private static final String TAG = DomainCheckTask.class.getSimpleName();
    private Context context;

    public DomainCheckTask(Context context) {
        this.context = context.getApplicationContext();
    }

    // Probes the IPs one after another, wrapping around, until one answers or all have been tried
    private void retryWithNextServer(final DnsModel model, final String url, final String host,
                                     final List<IpModel> ips, final int startIndex, final int stopIndex) {
        final int size = ips.size();
        // Out-of-range start indexes, including any index into an empty list, end the chain
        // without a probe.
        if (startIndex < 0 || startIndex >= size) {
            return;
        }
        DnsResolver.probeIp(url, host, ips.get(startIndex).getIp(), new DnsResolver.ProbeCallback() {
            @Override
            public void onProbeResult(IpModel info) {
                if (info != null && info.isOk()) {
                    model.setIpModel(info);
                } else {
                    // e.g. with 3 IPs and a start of 1, probes go 1, 2, 0; after 0 the next index
                    // is 1, which equals stopIndex, so the chain ends with each IP tried once.
                    int next = (startIndex+1)%size;
                    if (next != stopIndex) {
                        retryWithNextServer(model, url, host, ips, next, stopIndex);
                    }
                }
            }
        });
    }

    private void checkDomain(final String server) {
        try {
            final String url = server + "domaincheck";
            final String host = Uri.parse(url).getHost();
            // With no model for the host, nothing is probed or recorded.
            final DnsModel model = DnsResolver.getInstance().getHostModel(host);
            if (model != null) {
                DnsResolver.probeHost(url, host, new DnsResolver.ProbeCallback() {
                    @Override
                    public void onProbeResult(IpModel info) {
                        if (info != null && info.isOk()) {
                            model.setSystemDnsAvailable(true);
                            model.setIpModel(info);
                        } else {
                            model.setSystemDnsAvailable(false);
                            final List<IpModel> ips = model.getIps();
                            if (ips == null || ips.isEmpty()) {
                                return;
                            }
                            // A random start spreads retries across the list instead of always
                            // beginning with the first IP.
                            int rand = (new Random()).nextInt(ips.size());
                            retryWithNextServer(model, url, host, ips, rand, rand);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions thrown while building or starting the check are logged and swallowed, so
            // the task still completes.
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private void addIfNotEmpty(Set<String> urls, String addition) {
        if (!TextUtils.isEmpty(addition)) {
            urls.add(addition);
        }
    }

    protected Void checkServers(Void... params) {
        Set<String> serverSet = new HashSet<>();
        // The set holds at most this one entry; an empty or absent value leaves it empty, and then
        // no check runs.
        addIfNotEmpty(serverSet, DeviceInfo.getMetaData(context, "SERVER_ADDRESS"));
        for (String server: serverSet) {
            checkDomain(server);
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The result is always null; all outcomes are written into the DNS models instead.
        // the task takes no parameters: an execute() of this raw task hands in an Object[], not a Void[]
        return checkServers();
    }
}
