/*
 * Builds its own vertical layout in code: the message, the card photo and a confirm and a retake
 * button. Each button passes the dialog to its listener if one is set, and neither button
 * dismisses the dialog, so closing it is left to the listener. The buttons read the listener
 * fields at click time, so listeners and the image may be set before or after show().
 */
package com.jalvirex.mobile.account.open.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.financial.view.dialog.ConfirmListener;
import com.cylelor.app.xf.R;

/**
 * Shown when the ID card read differs from the financial account: the card photo, and the choice
 * between using the account's name and ID number (confirm) and taking the photo again (retake).
 */
public class IdInfoDialog extends Dialog {

    /**
     * Gets the dialog itself, so the callback can dismiss it or keep it open.
     */
    public interface RetakeListener {
        void onRetake(Dialog dialog);
    }

    private final ImageView idImage;
    private ConfirmListener confirmListener;
    private RetakeListener retakeListener;

    public IdInfoDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView messageText = new TextView(context);
        messageText.setText(R.string.account_id_info_differs);
        layout.addView(messageText);
        idImage = new ImageView(context);
        // Keeps the photo's aspect ratio when the view sizes itself to it.
        idImage.setAdjustViewBounds(true);
        layout.addView(idImage);
        Button confirmButton = new Button(context);
        confirmButton.setText(R.string.account_id_info_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing and the dialog stays open.
                if (confirmListener != null) {
                    confirmListener.onConfirm(IdInfoDialog.this);
                }
            }
        });
        layout.addView(confirmButton);
        Button retakeButton = new Button(context);
        retakeButton.setText(R.string.retake_photo);
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like confirm, a missing listener leaves the click without effect.
                if (retakeListener != null) {
                    retakeListener.onRetake(IdInfoDialog.this);
                }
            }
        });
        layout.addView(retakeButton);
        setContentView(layout);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setRetakeListener(RetakeListener listener) {
        this.retakeListener = listener;
    }

    /**
     * The file is decoded at full size on each call; BitmapFactory.decodeFile returns null for a
     * file it can't decode, and the view then shows no image.
     */
    public void setIdImage(String imagePath) {
        idImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }
}
