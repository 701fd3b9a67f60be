/*
 * Bottom dialog listing share targets, a copy-link option and a close button, all driven through a
 * ShareListener. A share click maps the view id to a SocialPlatform and ShareScene and asks the
 * listener for ShareInfo. The share is started through SocialShare only when that info is non-null
 * and canShare allows it, and only then does the dialog close. Copy link puts the listener's URL
 * on the clipboard. Without a listener, only the close button does anything.
 */
package com.cylelor.app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.ui.R;
import com.cylelor.ifc.android.social.ShareScene;
import com.cylelor.ifc.android.social.SocialPlatform;
import com.cylelor.ifc.android.social.SocialShare;
import com.cylelor.ifc.android.social.model.ShareInfo;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private DisplayMetrics metrics;
    private ShareListener listener;
    private Context context;
    private SharedPreferences prefs;

    private TextView titleView;
    private TextView wxFriendView;
    private TextView wxTimelineView;
    private TextView qqFriendView;
    private TextView qqZoneView;
    private TextView weiboView;
    private TextView copyLinkView;
    
    private static SharedPreferences getPrefs(Context context) {
        return EncryptedSharedPreferences.getInstance(context, "messageFontSize");
    }

    public ShareDialog(final Context context) {
        super(context);
        this.context = context;
        metrics = context.getResources().getDisplayMetrics();
        // initWindow runs first, because requestFeature is only allowed before setContentView in
        // initView.
        initWindow();
        initView();
        prefs = getPrefs(context);
    }

    /**
     * A null ShareInfo or a refused canShare leaves the dialog open with no message.
     */
    private void shareTo(SocialPlatform platform, ShareScene scene) {
        ShareInfo shareInfo = listener.getShareInfo(platform, scene);
        if (shareInfo != null && SocialShare.canShare(getContext(), platform, scene, shareInfo)) {
            // The share is launched from the listener's Activity, not the dialog's context.
            SocialShare.startShare(listener.getActivity(), platform, scene, shareInfo);
            dismiss();
        }
    }

    private void initView() {
        View localView = View.inflate(getContext(), R.layout.dialog_share, null);
        titleView = (TextView) localView.findViewById(R.id.title_share);
        wxFriendView = (TextView) localView.findViewById(R.id.share_fz_wx_friend);
        wxTimelineView = (TextView) localView.findViewById(R.id.share_fz_wx_timeline);
        qqFriendView = (TextView) localView.findViewById(R.id.share_fz_qq_friend);
        qqZoneView = (TextView) localView.findViewById(R.id.share_fz_qq_zone);
        weiboView = (TextView) localView.findViewById(R.id.share_fz_sina_weibo);
        copyLinkView = (TextView) localView.findViewById(R.id.share_fz_copy_link);
        Button localButton = (Button) localView.findViewById(R.id.fz_close_btn);

        // getTitle is called from the constructor, so an override runs before the subclass's own
        // fields are set.
        titleView.setText(getTitle());
        wxFriendView.setOnClickListener(this);
        wxTimelineView.setOnClickListener(this);
        qqFriendView.setOnClickListener(this);
        qqZoneView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        copyLinkView.setOnClickListener(this);
        localButton.setOnClickListener(this);

        // Content width is the screen width minus 40 raw pixels.
        setContentView(localView, new LinearLayout.LayoutParams(
            metrics.widthPixels - 40, LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    @SuppressWarnings("deprecation")
    private void copyLink() {
        // A null or empty URL shows the failure toast and keeps the dialog open.
        String url = listener.getShareUrl();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), R.string.copy_failure, Toast.LENGTH_SHORT).show();
            return ;
        }
        android.content.ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is empty; only the URL text is copied.
        cm.setPrimaryClip(ClipData.newPlainText("", url));
        Toast.makeText(getContext(), R.string.copy_success, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    protected void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // With bottom gravity, y is an offset from the bottom edge, here -20 px; the dim behind is
        // 0.3.
        localLayoutParams.y = -20;
        localLayoutParams.dimAmount = 0.3F;
        localLayoutParams.gravity = Gravity.BOTTOM;
        localLayoutParams.windowAnimations = R.style.customDialogThemeAnimation;
        getWindow().setAttributes(localLayoutParams);
    }

    /**
     * getShareInfo may return null to cancel a share, getActivity supplies the Activity used to
     * launch it, and onClose is called only for the close button.
     */
    public static interface ShareListener {
        public ShareInfo getShareInfo(SocialPlatform platform, ShareScene shareScene);

        public String getShareUrl();

        public Activity getActivity();

        public void onClose();
    }

    public void setListener(ShareListener paramLisenter) {
        this.listener = paramLisenter;
    }

    protected String getTitle() {
        return "文章分享";
    }

    /**
     * Hides the four targets besides the two WEI_XIN ones, plus the share_fz_second_ll row.
     * findViewById works here because the content view was set in the constructor.
     */
    public void hideExtraShareOptions() {
        qqFriendView.setVisibility(View.GONE);
        qqZoneView.setVisibility(View.GONE);
        weiboView.setVisibility(View.GONE);
        copyLinkView.setVisibility(View.GONE);
        findViewById(R.id.share_fz_second_ll).setVisibility(View.GONE);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fz_close_btn) {
            if (null != this.listener) {
                listener.onClose();
            }
            dismiss();
        } else {
            if (null != listener) {
                // Copy link is handled before the mapping, since it does not go through
                // SocialShare.
                if (v.getId() == R.id.share_fz_copy_link) {
                    copyLink();
                    return;
                }

                // Each target wired in initView other than close and copy link sets both values,
                // so shareTo gets non-null arguments for all of them.
                SocialPlatform platform = null;
                ShareScene scene = null;

                if (v.getId() == R.id.share_fz_wx_friend) {
                    platform = SocialPlatform.WEI_XIN;
                    scene = ShareScene.FRIEND;
                }
                if (v.getId() == R.id.share_fz_wx_timeline) {
                    platform = SocialPlatform.WEI_XIN;
                    scene = ShareScene.TIMELINE;
                }
                if (v.getId() == R.id.share_fz_qq_friend) {
                    platform = SocialPlatform.QQ;
                    scene = ShareScene.FRIEND;
                }
                if (v.getId() == R.id.share_fz_qq_zone) {
                    platform = SocialPlatform.QQ;
                    scene = ShareScene.TIMELINE;
                }
                if (v.getId() == R.id.share_fz_sina_weibo) {
                    platform = SocialPlatform.SINA_WEIBO;
                    scene = ShareScene.TIMELINE;
                }
                shareTo(platform, scene);
            }
        }

    }

}
