/*
 * Shows and edits the period parameters of one K-line indicator, chosen by the "Kline_type" string
 * in the launching Intent. onCreate builds the views, reads that type and wires the back and
 * default buttons. It then fills settingItems from the shared RuntimeConfig store and hands that
 * list to KlineSettingAdapter for the ListView. The adapter's change callback and the default
 * button keep the button's color and enabled state matched to whether the stored values equal the
 * hard-coded defaults. settingItems is the one list that building, resetting and saving all work
 * on, and onDestroy writes it back to the store and then calls KlineIndexSettings.refresh().
 */
package com.cylelor.quote.kline.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.kline.model.KlineIndexSettings;
import com.cylelor.quote.kline.presenter.KlineSettingAdapter;
import com.cylelor.quote.kline.presenter.SettingElement;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.fund.RuntimeConfig;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * K线指标参数设置页面
 */
public class PersonStockSecondSettingActivity extends Activity {

    private static final String TAG = PersonStockSecondSettingActivity.class.getSimpleName();

    private LinearLayout settingLayout;
    private TextView titleText;
    private TextView defaultButton;
    private ImageView backButton;
    private ListView settingListView;
    private LinearLayout titleLayout;

    private KlineSettingAdapter adapter;

    /**
     * Set once in bindData from the Intent and read by every switch in this class, which match
     * labels such as "MACD" or "布林线". Switching on a null String throws NullPointerException, so
     * the "Kline_type" extra must be present.
     */
    private String klineType;
    /**
     * The list passed to the adapter in setupAdapter. resetToDefaults clears and refills this same
     * instance instead of assigning a new list, then calls notifyDataSetChanged on that adapter.
     */
    private List<SettingElement> settingItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not portrait: hide the title bar and go fullscreen
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            // requestWindowFeature has to run before setContentView, which initViews calls,
            // because Android rejects window features once content has been added.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The order matters: initViews creates the views that bindData dereferences, and bindData
        // sets klineType, which setupAdapter needs before buildSettingItems can switch on it.
        initViews();
        bindData();
        setupAdapter();
    }

    private void initViews() {
        // setContentView must come before the findViewById calls below, and applyTheme runs last
        // because it uses every view found here.
        setContentView(R.layout.person_stock_second_setting);

        settingLayout = (LinearLayout) findViewById(R.id.second_setting_layout);
        titleLayout = (LinearLayout) findViewById(R.id.person_stock_second_setting_title);
        backButton = (ImageView) findViewById(R.id.at_back);
        titleText = (TextView) findViewById(R.id.setting_title);
        defaultButton = (TextView) findViewById(R.id.default_setting);
        settingListView = (ListView) findViewById(R.id.setting_list_id);

        applyTheme();
    }

    private void bindData() {
        Intent intent = this.getIntent();
        // getStringExtra returns null when the extra is absent, which makes the later switches
        // throw.
        klineType = intent.getStringExtra("Kline_type");
        titleText.setText(klineType);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity leads to onDestroy, which is where the edited values are
                // saved.
                finish();
            }
        });

        // Initial button state: enabled and drawn with the "NoDefault" color only when some stored
        // value differs from the defaults. The listener in setupAdapter repeats this same logic
        // after each change.
        if (!isDefaultSettings()) {
            defaultButton.setTextColor(ResourceManager.getColorValue("klineSecondSettingNoDefault"));
            defaultButton.setClickable(true);
            defaultButton.setEnabled(true);
        } else {
            defaultButton.setTextColor(ResourceManager.getColorValue("klineSecondSettingIsDefault"));
            defaultButton.setClickable(false);
            defaultButton.setEnabled(false);
        }

        defaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets only the in-memory rows for most types; saving still waits for onDestroy.
                resetToDefaults();
            }
        });
    }

    /**
     * Colors, the back icon and the divider are looked up by name through ResourceManager. The
     * outer layout and the title bar share the "klinSettingTitleBg" color.
     */
    private void applyTheme() {
        settingLayout.setBackgroundColor(ResourceManager.getColorValue("klinSettingTitleBg"));
        titleLayout.setBackgroundColor(ResourceManager.getColorValue("klinSettingTitleBg"));
        titleText.setTextColor(ResourceManager.getColorValue("klineSettingTitle"));
        backButton.setImageResource(ResourceManager.getResourceId("back_btn_black"));
        settingListView.setDivider(ResourceManager.getDrawable("klineSettingListDivider"));
        settingListView.setDividerHeight(StringUtils2.dip2px(0.5f));
    }

    /**
     * Compares the values held in RuntimeConfig, not the rows in settingItems, against fixed
     * defaults, and returns false on the first mismatch. A type with no case here, such as "小方决策",
     * keeps isDefault true, so its default button starts disabled. Example: MACD stored as 12, 26,
     * 10 fails the third test (10 != 9) and returns false.
     */
    private boolean isDefaultSettings() {
        RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
        boolean isDefault = true;

        switch (klineType) {
            // Moving-average defaults are ma1=5, ma2=10, ma4=20, ma3=30, ma5=60, ma6=120, with
            // ma1, ma2 and ma3 checked and ma4, ma5 and ma6 unchecked. So the check flags for ma4,
            // ma5 and ma6 are tested without negation, and any one of them being true means
            // non-default. Note that ma4 holds 20 and ma3 holds 30.
            case "K线均线":
                if (flowStore.getConfigInt("kline_set_ma1") != 5
                        || !flowStore.getConfigBoolean(String.valueOf("kline_check_ma1"))
                        || flowStore.getConfigInt("kline_set_ma2") != 10
                        || !flowStore.getConfigBoolean(String.valueOf("kline_check_ma2"))
                        || flowStore.getConfigInt("kline_set_ma4") != 20
                        || flowStore.getConfigBoolean(String.valueOf("kline_check_ma4"))
                        || flowStore.getConfigInt("kline_set_ma3") != 30
                        || !flowStore.getConfigBoolean(String.valueOf("kline_check_ma3"))
                        || flowStore.getConfigInt("kline_set_ma5") != 60
                        || flowStore.getConfigBoolean(String.valueOf("kline_check_ma5"))
                        || flowStore.getConfigInt("kline_set_ma6") != 120
                        || flowStore.getConfigBoolean(String.valueOf("kline_check_ma6"))) {
                    isDefault = false;
                }
                break;
            case "MACD":
                if (flowStore.getConfigInt("kline_index_macd1") != 12
                        || flowStore.getConfigInt("kline_index_macd2") != 26
                        || flowStore.getConfigInt("kline_index_macd3") != 9) {
                    isDefault = false;
                }
                break;
            case "KDJ":
                if (flowStore.getConfigInt("kline_index_kdj1") != 9
                        || flowStore.getConfigInt("kline_index_kdj2") != 3
                        || flowStore.getConfigInt("kline_index_kdj3") != 3) {
                    isDefault = false;
                }
                break;
            case "PSY":
                if (flowStore.getConfigInt("kline_index_psy1") != 12
                        || flowStore.getConfigInt("kline_index_psy2") != 6) {
                    isDefault = false;
                }
                break;
            case "成交量":
                if (flowStore.getConfigInt("kline_index_volhs1") != 5
                        || flowStore.getConfigInt("kline_index_volhs2") != 10) {
                    isDefault = false;
                }
                break;
            case "DMI":
                if (flowStore.getConfigInt("kline_index_dmi1") != 14
                        || flowStore.getConfigInt("kline_index_dmi2") != 7) {
                    isDefault = false;
                }
                break;
            case "WR":
                if (flowStore.getConfigInt("kline_index_wr1") != 14
                        || flowStore.getConfigInt("kline_index_wr2") != 28) {
                    isDefault = false;
                }
                break;
            case "DMA":
                if (flowStore.getConfigInt("kline_index_dma1") != 10
                        || flowStore.getConfigInt("kline_index_dma2") != 50
                        || flowStore.getConfigInt("kline_index_dma3") != 10) {
                    isDefault = false;
                }
                break;
            case "RSI":
                if (flowStore.getConfigInt("kline_index_rsi1") != 6
                        || flowStore.getConfigInt("kline_index_rsi2") != 12
                        || flowStore.getConfigInt("kline_index_rsi3") != 24) {
                    isDefault = false;
                }
                break;
            case "VR":
                if (flowStore.getConfigInt("kline_index_vr1") != 26) {
                    isDefault = false;
                }
                break;
            case "布林线":
                if (flowStore.getConfigInt("kline_index_boll1") != 20
                        || flowStore.getConfigInt("kline_index_boll2") != 2) {
                    isDefault = false;
                }
                break;
        }

        return isDefault;
    }

    /**
     * Appends rows without clearing first. It is called once, from setupAdapter, while the list is
     * still empty. Each SettingElement gets a store key, a check state, the current stored value,
     * two further numbers that resetToDefaults repeats unchanged, and a unit label.
     */
    private void buildSettingItems() {
        RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();

        switch (klineType) {
            // Rows are added in the order ma1, ma2, ma4, ma3, ma5, ma6, so with defaults they read
            // 5, 10, 20, 30, 60, 120. Only this case reads a per-row check flag; every other type
            // passes true.
            case "K线均线":
                settingItems.add(new SettingElement("kline_set_ma1",
                        flowStore.getConfigBoolean(String.valueOf("kline_check_ma1")),
                        flowStore.getConfigInt("kline_set_ma1"), 1, 250, "日均线"));
                settingItems.add(new SettingElement("kline_set_ma2",
                        flowStore.getConfigBoolean(String.valueOf("kline_check_ma2")),
                        flowStore.getConfigInt("kline_set_ma2"), 1, 250, "日均线"));
                settingItems.add(new SettingElement("kline_set_ma4",
                        flowStore.getConfigBoolean(String.valueOf("kline_check_ma4")),
                        flowStore.getConfigInt("kline_set_ma4"), 1, 250, "日均线"));
                settingItems.add(new SettingElement("kline_set_ma3",
                        flowStore.getConfigBoolean(String.valueOf("kline_check_ma3")),
                        flowStore.getConfigInt("kline_set_ma3"), 1, 250, "日均线"));
                settingItems.add(new SettingElement("kline_set_ma5",
                        flowStore.getConfigBoolean(String.valueOf("kline_check_ma5")),
                        flowStore.getConfigInt("kline_set_ma5"), 1, 250, "日均线"));
                settingItems.add(new SettingElement("kline_set_ma6",
                        flowStore.getConfigBoolean(String.valueOf("kline_check_ma6")),
                        flowStore.getConfigInt("kline_set_ma6"), 1, 250, "日均线"));
                break;
            case "MACD":
                settingItems.add(new SettingElement("kline_index_macd1", true,
                        flowStore.getConfigInt("kline_index_macd1"), 5, 40, "日短期"));
                settingItems.add(new SettingElement("kline_index_macd2", true,
                        flowStore.getConfigInt("kline_index_macd2"), 10, 100, "日长期"));
                settingItems.add(new SettingElement("kline_index_macd3", true,
                        flowStore.getConfigInt("kline_index_macd3"), 2, 40, "日参数M"));
                break;
            case "KDJ":
                settingItems.add(new SettingElement("kline_index_kdj1", true,
                        flowStore.getConfigInt("kline_index_kdj1"), 1, 100, "日"));
                settingItems.add(new SettingElement("kline_index_kdj2", true,
                        flowStore.getConfigInt("kline_index_kdj2"), 2, 40, "日"));
                settingItems.add(new SettingElement("kline_index_kdj3", true,
                        flowStore.getConfigInt("kline_index_kdj3"), 2, 40, "日"));
                break;
            case "PSY":
                settingItems.add(new SettingElement("kline_index_psy1", true,
                        flowStore.getConfigInt("kline_index_psy1"), 2, 100, "日参数N"));
                settingItems.add(new SettingElement("kline_index_psy2", true,
                        flowStore.getConfigInt("kline_index_psy2"), 2, 100, "日参数M"));
                break;
            case "成交量":
                settingItems.add(new SettingElement("kline_index_volhs1", true,
                        flowStore.getConfigInt("kline_index_volhs1"), 1, 200, "日均线"));
                settingItems.add(new SettingElement("kline_index_volhs2", true,
                        flowStore.getConfigInt("kline_index_volhs2"), 1, 200, "日均线"));
                break;
            case "DMI":
                settingItems.add(new SettingElement("kline_index_dmi1", true,
                        flowStore.getConfigInt("kline_index_dmi1"), 2, 100, "日参数N"));
                settingItems.add(new SettingElement("kline_index_dmi2", true,
                        flowStore.getConfigInt("kline_index_dmi2"), 2, 100, "日参数M"));
                break;
            case "WR":
                settingItems.add(new SettingElement("kline_index_wr1", true,
                        flowStore.getConfigInt("kline_index_wr1"), 2, 100, "日短期"));
                settingItems.add(new SettingElement("kline_index_wr2", true,
                        flowStore.getConfigInt("kline_index_wr2"), 10, 100, "日长期"));
                break;
            case "DMA":
                settingItems.add(new SettingElement("kline_index_dma1", true,
                        flowStore.getConfigInt("kline_index_dma1"), 2, 100, "日短期"));
                settingItems.add(new SettingElement("kline_index_dma2", true,
                        flowStore.getConfigInt("kline_index_dma2"), 10, 100, "日长期"));
                settingItems.add(new SettingElement("kline_index_dma3", true,
                        flowStore.getConfigInt("kline_index_dma3"), 1, 100, "日参数M"));
                break;
            case "RSI":
                settingItems.add(new SettingElement("kline_index_rsi1", true,
                        flowStore.getConfigInt("kline_index_rsi1"), 2, 100, "日"));
                settingItems.add(new SettingElement("kline_index_rsi2", true,
                        flowStore.getConfigInt("kline_index_rsi2"), 2, 100, "日"));
                settingItems.add(new SettingElement("kline_index_rsi3", true,
                        flowStore.getConfigInt("kline_index_rsi3"), 2, 100, "日"));
                break;
            case "VR":
                settingItems.add(new SettingElement("kline_index_vr1", true,
                        flowStore.getConfigInt("kline_index_vr1"), 5, 100, "日"));
                break;
            case "布林线":
                settingItems.add(new SettingElement("kline_index_boll1", true,
                        flowStore.getConfigInt("kline_index_boll1"), 5, 100, "日标准差"));
                settingItems.add(new SettingElement("kline_index_boll2", true,
                        flowStore.getConfigInt("kline_index_boll2"), 1, 10, "宽度"));
                break;
            // "小方决策" and any unlisted type add no rows, leaving an empty list for the adapter.
            case "小方决策":
            default:
                break;
        }
    }

    /**
     * Runs only from onDestroy, writing every row's key back to RuntimeConfig as a string.
     * Moving-average rows also write their check state.
     */
    private void saveSettings() {
        RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();

        // Each key receives getSeekBarValue() + getMin(). For example, a row whose getMin() is 5
        // and whose getSeekBarValue() is 7 stores "12".
        for (SettingElement element : settingItems) {
            // Stored value is the progress offset by the minimum value
            flowStore.setConfig(element.getKey(), String.valueOf(element.getSeekBarValue() + element.getMin()));

            // Only moving-average rows have a visible/hidden flag. The suffix of each kline_set_ma
            // key picks the matching kline_check_ma key.
            if (klineType.equals("K线均线")) {
                switch (element.getKey()) {
                    case "kline_set_ma1":
                        flowStore.setConfig("kline_check_ma1", String.valueOf(element.isCheckBoxStatus()));
                        break;
                    case "kline_set_ma2":
                        flowStore.setConfig("kline_check_ma2", String.valueOf(element.isCheckBoxStatus()));
                        break;
                    case "kline_set_ma3":
                        flowStore.setConfig("kline_check_ma3", String.valueOf(element.isCheckBoxStatus()));
                        break;
                    case "kline_set_ma4":
                        flowStore.setConfig("kline_check_ma4", String.valueOf(element.isCheckBoxStatus()));
                        break;
                    case "kline_set_ma5":
                        flowStore.setConfig("kline_check_ma5", String.valueOf(element.isCheckBoxStatus()));
                        break;
                    case "kline_set_ma6":
                        flowStore.setConfig("kline_check_ma6", String.valueOf(element.isCheckBoxStatus()));
                        break;
                }
            }
        }

        // Called once, after every key for this type has been written.
        KlineIndexSettings.refresh();
    }

    /**
     * Replaces settingItems with the default rows for the current type and redraws the list. For
     * the moving averages it also writes the check flags to the store at once, while the lengths,
     * like every other type's values, reach the store only when saveSettings runs. An unlisted
     * type leaves the list unchanged.
     */
    public void resetToDefaults() {
        switch (klineType) {
            case "K线均线":
                settingItems.clear();

                RuntimeConfig flowStore = WinnerApplication.getInstance().getFlowStore();
                // Because these flags are written immediately, isDefaultSettings sees the default
                // visibility before any save. The average lengths are not written here.
                flowStore.setConfig("kline_check_ma1", String.valueOf(true));
                flowStore.setConfig("kline_check_ma2", String.valueOf(true));
                flowStore.setConfig("kline_check_ma4", String.valueOf(false));
                flowStore.setConfig("kline_check_ma3", String.valueOf(true));
                flowStore.setConfig("kline_check_ma5", String.valueOf(false));
                flowStore.setConfig("kline_check_ma6", String.valueOf(false));

                // Same values, check states and order as the defaults tested in isDefaultSettings
                // and built in buildSettingItems.
                settingItems.add(new SettingElement("kline_set_ma1", true, 5, 1, 250, "日均线"));
                settingItems.add(new SettingElement("kline_set_ma2", true, 10, 1, 250, "日均线"));
                settingItems.add(new SettingElement("kline_set_ma4", false, 20, 1, 250, "日均线"));
                settingItems.add(new SettingElement("kline_set_ma3", true, 30, 1, 250, "日均线"));
                settingItems.add(new SettingElement("kline_set_ma5", false, 60, 1, 250, "日均线"));
                settingItems.add(new SettingElement("kline_set_ma6", false, 120, 1, 250, "日均线"));

                // Only this branch changes the button's color here; its clickable and enabled
                // state is left as it was.
                defaultButton.setTextColor(ResourceManager.getColorValue("klineSecondSettingIsDefault"));
                // Makes the ListView rebind its rows from the refilled list. adapter is set in
                // setupAdapter during onCreate, before the button can be clicked.
                adapter.notifyDataSetChanged();
                break;
            case "MACD":
                settingItems.clear();
                settingItems.add(new SettingElement("kline_index_macd1", true, 12, 5, 40, "日短期"));
                settingItems.add(new SettingElement("kline_index_macd2", true, 26, 10, 100, "日长期"));
                settingItems.add(new SettingElement("kline_index_macd3", true, 9, 2, 40, "日参数M"));
                adapter.notifyDataSetChanged();
                break;
            case "KDJ":
                settingItems.clear();
                settingItems.add(new SettingElement("kline_index_kdj1", true, 9, 1, 100, "日"));
                settingItems.add(new SettingElement("kline_index_kdj2", true, 3, 2, 40, "日"));
                settingItems.add(new SettingElement("kline_index_kdj3", true, 3, 2, 40, "日"));
                adapter.notifyDataSetChanged();
                break;
            case "PSY":
                settingItems.clear();
                settingItems.add(new SettingElement("kline_index_psy1", true, 12, 2, 100, "日参数N"));
                settingItems.add(new SettingElement("kline_index_psy2", true, 6, 2, 100, "日参数M"));
                adapter.notifyDataSetChanged();
                break;
            case "成交量":
                settingItems.clear();
                settingItems.add(new SettingElement("kline_index_volhs1", true, 5, 1, 200, "日均线"));
                settingItems.add(new SettingElement("kline_index_volhs2", true, 10, 1, 200, "日均线"));
                adapter.notifyDataSetChanged();
                break;
            case "DMI":
                settingItems.clear();
                settingItems.add(new SettingElement("kline_index_dmi1", true, 14, 2, 100, "日参数N"));
                settingItems.add(new SettingElement("kline_index_dmi2", true, 7, 2, 100, "日参数M"));
                adapter.notifyDataSetChanged();
                break;
            case "WR":
                settingItems.clear();
                settingItems.add(new SettingElement("kline_index_wr1", true, 14, 2, 100, "日短期"));
                settingItems.add(new SettingElement("kline_index_wr2", true, 28, 10, 100, "日长期"));
                adapter.notifyDataSetChanged();
                break;
            case "DMA":
                settingItems.clear();
                settingItems.add(new SettingElement("kline_index_dma1", true, 10, 2, 100, "日短期"));
                settingItems.add(new SettingElement("kline_index_dma2", true, 50, 10, 100, "日长期"));
                settingItems.add(new SettingElement("kline_index_dma3", true, 10, 1, 100, "日参数M"));
                adapter.notifyDataSetChanged();
                break;
            case "RSI":
                settingItems.clear();
                settingItems.add(new SettingElement("kline_index_rsi1", true, 6, 2, 100, "日"));
                settingItems.add(new SettingElement("kline_index_rsi2", true, 12, 2, 100, "日"));
                settingItems.add(new SettingElement("kline_index_rsi3", true, 24, 2, 100, "日"));
                adapter.notifyDataSetChanged();
                break;
            case "VR":
                settingItems.clear();
                settingItems.add(new SettingElement("kline_index_vr1", true, 26, 5, 100, "日"));
                adapter.notifyDataSetChanged();
                break;
            case "布林线":
                settingItems.clear();
                settingItems.add(new SettingElement("kline_index_boll1", true, 20, 5, 100, "日标准差"));
                settingItems.add(new SettingElement("kline_index_boll2", true, 2, 1, 10, "宽度"));
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Needs klineType already set by bindData. It builds the rows, creates the adapter over
     * settingItems and attaches it to the ListView.
     */
    public void setupAdapter() {
        buildSettingItems();
        adapter = new KlineSettingAdapter(this, settingItems, klineType);
        adapter.setOnSettingChangedListener(new KlineSettingAdapter.OnSettingChangedListener() {
            @Override
            public void onSettingChanged() {
                // This re-reads RuntimeConfig rather than settingItems, so the button reflects
                // whatever the store holds at the moment the adapter reports a change.
                if (isDefaultSettings()) {
                    defaultButton.setTextColor(ResourceManager.getColorValue("klineSecondSettingIsDefault"));
                    defaultButton.setClickable(false);
                    defaultButton.setEnabled(false);
                } else {
                    defaultButton.setTextColor(ResourceManager.getColorValue("klineSecondSettingNoDefault"));
                    defaultButton.setClickable(true);
                    defaultButton.setEnabled(true);
                }
            }
        });
        settingListView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Saving happens before super.onDestroy. Edits reach RuntimeConfig only when the activity
        // is destroyed, for example after the back button calls finish().
        saveSettings();
        super.onDestroy();
    }
}
