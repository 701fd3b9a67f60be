/*
 * Base for full-screen popups built on the platform PopupWindow. The constructor asks the subclass
 * for its content, animated and dismiss views, wraps the content in a focusable, outside-touchable
 * window and caches the show and dismiss animations once. show() attaches the window to the
 * activity's content root and plays the show Animation, or else the show Animator. dismiss() plays
 * the dismiss animation first and closes the window only from that animation's end callback.
 */
package com.cylelor.trade.newshare.view.popup;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    protected View contentView;
    protected PopupWindow popupWindow;
    protected Activity activity;

    protected View dismissView;
    protected View animateTarget;

    private boolean focusOnShow = false;

    public BasePopupWindow(Activity activity) {
        // The abstract hooks are called during this constructor, before the subclass's own field
        // initializers have run, so the views they return cannot rely on those fields.
        initPopup(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected abstract View getFocusView();

    protected abstract View getDismissView();

    public abstract View getContentView();

    public abstract View getAnimateTarget();

    protected abstract Animation createShowAnimation();

    /**
     * Returning null here and from createDismissAnimator makes dismiss() close the window at once.
     */
    public Animation createDismissAnimation() {
        return null;
    }

    protected abstract Animator createShowAnimator();

    public Animator createDismissAnimator(){
        return null;
    }

    /*
    * 展示弹窗
    * */
    public void show() {
        try {
            // Passing 0 and no parent view selects the branch that anchors the window to the
            // activity's content root.
            showPopup(0, null);
        } catch (Exception e) {
            Log.e("BasePopupWindow", "show error");
            e.printStackTrace();
        }
    }

    /*
    * 确定消失
    * */
    public void dismiss() {
        // 先做消失动画, 然后关闭弹窗
        try {
            // A dismiss Animation takes precedence over an Animator, and both paths close the
            // window from their end callbacks rather than here.
            if (dismissAnimation != null) {
                dismissAnimation.setAnimationListener(animationListener);
                animateTarget.clearAnimation();
                animateTarget.startAnimation(dismissAnimation);
            } else if (dismissAnimator != null) {
                // Removing the listener before adding it keeps it attached once, so repeated
                // dismiss calls do not stack duplicate end callbacks.
                dismissAnimator.removeListener(animatorListener);
                dismissAnimator.addListener(animatorListener);
                dismissAnimator.start();
            } else {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            Log.d("BasePopupWindow", "dismiss error");
        }
    }

    /*
    * ScaleAnimation，实现从中心放大出现的动画效果
    * */
    protected Animation createScaleAnimation() {
        // Scales both axes from 0 to full size around the view's centre (pivot 0.5, 0.5 of its own
        // size) over 300 ms, speeding up toward the end. Fill-after keeps the full-size state once
        // the animation stops.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    private Animation showAnimation;
    private Animator showAnimator;
    private Animation dismissAnimation;
    private Animator dismissAnimator;

    /*
    * 执行展示Popup的函数
    * */
    private void showPopup(int parentId, View parentView) {
        // A non-zero id together with a non-null view matches none of the three branches, so in
        // that case the window is not shown.
        if (parentId == 0 && parentView != null) {
            popupWindow.showAtLocation(parentView, Gravity.RIGHT, 0, 0);
        }

        if (parentId != 0 && parentView == null) {
            parentView = activity.findViewById(parentId);
            popupWindow.showAtLocation(parentView, Gravity.RIGHT, 0, 0);
        }

        if (parentId == 0 && parentView == null) {
            parentView = activity.findViewById(android.R.id.content);
            popupWindow.showAtLocation(parentView, Gravity.RIGHT, 0, 0);
        }

        // Clearing any running or filled animation first makes the show animation restart from its
        // first frame.
        if (showAnimation != null && animateTarget != null) {
            animateTarget.clearAnimation();
            animateTarget.startAnimation(showAnimation);
        }

        // The Animator only runs when no Animation was supplied, and only on API levels that have
        // the Animator class.
        if (showAnimation == null && showAnimator != null && animateTarget != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            showAnimator.start();
        }

        if(focusOnShow && getFocusView()!=null){
            getFocusView().requestFocus();
        }

    }

    /*
    * 初始化Popup及相关动画
    * */
    private void initPopup(Activity activity, int width, int height) {

        this.activity = activity;

        contentView = getContentView();
        contentView.setFocusableInTouchMode(true);

        popupWindow = new PopupWindow(contentView, width, height);

        // Transparent Background
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // Because a background drawable is set, focusable plus outside-touchable let the platform
        // close the window on an outside touch or the back key, without the dismiss animation.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Style 0 turns off the window's own enter and exit animation, so only the animations
        // driven here play.
        popupWindow.setAnimationStyle(0);

        animateTarget = getAnimateTarget();

        dismissView = getDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            if (animateTarget != null) {
                // 拦截点击, 避免点击内容区域时关闭弹窗
                animateTarget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }

        // These are created after animateTarget is assigned, so subclasses can build animations
        // for that view.
        showAnimation = createShowAnimation();
        showAnimator = createShowAnimator();
        dismissAnimation = createDismissAnimation();
        dismissAnimator = createDismissAnimator();
    }

    /**
     * Closing the window only when the Animator ends keeps the popup visible while the exit plays.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            popupWindow.dismiss();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Same end-of-animation close as the Animator path, used for view Animations.
            popupWindow.dismiss();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
}
