/*
 * Drives site selection for the trade connection. The constructor wraps each service address of
 * the trade MacsManager in a SiteItem; loadSites clears the choice and starts a speed test tagged
 * with startTime. Each matching speed result updates a latency, re-picks the fastest site, and
 * posts a list refresh to the main thread; selecting a site enables the confirm button. Once the
 * user picks a site, userSelected stops automatic selection, and confirmSwitch reconnects to the
 * chosen address.
 */
package com.cylelor.common.macs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.cylelor.network.connections.NetworkSpeeder;
import com.cylelor.network.services.ServiceAddress;
import com.cylelor.network.tasks.connect.Result;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.ArrayList;
import java.util.List;

public class SitePresenterImpl implements SiteSelectContract.SitePresenter {

    private static final String logTag = SitePresenterImpl.class.getSimpleName();
    /**
     * Static, so latency updates and selectFastest are serialized across every presenter instance.
     */
    private static final Object syncLock = new Object();
    private final List<SiteItem> sites = new ArrayList<>();
    private final SiteSelectContract.SiteView view;
    /**
     * -1 means nothing selected; confirmSwitch does nothing until setSelected records an index.
     */
    private int selectedIndex = -1;
    /**
     * Set on a user pick and read in selectFastest from the speed callback, so it is volatile.
     */
    private volatile boolean userSelected = false;
    /**
     * Fixed at construction and used as the speed-test tag; results whose speedHash differs are
     * ignored.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * 刷新UI
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what 1 redraws the list and what 2 enables the confirm button; posting them here
            // keeps speed callbacks from touching the view off the main thread.
            switch (msg.what) {
                case 1: {
                    view.showSites(sites);
                    break;
                }
                case 2: {
                    view.setConfirmEnabled(true);
                    break;
                }
            }
        }
    };

    /**
     * 测速结果回调，记录延迟并推荐最快站点
     */
    private NetworkSpeeder.NetworkSpeederListener speedListener = new NetworkSpeeder.NetworkSpeederListener() {
        @Override
        public void onSpeed(Result result) {
            if (startTime != result.speedHash) {
                return;
            }
            // Results are matched to items by address description; an address not in the list is
            // ignored.
            int index = indexOfAddress(result.address);
            if (index == -1) {
                return;
            }

            SiteItem site = sites.get(index);
            if (result.type != Result.FinishType.SUCCESS) {
                // A failed measurement resets the latency to Integer.MAX_VALUE, so the item shows
                // "--ms" and can never be picked as fastest.
                site.setLatency(Integer.MAX_VALUE);
            } else {
                // Each successful result re-runs selectFastest; a site the user picked stays
                // selected.
                synchronized (syncLock) {
                    site.setLatency(result.diffTime);
                    selectFastest();
                }
            }

            // The list is redrawn after both successful and failed results.
            Message msg = new Message();
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }
    };

    public SitePresenterImpl(SiteSelectContract.SiteView view) {
        this.view = view;
        // Registers itself with the view before the site list is built; the list is fixed from
        // here on.
        view.setPresenter(this);

        MacsManager macs = WinnerApplication.getInstance().getTradeMacs();
        for (ServiceAddress address : macs.getServiceAddresses()) {
            SiteItem addressWrapper = new SiteItem(address); //封装招测延迟逻辑
            sites.add(addressWrapper);
        }
    }

    private int indexOfAddress(ServiceAddress address) {
        for (int i = 0; i < sites.size(); i++) {
            // Two addresses with the same description both match the first such item.
            if (sites.get(i).getAddress().getDescription().equals(address.getDescription())) {
                return i;
            }
        }
        return -1;
    }

    private void setSelected(int index) {
        // A negative index, as from indexOfItem on an unknown item, is logged and changes nothing;
        // a valid index clears every other item's flag, enables confirm and records the index.
        if (index < 0) {
            Log.d(logTag, "setSelected: index is invalid");
            return;
        }
        for (SiteItem site : sites) {
            site.setSelected(false);
        }
        SiteItem site = sites.get(index);
        site.setSelected(true);

        Message msg = new Message();
        msg.what = 2;
        uiHandler.sendMessage(msg);
        selectedIndex = index;
    }

    private int indexOfItem(SiteItem site) {
        for (int i = 0; i < sites.size(); i++) {
            // Compares by identity, so only the exact SiteItem objects in this list are found.
            if (sites.get(i) == site) {
                return i;
            }
        }
        return -1;
    }

    private void selectFastest() {
        long min = Integer.MAX_VALUE;
        SiteItem site = null;
        for (SiteItem s : sites) {
            s.setRecommended(false);
            // The strict comparison keeps the earlier item on ties and never picks one still at
            // Integer.MAX_VALUE. With latencies 80, unmeasured and 45, the third item is
            // recommended and, unless the user picked one, selected.
            if (s.getLatency() < min) {
                site = s;
                min = s.getLatency();
            }
        }
        if (site != null) {
            site.setRecommended(true);
            int index = indexOfItem(site);
            // A user's pick is kept; only the recommended mark moves.
            if (!userSelected) {
                setSelected(index);
            }
        }
    }

    private void reloadSites() {
        // Resets the index and the user's choice only; items keep their selected flags.
        selectedIndex = -1;
        userSelected = false;
        view.showSites(sites);
    }

    // API 供所有者调用
    @Override
    public void loadSites() {
        reloadSites();
        MacsManager macs = WinnerApplication.getInstance().getTradeMacs();
        // startSpeedTest suspends the trade connection before measuring.
        macs.startSpeedTest(speedListener, startTime);
    }

    // API 供所有者调用
    @Override
    public void selectSite(SiteItem address) {
        int index = indexOfItem(address);
        // userSelected is set even when the item is not found; nothing is then selected, but
        // automatic selection still stops.
        userSelected = true;
        setSelected(index);
        view.showSites(sites);
    }

    // API 供所有者调用
    @Override
    public void confirmSwitch() {
        if (selectedIndex >= 0) {
            String message = "switchSite: selected index=" + selectedIndex
                    + ",  ip=" + sites.get(selectedIndex).getAddress().getHostName();
            Log.d(logTag, message);

            // The address's hashCode is the key passed to connectAsync, with forceReinitialize
            // set.
            int hashKey = sites.get(selectedIndex).getAddress().hashCode();
            MacsManager tradeMacs = WinnerApplication.getInstance().getTradeMacs();
            tradeMacs.connectAsync(hashKey, true);
        }
    }
}
