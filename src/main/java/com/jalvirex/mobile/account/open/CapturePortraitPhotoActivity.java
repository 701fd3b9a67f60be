/*
 * Runs a full-screen camera capture for a portrait photo. Once the preview surface exists, it
 * opens the front camera, or the back one if there is no front camera, fits the preview and
 * picture sizes to the display and starts the live preview. Tapping capture hides the controls and
 * hands the JPEG bytes to a callback. The callback writes them to a temporary file, compresses
 * them to a new image path, deletes the earlier result and the temporary file, and shows the
 * retake/use panel. Retake reopens the same camera, and use returns RESULT_OK with the compressed
 * path. The surface callback, click listeners and picture callback share the camera, cameraId and
 * photo path fields.
 */
package com.jalvirex.mobile.account.open;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.res.R;
import com.cylelor.utilities.base.Analytics;
import com.jalvirex.mobile.account.open.support.CameraUtils;
import com.jalvirex.mobile.account.open.support.ImageUtils;
import com.jalvirex.mobile.account.open.support.MediaFileFactory;
import com.jalvirex.mobile.account.widget.SquareCameraPreview;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CapturePortraitPhotoActivity extends Activity
{
	private static final String logTag = CapturePortraitPhotoActivity.class
			.getSimpleName();

	RelativeLayout takePhotoLayout;
	RelativeLayout previewPhotoLayout;

	ImageView cancelButton;
	ImageView captureButton;
	TextView retakeText;
	TextView useText;

	/**
	 * Set in surfaceCreated and reused by retake, by the orientation setup and by the
	 * sensor-orientation lookup after a capture.
	 */
	private int cameraId;
	Parameters cameraParams;
	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private SquareCameraPreview cameraPreview;
	private String photoPath;
	/**
	 * Path of the previous compressed photo, so that each successful capture deletes the file it
	 * replaces.
	 */
	private String lastPhotoPath;
	File photoFile;
	RelativeLayout centerSurfaceLayout;
	RelativeLayout descLayout;
	RelativeLayout topLayout;
	ImageView portraitImage;
	
	Toast toast = null;


	/**
	 * Also called by retake, which resets the screen to capture mode by hiding the preview panel
	 * and showing the capture panel again.
	 */
	private void initViews()
	{
		portraitImage = (ImageView) findViewById(R.id.image_photoface);
		takePhotoLayout = (RelativeLayout) findViewById(R.id.rl_takephoto);
		previewPhotoLayout = (RelativeLayout) findViewById(R.id.rl_previewphoto);
		previewPhotoLayout.setVisibility(View.GONE);
		takePhotoLayout.setVisibility(View.VISIBLE);

		centerSurfaceLayout = (RelativeLayout) findViewById(R.id.rl_center_surface);
		centerSurfaceLayout.setVisibility(View.VISIBLE);

		cancelButton = (ImageView) findViewById(R.id.iv_cancel);
		captureButton = (ImageView) findViewById(R.id.iv_capture);
		retakeText = (TextView) findViewById(R.id.tv_retakephoto);
		useText = (TextView) findViewById(R.id.tv_usephoto);

		descLayout = (RelativeLayout) findViewById(R.id.rl_desc);
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);

		cameraPreview = (SquareCameraPreview) findViewById(R.id.camera_preview);
		surfaceHolder = cameraPreview.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.setKeepScreenOn(true);
		cameraPreview.setFocusable(true);
	}


	/**
	 * The surface lifecycle decides who owns the camera: it is opened on create, reconfigured on
	 * every size change and released on destroy.
	 */
	private void setupSurfaceCallback()
	{
		surfaceHolder.addCallback(new SurfaceHolder.Callback()
		{
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
			{
				configureCamera();
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder)
			{
				if (camera == null)
				{
					// Prefer the front camera, fall back to the back camera
					int cameraId = CameraUtils.findCameraId(CameraInfo.CAMERA_FACING_FRONT);
					// findCameraId returns -1 when no camera faces the requested way.
					if (cameraId == -1)
					{
						cameraId = CameraUtils.findCameraId(CameraInfo.CAMERA_FACING_BACK);
					}
					if (cameraId == -1)
					{
						// With no usable camera, the activity ends with result code 1 instead of
						// RESULT_OK.
						setResult(1);
						CapturePortraitPhotoActivity.this.finish();
					}
					else
					{
						CapturePortraitPhotoActivity.this.cameraId = cameraId;
						try
						{
							camera = Camera.open(cameraId);
						}
						catch (Exception e)
						{
							Log.e(logTag, e.getMessage(), e);
						}
						// A failed Camera.open is logged above and leaves camera null, so it ends
						// the activity the same way.
						if (camera == null)
						{
							setResult(1);
							CapturePortraitPhotoActivity.this.finish();
						}
						else
						{							
							cameraPreview.setCamera(camera);
							try
							{
								// The preview display must be attached before the preview starts;
								// configureCamera already starts the preview, so the next line
								// starts it a second time.
								camera.setPreviewDisplay(surfaceHolder);
								configureCamera();
								camera.startPreview();
							}
							catch (Exception e)
							{
								Log.e(logTag, e.getMessage(), e);
							}
						}
					}
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{
				// Stops the preview before releasing, and releaseCamera clears the field so the
				// next surfaceCreated opens the camera again.
				if (camera != null)
				{
					camera.stopPreview();
					releaseCamera();
				}
			}
		});
	}


	/**
	 * Does nothing while camera is null. It requests JPEG output, uses continuous focus only when
	 * a non-empty mode is found, sizes the preview and picture against the display's pixels,
	 * applies the parameters, then sets the display orientation and restarts the preview.
	 */
	private void configureCamera()
	{
		if (camera != null)
		{
			cameraParams = camera.getParameters();
			cameraParams.setPictureFormat(ImageFormat.JPEG);
			String focusMode = CameraUtils.getContinuousFocusMode(cameraParams.getSupportedFocusModes());
			if (!TextUtils.isEmpty(focusMode))
			{
				cameraParams.setFocusMode(focusMode);
			}
			DisplayMetrics dm = getResources().getDisplayMetrics();
			Size previewSize = chooseOptimalSize(cameraParams.getSupportedPreviewSizes(), dm.widthPixels,
					dm.heightPixels);
			cameraParams.setPreviewSize(previewSize.width, previewSize.height);
			Size pictureSize = chooseOptimalSize(cameraParams.getSupportedPictureSizes(), dm.widthPixels,
					dm.heightPixels);
			cameraParams.setPictureSize(pictureSize.width, pictureSize.height);
			camera.setParameters(cameraParams);
			CameraUtils.setCameraDisplayOrientation(this, cameraId, camera);
			camera.startPreview();
		}
	}

	/**
	 * Runs asynchronously after takePicture, while the capture controls are already hidden.
	 */
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback()
	{

		@Override
		public void onPictureTaken(byte[] data, Camera camera)
		{
			photoFile = MediaFileFactory.createOutputFile(1);
			// Without an output file the photo is dropped and the capture controls are restored.
			if (photoFile == null)
			{
				Log.d(logTag, "Error creating media file, check storage permissions: ");
				restoreCaptureControls();
				return;
			}
			FileOutputStream fos = null;
			boolean written = false;
			try
			{
				fos = new FileOutputStream(photoFile);
				fos.write(data);
				written = true;
			}
			catch (FileNotFoundException e)
			{
				Log.e(logTag, e.getMessage(), e);
			}
			catch (IOException e)
			{
				Log.e(logTag, e.getMessage(), e);
			}
			finally
			{
				if (fos != null)
				{
					try
					{
						fos.close();
					}
					catch (IOException e)
					{
						Log.e(logTag, e.getMessage(), e);
					}
				}
			}

			if (!written)
			{
				photoFile.delete();
				restoreCaptureControls();
				return;
			}

			// Each capture gets a fresh output path, so the next line's CameraInfo lookup and the
			// compression never overwrite the previous result.
			photoPath = ImageUtils.getNewImagePath();
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			float degree = 0;
			if (info != null)
			{
				// The sensor's mounting angle in degrees, passed to compressAndSave along with the
				// fixed 800.
				degree = info.orientation;
			}
			ImageUtils.compressAndSave(photoFile.getAbsolutePath(), 800, photoPath, degree);

			// Deletes the earlier compressed photo, so a retake leaves only the newest one on
			// disk; the raw temporary file is removed right after.
			if (lastPhotoPath != null)
			{
				ImageUtils.deleteFile(lastPhotoPath);
			}
			lastPhotoPath = photoPath;
			photoFile.delete();

			// Shows the retake/use panel while the preview stays stopped.
			previewPhotoLayout.setVisibility(View.VISIBLE);
			CapturePortraitPhotoActivity.this.camera.stopPreview();
		}

	};


	/**
	 * Sorts the caller's list in place. If no size is at least as tall as the screen, it falls
	 * back to chooseClosestSize. Example: on a 1080x1920 screen (hScreen 1.778), the sizes
	 * 1920x1080 and 1280x960 are both shorter than 1920, so the fallback picks 1920x1080, whose
	 * ratio 1.778 is the closest.
	 */
	private Size chooseOptimalSize(List<Size> list, int screenWidth, int screenHeight){
        float hScreen = (float) screenHeight / screenWidth;
    	sortSizesDescending(list);
    	Size optimalSize = null;
        float diff = Float.MAX_VALUE;
    	for(Size s : list){
    		float hSize = (float)s.width / s.height;
    		// Keeps only sizes at least as tall as the screen, and among those the width/height
    		// ratio closest to the screen's. Because the test is <= on a list sorted largest
    		// first, a later, smaller size with an equal ratio wins the tie. Example: screen
    		// 1080x1920 gives hScreen about 1.778, and size 1920x1080 gives hSize about 1.778, a
    		// diff of about 0.
    		if(s.height >= screenHeight && Math.abs(hSize - hScreen) <= diff){
    			optimalSize = s;
                diff = Math.abs(hSize - hScreen);
    		}
        }
    	
        if(optimalSize == null){
        	optimalSize = chooseClosestSize(list, screenWidth, screenHeight); 
        }
        
        return optimalSize;

	}
	
    // Sorts sizes by height, then by width, largest first
    private void sortSizesDescending(List<Size> list){
    	// Returns 0 only for identical dimensions. For example, 1920x1080 sorts before 1280x720,
    	// and 1280x720 before 960x720.
    	Collections.sort(list, new Comparator(){
    		 public int compareSizes(Size lhs, Size rhs){
    	         if ((lhs.height >= rhs.height)){
    	             if ((lhs.height == rhs.height)){
                         if ((lhs.width >= rhs.width)){
                             if ((lhs.width == rhs.width)){
                                 return 0;
                             }
                             else{
                                 return -1;
                             }
                         }
                         else{
                             return 1;
                         }
    	             }
                     else{
                         return -1;
                     }
    	         }
                 else{
                     return 1;
                 }  
    	     }

			@Override
			public int compare(Object lhs, Object rhs) {
				return compareSizes((Size)lhs, (Size)rhs);
			}

    	});
    }

    /**
     * Ignores height and keeps the smallest width/height ratio gap. The strict < lets the first,
     * largest size win a tie, and the result is null only for an empty list or when every gap is
     * 100 or more.
     */
    private Size chooseClosestSize(List<Size> list, int screenWidth, int screenHeight){
    	
    	Size optimalSize = null;
        float diff = 100f;
        float hScreen = (float)screenHeight / screenWidth;
    	for(Size s : list){
    		float hSize = (float)s.width / s.height;
            float pDiff = Math.abs(hSize - hScreen);
            if(pDiff < diff){
                diff = pDiff;
                optimalSize = s;
            }
    	}
    	
        return optimalSize;
    }

	
	/**
	 * Undoes what the capture click hid and restarts the preview; it is used when the photo cannot
	 * be saved.
	 */
	private void restoreCaptureControls()
	{
		takePhotoLayout.setVisibility(View.VISIBLE);
		centerSurfaceLayout.setVisibility(View.VISIBLE);
		topLayout.setVisibility(View.VISIBLE);
		descLayout.setVisibility(View.VISIBLE);
		cameraPreview.pictureTaken = false;
		camera.startPreview();
	}


	/**
	 * Clearing the field after release is what lets surfaceCreated and retake open the camera
	 * again.
	 */
	private void releaseCamera()
	{
		if (camera != null)
		{
			camera.release();
			camera = null;
		}
	}


	void setClickListeners()
	{
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CapturePortraitPhotoActivity.this.finish();
			}
		});

		captureButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Analytics.onEvent("160033");
				// takePicture returns at once, so the controls are hidden now, and pictureCallback
				// later either shows the preview panel or restores them.
				camera.takePicture(null, null, pictureCallback);
				takePhotoLayout.setVisibility(View.GONE);
				centerSurfaceLayout.setVisibility(View.GONE);
				topLayout.setVisibility(View.GONE);
				descLayout.setVisibility(View.GONE);
				// Flag on the preview view, cleared again by retake and by restoreCaptureControls.
				cameraPreview.pictureTaken = true;
			}
		});

		retakeText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Analytics.onEvent("160034");
				// Releases the camera, resets the panels through initViews, then reopens the same
				// cameraId and reconfigures it; any failure is only logged.
				releaseCamera();
				initViews();
				if (camera == null)
				{
					try
					{
						camera = Camera.open(cameraId);
						cameraPreview.setCamera(camera);
						camera.setPreviewDisplay(surfaceHolder);
						configureCamera();
						camera.startPreview();
					}
					catch (Exception e)
					{
						Log.e(logTag, e.getMessage(), e);
					}
				}
				cameraPreview.pictureTaken = false;
			}
		});

		useText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Analytics.onEvent("face_use");
				Intent intent = new Intent();
				intent.putExtra("photoPath", photoPath);
				// The extra carries the path of the compressed photo.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_open_capturephoto_portrait);
		// Views must be bound first, because setupSurfaceCallback uses the surfaceHolder that
		// initViews obtains.
		initViews();
		setupSurfaceCallback();
		setClickListeners();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Cancels any pending toast when the activity leaves the foreground.
		if (toast != null)
		{
			toast.cancel();
			toast = null;
		}
	}

	@Override
	protected void onResume()
	{
		// Resets the portrait guide image on every resume.
		portraitImage.setImageDrawable(getResources().getDrawable(R.drawable.vedio_head));
		super.onResume();
	}

}
