package com.cylelor.ui.activities.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

/**
 * A dialog with a scrollable description and a bottom text that closes it; the constructor styles
 * the window and inflates the layout, so setDesc can be called right after construction.
 */
public class PushCloseDialog extends Dialog {

    private TextView descView;
    private TextView bottomView;
    /**
     * Field initializers run after the Dialog constructor returns and before initView, so
     * getContext is already available and setupWindow can read the screen width.
     */
    protected DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

    public PushCloseDialog(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        // Window setup goes first because requestFeature is only accepted before content is set.
        setupWindow();
        setContentView(R.layout.dialog_close_push);
        descView = (TextView) findViewById(R.id.tvDesc);
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        bottomView = (TextView) findViewById(R.id.tv_bottom);
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDesc(CharSequence desc) {
        descView.setText(desc);
    }

    protected void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the layout's own background shows, with the screen
        // behind dimmed at 0.3.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = metrics.widthPixels;
        lp.dimAmount = 0.3f;
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.customDialogThemeAnimation;
        getWindow().setAttributes(lp);
    }
}
