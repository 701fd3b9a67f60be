/*
 * Runs in the background to check DNS for each distinct configured server host. It collects the
 * non-empty server addresses from Config metadata and appends "domaincheck" to each one. It then
 * probes the host through the system resolver. If that probe fails, the DnsModel is marked as
 * having no usable system DNS, and its server-supplied IPs are tried one after another. The first
 * available IP found is stored in the model.
 */
package com.cylelor.app.xf.http;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.config.Config;
import com.cylelor.utilities.repo.worker.DnsManager;
import com.cylelor.utilities.repo.worker.DnsModel;
import com.cylelor.utilities.repo.worker.IpModel;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class DetectDns extends AsyncTask<Void, Void, Void> {
    private static final String TAG = DetectDns.class.getSimpleName();

    @Override
    protected Void doInBackground(Void... params) {
        // A set is used so an address listed under more than one key is probed only once.
        Set<String> urls = new HashSet<>();
        addUrl(urls, Config.getInstance().getMetaData("SERVER_ADDRESS"));
        addUrl(urls, Config.getInstance().getMetaData("KH_ADDRESS"));
        addUrl(urls, Config.getInstance().getMetaData("INVEST_SERVER_ADDRESS"));

        for(String url : urls) {
            checkUrl(url);
        }
        return null;
    }

    private void addUrl(Set<String> sets, String url) {
        // Empty or null metadata values are skipped, so missing keys simply drop out.
        if(!TextUtils.isEmpty(url)) {
            sets.add(url);
        }
    }

    private void checkUrl(String url) {
        try {
            final String detectMethod = "domaincheck";
            final String detectUrl = url + detectMethod;

            final Uri uri = Uri.parse(detectUrl);
            final String host = uri.getHost();

            // Only hosts that DnsManager already holds a model for are probed; any other host is
            // skipped.
            final DnsModel dnsModel = DnsManager.getInstance().getDnsModel(host);
            if(dnsModel == null) {
                return;
            }

            DnsManager.detectSpeedOfHostWithSystem(detectUrl, host, new DnsManager.OnDetectSpeedListener() {
                @Override
                public void onDetectSpeed(IpModel _ipModel) {
                    // A null result counts the same as an unavailable one.
                    if (_ipModel == null || !_ipModel.isAvailable()) {//系统dns检测结果不正常，使用服务端dns列表中的ip检测
                        dnsModel.setSystemDnsAvailable(false);

                        List<IpModel> ipModels = dnsModel.getIps();
                        if(ipModels == null || ipModels.isEmpty()) {
                            return;
                        }

                        Random random = new Random();
                        // The IP search starts at a random index and then wraps around to cover
                        // every IP once.
                        int currentIndex = random.nextInt(ipModels.size());
                        checkUrl(dnsModel, detectUrl, host, ipModels, currentIndex, currentIndex);
                    } else {
                        dnsModel.setSystemDnsAvailable(true);
                        // When system DNS works, the result it found is stored as the model's IP.
                        dnsModel.setIpModel(_ipModel);
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Tries one IP per callback and chains the next attempt from inside the listener. It stops at
     * the first available IP or when the index wraps back to startIndex. For example, with size 3
     * and a start of 1, it tries 1, then 2, then 0. The next index, (0+1)%3, is 1, which equals
     * the start, so it gives up.
     */
    private void checkUrl(final DnsModel dnsModel, final String url, final String host, final List<IpModel> ipModels, int currentIndex, final int startIndex) {
        final int size = ipModels.size();
        // This guards against an out-of-range index, including an empty list.
        if(currentIndex < 0 || currentIndex >= size) {
            return;
        }

        IpModel ipModel = ipModels.get(currentIndex);
        DnsManager.detectSpeedOfHostWithIp(url, host, ipModel.getIp(), new DnsManager.OnDetectSpeedListener() {
            @Override
            public void onDetectSpeed(IpModel _ipModel) {
                if(_ipModel == null || !_ipModel.isAvailable()) {
                    final int index = (currentIndex + 1) % size;
                    if(index == startIndex) {
                        return;
                    }
                    checkUrl(dnsModel, url, host, ipModels, index, startIndex);
                } else {
                    // The system-DNS flag is left false here, because the caller set it before
                    // starting the search.
                    dnsModel.setIpModel(_ipModel);
                }
            }
        });
    }
}
