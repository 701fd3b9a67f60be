/*
 * Records a short front-camera video, plays it back and uploads it, tracking progress through the
 * UiStates values held in state. onCreate binds views, creates the output file, opens the camera
 * and installs listeners. The record button starts MediaRecorder and a 40-second countdown; a
 * second press posts a delayed stop, after which a MediaPlayer is prepared on the same SurfaceView
 * for replay. Upload runs through an HttpRequest whose callbacks switch the screen between
 * uploading, success and failure. The camera, recorder and player are released in onPause and
 * rebuilt in onResume according to the state left behind.
 */
package com.jalvirex.mobile.account.open;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.kh.callback.ObjectStore;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.MediaFileRequest;
import com.cylelor.app.res.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.UrlPayload;
import com.jalvirex.mobile.account.open.popup.UploadVideoDialog;
import com.jalvirex.mobile.account.open.support.CameraUtils;
import com.jalvirex.mobile.account.open.support.MediaFileFactory;
import com.jalvirex.mobile.account.open.ui.BaseActivity;
import com.jalvirex.mobile.account.open.view.ProgressWheel;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecordVideoActivity extends BaseActivity {

	/** 页面状态 */
	private static final class UiStates {
		/**
		 * Screen states stored in state; the click handlers, the surface callbacks and onResume
		 * branch on these values to decide whether camera, recorder or player resources should
		 * exist.
		 */
		static final int BEFORE_RECORDING = 0;
		static final int RECORDING = 1;
		static final int PLAY_READY = 2;
		static final int PLAYING = 3;
		static final int UPLOADING = 4;
		static final int UPLOAD_SUCCESS = 5;
		static final int UPLOAD_FAILED = 6;
	}

	private static final String TAG = RecordVideoActivity.class.getSimpleName();
	/**
	 * Created in setListeners, so posting delayed stops or playback ticks only works after
	 * onCreate has finished.
	 */
	private Handler handler;
	private String videoPath;
	private String info;
	private int cameraId;
	private CountDownTimer countDownTimer;
	long elapsedTime = 0;
	private int state = UiStates.BEFORE_RECORDING;
	private final int maxSeconds = 40;
	private HttpRequest uploadRequest;
	private KhHttpResponse<StepResult> uploadResponse;

	String timeFormat = "%02d:%02d";
	/**
	 * Tick period in milliseconds shared by the recording countdown and the playback time ticker.
	 */
	private final int refreshInterval = 10;
	/**
	 * 40 * 1000 = 40000 ms, used both as the recorder's hard limit and as the countdown length, so
	 * the timer and the recorder end together.
	 */
	private final int maxDurationMillis = maxSeconds * 1000;
	private String hangAuth;

	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback();
	SurfaceHolder surfaceHolder;
	SurfaceView surfaceView;
	Camera camera;
	MediaRecorder mediaRecorder;
	MediaPlayer mediaPlayer;

	/** 图片 */
	ImageView headImage;
	/* 上部 */
	LinearLayout topLayout;
	/** 时间 */
	TextView timeText;

	/* 录制区域 */
	/** 进度条 */
	ProgressBar progressBarRecord;
	/** 开始录制 */
	ImageButton recordButton;
	/** 清除 */
	TextView redoText;
	/** 上传 */
	TextView uploadText;
	/** 上传进度条 */
	ProgressWheel uploadProgress;
	/** 取消 */
	TextView cancelText;
	/** 上传结果 */
	ImageView uploadResultImage;
	/** 确定 */
	TextView completeText;
	/* 录制区域-水平区域 */
	RelativeLayout recordCenterLayout;
	/** 录制提示内容 */
	TextView contentText;
	/** 录制时长提示 */
	TextView descText;
	/* 回放区域- */
	RelativeLayout replayCenterLayout;
	/** 播放 */
	ImageView playImage;
	/** 取消视频， */
	ImageView cancelImage;
	/** 配合预览视频闪烁(无实际意义) */
	ImageView recordShowImage;
	/** 上传结果 */
	TextView uploadResultText;

	Uri videoUri;
	int videoWidth, videoHeight;
	

	// 视频录制功能
	/** start record */
	private void startRecording() {
		// Only a recorder that prepared successfully is started; if start() throws, recorder and
		// camera are released and state stays BEFORE_RECORDING so the button keeps acting as
		// start.
		if (prepareRecorder()) {
			try {
				mediaRecorder.start();
			} catch (RuntimeException e) {
				Log.e(TAG, e.getMessage(), e);
				releaseRecorder();
				releaseCamera();
				Toast.makeText(RecordVideoActivity.this, "录制出错", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				return;
			}
			startCountDown();
			recordButton.setImageDrawable(getResources().getDrawable(R.drawable.record_stop));
			cancelImage.setVisibility(View.GONE);
			recordShowImage.setVisibility(View.VISIBLE);
			state = UiStates.RECORDING;// 闪烁推进度条

		} else {
			releaseRecorder();
		}
	}

	/** prepare to record */
	@SuppressLint("NewApi")
	private boolean prepareRecorder() {
		// MediaRecorder needs its calls in a fixed order: camera, then sources, then output
		// format, then encoders and sizes, then output file and preview, then prepare(). Returns
		// false when there is no camera or any step fails, leaving the recorder released.
		boolean success = false;
		if (camera != null) {
			mediaRecorder = new MediaRecorder();
			// The camera must be unlocked before MediaRecorder can take it over; releaseRecorder
			// locks it again afterwards.
			camera.unlock();
			mediaRecorder.setCamera(camera);
			try {
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
				mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			} catch (RuntimeException e) {
				Log.d("TAG", "RuntimeException on preparing MediaRecorder: " + e.getMessage());
				releaseRecorder();
				return success;
			}

			// Collects every quality level this camera supports so pickProfile can choose by video
			// bit rate; unsupported levels are simply not added.
			List<CamcorderProfile> profiles = new ArrayList<CamcorderProfile>();
			if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_LOW)) {
				profiles.add(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW));
			}
			if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH)) {
				profiles.add(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH));
			}
			if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_QCIF)) {
				profiles.add(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_QCIF));
			}
			if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_CIF)) {
				profiles.add(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_CIF));
			}
			if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
				profiles.add(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P));
			}
			if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
				profiles.add(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P));
			}
			if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
				profiles.add(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_1080P));
			}
			if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_QVGA)) {
				profiles.add(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_QVGA));
			}
			Log.i("version", android.os.Build.MODEL);
			CamcorderProfile profile = pickProfile(profiles);
			if (profile != null) {
				// A chosen profile is applied field by field so the encoders and the video size
				// can be overridden per device below.
				mediaRecorder.setOutputFormat(profile.fileFormat);
				mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
				mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
				// For the two brands checked here the video encoder is forced to H264 instead of
				// the profile's codec.
				if (android.os.Build.BRAND.equals("Meizu") || android.os.Build.BRAND.equals("infocus")) {
				    mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				} else {
				    mediaRecorder.setVideoEncoder(profile.videoCodec);
				}
				mediaRecorder.setAudioEncodingBitRate(profile.audioBitRate);
				mediaRecorder.setAudioChannels(profile.audioChannels);
				mediaRecorder.setAudioSamplingRate(profile.audioSampleRate);
				// Audio encoder choice: the two brands get AAC, the listed models get AAC_ELD,
				// every other device uses the profile's codec.
				if (!android.os.Build.BRAND.equals("Meizu") && !android.os.Build.BRAND.equals("infocus")) {
					if (android.os.Build.MODEL.equals("PE-TL00M") || android.os.Build.MODEL.equals("PE-TL20")
							|| android.os.Build.MODEL.equals("PE-UL00") || android.os.Build.MODEL.equals("PE-CL00")
							|| android.os.Build.MODEL.equals("HM NOTE 1LTETD")) {
						mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC_ELD);
					} else {
						mediaRecorder.setAudioEncoder(profile.audioCodec);
					}
				} else {
					mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				}
				// For the listed models the frame size comes from the default camera's QUALITY_LOW
				// profile; otherwise it is the preview size chosen in openCamera.
				if (android.os.Build.MODEL.equals("PE-TL00M") || android.os.Build.MODEL.equals("PE-TL20")
						|| android.os.Build.MODEL.equals("PE-UL00") || android.os.Build.MODEL.equals("PE-CL00")) {
					CamcorderProfile lowCamcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
					mediaRecorder.setVideoSize(lowCamcorderProfile.videoFrameWidth,
							lowCamcorderProfile.videoFrameHeight);
				} else
					mediaRecorder.setVideoSize(videoWidth, videoHeight);
			} else {
				// With no profile below the bit-rate target, setProfile applies QUALITY_LOW as a
				// whole, output format and encoders included.
				mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW));
			}
			mediaRecorder.setOutputFile(videoPath);
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
			// 部分机型录制方向特殊处理
			if (android.os.Build.MODEL.equals("N9180") || android.os.Build.MODEL.equals("U9180")) {
				mediaRecorder.setOrientationHint(90);
			} else {
				mediaRecorder.setOrientationHint(270);
			}
			// When 40000 ms is reached the recorder reports MAX_DURATION_REACHED to the info
			// listener below, which runs the same stopRecording path as the button.
			mediaRecorder.setMaxDuration(maxDurationMillis);
			mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
				@Override
				public void onError(MediaRecorder mr, int what, int extra) {
					releaseRecorder();
					releaseCamera();
					Toast.makeText(RecordVideoActivity.this, "录制出错", Toast.LENGTH_SHORT).show();
				}
			});
			mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
						Log.v("VIDEOCAPTURE", "Maximum Duration Reached");
						stopRecording();
					}
				}
			});
			try {
				mediaRecorder.prepare();
				success = true;
			} catch (IllegalStateException e) {
				Log.e(TAG, "IllegalStateException preparing MediaRecorder: " + e.getMessage(), e);
				releaseRecorder();
			} catch (IOException e) {
				Log.e("TAG", "IOException preparing MediaRecorder: " + e.getMessage(), e);
				releaseRecorder();
			}
		}
		return success;
	}

	/** release camera */
	private void releaseCamera() {
		// Safe to call repeatedly: the null check and the reset to null make a second call do
		// nothing.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** release MediaRecorder */
	private void releaseRecorder() {
		// Acts only while the camera is still held, because it relocks the camera after releasing
		// the recorder; callers therefore release the recorder before the camera.
		if (mediaRecorder != null && camera != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			camera.lock();
		}
	}

	/**
	 * Runs one second after the stop press; it goes through the handler so stopRecording and the
	 * re-enabling of the button happen on the handler's thread via message 111.
	 */
	private Runnable stopRecordTask = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(111);
		}
	};

	class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// In the recording states a surface change restarts the camera preview on the new
			// surface, rotated 90 degrees; if that fails the camera is dropped.
			if ((state == UiStates.BEFORE_RECORDING || state == UiStates.RECORDING) && camera != null) {
				camera.stopPreview();
				try {
					camera.setPreviewDisplay(surfaceHolder);
					camera.setDisplayOrientation(90);
					camera.startPreview();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
					releaseCamera();
				}
			} else if (state == UiStates.PLAY_READY || state == UiStates.PLAYING) {
				// In the replay states the player is rebuilt so it is attached to the current
				// surface.
				releasePlayer();
				preparePlayer();
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Opens the camera only while recording is still possible and none is held.
			if ((state == UiStates.BEFORE_RECORDING || state == UiStates.RECORDING) && camera == null) {
				openCamera();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Losing the surface always gives the camera back, whatever the state.
			releaseCamera();
		}
	}

	private void openCamera() {
		if (camera == null) {
			// Prefers the front camera and falls back to the back camera; with neither, the
			// activity ends with RESULT_FIRST_USER.
			cameraId = CameraUtils.findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
			if (cameraId == -1) {
				cameraId = CameraUtils.findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
			}
			if (cameraId == -1) {
				setResult(RESULT_FIRST_USER);
				finish();
			} else {
				try {
					camera = Camera.open(cameraId);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
				if (camera != null) {
					CameraUtils.setCameraDisplayOrientation(this, cameraId, camera);
					Camera.Parameters params = camera.getParameters();
					// Video sizes may be unavailable, in which case preview sizes are used for the
					// size search.
					List<Camera.Size> sizes = params.getSupportedVideoSizes();
					if (sizes == null) {
						sizes = params.getSupportedPreviewSizes();
					}
					// Looks for a size exactly 320 wide, which fixes the video size at 320x240;
					// every other size stores its distance from 320 in withArray at the same
					// index.
					Boolean isexist = false;
					ArrayList<Integer> withArray = new ArrayList<Integer>();
					for (int i = 0; i < sizes.size(); i++) {
						Log.e("zhaolin", "X::" + sizes.get(i).width + "    y::" + sizes.get(i).height);
						int withSub = sizes.get(i).width - 320;
						if (withSub != 0) {
							withArray.add(i, Math.abs(sizes.get(i).width - 320));
							continue;
						} else {
							isexist = true;
							params.setPreviewSize(320, 240);
							videoWidth = 320;
							videoHeight = 240;
							break;
						}
					}
					// 没有宽度为 320 的尺寸时，取宽度最接近 320 的尺寸
					if (!isexist) {
						// Picks the first size with the smallest width distance. Example: widths
						// 640, 352, 176 give distances 320, 32, 144, so index 1 wins and the video
						// size becomes 352 by its height.
						Integer minwidth = withArray.get(0);
						int chooseWidth = 0;
						for (int i = 1; i < withArray.size(); i++) {
							if (withArray.get(i) < minwidth) {
								minwidth = withArray.get(i);
								chooseWidth = i;
								withArray.set(i, minwidth);
							}
						}
						params.setPreviewSize(sizes.get(chooseWidth).width, sizes.get(chooseWidth).height);
						videoWidth = sizes.get(chooseWidth).width;
						videoHeight = sizes.get(chooseWidth).height;
						Log.e("zhaolin", "mWidth...." + videoWidth + "mHeight....." + videoHeight);
					}
				} else {
					setResult(RESULT_FIRST_USER);
					finish();
				}
			}
		}
	}

	/** stop recording */
	private void stopRecording() {
		// stop() can throw when stopped too soon after start; the error is logged and cleanup
		// still runs.
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			Log.e(TAG, e.getMessage(), e);
		}

		// Recorder before camera, because releaseRecorder needs the camera still present to run
		// and relock it.
		releaseRecorder();
		cancelCountDown();
		releaseCamera();
		recordButton.setImageDrawable(getResources().getDrawable(R.drawable.record_start));
		cancelImage.setVisibility(View.GONE);
		topLayout.setVisibility(View.GONE);
		// Replaces the recorder view with a player for the file just written, which leads to the
		// PLAY_READY state.
		releasePlayer();
		preparePlayer();
		setNoticeVisible(true);
	}

	private CountDownTimer getCountDownTimer() {
		// Counts down 40000 ms in 10 ms ticks. Each tick shows elapsed time as seconds:hundredths;
		// e.g. 27650 ms remaining is 12350 elapsed, shown as 12:35, and the progress bar gets
		// 12350.
		if (countDownTimer == null) {
			countDownTimer = new CountDownTimer(maxDurationMillis, refreshInterval) {
				@Override
				public void onFinish() {
					progressBarRecord.setProgress(maxDurationMillis);
					timeText.setText("40:00");
				}

				@Override
				public void onTick(long millisUntilFinished) {
					descText.setText(String.format(getString(R.string.video_read_alert), (int) (millisUntilFinished / 1000)));
					progressBarRecord.setProgress((int) (maxDurationMillis - millisUntilFinished));
					timeText.setText(String.format(timeFormat, (maxDurationMillis - millisUntilFinished) / 1000,
							(maxDurationMillis - millisUntilFinished) % 1000 / 10).trim());
					// The stop button stays disabled until fewer than 34000 ms remain, so a
					// recording lasts at least about 6 seconds before it can be stopped.
					if (millisUntilFinished < 34000) {
						recordButton.setEnabled(true);
					}
				}
			};
		}
		return countDownTimer;
	}

	private void startCountDown() {
		// Dropping the old timer makes getCountDownTimer build a fresh one starting from the full
		// 40 seconds.
		countDownTimer = null;
		getCountDownTimer().start();
		recordButton.setEnabled(false);
	}

	private void cancelCountDown() {
		// Also re-enables the record button that startCountDown disabled.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		recordButton.setEnabled(true);
	}

	// 视频播放功能

	/** show after player prepared */
	private void showReplayReady() {
		// Runs once the player is prepared and moves the screen to PLAY_READY with play, redo and
		// upload visible.
		playImage.setVisibility(View.VISIBLE);
		redoText.setVisibility(View.VISIBLE);
		uploadText.setVisibility(View.VISIBLE);
		showPreviewState();
		state = UiStates.PLAY_READY;
	}

	/** prepare player */
	private void preparePlayer() {
		// Hides the recording controls before the player is built so the replay layout is shown
		// even if preparing fails.
		recordCenterLayout.setVisibility(View.GONE);
		recordButton.setVisibility(View.GONE);
		replayCenterLayout.setVisibility(View.VISIBLE);
		progressBarRecord.setVisibility(View.GONE);

		// Each call creates a new player; callers call releasePlayer first so the previous one is
		// freed.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource(getApplicationContext(), videoUri);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					try {
						mediaPlayer.setDisplay(surfaceHolder);
						// Duration is turned into hundredths of a second; e.g. 12345 ms becomes
						// 1234, shown as 12:34.
						int duration = mediaPlayer.getDuration() / 10 ;
						timeText.setText(String.format(timeFormat, duration/100, duration%100));
						// Seeks just past the start so a frame is drawn on the surface before
						// playback begins.
						mediaPlayer.seekTo(10);
						showReplayReady();
					} catch (Exception e) {
						Logger.error(TAG, e.getMessage(), e);
						Toast.makeText(RecordVideoActivity.this, "回放视频失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					// At the end of playback the time ticker stops and the screen returns to
					// PLAY_READY so it can be played again.
					handler.removeCallbacks(progressUpdater);
					playImage.setVisibility(View.VISIBLE);
					setNoticeVisible(true);
					state = UiStates.PLAY_READY;
				}
			});
			mediaPlayer.prepare();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			releasePlayer();
		}
	}

	/** player start */
	private void playVideo() {
		// Requires a prepared mediaPlayer; the ticker started here refreshes the time text every
		// 10 ms.
		playImage.setVisibility(View.GONE);
		mediaPlayer.start();
		postProgress();
		state = UiStates.PLAYING;
	}

	private void postProgress() {
		handler.post(progressUpdater);
	}

	private Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			// Re-posts itself only while playing, so it stops by itself when playback pauses, ends
			// or the player is released. Example: position 5678 ms gives 567, shown as 05:67.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				int duration = mediaPlayer.getCurrentPosition() / 10;
				timeText.setText(String.format(timeFormat, duration/100, duration%100));
				handler.postDelayed(progressUpdater, refreshInterval);
			}
		}
	};

	/** 选取视频码率低于目标值且最接近目标值的配置 */
	@SuppressLint("NewApi")
	private CamcorderProfile pickProfile(List<CamcorderProfile> profiles) {
		// Keeps the profile whose video bit rate is below 559240 and closest to it. Example: rates
		// 384000, 3000000 and 128000 choose 384000, since 3000000 is not below the target and
		// 128000 is further away.
		CamcorderProfile prof = null;
		int minRateDiff = Integer.MAX_VALUE;
		int target = 559240;
		for (CamcorderProfile p : profiles) {
			if (p == null) {
				continue;
			}
			// Every profile that becomes the current pick has its audio and video codec fields
			// overwritten, including ones later replaced by a closer profile.
			if (p.videoBitRate < target && (target - p.videoBitRate) < minRateDiff) {
				prof = p;
				p.audioCodec = 3;
				p.videoCodec = 2;
				minRateDiff = target - p.videoBitRate;
				Log.i("rate", "" + minRateDiff);
			}
		}
		// The chosen bit rate is raised to at least 16 * 12000 = 192000; with no candidate below
		// the target, null is returned and the caller falls back to QUALITY_LOW.
		if (prof != null) {
			if (prof.videoBitRate < 16 * 12000) {
				prof.videoBitRate = 16 * 12000;
			}
		}
		return prof;
	}

	// activity 生命周期方法与 UI

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: views must be bound before the file and the record UI are set up, and the
		// handler is only created in setListeners.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_video);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		bindViews();
		initVideoFile();
		resetRecordUi();
		setListeners();
		
	}

	private void bindViews() {
		headImage = (ImageView) findViewById(R.id.image_photoface);
		topLayout = (LinearLayout) findViewById(R.id.top_layout);
		timeText = (TextView) findViewById(R.id.tv_time);
		progressBarRecord = (ProgressBar) findViewById(R.id.progress_bar_record);
		recordButton = (ImageButton) findViewById(R.id.ib_record);
		redoText = (TextView) findViewById(R.id.tv_redo);
		uploadText = (TextView) findViewById(R.id.tv_upload);
		uploadProgress = (ProgressWheel) findViewById(R.id.progress_bar_upload);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		uploadResultImage = (ImageView) findViewById(R.id.iv_upload_result);
		completeText = (TextView) findViewById(R.id.tv_complete);
		surfaceView = (SurfaceView) findViewById(R.id.video_view);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(surfaceCallback);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.setKeepScreenOn(true);
		recordCenterLayout = (RelativeLayout) findViewById(R.id.record_center_layout);
		contentText = (TextView) findViewById(R.id.tv_content);
		descText = (TextView) findViewById(R.id.tv_desctile);
		setContentText();
		replayCenterLayout = (RelativeLayout) findViewById(R.id.replay_center_layout);
		playImage = (ImageView) findViewById(R.id.iv_play);
		cancelImage = (ImageView) findViewById(R.id.iv_cancel);
		recordShowImage = (ImageView) findViewById(R.id.iv_record_show);
		uploadResultText = (TextView) findViewById(R.id.tv_upload_result);
		// Reads the extras with getExtras(), so the launching intent is expected to carry a
		// bundle.
		info = getIntent().getExtras().getString("info");
		hangAuth = getIntent().getStringExtra("hangAuth");
	}
	/*
	 * 设置录像页面的提示语，优先取透传参数；没有则取默认(用户名和配置信息)
	 */
	private void setContentText() {
		// A non-empty readContent extra wins; otherwise the text is built from the stored user
		// name and the short company name, each defaulting to an empty string.
		String readContent = getIntent().getExtras().getString("readContent");
		if (!TextUtils.isEmpty(readContent)) {
			contentText.setText(readContent);
		} else {
			String user_name = EncryptedSharedPreferences.getInstance(this, "com.cylelor.openaccount").getString("user_name", "");
			String nick_name = ObjectStore.getInstance().getOrDefault("company_name_short", "");
			contentText.setText(getString(R.string.video_read_content, user_name, nick_name));
		}
		descText.setText(String.format(getString(R.string.video_read_alert), maxSeconds));
	}

	private void initVideoFile() {
		// When no file can be created, videoUri and videoPath stay null.
		File videoFile = MediaFileFactory.createOutputFile(2);
		if (videoFile != null) {
			videoUri = Uri.fromFile(videoFile);
			videoPath = videoFile.getAbsolutePath();
		}
	}

	private void resetRecordUi() {
		// Puts every view back into its pre-recording layout and clears time and progress to 00:00
		// and 0.
		topLayout.setVisibility(View.VISIBLE);
		recordShowImage.setVisibility(View.GONE);
		uploadResultText.setVisibility(View.GONE);

		recordCenterLayout.setVisibility(View.VISIBLE);
		recordButton.setImageDrawable(getResources().getDrawable(R.drawable.record_start));
		recordButton.setVisibility(View.VISIBLE);

		replayCenterLayout.setVisibility(View.GONE);
		redoText.setVisibility(View.GONE);
		uploadText.setVisibility(View.GONE);
		uploadProgress.setVisibility(View.GONE);
		cancelText.setVisibility(View.GONE);
		uploadResultImage.setVisibility(View.GONE);
		completeText.setVisibility(View.GONE);

		progressBarRecord.setProgress(0);
		progressBarRecord.setVisibility(View.VISIBLE);

		uploadResultText.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
		timeText.setText(String.format(timeFormat, 0, 0));
		// Opens the camera here as well as in surfaceCreated; openCamera does nothing while a
		// camera is already held.
		openCamera();
		surfaceView.setVisibility(View.VISIBLE);
	}

	private void setListeners() {

		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same button starts or stops depending on state; any other state ignores the
				// click.
				if (state == UiStates.BEFORE_RECORDING) {
					Analytics.onEvent("160048");
					startRecording();
				} else if (state == UiStates.RECORDING) {
					// The button is made unclickable until the delayed stop has run, so repeated
					// presses cannot queue extra stops.
					recordButton.setClickable(false);
					handler.postDelayed(stopRecordTask, 1000);// 拍摄结束停止之前必延迟1s左右进行
				}
			}
		});
		redoText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the analytics event differs between retrying after a failed upload and
				// re-recording.
				switch (state) {
				case UiStates.UPLOAD_FAILED:
					Analytics.onEvent("video_fail");// 上传失败
					break;
				default:
					Analytics.onEvent("160050");// 重来
					break;
				}
				// Discards playback and camera, rebinds the views and resets to BEFORE_RECORDING,
				// the same sequence onResume uses.
				setNoticeVisible(false);
				state = UiStates.BEFORE_RECORDING;
				surfaceView.setVisibility(View.GONE);
				cancelImage.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.VISIBLE);
				uploadResultText.setVisibility(View.GONE);
				recordShowImage.setVisibility(View.GONE);
				releasePlayer();
				releaseCamera();
				bindViews();
				resetRecordUi();
			}
		});
		playImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onEvent("160049");//播放
				playVideo();
				setNoticeVisible(false);
			}
		});
		uploadText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onEvent("160051");// 上传
				final UploadVideoDialog uploadVideoDialog = new UploadVideoDialog(RecordVideoActivity.this);
				uploadVideoDialog.setCanceledOnTouchOutside(true);
				uploadVideoDialog.show();
			}
		});
		completeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onEvent("video_success");// 完成 
				// Returns the upload response fields when an upload succeeded, plus the video
				// location under "vedioPath"; when info is non-empty it is written under that key
				// last, so it takes precedence over the path.
				Intent intent = new Intent();
				if (uploadResponse != null) {
					Analytics.onEvent("160054");// 完成
					intent.putExtra("location", uploadResponse.getLocation());
					intent.putExtra("reject", uploadResponse.getReject());
					intent.putExtra("info", (Parcelable) uploadResponse.getInfo());
				}
				if (!TextUtils.isEmpty(videoPath)) {
					intent.putExtra("vedioPath", videoPath);
				}
				if (!TextUtils.isEmpty(info)) {
					intent.putExtra("vedioPath", info);
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelUpload();
			}
		});

		// Message 111 comes only from stopRecordTask; stopping the recording and making the button
		// clickable again happen together here.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 111) {
					stopRecording();
					recordButton.setClickable(true);
				}

			}

		};
		cancelImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 视频上传功能
	private void upload(final String filePath, final String hangAuth) {
		// Builds a file upload for filePath with hangAuth and wraps it in an HttpRequest whose
		// callback drives the upload UI.
		final MediaFileRequest fileUploadRequest = new MediaFileRequest(this, filePath, hangAuth);
		final RequestTask requestTask = KhRequests.createFileUploadRequest(fileUploadRequest); 
		uploadRequest = new HttpRequest.RequestBuilder().type(RequestType.HTTP).callback(new KhHttpCallback(this) {

			@Override
			public void DealUploadProgress(int total, int current, boolean finished) {
				// Forwards byte counts to updateUploadProgress after the base class handles them.
				super.DealUploadProgress(total, current, finished);
				updateUploadProgress(total, current);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onSuccess(Object responseObject) {
				handleResponse((KhHttpResponse<StepResult>) responseObject);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void handleResponse(KhHttpResponse response) {
				// A null response leaves the screen as it is; a non-null one marks the upload as
				// successful.
				super.handleResponse(response);
				if (response != null) {
					onUploadResponse((KhHttpResponse<StepResult>) response);
				}
			}

			@Override
			public Type getResponseType() {
				return new TypeToken<KhHttpResponse<StepResult>>() {
				}.getType();
			}

			@Override
			public void onFailure(Exception e) {
				// Falls back to a fixed message when the exception has no message, then shows the
				// failure layout.
				String err = TextUtils.isEmpty(e.getMessage()) ? "interface(" + "media" + " file) failure" : e.getMessage();
				Log.e(TAG, err);
				Toast.makeText(RecordVideoActivity.this, R.string.upload_video_failue, Toast.LENGTH_LONG).show();
				showUploadFailed();

			}

			@Override
			public void preExecute() {
				super.preExecute();
				// The uploading layout is shown before the request runs, which sets state to
				// UPLOADING.
				showUploading();
			};

			@Override
			public void DealCancel() {
				// After a cancel the retry buttons come back; state is not changed here.
				super.DealCancel();
				showReplayButtons();
			}

		}).build(requestTask);
		uploadRequest.start();
	}

	private void cancelUpload() {
		// Clearing the field lets a later upload start with a new request.
		if (uploadRequest != null) {
			uploadRequest.cancel();
			uploadRequest = null;
		}
	}

	private void showPreviewState() {
		progressBarRecord.setProgress(0);
		recordCenterLayout.setVisibility(View.GONE);
		uploadResultText.setVisibility(View.GONE);
		cancelText.setVisibility(View.GONE);

		replayCenterLayout.setVisibility(View.VISIBLE);
		uploadResultImage.setVisibility(View.GONE);
		uploadProgress.setVisibility(View.GONE);

		redoText.setVisibility(View.VISIBLE);
		uploadText.setVisibility(View.VISIBLE);
	}

	public void updateUploadProgress(int total, int current) {
		if (uploadProgress != null) {
			// Percentage is capped at 99 so 100% appears only when a response arrives; it is then
			// mapped to 360 degrees. Example: 500 of 2000 gives 25%, drawn as 90.
			int progress = current * 100 / total;
			if (progress >= 100) {
				progress = 99;
			}
			uploadProgress.setText(progress + "%");
			uploadProgress.setProgress(progress * 360 / 100);
		}
	}

	public void onUploadResponse(KhHttpResponse<StepResult> response) {
		// Completes the progress wheel, keeps the response for the complete button and switches to
		// UPLOAD_SUCCESS.
		uploadProgress.setProgress(360);
		uploadProgress.setText("100%");
		uploadResponse = response;
		showUploadSuccess();
		state = UiStates.UPLOAD_SUCCESS;
	}

	private void showUploading() {
		// The cancel text is visible only during an upload; onStop uses that visibility to detect
		// an upload in progress.
		uploadText.setVisibility(View.GONE);
		redoText.setVisibility(View.GONE);
		playImage.setVisibility(View.GONE);
		uploadResultImage.setVisibility(View.GONE);

		cancelText.setVisibility(View.VISIBLE);

		uploadProgress.setText("0%");
		uploadProgress.setProgress(0);
		uploadProgress.setVisibility(View.VISIBLE);
		uploadProgress.setBarColor(getResources().getColor(R.color.main_btn_text_normal));

		uploadResultText.setVisibility(View.VISIBLE);
		uploadResultText.setText("正在上传...");
		uploadResultText.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
		state = UiStates.UPLOADING;
	}

	private void showUploadSuccess() {
		// Only completion and redo remain available; the play button and the pre-upload notice are
		// hidden.
		cancelText.setVisibility(View.GONE);
		uploadText.setVisibility(View.GONE);

		uploadResultImage.setVisibility(View.VISIBLE);
		uploadResultImage.setImageDrawable(getResources().getDrawable(R.drawable.finish_upload));

		completeText.setVisibility(View.VISIBLE);
		redoText.setVisibility(View.VISIBLE);

		uploadProgress.setVisibility(View.GONE);

		uploadResultText.setText("已成功上传");
		uploadResultText.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
		uploadResultText.setVisibility(View.VISIBLE);
		playImage.setVisibility(View.GONE);

		setNoticeVisible(false);

	}
	
	public void showUploadFailed() {

		// Restores upload and redo for a retry and rebuilds the player so the video can be watched
		// again, then sets UPLOAD_FAILED.
		replayCenterLayout.setVisibility(View.VISIBLE);
		playImage.setVisibility(View.VISIBLE);
		setNoticeVisible(true);

		uploadProgress.setVisibility(View.GONE);
		uploadResultText.setVisibility(View.GONE);
		uploadResultImage.setVisibility(View.GONE);
		uploadText.setVisibility(View.VISIBLE);
		redoText.setVisibility(View.VISIBLE);
		cancelText.setVisibility(View.GONE);
		completeText.setVisibility(View.GONE);
		releasePlayer();
		preparePlayer();
		state =UiStates.UPLOAD_FAILED;
	}
	/**
	 * 展示重试上传按钮
	 */
	private void showReplayButtons(){
		// Same layout as showUploadFailed but without rebuilding the player or changing state.
		replayCenterLayout.setVisibility(View.VISIBLE);
		playImage.setVisibility(View.VISIBLE);
		setNoticeVisible(true);
		uploadProgress.setVisibility(View.GONE);
		uploadResultText.setVisibility(View.GONE);
		uploadResultImage.setVisibility(View.GONE);
		uploadText.setVisibility(View.VISIBLE);
		redoText.setVisibility(View.VISIBLE);
		cancelText.setVisibility(View.GONE);

	}

	/**
	 * Looks the notice layout up on every call instead of keeping a field.
	 */
	private void setNoticeVisible(boolean visible) {
		((LinearLayout) findViewById(R.id.ll_notice_before_upload)).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void prepareUploadPlayer() {
		// Like preparePlayer, but once prepared it shows the success layout instead of the replay
		// controls, and no completion listener is set.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource(getApplicationContext(), videoUri);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					try {
						mediaPlayer.setDisplay(surfaceHolder);
						int duration = mediaPlayer.getDuration() / 10 ;
						timeText.setText(String.format(timeFormat, duration/100, duration%100));
						mediaPlayer.seekTo(10);
						showUploadSuccess();
					} catch (Exception e) {
						Logger.error(TAG, e.getMessage(), e);
						Toast.makeText(RecordVideoActivity.this, "回放视频失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
			mediaPlayer.prepare();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			releasePlayer();
		}
	}

	/** release player */
	private void releasePlayer() {
		// The null reset lets the many callers release without checking whether a player exists.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending delayed stop and the playback ticker so neither runs after the activity
		// is gone.
		handler.removeCallbacks(progressUpdater);
		handler.removeCallbacks(stopRecordTask);
	}

	@Override
	protected void onPause() {
		// Recorder is released before the camera so the recorder is freed and the camera relocked;
		// the countdown is cancelled so no ticks touch views while paused.
		releasePlayer();
		releaseRecorder();
		releaseCamera();
		cancelCountDown();
		handler.removeCallbacks(progressUpdater);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Images are reloaded on every resume, before the state-specific rebuild below.
		headImage.setImageDrawable(getResources().getDrawable(R.drawable.vedio_head));
		cancelImage.setImageDrawable(getResources().getDrawable(R.drawable.close_video));
		playImage.setImageDrawable(getResources().getDrawable(R.drawable.record_play));
		// This also runs after onCreate(), so the record UI is reset a second time. An interrupted
		// recording returns to the pre-record state. UPLOAD_FAILED rebuilds its player like the
		// replay states.
		if (state == UiStates.RECORDING || state == UiStates.BEFORE_RECORDING) {
			state = UiStates.BEFORE_RECORDING;
			surfaceView.setVisibility(View.GONE);
			cancelImage.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.VISIBLE);
			uploadResultText.setVisibility(View.GONE);
			recordShowImage.setVisibility(View.GONE);
			releasePlayer();
			releaseCamera();
			bindViews();
			resetRecordUi();
		} else if (state == UiStates.PLAY_READY || state == UiStates.UPLOADING || state == UiStates.PLAYING
				|| state == UiStates.UPLOAD_FAILED) {
			// These states need only a player; preparePlayer's prepared callback then resets the
			// state to PLAY_READY, so an interrupted upload comes back as ready to replay.
			releasePlayer();
			preparePlayer();
		} else if (state == UiStates.UPLOAD_SUCCESS) {
			// Rebuilds the player for the uploaded video and shows the success layout at once as
			// well as when it is prepared.
			prepareUploadPlayer();
			showUploadSuccess();
		}

		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// An upload still showing as in progress is turned back into the retry buttons when the
		// activity is no longer visible.
		if (cancelText.getVisibility() == View.VISIBLE) {
			showReplayButtons();
		}
	}

	public void onEvent(UrlPayload event) {
		// Reacts to a UrlPayload: "upload" starts the upload and "play" starts playback, both
		// hiding the notice; other or empty urls are ignored.
		String url = event.getUrl();
		if (!TextUtils.isEmpty(url)) {
			if (url.equals("upload")) {
			
				startUpload();
				setNoticeVisible(false);
			} else if (url.equals("play")) {
				playVideo();
				setNoticeVisible(false);
			}
		}
	}
	private void startUpload(){
		// Uploads the file written by the recorder with the hangAuth value read from the intent.
		upload(videoPath, hangAuth);
	}
}
