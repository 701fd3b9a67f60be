/*
 * Runs one download as an AsyncTask. onPreExecute shows a progress dialog that cannot be
 * cancelled, and doInBackground fetches params[0] into the file given by setFile, forwarding
 * FileDownloader progress through publishProgress. onPostExecute then closes the dialog and
 * reports the outcome. setFile must be called before execute, because the file is read on the
 * background thread.
 */
package com.wellebex.winner.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.wellebex.winner.util.FileDownloader;

import java.io.File;

/**
 * Downloads a file with a progress dialog: execute(url, folder, fileName, tag). The file goes to
 * the file set with setFile. A file tagged "general_file_tag" (a contract, a prospectus) is opened,
 * once it has arrived, in an application that views its type.
 */
public class DownLoadFileTools extends AsyncTask<String, Integer, File> {

	/**
	 * Only a download whose tag equals this text is opened in a viewer once it finishes.
	 */
	private static final String GENERAL_FILE_TAG = "general_file_tag";

	private final Activity activity;
	private File file;
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
	 * background step has returned.
	 */
	private String tag;
	private ProgressDialog progressDialog;

	public DownLoadFileTools(Activity activity) {
		this.activity = activity;
	}

	public void setFile(File file) {
		this.file = file;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载，请稍候...");
		// With a maximum of 100, each progress value from the callback is shown against a scale of
		// 100.
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected File doInBackground(String... params) {
		// The tag is an optional fourth parameter; with fewer parameters it stays null, and a
		// finished file is then not opened.
		tag = params.length > 3 ? params[3] : null;
		// Missing parent folders are created first; if that fails, the download throws and the
		// task ends with null.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			long size = FileDownloader.download(params[0], file, new FileDownloader.DownloadCallback() {
				@Override
				public void onProgress(int progress) {
					publishProgress(progress);
				}

				@Override
				public void onFinished() {
				}
			});
			// A reported size of zero or less counts as failure, and any Throwable is also turned
			// into null, which onPostExecute shows as the failure toast.
			return size > 0 ? file : null;
		} catch (Throwable e) {
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(File result) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (result == null) {
			Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
		} else if (GENERAL_FILE_TAG.equals(tag)) {
			String name = result.getName();
			// The extension after the last dot is lowercased for the MIME lookup, so "Report.PDF"
			// gives "pdf"; an extension the map does not know gives a null type.
			String extension = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(result), MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// With no app that handles the type, the user is told where the file was saved
				// instead.
				Toast.makeText(activity, "文件已保存到" + result.getPath(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
