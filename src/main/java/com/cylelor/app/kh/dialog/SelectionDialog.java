/*
 * Bottom-anchored, full-width dialog that shows a titled cascade of options through
 * CascadeSelectionManager. OK refuses to close until the manager reports a complete selection, and
 * toasts a prompt naming the title. Once the selection is complete it dismisses and passes the
 * dialog, title and selected path to the listener. Cancel only dismisses, with no callback.
 */
package com.cylelor.app.kh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.kh.widget.CascadeSelectionManager;
import com.cylelor.app.kh.widget.model.SelectionOption;

import java.util.List;

/**
 * 选择弹窗
 */
public class SelectionDialog extends BaseDialog {

    private TextView titleView;
    private CascadeSelectionManager selectionView;
    private SelectionListener selectionListener;

    public SelectionDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Passing the full screen width makes the window span it, anchored at the bottom.
        setDialogSize(displayMetrics.widthPixels, Gravity.BOTTOM);

        View rootView = View.inflate(getContext(), R.layout.dialog_selection, null);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        Button okBtn = (Button) rootView.findViewById(R.id.btn_ok);
        Button cancelBtn = (Button) rootView.findViewById(R.id.btn_cancel);

        LinearLayout selectionContainer = (LinearLayout) rootView.findViewById(R.id.ll_selection);

        selectionView = new CascadeSelectionManager(selectionContainer);


        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectionView.isSelectionComplete()) {
                    // The title text fills the please_select_format_args format, so the prompt
                    // names the field still to choose.
                    String text = getContext().getString(R.string.please_select_format_args, titleView.getText().toString());
                    Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Dismissed before the callback, so the dialog passed to onSelected is already
                // dismissed.
                dismiss();
                if (selectionListener != null) {
                    selectionListener.onSelected(SelectionDialog.this, titleView.getText().toString(), selectionView.getSelectedPath());
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Content takes half the screen height; a 1920 px screen gives 960 px.
        int height = displayMetrics.heightPixels * 50 / 100;
        setContentView(rootView, new ViewGroup.LayoutParams(displayMetrics.widthPixels, height));

    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Title and both option lists are set before show, so the dialog opens with them in place.
     */
    public void showWithOptions(String title, List<SelectionOption> options, List<SelectionOption> selectedOptions) {
        titleView.setText(title);
        selectionView.setOptions(options, selectedOptions);
        show();
    }


    public interface SelectionListener {

        void onSelected(Dialog dialog, String title, List<SelectionOption> selectedPath);

    }

}
