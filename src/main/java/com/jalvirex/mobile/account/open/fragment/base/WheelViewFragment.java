/*
 * Bottom-anchored dialog for picking one entry from a one- or two-level list.
 * onEvent(ShowWheelViewEvent) stores the activity, the first-level items, the current selection,
 * the old index and the title in fields, then shows the dialog; onCreateView builds the view only
 * if those fields are set. The left list holds the first-level items. Tapping one that has
 * children adds a half-screen-wide right list as the second child of llMenu, and tapping one
 * without children removes that list. selectedItem always holds the latest pick at either level.
 * Finish posts it with the left-list index in a WheelViewSelectedEvent; Cancel and touching
 * outside only dismiss.
 */
package com.jalvirex.mobile.account.open.fragment.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.cylelor.utilities.platform.PlatformUtils;
import com.jalvirex.mobile.account.open.adapter.wheelview.BaseItem;
import com.jalvirex.mobile.account.open.adapter.wheelview.WheelAdapter;
import com.jalvirex.mobile.account.open.event.ShowWheelViewEvent;
import com.jalvirex.mobile.account.open.event.WheelViewSelectedEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 职业信息选择框
 * 
 */
public class WheelViewFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = WheelViewFragment.class.getSimpleName();

    private TextView tvCancel; // 取消
    private TextView tvFinish; // 完成
    private TextView tvTitle;

    private LinearLayout llMenu;// 菜单
    private ListView lvProfession; // 职业信息

    private List<BaseItem> values; // 一级BaseItem的全部内容

    private int selectedOldValue = -1;// 上次选中的index
    private BaseItem selectedItem = null; // 用户最终选择的结果

    private List<BaseItem> levelValues; // 二级选项的内容

    private int titleStrId;
    private FragmentActivity fragmentActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_Custom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Made anew by the system (the device turned), it has lost what onEvent gave, so it closes.
        if (values == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_wheelview, container, false);
        initView(view);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), getTheme());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // The dialog spans the full width at the bottom with a fixed height of 380dp. For example,
        // at density 2.0 this gives 760px.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度持平
        wlp.height = dip2px(getActivity(), 380); // 固定高度
        window.setAttributes(wlp);
        return dialog;
    }

    /**
     * 初始化布局
     *
     * @param view
     */
    private void initView(View view) {
        lvProfession = (ListView) view.findViewById(R.id.lv_profession);
        tvCancel = (TextView) view.findViewById(R.id.tv_profession_cancel);
        tvFinish = (TextView) view.findViewById(R.id.tv_profession_finish);
        llMenu = (LinearLayout) view.findViewById(R.id.ll_profession_menu);
        tvTitle = (TextView) view.findViewById(R.id.tv_select_dialog_title);
        // titleStrId comes from the event and must be a valid string resource id.
        tvTitle.setText(getResources().getString(titleStrId));
        if (PlatformUtils.isSDKJellyBean()) {
            view.findViewById(R.id.ll_wheel).setBackgroundColor(getResources().getColor(R.color.white));
        }
        lvProfession.setOnItemClickListener(this);

        BaseItem targetOneLevelItem = null;
        BaseItem targetTwoLevelItem = null;

        // Only second-level children are searched for the preselected id. There is no break, so if
        // ids repeat, the last match wins. A preselected first-level item finds no match here and
        // is highlighted directly below.
        if (selectedItem != null) {
            for (BaseItem oneLevelItem : values) {
                if (oneLevelItem.getItems() != null) {
                    List<BaseItem> twoLevelItems = oneLevelItem.getItems();
                    for (BaseItem twoLevelItem : twoLevelItems) {
                        if (twoLevelItem.getId() == this.selectedItem.getId()) {
                            levelValues = twoLevelItems;
                            targetOneLevelItem = oneLevelItem;
                            targetTwoLevelItem = twoLevelItem;
                        }
                    }
                }
            }
        } else {
            // With no previous selection, the left list is positioned at its first row; otherwise
            // the old index from the event is kept.
            selectedOldValue = 0;
        }
        // The scroll is posted, so it runs after the adapter set below has been applied.
        locationTargetItem();
        final WheelAdapter adapter = new WheelAdapter(fragmentActivity, values, false);
        // If a child matched, its parent is highlighted. If nothing is preselected, -1 is passed.
        // Otherwise, the selected item's own id is used.
        if (targetOneLevelItem != null) {
            adapter.setSelectedItemId(targetOneLevelItem.getId());
        } else if (selectedItem == null) {
            adapter.setSelectedItemId(-1);
        } else {
            adapter.setSelectedItemId(selectedItem.getId());
        }

        lvProfession.setAdapter(adapter);
        adapter.notifyDataSetInvalidated();
        if (targetTwoLevelItem != null) {
            // levelValues was filled by the search loop, so the right list reopens with the
            // matched child highlighted.
            initSecondListView(targetTwoLevelItem);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送事件
                EventBus.getDefault().post(new WheelViewSelectedEvent(selectedItem, selectedOldValue));
                getDialog().dismiss();
            }
        });
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    public void onEvent(ShowWheelViewEvent event) {
        this.fragmentActivity = event.getFragmentActivity();
        this.values = event.getValues();
        this.selectedItem = event.getSelectedItem();
        this.selectedOldValue = event.getOldIndex();
        this.titleStrId = event.getTitleStrId();
        // All state travels through fields rather than arguments, which is why a recreated
        // instance finds values null.
        show(fragmentActivity.getSupportFragmentManager(), "");
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 保证在不同分辨率的手机上界面效果不变
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 380 × 1.5 = 570, plus 0.5 gives
        // 570.5, which truncates to 570.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WheelAdapter adapter = (WheelAdapter) parent.getAdapter();
        // The tapped parent becomes the selection. If it has children, initSecondListView replaces
        // it with the first child: for children [A, B], A is selected until B is tapped.
        selectedItem = (BaseItem) adapter.getItem(position);
        levelValues = selectedItem.getItems();

        // Only left-list positions are recorded; right-list taps leave this unchanged.
        selectedOldValue = position;

        adapter.setSelectedItemId(selectedItem.getId());
        adapter.notifyDataSetChanged();
        if (levelValues != null) {
            // A non-null child list must hold at least one entry, because its first entry becomes
            // the selection.
            initSecondListView(levelValues.get(0));
        } else {
            // Index 1 of llMenu is reserved for the right list, so removing it drops the second
            // level.
            View rightView = llMenu.getChildAt(1);
            if (rightView != null) {
                llMenu.removeView(rightView);
            }
        }
    }

    /**
     * 加载二级列表
     *
     * @param targetTwoLevelItem
     */
    private void initSecondListView(final BaseItem targetTwoLevelItem) {
        LayoutInflater lif = LayoutInflater.from(fragmentActivity);
        // Inflated without a parent. The inner list's LayoutParams object, set to half the screen
        // width, is reused for the outer container.
        LinearLayout l = (LinearLayout) lif.inflate(R.layout.fragment_wheelview_right, null);
        l.setBackgroundResource(R.color._f5f5f5);
        ListView lvRight = (ListView) l.findViewById(R.id.lv_profession_right);
        LinearLayout.LayoutParams lvRightParam = (LinearLayout.LayoutParams) lvRight.getLayoutParams();
        lvRightParam.width = getScreenWidth() / 2;
        l.setLayoutParams(lvRightParam);

        // This reads the levelValues field, which each caller fills first: the search loop or the
        // left-list click.
        final WheelAdapter adapter = new WheelAdapter(fragmentActivity, levelValues, true);
        adapter.setSelectedItemId(targetTwoLevelItem.getId());
        // Opening a second level always makes the highlighted child the current selection.
        selectedItem = targetTwoLevelItem;
        lvRight.setAdapter(adapter);

        // 先判断有无右边存在   存在的话就先移除掉
        final View view = llMenu.getChildAt(1);
        if (view != null) {
            llMenu.removeView(view);
        }
        llMenu.addView(l);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A right-list tap changes selectedItem but not selectedOldValue, which stays the
                // parent's left-list position.
                WheelAdapter adapter = (WheelAdapter) parent.getAdapter();
                selectedItem = (BaseItem) adapter.getItem(position);
                adapter.setSelectedItemId(selectedItem.getId());
                adapter.notifyDataSetChanged();
            }
        });
    }

    // 获取屏幕宽度
    private int getScreenWidth() {
        WindowManager manager = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 定位到目标项
     */
    private void locationTargetItem() {
        // The post delays this until the list can take a selection. The row index adds the header
        // count; for example, selectedOldValue 3 with no headers selects row 3.
        lvProfession.post(new Runnable() {
            @Override
            public void run() {
                lvProfession.requestFocusFromTouch();
                lvProfession.setSelection(lvProfession.getHeaderViewsCount() + selectedOldValue);
            }
        });
    }
}
