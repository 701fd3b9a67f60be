/*
 * Shows a web page in an in-app WebView and turns any page download into an APK install flow.
 * initContent reads the start URL and the title from the launching intent and records the start
 * URL's host. It then loads the page behind a loading dialog, which HtmlWebViewClient dismisses
 * when a page finishes. Links on that same host stay in the WebView, and other links go to
 * whatever app handles them. Downloads go to downloadApk, which installs an existing file or asks
 * before fetching a new one.
 */
package com.wellebex.winner.application.hsactivity.browser;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.common.model.JsObject;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.util.ApkDownloadTask;
import com.wellebex.winner.util.StringUtils2;

import java.io.File;

public class HtmlActivity extends WinnerBaseActivity {
	
	private static final String TAG = HtmlActivity.class.getSimpleName();
	private WebView webView;
	
	private ImageButton backButton;
	
	private String title = null;
	
	private String host = null;
	
	/**
	 * The URL's extension is appended only when the custom name has no dot after its first
	 * character. For "kaihu" and a URL ending in ".apk", lastIndexOf gives -1, so the result is
	 * "kaihu.apk". For "kaihu.apk" the dot is at index 5, so the name is returned unchanged.
	 */
	private  String  getFileName(String downloadUrl ,String  customSDCardFileName){
		if(customSDCardFileName.lastIndexOf(".") <=0){
			String suffix  = downloadUrl.substring(downloadUrl.lastIndexOf("."));
			return customSDCardFileName+suffix;
		}else{
			return customSDCardFileName;
		}
		
	}
	
	/**
	 * The file lives under external storage in a folder named after the package, so a file from an
	 * earlier download is found again. If it exists and passes the installability check, it is
	 * installed at once. If it exists but fails that check, the user can delete it and download
	 * again or install it anyway. If it is absent, the download starts only after the user
	 * confirms.
	 */
	private void downloadApk(final String  url  ,final String fileName  ,final String clientName){
		
		if(StringUtils2.isSdCardAvailable()){
			final ApkDownloadTask  task = new ApkDownloadTask(this);
			final String packageName = this.getPackageName();
			final File  apkFile = new File(Environment.getExternalStorageDirectory()+"/"+packageName+"/"+getFileName(url,fileName));
			//若  apk文件  存在
			if(apkFile.exists()){
				//若可以安装，则安装
				if(StringUtils2.isApkInstallable(this, apkFile.getPath())){
					StringUtils2.installApk(apkFile, this);
				}else{
					//否则
					new AlertDialog.Builder(this).setTitle(clientName).setMessage("检测到已存在客户端不能安装，是否重新下载客户端").setPositiveButton("重新下载", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The stale file is removed before the task is given the same path to
							// write to.
							apkFile.delete();
							task.setTargetFile(apkFile);
							task.execute(url,packageName,getFileName(url, fileName),"general_apk_file_tag");
						}
					}).setNegativeButton("仍然直接安装", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							StringUtils2.installApk(apkFile, HtmlActivity.this);
						}
					}).show();
				}
			}else{
				new AlertDialog.Builder(this).setTitle(clientName)
				.setMessage("是否下载"+clientName+"客户端?").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						task.setTargetFile(apkFile);
						task.execute(url,packageName,getFileName(url, fileName),"general_apk_file_tag");
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
			}
		}else{
			Toast.makeText(this, "未检测到SD卡",Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		backButton = (ImageButton) findViewById(R.id.left_back_button);
		backButton.setImageResource(R.drawable.xf_back);
		// The title-bar back button closes the activity; it does not step back through WebView
		// history.
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		
			setContentView(R.layout.html_activity);
			this.webView = (WebView) this.findViewById(R.id.help_contents);
			this.webView.setWebViewClient(new HtmlWebViewClient());
			this.webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
					Log.d(TAG, "line("
							+ consoleMessage.lineNumber() + ") sourceId("
							+ consoleMessage.sourceId() + ") message("
							+ consoleMessage.message() + ") messageLevel("
							+ consoleMessage.messageLevel() + ")");
					return super.onConsoleMessage(consoleMessage);
				}
			});

			// 设为true时，将支持js的执行，false反之。默认为false
			WebSettings webSettings = this.webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// 设为true时，将支持页面的缩放， false反之。默认为false。
			webSettings.setBuiltInZoomControls(true);
			String url = getIntent().getStringExtra("key_url");
			//获取标题栏的名称
			this.title = getIntent().getStringExtra("activity_title_key");
			
			// Without a key_url extra, a fixed default address is loaded.
			if (url == null) {
				url = "http://www.baidu.com";
			}
			// The host is set before loadUrl so that HtmlWebViewClient has it for the first
			// navigations it checks.
			this.host = Uri.parse(url).getHost();
			// The dialog stays up until onPageFinished in HtmlWebViewClient dismisses it.
			showLoadingDialog();
			
			JsObject jsObject = new JsObject(this,webView);
			
			webView.addJavascriptInterface(jsObject, "nativeObject");

			//添加downloadListener 即可自定义Download事件。
			this.webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype, long contentLength) {
					
					// Every download, whatever its MIME type or size, is passed to downloadApk
					// with a fixed file name and client label. The file name the page offers is
					// ignored.
					downloadApk(url, "kaihu.apk", "在线开户");
				}
			});
			this.webView.loadUrl(url);
		
	}
	@Override
	public CharSequence getTitleText() {
		// The title from the intent wins; without one, the base class supplies the text.
		return this.title==null? super.getTitleText(): this.title;
	}
	
	private final class HtmlWebViewClient extends
	WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Example: a link from host A to another page on A loads here, while a link to host B
			// goes to an external app. TextUtils.equals counts two null hosts as equal.
			if (TextUtils.equals(host, Uri.parse(url).getHost())) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					// no application opens it: the page stays
				}
			}
			// True is returned in both branches, so the WebView never navigates on its own; the
			// same-host case is loaded explicitly above.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			HtmlActivity.this.dismissLoadingDialog();
		}
	}
}
