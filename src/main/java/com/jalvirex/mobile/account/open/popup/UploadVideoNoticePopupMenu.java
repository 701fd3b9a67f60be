/*
 * Shows a centred white dialog with two actions, upload video and play video. Each action
 * dismisses the dialog, records an analytics event and posts an UploadVideoNoticeEvent carrying
 * "upload" or "play" for subscribers to handle. The dialog width is the screen width minus 32
 * density-independent pixels.
 */
package com.jalvirex.mobile.account.open.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.dialog.CommonDialog;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.jalvirex.mobile.account.open.event.UploadVideoNoticeEvent;

import de.greenrobot.event.EventBus;

/**
 * 上传录制视频通知Dialog
 */
public class UploadVideoNoticePopupMenu extends CommonDialog {

    public UploadVideoNoticePopupMenu(Context context) {
        super(context);
    }

    /**
     * Builds and installs the content view on top of the base setup.
     */
    protected void init() {
        super.init();
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        setTheme(Color.WHITE, Gravity.CENTER, -1);
        View contentView = View.inflate(getContext(), R.layout.dialog_upload_video, null);
        TextView upload = (TextView) contentView.findViewById(R.id.tv_upload_video);
        TextView play = (TextView) contentView.findViewById(R.id.tv_play_video);

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before posting means the dialog is already closing when subscribers
                // handle the event.
                dismiss();
                AnalyticsUtil.onEvent("160052");
                EventBus.getDefault().post(new UploadVideoNoticeEvent("upload"));
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the upload action: dismiss, record the event, then post "play".
                dismiss();
                AnalyticsUtil.onEvent("160049");
                EventBus.getDefault().post(new UploadVideoNoticeEvent("play"));
            }
        });

        int deviceWidth = metric.widthPixels;
        // Converts 32dp to pixels as densityDpi*32/160 using integer division; for example, a
        // 1080-pixel-wide screen at 480 dpi gives 480*32/160 = 96, so the width is 984.
        int dialogWidth = deviceWidth - metric.densityDpi * 32 / DisplayMetrics.DENSITY_DEFAULT;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(contentView, params);
    }

}
