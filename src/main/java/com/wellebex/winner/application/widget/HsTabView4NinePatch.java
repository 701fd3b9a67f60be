package com.wellebex.winner.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tab buttons with optional icons; buttons are kept in tabButtons in display order.
 */
public class HsTabView4NinePatch extends LinearLayout {
    public interface NinePatchTabChangeListener {
    }

    /**
     * tab item 字体颜色
     */
    private int selectedTextColor;
    private int normalTextColor;
    /**
     * 当前 tab 的索引值
     */
    private int currentTab;
    /**
     * tab 按钮的集合
     */
    private List<Button> tabButtons = new ArrayList<Button>();
    private List<ImageView> tabIcons = new ArrayList<ImageView>();
    /**
     * tab 改变时监听
     */
    private NinePatchTabChangeListener tabChangeListener;

    /**
     * -1 means no divider has been set.
     */
    private int tabDivider = -1;

    public HsTabView4NinePatch(Context context) {
        super(context);
        init();
    }

    public HsTabView4NinePatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // -1 means no tab is selected.
        currentTab = -1;
        normalTextColor = getResources().getColor(R.color.home_text_color);
        // The selected color equals the normal color until setSelectedTabColor is called.
        selectedTextColor = normalTextColor;
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    public int getCurrentTabIndex() {
        return currentTab;
    }

    /**
     * 获取tab项数目
     * 
     * @return
     */
    public int getTabSize() {
        return tabButtons == null ? 0 : tabButtons.size();
    }

    public void setOnTabChangeListener(NinePatchTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setSelectedTab(int index) {
        // Indexes past the last button are ignored. The click is posted, so it runs on the UI
        // thread after anything already queued. The button is chosen now, at call time.
        if (index < tabButtons.size()) {
            final Button button = tabButtons.get(index);
            post(new Runnable() {
                @Override
                public void run() {
                    button.performClick();
                }
            });
        }
    }

    public void setSelectedTabColor(int selectedTabColor) {
        this.selectedTextColor = selectedTabColor;
    }

    /**
     * 设置tab项之间的分隔符
     * 
     * @param drawableId
     *            tab item分隔符资源id
     */
    public void setTabDivider(int drawableId) {
        this.tabDivider = drawableId;
    }

    public void setTabTextColor(int color) {
        for (int i = 0; i < tabButtons.size(); i++) {
            tabButtons.get(i).setTextColor(color);
        }
    }

    public void setTabTextSize(int textSize) {
        for (int i = 0; i < tabButtons.size(); i++) {
            Button tempButton = tabButtons.get(i);
            // The int is passed to setTextSize(float), which treats it as sp.
            tempButton.setTextSize(textSize);
        }
    }
}
