/*
 * Shows satisfaction choices in a dialog and submits the tapped one to the ECDeskManager desk
 * service as Gson JSON. It toasts success when the callback reports error code 200 and failure
 * otherwise. init builds the window, the list and the cancel button once, in the constructor, and
 * setInvestigates fills the list afterwards. Tapping a choice or cancel closes the dialog.
 */
package com.cylelor.app.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cylelor.app.im.R;
import com.cylelor.app.im.adapter.InvestigateAdapter;
import com.cylelor.app.im.model.Investigate;
import com.google.gson.Gson;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;

import java.util.List;

public class EvaluateDialog extends Dialog {

    private List<Investigate> investigates;
    private InvestigateAdapter adapter;
    private ListView investigateListView;
    private DisplayMetrics metrics ;

    public EvaluateDialog(Context context) {
        super(context);
        init();
    }

    /**
     * Called from init before setContentView, as requestFeature requires. It removes the title,
     * clears the window background and dims what lies behind.
     */
    protected void setCustomTheme() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected void init() {
        metrics = getContext().getResources().getDisplayMetrics() ;
        setCustomTheme();
        View v = View.inflate(this.getContext(), R.layout.dialog_investigate, null);
        investigateListView = (ListView) v.findViewById(R.id.investigate_list);
        adapter = new InvestigateAdapter(getContext());
        investigateListView.setAdapter(adapter);
        investigateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped item is read back from the adapter by its position and serialized
                // whole to JSON for submission.
                Investigate investigate = (Investigate) adapterView.getAdapter().getItem(i);
                Gson gson = new Gson();
                String json = gson.toJson(investigate);
                ECDevice.getECDeskManager().submitSatisfaction(json, new ECDeskManager.OnSubmitSatisfactionListener() {
                    @Override
                    public void onSubmitSatisfaction(ECError ecError, String s) {
                        if (200 == ecError.errorCode) {
                            Toast.makeText(getContext(), "评价提交成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else {
                            Toast.makeText(getContext(), "评价提交失败", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }
                });
                // The dialog closes as soon as the request is sent, before the result arrives. The
                // callback then only adds its toast and a repeated dismiss.
                dismiss();
            }
        });
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Converts 32dp of margin to pixels: densityDpi 320 gives 64, so on a 1080 px wide screen
        // the dialog is 1016 px wide. The height follows the content.
        int margin = metrics.densityDpi * 32 / 160;
        int width = metrics.widthPixels - margin;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        setContentView(v, params);
        // A light dim of 0.2 on the screen behind, which takes effect because setCustomTheme set
        // FLAG_DIM_BEHIND.
        setDimAmount(0.2f);
    }

    protected void setDimAmount(float dimAmount) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = dimAmount;
        getWindow().setAttributes(params);
    }

    /**
     * Hands the list to the adapter and refreshes the view. The field keeps the same reference.
     */
    public void setInvestigates(List<Investigate> investigates) {
        this.investigates = investigates;
        adapter.setInvestigates(investigates);
        adapter.notifyDataSetChanged();
    }
}
