/*
 * Polls a version-check endpoint and asks the user to update. createInstance builds the single
 * instance, and its constructor assembles one GET request with fixed application and version
 * values plus the configured channel. startVersionCheck schedules the first request on a Handler.
 * Each response callback then reschedules the same Runnable: it uses the fail interval after a
 * null response, a request error or a JSON error, and the success interval otherwise. Polling
 * stops once an update dialog is shown, and either positive button opens the download URL in an
 * external viewer.
 */
package com.cylelor.common.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.cylelor.app.config.Config;
import com.cylelor.common.DutyManager;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.handler.JSONObjHttpHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;

import java.lang.reflect.Field;
import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheck{
	private static final String TAG = VersionCheck.class.getSimpleName();
	/**
	 * Null until createInstance runs; a second createInstance replaces it.
	 */
	static VersionCheck versionCheck = null;
	/*
	 * 版本更新用到
	 */
	private RepoAccess m_version_access = null;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so createInstance
	 * must run on a thread with a Looper, and every scheduled check runs there.
	 */
	private final Handler mHandler = new Handler();
	private final Context context;
	public static VersionCheck getInstance() {
		return versionCheck;
	}

	public static void createInstance(Context ctxt) {
		versionCheck = new VersionCheck(ctxt);
	}

	protected VersionCheck(Context ctxt) {
		this.context = ctxt;
		String baseURL = Config.getInstance().getServerAddress();
		// Guarantees a trailing slash so the relative path below becomes a separate segment, e.g.
		// a base of "host" becomes "host/".
		baseURL += baseURL.endsWith("/")?"":"/";

		// The query is built once here and reused by every check, so a later change to the channel
		// name is not picked up.
		String pendingURL = "api/version/check_version" + "?application=xf2";
		pendingURL += "&version=" + "6.5.2";
		pendingURL += "&channel="+Config.getInstance().getChannelName();

		HttpParameter parameter = new HttpParameter.Builder()
				.baseURL(baseURL)
				.header("User-Agent", "Android").appendURL(pendingURL)
				.callMethod(HttpAdapter.RequestMethod.GET)
				.timeout(1000 * 10).Build();

		m_version_access = new RepoAccess.Builder().RepoType(RepoType.HTTP)
				.ResponseHandler(new JSONObjHttpHandler("info") {

					@Override
					public boolean isRunOnUI() {
						return true;
					}

					@Override
					public void onSuccess(JSONObject response) {
						// A null response is treated like a failure, so the next attempt waits for
						// the fail interval.
						if (response == null) {
							Log.v("WARNING", "Empty response from version check server");
							mHandler.postDelayed(mVersionChecker, Config.getInstance().getBulletinRetrieveAfterFail());
						} else {
							checkVersion(response);
						}
					}

					@Override
					public void onFailure(Exception e) {
						Log.v("EXCEPTION", "Exception when checking version, with message: " + (e.getMessage() == null ? "EMPTY." : e.getMessage()));
						mHandler.postDelayed(mVersionChecker, Config.getInstance().getBulletinRetrieveAfterFail());

					}

					@Override
					public void preExecute() {
						Log.v("INFO","Pre-execute of version check request.");
					}

				})
				.Build(parameter);
	}

	/**
	 * Declared after the constructor but set before its body runs, since Java runs field
	 * initializers first, so the callbacks always find it set. Each run sends one request, and its
	 * callback picks the next delay.
	 */
	private Runnable mVersionChecker = new Runnable() {
		@Override
		public void run() {
			m_version_access.execute();
		}
	};

	/**
	 * The first check fires 5000 ms after the call; each further call starts another independent
	 * polling chain.
	 */
	public void startVersionCheck() {
		mHandler.postDelayed(mVersionChecker, 5000);
	}

	private void checkVersion(JSONObject versionResponse) {
		try {
			int update = versionResponse.getInt("update");
			boolean needUpdate = false;
			boolean forceUpdate = false;
			// Code 1 means an optional update and 2 a forced one; any other value, such as 0,
			// counts as up to date.
			if (1 == update) {
				needUpdate = true;
				forceUpdate = false;
			} else if (2 == update) {
				needUpdate = true;
				forceUpdate = true;
			}

			if (needUpdate) {
				Log.v("INFO", "Version Check - Need to update");
				// A missing newestVersion or url throws JSONException, which the catch below
				// handles by retrying after the fail interval.
				String latestVersion = versionResponse.getString("newestVersion");
				String downloadUrl = versionResponse.getString("url");

				// This return is the only path that ends polling. With no current activity or no
				// URL, no dialog is shown and the check is rescheduled like an up-to-date result.
				if (updateVersion(DutyManager.getInstance().getCurrentActivity(), downloadUrl, forceUpdate, latestVersion)) {
					return;
				}
			} else {
				Log.v("INFO", "Version Check - Latest version");
			}
			Log.v("INFO", MessageFormat.format("Version Check - Continue to  check after {0} seconds", Config.getInstance().getBulletinRetrieveAfterSuccess() / 1000));
			mHandler.postDelayed(mVersionChecker, Config.getInstance().getBulletinRetrieveAfterSuccess());
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
			mHandler.postDelayed(mVersionChecker, Config.getInstance().getBulletinRetrieveAfterFail());
		}
	}

	private boolean updateVersion(final Activity activity, final String downloadUrl, boolean forceUpdate, final String latestVersion) {
		boolean succ = false;
		if(activity != null && downloadUrl != null){

			Log.v("INFO", "Version Check - Showing Dialog");
			AlertDialog notificationDialog = null;
			if (forceUpdate) {
				String updateMessage = MessageFormat.format("您正在使用的版本是 {0}, 最新的版本是 {1}, 请更新到最新版本以保证正常使用", "6.5.2", latestVersion);
				notificationDialog = new AlertDialog.Builder(activity)
						.setMessage(updateMessage)
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								startDownload(downloadUrl);
								// keep the dialog open after the click by marking it as not showing
								try {
									Field field = dialog.getClass().getSuperclass()
											.getDeclaredField("mShowing");
									// A failure to find or write the field is only logged; the
									// download has already started by then.
									field.setAccessible(true);
									field.set(dialog, false);
								} catch (Exception e) {
									Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
								}
							}
						}).create();
				// Together with setCancelable(false), neither the back key nor an outside touch
				// closes the forced dialog, so its button is the only action.
				notificationDialog.setCanceledOnTouchOutside(false);
			} else {
				notificationDialog = new AlertDialog.Builder(activity)
						.setMessage("检测到最新版本" + latestVersion + ", 是否更新?")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int which) {
										startDownload(downloadUrl);
										dialog.dismiss();
									}
								})
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int which) {
										dialog.dismiss();
									}
								}).create();
			}
			if(notificationDialog != null){
				notificationDialog.show();
				succ = true;
			}
		}
		return succ;
	}

	/**
	 * Hands the server-supplied URL to whatever activity handles ACTION_VIEW.
	 * FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an Activity.
	 */
	private void startDownload(String url) {
		Uri download_url = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, download_url);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
