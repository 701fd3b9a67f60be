/*
 * Shows a title and a scrollable description in a full-width, dimmed, titleless dialog with one
 * bottom button. The constructor runs initViews, which configures the window before setting the
 * content layout and then looks up the views the setters write to. The bottom button dismisses
 * first and then hands the dialog to the ConfirmListener, if one was set. setTitleText and setDesc
 * work any time after construction.
 */
package com.cylelor.app.financial.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.view.dialog.ConfirmListener;

public class NoticeDetailDialog extends Dialog {
    /**
     * Filled in before the constructor body runs, so setupWindow can use the screen width.
     */
    protected DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

    private TextView titleView;
    private TextView descView;
    private Button bottomButton;

    private ConfirmListener listener;

    public NoticeDetailDialog(Context context) {
        super(context);

        initViews();
    }

    protected void initViews() {
        setupWindow();
        setContentView(AppResources.Layout2.dialog_notice_detail);
        titleView = (TextView) findViewById(AppResources.Id.tvTitle);
        descView = (TextView) findViewById(AppResources.Id.tvDesc);
        // Lets a description longer than the text view's height scroll inside it instead of being
        // cut off.
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        bottomButton = (Button) findViewById(AppResources.Id.btn_bottom);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismiss has already happened, so the listener runs on a dialog that is no longer
                // showing.
                if (listener != null) {
                    listener.onConfirm(NoticeDetailDialog.this);
                }
            }
        });
    }

    public void setTitleText(CharSequence title) {
        // A null title falls back to a fixed default string; an empty title is shown as given.
        CharSequence shownTitle = title == null? "标题": title;
        titleView.setText(shownTitle);
    }

    protected void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Must come before setContentView, which is why initViews calls setupWindow first;
        // requesting a window feature after content is added throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = metrics.widthPixels;
        params.dimAmount = 0.3f;
        params.gravity = Gravity.CENTER;
        params.windowAnimations = AppResources.StyleRes.customDialogThemeAnimation;
        getWindow().setAttributes(params);
    }

    public void setDesc(CharSequence desc) {
        descView.setText(desc);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
