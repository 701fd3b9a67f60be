/*
 * Edits K-line chart settings: three moving-average periods, and up to six parameters of one index
 * picked from a fixed list of twelve. Each show() drops buffered edits and reloads the current
 * values from RuntimeConfig. Every spinner change is buffered in keyValues under its config key,
 * and nothing is written until the set button is pressed. That button writes the buffer, sends the
 * chosen index position and name to the handler from setHandlerX, dismisses the dialog, and then
 * sends the name to the optional handler from setHandler (what 9994). setHandlerX must be called
 * before the button is used, because that message is sent without a null check.
 */
package com.wellebex.winner.application.hsactivity.quote.base.items;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.callback.SpinnerListener;
import com.wellebex.winner.application.hsactivity.base.items.NumberSpinner;
import com.wellebex.winner.data.runtimeconfig.RuntimeConfig;
import com.wellebex.winner.model.KlineIndex;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KLineSetDialog extends Dialog {

    /**
     * Each moving-average spinner writes to its own key, kline_set_ma1 to kline_set_ma3.
     */
    private NumberSpinner maFirstSpinner;
    private NumberSpinner maSecondSpinner;
    private NumberSpinner maThirdSpinner;

    private Spinner ixSpinner;
    private LinearLayout ixParamLayout1;
    private LinearLayout ixParamLayout2;
    /**
     * Slot i edits the i-th key of the index selected in ixSpinner. ixParamLayout1 is shown for
     * one to three keys, and ixParamLayout2 also appears for four or more.
     */
    private NumberSpinner[] ixAyNSpinner;

    private TextView titleTextView;
    private Context mContext;

    public KLineSetDialog(Context context) {
        super(context, 2131427742);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = getLayoutInflater().inflate(2130969066,
                null);
        v.setBackground(ResourceManager
                .getDrawable("bg_overlap_popup_window"));
        setContentView(v);

        TextView titleAverageSet = (TextView) v
                .findViewById(2131691631);
        titleAverageSet.setTextColor(ResourceManager.getColorValue("five_price_value_text_color_black"));
        titleAverageSet.setBackground(ResourceManager.getDrawable("bg_overlap_popup_window_title"));
        View view = v.findViewById(2131691635);
        view.setBackground(ResourceManager.getDrawable("bg_overlap_popup_window_title"));
        TextView tvHistory = (TextView)v.findViewById(2131691636);
        tvHistory.setTextColor(ResourceManager.getColorValue("five_price_value_text_color_black"));

        // moving average spinners
        maFirstSpinner = (NumberSpinner) findViewById(2131691632);
        maFirstSpinner.setText(2131296911);
        maFirstSpinner
                .setNumberSpinnerValueChangeListener(valueChangeListener);
        maSecondSpinner = (NumberSpinner) findViewById(2131691633);
        maSecondSpinner.setText(2131296912);
        maSecondSpinner
                .setNumberSpinnerValueChangeListener(valueChangeListener);
        maThirdSpinner = (NumberSpinner) findViewById(2131691634);
        maThirdSpinner.setText(2131296913);
        maThirdSpinner
                .setNumberSpinnerValueChangeListener(valueChangeListener);

        // index selector
        v.findViewById(2131691637)
                .setBackground(
                        ResourceManager
                                .getDrawable("bg_kline_set_index_selector"));
        v.findViewById(2131691639).setBackgroundResource(
                ResourceManager.getResourceId("bg_kline_set_index_selector_icon"));
        ixSpinner = (Spinner) v.findViewById(2131691638);
        ixSpinner.setOnItemSelectedListener(itemSelectedListener);

        Button btnSet = (Button) v.findViewById(2131691648);
        btnSet.setOnClickListener(setClickListener);
        btnSet.setBackground(ResourceManager.getDrawable("bg_kline_set_index_selector"));
        btnSet.setTextColor(ResourceManager.getColorValue("stock_object_view_name_title_color"));

        // index parameter spinners
        ixAyNSpinner = new NumberSpinner[6];
        ixAyNSpinner[0] = (NumberSpinner) v
                .findViewById(2131691641);
        ixAyNSpinner[1] = (NumberSpinner) v
                .findViewById(2131691642);
        ixAyNSpinner[2] = (NumberSpinner) v
                .findViewById(2131691643);
        ixAyNSpinner[3] = (NumberSpinner) v
                .findViewById(2131691645);
        ixAyNSpinner[4] = (NumberSpinner) v
                .findViewById(2131691646);
        ixAyNSpinner[5] = (NumberSpinner) v
                .findViewById(2131691647);

        // All nine number spinners share one listener, which tells them apart by view id.
        for (NumberSpinner ueSpinner : ixAyNSpinner) {
            ueSpinner.setNumberSpinnerValueChangeListener(valueChangeListener);
        }

        ixParamLayout1 = (LinearLayout) v.findViewById(2131691640);
        ixParamLayout2 = (LinearLayout) v.findViewById(2131691644);

        initProperty();
    }

    @Override
    public void setTitle(int titleId) {
        // Text goes to titleTextView when it is set; otherwise the standard dialog title is used.
        if (titleTextView == null) {
            super.setTitle(titleId);
            return;
        }
        titleTextView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleTextView == null) {
            super.setTitle(title);
            return;
        }
        titleTextView.setText(title);
    }

    @Override
    public void show() {
        // Clearing first throws away unsaved edits from an earlier opening, before initData loads
        // fresh values.
        keyValues.clear();
        initData();
        super.show();
    }

    private void initData() {
        RuntimeConfig rtConfig = WinnerApplication.getInstance()
                .getRuntimeConfig();
        int curMa = rtConfig.getConfigInt("kline_set_ma1");
        maFirstSpinner.setValue(curMa);
        curMa = rtConfig.getConfigInt("kline_set_ma2");
        maSecondSpinner.setValue(curMa);
        curMa = rtConfig.getConfigInt("kline_set_ma3");
        maThirdSpinner.setValue(curMa);

        // The list is rebuilt on every show. Its order defines the spinner positions, and
        // key_kline_type is read as a position in this list, so the order must stay in step with
        // what was saved.
        ayKlineIndex = new ArrayList<KlineIndex>(12);
        ayKlineIndex.add(KlineIndex.getKlineIndex(KlineSetKeyEnum.VOLUMN));
        ayKlineIndex.add(KlineIndex.getKlineIndex(KlineSetKeyEnum.MACD));
        ayKlineIndex.add(KlineIndex.getKlineIndex(KlineSetKeyEnum.KDJ));
        ayKlineIndex.add(KlineIndex.getKlineIndex(KlineSetKeyEnum.RSI));
        ayKlineIndex.add(KlineIndex.getKlineIndex(KlineSetKeyEnum.VOL));
        ayKlineIndex.add(KlineIndex.getKlineIndex(KlineSetKeyEnum.BOLL));
        ayKlineIndex.add(KlineIndex.getKlineIndex(KlineSetKeyEnum.PSY));
        ayKlineIndex.add(KlineIndex.getKlineIndex(KlineSetKeyEnum.OBV));
        ayKlineIndex.add(KlineIndex.getKlineIndex(KlineSetKeyEnum.VR));
        ayKlineIndex.add(KlineIndex.getKlineIndex(KlineSetKeyEnum.DMA));
        ayKlineIndex.add(KlineIndex.getKlineIndex(KlineSetKeyEnum.DMI));
        ayKlineIndex.add(KlineIndex.getKlineIndex(KlineSetKeyEnum.WR));

        List<CharSequence> ixDataArray = new ArrayList<CharSequence>(
                ayKlineIndex.size());
        for (KlineIndex kindex : ayKlineIndex) {
            ixDataArray.add(kindex.getIndexName());
        }

        ArrayAdapter<CharSequence> spinnerArrayAdapter = new ArrayAdapter<CharSequence>(
                getContext(), ResourceManager.getResourceId("layout_kline_set_spinner"), ixDataArray);
        spinnerArrayAdapter
        .setDropDownViewResource(ResourceManager.getResourceId("spinner_dropdown_item_style"));
        ixSpinner.setAdapter(spinnerArrayAdapter);

        currentPostion = WinnerApplication.getInstance().getRuntimeConfig()
                .getConfigInt("key_kline_type");
        // The selection listener then shows and fills the parameter spinners for this index.
        ixSpinner.setSelection(currentPostion);
    }

    /**
     * mHandler is optional and null-checked; mHandlerX receives the selection when the set button
     * is pressed.
     */
    private Handler mHandler;
    private Handler mHandlerX;

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    private List<KlineIndex> ayKlineIndex;

    private View.OnClickListener setClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case 2131691648:
                // Buffered edits are applied as strings. keyValues is cleared on each show, so
                // only edits made since the dialog was opened are written.
                if (keyValues != null) {
                    Iterator iter = keyValues.entrySet().iterator();
                    Map.Entry entry;
                    Object key;
                    Object val;
                    RuntimeConfig rtConfig = WinnerApplication.getInstance()
                            .getRuntimeConfig();
                    while (iter.hasNext()) {
                        entry = (Map.Entry) iter.next();
                        key = entry.getKey();
                        val = entry.getValue();
                        rtConfig.setConfig(key.toString(), val.toString());
                    }
                }

                // No what is set, so this message carries what 0, with the position in arg1 and
                // the name in obj.
                Message msg = new Message();
                msg.arg1 = currentPostion;
                String name = ayKlineIndex.get(currentPostion).getIndexName();
                // When the selected name equals this literal, the enum name VOLUMN is sent in its
                // place. Both messages carry that same name.
                if(name.equals("成交量")){
                    name = KlineSetKeyEnum.VOLUMN.name();
                }
                msg.obj = name;
                mHandlerX.sendMessage(msg);
                dismiss();
                if (mHandler != null) {
                    Message message = new Message();
                    message.obj = name;
                    message.what = 9994;
                    mHandler.sendMessage(message);
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Maps config key to the last value chosen; a repeated key overwrites the earlier value. On
     * the set button, 5 is written as "5".
     */
    private HashMap<String, Integer> keyValues = new HashMap<String, Integer>();
    /**
     * Kept as a field across callbacks, so a spinner whose id matches no case reuses the previous
     * key.
     */
    private String key = null;
    private int value = 0;

    private SpinnerListener valueChangeListener = new SpinnerListener() {
        @Override
        public void onSpinnerChanged(NumberSpinner spinner) {
            List<String> mKeys = null;
            if (ayKlineIndex != null) {
                // Keys come from the index currently selected in ixSpinner. The slot decides the
                // key position: the fourth parameter spinner reads mKeys.get(3).
                mKeys = ayKlineIndex.get(ixSpinner.getSelectedItemPosition())
                        .getKeys();
            }

            switch (spinner.getId()) {
            case 2131691632:
                AnalyticsUtil.onEvent(mContext,
                        "k_view_setting_average_line_ma1_click_count");
                key = "kline_set_ma1";
                break;
            case 2131691633:
                AnalyticsUtil.onEvent(mContext,
                        "k_view_setting_average_line_ma2_click_count");
                key = "kline_set_ma2";
                break;
            case 2131691634:
                AnalyticsUtil.onEvent(mContext,
                        "k_view_setting_average_line_ma3_click_count");
                key = "kline_set_ma3";
                break;
            case 2131691641:
                key = (mKeys == null) ? null : mKeys.get(0);
                break;
            case 2131691642:
                key = (mKeys == null) ? null : mKeys.get(1);
                break;
            case 2131691643:
                key = (mKeys == null) ? null : mKeys.get(2);
                break;
            case 2131691645:
                key = (mKeys == null) ? null : mKeys.get(3);
                break;
            case 2131691646:
                key = (mKeys == null) ? null : mKeys.get(4);
                break;
            case 2131691647:
                key = (mKeys == null) ? null : mKeys.get(5);
                break;
            default:
                break;
            }
            // The spinner value is cut to an int before buffering.
            value = (int) spinner.getValue();
            keyValues.put(key, value);
        }
    };

    private int currentPostion = 0;
    private String curName = "成交量";
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {
            // Selection can be reported before initData has built the list; it is ignored then.
            if (ayKlineIndex == null || ayKlineIndex.size() == 0){
                return;
            }

            KlineIndex selectKlineIndex = ayKlineIndex.get(position);
            curName = selectKlineIndex.getIndexName();

            final List<String> mKeys = selectKlineIndex.getKeys();
            final List<String> mText = selectKlineIndex.getTexts();
            // Returning here leaves currentPostion unchanged, so the set button still reports the
            // previously accepted index.
            if (mKeys == null || mText == null){
                return;
            }
            currentPostion = position;
            // One to three keys show only the first row; for example, four keys show both rows,
            // with slots 4 and 5 hidden by the loop below.
            if (mKeys.size() < 1) {
                ixParamLayout1.setVisibility(View.GONE);
                ixParamLayout2.setVisibility(View.GONE);
            } else if (mKeys.size() < 4) {
                ixParamLayout1.setVisibility(View.VISIBLE);
                ixParamLayout2.setVisibility(View.GONE);
            } else {
                ixParamLayout1.setVisibility(View.VISIBLE);
                ixParamLayout2.setVisibility(View.VISIBLE);
            }

            final RuntimeConfig rtConfig = WinnerApplication.getInstance()
                    .getRuntimeConfig();
            // Unused slots are made INVISIBLE rather than GONE, so they keep their space in the
            // row. Visible slots get the index's labels and the stored config values.
            for (int i = 0; i < ixAyNSpinner.length; i++) {
                if (i < mKeys.size()) {
                    ixAyNSpinner[i].setVisibility(View.VISIBLE);
                    ixAyNSpinner[i].setText(mText.get(i));
                    ixAyNSpinner[i].setValue(rtConfig.getConfigInt(mKeys.get(i)));

                } else {
                    ixAyNSpinner[i].setVisibility(View.INVISIBLE);
                }
            }
            AnalyticsUtil.onEvent(mContext,
                    "k_view_setting_kpi_click_count");
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private DatePickerDialog.OnDateSetListener xrDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {

            // date packed as yyyyMMdd
            int xrDate = year * 10000 + (monthOfYear + 1) * 100 + dayOfMonth;
            // Sent as type 2 in arg1 with the packed date in arg2; without mHandler this does
            // nothing, but the dialog still closes.
            sendXRMessage(2, xrDate);
            KLineSetDialog.this.dismiss();
        }
    };

    private void sendXRMessage(int type, int obj) {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = 9995;
            msg.arg1 = type;
            msg.arg2 = obj;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Only the width is set, to 78% of the screen width (1080 px gives 842), centred; height comes
     * from the layout.
     */
    protected void initProperty() {
        // dialog width is a fraction of the screen width, centred
        setCanceledOnTouchOutside(true);
        WindowManager winManage = getWindow().getWindowManager();
        Display winDisplay = winManage.getDefaultDisplay();

        int winWeight = winDisplay.getWidth();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        Tool.dpToPx(10f);
        wl.width = (int) (winWeight * 0.78);
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    public void setHandlerX(Handler mHandlerX) {
        this.mHandlerX = mHandlerX;
    }
}
