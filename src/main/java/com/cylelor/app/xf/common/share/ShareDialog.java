/*
 * A share dialog anchored to the bottom of the screen. Each share target view maps to a
 * SocialPlatform and ShareScene pair, the ShareListener builds the ShareInfo for that pair, and
 * sharing starts only if SocialShare.canShare accepts it, after which the dialog dismisses.
 * setShareListener must be called before clicks; without a listener only the close button reacts.
 * The copy-link target puts the listener's share text on the clipboard. The constructor sets up
 * the window before inflating the content.
 */
package com.cylelor.app.xf.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.ifc.android.social.SocialPlatform;
import com.cylelor.ifc.android.social.ShareScene;
import com.cylelor.ifc.android.social.SocialShare;
import com.cylelor.ifc.android.social.model.ShareInfo;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

public class ShareDialog extends Dialog implements View.OnClickListener {


    private Context context;
    private ShareListener shareListener;

    private DisplayMetrics displayMetrics;

    private SharedPreferences messagePrefs;

    public ShareDialog(Context context, boolean onArticle) {

        super(context);

        this.context = context;

        displayMetrics = context.getResources().getDisplayMetrics();

        // Must come before initContent, because a window feature has to be requested before any
        // content is set.
        initWindow();

        initContent(onArticle);

        messagePrefs = getMessagePrefs(context);
    }

    private static SharedPreferences getMessagePrefs(Context context) {

        String filename = "messageFontSize";

        return EncryptedSharedPreferences.getInstance(context, filename);
    }

    private void share(SocialPlatform platform, ShareScene scene) {

        // A null ShareInfo, or a pair that canShare rejects, returns early and leaves the dialog
        // open.
        ShareInfo info = shareListener.buildShareInfo(platform, scene);

        if (info == null || !SocialShare.canShare(getContext(), platform, scene, info)) {
            return;
        }

        // Started from the listener's activity rather than the dialog's context.
        SocialShare.startShare(shareListener.getActivity(), platform, scene, info);

        dismiss();
    }

    private void initContent(boolean onArticle) {

        View layout = View.inflate(getContext(), R.layout.dialog_fz_share, null);

        LinearLayout bottomLayout = (LinearLayout) layout.findViewById(R.id.bottom_layout);
        TextView title = (TextView) layout.findViewById(R.id.title_share);
        TextView wxFriends = (TextView) layout.findViewById(R.id.share_fz_wx_friend);
        TextView wxCircle = (TextView) layout.findViewById(R.id.share_fz_wx_timeline);
        TextView qqFriends = (TextView) layout.findViewById(R.id.share_fz_qq_friend);
        TextView qqZone = (TextView) layout.findViewById(R.id.share_fz_qq_zone);
        TextView sinaWeibo = (TextView) layout.findViewById(R.id.share_fz_sina_weibo);
        TextView copyLink = (TextView) layout.findViewById(R.id.share_fz_copy_link);
        Button btnClose = (Button) layout.findViewById(R.id.fz_close_btn);

        // True shows the bottom layout and the SINA_WEIBO target with the article heading; false
        // hides both.
        if (onArticle) {
            bottomLayout.setVisibility(View.VISIBLE);
            sinaWeibo.setVisibility(View.VISIBLE);
            title.setText("文章分享");
        } else {
            bottomLayout.setVisibility(View.GONE);
            sinaWeibo.setVisibility(View.GONE);
            title.setText("游戏分享");
        }

        wxFriends.setOnClickListener(this);
        wxCircle.setOnClickListener(this);
        qqFriends.setOnClickListener(this);
        qqZone.setOnClickListener(this);
        sinaWeibo.setOnClickListener(this);
        copyLink.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        // The width is the screen width minus 40 pixels (1080 gives 1040), and the height wraps
        // the content.
        setContentView(layout, new LinearLayout.LayoutParams(displayMetrics.widthPixels - 40, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void copyLink() {

        String text = shareListener.getShareText();

        // Empty or null text shows a failure toast and keeps the dialog open; only a successful
        // copy dismisses it.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getContext(), R.string.copy_failure, Toast.LENGTH_SHORT).show();
        } else {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("", text);
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(getContext(), R.string.copy_success, Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    protected void initWindow() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Color 0 gives a fully transparent window background.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lay = getWindow().getAttributes();
        lay.y = -20;
        // The content behind is dimmed to 30 percent, and the window sits at the bottom of the
        // screen.
        lay.dimAmount = 0.3f;
        lay.gravity = Gravity.BOTTOM;
        lay.windowAnimations = R.style.customDialogThemeAnimation;
        getWindow().setAttributes(lay);
    }


    public void setShareListener(ShareListener shareLinstener) {
        this.shareListener = shareLinstener;
    }


    @Override
    public void onClick(View v) {

        // Close notifies the listener when one is set and always dismisses the dialog.
        if (v.getId() == R.id.fz_close_btn) {
            if (shareListener != null) {
                shareListener.onClose();
            }
            dismiss();
        } else if (shareListener != null) {

            // Copy link is handled before the platform mapping, so it never reaches share.
            if (v.getId() == R.id.share_fz_copy_link) {
                copyLink();
                return;
            }

            SocialPlatform platform = null;
            ShareScene scene = null;

            // Each target view sets exactly one platform and scene pair; the ids are checked one
            // by one.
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

            share(platform, scene);
        }
    }


    /**
     * buildShareInfo may return null to skip sharing; getActivity starts the share, getShareText
     * supplies the copied text, and onClose runs on the close button.
     */
    public interface ShareListener {

        ShareInfo buildShareInfo(SocialPlatform platform, ShareScene scene);

        String getShareText();

        Activity getActivity();

        void onClose();
    }
}
