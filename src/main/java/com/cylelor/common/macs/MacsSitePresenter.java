/*
 * Drives the site-choice dialog: it builds one MacsSiteModel per quote service address, runs a
 * parallel speed test over all of them, and keeps the delays, the recommended site and the
 * selection up to date as results arrive. Results come through speederListener and must carry the
 * current mHash, so results from an earlier test are dropped once reloadMacsSite increments it.
 * The fastest site is recommended and also selected until the user taps a row. View updates go
 * through a main-looper handler, and switchSite reconnects to the selected address on a new
 * thread.
 */
package com.cylelor.common.macs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.common.net.MACSServiceAddress;
import com.wellebex.armo.sdk.common.util.NetworkSpeeder;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.MacsNetManager;

import java.util.ArrayList;
import java.util.List;

public class MacsSitePresenter implements MacsSiteContract.Presenter {
    private static final String TAG = MacsSitePresenter.class.getSimpleName();
    /**
     * Guards the list and mHash between reloadMacsSite and speed results; it is static, so all
     * presenters share it.
     */
    private static final Object mHasRecommendedSiteLock = new Object();
    private final List<MacsSiteModel> mSiteModelList = new ArrayList<>();
    private final MacsSiteContract.View mHostView;
    /**
     * Index in mSiteModelList of the checked site, or -1 when there is none; switchSite does
     * nothing at -1.
     */
    private int mSelectedSiteIndex = -1;
    /**
     * Set once the user taps a row; after that, new results still move the recommendation but no
     * longer change the selection.
     */
    private volatile boolean mUserSelected = false;
    /**
     * Tag of the current speed test; onSpeed ignores results that carry any other value.
     */
    private long mHash = System.currentTimeMillis();

    public MacsSitePresenter(MacsSiteContract.View hostView) {
        mHostView = hostView;
        mHostView.setPresenter(this);
    }

    @Override
    public void setSelected(MacsSiteModel selectedSite) {
        mUserSelected = true;
        // Finds the tapped model by identity; a model not in the current list gives -1, so no
        // selection changes.
        setSelected(getPos(selectedSite));
        mHostView.replaceData(mSiteModelList);
    }

    @Override
    public void startSpeedTest() {
        // Reload first, so mHash is already incremented when the builder reads it below.
        reloadMacsSite();
        try {
            NetworkSpeeder networkSpeeder = new NetworkSpeeder.Builder()
                    .hash(mHash)
                    .listener(speederListener)
                    .service(DtkConfig.getInstance().getQuoteService())
                    .mode(NetworkSpeeder.SpeederMode.PARALLEL_MODE_WITH_ALL)
                    .build();
            networkSpeeder.speeding();
        } catch (NetworkSpeeder.NetworkSpeederBuildException e) {
            // If the speeder cannot be built, every site keeps showing "--ms" and nothing is
            // selected.
            Log.d(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void switchSite() {
        if (mSelectedSiteIndex >= 0) {
            String msg = "switchSite: selected index=" +  mSelectedSiteIndex + ",  ip=" + mSiteModelList.get(mSelectedSiteIndex).getNetworkAddr().getHost();
            Log.d(TAG, msg);

            final String address = mSiteModelList.get(mSelectedSiteIndex).getNetworkAddr().buildNetAddrString();
            WinnerApplication winnerApplication = WinnerApplication.getInstance();
            String socketType = winnerApplication.getRuntimeConfig().getConfig("network_type");
            // tcp连接为1，否则为0
            final int connType = socketType.equals("tcp") ? 1 : 0;
            new Thread() {
                @Override
                public void run() {
                    // The current trend connection is stopped before the new one is opened.
                    MacsNetManager.stopTrendConnection();

                    // Position of the address in DtkConfig's network list, compared
                    // case-insensitively; if no entry matches, index 0 is passed.
                    int netWorkIndex = 0;
                    List<NetworkAddr> networkAddrs = DtkConfig.getInstance().getNetworkAddrs();
                    NetworkAddr iterServer;

                    for (int i = 0; i < networkAddrs.size(); i++) {
                        iterServer = networkAddrs.get(i);

                        if (iterServer.getCompleteAddr().equalsIgnoreCase(address)) {
                            netWorkIndex = i;

                            break;
                        }
                    }

                    Log.d(TAG, "switchSite: find index in DTKConfig=" + netWorkIndex);

                    boolean result = MacsNetManager.initConnection(address, connType, netWorkIndex);
                    Log.d(TAG, "switchSite: " + result);
                }
            }.start();
        }
    }

    private void setSelected(int index) {
        if (index < 0) {
            Log.d(TAG, "setSelected: index is invalid");
        } else {
            for (MacsSiteModel siteModel : mSiteModelList) {
                siteModel.setChecked(false);
            }
            // Only one model is checked at a time: all flags are cleared before the chosen one is
            // set.
            mSiteModelList.get(index).setChecked(true);

            Message msg = new Message();
            // Message 2 enables the OK button on the main thread.
            msg.what = 2;
            handler.sendMessage(msg);

            mSelectedSiteIndex = index;
        }
    }

    /**
     * Picks the lowest measured delay; sites at Integer.MAX_VALUE never qualify, and on ties the
     * first in list order wins. The recommended site also becomes the selection unless the user
     * picked a site.
     */
    private void setRecommended() {
        // Example: delays 120, MAX, 80, 80 pick the third site with min 80.
        long min = Integer.MAX_VALUE;
        MacsSiteModel recoSite = null;

        for (MacsSiteModel item : mSiteModelList) {
            item.setIsRecommended(false);
            if (item.getDelayTime() < min) {
                min = item.getDelayTime();
                recoSite = item;
            }
        }

        if (recoSite != null) {
            recoSite.setIsRecommended(true);
            if (!mUserSelected) {
                setSelected(getPos(recoSite));
            }
        }
    }

    private void reloadMacsSite() {
        synchronized (mHasRecommendedSiteLock) {
            // Incrementing the hash makes results from any earlier test fail the check in onSpeed.
            mHash++;
            mSiteModelList.clear();
            mSelectedSiteIndex = -1;
            mUserSelected = false;
            final List<MACSServiceAddress> addressList = DtkConfig.getInstance().getQuoteService().getAddressList();
            for (MACSServiceAddress address : addressList) {
                MacsSiteModel macsSiteModel = new MacsSiteModel(address);
                mSiteModelList.add(macsSiteModel);
            }
        }
        // Runs outside the lock, and the view receives the same list object the presenter keeps
        // changing.
        mHostView.replaceData(mSiteModelList);
    }

    /**
     * Uses the main looper, so onSpeed can report from any thread while view calls still run on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mHostView.replaceData(mSiteModelList);
                    break;
                case 2:
                    mHostView.setOkButtonEnable(true);
                    break;
                default:
                    break;
            }
        }
    };

    private NetworkSpeeder.NetworkSpeederListener speederListener = new NetworkSpeeder.NetworkSpeederListener() {
        @Override
        public void onSpeed(NetworkSpeeder.Result result) {
            synchronized (mHasRecommendedSiteLock) {
            // Results are matched to sites by address description; a result for a site not in the
            // list is ignored.
            if (mHash == result.speedHash) {
                int pos = getPos(result.address);
                if (pos != -1) {
                    MacsSiteModel site = mSiteModelList.get(pos);
                    // A failed or broken probe resets the site to no measurement, and the
                    // recommendation is not recomputed in that case.
                    if (result.type == NetworkSpeeder.Result.FinishType.FAILURE || result.type == NetworkSpeeder.Result.FinishType.BROKEN) {
                        site.setDelayTime(Integer.MAX_VALUE);
                    } else {
                        synchronized (mHasRecommendedSiteLock) {
                            site.setDelayTime(result.diffTime);
                            setRecommended();
                        }
                    }

                    Message msg = new Message();
                    msg.what = 1;
                    // Message 1 redraws the list on the main thread.
                    handler.sendMessage(msg);
                }
            }
            }
        }
    };

    private int getPos(MACSServiceAddress address) {
        for (int i = 0; i < mSiteModelList.size(); ++i) {
            // Sites are matched by description, so when two addresses share one, the first in the
            // list is returned.
            if (mSiteModelList.get(i).getNetworkAddr().getDescription().equals(address.getDescription())) {
                return i;
            }
        }
        return -1;
    }

    private int getPos(MacsSiteModel site) {
        for (int i = 0; i < mSiteModelList.size(); ++i) {
            if (mSiteModelList.get(i) == site) {
                return i;
            }
        }
        return -1;
    }
}
