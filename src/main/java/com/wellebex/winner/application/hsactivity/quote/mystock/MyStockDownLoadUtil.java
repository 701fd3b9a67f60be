/*
 * Synchronises the user's self-selected stock list with a server through RequestManager requests,
 * and reads and writes the list and its flags in the application's flow store. doDownLoad fetches
 * the server list and, when asked to merge, combines it with the local codes, stores the result
 * and sets the "mystock_download_suc_flag" config to "true". doUpload sends the stored list back,
 * but it is skipped while that flag reads "false". Both calls act only when a user telephone is
 * set. Every download failure path ends in downLoadMyStockFailed, which shows a failure toast.
 */
package com.wellebex.winner.application.hsactivity.quote.mystock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.homepage.model.Helper;
import com.cylelor.mystock.http.ListRequest;
import com.cylelor.mystock.http.RequestManager;
import com.cylelor.mystock.http.UpdateRequest;
import com.cylelor.mystock.http.data.DownLoadMyStockData;
import com.cylelor.mystock.http.data.MyStock;
import com.cylelor.mystock.http.callback.DownloadCallback;
import com.cylelor.mystock.http.callback.UploadCallback;
import com.cylelor.trade.http.exception.NullDataHandlerException;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.MyStockView.MyStockView;

public class MyStockDownLoadUtil {

	private static final String TAG = MyStockDownLoadUtil.class
			.getSimpleName();
	private boolean isClean = false;
	private boolean isFuse = false;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private Context context;

	public MyStockDownLoadUtil(Context context) {
		this.context = context;
	}

	/**
	 * With fuse false, a successful response is received but nothing is stored or shown; only
	 * failures produce feedback.
	 */
	public void doDownLoad(final boolean fuse) {

		isFuse = fuse;
		final String phone = WinnerApplication.getInstance().getFlowStore()
				.getUserTelephone();
		String imi = WinnerApplication.getInstance().getFlowStore()
				.getConfig("phone_imei");

		// The request is sent only when the stored telephone is non-null, non-empty and differs
		// from the stored "phone_imei" config value; otherwise the method returns silently.
		if ((phone != null) && !"".equals(phone) && !phone.equals(imi)) {
			try {
				HttpRequest repoAccess = RequestManager.getInstance()
						.createRequest(new DownloadCallback() {
							@Override
							public void onSuccess(DownLoadMyStockData myStocks) {

								if (myStocks == null) {
									Log.v("MyStockDwonLoadUtil",
											"Empty response from my stocks server");
									downLoadMyStockFailed();
								} else {
									if (fuse) {

										// 从服务器传来的自选股信息
										String oppositMyStock = "";
										// Builds the server list as exchangeType-code pairs joined
										// by commas. For example, exchange 1 code 600000 and
										// exchange 2 code 000001 give "1-600000,2-000001" once the
										// trailing comma is cut below.
										for (MyStock myStock : myStocks) {
											oppositMyStock = oppositMyStock
													+ myStock.getExchangeType()
													+ "-" + myStock.getCode()
													+ ",";
										}
										if (oppositMyStock.length() > 0) {
											oppositMyStock = oppositMyStock
													.substring(
															0,
															oppositMyStock
																	.length() - 1);
										}
										boolean isEqual = false;
										String addStrs = "";
										// 本地自选股信息
										String[] localMyStock = WinnerApplication
												.getInstance()
												.getFlowStore()
												.getMyStockCodes();
										// 服务器传来的自选股信息
										String[] oppositMyStock2 = oppositMyStock
												.split(",");
										// 比对服务器传来的自选股信息与本地自选股信息，去一样的做比较，筛选出备份前自选股有，服务器传来的自选股没有的，添加
										for (int i = 0; i < localMyStock.length; i++) {
											// A local code is kept only if no server entry matches
											// it exactly; isEqual ends true only when the inner
											// loop breaks on a match. With local
											// ["1-600000","1-600001"] and the server list above,
											// addStrs becomes "1-600001,".
											String localStock = localMyStock[i];
											for (int j = 0; j < oppositMyStock2.length; j++) {
												String oppositStock = oppositMyStock2[j];
												if (localStock
														.equals(oppositStock)) {
													isEqual = true;
													break;
												} else {
													isEqual = false;
												}
											}
											if (!isEqual) {
												addStrs = addStrs
														+ localStock + ",";
											}
										}
										if (addStrs.length() > 0
												&& addStrs.endsWith(",")) {
											// Local-only codes are appended after the server ones,
											// so server order comes first and the example stores
											// "1-600000,2-000001,1-600001".
											oppositMyStock = oppositMyStock
													+ ","
													+ addStrs.substring(
															0,
															addStrs.length() - 1);
										}
										// Setting the flag to "true" is what lets a later doUpload
										// go ahead.
										WinnerApplication
												.getInstance()
												.getFlowStore()
												.setConfig(
														"mystock_download_suc_flag",
														"true");
										WinnerApplication
												.getInstance()
												.getFlowStore()
												.setMyStocks(oppositMyStock);

										// The last toast argument tells whether the server
										// returned any stocks at all.
										if (myStocks.size() > 0) {
											Helper.showSyncMyStockResultToast(
													context, true, true);
										} else {
											Helper.showSyncMyStockResultToast(
													context, true, false);
										}
									}
								}
							}

							@Override
							public void onError(final Exception e) {
								Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "download my stock"
										: e.getMessage(), e);

								downLoadMyStockFailed();
							}

						}, new ListRequest(context, phone));
				// A null request counts as a download failure, just as a NullDataHandlerException
				// thrown by createRequest does.
				if (repoAccess != null) {
					repoAccess.execute();
				} else {
					downLoadMyStockFailed();
				}
			} catch (NullDataHandlerException e) {
				downLoadMyStockFailed();
				Log.e("MyStockDwonLoadUtil",
						"doDownLoad throw NullDataHandlerException exception!");
			}
		}
	}

	/**
	 * Always shows the failure sync toast. It also shows a page toast, but only when the current
	 * page's class is exactly MyStockView; the == comparison excludes subclasses.
	 */
	private void downLoadMyStockFailed() {
		Helper.showSyncMyStockResultToast(context, false, false);

		if (PageManager.getInstance() != null
				&& PageManager.getInstance().getCurrentPage() != null
				&& PageManager.getInstance().getCurrentPage().getClass() == MyStockView.class) {
			PageManager.getInstance().getCurrentPage().showToast("同步自选股失败");
		}
	}

	public void doUpload(boolean isClean) {
		//如果下载失败了，就不再上传了
		this.isClean = isClean;
		// Upload is skipped only when the flag is exactly "false"; any other value lets the stored
		// list be sent as one string from getMyStocksString together with the phone.
		if (!WinnerApplication.getInstance().getFlowStore()
				.getConfig("mystock_download_suc_flag").equals("false")) {
			final String phone = WinnerApplication.getInstance()
					.getFlowStore().getUserTelephone();
			String imi = WinnerApplication.getInstance().getFlowStore()
					.getConfig("phone_imei");
			if ((phone != null) && !"".equals(phone) && !phone.equals(imi)) {
				String codeInfos = WinnerApplication.getInstance()
						.getFlowStore().getMyStocksString();
				try {
					HttpRequest repoAccess = RequestManager.getInstance()
							.createRequest(new UploadCallback() {

								@Override
								public void onError(final Exception e) {
									Log.v("MyStockDwonLoadUtil",
											e.getMessage() == null ? ""
													: e.getMessage(), e);
								}

							}, new UpdateRequest(context, codeInfos, phone));
					// Upload failures are only logged, with no toast, and a null request is
					// skipped without any message.
					if (repoAccess != null) {
						repoAccess.execute();
					}
				} catch (NullDataHandlerException e) {
					Log.e("MyStockDwonLoadUtil",
							"doUpload throw NullDataHandlerException exception!",
							e);
				}
			}
		}
	}
}
