/*
 * A dialog with a close icon and cancel and confirm buttons, which sizes, dims and offsets its own
 * window. The constructor runs initViews, which calls setupWindow before setContentView so the
 * window attributes are in place before content is added. Close and cancel only dismiss. Confirm
 * calls the KLineGameListener, if setListener supplied one, and then dismisses.
 */
package com.cylelor.app.financial.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.cylelor.app.financial.AppResources;

public class KLineGameDialog extends Dialog {
    /**
     * Initialized after Dialog's constructor has stored the context and before the constructor
     * body runs, so setupWindow can already read the screen width here.
     */
    private DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

    private ImageView closeView;
    private Button cancelButton;
    private Button sureButton;
    private KLineGameListener listener;

    public KLineGameDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setupWindow();
        setContentView(AppResources.Layout2.kline_game_dialog);
        closeView = (ImageView) findViewById(AppResources.Id.kLine_game_close);
        cancelButton = (Button) findViewById(AppResources.Id.cancel_kLine_game);
        sureButton = (Button) findViewById(AppResources.Id.sure_kLine_game);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog showing. With no
                // listener, this button behaves like cancel.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    protected void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = displayMetrics.widthPixels;
        params.dimAmount = 0.5f;
        // With centered gravity, a negative y moves the window 100 pixels above the screen center.
        params.y=-100;
        params.gravity = Gravity.CENTER;
        params.windowAnimations = AppResources.StyleRes.dialog;
        getWindow().setAttributes(params);
    }

    public void setListener(KLineGameListener listener) {
        this.listener = listener;
    }
    /**
     * Callback for the confirm button only; close and cancel send no notification.
     */
    public interface KLineGameListener {
        void onConfirm();
    }
}
