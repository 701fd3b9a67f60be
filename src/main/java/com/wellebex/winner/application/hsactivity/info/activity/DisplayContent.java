/*
 * Shows one information item: the title, date, summary and body text come from the launching
 * Intent, and the page then asks the server for the full body by serial number and, when the
 * Intent reports attachments, for the attachment list. Both replies arrive on messageHandler,
 * which replaces the body text or stores the attachment record that the attach button needs.
 * Pressing the button downloads the attachment into a folder named after the package on external
 * storage, but only when a configured PDF reader package is installed; otherwise a dialog offers
 * to install a reader APK bundled in the assets. A rightward fling anywhere on the screen closes
 * the page.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.message.AttachmentInfo;
import com.wellebex.armo.sdk.common.message.MessageContent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ApkDownloadTask;
import com.wellebex.winner.util.StringUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DisplayContent extends WinnerBaseActivity {

	private TextView titleView;

	private TextView summaryView;

	private TextView bodyView;

	private TextView dateView;

	private String title;

	private String date;

	private String serialNo;

	/**
	 * Assigned only in applyTextSize, where it is read once for the body text size.
	 */
	private SharedPreferences preferences;

	private GestureDetector gestureDetector;
	
	private Button attachButton;
	
	/**
	 * Key sent with the attachment-list request; initContent copies it from the "index_no" extra
	 * before requestAttachmentList runs.
	 */
	private String indexNo;
	
	/**
	 * Stays null until a 730012 reply is parsed, and the attach button ignores clicks while it is
	 * null.
	 */
	private AttachmentInfo attachment;
	/**
	 * Handler built with the no-argument constructor, so it binds to the Looper of the thread that
	 * creates the activity; it receives both the content reply and the attachment-list reply.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The instanceof test is already false for null, so any message without a
			// ResponseMessage is dropped without dismissing the loading dialog.
			if (msg.obj == null || !(msg.obj instanceof ResponseMessage)) {
				return;
			}

			ResponseMessage message = (ResponseMessage) msg.obj;

			// Return code 1 counts as an error: its text is shown, then the dialog is dismissed at
			// the end.
			if (message.getReturnCode() == 1) {
				StringUtils2.showMessage(message.getErrorInfo());
			} else {
				byte[] content = message.getMessageBody();
				switch (message.getFunctionId()) {
				
					case 20524:
						final MessageContent mc = new MessageContent(content);
						// With no rows the body keeps the text taken from the Intent extra.
						if (mc.getRowCount() == 0) {
							dismissLoadingDialog();
							return;
						}

						// mc is final so the Runnable can capture it; the body text is replaced
						// through post rather than set here.
						post(new Runnable() {
							@Override
							public void run() {
								bodyView.setText(mc.getVcSubContent());
							}
						});
						break;
					case 730012:
						attachment = new AttachmentInfo(content);
						// When the list is empty the button is hidden, and the method returns
						// before the dismissLoadingDialog call at the end.
						if(attachment.getRowCount()== 0){
							attachButton.setVisibility(View.GONE);
							return;
						}
						break;
					default:
						break;
				}
			}
			// Reached after an error message, a non-empty content reply, a non-empty attachment
			// list or any other function id.
			dismissLoadingDialog();
		}
	};

	/**
	 * Needs indexNo to be set already; the reply is routed back to messageHandler.
	 */
	private void requestAttachmentList(){
		AttachmentInfo request = new AttachmentInfo();
		request.setIndexNo(indexNo);
		WinnerApplication.getInstance().getQuoteMacs().sendRequest(request, messageHandler);
	}
	/**
	 * A null extra leaves whatever text the layout gives that view.
	 */
	private void fillHeader() {
		if (title != null)
			titleView.setText(title);
		if (date != null)
			dateView.setText(date);
	}

	/**
	 * The stored value is a string; "18" gives 18, while a non-numeric value such as "abc" keeps
	 * the default 16. TextView.setTextSize(float) reads the number as scaled pixels.
	 */
	private void applyTextSize() {
		preferences = EncryptedSharedPreferences.getDefaultInstance(this);
		String size = preferences.getString(
				"pref_content_text_size_key", "16");
		int sz = 16;
		try {
			sz = Integer.valueOf(size);
		} catch (NumberFormatException e) {
		}
		bodyView.setTextSize(sz);
	}
	
	/**
	 * Two-button dialog: the negative button only dismisses it, and the positive button runs
	 * loadPreviousPage to install the bundled reader.
	 */
	private void onClose() {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.setPositiveButton("安装", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						loadPreviousPage();
					}
				}).setTitle("提醒").setMessage("检测到你还没有安装pdf阅读器，是否安装？").show();
	}
	
	/**
	 * Copies the asset "adobe.apk" to <external storage>/<package name>/adobe.apk, then opens it
	 * with ACTION_VIEW and the package-archive MIME type so the system package installer handles
	 * it.
	 */
	private void loadPreviousPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		getApplicationContext().getFilesDir().getAbsolutePath();
		((ContextWrapper) getApplicationContext()).getPackageResourcePath();
		String path3 = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String fileName = this.getPackageName();
		String pathName = path3 + "/" + fileName;// 文件地址
		String apkPath = pathName + "/" + "adobe.apk";

		try {
			File path = new File(pathName);
			if (!path.exists()) {
				path.mkdirs();
			}
			File file = new File(apkPath);
			// An existing copy is deleted so a fresh one is written; if the delete fails, the
			// method returns without launching anything.
			if (file.exists() && !file.delete()) {
				return;
			}
			if (!file.exists()) {
				file.createNewFile();
				InputStream in = null;
				FileOutputStream out = null;
				try {
					in = this.getResources().getAssets()
							.open("adobe.apk");
					out = new FileOutputStream(file);
					// The asset is streamed in 1 KB chunks.
					byte[] temp = new byte[1024];
					int i = 0;
					int count = 0;
					while ((count = in.read(temp)) != -1) {
						i += count;
						out.write(temp, 0, count);
					}
				} finally {
					// Nested finally blocks close the input stream even when closing the output
					// stream throws.
					try {
						if (out != null) {
							out.close();
						}
					} finally {
						if (in != null) {
							in.close();
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure removes the partial file and skips the installer launch.
			e.printStackTrace();
			new File(apkPath).delete();
			return;
		}
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Requests the full content for serialNo; the reply arrives on messageHandler.
	 */
	private void loadNextPage() {
		TradeRequestSender.sendInfoContentRequest(serialNo, messageHandler);
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. Requiring the separator
	 * after the base stops a sibling prefix from matching: with base /sd/app, /sd/app/x.pdf
	 * passes, while /sd/app2/x.pdf and /sd/app itself fail. An IOException counts as outside.
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {

		setContentView(R.layout.info_displaycontent_activity);

		summaryView = (TextView) findViewById(R.id.contentSummary);
		titleView = (TextView) findViewById(R.id.contentTitle);
		dateView = (TextView) findViewById(R.id.contentDate);
		bodyView = (TextView) findViewById(R.id.contentbody);

		Intent intent = getIntent();
		title = intent
				.getStringExtra("content_title_key");
		date = intent.getStringExtra("info_date");
		serialNo = intent.getStringExtra("info_serial");

		String summary = intent.getStringExtra("summary_key");
		// An empty summary hides the whole summary block; otherwise the text is indented with
		// leading spaces.
		if (StringUtils2.isEmpty(summary)) {
			findViewById(R.id.info_content_zhaiyao_layout).setVisibility(
					View.GONE);
		} else {
			summaryView.setText("            " + summary);
		}

		// The body from the Intent is shown at once and may later be replaced by the server reply.
		bodyView.setText(intent
				.getStringExtra("content_key"));
		
		//附件下载
		attachButton = (Button) findViewById(R.id.atattch_btn);
		attachButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clicks do nothing until the attachment reply has been parsed.
				if(attachment != null){
					if(StringUtils2.isSdCardAvailable()){
						ApkDownloadTask task = new ApkDownloadTask(DisplayContent.this);
						String exStorage = Environment.getExternalStorageDirectory().toString();
						String packageName = DisplayContent.this.getPackageName();
						String pdfReaderApk = WinnerApplication.getInstance().getConfig()
								.getValue("pdf_reader_apk");
						// The "pdf_reader_apk" config value is split on commas, and each entry
						// keeps its text before the first "-"; for example "a.b-1,c.d-2" gives
						// {"a.b", "c.d"}.
						String[] pdfApks = pdfReaderApk.split(",");
						String[] pdfPackageArray = new String[pdfApks.length];
						for(int i= 0;i<pdfApks.length;i++){
							pdfPackageArray[i] = pdfApks[i].split("-")[0];
						}
						// Gives one installed package from the list, or null when none is
						// installed, which opens the install dialog instead.
						String adobeReadPackage = StringUtils2.findInstalledPackage(DisplayContent.this, pdfPackageArray);
						
						if(adobeReadPackage == null){
							onClose();
						}else{
							String download = WinnerApplication.getInstance().getConfig()
									.getValue("info_attachments_download_adds");
							String url = download + "?file_path="
									+ attachment.getAtattchPath() + "&real_file_name="
									+ attachment.getRealFileName() + "&atattch_ext="
									+ attachment.getAtattchExt();
							String realFileName = attachment.getRealFileName();
							
							File targetDir = new File(exStorage + "/" + packageName);
							File targetFile = new File(exStorage + "/" + packageName
									+ "/" + realFileName);
							// realFileName comes from the server reply; a name such as "../x.pdf"
							// resolves outside the package folder, so the click then does nothing.
							if (!isInsideFolder(targetDir, targetFile)) {
								return;
							}
							
							task.setTargetFile(targetFile);
							
							// The size string from the reply is parsed as a long for the task.
							task.setFileSize(Long.parseLong(attachment.getAtattchSize()));
							task.setReaderPackage(adobeReadPackage);
							
							// The task receives the URL, the package name and the file name, in
							// that order.
							task.execute(new String[]{
								url,
								packageName,
								realFileName
							});
						}
					}else{
						Toast.makeText(DisplayContent.this, "未检测到SD卡", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		
		String attchNum = intent.getStringExtra("atattch_num");
		indexNo = intent.getStringExtra("index_no");
		//如果当前信息包含有附件，则显示下载按钮
		if(attchNum!=null && Integer.parseInt(attchNum)>0){
			findViewById(R.id.atattch_layout).setVisibility(View.VISIBLE);
			requestAttachmentList();
		}else{
			findViewById(R.id.atattch_layout).setVisibility(View.GONE);
		}
		
		// Text size and header are applied before the content request; the gesture detector is
		// created last, so touch handling works only after initContent has run.
		applyTextSize();
		fillHeader();
		loadNextPage();

		gestureDetector = new GestureDetector(this, gestureListener);
	}

	/**
	 * Of these callbacks only onFling acts; the others report nothing handled.
	 */
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		public boolean onDown(MotionEvent e) {
			return false;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean retVal = false;
			// A fling counts as "close" when it moves more than 100 px to the right at over 100
			// px/s with under 40 px of vertical drift; for example dx 150, dy 20, vx 300 calls
			// finish.
			if (e2.getX() - e1.getX() > 100 && velocityX > 100
					&& Math.abs(e2.getY() - e1.getY()) < 40) {
				finish();
				retVal = true;
			}
			return retVal;
		}

		public void onLongPress(MotionEvent e) {

		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		public void onShowPress(MotionEvent e) {

		}

		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	};

	/**
	 * The detector sees every event before the child views; a consumed fling is not passed on, and
	 * all other events go through normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector.onTouchEvent(ev)) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return gestureDetector.onTouchEvent(ev);
	}

	@Override
	public CharSequence getTitleText() {
		return "详情";
	}

}
