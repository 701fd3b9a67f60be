/*
 * Bottom-anchored dialog with a title, a content text, a close icon and a bottom button. The close
 * icon only dismisses; the button dismisses and then calls the confirm listener with this dialog.
 */
package com.cylelor.app.financial.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.view.listener.OnConfirmListener;

/**
 * 类 名:CancelContractDialog <br/>
 * <p/>
 * 用 途: 取消交易弹窗<br/>
 * <p/>
 */
public class CancelContractDialog extends CommonDialog {
    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnBottom;
    /**
     * init runs inside the CommonDialog constructor, before this initializer, so a listener set
     * during init would be reset to null here; set it afterwards through setOnConfirmListener.
     */
    private OnConfirmListener onConfirmListener=null;

    public CancelContractDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        setCustomTheme();
        View view = View.inflate(getContext(), R.layout.dialog_cancel_contract, null);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        btnBottom = (Button) view.findViewById(R.id.btn_bottom);
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(CancelContractDialog.this);
                }
            }
        });

        // Converts 250 dp to pixels, multiplying before dividing to keep integer precision; at
        // densityDpi 480 this is 250 * 480 / 160 = 750.
        int height = 250 * metrics.densityDpi / 160;
        ViewGroup.LayoutParams vgParams = new ViewGroup.LayoutParams(
                metrics.widthPixels,
                height
        );
        setContentView(view, vgParams);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }


    /**
     * tvTitle is bound in init during construction, so this can be called as soon as the dialog
     * exists.
     */
    public void setCustomTitle(CharSequence customTitle) {
        tvTitle.setText(customTitle);
    }

    public void setContent(CharSequence content) {
        tvContent.setText(content);
    }

}
