/*
 * Settings screen for the K-line chart. onCreate inflates the layout, looks up the views, checks
 * the radio buttons that match the stored adjust type and indicator, applies theme colours and
 * fills a drag-reorderable list from the app's flow store. Radio changes write straight to
 * FqManager and IndicatorManager, the icons open the secondary settings screens, and the list's
 * drag and drop callbacks move rows in the adapter. The activity also acts as the list's
 * ScrollLockListener, so the list can stop the outer ScrollView from scrolling during a drag. On
 * destroy it asks KlineIndexSettings to refresh.
 */
package com.cylelor.quote.kline.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.kline.model.FqManager;
import com.cylelor.quote.kline.model.FqType;
import com.cylelor.quote.kline.model.IndicatorManager;
import com.cylelor.quote.kline.model.IndicatorType;
import com.cylelor.quote.kline.model.KlineIndexSettings;
import com.cylelor.quote.kline.presenter.KlineSettingElement;
import com.cylelor.quote.kline.presenter.KlineSettingListAdapter;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.ui.activities.salepoint.SalePointSettingActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

public class PersonStockSettingActivity extends Activity implements View.OnClickListener, PersonStockSettingListViewInterceptor.ScrollLockListener {
    private ImageView backButton;
    private TextView titleText;
    private RadioGroup fuquanGroup;
    private RadioGroup klineTypeGroup;
    private ImageView klineSettingIcon;
    private TextView klineTypeLabel;
    private ImageView decisionSettingIcon;
    private ImageView volumeView;
    private ScrollView scrollView;
    private TextView fuquanTitle;
    private TextView decisionTitle;
    private TextView indicatorTitle;
    private TextView volumeTitle;
    private View fuquanSeparator;
    private View decisionLine;
    private View indicatorLine;
    private View volumeLine;
    private View zhutuSeparator;
    private LinearLayout zhutuLayout;
    private LinearLayout futuLayout;
    private RelativeLayout titleLayout;
    private RadioButton chengbenRadio;
    private PersonStockSettingListViewInterceptor settingList;
    private KlineSettingListAdapter adapter;
    /**
     * Replaced by loadSettingItems, so the adapter must be built only after that call to see the
     * stored items.
     */
    private ArrayList<KlineSettingElement> settingItems = new ArrayList<>();
    private Resources resources = WinnerApplication.getInstance().getResources();
    /**
     * The list calls drag(last, new) on each step, so each call moves the dragged row one step on
     * from where it last was. The row at the new position is hidden while the floating image
     * stands in for it.
     */
    private PersonStockSettingListViewInterceptor.Listener dragListener = new PersonStockSettingListViewInterceptor.Listener() {
        @Override
        public void drag(int position, int toPosition) {
            if(PersonStockSettingActivity.this.adapter != null) {
                PersonStockSettingActivity.this.adapter.getItemAt(position);
                PersonStockSettingActivity.this.adapter.moveItem(position, toPosition);
                PersonStockSettingActivity.this.adapter.setHiddenPosition(toPosition);
                PersonStockSettingActivity.this.adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Clears the hidden position with -1 so every row shows again. The moves already happened
     * during drag, so from and to are not used here.
     */
    private PersonStockSettingListViewInterceptor.DropListener dropListener = new PersonStockSettingListViewInterceptor.DropListener() {
        @Override
        public void drop(int from, int to) {
            if(PersonStockSettingActivity.this.adapter != null) {
                PersonStockSettingActivity.this.adapter.setHiddenPosition(-1);
                PersonStockSettingActivity.this.adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Reads views set in bindViews and initViews and the scrollView set in onCreate, so it can
     * only run after all three.
     */
    private void applyTheme() {
        titleText.setTextColor(ResourceManager.getColorValue("klineSettingTitle"));
        backButton.setImageResource(ResourceManager.getResourceId("back_btn_black"));
        titleLayout.setBackgroundColor(ResourceManager.getColorValue("klinSettingTitleBg"));
        scrollView.setBackgroundColor(ResourceManager.getColorValue("klineSettingContentBg"));
        fuquanTitle.setTextColor(ResourceManager.getColorValue("klineSettingTitle"));

        // Every child of the adjust-type group is cast to RadioButton, so that group may hold only
        // radio buttons.
        for(int i = 0; i < fuquanGroup.getChildCount(); ++i) {
            RadioButton rb = (RadioButton)fuquanGroup.getChildAt(i);
            rb.setTextColor(resources.getColorStateList(ResourceManager.getResourceId("klineSettingRadioText")));
            rb.setBackground(ResourceManager.getDrawable("klineSettingRadioBg"));
        }

        fuquanSeparator.setBackgroundColor(ResourceManager.getColorValue("klineSettingSeparateLine"));
        zhutuLayout.setBackgroundColor(ResourceManager.getColorValue("klinSettingTitleBg"));
        decisionTitle.setTextColor(ResourceManager.getColorValue("klineSettingTitle"));
        decisionLine.setBackgroundColor(ResourceManager.getColorValue("klineSettingZhutuLine"));

        // The last child (cost line) is styled separately below
        for(int i = 0; i < klineTypeGroup.getChildCount() - 1; ++i) {
            RadioButton rb = (RadioButton)klineTypeGroup.getChildAt(i);
            rb.setTextColor(resources.getColorStateList(ResourceManager.getResourceId("klineSettingRadioText")));
            rb.setBackground(ResourceManager.getDrawable("klineSettingRadioBg"));
        }

        chengbenRadio.setTextColor(ResourceManager.getColorValue("klineSettingChengben"));
        chengbenRadio.setBackground(ResourceManager.getDrawable("klineSettingRadioBg"));
        indicatorTitle.setTextColor(ResourceManager.getColorValue("klineSettingTitle"));
        indicatorLine.setBackgroundColor(ResourceManager.getColorValue("klineSettingZhutuLine"));
        klineTypeLabel.setTextColor(ResourceManager.getColorValue("klineSettingTitle"));
        zhutuSeparator.setBackgroundColor(ResourceManager.getColorValue("klineSettingSeparateLine"));
        futuLayout.setBackgroundColor(ResourceManager.getColorValue("klinSettingTitleBg"));
        volumeTitle.setTextColor(ResourceManager.getColorValue("klineSettingTitle"));
        volumeLine.setBackgroundColor(ResourceManager.getColorValue("klineSettingZhutuLine"));
        settingList.setDivider(ResourceManager.getDrawable("klineSettingListDivider"));
        settingList.setDividerHeight(StringUtils2.dip2px(0.5F));
    }

    /**
     * Must run before initViews, because applyTheme, called at the end of initViews, uses
     * titleText, backButton and titleLayout.
     */
    private void bindViews() {
        backButton = (ImageView)findViewById(R.id.setting_back);
        titleText = (TextView)findViewById(R.id.setting_title);
        titleLayout = (RelativeLayout)findViewById(R.id.person_stock_setting_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonStockSettingActivity.this.finish();
            }
        });
    }

    public void initViews() {
        klineTypeLabel = (TextView)findViewById(R.id.K_xian_shezhi);
        klineSettingIcon = (ImageView)findViewById(R.id.image_shezhi);
        volumeView = (ImageView)findViewById(R.id.chengjiaoliang_view);
        decisionSettingIcon = (ImageView)findViewById(R.id.xf_juece_shezhi);
        klineTypeGroup = (RadioGroup)findViewById(R.id.K_xian_radio_group);
        settingList = (PersonStockSettingListViewInterceptor)findViewById(R.id.person_stock_set_list);
        fuquanTitle = (TextView)findViewById(R.id.chu_fuquan);
        fuquanGroup = (RadioGroup)findViewById(R.id.fuquan_radio_group);
        fuquanSeparator = findViewById(R.id.fuquan_separate_line);
        zhutuLayout = (LinearLayout)findViewById(R.id.kline_zhutu);
        decisionTitle = (TextView)findViewById(R.id.juece);
        decisionLine = findViewById(R.id.juece_line);
        chengbenRadio = (RadioButton)findViewById(R.id.K_chengben);
        indicatorTitle = (TextView)findViewById(R.id.K_zhibiao);
        indicatorLine = findViewById(R.id.K_zhibiao_line);
        zhutuSeparator = findViewById(R.id.zhutu_separate_line);
        futuLayout = (LinearLayout)findViewById(R.id.kline_futu);
        volumeTitle = (TextView)findViewById(R.id.chengjiaoliang);
        volumeLine = findViewById(R.id.chengjiaoliang_line);
        // These checks run before onCreate installs the change listeners, so restoring the stored
        // values does not write them back. A type without a case shows the forward-adjusted
        // button.
        switch(FqManager.getFqType()) {
            case XR_BACK:
                this.fuquanGroup.check(R.id.hou_fuquan);
                break;
            case XR_FORWARD:
                this.fuquanGroup.check(R.id.qian_fuquan);
                break;
            case XR_CANCEL:
                this.fuquanGroup.check(R.id.bu_fuquan);
                break;
            default:
                this.fuquanGroup.check(R.id.qian_fuquan);
        }

        // An indicator type without a case leaves both the group and the label as the layout
        // defines them.
        switch(IndicatorManager.getIndicatorType()) {
            case MA:
                this.klineTypeGroup.check(R.id.K_junxian);
                this.klineTypeLabel.setText("K线均线(MA)");
                break;
            case BOLL:
                this.klineTypeGroup.check(R.id.K_bulin);
                this.klineTypeLabel.setText("布林线(BOLL)");
                break;
            case COST_LINE:
                this.klineTypeGroup.check(R.id.K_chengben);
                this.klineTypeLabel.setText("成本线");
                break;
            default:
                break;
        }

        this.applyTheme();
    }

    /**
     * Only the child at index 2 is disabled; a group with fewer than three children is left as it
     * is.
     */
    public void disableThirdOption(RadioGroup klineTypeGroup) {
        for(int i = 0; i < klineTypeGroup.getChildCount(); ++i) {
            if(i == 2) {
                klineTypeGroup.getChildAt(i).setEnabled(false);
            }
        }

    }

    /**
     * The list calls this through its context, so it can lock scrolling only while this activity
     * hosts it.
     */
    @Override
    public void onDisallowScrollChanged(boolean disallow) {
        this.scrollView.requestDisallowInterceptTouchEvent(disallow);
    }

    protected void bindClickListeners() {
        this.klineSettingIcon.setOnClickListener(this);
        this.decisionSettingIcon.setOnClickListener(this);
        this.volumeView.setOnClickListener(this);
    }

    /**
     * The flow store list is used as it is; the adapter reorders it as rows are dragged.
     */
    public void loadSettingItems() {
        this.settingItems = WinnerApplication.getInstance().getFlowStore().getKlineSettings();
    }

    /**
     * The MA-settings icon passes a type extra chosen by the label text. When the label shows the
     * cost-line text neither branch matches and no extra is sent.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch(v.getId()) {
            case R.id.xf_juece_shezhi:
                intent = new Intent();
                intent.setClass(this, SalePointSettingActivity.class);
                this.startActivity(intent);
                break;
            case R.id.image_shezhi:
                intent = new Intent(this, PersonStockSecondSettingActivity.class);
                // Compares the displayed label, so changing the text set in initViews or in the
                // group listener also changes which extra is sent.
                if(this.klineTypeLabel.getText().equals("K线均线(MA)")) {
                    intent.putExtra("Kline_type", "K线均线");
                }

                if(this.klineTypeLabel.getText().equals("布林线(BOLL)")) {
                    intent.putExtra("Kline_type", "布林线");
                }

                this.startActivity(intent);
                break;
            case R.id.chengjiaoliang_view:
                intent = new Intent(this, PersonStockSecondSettingActivity.class);
                intent.putExtra("Kline_type", "成交量");
                this.startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside portrait the title bar is removed and the window is made fullscreen.
        // Window features must be requested before setContentView.
        if(this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        this.setContentView(R.layout.stock_setting_layout);
        // Set before initViews, because applyTheme inside initViews colours the scroll view.
        this.scrollView = (ScrollView)this.findViewById(R.id.scroll);
        this.bindViews();
        this.initViews();
        this.loadSettingItems();
        // Built after loadSettingItems so it wraps the stored list rather than the empty initial
        // one.
        this.adapter = new KlineSettingListAdapter(this, this.settingItems);
        this.settingList.setDropListener(this.dropListener);
        this.settingList.setOnDragListener(this.dragListener);
        this.settingList.setAdapter(this.adapter);
        // Shifts the scroll view 20 pixels down from the top when the screen opens.
        this.scrollView.smoothScrollTo(0, 20);
        this.bindClickListeners();
        // The third option is disabled before the change listener is set, and initViews can still
        // show it checked.
        this.disableThirdOption(this.klineTypeGroup);
        this.klineTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // Only MA and BOLL are handled; checking any other button leaves the label and the
                // stored type unchanged.
                switch(id) {
                    case R.id.K_junxian:
                        PersonStockSettingActivity.this.klineTypeLabel.setText("K线均线(MA)");
                        IndicatorManager.setIndicatorType(IndicatorType.MA);
                        break;
                    case R.id.K_bulin:
                        PersonStockSettingActivity.this.klineTypeLabel.setText("布林线(BOLL)");
                        IndicatorManager.setIndicatorType(IndicatorType.BOLL);
                }

            }
        });
        // Each choice is written to FqManager at once; there is no separate save step.
        this.fuquanGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                switch(id) {
                    case R.id.qian_fuquan:
                        FqManager.setFqType(FqType.XR_FORWARD);
                        break;
                    case R.id.bu_fuquan:
                        FqManager.setFqType(FqType.XR_CANCEL);
                        break;
                    case R.id.hou_fuquan:
                        FqManager.setFqType(FqType.XR_BACK);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // KlineIndexSettings.refresh is called whenever this screen is destroyed, after any radio
        // changes have already been written.
        KlineIndexSettings.refresh();
        super.onDestroy();
    }
}
