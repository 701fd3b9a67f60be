/*
 * Shows a bottom-anchored, full-width dialog with share targets, a copy-to-clipboard action and an
 * optional three-step font size slider. A click on a share item maps the view id to a platform and
 * scene pair, asks the ShareListener for the content and, when sharing is possible, starts the
 * share and closes the dialog. The slider takes input two ways, by dragging the thumb or tapping
 * the track, and both snap the thumb to one of three positions, call FontSizeListener with "0",
 * "1" or "2", and store that code under "fontSize". show() reads the stored code back, so the
 * thumb opens where it was last left.
 */
package com.cylelor.app.message.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.ifc.android.social.SocialPlatform;
import com.cylelor.ifc.android.social.ShareScene;
import com.cylelor.ifc.android.social.SocialShare;
import com.cylelor.ifc.android.social.model.ShareInfo;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

public class ShareDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

  /**
   * Kept so the touch handlers can convert dp margins to pixels.
   */
  private Context context;

  // Listener
  private ShareListener shareListener;
  private FontSizeListener fontSizeListener;

  /**
   * Captured in the constructor before setupWindow runs, because both the window width and the
   * content width use widthPixels.
   */
  private DisplayMetrics displayMetrics;
  /**
   * The draggable slider thumb; both touch paths and show() move this view, either by editing its
   * layout rules or by offsetting it directly.
   */
  private ImageView leftThumb;
  private ImageView centerThumb;
  private ImageView rightThumb;
  /**
   * X of the last ACTION_DOWN, in the thumb's own coordinates; each ACTION_MOVE measures its step
   * from this value.
   */
  private int touchStartX;
  /**
   * Preference store named "messageFontSize"; it holds the "fontSize" code that the slider writes
   * and show() reads.
   */
  private SharedPreferences preferences;

  /**
   * Truncates the scaled value toward zero; for example, at density 2.0, 20 dp becomes 40 px.
   */
  public static int dpToPx(Context context, float dpi) {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        dpi, displayMetrics);
  }

  public ShareDialog(Context context, boolean isShowSize) {
    super(context);
    this.context = context;
    displayMetrics = context.getResources().getDisplayMetrics();
    // setupWindow must run first because it calls requestFeature, which Android only accepts
    // before setContentView runs in setupContent.
    setupWindow();
    setupContent(isShowSize);
    // Loaded last; nothing before this point reads it, and later only the touch handlers and
    // show() use it.
    preferences = getFontPreferences(context);
  }

  private static SharedPreferences getFontPreferences(Context context) {
    return EncryptedSharedPreferences.getInstance(
        context, "messageFontSize");
  }

  /**
   * Requires shareListener to be set. If the listener returns null info or canShare rejects the
   * pair, nothing happens and the dialog stays open.
   */
  private void shareTo(SocialPlatform socialPlatform, ShareScene shareScene) {
    ShareInfo shareInfo = shareListener.getShareInfo(socialPlatform,
        shareScene);
    if (shareInfo != null && SocialShare.canShare(getContext(), socialPlatform,
        shareScene, shareInfo)) {
      SocialShare.startShare(shareListener.getActivity(), socialPlatform,
          shareScene, shareInfo);
      dismiss();
    }
  }

  private void setupContent(boolean isShowSize) {

    // Inflated without a parent; the real layout params are supplied later at setContentView.
    View contentView = View.inflate(getContext(), R.layout.dialog_share_main,
        null);

    TextView tvWxFriend = (TextView) contentView
        .findViewById(R.id.share_tv_wx_friend);
    TextView tvWxTimeline = (TextView) contentView
        .findViewById(R.id.share_tv_wx_timeline);
    TextView tvQqFriend = (TextView) contentView
        .findViewById(R.id.share_tv_qq_friend);
    TextView tvQqZone = (TextView) contentView
        .findViewById(R.id.share_tv_qq_zone);
    TextView tvWeibo = (TextView) contentView
        .findViewById(R.id.share_tv_sina_weibo);
    TextView tvCopyLink = (TextView) contentView
        .findViewById(R.id.share_tv_copy_link);
    Button cancelButton = (Button) contentView
        .findViewById(R.id.share_btn_cancel);

    RelativeLayout relLayoutLeft = (RelativeLayout) contentView
        .findViewById(R.id.line_left);
    RelativeLayout relLayoutCenter = (RelativeLayout) contentView
        .findViewById(R.id.line_center);
    RelativeLayout relLayoutRight = (RelativeLayout) contentView
        .findViewById(R.id.line_right);

    View viewLine = contentView.findViewById(R.id.view_font_line);
    LinearLayout llFont = (LinearLayout) contentView
        .findViewById(R.id.ll_font);
    View viewCenter = contentView.findViewById(R.id.view);
    // isShowSize shows or hides the font row and the separator view together.
    if (isShowSize) {
      llFont.setVisibility(View.VISIBLE);
      viewCenter.setVisibility(View.VISIBLE);
    } else {
      llFont.setVisibility(View.GONE);
      viewCenter.setVisibility(View.GONE);
    }

    leftThumb = (ImageView) contentView.findViewById(R.id.iv_left);
    centerThumb = (ImageView) contentView.findViewById(R.id.iv_center);
    rightThumb = (ImageView) contentView.findViewById(R.id.iv_right);

    // Only the left thumb gets the drag listener; it is the view both slider paths move.
    leftThumb.setOnTouchListener(this);

    // Set Listener
    tvWxFriend.setOnClickListener(this);
    tvWxTimeline.setOnClickListener(this);
    tvQqFriend.setOnClickListener(this);
    tvQqZone.setOnClickListener(this);
    tvWeibo.setOnClickListener(this);
    tvCopyLink.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    // Tapping the track jumps the thumb straight to the zone that was touched.
    viewLine.setOnTouchListener(new View.OnTouchListener() {
      @SuppressLint("NewApi")
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_UP, but returns true for every event so the track consumes the whole
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftThumb
              .getLayoutParams();
          // removeRule exists only from API 17, hence the SDK check. The margins are reset so that
          // the bottom margin added for the large position does not carry over.
          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
          }
          params.setMargins(0, 0, 0, 0);
          // Integer quarters of the track width form the zones; with a 1000 px track, x 100 is
          // small, x 500 is medium and x 800 is large.
          if (event.getX() < v.getMeasuredWidth() / 4) {
            if (fontSizeListener != null) {
              params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
              leftThumb.requestLayout();
              fontSizeListener.onSmallFont("0");
              preferences.edit().putString("fontSize", "0").commit();
            }
          } else if (event.getX() >= v.getMeasuredWidth() / 4
              && event.getX() <= v.getMeasuredWidth() / 4 * 3) {
            if (fontSizeListener != null) {
              params.addRule(RelativeLayout.CENTER_IN_PARENT);
              leftThumb.requestLayout();
              fontSizeListener.onMediumFont("1");
              preferences.edit().putString("fontSize", "1").commit();
            }
          } else if (event.getX() > v.getMeasuredWidth() / 4 * 3) {
            if (fontSizeListener != null) {
              params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
              // The large position also gets a 20 dp bottom margin, the same as show() applies for
              // code "2".
              params.setMargins(0, 0, 0, dpToPx(context, 20));
              leftThumb.requestLayout();
              fontSizeListener.onLargeFont("2");
              preferences.edit().putString("fontSize", "2").commit();
            }
          }

        }
        return true;
      }
    });

    // Forces the content to the full screen width in pixels, matching the window width set in
    // setupWindow.
    setContentView(contentView, new ViewGroup.LayoutParams(
        displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  /**
   * Null or empty text shows the failure toast and keeps the dialog open. Otherwise the text is
   * placed on the clipboard as plain text with an empty label.
   */
  private void copyLink() {
    String shareText = shareListener.getShareText();
    if (TextUtils.isEmpty(shareText)) {
      Toast.makeText(getContext(), R.string.copy_failure,
          Toast.LENGTH_SHORT).show();
    } else {
      ClipboardManager cmb = (ClipboardManager) getContext()
          .getSystemService(Context.CLIPBOARD_SERVICE);
      cmb.setPrimaryClip(ClipData.newPlainText("", shareText));
      Toast.makeText(getContext(), R.string.copy_success,
          Toast.LENGTH_SHORT).show();
      dismiss();
    }
  }

  /**
   * Dims what lies behind, drops the title bar, makes the background transparent and pins the
   * full-width window to the bottom with a custom animation.
   */
  protected void setupWindow() {
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    // Color 0 is fully transparent, so only the inflated layout's own background is drawn.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = displayMetrics.widthPixels;
    // A dim amount of 0.1 gives only a light shade over the content behind the dialog.
    layoutParams.dimAmount = (float) 0.1; // 设置阴影度
    layoutParams.gravity = Gravity.BOTTOM;
    layoutParams.windowAnimations = R.style.customDialogThemeAnimation;
    getWindow().setAttributes(layoutParams);
  }

  public void setFontSizeListener(FontSizeListener fontSizeListener) {
    this.fontSizeListener = fontSizeListener;
  }

  /**
   * 当用户点击cancel或任意分享按钮时会调用该监听器
   */
  public void setShareListener(ShareListener shareListener) {
    this.shareListener = shareListener;
  }

  /**
   * Cancel always dismisses, even without a listener. Every other item is ignored unless
   * shareListener is set.
   */
  @Override
  public void onClick(View v) {
    SocialPlatform socialPlatform = null;
    ShareScene shareScene = null;
    if (v.getId() == R.id.share_btn_cancel) {
      if (shareListener != null) {
        shareListener.onCancel();
      }
      dismiss();
    } else {
      if (shareListener != null) {
        if (v.getId() == R.id.share_tv_copy_link) {
          copyLink();
        }

        if (v.getId() == R.id.share_tv_wx_friend) {
          socialPlatform = SocialPlatform.WEI_XIN;
          shareScene = ShareScene.FRIEND;
        }
        if (v.getId() == R.id.share_tv_wx_timeline) {
          socialPlatform = SocialPlatform.WEI_XIN;
          shareScene = ShareScene.TIMELINE;
        }
        if (v.getId() == R.id.share_tv_qq_friend) {
          socialPlatform = SocialPlatform.QQ;
          shareScene = ShareScene.FRIEND;
        }
        if (v.getId() == R.id.share_tv_qq_zone) {
          socialPlatform = SocialPlatform.QQ;
          shareScene = ShareScene.TIMELINE;
        }
        if (v.getId() == R.id.share_tv_sina_weibo) {
          socialPlatform = SocialPlatform.SINA_WEIBO;
          shareScene = ShareScene.TIMELINE;
        }

        shareTo(socialPlatform, shareScene);
      }
    }
  }

  /**
   * Drag handler for the thumb: it moves the thumb with the finger, then on release or cancel
   * snaps it to the nearest of three stops.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    ViewGroup parent = (ViewGroup) v.getParent();
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      touchStartX = (int) event.getX();
      break;
    case MotionEvent.ACTION_MOVE:
      // Each offset moves the view under the finger, so the event x is measured against the moved
      // view and the difference is only the step since the last event.
      int offset = (int) (event.getX() - touchStartX);
      v.offsetLeftAndRight(offset);
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      // Usable track width leaves out a 20 dp inset on each side; at density 3 with a 1080 px
      // parent, the width is 960, so the zone limits are 240 and 720 relative to the 60 px inset.
      int width = parent.getWidth() - dpToPx(context, 40);
      if (v.getLeft() - dpToPx(context, 20) < width / 4) {
        // Places the thumb's centre on the left inset; for a 60 px thumb at left 200 with a 60 px
        // inset, the offset is 60 - 30 - 200 = -170, giving left 30.
        int offsetLeft = dpToPx(context, 20) - v.getMeasuredWidth() / 2
            - v.getLeft();
        v.offsetLeftAndRight(offsetLeft);
        if (fontSizeListener != null) {
          fontSizeListener.onSmallFont("0");
          preferences.edit().putString("fontSize", "0").commit();
        }
      } else if (v.getLeft() - dpToPx(context, 20) <= (width / 4 * 3)
          && (v.getLeft() - dpToPx(context, 20) >= (width / 4))) {
        // Moves the thumb by the difference between its current left and a left that centres it in
        // the parent.
        v.offsetLeftAndRight(parent.getWidth() / 2 - v.getMeasuredWidth()
            / 2 - v.getLeft());
        if (fontSizeListener != null) {
          fontSizeListener.onMediumFont("1");
          preferences.edit().putString("fontSize", "1").commit();
        }
      } else if (v.getLeft() - dpToPx(context, 20) > (width / 4 * 3)) {
        // Places the thumb's centre 20 dp in from the parent's right edge, mirroring the left
        // stop.
        v.offsetLeftAndRight(parent.getWidth() - dpToPx(context, 20)
            - v.getMeasuredWidth() / 2 - v.getLeft());
        if (fontSizeListener != null) {
          fontSizeListener.onLargeFont("2");
          preferences.edit().putString("fontSize", "2").commit();
        }
      }
      break;
    }
    return true;
  }

  /**
   * Before showing, restores the thumb's position from the stored code.
   */
  @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public void show() {
    // Defaults to "0" when nothing is stored. A value other than "0", "1" or "2" leaves the thumb
    // with no alignment rule.
    String fontSize = preferences.getString("fontSize", "0");
    android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftThumb
        .getLayoutParams();
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
      params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
      params.removeRule(RelativeLayout.CENTER_IN_PARENT);
      params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }
    params.setMargins(0, 0, 0, 0);
    if ("0".equals(fontSize)) {
      params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    } else if ("1".equals(fontSize)) {
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
    } else if ("2".equals(fontSize)) {
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      params.setMargins(0, 0, 0, dpToPx(context, 20));
    }
    super.show();
  }

  /**
   * getActivity supplies the host for startShare. getShareInfo may return null to abort a share.
   * getShareText feeds the copy action.
   */
  public interface ShareListener {

    Activity getActivity();

    void onCancel();

    ShareInfo getShareInfo(SocialPlatform socialPlatform,
        ShareScene shareScene);

    String getShareText();
  }

  /**
   * Each callback receives the same code that is written to "fontSize": "0", "1" or "2".
   */
  public interface FontSizeListener {
    void onSmallFont(String fontSize);

    void onLargeFont(String fontSize);

    void onMediumFont(String fontSize);
  }

}
