/*
 * Produces a comma-separated list of the quote service's addresses, ordered by measured delay, and
 * keeps the saved site list in the runtime config. getNextSite loads every address into a shared
 * list, starts a parallel speed test whose listener writes delays into that list, then sorts and
 * drains it. A static counter tags each test round so that results arriving late are ignored.
 * After updateAddrNextTime, save stops writing.
 */
package com.wellebex.winner.tools;

import android.util.Log;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.net.MACSService;
import com.wellebex.armo.sdk.common.net.MACSServiceAddress;
import com.wellebex.armo.sdk.common.util.NetworkSpeeder;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.MacsNetManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SiteOffer {
	private static SiteOffer siteOffer;

	private static final String TAG = SiteOffer.class.getSimpleName();
	/**
	 * Polling in getNextSite empties this list, so each call rebuilds it from the service. The
	 * sort-and-drain and the listener's delay updates both lock it.
	 */
	private final LinkedList<SortAddr> netAddrList = new LinkedList<SortAddr>();

	private boolean isReset = false;// 是否强制重置ftn地址
	private String markid = null;

	private SiteOffer() {

	}

	private int getPos(MACSServiceAddress addr) {
		for (int i = 0; i < this.netAddrList.size(); ++i) {
			if (this.netAddrList.get(i).networkAddr.getDescription().equals(addr.getDescription())) {
				return i;
			}
		}
		return -1;
	}

	public static SiteOffer getInstance() {
		if (siteOffer == null) {
			siteOffer = new SiteOffer();
		}
		return siteOffer;
	}

	/**
	 * Speed-test round id. It is passed to each NetworkSpeeder and bumped at the end of
	 * getNextSite, so a result carrying an older hash no longer matches.
	 */
	private static int mSpeedHash = 0;

	public String getNextSite(int num) {
		markid = DtkConfig.getInstance().getMarkId();
		init(num);
		synchronized (this.netAddrList) {
			// Sorts by ascending delay, so unmeasured or failed addresses (Integer.MAX_VALUE) come
			// last.
			Collections.sort(this.netAddrList);
			DtkConfig.getInstance().setMarkId(markid);
			StringBuilder netAddText = new StringBuilder();
			SortAddr sortAddr;

			while ((sortAddr = this.netAddrList.poll()) != null) {
				netAddText.append(sortAddr.getNetworkAddr().buildNetAddrString() + ",");
			}

			mSpeedHash++;
			// Drops the trailing comma: entries a and b give "a,b", and an empty list gives "".
			return netAddText.length() > 0 ? netAddText.substring(0, netAddText.length() - 1) : "";
		}
	}

	private NetworkSpeeder.NetworkSpeederListener speederListener = new NetworkSpeeder.NetworkSpeederListener() {

		@Override
		public void onSpeed(NetworkSpeeder.Result result) {
			if (mSpeedHash == result.speedHash) {
				synchronized (SiteOffer.this.netAddrList) {
					// Matches by address description; a result for an address no longer in the
					// list is dropped.
					int pos = getPos(result.address);
					if (pos == -1) {
						return;
					}
					// Failed or broken measurements get the untested default delay, so they sort
					// last.
					if (result.type == NetworkSpeeder.Result.FinishType.FAILURE || result.type == NetworkSpeeder.Result.FinishType.BROKEN) {
						SiteOffer.this.netAddrList.get(pos).setDelayTime(Integer.MAX_VALUE);
					} else {
						SiteOffer.this.netAddrList.get(pos).setDelayTime(result.diffTime);
					}
				}
			}
		}
	};

	private void doVelocimetry(int waitTime) {
		// With exactly one address there is nothing to rank, so no speed test runs.
		if (this.netAddrList.size() != 1) {
			try {
				NetworkSpeeder speeder = new NetworkSpeeder.Builder().hash(mSpeedHash).listener(speederListener)
						.service(DtkConfig.getInstance().getQuoteService())
						.mode(NetworkSpeeder.SpeederMode.PARALLEL_MODE_WITH_FASTEST).build();
				speeder.speeding();
			} catch (NetworkSpeeder.NetworkSpeederBuildException e) {
				Log.d(TAG, e.getMessage(), e);
			}
		}

	}

	private void init(int num) {
		addSite(DtkConfig.getInstance().getQuoteService());
		doVelocimetry(num);
	}

	private void addSite(MACSService netAddr) {
		List<MACSServiceAddress> net = netAddr.getAddressList();
		Iterator<MACSServiceAddress> iterator = net.iterator();
		while (iterator.hasNext()) {
			this.netAddrList.add(new SortAddr(iterator.next()));
		}
	}

	class SortAddr implements Comparable<SortAddr> {
		private MACSServiceAddress networkAddr;

		private long delayTime;

		public SortAddr(MACSServiceAddress addr) {
			this.delayTime = Integer.MAX_VALUE;
			this.networkAddr = addr;
		}

		public void setDelayTime(long time) {
			this.delayTime = time;
		}

		public long getDelayTime() {
			return this.delayTime;
		}

		public MACSServiceAddress getNetworkAddr() {
			return this.networkAddr;
		}

		@Override
		public int compareTo(SortAddr another) {
			// Negative when this delay is smaller: a measured 30 against the default gives 30 -
			// 2147483647, so the measured entry sorts first.
			return (int) (this.delayTime - another.getDelayTime());
		}

	}

	public void save() {
		// Nothing in this class clears the flag once it is set, so after setResetFlag this
		// instance never writes site_current again.
		if (!isReset) {
			String addrlist = MacsNetManager.getNormalAddrList();
			if (addrlist != null) {
				WinnerApplication.getInstance().getRuntimeConfig().setConfig("site_current", addrlist);
			}
		}
	}

	public void setResetFlag() {
		isReset = true;
	}

	/**
	 * 主动更新ftn地址。
	 */
	public void updateAddrNextTime() {
		setResetFlag();
		WinnerApplication.getInstance().getRuntimeConfig()
				.setConfig("site_current", null);
	}

}
