/*
 * Shows a modal, untitled dialog that lists quote server sites with their measured delay, lets the
 * user pick one, and applies it on OK. The constructor creates MacsSitePresenter, sets up an
 * adapter that starts with an empty list, and calls startSpeedTest last. The presenter then fills
 * the list and pushes updates through replaceData. Row taps go to the presenter's setSelected, and
 * OK stays disabled until the presenter enables it. Both OK and the close button dismiss the
 * dialog and report an analytics event.
 */
package com.cylelor.common.macs;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.cylelor.utilities.statistics.AnalyticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MacsSiteDialog extends Dialog implements MacsSiteContract.View {
    private Context mContext = null;
    private Button okButton;
    private MacsSiteContract.Presenter mPresenter;
    private MacsSiteListViewAdapter mListAdapter;

    public MacsSiteDialog(Context context) {
        super(context);
        mContext = context;
        // The presenter calls setPresenter from its constructor, which sets mPresenter to the same
        // object this assignment stores.
        mPresenter = new MacsSitePresenter(this);
        // The adapter must exist before startSpeedTest, because the presenter's reloadMacsSite
        // calls replaceData right away.
        mListAdapter = new MacsSiteListViewAdapter(new ArrayList<MacsSiteModel>(0), mPresenter);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close it; only OK or the close button do.
        this.setCancelable(false);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View view = View.inflate(this.getContext(), R.layout.dialog_macs_site, null);
        this.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.lv_macs_site);
        listView.setAdapter(mListAdapter);

        okButton = (Button) view.findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickConfirm();
            }
        });
        // Stays disabled until the presenter selects a site and posts message 2, which enables it.
        okButton.setEnabled(false);

        ImageButton cancelButton = (ImageButton) view.findViewById(R.id.macs_site_quit);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCLickQuit();
            }
        });

        // Runs last so that okButton and the adapter are ready for the presenter's callbacks.
        mPresenter.startSpeedTest();
    }

    @Override
    public void setPresenter(MacsSiteContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void replaceData(List<MacsSiteModel> macsSiteModels) {
        mListAdapter.replaceData(macsSiteModels);
    }

    @Override
    public void setOkButtonEnable(boolean isEnable) {
        okButton.setEnabled(isEnable);
    }

    /**
     * The height cap is applied only once the window has focus, when the decor view has a laid-out
     * height to compare.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            setHeight();
        }
    }

    private void setHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // Example: on a 1920-pixel screen the cap is 1344; a 1400-pixel decor view is set to 1344,
        // and a 1000-pixel one keeps its own height.
        int maxHeight = (int)(metrics.heightPixels * 0.7);
        if (dialogWindow.getDecorView().getHeight() >= maxHeight) {
            lp.height = maxHeight;
        }
        dialogWindow.setAttributes(lp);
    }

    private void onClickConfirm() {
        // Dismisses first; switchSite then starts the new connection on a background thread.
        dismiss();
        mPresenter.switchSite();

        Map<String, String> taskParams = new HashMap<>();
        taskParams.put("result", "确认");
        // Confirm and close report the same event id, and the result value tells them apart.
        AnalyticsUtil.onEvent("100010", taskParams);
    }

    private void onCLickQuit() {
        dismiss();

        Map<String, String> taskParams = new HashMap<>();
        taskParams.put("result", "关闭");
        AnalyticsUtil.onEvent("100010", taskParams);
    }

    /**
     * Holds the presenter's own list by reference, so checked flags and delays the presenter
     * changes appear after notifyDataSetChanged.
     */
    private static class MacsSiteListViewAdapter extends BaseAdapter {
        private List<MacsSiteModel> mSiteModelList;
        private MacsSiteContract.Presenter mListPresenter;

        public MacsSiteListViewAdapter(List<MacsSiteModel> macsSiteModelList, MacsSiteContract.Presenter presenter) {
            setList(macsSiteModelList);
            mListPresenter = presenter;
        }

        public void replaceData(List<MacsSiteModel> macsSiteModels) {
            setList(macsSiteModels);
            notifyDataSetChanged();
        }

        private void setList(List<MacsSiteModel> macsSiteModels) {
            mSiteModelList = macsSiteModels;
        }

        @Override
        public int getCount() {
            return mSiteModelList.size();
        }

        @Override
        public MacsSiteModel getItem(int position) {
            return mSiteModelList.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a reused convertView has its radio state, texts and click
            // listener rebound for the item at this position.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.macs_site_listview_item, parent, false);
            }

            final MacsSiteModel item = getItem(position);

            RadioButton checkRB = (RadioButton) convertView.findViewById(R.id.rb_macs_site);
            checkRB.setChecked(item.isChecked());

            TextView titleTV = (TextView) convertView.findViewById(R.id.tv_macs_site_name);
            titleTV.setText(item.getName());

            TextView speedTV = (TextView) convertView.findViewById(R.id.tv_macs_site_speed);
            speedTV.setText(item.getSpeed());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The presenter marks this item checked and calls replaceData, which redraws
                    // the list.
                    mListPresenter.setSelected(item);
                }
            });

            return convertView;
        }
    }
}
