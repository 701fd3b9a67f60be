/*
 * Wraps one MACS service address with its measured delay and its checked and recommended flags,
 * for one row of the site list. A delay of Integer.MAX_VALUE means no measurement or a failed one;
 * it shows as "--ms" and orders after measured sites in compareTo.
 */
package com.cylelor.common.macs;

import com.wellebex.armo.sdk.common.net.MACSServiceAddress;

import java.text.DecimalFormat;

public class MacsSiteModel implements Comparable<MacsSiteModel> {
    public static final String TAG = MacsSiteModel.class.getSimpleName();
    private MACSServiceAddress mNetworkAddr;
    private long mDelayTime = Integer.MAX_VALUE;
    private boolean mIsChecked = false;
    private boolean mIsRecommended = false;

    public MacsSiteModel(MACSServiceAddress networkAddress) {
        mNetworkAddr = networkAddress;
    }

    public void setIsRecommended(boolean isRecommended) {
        mIsRecommended = isRecommended;
    }

    public MACSServiceAddress getNetworkAddr() {
        return mNetworkAddr;
    }

    public String getName() {
        String result = mNetworkAddr.getDescription();
        if (mIsRecommended) {
            // The marker is appended to the returned string on each call, so the address
            // description itself is not changed.
            result += " [推荐]";
        }
        return result;
    }

    public String getSpeed() {
        String result;

        if (mDelayTime == Integer.MAX_VALUE) {
            result = "--ms";
        } else {
            // Example: a delay of 1234 shows as "1,234ms".
            DecimalFormat df = new DecimalFormat("#,###");
            result = df.format(mDelayTime) + "ms";
        }
        return result;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    public long getDelayTime() {
        return mDelayTime;
    }

    public void setDelayTime(long time) {
        mDelayTime = time;
    }

    @Override
    public int compareTo(MacsSiteModel macsSiteModel) {
        // Orders by ascending delay: 30 against 120 gives -90.
        return (int)(mDelayTime - macsSiteModel.getDelayTime());
    }
}
