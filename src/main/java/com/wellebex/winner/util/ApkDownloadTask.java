package com.wellebex.winner.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * Downloads a file with a progress dialog: execute(url, packageName, fileName). An application
 * package is installed when it arrives; a file for a reader application (setReaderPackage) is
 * opened in that reader. The file goes to the target file when one is set, else to
 * packageName/fileName on the external storage. A target that already has the expected size
 * (setFileSize) is opened without downloading it again.
 */
public class ApkDownloadTask extends AsyncTask<String, Integer, File> {

	private final Activity activity;
	private File targetFile;
	private long fileSize = -1;
	private String readerPackage;
	private ProgressDialog progressDialog;

	public ApkDownloadTask(Activity activity) {
		this.activity = activity;
	}

	public void setTargetFile(File targetFile) {
		this.targetFile = targetFile;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setReaderPackage(String readerPackage) {
		this.readerPackage = readerPackage;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载，请稍候...");
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected File doInBackground(String... params) {
		File target = targetFile != null ? targetFile
				: new File(Environment.getExternalStorageDirectory() + "/" + params[1] + "/" + params[2]);
		if (fileSize >= 0 && target.isFile() && target.length() == fileSize) {
			return target;
		}
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		try {
			long size = FileDownloader.download(params[0], target, new FileDownloader.DownloadCallback() {
				@Override
				public void onProgress(int progress) {
					publishProgress(progress);
				}

				@Override
				public void onFinished() {
				}
			});
			return size > 0 ? target : null;
		} catch (Throwable e) {
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(File file) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (file == null) {
			Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
		} else if (readerPackage != null) {
			String name = file.getName();
			String extension = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setPackage(readerPackage);
			intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
			activity.startActivity(intent);
		} else {
			StringUtils2.installApk(file, activity);
		}
	}
}
