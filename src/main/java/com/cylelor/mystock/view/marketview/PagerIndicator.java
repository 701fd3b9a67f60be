/*
 * Draws a row of equal-width tabs for a ViewPager backed by MarketPagerAdapter, with a coloured
 * bar under the current tab that follows the pager's scroll offset. setViewPager must be called
 * once, after the pager has its adapter: it stores both, registers the inner page listener and
 * builds one tab per page. The inner listener keeps currentPage, pageOffset and selectedIndex up
 * to date, redraws the bar, toggles the selected state of the tab text, calls onShow or onHide on
 * the selected page as scrolling stops or starts, and forwards each event to an optional outside
 * listener.
 */
package com.cylelor.mystock.view.marketview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.mystock.view.marketview.adapter.MarketPagerAdapter;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.util.StringUtils2;

public class PagerIndicator extends LinearLayout {

	private Context context;
	private Paint paint;
	
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	
	private MarketPagerAdapter pagerAdapter;
	
	/**
	 * Position last reported by onPageSelected. It picks the page to show or hide when the scroll
	 * state changes.
	 */
	private int selectedIndex = 0;


	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		this.paint = new Paint();
		
		this.setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default; clearing the will-not-draw flag lets the indicator
		// bar be painted.
		setWillNotDraw(false);
	}

	private int indicatorHeight = StringUtils2.dip2px(2.0F);
	private int indicatorPadding = StringUtils2.dip2px(4.0F);

	/**
	 * currentPage and pageOffset are written by onPageScrolled and read by onDraw to place the
	 * bar.
	 */
	private int currentPage;
	private float pageOffset;
	private int tabCount;
	private void createTabs() {
		this.tabCount = pagerAdapter.getCount();

		for (int pageIndex = 0; pageIndex < tabCount; pageIndex++) {
			LinearLayout tab = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.market_refresh_scrollview_tab,null);
			TextView tabName = (TextView)tab.getChildAt(0);
			View cutLine = tab.getChildAt(1);
			
			// Width 0 with weight 1 splits the row evenly, so every tab has the same width. onDraw
			// relies on this when it shifts the bar by one tab width times the page offset.
			tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

			tabName.setText(pagerAdapter.getPageTitle(pageIndex));
			//设置当前文字长度到tab对象的tag中
			float textWidth =tabName.getPaint().measureText(pagerAdapter.getPageTitle(pageIndex).toString());
			// The measured title width is stored as a Float tag. onDraw unboxes it to size the bar
			// to the text rather than to the whole tab.
			tab.setTag(textWidth);
			
			// The last tab hides its divider, so no separator trails the row.
			if(pageIndex == pagerAdapter.getCount()-1){
				cutLine.setVisibility(INVISIBLE);
			}
			
			// Only the first tab starts selected, matching the pager's initial position 0.
			if (pageIndex == 0) {
				tabName.setSelected(true);
			}

			final int index =pageIndex; 
			tabName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the current tab does nothing. Otherwise the page being left is
					// hidden before switching, and the new page's onShow comes later from
					// onPageScrollStateChanged once scrolling goes idle.
					if(index != viewPager.getCurrentItem()){
						pagerAdapter.getPage(viewPager.getCurrentItem()).onHide();
						viewPager.setCurrentItem(index);
					}
				}
			});
			addView(tab);
			// Colours are re-applied to all tabs added so far on each pass, so after the loop
			// every tab carries the skin colours.
			updateTabColors();
		}
	}

	/**
	 * Public so MarketMainView can re-skin the text colour state list and the divider of each
	 * existing tab without rebuilding the tabs.
	 */
	public void updateTabColors() {
		for(int i = 0;i<getChildCount();i++){
			LinearLayout tabChildView = (LinearLayout) getChildAt(i);
			
			TextView tabName = (TextView) tabChildView.getChildAt(0);
			
			View cutLine = tabChildView.getChildAt(1);
			
			tabName.setTextColor(getResources().getColorStateList(ResourceManager.getResourceId("marketPagerIndicatorTextRes")));
			
			cutLine.setBackgroundColor(ResourceManager.getColorValue("marketPagerIndicatorCutLine"));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//设置画笔颜色
		paint.setColor(ResourceManager.getColorValue("marketShowListOther"));
		//获取当前pager的tab对象
		LinearLayout currentTab = (LinearLayout) getChildAt(currentPage);
		//同时获取对应tab对象保存的tag值--文字长度
		float textWidth = (Float) currentTab.getTag();
		//分别为：tab的宽度、tab视图的左边距、右边距
		int tabWidth = currentTab.getWidth();
		float tabLeft = currentTab.getLeft();
		float tabRight = currentTab.getRight();
		//矩形左右坐标
		float indicatorLeft = (tabLeft+tabWidth-textWidth)/2 - indicatorPadding +(currentPage*tabWidth)/2;
		float indicatorRight = (textWidth+tabRight)/2 + indicatorPadding + (currentPage*tabWidth)/2;
		//矩形上下坐标
		int indicatorTop = currentTab.getHeight() - this.indicatorHeight;
		int indicatorBottom = currentTab.getHeight();

		// During a swipe, position is the left page and the offset is the fraction moved toward
		// the next page. The bar slides by that fraction of one tab width; for example, 200px tabs
		// at offset 0.25 move it 50px right. No shift is applied on the last tab.
		if (pageOffset > 0 && currentPage < getChildCount() - 1) {
			//通过偏移量来计算当前坐标
			indicatorLeft += (tabWidth * pageOffset);
			indicatorRight += (tabWidth * pageOffset);
		}
		
		//画出矩形
		canvas.drawRect(indicatorLeft, indicatorTop, indicatorRight, indicatorBottom, paint);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	private ViewPager.OnPageChangeListener innerPageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			selectedIndex = position;
						
			// Clears the selection on every tab and selects only the tab at position.
			for (int i = 0; i < getChildCount(); i++) {
				LinearLayout tabTextView = (LinearLayout) getChildAt(i);
				TextView tabChildView =(TextView) tabTextView.getChildAt(0);
				tabChildView.setSelected(false);
				if (i == position) {
					tabChildView.setSelected(true);
				}
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			//observe the pageScroll
			//获得当前pager的坐标
			currentPage = position;
			//获取当前pager的位移量
			pageOffset = positionOffset;
			//调用onDraw方法
			invalidate();
			
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Dragging hides the page at selectedIndex, which is still the page being left. Idle
			// shows selectedIndex, which onPageSelected has by then moved to the new page if the
			// swipe changed pages.
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				//要显示的
				pagerAdapter.getPage(selectedIndex).onShow();
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				//要隐藏的
				pagerAdapter.getPage(selectedIndex).onHide();
				break;
			default:
				break;
			}
			
			if (pageChangeListener != null)
				pageChangeListener.onPageScrollStateChanged(state);
		}

	};

	/**
	 * The adapter is read and cast here and createTabs needs it, so the pager must already have
	 * its adapter.
	 */
	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;
		this.pagerAdapter = (MarketPagerAdapter) pager.getAdapter();
		this.viewPager.addOnPageChangeListener(innerPageListener);
		createTabs();
	}
}
