/*
 * Collects user feedback: free text with a live length counter, optional contact details, and
 * images picked from the gallery, each compressed to a new file and shown as a square tile. Picked
 * images are tracked by file path in selectedImages, which FeedbackSender sends with the text and
 * device details inside an AsyncTask. A successful send clears the form, deletes the compressed
 * files and thanks the user. The sender is given handler, whose message 0 hides the progress view
 * and shows a network error dialog.
 */
package com.wellebex.winner.application.hsactivity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.base.AnalyticsActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.widget.FeedbackDialog;
import com.wellebex.winner.util.BitmapUtils;

import java.util.HashMap;

/**
 * 意见反馈
 */
public class FeedbackActivity extends AnalyticsActivity {
	/**
	 * Number of image tiles not yet deleted; when it reaches zero, the empty-form views come back.
	 */
	private int imageCount;
	/**
	 * Item inflated for the newest image; its next-image tile is removed when another image
	 * arrives, so only the newest item offers it.
	 */
	private ViewGroup currentImageView;
	private ImageView backButton;
	private LinearLayout imageContainer;
	private EditText feedbackEdit;
	private EditText contactEdit;
	private TextView addImageText;
	private TextView textWatchView;
	private Button sendButton;
	private View progressView;
	private TextView mostThreeImageText;
	/**
	 * Maps each compressed file path to its decoded bitmap; these paths are the files deleted
	 * after a successful send.
	 */
	private HashMap<String, Bitmap> selectedImages = new HashMap<String, Bitmap>();
	/**
	 * Built with the no-argument constructor on the thread that creates the activity, so messages
	 * are handled there; only what == 0 has any effect.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				progressView.setVisibility(View.GONE);
				FeedbackDialog toast = new FeedbackDialog(FeedbackActivity.this, R.style.menuDialog, "网络异常，请稍后重试");
				toast.show();
			}
		}
	};

	/**
	 * Tile side is the screen width minus 20dp, split in three; at 1080 px and density 3, (1080 -
	 * 60) / 3 = 340 px.
	 */
	private float getItemWidth() {
		float itemwidth = getWindowManager().getDefaultDisplay().getWidth() * 1f - dpToPx(this, 20);
		return itemwidth / 3;
	}

	private int dpToPx(Context context, float dp) {

		final float scale = context.getResources().getDisplayMetrics().density;

		// Adding 0.5 before the int cast rounds to the nearest pixel: 20dp at density 2.625 is
		// 52.5, which gives 53.
		return (int) (dp * scale + 0.5f);

	}

	private void recycleBitmap(Bitmap bm) {
		// Null and already recycled bitmaps are left alone.
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
		}
	}

	/**
	 * Request code 0 is the only one onActivityResult handles.
	 */
	private void pickImage() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, 0);
	}

	/**
	 * Returns the installed versionName, or an empty string if the package lookup fails.
	 */
	private String getAppVersion() {
		PackageManager manager = this.getPackageManager();
		String code = "";
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			code = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Returns this app's package name as the package manager reports it, or an empty string if the
	 * lookup fails.
	 */
	private String getAppPackage() {
		PackageManager manager = this.getPackageManager();
		String packageString = "";
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			packageString = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageString;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick leaves the form unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Removes the next-image tile from the previous item before the new item brings
				// its own.
				if (currentImageView != null) {
					View view = currentImageView.findViewById(R.id.nextimage_rl);
					if (view != null)
						currentImageView.removeView(view);
				}

				if (imageContainer.getVisibility() == View.GONE)
					imageContainer.setVisibility(View.VISIBLE);

				if (mostThreeImageText.getVisibility() == View.GONE)
					mostThreeImageText.setVisibility(View.VISIBLE);
				Uri uri = data.getData();
				String path = null;
				// A file URI gives its path directly; any other URI is looked up through
				// MediaStore's DATA column, and path stays null if the cursor is null, is empty or
				// lacks that column.
				if (uri != null) {
					if ("file".equalsIgnoreCase(uri.getScheme())) {
						path = uri.getPath();
					} else {
						String[] filePathColumn = { MediaStore.Images.Media.DATA };

						Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
						if (null != cursor) {
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							if (cursor.moveToFirst() && columnIndex >= 0) {
								path = cursor.getString(columnIndex);
							}
							cursor.close();
						}
					}

					// The picked image is compressed into a fresh path, and the bitmap decoded
					// from that file is what the tile shows and the map stores.
					final String imagePath = BitmapUtils.getNewImagePath();
					BitmapUtils.compressAndSaveImage(path, 300, imagePath, false);
					final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
					if (addImageText.getVisibility() == View.VISIBLE)
						addImageText.setVisibility(View.GONE);
					this.currentImageView = (ViewGroup) View.inflate(this, R.layout.feedback_image_item, null);
					imageContainer.addView(currentImageView);
					selectedImages.put(imagePath, bitmap);
					imageCount++;
					final RelativeLayout imageRoot = (RelativeLayout) currentImageView.findViewById(R.id.rl_image);
					// The image area and the next-image tile get the same square size from
					// getItemWidth.
					int width = (int) getItemWidth();
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
					imageRoot.setLayoutParams(layoutParams);
					final ImageView image = (ImageView) currentImageView.findViewById(R.id.image);

					ImageView delete = (ImageView) currentImageView.findViewById(R.id.delete_image);
					View view = currentImageView.findViewById(R.id.nextimage_rl);
					view.setLayoutParams(layoutParams);
					ImageView next = (ImageView) currentImageView.findViewById(R.id.nextimage);
					image.setImageBitmap(bitmap);
					// Deleting hides the image area rather than removing the item view, frees the
					// bitmap and its file, and at zero images brings back the add-image prompt.
					delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							selectedImages.remove(imagePath);
							imageRoot.setVisibility(View.GONE);
							recycleBitmap(bitmap);
							BitmapUtils.deleteFile(imagePath);
							imageCount--;
							if (imageCount == 0) {
								imageContainer.setVisibility(View.GONE);
								addImageText.setVisibility(View.VISIBLE);
								mostThreeImageText.setVisibility(View.GONE);
							}
						}
					});
					// The next-image tile starts another pick, which appends a new item.
					next.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pickImage();
						}
					});
				}
				break;

			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity_layout);
		mostThreeImageText = (TextView) findViewById(R.id.most_three_image_text);
		backButton = (ImageView) findViewById(R.id.iv_back);
		feedbackEdit = (EditText) findViewById(R.id.feedback_et);
		contactEdit = (EditText) findViewById(R.id.contactinfor_et);
		addImageText = (TextView) findViewById(R.id.add_image_text);
		imageContainer = (LinearLayout) findViewById(R.id.ll_images);
		textWatchView = (TextView) findViewById(R.id.text_watch);
		sendButton = (Button) findViewById(R.id.btn_send);
		progressView = findViewById(R.id.progressContainer);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		feedbackEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter is recomputed from the whole text after every edit; twelve
				// characters, for example, show "12/300".
				textWatchView.setText(s.length() + "/300");
			}
		});

		addImageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.trackEvent(FeedbackActivity.this, "feedback_picture");
				pickImage();
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.trackEvent(FeedbackActivity.this, "feedback_send");
				// Empty text only shows a prompt, and nothing is sent.
				if (TextUtils.isEmpty(feedbackEdit.getText())) {
					FeedbackDialog dialog = new FeedbackDialog(FeedbackActivity.this, R.style.menuDialog, "请写下您想说的话");
					dialog.show();
				} else {
					final FeedbackData feedbackData = new FeedbackData();
					feedbackData.setContent(feedbackEdit.getText().toString());
					feedbackData.setSpareA("4");
					feedbackData.setAppVersion(getAppVersion());
					feedbackData.setPhoneModel(Build.MODEL);
					feedbackData.setPhoneType("android");
					feedbackData.setPhoneVersion("Android_" + Build.VERSION.RELEASE);
					// spareB and phonenumber both take the number stored in the flow store under
					// user_telephone.
					feedbackData.setSpareB(WinnerApplication.getInstance().getFlowStore().getValue("user_telephone"));
					feedbackData.setContactInfo(contactEdit.getText().toString());
					feedbackData.setImages(selectedImages);
					feedbackData.setSpareC(getAppPackage());
					feedbackData.setPhonenumber(WinnerApplication.getInstance().getFlowStore().getValue("user_telephone"));
					// onPreExecute and onPostExecute run on the UI thread and doInBackground runs
					// off it, so only the send itself happens in the background.
					AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected void onPreExecute() {
							progressView.setVisibility(View.VISIBLE);
						};

						@Override
						protected Boolean doInBackground(Void... params) {
							FeedbackSender feedbackSender = new FeedbackSender(FeedbackActivity.this, handler);
							return feedbackSender.sendFeedback(feedbackData);
						}

						@Override
						protected void onPostExecute(Boolean result) {
							// A false result does nothing here and leaves the progress view to the
							// handler's message 0.
							if (result) {
								progressView.setVisibility(View.GONE);
								feedbackEdit.setText("");
								imageContainer.removeAllViews();
								imageContainer.setVisibility(View.GONE);
								addImageText.setVisibility(View.VISIBLE);
								mostThreeImageText.setVisibility(View.GONE);
								
								// Files are deleted before the map is cleared, because clearing
								// drops the paths.
								for (String path : selectedImages.keySet()) {
									BitmapUtils.deleteFile(path);
								}
								selectedImages.clear();
								FeedbackDialog dialog = new FeedbackDialog(FeedbackActivity.this, R.style.menuDialog, "感谢您的反馈");
								dialog.show();
							}
						};

					};
					task.execute();
				}
			}
		});
	}
}
