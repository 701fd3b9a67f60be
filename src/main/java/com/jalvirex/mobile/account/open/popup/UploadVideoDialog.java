/*
 * Offers two choices in a dialog: upload a video or play one. Each choice dismisses the dialog,
 * logs an analytics event and posts a UrlPayload of "upload" or "play" on the default EventBus.
 * Whichever subscriber handles that event carries out the action.
 */
package com.jalvirex.mobile.account.open.popup;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.cylelor.app.account.R;
import com.cylelor.app.kh.dialog.BaseDialog;
import com.cylelor.utilities.base.Analytics;
import com.jalvirex.mobile.account.open.event.UrlPayload;

public class UploadVideoDialog extends BaseDialog {
    public UploadVideoDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        setWindowStyle(WindowManager.LayoutParams.MATCH_PARENT, Gravity.CENTER, WindowManager
                .LayoutParams.MATCH_PARENT);

        // Inflated with no parent, so its size comes only from the LayoutParams passed to
        // setContentView at the end.
        View view = View.inflate(getContext(), R.layout.dialog_upload_video, null);

        TextView uploadVideoText = (TextView) view.findViewById(R.id.tv_upload_video);
        TextView playVideoText = (TextView) view.findViewById(R.id.tv_play_video);

        uploadVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Analytics.onEvent("160052");
                EventBus.getDefault().post(new UrlPayload("upload"));
            }
        });

        playVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Analytics.onEvent("160049");
                EventBus.getDefault().post(new UrlPayload("play"));
            }
        });
        // screen width minus 32dp
        int width = metrics.widthPixels - 32 * metrics.densityDpi / 160;
        // In the width, the multiply comes before the divide so integer maths keeps precision: at
        // densityDpi 480 and widthPixels 1080, 32*480/160 is 96, giving 984 pixels.
        setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
