/*
 * Builds an entrust page whose query tabs and row-to-field mapping come from a handler object.
 * When the layout is ready, the handler is made by reflection from the navigation entry's trade
 * page class, passing this page to it, and it also serves as the entrust handler. On the first
 * loadNextPage, one equal-width radio tab is added per label the handler supplies, and the first
 * tab is clicked. Each tab change clears the list and sends a new list query. Tapping a row copies
 * that row's columns into form fields, turning bank numbers and some status or currency codes into
 * display text.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.navigation.ActivityConfig;
import com.wellebex.winner.application.navigation.NavigationEntry;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.items.EntrustItem;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.util.StringUtils2;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * Entrust page whose query tabs and list-to-field mapping come from an IBjhgAgency, built
 * by reflection from the navigation entry's trade page class.
 */
public class BjhgAgencyPage extends WinnerTradeEntrustPage {

    private ListView listView;
    public RadioGroup radioGroup;
    public Button submitButton;

    private RadioGroup.LayoutParams radioLayoutParams;
    private IBjhgAgency queryHandler;

    /**
     * Lets loadNextPage build the radio tabs only once, even if loadNextPage runs again.
     */
    private boolean initPending = true;

    @Override
    protected void onLayoutReady() {
        ActivityConfig activityConfig = getConfig();
        // Only a NavigationEntry names a trade page class; in any other case queryHandler stays
        // null and loadNextPage adds no tabs.
        if (activityConfig instanceof NavigationEntry) {
            Class<?> cls = IBjhgAgency.class;
            Class<?> pagecls = ((NavigationEntry) activityConfig).getTradePageClass();
            if (cls.isAssignableFrom(pagecls)) {
                try {
                    // The class needs a public constructor taking a BjhgAgencyPage; if it has
                    // none, the exception is printed and both handler fields keep their earlier
                    // values.
                    Constructor<?> constructor = pagecls.getConstructor(BjhgAgencyPage.class);
                    queryHandler = (IBjhgAgency) constructor.newInstance(this);
                    entrustHandler = queryHandler;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected final RadioButton createRadioButton(int nameStringId, int actionType, RadioGroup parent) {
        RadioButton rButton = new RadioButton(this);
        // A transparent button drawable hides the radio circle, so the background drawable alone
        // draws the tab.
        rButton.setButtonDrawable(android.R.color.transparent);
        rButton.setBackgroundResource(R.drawable.tabs_tiem_bg_quan);
        rButton.setTextColor(this.getResources().getColor(R.color.black));
        rButton.setGravity(Gravity.CENTER);
        rButton.setText(nameStringId);
        // The tag holds the tab's position in the handler's list, so the second tab gets 1.
        rButton.setTag(actionType);
        rButton.setClickable(false);
        rButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on every check-state change, unchecks included, because isChecked is not
                // read.
                ArmoPacket packet = createListQuery();
                if (listView != null) {
                    // The old rows are cleared before the new query is sent, so the previous tab's
                    // data is not left showing.
                    listView.setAdapter(null);
                }
                sendListQuery(packet);
            }
        });
        if (radioLayoutParams == null) {
            // One LayoutParams object is shared by every tab: width 0 with weight 1 splits the
            // group evenly, so three tabs each get a third.
            radioLayoutParams = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT);
            radioLayoutParams.weight = 1;
        }
        parent.addView(rButton, radioLayoutParams);
        return rButton;
    }

    @Override
    public void initContent(Bundle state) {
        super.initContent(state);
        submitButton = (Button) findViewById(R.id.trade_submit);
        submitButton.setText("登记 ");
    }

    protected void setItemValue(FieldName key, String value) {
        setFieldValue(key, value);
    }

    /**
     * 选中指定的TAB
     */
    public void selectRadioTab(int index) {
        // An index past the last tab is clamped: with 3 tabs, 5 becomes 2.
        if (index > radioGroup.getChildCount() - 1) {
            index = radioGroup.getChildCount() - 1;
        }
        // performClick checks the tab, which fires its listener and sends that tab's list query.
        radioGroup.getChildAt(index).performClick();
    }

    /**
     * Gives the list columns to copy into form fields; with no entrust handler, only stock_code is
     * mapped to code.
     */
    protected ArrayList<EntrustItem> onClose() {
        ArrayList<EntrustItem> ret = new ArrayList<EntrustItem>();
        if (entrustHandler != null) {
            ret = queryHandler.getListParams();
        } else {
            ret.add(new EntrustItem(FieldName.code, "stock_code"));
        }
        return ret;
    }

    @Override
    protected int loadPreviousPage() {
        return R.layout.winner_trade_entrust_radio_query_activity;
    }

    @Override
    public void loadNextPage() {
        if (initPending) {
            // init RadioGroup
            radioGroup = (RadioGroup) findViewById(R.id.query_radio_group);
            if (queryHandler != null) {
                ArrayList<Integer> radioQuerys = queryHandler.getRadioQuery();
                // Each entry is a string resource id used as a tab label, and its position becomes
                // the tab's tag.
                for (int i = 0; i < radioQuerys.size(); i++) {
                    RadioButton btn = createRadioButton(radioQuerys.get(i), i, radioGroup);
                    if (i == 0) {
                        // Clicking the first tab checks it and runs its first query.
                        btn.performClick();
                    }
                }
            }
            initPending = false;
        }
        super.loadNextPage();
        // init ListView
        listView = (ListView) findViewById(R.id.trade_list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(null);
    }

    /**
     * 列表点击事件
     */
    protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            // Taps do nothing until listData has been set.
            if (listData != null) {
                // Moves listData to the tapped row, so the getString calls below read that row.
                listData.setIndex(position);// 当前list选中的某条数据
                ArrayList<EntrustItem> items = onClose();
                if (items != null && items.size() > 0) {
                    // 遍历需要对应获得值的ITEM
                    for (EntrustItem item : items) {
                        String tempValue = listData.getString(item.key);// 获取到需要得值
                        // 银行代码
                        if (item.field == FieldName.bankno) {
                            if (item.field == FieldName.bankno) {
                                // The bank number is combined with the same row's bank_name column
                                // before it is shown.
                                tempValue = StringUtils2.appendBankName(tempValue, listData.getString("bank_name"));
                            }
                            ArrayList<CharSequence> temp = new ArrayList<CharSequence>();
                            temp.add(tempValue);
                            setItemValue(item.field, StringUtils2.joinText(BjhgAgencyPage.this, temp));
                        } else {
                            if (item.key.equals("plan_status") || item.key.equals("cbpagentacct_status")) {
                                // The status columns show 正常 for "0"; any other value, null
                                // included, becomes 暂停.
                                if ("0".equals(tempValue)) {
                                    tempValue = "正常";
                                } else {
                                    tempValue = "暂停";
                                }
                            }
                            if (item.key.equals("money_type")) {
                                // A money_type of "0" is shown as 人民币; other codes pass through
                                // unchanged.
                                if ("0".equals(tempValue)) {
                                    tempValue = "人民币";
                                }
                            }
                            setItemValue(item.field, tempValue);
                        }
                    }
                }
            }
        }
    };
}
