/*
 * Keeps one malware scan and its state alive across screens. A lazily created singleton wraps the
 * SDK's LocalMalwareScanner and turns its callbacks into percentage progress, a list of flagged
 * apps and a scanning flag, forwarding them to a single ScanListener. requestScan chooses between
 * starting the engine and replaying stored state to a newly attached listener, and start and stop
 * reset the counters before calling the engine. Scan type 1 runs scanInstalled; any other value
 * runs scanProcess.
 */
package com.wellebex.winner.application.hsactivity.safe;

import android.content.Context;
import android.widget.Toast;

import com.wellebex.winner.account.ScanAppInfo;
import com.trendmicro.tmmssuite.sdk.LocalMalwareScanner;
import com.trendmicro.tmmssuite.sdk.MalwareScanCancelledCode;
import com.trendmicro.tmmssuite.sdk.MalwareScanEndResult;
import com.trendmicro.tmmssuite.sdk.MalwareScanListener;
import com.trendmicro.tmmssuite.sdk.MalwareScanOneAppResult;
import com.trendmicro.tmmssuite.sdk.MalwareScanner;

import java.util.ArrayList;
import java.util.List;

public class ScanManager {

    private static ScanManager    instance;
    private Context               context;
    private int                   scanType    = 0;
    /**
     * Set by start before the engine runs and again by onScanStart; cleared by onScanEnd or
     * onScanCancelled.
     */
    private boolean               scanning    = false;
    private int                   foundCount  = 0;
    private int                   progress    = 0;
    private int                   maxProgress = 0;
    private int                   secondaryProgress = 0;

    private MalwareScanner        engine;
    private ScanListener          listener;
    private List<ScanAppInfo>     scanResults;
    /**
     * Set by onScanComplete; for a request of the same type it makes requestScan replay the
     * results instead of scanning again.
     */
    private boolean               completed   = false;

    private MalwareScanListener scanCallback = new MalwareScanListener() {

        @Override
        public void onOneAppScanning(String packageName, String label) {
        }

        // one app has been scanned
        @Override
        public void onOneAppScanned(MalwareScanOneAppResult result, int scanned, int total) {
            // A result code of 1 marks a flagged app; every call, flagged or not, advances the
            // progress.
            if (result.result == 1) {
                foundCount++;
                ScanAppInfo item = new ScanAppInfo(result.appName, result.packageName);
                if (listener != null) {
                    listener.onItemFound(item);
                }
                // The listener hears about every flagged item, while the stored list skips an item
                // that ScanAppInfo.equals finds already there.
                if (!scanResults.contains(item)) {
                    scanResults.add(item);
                }
            }
            // Integer percentages, e.g. 30 of 120 scanned with 6 flagged gives progress 25 and
            // secondaryProgress 20. A total of 0 would throw ArithmeticException.
            progress = scanned * 100 / total;
            secondaryProgress = (scanned - foundCount) * 100 / total;
            if (listener != null) {
                // The listener receives secondaryProgress in its foundCount parameter.
                listener.onProgress(progress, secondaryProgress);
            }
        }

        @Override
        public void onMalwareScanned(MalwareScanOneAppResult result, int id) {
        }

        @Override
        public void onPrepareScan() {

        }

        // scan stopped
        @Override
        public void onScanEnd(MalwareScanEndResult stats) {
            scanning = false;
            if (listener != null) {
                listener.onStopped();
            }
        }

        @Override
        public void onScanCancelled(MalwareScanEndResult stats, MalwareScanCancelledCode reason) {
            // Cancellation only clears the flag; the listener is not called.
            scanning = false;
        }

        // scan begins
        @Override
        public void onScanStart(int totalApps) {
            scanning = true;
            // Fixed at 100 whatever totalApps is, because progress is kept as a percentage.
            maxProgress = 100;
            if (listener != null) {
                listener.onStarted(maxProgress);
                // Sends the values just reset by start, so an attached screen starts from zero.
                listener.onSnapshot(progress, maxProgress, secondaryProgress, scanResults);
            }
        }

        // scan completed
        @Override
        public void onScanComplete(MalwareScanEndResult stats) {
            completed = true;
            if (listener != null) {
                listener.onCompleted();
            }
        }
    };

    public ScanManager(Context context) {
        this.context = context;
        engine = LocalMalwareScanner.getInstance(context, scanCallback);
    }

    /**
     * The first caller's context is kept for the life of the singleton, and contexts passed later
     * are ignored.
     */
    public static ScanManager getInstance(Context context) {
        if (null == instance) {
            instance = new ScanManager(context);
        }
        return instance;
    }

    public void reset() {
        foundCount = 0;
        progress = 0;
        maxProgress = 0;
        secondaryProgress = 0;
        completed = false;
        scanResults = new ArrayList<ScanAppInfo>();
    }

    public void requestScan(int type) {
        // A different type while scanning is refused with a toast. The same type while running, or
        // a completed scan of the same type, is replayed. Anything else starts a scan. E.g. after
        // type 1 completes, requestScan(1) only replays but requestScan(0) starts a process scan.
        if (scanType != type && scanning) {
            Toast.makeText(context, (type == 1 ? "安全扫描" : "快速扫描") + "正在扫描, 请先停止.", Toast.LENGTH_SHORT).show();
        } else {
            if (scanning || (scanType == type && completed)) {
                if (listener != null) {
                    listener.onSnapshot(progress, maxProgress, secondaryProgress, scanResults);
                    // A completed scan also gets onStopped, so the attached screen shows its
                    // finished state.
                    if (completed) {
                        listener.onStopped();
                    }
                }
            } else {
                scanType = type;
                start();
            }
        }
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    public void stop() {
        // Counters and results are cleared before the engine cancels; scanning stays true until
        // the engine reports an end or a cancel.
        reset();
        engine.cancelScan();
    }

    public boolean isScanning(int type) {
        // Both the type and the flag must match, so a finished scan of the same type returns
        // false.
        return scanType == type && scanning;
    }

    public void start() {
        foundCount = 0;
        progress = 0;
        maxProgress = 0;
        secondaryProgress = 0;
        // Set before the engine call so that isScanning and requestScan see the scan at once.
        scanning = true;
        completed = false;
        scanResults = new ArrayList<ScanAppInfo>();
        if (scanType == 1) {
            engine.scanInstalled();
        } else {
            engine.scanProcess();
        }
    }

    public int getScanType() {
        return scanType;
    }
    
    static interface ScanListener {
        void onStarted(int maxProgress);

        void onProgress(int progress, int foundCount);

        void onSnapshot(int progress, int max, int foundCount, List<ScanAppInfo> results);

        void onCompleted();

        void onItemFound(ScanAppInfo item);

        void onStopped();
    }
}
