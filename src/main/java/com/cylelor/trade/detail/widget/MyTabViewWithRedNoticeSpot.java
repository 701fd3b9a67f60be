/*
 * Builds a tab strip and a content area stacked vertically. setTabs creates one item view per
 * name, through a reflected subclass constructor when one is found. Its click handling keeps one
 * selected tab, recolours the text and reports the tab's 1-based tag to the listener. showView and
 * showLoadingView swap in content. Click handling, cancelChangeTabOperation and getShowIndex share
 * the state in selectedView and lastSelectedView, and the name and index lookups search viewList.
 * Colours and backgrounds come from ResourceManager at construction and can be overridden before
 * setTabs.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.widget.LoadingView;
import com.wellebex.winner.application.widget.MyTabView;
import com.wellebex.winner.tools.Tool;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class MyTabViewWithRedNoticeSpot extends LinearLayout {

    private LinearLayout tabLayout;
    private LinearLayout viewLayout;
    /**
     * Names passed to the last setTabs; getShowingTabName indexes it with the selected tag minus
     * one.
     */
    private String tabNames[];
    /**
     * 是否有选择变化，没有选择变化的话直接点当前选中的view不响应,默认不响应重复点击
     */
    private boolean responseDuplicateClick = false;
    /**
     * 单选
     */
    private boolean isSelect = true;

    /**
     * 存放可能需要控制动画的view
     */
    private List<MyTabViewItemView> viewList = new ArrayList<MyTabViewItemView>();

    private int fontSize;

    private int tabHeight;

    private MyTabView.TabType type;

    private int defaultSelected;

    /**
     * Currently selected item; it stays null until setTabs marks a default position, and
     * getShowIndex needs it set.
     */
    private MyTabViewItemView selectedView;

    /**
     * Selection before the most recent click. It is recorded even when the click leaves the tab
     * unchanged, so cancelChangeTabOperation can go back to it.
     */
    private MyTabViewItemView lastSelectedView = null;
    /**
     * 显示在顶部还是底部
     */
    private int tabLayoutType = 0;

    /**
     * 回调，选中view时
     */
    private OnTabViewSelectedListener onTabViewSelectedListener;

    private LoadingView loadingView;

    private int mobFlag = 0;

    /**
     * The two backgrounds are read only while setTabs builds items, whereas the two text colours
     * are applied again on every selection change.
     */
    private int rightTabViewBackground;
    private int leftTabViewBackground;
    private int normalColor;
    private int selectedColor;

    /**
     * Called from initView, so every constructor starts with these defaults, which the setters
     * below can replace.
     */
    public void initResource() {
        rightTabViewBackground = ResourceManager.getResourceId("my_tab_view_background_right");
        leftTabViewBackground = ResourceManager.getResourceId("my_tab_view_background_left");
        normalColor = ResourceManager.getColorValue("my_tab_text_color_normal");
        selectedColor = ResourceManager.getColorValue("my_tab_text_color_selected");
    }

    public void setResponseDuplicateClick(boolean responseDuplicateClick) {
        this.responseDuplicateClick = responseDuplicateClick;
    }

    /**
     * position is a 0-based child index. performClick runs the same listener as a user tap, so a
     * selection listener must already be set.
     */
    public void clickTabView(int position) {
        MyTabViewItemView view = (MyTabViewItemView) tabLayout.getChildAt(position);
        view.performClick();
    }

    public void setTabBackgroundResource(int rightBackground, int leftBackground) {
        rightTabViewBackground = rightBackground;
        leftTabViewBackground = leftBackground;
    }

    public void setTabTextColorResource(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    public MyTabViewWithRedNoticeSpot(Context context) {
        super(context);
        initView();
    }

    public MyTabViewWithRedNoticeSpot(Context context, int tabLayoutType) {
        super(context);
        this.tabLayoutType = tabLayoutType;
        initView();
    }

    public MyTabViewWithRedNoticeSpot(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Hook for subclasses; it runs during construction, before subclass fields are initialised.
     */
    protected int getMarginBottomValue() {
        return Tool.dpToPx(0f);
    }

    private void initView() {
        initResource();
        setOrientation(VERTICAL);
        loadingView = new LoadingView(getContext());
        tabLayout = new LinearLayout(getContext());
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setBackgroundColor(getBackgroundColor());
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        viewLayout = new LinearLayout(getContext());
        viewLayout.setOrientation(HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, getMarginBottomValue());
        tabLayout.setLayoutParams(layoutParams);
        viewLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Type 1 puts the content above the tabs; any other value keeps the tabs on top.
        if (tabLayoutType == 1) {
            addView(viewLayout);
            addView(tabLayout);
        } else {
            addView(tabLayout);
            addView(viewLayout);
        }
    }

    protected int getBackgroundColor() {
        return ResourceManager.getColorValue("stock_detail_tab_background_color");
    }

    public void setTabLayouMargin(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) tabLayout.getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
    }

    /**
     * position is 0-based while tags are 1-based. With {"A","B","C"} and position 1, "B" starts
     * selected and its tag 2 is what the listener receives. setTabs keeps existing children of
     * tabLayout; resetTabs and clearTabs remove them first.
     */
    public void setTabs(String[] strs, int textSize, int height, MyTabView.TabType tabType, int position,
            Class<? extends MyTabViewItemView> model) {
        tabNames = strs;
        this.fontSize = textSize;
        this.tabHeight = height;
        this.type = tabType;
        this.defaultSelected = position;

        viewList.clear();
        Constructor<? extends MyTabViewItemView> mController = null;
        try {
            // getConstructor needs exactly (Context, Integer, Integer). A class without that
            // public constructor is logged and every tab falls back to the base item view; a
            // single failed instantiation falls back the same way.
            mController = model.getConstructor(Context.class, Integer.class, Integer.class);
        } catch (Exception e) {
            Log.e("TabWithRedNoticeSpot", e.getMessage());
        }
        for (int i = 0; i < strs.length; i++) {
            MyTabViewItemView item = null;
            if (mController == null) {
                item = new MyTabViewItemView(getContext(), textSize, height);
            } else {
                try {
                    item = mController.newInstance(getContext(), textSize, height);
                } catch (Exception e) {
                    Log.e("TabWithRedNoticeSpot", String.valueOf(e.getMessage()));
                    item = new MyTabViewItemView(getContext(), textSize, height);
                }
            }
            item.setText(strs[i]);
            item.setTag(i + 1);

            // Only the last tab gets the right-side background; all the others get the left one.
            setTabBackground(item, i == strs.length - 1, tabType);
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    lastSelectedView = selectedView;
                    // When the selected tab is clicked again in single-select mode, nothing
                    // changes and the listener fires only if responseDuplicateClick is true.
                    // Otherwise the tab is deselected and at once reselected, so it ends up
                    // selected and the listener always fires.
                    if (selectedView == v) {
                        if (isSelect) {
                            if (responseDuplicateClick) {
                                onTabViewSelectedListener.onTabViewSelected((Integer) selectedView.getTag());
                            }
                            return;
                        } else {
                            selectedView.setSelected(false);
                            setTabTextColor(selectedView, false);
                            v.setSelected(true);
                            selectedView = (MyTabViewItemView) v;
                            setTabTextColor(selectedView, true);
                            onTabViewSelectedListener.onTabViewSelected((Integer) selectedView.getTag());
                        }
                    } else {
                        // selectedView is null before any default selection, for example when
                        // position lies outside the names; setTabTextColor ignores null itself.
                        if (selectedView != null) {
                            selectedView.setSelected(false);
                        }
                        setTabTextColor(selectedView, false);
                        v.setSelected(true);
                        selectedView = (MyTabViewItemView) v;
                        setTabTextColor(selectedView, true);
                        onTabViewSelectedListener.onTabViewSelected((Integer) v.getTag());
                    }
                }
            });
            // The default selection does not call the listener.
            if (i == position) {
                selectedView = item;
                selectedView.setSelected(true);
                setTabTextColor(item, true);
            } else {
                setTabTextColor(item, false);
            }
            viewList.add(item);
            tabLayout.addView(item);
        }
    }

    /**
     * 记录了最后一次选中的view，撤回tab切换操作，恢复上一次tab选中状态。
     */
    public void cancelChangeTabOperation() {
        // Works only in single-select mode and after at least one click. It restores the visual
        // state without notifying the listener; after a repeated click on the same tab it simply
        // reselects that tab.
        if (lastSelectedView != null && isSelect) {
            selectedView.setSelected(false);
            setTabTextColor(selectedView, false);
            selectedView = lastSelectedView;
            selectedView.setSelected(true);
            setTabTextColor(selectedView, true);
        }
    }

    /**
     * Forgets the previous selection and rebuilds with the stored font size, height and type,
     * selecting the first tab.
     */
    public void resetTabs(String[] strs, Class<? extends MyTabViewItemView> model) {
        tabLayout.removeAllViews();
        lastSelectedView = null;
        setTabs(strs, fontSize, tabHeight, type, 0, model);
    }

    protected void setTabTextColor(MyTabViewItemView item, boolean select) {
        if (item != null) {
            if (select) {
                item.setTextColor(selectedColor);
            } else {
                item.setTextColor(normalColor);
            }
        }
    }

    protected void setTabBackground(MyTabViewItemView item, boolean isLast, MyTabView.TabType type) {
        if (item != null) {
            if (isLast) {
                item.setBackgroundResource(rightTabViewBackground);
            } else {
                item.setBackgroundResource(leftTabViewBackground);
            }
        }
    }

    /**
     * 设置tab行为触发模式
     * 
     * @param isSingle
     *            true为单选 false为多选
     */
    public void setSelect(boolean isSingle) {
        isSelect = isSingle;
    }

    /**
     * Replaces the list that the notice and index lookups use, without touching the views in
     * tabLayout.
     */
    public void setTabView(List<MyTabViewItemView> tabViews) {
        viewList = tabViews;
    }

    public List<MyTabViewItemView> getTabView() {
        return viewList;
    }

    /**
     * Sizes the loading view to the current content height so the area keeps its size; differences
     * of 5 px or less are ignored. Before the first layout the height read is 0.
     */
    public void showLoadingView() {
        int height = viewLayout.getHeight();
        if (Math.abs(height - loadingView.getHeight()) > 5) {
            loadingView.setHeight(height);
        }
        viewLayout.removeAllViews();
        viewLayout.addView(loadingView);
    }

    public void showView(View view) {
        viewLayout.removeAllViews();
        viewLayout.addView(view);
    }

    /**
     * Null when no content is shown.
     */
    public View getShowView() {
        return viewLayout.getChildAt(0);
    }

    /**
     * 1-based tag of the selected tab; a selection must exist.
     */
    public int getShowIndex() {
        return (Integer) selectedView.getTag();
    }

    /**
     * 设置tab展开
     */
    public void setTabShowByIndex(int index) {
        // index is 1-based, matching the tags; values out of range are ignored.
        if (index < 1 || index > viewList.size()) {
            return;
        }
        mobFlag = 1;
        viewList.get(index - 1).performClick();
    }

    public void setViewLayoutHeight(int height) {
        viewLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void setViewLayoutHeight(int height, int weight) {
        viewLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, weight));
    }

    public void setViewLayoutBg(int res) {
        viewLayout.setBackgroundResource(res);
    }

    public void setViewLayouMargin(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) viewLayout.getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
    }

    public void setOnTabSelectedListener(OnTabViewSelectedListener onTabViewSelectedListener) {
        this.onTabViewSelectedListener = onTabViewSelectedListener;
    }

    /**
     * 该接口是外部调用，通过子TabView的名字设置这个TabView的小红点是否显示
     * @param tabName TabView的名字
     * @param flag    是否显示小红点
     */
    public void setNoticeShow(String tabName, boolean flag) {
    	// Every tab whose text equals tabName is updated; tabName must not be null.
    	for (MyTabViewItemView mTabItemView : viewList) {
			if(tabName.equals(mTabItemView.getText())){
				mTabItemView.showNoticeImage(flag);
			}
		}
    }
    
    /**
     * 
     * @param index TabView的下标
     * @param flag  是否显示小红点
     */
    public void setNoticeShow(int index, boolean flag){
    	// Here index is 0-based into viewList, unlike the 1-based tags.
    	if(index >= 0 && viewList.size() > index){
	    	MyTabViewItemView mTabItemView = viewList.get(index);
	    	mTabItemView.showNoticeImage(flag);
    	}
    }
    
    /**
     * 通过TabViewName获取选中的Tab的下标值
     * @param tabName TabView的名字
     * @return Tab的下标值，未找到时为1
     */
	public int getTabIndexByTabName(String tabName) {
		for (MyTabViewItemView mTabItemView : viewList) {
			if (tabName.equals(mTabItemView.getText())) {
				return  (Integer) mTabItemView.getTag();
			}
		}
		// An unknown name yields 1, so setTabShowByTabName opens the first tab in that case.
		return 1;
	}
    public void clearContent() {
        viewLayout.removeAllViews();
    }

    /**
     * 清除tab
     */
    public void clearTabs() {
        // selectedView and lastSelectedView keep their values.
        clearContent();
        tabLayout.removeAllViews();
        viewList.clear();
        tabNames = null;
    }

    public String[] getTabNames() {
        return tabNames;
    }

    public String getShowingTabName() {
        // A tag of 2 maps to tabNames[1]; after clearTabs tabNames is null.
        return tabNames[getShowIndex() - 1];
    }

    /**
     * 设置tab展开
     */
    public void setTabShowByTabName(String tabName) {
        setTabShowByIndex(getTabIndexByTabName(tabName));
    }

    public interface OnTabViewSelectedListener {

        /**
         * position is the tab's 1-based tag.
         */
        void onTabViewSelected(int position);

    }

}
