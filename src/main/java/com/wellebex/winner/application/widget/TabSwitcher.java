/*
 * A tab strip whose tabs are addressed by a 1-based index. setTabShowByIndex selects a tab by
 * firing its TextView's click handler, and indexOfTab maps a name in tabNames to that index. The
 * current tab is read back from the Integer tag of selectedTabView, which getShowingTabName turns
 * into a name. The content shown is the first child of contentLayout.
 */
package com.wellebex.winner.application.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.StringUtils2;

import java.util.List;

/**
 * 功能描述：模拟TabActivity，将tab和viewGroup结合起来实现Tab的显示效果
 */
public class TabSwitcher extends LinearLayout {

	public enum TabStyle {
		NORMAL,// 普通样式
		INDICATOR // 带下划线指示器样式
	}

	private List<TextView> tabViews;// 全部显示的标签内容
	private String[] tabNames;
	private OnTabSelectedListener tabSelectedListener;// 回调接口，点击后的操作

	// 标签切换效果相关属性
	private boolean selected;// 标签是否是选中后的状态
	private boolean duplicateClickable;// 判断是否响应多次点击被选中的标签行为

	/**
	 * 1-based, and set before the click is fired.
	 */
	private int currentIndex;
	private TextView selectedTabView; // 获取选中标签TextView对象
	private LinearLayout contentLayout;// 标签选中后对应内容界面

	protected TabSwitcher() {
		super(null);
	}

	/**
	 * 
	 * 功能描述：保存tabTextView控件<br/>
	 * 
	 * @param tabViews
	 */
	public void setTabView(List<TextView> tabViews) {
		this.tabViews = tabViews;
	}

	/**
	 * 
	 * 功能描述：根据标签索引设置对应选中显示状态<br/>
	 * 
	 * @param index
	 *            标签位置索引(从1开始)
	 */
	public void setTabShowByIndex(int index) {
		// Requires setTabView first. With 3 tabs, an index of 0 or 4 is ignored, while 2 clicks
		// tabViews.get(1).
		if (index < 1 || index > tabViews.size()) {
			return;
		}
		currentIndex = index;
		tabViews.get(index - 1).performClick();
	}
	
	/**
	 * 
	 * 功能描述：根据标签名称设置对应选中显示状态<br/>
	 * 
	 * @param tabName
	 */
	public void setTabShowByTabName(String tabName) {
		int index=indexOfTab(tabName);
		setTabShowByIndex(index);
	}
	
	public int indexOfTab(String tabName){
		// Unknown or null names fall back to tab 1, and duplicates resolve to the first match.
		// With names {"A","B"}, "B" gives 2 and "C" gives 1.
		int targetTab=1;
		if (tabName != null && tabNames!=null) {
			for(int i=0;i<tabNames.length;i++){
				if(tabName.equals(tabNames[i])){
					targetTab=i+1;
					break;
				}
			}
		}
		return targetTab;
	}

	/**
	 * Subclasses can override these two style values; the bottom margin is 8dp converted to
	 * pixels.
	 */
	protected int getBackgroundColor() {
		return getResources().getColor(R.color._f6f6f7);
	}

	protected int getMarginBottomValue() {
		return StringUtils2.dipToPx(8);
	}

	/**
	 * 
	 * 功能描述：计算当前页标签位置<br/>
	 * 
	 * @return
	 */
	public int getShowIndex() {
		// The tag must be an Integer, 1-based, because getShowingTabName subtracts 1 from it.
		return (Integer) selectedTabView.getTag();
	}

	/**
	 * 功能描述：控制标签点击多次响应行为<br/>
	 * 
	 * @param duplicateClickable
	 */
	public void setResponseDuplicateClick(boolean duplicateClickable) {
		this.duplicateClickable = duplicateClickable;
	}

	/**
	 * 
	 * 功能描述：设置标签回调处理接口<br/>
	 * 
	 * @param tabSelectedListener
	 */
	public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
		this.tabSelectedListener = tabSelectedListener;
	}

	/**
	 * 
	 * 功能描述：设置标签是否被选中<br/>
	 * 
	 * @param selected
	 */
	public void setSelect(boolean selected) {
		this.selected = selected;
	}

	/**
	 * 
	 * 功能描述：获取界面中tab文本数组<br/>
	 * 
	 * @return
	 */
	public String[] getTabNames() {
		return tabNames;
	}

	/**
	 * 
	 * 功能描述：获取当前界面中显示的tab文本<br/>
	 * 
	 * @return
	 */
	// Question:这里没有添加数组空指针判断
	public String getShowingTabName() {
		// For example, a tag of 2 gives tabNames[1].
		return tabNames[getShowIndex() - 1];
	}

	/**
	 * 
	 * 功能描述：标签点击选项回调接口，用于对标签被选中后具体的动作处理<br/>
	 * 
	 */
	public interface OnTabSelectedListener {
	}

	/**
	 * 
	 * 功能描述：获取当前选中标签下显示视图<br/>
	 * 
	 * @return
	 */
	public View getShowView() {
		return contentLayout.getChildAt(0);
	}

	/**
	 * 
	 * 功能描述：设置contentLayout布局高度<br/>
	 * 
	 * @param height
	 */
	public void setViewLayoutHeight(int height) {
		// The height is in pixels, and the content area spans the full width.
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
	}

	/**
	 * 
	 * 功能描述：设置contentLayout背景<br/>
	 * 
	 * @param background
	 */
	public void setViewLayoutBg(int background) {
		contentLayout.setBackgroundResource(background);
	}

}
