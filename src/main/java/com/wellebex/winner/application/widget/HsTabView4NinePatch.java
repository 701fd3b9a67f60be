/*
 * Horizontal tab strip: addTab collects buttons and hidden corner icons, and show() places them in
 * equal-width frames, with an optional divider between them. selectTab remembers the index and
 * restyles every button: the background is chosen by where the tab sits (first, middle, last) and
 * whether it is selected, and the text gets the selected or normal colour. The listener is then
 * told. Tabs added after show() appear only when show() runs again.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;

import java.util.ArrayList;
import java.util.List;

public class HsTabView4NinePatch extends LinearLayout {
    public interface OnTabChangeListener {
        void onTabChanged(int tabIndex);
    }

    /**
     * tab item 字体颜色
     */
    private int selectedTextColor;
    /**
     * Overwritten by each addTab, so unselected tabs use the colour of the last tab added.
     */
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
    private OnTabChangeListener tabChangeListener;

    /**
     * -1 means no divider is placed between tabs.
     */
    private int tabDivider = -1;

    /**
     * Backgrounds of the first, middle and last tab, normal and selected; 0 means none.
     */
    private int[] tabDrawables = new int[3];
    private int[] selectedTabDrawables = new int[3];

    public HsTabView4NinePatch(Context context) {
        super(context);
        init();
    }

    public HsTabView4NinePatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // -1 means nothing is selected yet; show() then selects tab 0.
        currentTab = -1;
        normalTextColor = getResources().getColor(R.color.home_text_color);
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

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setSelectedTab(int index) {
        // Indices at or past the end are ignored; the click is posted so it runs after the current
        // message, for example once show() has attached the buttons.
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

    /**
     * Temporary: the next selectTab resets every button to the selected or normal colour.
     */
    public void setTabTextColor(int color) {
        for (int i = 0; i < tabButtons.size(); i++) {
            tabButtons.get(i).setTextColor(color);
        }
    }

    public void setTabTextSize(int textSize) {
        for (int i = 0; i < tabButtons.size(); i++) {
            Button tempButton = tabButtons.get(i);
            tempButton.setTextSize(textSize);
        }
    }

    /**
     * Adds a tab with its title, text size (sp) and text colour; show() lays the tabs out.
     */
    public void addTab(String title, int textSize, int textColor) {
        // The index is captured at add time, so each button selects its own position.
        final int index = tabButtons.size();
        Button button = new Button(getContext());
        button.setText(title);
        button.setTextSize(textSize);
        button.setTextColor(textColor);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        normalTextColor = textColor;
        tabButtons.add(button);
        ImageView icon = new ImageView(getContext());
        // Icons stay hidden until setIcon gives them an image.
        icon.setVisibility(View.GONE);
        tabIcons.add(icon);
    }

    public void setTabDrawables(int left, int middle, int right) {
        tabDrawables = new int[]{left, middle, right};
    }

    public void setSelectedTabDrawables(int left, int middle, int right) {
        selectedTabDrawables = new int[]{left, middle, right};
    }

    /**
     * Shows a small icon at the corner of a tab, or hides it with null.
     */
    public void setIcon(int index, Integer iconResId) {
        if (index < 0 || index >= tabIcons.size()) {
            return;
        }
        ImageView icon = tabIcons.get(index);
        if (iconResId == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(iconResId);
            icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lays the added tabs out in one row, with the divider between them, and selects the current
     * tab (the first one at the start).
     */
    public void show() {
        // Layout is rebuilt from scratch on every call.
        removeAllViews();
        for (int i = 0; i < tabButtons.size(); i++) {
            if (i > 0 && tabDivider != -1) {
                ImageView divider = new ImageView(getContext());
                divider.setImageResource(tabDivider);
                addView(divider, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            FrameLayout tab = new FrameLayout(getContext());
            // A view can have only one parent, and addView fails for a child that still has one,
            // so buttons and icons are detached from the frames of an earlier show().
            detachFromParent(tabButtons.get(i));
            detachFromParent(tabIcons.get(i));
            tab.addView(tabButtons.get(i), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            tab.addView(tabIcons.get(i), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            // Zero width with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (!tabButtons.isEmpty()) {
            // The current tab is kept if it is still in range; otherwise the first tab is
            // selected. Either way the listener fires.
            selectTab(currentTab < 0 || currentTab >= tabButtons.size() ? 0 : currentTab);
        }
    }

    private void detachFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void selectTab(int index) {
        currentTab = index;
        for (int i = 0; i < tabButtons.size(); i++) {
            Button button = tabButtons.get(i);
            // First tab uses slot 0, last uses slot 2, others slot 1; with three tabs they get 0,
            // 1, 2, and a single tab uses slot 0.
            int position = i == 0 ? 0 : (i == tabButtons.size() - 1 ? 2 : 1);
            int background = i == index ? selectedTabDrawables[position] : tabDrawables[position];
            // A 0 drawable leaves the button's current background unchanged.
            if (background != 0) {
                button.setBackgroundResource(background);
            }
            button.setTextColor(i == index ? selectedTextColor : normalTextColor);
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(index);
        }
    }
}
