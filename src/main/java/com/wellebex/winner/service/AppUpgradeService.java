/*
 * Downloads an upgrade APK from a started service, shows its progress in a notification, and opens
 * the system installer once the file's signatures match the running app. onStartCommand reads the
 * URL and first reuses an already downloaded file if isValidApk accepts it. Otherwise it posts the
 * notification and starts DownloadThread, which writes into a folder on external storage through
 * FileDownloader. The download callback updates the shared notification fields and posts a result
 * code to the handler, which shows a toast and then installs or cancels. Every step uses
 * notification id 111, and showNotification must run before any progress callback reads
 * notification and notificationManager.
 */
package com.wellebex.winner.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.crypto.StringCipher;
import com.wellebex.winner.util.FileDownloader;

import java.io.File;
import java.util.Arrays;

/**
 * app升级下载服务
 * 
 */
public class AppUpgradeService extends Service {
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	private PendingIntent pendingIntent = null;
	private File downloadDir = null;
	private File apkFile = null;
	private String downloadUrl;

	/**
	 * Receives result codes: 0 means the file was verified and starts installation, -1 means the
	 * download or verification failed. Because it is created while the service is constructed, it
	 * runs on that thread's looper, so toasts and startActivity do not run on DownloadThread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "下载成功",
						Toast.LENGTH_LONG).show();
				installApk(apkFile);
				notificationManager.cancel(111);
				break;

			case -1:
				Toast.makeText(getApplicationContext(), "下载失败",
						Toast.LENGTH_LONG).show();
				notificationManager.cancel(111);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Builds a custom-layout notification that starts at progress 0, removes any older
	 * notification with id 111 and then posts the new one. Its content intent reopens the app's
	 * launch activity.
	 */
	private void showNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();

		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		pendingIntent = PendingIntent.getActivity(this, R.string.app_name,
				intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.icon = R.drawable.app_logo; // 通知图标
		notification.tickerText = "开始下载";
		notification.contentIntent = pendingIntent;

		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.app_upgrade_notification);
		notification.contentView.setProgressBar(
				R.id.app_upgrade_progressbar, 100, 0, false);
		notification.contentView.setTextViewText(R.id.app_upgrade_title, "正在下载...");
		notification.contentView.setTextViewText(R.id.app_upgrade_text,
				"当前进度：" + 0 + "%");
		notificationManager.cancel(111);
		notificationManager.notify(111, notification);
	}

	/**
	 * Keeps the notification built by showNotification up to date; progressNum is drawn against a
	 * maximum of 100, so 37 fills the bar to 37 and sets the text to "当前进度：37%".
	 */
	private FileDownloader.DownloadCallback progressListener = new FileDownloader.DownloadCallback() {
		@Override
		public void onProgress(int progressNum) {
			notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100,
					progressNum, false);
			notification.contentView.setTextViewText(R.id.app_upgrade_text, "当前进度："
					+ progressNum + "%");
			notificationManager.notify(111, notification);
		}

		@Override
		public void onFinished() {
			notification.contentView.setViewVisibility(R.id.app_upgrade_progressbar, View.GONE);
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.contentIntent = pendingIntent;
			notification.contentView.setTextViewText(R.id.app_upgrade_title,
					"下载完成");
			notificationManager.notify(111, notification);
			// The finished file is checked again with isValidApk, so a completed download whose
			// signatures differ from the installed app is reported as -1 rather than installed.
			if(apkFile.exists() && apkFile.isFile() && isValidApk(apkFile.getPath())) {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = -1;
				handler.sendMessage(msg);
			}
			notificationManager.cancel(111);
		}
	};

	/**
	 * Repeats the storage check and file-name derivation of onStartCommand so that both look for
	 * the same file, and builds the folder path itself if downloadDir is still null.
	 */
	class DownloadThread extends Thread {
		@Override
		public void run() {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				if (downloadDir == null) {
					downloadDir = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/winner");
				}
				if (downloadDir.exists() || downloadDir.mkdirs()) {
					// Takes the URL from its last "/" onward, slash included: a URL ending in
					// "/app.apk" gives "/app.apk", then the cipher output and ".apk" are appended.
					String apkName = downloadUrl.substring(
							downloadUrl.lastIndexOf("/"), downloadUrl.length());
					apkName += new String(StringCipher.encode("7.4.0.1".getBytes()))
							+ ".apk";
					apkFile = new File(downloadDir.getPath() + "/" + apkName);

					if (apkFile.exists() && apkFile.isFile() && isValidApk(apkFile.getPath())) {
						installApk(apkFile);
					} else {
						try {
							// Any Throwable thrown by this call is turned into result -1; success
							// is reported only through progressListener.onFinished.
							FileDownloader.download(downloadUrl, apkFile, progressListener);
						} catch (Throwable e) {
							Message msg = handler.obtainMessage();
							msg.what = -1;
							handler.sendMessage(msg);
							e.printStackTrace();
						}
					}
				}

			}
			// Reached on every path through run, including when storage is not mounted or the
			// folder cannot be created.
			stopSelf();
		}
	}

	/**
	 * 安装APK
	 */
	public void installApk(File savePathFile) {
		// 安装APK文件
		Uri uri = Uri.fromFile(savePathFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The activity is started from a service context, which is why the new-task flag is set.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 
	 * 功能: 判断apk文件是否有效，且与本应用签名相同
	 */
	public boolean isValidApk(String apkFilePath) {
		// Returns true only when the archive can be parsed and its signature array equals the
		// installed app's array element by element; any exception is logged and leaves the result
		// false.
		boolean result = false;

		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(apkFilePath,
					PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
			if (info != null && info.signatures != null && Arrays.equals(info.signatures,
					pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures)) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public IBinder onBind(Intent arg0) {

		// The service is only started, never bound.
		return null;
	}

	/**
	 * 服务被系统重建时传入的 intent 可能为 null，必须做非空判断
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}
		// The download URL arrives in the "mDownloadUrl" extra.
		downloadUrl = intent.getStringExtra("mDownloadUrl");
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}

		// 如果有，先检查是否能安装
		downloadDir = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/winner");
		// If a valid file from an earlier download is already present, it is installed and the
		// service stops without showing a notification.
		if (downloadDir.exists()) {
			String apkName = downloadUrl.substring(
					downloadUrl.lastIndexOf("/"), downloadUrl.length());
			apkName += new String(StringCipher.encode("7.4.0.1".getBytes()))+ ".apk";
			apkFile = new File(downloadDir.getPath() + "/" + apkName);
			if (apkFile.exists() && apkFile.isFile() && isValidApk(apkFile.getPath())) {
				installApk(apkFile);
				stopSelf();
				return super.onStartCommand(intent, flags, startId);
			}
		}

		// The notification must exist before the thread starts, because the progress callback
		// writes into it.
		showNotification();
		new DownloadThread().start();

		return super.onStartCommand(intent, flags, startId);
	}
}
