/*
 * An Activity that photographs one side of an identity card with the back camera. `takeKey` picks
 * which side: 0 shows the front mask and 1 the back mask. The surface callbacks open the camera,
 * configure it and release it. The capture button sends the JPEG to `PictureSaver`, which rescales
 * and crops it, overwrites the file at `photoPath` and switches to the preview pane. "Use" returns
 * that path with `RESULT_OK`. "Retake" reopens the camera and deletes the file. A missing back
 * camera, or one that fails to open, ends the Activity with result code 1.
 */
package com.jalvirex.mobile.account.open;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.resources.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.log.Logger;
import com.jalvirex.mobile.account.open.support.CameraUtils;
import com.jalvirex.mobile.account.open.support.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 采集人像面和国徽面的Activity
 */
public class CaptureLandscapeActivity extends Activity implements SensorEventListener {
	private static final String TAG = CaptureLandscapeActivity.class.getSimpleName();
	// 相机参数
	private Camera camera;
	private Camera.Parameters parameters;
	private SurfaceView surfaceview;
	private SurfaceHolder surfaceHolder;
	// 照片存储路径
	private String photoPath = null;
	/**
	 * Set in `surfaceCreated` and reused by `retakePhoto` to reopen the same camera after it has
	 * been released.
	 */
	private int cameraId;

	// 遮罩及手机镜头等的组件
	View viewTop;
	View viewLeft;
	View viewRight;
	RelativeLayout rlTakePhoto;// 拍照view
	RelativeLayout rlPreviewPhoto;// 预览照片view
	ImageView ivCancel;
	ImageView ivCapture;
	TextView tvRetakePhoto;
	TextView tvUsePhoto;
	TextView tvBottom;
	RelativeLayout maskLayout;
	ImageView ivFrontMask;
	ImageView ivBackMask;
	RelativeLayout rlCenterSurface;
	// 拍摄的标识：0 人像面，1 国徽面
	private int takeType;
	Animation rotateAnimation;

	private String savedFocusMode;// 自动对焦结束后恢复的聚焦模式

	/**
	 * `initViews` runs again from `retakePhoto`, so this flag keeps exactly one callback
	 * registered on the holder.
	 */
	private boolean surfaceCallbackAdded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		takeType = getIntent().getIntExtra("takeKey", 0);
		setContentView(R.layout.activity_account_open_capture_landscape);
		initViews();
		bindListeners();
	}

	/**
	 * 选择高度不小于显示高度且宽高比与显示区域最接近的尺寸
	 *
	 * @param sizes         支持的尺寸
	 * @param showMaxWidth  显示宽度
	 * @param showMaxHeight 显示高度
	 * @return 最优尺寸
	 */
	private Camera.Size chooseBestSize(List<Camera.Size> sizes,
                                       int showMaxWidth, int showMaxHeight) {
		// After sorting, index 0 is the largest size, and it is returned when no size is tall
		// enough.
		sortSizesAscending(sizes);

		float showScale = (float) showMaxWidth / showMaxHeight;
		// Sorting reorders the caller's list in place.
		Camera.Size optimalSize = sizes.get(0);
		float justScale = Float.MAX_VALUE;
		float curScale = 0;
		for (int i = 0, count = sizes.size(); i < count; i++) {
			Camera.Size curSize = sizes.get(i);
			curScale = (float) curSize.width / curSize.height;
			// Because the test uses <=, a tie in aspect difference goes to the later, smaller
			// size. For a 1920x1080 display (ratio 1.777), 4000x3000 qualifies first with a
			// difference of 0.444. Then 1920x1080 replaces it with a difference of 0, and 1280x720
			// is skipped because its height is below 1080.
			if (curSize.height >= showMaxHeight
					&& Math.abs(curScale - showScale) <= justScale) {
				justScale = Math.abs(curScale - showScale);
				optimalSize = curSize;
			}
		}
		return optimalSize;
	}

	/**
	 * 对拍照view的文本控件做旋转
	 * 
	 * @param tv 文本控件
	 */
	private void rotateText(TextView tv) {
		rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.textview_rotate_vertical);
		rotateAnimation.setFillAfter(true);
		tv.setAnimation(rotateAnimation);
	}

	/**
	 * Orders sizes from largest to smallest, by height first and then by width. Returning 1 when
	 * lhs is smaller places lhs after rhs.
	 */
	private void sortSizesAscending(List<Camera.Size> sizes) {
		Collections.sort(sizes, new Comparator<Camera.Size>() {
			@Override
			public int compare(Camera.Size lhs, Camera.Size rhs) {
				return compareSizes(lhs, rhs);
			}

			public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
				if ((lhs.height < rhs.height)
						|| (lhs.height == rhs.height && lhs.width < rhs.width)) {
					return 1;
				} else if (lhs.height == rhs.height && lhs.width == rhs.width) {
					return 0;
				} else {
					return -1;
				}
			}
		});
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		viewTop = findViewById(R.id.v_top);
		viewLeft = findViewById(R.id.v_left);
		viewRight = findViewById(R.id.v_right);
		tvBottom = (TextView) findViewById(R.id.tv_bottom);

		rlTakePhoto = (RelativeLayout) findViewById(R.id.rl_takephoto);
		rlPreviewPhoto = (RelativeLayout) findViewById(R.id.rl_previewphoto);
		rlPreviewPhoto.setVisibility(View.GONE);
		rlTakePhoto.setVisibility(View.VISIBLE);

		rlCenterSurface = (RelativeLayout) findViewById(R.id.rl_center_surface);
		rlCenterSurface.setVisibility(View.VISIBLE);

		ivCancel = (ImageView) findViewById(R.id.iv_cancel);
		ivCapture = (ImageView) findViewById(R.id.iv_capture);

		tvRetakePhoto = (TextView) findViewById(R.id.tv_retakephoto);
		tvUsePhoto = (TextView) findViewById(R.id.tv_usephoto);

		maskLayout = (RelativeLayout) findViewById(R.id.mask_layout);
		ivFrontMask = (ImageView) findViewById(R.id.iv_front_mask);
		ivBackMask = (ImageView) findViewById(R.id.iv_back_mask);

		rotateText(tvRetakePhoto);
		rotateText(tvUsePhoto);

		surfaceview = (SurfaceView) findViewById(R.id.camera_preview);
		surfaceHolder = surfaceview.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.setKeepScreenOn(true);
		surfaceview.setFocusable(true);

		setSurfaceCallback();

		adjustMaskLayout();
	}

	private void setSurfaceCallback() {
		// Ensures only one callback is ever added to the holder.
		if (surfaceCallbackAdded) {
			return;
		}
		surfaceCallbackAdded = true;
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int weight) {
				setupCamera();
			}

			public void surfaceCreated(SurfaceHolder holder) {
				// A camera that is already held is kept, so only the first creation, or one after
				// `surfaceDestroyed`, opens a camera.
				if (camera == null) {
					int cameraId = CameraUtils.findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
					if(cameraId == -1) {
						// Result code 1 tells the caller no back camera exists. The same code is
						// used below when opening fails.
						setResult(1);
						finish();
						return;
					}
					CaptureLandscapeActivity.this.cameraId = cameraId;
					try {
						camera = Camera.open(cameraId);
					} catch (Exception e) {
						Logger.error(TAG, e.getMessage(), e);
					}

					if (camera == null) {
						setResult(1);
						finish();
						return;
					} else {
						try {
							camera.setPreviewDisplay(surfaceHolder);
						} catch (Exception e) {
							Logger.error(TAG, e.getMessage(), e);
						}
					}
				}
			}

			public void surfaceDestroyed(SurfaceHolder holder) {
				// Releasing here sets `camera` to null, so the next `surfaceCreated` opens it
				// again.
				if (camera != null) {
					camera.stopPreview();
					releaseCamera();
				}
			}
		});
	}

	private void setupCamera() {
		if (camera != null) {
			parameters = camera.getParameters();
			// Continuous focus is the resting mode. `autoFocus` saves it and restores it after
			// each focus pass.
			String focusMode = CameraUtils.getContinuousFocusMode(parameters.getSupportedFocusModes());
			if(!TextUtils.isEmpty(focusMode)) {
				parameters.setFocusMode(focusMode);
			}
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Preview and picture sizes are both chosen against the full display size, not the
			// mask size.
			Camera.Size previewSize = chooseBestSize(parameters.getSupportedPreviewSizes(), dm.widthPixels, dm.heightPixels);
			parameters.setPreviewSize(previewSize.width, previewSize.height);
			Camera.Size pictureSize = chooseBestSize(parameters.getSupportedPictureSizes(), dm.widthPixels, dm.heightPixels);
			parameters.setPictureSize(pictureSize.width, pictureSize.height);
			camera.setParameters(parameters);
			CameraUtils.setCameraDisplayOrientation(this, cameraId, camera);
			startPreview();
		}
	}

	/**
	 * Turns the captured JPEG into the final image. The raw bytes are written first. The image is
	 * then decoded at reduced size, scaled to the display height, cut to the mask's right edge and
	 * scaled to 800 px wide. The result overwrites the same file.
	 */
	private class PictureSaver implements Camera.PictureCallback {
		public PictureSaver() {
		}

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Bitmap orginBitmap = null;
			Bitmap bitmap = null;
			Bitmap outBitmap = null;
			Bitmap scaledBitmap = null;
			FileOutputStream fos = null;
			try {
				// A path survives between captures until `deletePhoto` clears it, so a second
				// capture without a retake reuses the same file.
				if (photoPath == null) {
					photoPath = ImageUtils.getNewImagePath();
				}
				File file = new File(photoPath);
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				// A failure in this first write is only logged. The decode below then fails or
				// reads an old file, and the outer catch restarts the preview.
				try {
					fos = new FileOutputStream(file);
					fos.write(data);
					fos.flush();
				} catch(Exception e) {
					Logger.error(TAG, e.getMessage(), e);
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
							Logger.error(TAG, e.getMessage(), e);
						}
					}
				}

				//清理缓存
				System.gc();

				DisplayMetrics dm = getResources().getDisplayMetrics();
				int frameWidth = maskLayout.getWidth();
				int frameHeight = maskLayout.getHeight();

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(photoPath, options);
				// This is a bounds-only decode, so no pixels are loaded yet.
				int vertSampleRate = options.outHeight;
				//1表示不缩放
				int sampleRate = 1;
				// Halves while half the height still exceeds the screen. Example: a 3000 px tall
				// photo on a 1080 px screen gives 1500 and a rate of 2. It stops there because 750
				// is not above 1080.
				while(vertSampleRate / 2 > dm.heightPixels) {
					vertSampleRate /= 2;
					sampleRate *= 2;
				}
				//按照sampleRate参数计算缩放因子，如sampleRate为8 则宽高被缩小至原来的1/8
				options.inSampleSize = sampleRate;
				options.inJustDecodeBounds = false;
				orginBitmap = BitmapFactory.decodeFile(photoPath, options);

				// Continuing the example, 1080/1500 = 0.72 brings the decoded bitmap to about
				// screen height. The mask coordinates below can then be mapped by screen-to-bitmap
				// ratios.
				float scale = (float)dm.heightPixels / vertSampleRate;
				bitmap = ImageUtils.scaleBitmap(orginBitmap, scale);

				int orginWidth = bitmap.getWidth();
				int orginHeight = bitmap.getHeight();
				int startX = orginWidth / 2;
				int startY = orginHeight / 2;
				int endX = orginWidth;
				int endY = frameHeight / 2;

				int verPadding = 20 * dm.densityDpi / 160;
				int leftWidth = viewLeft.getWidth() - verPadding;
				int topHeight = viewTop.getHeight() - verPadding;
				if(leftWidth > 0) {
					startX = leftWidth * orginWidth / dm.widthPixels;
				}
				if(topHeight > 0) {
					startY = topHeight * orginHeight / dm.heightPixels;
				}
				int allX = frameWidth + viewLeft.getWidth();
				int allY = frameHeight + verPadding * 2;
				// `allX` is the mask's right edge in screen pixels. For a 1920 px wide screen with
				// a 200 px left view and a 1500 px mask, `allX` is 1700. On a 1920 px wide bitmap,
				// `endX` is then 1700. If the edge reaches the screen width, the full width is
				// kept.
				if(allX < dm.widthPixels) {
					endX = allX * orginWidth / dm.widthPixels ;
				}
				if(allY < dm.heightPixels) {
					endY = allY * orginHeight / dm.heightPixels ;
				}
				//按遮罩区域宽度裁剪输出图片，高度保持不变
				outBitmap = Bitmap.createBitmap(bitmap, 0,0, endX, orginHeight);
				//压缩图片到800宽度
				scale = 800f / outBitmap.getWidth();
				// The output width is always 800 px, and the height follows the same factor.
				scaledBitmap = ImageUtils.scaleBitmap(outBitmap, scale);

				byte[] outbyte = ImageUtils.compressToBytes(scaledBitmap, 100);
				if (orginBitmap != null) {
					orginBitmap.recycle();
					orginBitmap = null;
				}
				if (outBitmap != null) {
					outBitmap.recycle();
					outBitmap = null;
				}
				if (scaledBitmap != null) {
					scaledBitmap.recycle();
					scaledBitmap = null;
				}
				//删除之前的
				if (file.exists()) {
					file.delete();
				}
				try {
					fos = new FileOutputStream(file);
					fos.write(outbyte);
					fos.flush();
				} catch (Exception e) {
					// Rethrowing sends a failed final write to the outer catch, which restarts the
					// preview instead of showing the preview pane.
					throw e;
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
							Logger.error(TAG, e.getMessage(), e);
						}
					}
				}
				//清理缓存
				System.gc();
				//隐藏相关控件
				rlTakePhoto.setVisibility(View.GONE);
				maskLayout.setVisibility(View.INVISIBLE);
				//显示预览
				rlPreviewPhoto.setVisibility(View.VISIBLE);
				//停止预览
				CaptureLandscapeActivity.this.camera.stopPreview();
				ivCapture.setClickable(true);
			} catch (Exception e) {
				// Any failure in processing leaves the capture UI in place. The preview is
				// restarted and the capture button is re-enabled for another try.
				Logger.error(TAG, e.getMessage(), e);
				Analytics.reportException(e);
				startPreview();
				ivCapture.setClickable(true);
			}
		}
	}

	/**
	 * `autoFocus` creates a new instance for each focus request, so the attempt count starts at
	 * zero every time.
	 */
	class FocusCallback implements Camera.AutoFocusCallback {

		private int autoFocusCount = 0;

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Counts the callbacks for this focus request, including retries.
			autoFocusCount++;
			Log.d(TAG, "focusMode("+camera.getParameters().getFocusMode()+") autoFocus count(" + autoFocusCount + ") " + (success?"success":"failure"));
			if(success) {
				if(!TextUtils.isEmpty(savedFocusMode)) {
					Camera.Parameters parameters = camera.getParameters();
					parameters.setFocusMode(savedFocusMode);
					camera.setParameters(parameters);
					Log.d(TAG, "recovery focusMode(" + camera.getParameters().getFocusMode() + ")");
				}
				// Cancelling after restoring the saved mode lets the camera go back to its
				// continuous focusing.
				camera.cancelAutoFocus();
			} else {
				//对焦失败时重试，最多3次
				if(autoFocusCount < 3) {
					// Retries happen on the first and second failure. The third failure falls
					// through to the toast. If a retry call throws before the limit, no toast is
					// shown, but the saved mode is still restored.
					try {
						camera.autoFocus(this);
						return;
					} catch (Exception e) {
						Logger.error(TAG, e.getMessage(), e);
					}
				}
				//toast对焦失败
				if(autoFocusCount >= 3) {
					Toast.makeText(CaptureLandscapeActivity.this, R.string.focus_failure, Toast.LENGTH_SHORT).show();
				}
				// Restores the focus mode saved before focusing, on the failure path as well.
				if(!TextUtils.isEmpty(savedFocusMode)) {
					Camera.Parameters parameters = camera.getParameters();
					parameters.setFocusMode(savedFocusMode);
					camera.setParameters(parameters);
					Log.d(TAG, "recovery focusMode(" + camera.getParameters().getFocusMode() + ")");
				}
			}
		}
	}

	/**
	 * 确认照片
	 *
	 */
	private void confirmPhoto() {
		switch (takeType) {
		case 0:
			Analytics.onEvent("front_use");
			break;
		case 1:
			Analytics.onEvent("back_use");
			break;
		}
		// The caller reads the processed file from the `photoPath` extra. The file stays on disk
		// after the Activity finishes.
		Intent data = new Intent();
		data.putExtra("photoPath", photoPath);
		setResult(RESULT_OK, data);
		//返回到上一层
		finish();
	}

	/**
	 * 重新拍照
	 *
	 */
	private void retakePhoto() {
		switch (takeType) {
		case 0:
			Analytics.onEvent("160019");
			break;
		case 1:
			Analytics.onEvent("160027");
			break;
		}
		// 释放掉相机
		releaseCamera();
		// Re-running `initViews` resets the visibility of the views, the text rotation and the
		// mask size on the same views. The surface callback is not added again, and the listeners
		// set in `onCreate` stay attached.
		initViews();
		//显示拍照的、遮罩的View
		rlTakePhoto.setVisibility(View.VISIBLE);
		maskLayout.setVisibility(View.VISIBLE);
		//隐藏预览照片的View
		rlPreviewPhoto.setVisibility(View.INVISIBLE);
		//设置提示文字
		tvBottom.setText(R.string.capture_id_prompt);
		// 重新启动预览
		if (camera == null) {
			// The camera was just released, so this branch runs unless opening throws.
			// `setupCamera` then applies the parameters and starts the preview.
			try {
				camera = Camera.open(cameraId);
				camera.setPreviewDisplay(surfaceHolder);
				setupCamera();
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage(), e);
			}
		}
		// Deleting the file and clearing the path makes the next capture use a new path from
		// `ImageUtils`.
		deletePhoto();
	}

	/**
	 * 聚焦，需要先设置parameters的聚焦模式
	 */
	private void autoFocus() {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			// Keeps the current mode, normally the continuous one set in `setupCamera`, so
			// `FocusCallback` can put it back after this single focus pass.
			savedFocusMode = parameters.getFocusMode();
			String focusMode = CameraUtils.getAutoFocusMode(parameters.getSupportedFocusModes());
			if (!TextUtils.isEmpty(focusMode)) {
				try {
					parameters.setFocusMode(focusMode);
					camera.setParameters(parameters);
					camera.autoFocus(new FocusCallback());
				} catch (Exception e) {
					Logger.error(TAG, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * 释放相机
	 */
	private void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * 遮罩高度为屏幕高度减去100dp，宽高比设为身份证/银行卡的比例
	 */
	private void adjustMaskLayout() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 100 dp is converted to pixels at 160 dpi per dp unit. Example: a 1080 px tall screen at
		// 480 dpi gives 1080 - 300 = 780.
		int height = dm.heightPixels - 100 * dm.densityDpi / 160;

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) maskLayout.getLayoutParams();
		// Continuing the example, 780 * 8.56 / 5.4 ≈ 1236.4, which is truncated to 1236 px wide.
		int width = (int) (height * 8.56 / 5.4);
		params.width = width;
		params.height = height;
		maskLayout.setLayoutParams(params);

		//设置遮罩
		switch (takeType) {
		case 0:
			ivFrontMask.setVisibility(View.VISIBLE);
			ivBackMask.setVisibility(View.INVISIBLE);
			break;
		case 1:
			ivFrontMask.setVisibility(View.INVISIBLE);
			ivBackMask.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 删除图片
	 */
	private void deletePhoto(){
		if (photoPath != null) {
			File file = new File(photoPath);
			if (file.exists()) {
				file.delete();
			}
			photoPath = null;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	/**
	 * 启动预览
	 */
	private void startPreview() {
		if (camera != null) {
			try {
				camera.startPreview();
				// Each preview start also triggers one focus pass.
				autoFocus();
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage(), e);
			}
		}
	}

	void bindListeners() {

		// Tapping the mask area runs another focus pass on demand.
		maskLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				autoFocus();
			}

		});

		ivCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		ivCapture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabling the button blocks a second `takePicture` until `PictureSaver`
				// re-enables it. If `camera` is null, the thrown exception is caught below and the
				// button is re-enabled.
				ivCapture.setClickable(false);
				try {
					camera.takePicture(null, null, new PictureSaver());
				} catch (Exception e) {
					Logger.error(TAG, e.getMessage(), e);
					ivCapture.setClickable(true);
				}
			}

		});

		tvRetakePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				retakePhoto();
			}

		});

		tvUsePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmPhoto();
			}
		});
	}
}
