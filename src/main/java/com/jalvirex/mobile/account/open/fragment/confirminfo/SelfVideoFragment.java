/*
 * Guides the user to record a self video. The button starts RecordVideoActivity for request code
 * 1, passing the step key read from the "info" argument and, at step 2, the hangAuth value.
 * onActivityResult only stores the returned location, reject flag, StepResult and video path, then
 * sets hasResult. onResume, which Android runs after onActivityResult when returning, then posts
 * the StepNavigation and deletes the recorded file. onPause clears hasResult, so a stored result
 * is forwarded on only one resume.
 */
package com.jalvirex.mobile.account.open.fragment.confirminfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.cylelor.app.res.R;
import com.cylelor.utilities.base.Analytics;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.RecordVideoActivity;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;
import com.jalvirex.mobile.account.open.support.ImageUtils;

/**
 * 录制视频信息
 **/
public class SelfVideoFragment extends OpenAccountBaseFragment {
    View rootView;
    ImageView camIcon;
    TextView nextButton;
    TextView descView;
    TextView hintTitleView;
    TextView hintView;
    /**
     * Stays null until a result carries the "vedioPath" extra.
     */
    private String videoPath = null;
    Toast permissionToast = null;
    private OpenAccountActivity activity;

    private StepResult stepResult;
    private String location;
    private String reject;

    /**
     * True from the moment a recording result arrives until the next pause.
     */
    boolean hasResult;

    public void startRecording() {
        Intent intent = new Intent(getActivity(), RecordVideoActivity.class);
        intent.putExtra("readContent", stepKey);
        // At step 2 the hangAuth value is sent along as well.
        if (2 == activity.getStepIndex()) {
            intent.putExtra("hangAuth", activity.getFinancialAccountInfo().getHangAuth());
        }
        startActivityForResult(intent, 1);
    }

    void bindViews(View v) {
        camIcon = (ImageView) v.findViewById(R.id.iv_camicon);
        nextButton = (TextView) v.findViewById(R.id.tv_next);
        descView = (TextView) v.findViewById(R.id.tv_desc);
        hintTitleView = (TextView) v.findViewById(R.id.tv_hint_title);
        hintView = (TextView) v.findViewById(R.id.tv_hint);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("160047");
                startRecording();
            }
        });
        // stepKey is read here, before any click can reach startRecording.
        stepKey = getArguments().getString("info");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches startRecording. A result code of 1 instead shows a toast asking
        // the user to allow camera access in the phone's permission settings.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                location = data.getStringExtra("location");
                reject = data.getStringExtra("reject");
                stepResult = (StepResult) data.getParcelableExtra("info");

                if (data.getExtras().containsKey("vedioPath")) {
                    videoPath = data.getExtras().getString("vedioPath");
                }

                hasResult = true;
            }
        } else if (resultCode == 1) {
            permissionToast = Toast.makeText(getActivity(), "请在手机设置->权限管理中修改该应用摄像头权限", Toast.LENGTH_LONG);
            permissionToast.show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be OpenAccountActivity, or this cast fails; startRecording relies on this
        // reference.
        this.activity = (OpenAccountActivity) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_open_selfvideo, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        // Clearing here means a result is handled only on the resume that follows its arrival.
        hasResult = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        camIcon.setImageDrawable(getResources().getDrawable(R.drawable.cam_icon));
        Analytics.onEvent("160046");
        postTitleRes(R.string.openaccount_selfVideo);
        postStep(2);

        // The file at videoPath is removed once its result has been forwarded.
        if (hasResult) {
            EventBus.getDefault().post(new StepNavigation(location, reject, stepResult));
            ImageUtils.deleteFile(videoPath);
        }
    }
}
