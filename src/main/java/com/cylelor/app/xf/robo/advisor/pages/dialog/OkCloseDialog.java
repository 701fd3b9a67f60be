/*
 * Shows a bottom-anchored dialog with a title, a message, a close image button and an OK button,
 * laid out at full screen width. initView inflates the layout and wires both buttons, and
 * showMessage fills the two texts and shows the dialog. Each button dismisses the dialog first and
 * then calls its listener, if one was set, with this dialog.
 */
package com.cylelor.app.xf.robo.advisor.pages.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class OkCloseDialog extends BaseDialog {

    private TextView titleView;

    private TextView messageView;

    private ImageButton closeButton;

    private Button okButton;

    /**
     * Optional; when it is null the OK button only dismisses the dialog.
     */
    private OkListener okListener;

    /**
     * Optional; when it is null the close button only dismisses the dialog.
     */
    private CloseListener closeListener;

    public OkCloseDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        setGravity(Gravity.BOTTOM);

        View rootView = View.inflate(context, R.layout.dialog_zntg_ok_close, null);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);

        messageView = (TextView) rootView.findViewById(R.id.tv_message);

        closeButton = (ImageButton) rootView.findViewById(R.id.ib_close);

        okButton = (Button) rootView.findViewById(R.id.btn_ok);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != closeListener) {
                    closeListener.onClose(OkCloseDialog.this);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != okListener) {
                    okListener.onOk(OkCloseDialog.this);
                }
            }
        });

        // set dialog width to screen width
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width comes from the current display metrics, e.g. 1080 px on a 1080-pixel-wide
        // screen, while the height wraps the content.
        setContentView(rootView, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOkListener(OkListener okListener) {
        this.okListener = okListener;
    }

    /**
     * 显示对话框。
     *
     * @param title 标题
     * @param msg   内容
     */
    public void showMessage(String title, String msg) {
        // Needs initView to have run, since the text views are only found there; both texts are
        // set before show so the dialog appears with the new content.
        titleView.setText(title);
        messageView.setText(msg);

        show();
    }

    /**
     * Callback for the OK button, given the dialog that was clicked.
     */
    public interface OkListener {
        void onOk(OkCloseDialog dialog);
    }

    public interface CloseListener {
        void onClose(OkCloseDialog dialog);
    }
}
