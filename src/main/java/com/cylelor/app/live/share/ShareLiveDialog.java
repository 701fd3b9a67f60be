/*
 * A share sheet anchored to the bottom of the screen that offers two WEI_XIN scenes, friend and
 * timeline, plus a cancel button. The constructor reads the display metrics, styles the window,
 * then inflates the layout. A tapped target becomes a Platform and Scene pair, which handleShare
 * passes to the listener to get the content. SocialSdk shares that content only if its
 * availability check passes. The listener, set through setOnShareListener, also supplies the
 * Activity used for sharing and is told about cancels.
 */
package com.cylelor.app.live.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.live.R;
import com.cylelor.ifc.android.social.model.ShareInfo;
import com.cylelor.app.social.SocialSdk;
import com.cylelor.app.social.constant.Platform;
import com.cylelor.app.social.constant.Scene;

public class ShareLiveDialog extends Dialog implements View.OnClickListener{

    private DisplayMetrics metrics;

    private OnShareListener onShareListener;

    public ShareLiveDialog(Context context) {
        super(context);
        metrics = context.getResources().getDisplayMetrics();
        // Window styling must run before initView, because requestFeature is only allowed before
        // setContentView, which initView calls.
        setCustomTheme();
        initView();
    }

    protected void setCustomTheme() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The width is the full screen width, so with BOTTOM gravity the sheet spans the bottom
        // edge; the content behind is dimmed only slightly.
        lp.width =  metrics.widthPixels;
        lp.dimAmount = 0.1f;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.customDialogThemeAnimation;
        this.getWindow().setAttributes(lp);
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_share_live, null);
        TextView tvWxFriend = (TextView) view.findViewById(R.id.share_tv_wx_friend);
        TextView tvWxTimeline = (TextView) view.findViewById(R.id.share_tv_wx_timeline);
        Button btnCancel = (Button) view.findViewById(R.id.share_btn_cancel);
        tvWxFriend.setOnClickListener(this);
        tvWxTimeline.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(metrics.widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_btn_cancel) {
            if (onShareListener != null) {
                onShareListener.onShareCancel();
            }
            dismiss();
        }
        else {
            // If no listener is set, tapping a share target does nothing and the dialog stays
            // open.
            if (onShareListener != null) {
                Platform platform = null;
                Scene shareScene = null;
                if (v.getId() == R.id.share_tv_wx_friend) {
                    platform = Platform.WEI_XIN;
                    shareScene = Scene.FRIEND;
                }
                if (v.getId() == R.id.share_tv_wx_timeline) {
                    platform = Platform.WEI_XIN;
                    shareScene = Scene.TIMELINE;
                }
                handleShare(platform, shareScene);
            }
        }
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    /**
     * The dialog is dismissed only once a share has started; if the listener returns null or the
     * SDK check fails, it stays showing.
     */
    private void handleShare(Platform platform, Scene scene) {
        ShareInfo shareInfo = onShareListener.onPrepareShare(platform, scene);
        if (shareInfo != null && SocialSdk.checkShareAvailable(getContext(), platform, scene, shareInfo)) {
            SocialSdk.share(onShareListener.getCurrentActivity(), platform, scene, shareInfo);
            dismiss();
        }
    }

    /**
     * The caller implements this; handleShare relies on it being set, which holds because onClick
     * only calls handleShare when the listener is non-null.
     */
    public interface OnShareListener {
        public Activity getCurrentActivity();
        public ShareInfo onPrepareShare(Platform platform, Scene scene);
        public void onShareCancel();
    }

}
