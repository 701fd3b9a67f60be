package com.wellebex.winner.application.hsactivity.splash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.cylelor.app.xf.R;
import com.cylelor.app.xf.utils.DownloadImageUtil;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.config2.ConfigManager;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;

import java.io.File;

/**
 * Start-up screen: records the screen size, syncs the client configuration with the server and
 * connects the quote and trade gateways, then opens the saved splash ad or the main screen. The
 * extras "activityId" and "targetIntent" are handed on to the main screen.
 */
public class SplashActivity extends Activity {

    private static final long SPLASH_DELAY_MILLIS = 1500;

    private static int screenWidth;
    private static int screenHeight;

    private String activityId;
    private Intent targetIntent;

    private final Runnable openNextTask = new Runnable() {
        @Override
        public void run() {
            openNext();
        }
    };

    private final Handler configHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof ResponseMessage && ResponseHandler.isSuccess((ResponseMessage) msg.obj)) {
                WinnerApplication.getInstance().getDataCache().applyServerConfig((ResponseMessage) msg.obj);
                WinnerApplication.getInstance().setConfigReady();
                saveAdImage();
            }
        }
    };

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView logo = new ImageView(this);
        logo.setScaleType(ImageView.ScaleType.CENTER);
        logo.setImageResource(R.drawable.app_logo);
        setContentView(logo);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        setScreenWidth(metrics.widthPixels);
        setScreenHeight(metrics.heightPixels);
        activityId = getIntent().getStringExtra("activityId");
        targetIntent = getIntent().getParcelableExtra("targetIntent");

        final WinnerApplication application = WinnerApplication.getInstance();
        // Opened again in a running process (a push, a crash restart): the start-up work is done.
        if (application.getDataCache().isSynced()) {
            application.setAllReady();
        } else {
            // the bundled quote and market settings, until the sync brings the server's
            application.initQuoteItems();
            application.initMarketData();
            application.getDataCache().fetchServerConfig(configHandler);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (application.getQuoteMacs().startSpeedAndConnect()) {
                        application.setQuoteReady();
                    }
                    // the trade connection goes on in the background (ConnectionTracker follows it)
                    application.getTradeMacs().connectAsync(null, false);
                    // the server's market information, which the main screen waits for (getMacInfo)
                    application.getTradeMacs().requestServerInfo();
                    application.setTradeReady();
                }
            }, "splash-connect").start();
        }

        configHandler.postDelayed(openNextTask, SPLASH_DELAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        configHandler.removeCallbacks(openNextTask);
        super.onDestroy();
    }

    /**
     * The copy on this device of the launch ad's picture, whose address the config records give
     * ("advert_page"); null when they give none.
     */
    private File adImageFile() {
        String adImageUrl = WinnerApplication.getInstance().getDataCache().getString("advert_page");
        return TextUtils.isEmpty(adImageUrl) ? null : new File(getFilesDir(), "advert/" + Uri.parse(adImageUrl).getLastPathSegment());
    }

    /** Fetches the launch ad's picture that the synced records name, for the next start to show. */
    private void saveAdImage() {
        File adImage = adImageFile();
        if (adImage != null && !adImage.isFile()) {
            new DownloadImageUtil(adImage.getPath(), WinnerApplication.getInstance().getDataCache().getString("advert_page"),
                    getApplicationContext()).start();
        }
    }

    /**
     * The ad whose image is saved on this device (from "advert_page", opened at "advert_page_link"),
     * else the main screen.
     */
    private void openNext() {
        ConfigManager config = WinnerApplication.getInstance().getDataCache();
        File adImage = adImageFile();
        if (adImage != null && adImage.isFile()) {
            Intent intent = new Intent(this, AdActivity.class);
            intent.putExtra("save_image_path", adImage.getPath());
            intent.putExtra("target_web_url", config.getString("advert_page_link"));
            intent.putExtra("activityId", activityId);
            intent.putExtra("targetIntent", targetIntent);
            startActivity(intent);
        } else {
            ActivityNavigator.startMainWithId(this, activityId, targetIntent);
        }
        finish();
    }
}
