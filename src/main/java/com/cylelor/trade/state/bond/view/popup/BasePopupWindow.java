/*
 * Base for full-screen popups built on PopupWindow, with optional enter and exit animations on an
 * inner view. The constructor calls the subclass factory methods in a fixed order: content view,
 * animated view, dismiss view, then enter and exit animations. Each of these runs before the
 * subclass's own constructor body, so it may use only state set by earlier factory calls. show
 * places the popup and starts the enter animation. dismiss plays an exit animation whose listener
 * closes the window when it ends, or closes the window at once when there is none.
 */
package com.cylelor.trade.state.bond.view.popup;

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

/**
 * BasePopupWindow
 * 基础popup
 */
public abstract class BasePopupWindow {
    
    public abstract View createContentView();

    public abstract View createAnimaView();

    protected abstract View createFocusView();

    protected abstract View createDismissView();

    protected abstract Animation createEnterAnimation();

    protected abstract Animator createEnterAnimator();

    public Animation createExitAnimation(){
        return null;
    }

    public Animator createExitAnimator(){
        return null;
    }

    protected Activity activity;
    protected PopupWindow popupWindow;
    protected View contentView;
    protected View animaView;
    protected View dismissView;

    private boolean focusOnShow = false;

    /**
     * Grows the view from zero to full size on both axes around its centre over 300 ms, with
     * acceleration. Fill-after keeps the final full-size state once the animation ends.
     */
    protected Animation createScaleAnimation(){
        Animation animation = new ScaleAnimation(0.0f, 1.0f, 0, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Dismissal is delayed until the exit animator ends; only onAnimationEnd acts.
     */
    private Animator.AnimatorListener exitAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            popupWindow.dismiss();
        }

    };

    private Animation.AnimationListener exitAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            popupWindow.dismiss();
        }
    };

    private Animation enterAnimation;
    private Animator enterAnimator;
    private Animation exitAnimation;
    private Animator exitAnimator;

    public BasePopupWindow(Activity activity) {
        init(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void init(Activity activity,int width, int height){
        this.activity = activity;
        this.contentView = createContentView();
        contentView.setFocusableInTouchMode(true);
        popupWindow = new PopupWindow(contentView, width, height);
        // A background drawable together with the focusable and outside-touchable flags lets
        // outside touches and the back key close the popup. Window animation style 0 leaves all
        // animation to the view animations below.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(0);
        animaView = createAnimaView();
        dismissView = createDismissView();
        // Tapping the dismiss view closes the popup through dismiss(), so the exit animation still
        // plays.
        if(dismissView!=null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            if(animaView!=null){
                animaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //避免点击dismiss时事件穿透到anima view
                    }
                });
            }
        }
        enterAnimation = createEnterAnimation();
        enterAnimator = createEnterAnimator();
        exitAnimation = createExitAnimation();
        exitAnimator = createExitAnimator();
    }

    private void showPopup(int resId, View token) {
        // Three cases pick the parent for showAtLocation: an explicit token, a view found by resId
        // in the activity, or the activity's content root. show() always passes resId 0, so it
        // uses the anchor when one is given and the content root otherwise.
        if (resId == 0 && token != null) {
            popupWindow.showAtLocation(token, Gravity.RIGHT, 0, 0);
        }
        if (resId != 0 && token == null) {
            popupWindow.showAtLocation((View) activity.findViewById(resId),Gravity.RIGHT , 0, 0);
        }
        if (resId == 0 && token == null){
            popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.RIGHT , 0, 0);
        }

        // A view Animation takes precedence. The Animator runs only when no Animation exists and
        // the API level is 11 or later, where Animator is available.
        if (enterAnimation != null && animaView != null) {
            animaView.clearAnimation();
            animaView.startAnimation(enterAnimation);
        }
        if(enterAnimation == null && enterAnimator != null && animaView != null && Build.VERSION.SDK_INT >= 11)
        {
            enterAnimator.start();
        }
        if (focusOnShow && createFocusView()!=null) {
            createFocusView().requestFocus();
        }
    }

    public void show(View anchorView) {
        try {
            showPopup(0, anchorView);
        } catch (Exception e) {
            Log.e("BasePopupWindow", "show error");
            e.printStackTrace();
        }
    }
    public void dismiss() {
        try {
            // An exit Animation wins over an exit Animator. Either path defers popupWindow.dismiss
            // to its listener, and with neither one the popup closes immediately.
            if (exitAnimation != null) {
                exitAnimation.setAnimationListener(exitAnimationListener);
                animaView.clearAnimation();
                animaView.startAnimation(exitAnimation);
            } else if (exitAnimator != null){
                // Removing the listener before adding it keeps repeated dismiss calls from
                // stacking duplicate listeners on the same Animator.
                exitAnimator.removeListener(exitAnimatorListener);
                exitAnimator.addListener(exitAnimatorListener);
                exitAnimator.start();
            } else {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            Log.d("BasePopupWindow", "dismiss error");
        }
    }
}
