/*
 * Synchronises the user's stock list with a cloud service keyed by the user's telephone.
 * downloadStocks fetches the cloud list and joins its entries as exchange-code pairs. It can
 * append local codes that are not already in the download, then stores the result and sets a
 * success flag. Every failure path shows a failure toast, plus a page toast when MyStockView is
 * showing. uploadStocks sends the stored list unless that flag reads "false". Both calls do
 * nothing when the telephone is empty or equals the stored IMEI.
 */
package com.wellebex.winner.application.hsactivity.quote.mystock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.homepage.util.HomeToast;
import com.cylelor.mystock.http.ListRequest;
import com.cylelor.mystock.http.RequestManager;
import com.cylelor.mystock.http.UpdateRequest;
import com.cylelor.mystock.http.callback.DownloadCallback;
import com.cylelor.mystock.http.callback.UploadCallback;
import com.cylelor.mystock.http.data.DownLoadMyStockData;
import com.cylelor.mystock.http.data.MyStock;
import com.cylelor.trade.http.exception.NullDataHandlerException;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.MyStockView.MyStockView;

public class MyStockSync {

    private Context context;

    private boolean mergeOnDownload = false;
    private boolean downloadMerge = false;

    private static final String TAG = MyStockSync.class.getSimpleName();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MyStockSync(Context context) {
        this.context = context;
    }

    /**
     * The extra page toast appears only when the current page's class is exactly MyStockView; each
     * PageManager step is null-checked first.
     */
    private void notifyDownloadFailed() {
        HomeToast.showSyncResultToast(this.context, false, false);
        if (PageManager.getInstance() != null
                && PageManager.getInstance().getCurrentPage() != null
                && PageManager.getInstance().getCurrentPage().getClass() == MyStockView.class) {
            PageManager.getInstance().getCurrentPage().showToast("同步自选股失败");
        }
    }

    /**
     * 尝试从线上下载自选股, 下载成功后可与本地自选股数据合并
     *
     * @param merge 是否在下载后执行本地与云端的自选股合并
     */
    public void downloadStocks(final boolean merge) {

        // The callback reads the final parameter merge directly, not this field.
        this.downloadMerge = merge;
        String cloudId = WinnerApplication.getInstance().getFlowStore().getUserTelephone();
        String imei = WinnerApplication.getInstance().getFlowStore().getConfig("phone_imei");

        // A null or empty id, or one equal to the device IMEI, returns silently with no request
        // and no toast.
        if (cloudId == null || cloudId.equals("") || cloudId.equals(imei)) {
            return;
        }

        try {
            final DownloadCallback callback = new DownloadCallback() {
                @Override
                public void onSuccess(final DownLoadMyStockData myStocks) {
                    if (myStocks == null) {
                        Log.v("MyStockDwonLoadUtil",
                                "Empty response from my stocks server");
                        notifyDownloadFailed();
                    } else {
                        // The downloaded list is always stored; with merge false the local
                        // codes are not appended to it.
                        {
                            // Joins entries as "exchangeType-code" with commas; two stocks (1,
                            // "600000") and (2, "000001") give "1-600000,2-000001" once the
                            // trailing comma is cut.
                            String downloadedStocks = "";
                            for (MyStock stock : myStocks) {
                                downloadedStocks = downloadedStocks + stock.getExchangeType() + "-"
                                        + stock.getCode() + ",";
                            }
                            // 去掉多余的","
                            if (downloadedStocks.length() > 0) {
                                downloadedStocks = downloadedStocks.substring(0, downloadedStocks.length() - 1);
                            }

                            //本地自选股
                            String localStocks = "";

                            // With merge false the local array is empty, so the downloaded list
                            // replaces the stored one unchanged.
                            String[] localStockCodes = merge
                                    ? WinnerApplication.getInstance().getFlowStore().getMyStockCodes()
                                    : new String[0];
                            // An empty download splits into one empty string, which matches no
                            // local code.
                            String[] downloadedStockCodes = downloadedStocks.split(",");

                            // A local code is kept only when no downloaded entry equals it
                            // exactly, which leaves flag at -1; it must share the "exchange-code"
                            // form to match.
                            for (int i = 0; i < localStockCodes.length; i++) {
                                String stockCode = localStockCodes[i];
                                int flag = -1;

                                for (int j = 0; j < downloadedStockCodes.length; j++) {
                                    if (stockCode.equals(downloadedStockCodes[j]))
                                        flag = i;
                                }

                                if (flag == -1)
                                    localStocks = localStocks + stockCode + ",";

                            }

                            // Kept local codes go after the downloaded ones: download "1-A" with
                            // local "1-A,2-B" stores "1-A,2-B"; an empty download stores ",2-B".
                            if (localStocks.length() > 0 && localStocks.endsWith(",")) {
                                localStocks = localStocks.substring(0, localStocks.length() - 1);
                                downloadedStocks = downloadedStocks + "," + localStocks;
                            }

                            // The flag is written before the list; uploadStocks checks it before
                            // sending.
                            WinnerApplication.getInstance().getFlowStore().setConfig("mystock_download_suc_flag", "true");
                            WinnerApplication.getInstance().getFlowStore().setMyStocks(downloadedStocks);

                            // The last toast argument tells whether the cloud held any stocks.
                            if (myStocks.size() > 0) {
                                HomeToast.showSyncResultToast(context, true, true);
                            } else {
                                HomeToast.showSyncResultToast(context, true, false);
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "download my stock" : e.getMessage(),
                            e);
                    notifyDownloadFailed();
                }
            };
            final ListRequest request = new ListRequest(context, cloudId);
            // A null task and a NullDataHandlerException from createRequest both count as a failed
            // download.
            final HttpRequest task = RequestManager.getInstance().createRequest(callback, request);
            if (task != null) {
                task.execute(); // 执行下载请求
            } else {
                notifyDownloadFailed();
            }
        } catch (NullDataHandlerException e) {
            notifyDownloadFailed();
            Log.e("MyStockDwonLoadUtil",
                    "doDownLoad throw NullDataHandlerException exception!");
        }
    }


    /**
     * 尝试将当前自选股上传至线上
     * 只有在下载自选股未失败时才上传
     *
     * @param merge 上传时记录的合并标志
     */
    public void uploadStocks(boolean merge) {

        // Only recorded here; the update request is built without it.
        this.mergeOnDownload = merge;
        // Upload is skipped while the stored flag is exactly "false"; a successful download sets
        // it to "true".
        String downloadFlag = WinnerApplication.getInstance().getFlowStore().getConfig("mystock_download_suc_flag");

        if (downloadFlag.equals("false")) {
            return;
        }

        String cloudId = WinnerApplication.getInstance().getFlowStore().getUserTelephone();
        String imei = WinnerApplication.getInstance().getFlowStore().getConfig("phone_imei");

        if (cloudId == null || cloudId.equals("") || cloudId.equals(imei)) {
            return;
        }

        // The whole stored stock string is sent as one update under this telephone id.
        final String codes = WinnerApplication.getInstance().getFlowStore().getMyStocksString();
        try {
            final UploadCallback callback = new UploadCallback() {
                @Override
                public void onError(Exception e) {
                    Log.v("MyStockDwonLoadUtil",
                            e.getMessage() == null ? "" : e.getMessage(), e);
                }
            };
            final UpdateRequest request = new UpdateRequest(context, codes, cloudId);
            final HttpRequest task = RequestManager.getInstance().createRequest(callback, request);
            if (task != null) {
                task.execute(); // 执行上传请求
            }
        } catch (NullDataHandlerException e) {
            Log.e("MyStockDwonLoadUtil",
                    "doUpload throw NullDataHandlerException exception!", e);
        }
    }

}
