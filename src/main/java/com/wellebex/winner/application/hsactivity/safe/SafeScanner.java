/*
 * Runs one malware scan at a time through a single shared LocalMalwareScanner. Type 1 scans
 * installed apps and any other type scans running processes. The SDK's callbacks update counters
 * and a virus list, and the same events are forwarded to the one SafeScannerListener. start either
 * refuses, replays the saved state to the listener, or begins a new scan, so a screen that reopens
 * can pick up a scan still running or one already finished.
 */
package com.wellebex.winner.application.hsactivity.safe;

import android.content.Context;
import android.widget.Toast;

import com.wellebex.winner.model.VirusAppModel;
import com.trendmicro.tmmssuite.sdk.LocalMalwareScanner;
import com.trendmicro.tmmssuite.sdk.MalwareScanCancelledCode;
import com.trendmicro.tmmssuite.sdk.MalwareScanEndResult;
import com.trendmicro.tmmssuite.sdk.MalwareScanListener;
import com.trendmicro.tmmssuite.sdk.MalwareScanOneAppResult;
import com.trendmicro.tmmssuite.sdk.MalwareScanner;

import java.util.ArrayList;
import java.util.List;

public class SafeScanner {
	/**
	 * Built once with the first context passed in, and later contexts are ignored.
	 */
	private static SafeScanner instance;

	private MalwareScanner malwareScanner;
	private Context mContext;
	private int type;
	private boolean isScanning;
	private int virusCount;
	private int progress;
	private int max;
	private int value;
	private SafeScannerListener listener;
	private boolean isComplete;
	private List<VirusAppModel> virusList;

	public SafeScanner(Context context) {
		type = 0;
		isScanning = false;
		virusCount = 0;
		progress = 0;
		max = 0;
		value = 0;

		this.mContext = context;
		// Field initializers run before the constructor body, so malwareScanListener is already
		// set when it is handed to the SDK here.
		malwareScanner = LocalMalwareScanner.getInstance(mContext, malwareScanListener);
	}

	public static SafeScanner getInstance(Context context) {
		if (instance == null) {
			instance = new SafeScanner(context);
		}
		return instance;
	}

	/**
	 * If type 0 is running and start(1) is called, a toast refuses the call. start(0) in that
	 * state replays the progress so far. A finished scan of the same type replays its state and
	 * sends onEnd. Any other case starts a new scan.
	 */
	public void start(int type) {
		if (this.type != type && isScanning) {
			Toast.makeText(mContext, (type == 1 ? "安全扫描" : "快速扫描") + "正在扫描, 请先停止.", Toast.LENGTH_SHORT)
					.show();
		} else if (isScanning || (this.type == type && isComplete)) {
			if (listener != null) {
				listener.onHistroy(progress, max, value, virusList);
				if (isComplete) {
					listener.onEnd();
				}
			}
		} else {
			this.type = type;
			restart();
		}
	}

	/**
	 * Clears the counters and the virus list but leaves isScanning alone, which onScanCancelled
	 * clears after stop calls cancelScan.
	 */
	public void reset() {
		virusCount = 0;
		progress = 0;
		max = 0;
		value = 0;
		isComplete = false;
		virusList = new ArrayList<VirusAppModel>();
	}

	public void stop() {
		reset();
		malwareScanner.cancelScan();
	}

	/**
	 * The state is cleared before the SDK call, so callbacks for the new scan start counting from
	 * zero.
	 */
	public void restart() {
		virusCount = 0;
		progress = 0;
		max = 0;
		value = 0;
		isScanning = true;
		isComplete = false;
		virusList = new ArrayList<VirusAppModel>();
		
		if(type == 1){
			malwareScanner.scanInstalled();
		}else{
			malwareScanner.scanProcess();
		}
	}

	/**
	 * Reports true only when a scan is running and it is of the given type.
	 */
	public boolean isScanning(int type) {
		return this.type == type && isScanning;
	}

	public int getType() {
		return type;
	}

	public void setSafeScannerListener(SafeScannerListener listener) {
		this.listener = listener;
	}

	private MalwareScanListener malwareScanListener = new MalwareScanListener() {

		@Override
		public void onScanStart(int total) {
			isScanning = true;
			// max is fixed at 100 because progress and value are percentages, and the SDK's total
			// is not used here.
			max = 100;
			if (listener != null) {
				listener.onStart(max);
				listener.onHistroy(progress, max, value, virusList);
			}
		}

		@Override
		public void onPrepareScan() {
		}

		@Override
		public void onOneAppScanning(String appname, String pkgname) {
		}

		@Override
		public void onOneAppScanned(MalwareScanOneAppResult result, int arg1, int total) {
			// Only results whose result field is 1 are counted and listed.
			if (result.result == 1) {
				virusCount++;
				VirusAppModel virus = new VirusAppModel(result.appName, result.packageName);
				if (listener != null) {
					listener.onVirus(virus);
				}
				// The virus is listed whether or not a listener is set. Duplicates are detected
				// through VirusAppModel equality.
				if (!virusList.contains(virus)) {
					virusList.add(virus);
				}
			}
			// With 30 of 120 apps scanned and 2 viruses, progress is 3000/120 = 25 and value is
			// 28*100/120 = 23, since integer division truncates.
			progress = arg1 * 100 / total;
			value = (arg1 - virusCount) * 100 / total;
			if (listener != null) {
				listener.onScanned(progress, value);
			}

		}

		@Override
		public void onMalwareScanned(MalwareScanOneAppResult arg0, int arg1) {
		}

		@Override
		public void onScanEnd(MalwareScanEndResult arg0) {
			// onScanEnd clears isScanning, while onScanComplete sets isComplete, and start reads
			// both flags to choose between replaying and restarting.
			isScanning = false;
			if (listener != null) {
				listener.onEnd();
			}
		}

		@Override
		public void onScanComplete(MalwareScanEndResult arg0) {
			isComplete = true;
			if (listener != null) {
				listener.onComplete();
			}
		}

		@Override
		public void onScanCancelled(MalwareScanEndResult arg0, MalwareScanCancelledCode arg1) {
			// A cancelled scan only clears the flag and sends nothing to the listener.
			isScanning = false;
		}

	};
	
	interface SafeScannerListener{
		public void onVirus(VirusAppModel virus);
		public void onStart(final int max);
		public void onScanned(final int progress , final int value);
		public void onComplete();
		public void onEnd();
		public void onHistroy(final int progress,final int max,final int value,final List<VirusAppModel> list);
		
	}
}
