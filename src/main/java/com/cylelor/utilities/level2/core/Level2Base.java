/*
 * Root of a tree of Level2Child subscribers. A child that registers gets an id and this object as
 * its parent. Each push packet or Response is passed to every subscriber's parse method, and the
 * result is delivered on the UI thread. start() registers this object as a certification listener
 * under the activity's simple class name and clears the active flag; stop() removes the listener
 * and sets the flag, which halts dispatch. A certification change calls the abstract auth hooks,
 * and a QuoteResponse updates the market and sub type that children read.
 */
package com.cylelor.utilities.level2.core;

import android.app.Activity;
import android.widget.Toast;

import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.level2.certification.CertificationStatus;
import com.cylelor.utilities.level2.certification.CertificationStatusCallback;
import com.cylelor.utilities.level2.switchable.Switchable;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.state.Level2State;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.NonNull;

public abstract class Level2Base implements Level2Parent, CertificationStatusCallback {
	private static final String logTag = Level2Base.class.getSimpleName();

	private final String activityName;
	private final Activity activity;

	private CertificationStatus authState = null;

	/**
	 * Subscribers keyed by the id that register hands out. The concurrent map lets dispatch
	 * iterate while register adds entries, without throwing.
	 */
	private final ConcurrentHashMap<Integer, Level2Child> subscribers = new ConcurrentHashMap<Integer, Level2Child>();
	private int nextId = 0;
	/**
	 * Set by stop() and cleared by start(). While it is true, the dispatch loops exit before
	 * reaching any subscriber. It starts as false, so dispatch also runs before start().
	 */
	private boolean active = false;
	private String market;
	private String subType = "1001";

	private Integer id = -1;
	private Level2Parent parent = null;

	public Level2Base(@NonNull Activity activity) {
		if (activity == null)
			throw new NullPointerException("activity");

		this.activity = activity;
		this.activityName = this.activity.getClass().getSimpleName();
	}

	protected abstract void onAuthResult(boolean auth_result);
	protected abstract void onAuthStatus(boolean auth_valid);

	/**
	 * A null result notifies nothing. A result whose isEnabled() is true triggers onNoData; any
	 * other result goes to setStockData. For example, a Level2Store, whose isEnabled() returns
	 * false, is delivered as data. Both calls are posted to the UI thread.
	 */
	private void notifyChild(final Level2Child child, final Switchable data) {
		if (data != null) {
			if (data.isEnabled()) {
				this.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						child.onNoData();
					}
				});
			} else {
				this.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						child.setStockData(data);
					}
				});
			}
		}
	}

	private void deactivate() {
		this.active = false;
	}

	private void activate() {
		this.active = true;
	}

	@Override
	public void Level2Notification(CertificationStatus state) {
		onCertificationChanged((CertificationStatus) state);
	}

	@Override
	public final int register(Level2Child child) {
		// Locking the map makes nextId++ and the put a single step, so concurrent registrations
		// never share an id; ids go 0, 1, 2 in order.
		synchronized (this.subscribers) {
			Integer id = nextId++;
			this.subscribers.put(id, child);
			child.setID(id);
			child.setParent(this);
			return id;
		}
	}

	// dispatch packet to corresponding level2 objects, then notify
	// corresponding subscribers
	public final Level2Store dispatchPacker(ItemPacker packet) {

		// The flag is checked before each subscriber, so a stop() during a pass skips the
		// subscribers not yet reached.
		for (Map.Entry<Integer, Level2Child> entry : this.subscribers.entrySet()) {
			if (this.isActive()) {
				break;
			} else {
				Switchable data = entry.getValue().parseItems(packet);
				notifyChild(entry.getValue(), data);
			}
		}
		// Always returns null; children receive results only through notifyChild.
		return null;
	}

	@Override
	public void onNoData() {

	}

	public final void onStockData(Level2Store data) {
		// default behavior is empty, do nothing
	}

	// authentication callback: when the state changes, invoke the
	// authentication callbacks
	public final void onCertificationChanged(CertificationStatus authState) {
		// The status is compared by reference, so repeating the current status calls no hooks. The
		// field starts as null, so the first non-null status always fires.
		if (this.authState != authState) {
			// Only SUCCESS counts as authenticated. onAuthResult runs on the caller's thread,
			// while onAuthStatus is posted to the UI thread.
			final boolean auth_result = (authState == CertificationStatus.SUCCESS ? true : false);
			onAuthResult(auth_result);
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onAuthStatus(auth_result);
				}
			});
			this.authState = authState;
		}
	}

	public final void onResponse(Response resp) {
		dispatchResponse(resp);
	}

	public final Level2Store dispatchResponse(Response resp) {
		if (resp instanceof QuoteResponse) {
			QuoteResponse response = (QuoteResponse) resp;
			// Market and sub type come from the first quote item only when the list is non-empty
			// and that item has an id. Otherwise an analytics event carrying the user's phone
			// number is tracked, and the previous market stays.
			if(response.quoteItems != null && response.quoteItems.size() > 0
					&& response.quoteItems.get(0).id != null){
				this.setMarketAndSubType(response.quoteItems.get(0).market, response.quoteItems.get(0).subtype);
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("phoneNumber", DeviceInfo.getUserTelephone(activity));
				Analytics.trackEventWithParams("250005", map);
			}
			
		}
		// Every response, quote or not, is then offered to all subscribers.
		for (Map.Entry<Integer, Level2Child> entry : this.subscribers.entrySet()) {
			if (this.isActive()) {
				break;
			} else {
				Switchable data = entry.getValue().parseResponse(resp);
				notifyChild(entry.getValue(), data);
			}
		}
		return null;
	}
	
	public void setMarket(String market){
		this.market = market;
	}
	
	public void setMarketAndSubType(String market, String subType){
		this.market = market;
		this.subType = subType;
	}

	public void start() {

		// stop() removes the listener by the same activityName key.
		com.cylelor.utilities.level2.certification.Level2Certification.getOrCreate(this.activity.getApplicationContext()).addListener(
				activityName, this);
		this.deactivate();
	}

	public void stop() {
		com.cylelor.utilities.level2.certification.Level2Certification.getOrCreate(this.activity.getApplicationContext()).removeListener(
				activityName);
		this.activate();
	}

	/**
	 * The subscribers are dropped, but nextId keeps counting, so ids are not reused after this.
	 */
	public void destroy() {
		this.stop();
		this.subscribers.clear();
	}

	@Override
	public boolean isActive() {
		return this.active;
	}

	@Override
	public Level2Store parseItems(ItemPacker pkt) {
		return this.dispatchPacker(pkt);
	}

	@Override
	public Level2Store parseResponse(Response resp) {
		return this.dispatchResponse(resp);
	}

	@Override
	public String getMarket() {
		return this.market;
	}

	@Override
	public String getSubType() {
		return this.subType;
	}

	@Override
	public final void setID(Integer id) {
		this.id = id;
	}

	@Override
	public final void setParent(Level2Parent parent) {
		this.parent = parent;
	}

	@Override
	public void setStockData(Level2Store data) {
		this.onStockData(data);
	}
	
	@Override
	public boolean showMessage(String message){
		// A null or empty message shows no toast and returns false.
		if (message != null && !"".equals(message)) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

}
