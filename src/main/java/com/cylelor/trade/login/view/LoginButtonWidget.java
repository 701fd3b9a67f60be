/*
 * Wraps a login button whose single LinearLayout content is swapped to match a LoginState: a
 * label, a loading spinner, a success view or a failed view. Callers move it to the submitting
 * state with showSubmitting, then report the outcome with setResult. Each state change stores the
 * state and posts a redraw to the main looper, so callers may change state from any thread. The
 * label text is kept in a field, so the success view can show it with a suffix.
 */
package com.cylelor.trade.login.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.common.LoadingView;
import com.cylelor.trade.login.api.LoginState;
import com.wellebex.winner.util.StringUtils2;

public class LoginButtonWidget {
    private final Context context;
    private String text;
    private LinearLayout buttonView;
    private TextView normalText;
    private View submittingView;
    private View successView;
    private TextView successText;
    private View failedView;
    /**
     * Starts as Normal; the layout shows the inflated label until the first state change posts a
     * redraw.
     */
    private LoginState state = LoginState.Normal;
    /**
     * This Handler is bound to the main looper, so view changes posted through it run on the UI
     * thread.
     */
    private Handler handler;

    public LoginButtonWidget(Context context) {
        this.context = context;
        handler = new Handler(this.context.getMainLooper());
        initViews();
    }

    private void setState(LoginState state) {
        this.state = state;
        updateView();
    }

    // Swaps the button content for the current state on the main thread
    private void updateView() {
        // The runnable reads the state field when it runs, not when it is posted. If two state
        // changes happen before it runs, both posted runnables show the later state.
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case Submitting:
                        if (submittingView != null) {
                            buttonView.removeAllViews();
                            buttonView.addView(submittingView);
                            // submittingView is always a LoadingView in the code shown, so its
                            // animation starts each time the submitting state is shown.
                            if (submittingView instanceof LoadingView) {
                                ((LoadingView) submittingView).start();
                            }
                        }
                        break;
                    case Success:
                        if (successView != null) {
                            // successText is null after setSuccessView, so a custom success view
                            // keeps its own text. The default view shows the stored label text
                            // with a fixed suffix.
                            if (successText != null) {
                                successText.setText(text + "成功");
                            }
                            buttonView.removeAllViews();
                            buttonView.addView(successView);
                        } else {
                            buttonView.removeAllViews();
                            buttonView.addView(normalText);
                        }

                        break;
                    case Failed:
                        if (failedView != null) {
                            buttonView.removeAllViews();
                            buttonView.addView(failedView);
                        } else {
                            buttonView.removeAllViews();
                            buttonView.addView(normalText);
                        }
                        break;
                    case Normal:
                    default:
                        buttonView.removeAllViews();
                        buttonView.addView(normalText);
                        break;
                }
                // postInvalidate is used so a redraw is requested even though the content was just
                // replaced.
                buttonView.postInvalidate();
            }
        });
    }

    private void initViews() {
        buttonView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.trade_login_button_widget, null);
        normalText = (TextView) buttonView.findViewById(R.id.normal_status_text);
        // The label text initially comes from the inflated layout and is kept separately for the
        // success label.
        text = normalText.getText().toString();
        submittingView = new LoadingView(context);
        // The spinner is a 20dp square.
        submittingView.setLayoutParams(new LinearLayout.LayoutParams(StringUtils2.dpToPx(20.0F), StringUtils2.dpToPx(20.0F)));
        successView = LayoutInflater.from(context).inflate(R.layout.trade_login_success_layout, null);
        successView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        successText = (TextView) successView.findViewById(R.id.success_text);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        buttonView.setOnClickListener(listener);
    }

    /**
     * Passing null makes the success state show the plain label. Clearing successText stops the
     * suffixed label from being written into a custom view.
     */
    public void setSuccessView(View view) {
        successView = view;
        successText = null;
        if (successView != null) {
            successView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        buttonView.setLayoutParams(params);
    }

    /**
     * An empty replacement view takes the stored label; a non-empty one overwrites it. For
     * example, with the stored text "Login", an empty view shows "Login", while a view reading
     * "Sign in" changes the stored text to "Sign in", and later success labels use that text. The
     * view's layout params are replaced with wrap-content, and the current state is redrawn.
     */
    public <T extends TextView> void setNormalText(T text) {
        if (text != null) {
            normalText = text;
            if (StringUtils2.isEmpty(normalText.getText())) {
                normalText.setText(this.text);
            } else {
                this.text = normalText.getText().toString();
            }
            normalText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            updateView();
        }
    }

    /**
     * This updates the label view directly and the text used by later success labels. It posts no
     * redraw, so a success view already on screen keeps its old text.
     */
    public void setText(String text) {
        this.text = text;
        normalText.setText(text);
    }

    public void setResult(boolean success) {
        if (success) {
            setState(LoginState.Success);
        } else {
            setState(LoginState.Failed);
        }
    }

    public boolean isEnabled() {
        return buttonView.isEnabled();
    }

    public void showSubmitting() {
        setState(LoginState.Submitting);
    }

    /**
     * This only changes the spinner's color; the label and the other views keep their own colors.
     */
    public void setColor2(int color) {
        if (submittingView instanceof LoadingView) {
            ((LoadingView) submittingView).setColor(color);
        }
    }

    /**
     * The spinner's enabled flag is left unchanged; only the container, the label and any success
     * or failed view are toggled.
     */
    public void setEnabled(boolean enabled) {
        buttonView.setEnabled(enabled);
        normalText.setEnabled(enabled);
        if (successView != null) {
            successView.setEnabled(enabled);
        }
        if (failedView != null) {
            failedView.setEnabled(enabled);
        }
    }

    public View getView() {
        return buttonView;
    }

    public void setMinHeight(int minHeight) {
        buttonView.setMinimumHeight(minHeight);
    }

    public void setMinWidth(int minWidth) {
        buttonView.setMinimumWidth(minWidth);
    }

    public void setBackgroundRes(int resId) {
        buttonView.setBackgroundResource(resId);
    }
}
