/*
 * Prompts the applicant to record a self video and, once a recording is reported back, moves the
 * account-opening flow forward. next() starts RecordVideoActivity with request code 1, passing the
 * text to read and, at step index 2, the hangAuth value. onActivityResult, which Android calls
 * before onResume on return, stores the next step, reject flag, video path and new info, and sets
 * hasUploaded. onResume then posts a ShowFragmentEvent for that step and deletes the local video
 * file, and onPause clears hasUploaded so this happens once per result.
 */
package com.jalvirex.mobile.account.open.fragment.openaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.kaihu.R;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.RecordVideoActivity;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;
import com.jalvirex.mobile.account.open.support.ImageUtils;

import de.greenrobot.event.EventBus;

public class OpenAccountSelfVideoFragment extends OpenAccountContentFragment {
    /**
     * True from a successful result until the next pause.
     */
    boolean hasUploaded;
    TextView next;
    TextView desc;
    TextView hint;
    TextView hintTitle;
    // 摄像图标
    ImageView camiconView;
    View rootView;


    /**
     * Local path of the recorded video, deleted in onResume after the flow moves on.
     */
    private String videoPath = null;
    private OpenAccountActivity activity;
    /**
     * 提示
     */
    Toast toast = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for next(), which reads the step index and account info from it; the host must be
        // an OpenAccountActivity, or the cast throws.
        this.activity = (OpenAccountActivity) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_open_selfvideo, container, false);
        initView(rootView);
        return rootView;
    }

    void initView(View view) {
        camiconView = (ImageView) view.findViewById(R.id.iv_camicon);
        next = (TextView) view.findViewById(R.id.tv_next);
        desc = (TextView) view.findViewById(R.id.tv_desc);
        hintTitle = (TextView) view.findViewById(R.id.tv_hint_title);
        hint = (TextView) view.findViewById(R.id.tv_hint);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.onEvent("160047");
                next();
            }
        });
        // The info argument becomes the readContent text sent to the recorder.
        info = getArguments().getString("info");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 matches the one used in next(). Each extra is copied only if present,
            // so a missing key keeps the earlier value.
            if (requestCode == 1) {
                if (data.getExtras().containsKey("location"))
                    nextStep = data.getExtras().getString("location");
                if (data.getExtras().containsKey("reject"))
                    isNextRejected = data.getExtras().getString("reject");

                if (data.getExtras().containsKey("vedioPath"))
                    videoPath = data.getExtras().getString("vedioPath");

                if (data.getExtras().containsKey("info")) {
                    //保存新的info信息
                    info = data.getExtras().getString("info");
                }
                hasUploaded = true;

            }
        } else if (resultCode == 1) {
            // A result code of 1 from the recorder shows a long toast asking the user to change
            // the camera permission in system settings.
            toast = Toast.makeText(getActivity(), "请在手机设置->权限管理中修改该应用摄像头权限", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * 打开录制视频页面
     */
    public void next() {
        Intent intent = new Intent(getActivity(), RecordVideoActivity.class);
        if (2 == activity.getStepIndex()) {
            intent.putExtra("hangAuth", activity.getFinancialAccountInfo().getHangAuth());
        }
        intent.putExtra("readContent", info);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        camiconView.setImageDrawable(getResources().getDrawable(R.drawable.cam_icon));
        AnalyticsUtil.onEvent("160046");
        updateTitle(R.string.openaccount_selfVideo);
        updateBackAndSet();
        updateFooter(2);

        // Runs right after onActivityResult has set the flag on return from the recorder.
        if (hasUploaded) {
            EventBus.getDefault().post(new ShowFragmentEvent(nextStep, isNextRejected, info));
            ImageUtils.deleteFile(videoPath);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        hasUploaded = false;
        super.onPause();
    }
}
