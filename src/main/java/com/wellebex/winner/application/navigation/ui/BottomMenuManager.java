/*
 * Drives the bottom tab bar of the main activity. setup builds up to six tab views from the
 * configured main menu, a click listener routes taps to pages, and the Observer callback
 * re-highlights tabs when a page id is published. The quote and trade tabs share page stacks with
 * HomeTitleBar, so a tap can reopen the last page inside that section or, when already inside it,
 * reset to the section home. One lazily created instance holds the layout, views and listeners, so
 * setup must run first for the other calls to find them.
 */
package com.wellebex.winner.application.navigation.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.homepage.view.BottomMenuItemView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.application.navigation.MenuConfigManager;
import com.wellebex.winner.application.navigation.MenuItems;
import com.wellebex.winner.application.navigation.PageRegistry;
import com.wellebex.winner.util.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;

public class BottomMenuManager implements Observer{

	private static BottomMenuManager instance;
	private LinearLayout menuLayout;
	private Activity activity;
	private List<MenuListener> listeners;
	private int visibleCount;
	List<MenuItem2> menuItems;
	protected BottomMenuItemView[] menuViews;
	/**
	 * Captures the theme flag at creation. refreshTheme compares against it so resources are
	 * reapplied only when the flag changes.
	 */
	private boolean loggedIn = WinnerApplication.getInstance().isBackgroundBlack();
	
	private BottomMenuManager()
	{
		
	}
	
	public static BottomMenuManager getInstance()
	{
		// Created on first call and reused afterwards; each later setup call rebinds it to the
		// given activity.
		if(instance == null)
			instance = new BottomMenuManager();
		return instance;
	}
	
	private void release(){
	}

    
	public void setup(Activity activity){
		this.activity = activity;
		menuLayout = (LinearLayout)activity.findViewById(R.id.main_down_layout);
		menuLayout.setBackgroundResource(ResourceManager.getResourceId("bottomManagerBg"));
		
		menuItems = loadMenuItems();
		MenuItems.ZIXUN.titleResId = R.string.mt_ZiXun_fzzq;
		// The info tab takes its title from the page registered under 1-18, so it follows that
		// page's configured name.
		MenuItems.ZIXUN.title = PageRegistry.getInstance().getPage("1-18").getName();
		

		// An empty main menu hides the whole bar and leaves menuViews null.
		if(menuItems.size()==0){
			menuLayout.setVisibility(View.GONE);
		}else{
			visibleCount = menuItems.size();
			// Caps the bar at six tabs. With eight configured items, only the first six get views;
			// the last two are never shown or clickable.
			if(visibleCount > 6)
			    visibleCount = 6;
			
		    menuViews = new BottomMenuItemView[visibleCount];
		    
			for (int i = 0; i< visibleCount;i++){
			    menuViews[i] = new BottomMenuItemView(this.activity);
			    menuViews[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			    menuViews[i].setBackgroundResource(R.drawable.munu_background_states);
			    menuViews[i].setOnClickListener(clickListener);
			    menuLayout.addView(menuViews[i]);
			}
			
			for(int i = 0;i<visibleCount;i++){
			    MenuItem2 menuItem = menuItems.get(i);
			    if(menuItem!=null){
			        // A blank or whitespace-only title falls back to the string resource, and that
			        // resource id also becomes the view id. The item is stored as the tag, which
			        // click handling and badges read back.
			        if(menuItem.title!=null && menuItem.title.trim().length() >0){
			        	menuViews[i].setText(menuItem.title.trim());
			        }
			        else
			        {
			        	menuViews[i].setText(menuItem.titleResId);
			        }
			        menuViews[i].setId(menuItem.titleResId);
			        // sortOrder is passed as the second drawable argument; refreshTheme repeats
			        // the same call when the theme flag flips.
			        menuViews[i].setDrawables(0, menuItem.sortOrder, 0, 0);
			        menuViews[i].setTag(menuItem);
			    }
			}
	
			// The first tab starts selected and its item is marked not visible.
			menuViews[0].setSelected(true);
			menuItems.get(0).setVisible(false);
			release();
		}
		
    }
	
	public void addListener(MenuListener listener){
		if(listeners == null){
			listeners = new ArrayList<MenuListener>();
		}
		
		listeners.add(listener);
	}
	
	public void setBadgeVisible(String id,int count){
		if(TextUtils.isEmpty(id))
			return;
		MenuItem2 menuItem;
		// Stops at the first tab whose route equals id. A count above zero shows the notice, and
		// zero or less hides it. Does nothing before setup or with an empty id.
		int menuCount=menuViews!=null?menuViews.length:0;
		if(menuCount>0){
			for (BottomMenuItemView menuItemView : menuViews) {
				menuItem=(MenuItem2) menuItemView.getTag();
				if(menuItem!=null&&id.equals(menuItem.getRoute())){
					menuItemView.setNoticeVisible(count>0?true:false);
					break;
				}
			}
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String id = ((MenuItem2) v.getTag()).getRoute();
			// Logs an analytics event only for the five main routes; other routes go straight to
			// navigation.
			if(id.equals("1-4")){
				Analytics.trackEvent(activity, "index_homepage");
			} else if(id.equals(HomePageRegistry.quoteId)){
				Analytics.trackEvent(activity, "index_quotation");
			} else if(id.equals("trade")){
				Analytics.trackEvent(activity, "index_transaction");
			} else if ("financial".equals(id)){
				Analytics.trackEvent(activity, "index_finance");
			} else if("message".equals(id)) {
				Analytics.trackEvent(activity, "index_message");
			}

			String currentId = null;
			if(PageManager.getInstance().getCurrentPage() != null){
				currentId = PageManager.getInstance().getCurrentPage().getTitle2();
			}
			// Tapping the tab whose route equals the current page's getTitle2 value does nothing,
			// not even a selection change.
			if(id.equals(currentId)){
				return;
			}

			for(int i = 0;i<visibleCount;i++){
				menuViews[i].setSelected(false);
			}
			v.setSelected(true);
			// Worked case with the quote stack [1-21-31, 1-10]. From another tab, tapping quote
			// peeks 1-10 and reopens the board page if its view is still cached; otherwise it pops
			// 1-10 and opens the quote home. If the current page is already 1-10, the stack
			// contains it, so listeners are reset and the stack becomes [1-21-31].
			if(id.equals(HomePageRegistry.quoteId)){				
				Stack<String> stack = HomeTitleBar.getInstance().getStackedPages();
				if (!stack.isEmpty()){
					// 恢复上次停留的行情页，页面已不在缓存中时回到行情首页
					id = stack.peek();
					Class<? extends BasePage> pageClass = HomePageRegistry.getInstance().getEntries().get(id).getViewClass();

					// The cache is looked up by simple class name, so the registry entry for the
					// stacked id decides which cached page counts.
					if(!PageManager.getInstance().hasCachedPage(pageClass.getSimpleName())){
						id = HomePageRegistry.quoteId;
						stack.pop();
					}
				}

				if (stack.contains(currentId)) {// 当前位于行情相关的某一页
					if (listeners != null) {
						for (int i=0; i<listeners.size(); i++) {
							MenuListener listener = listeners.get(i);
							if (listener!=null) {
								listener.onReset();
							}
						}
					}
					id = HomePageRegistry.quoteId;
					stack.clear();
					stack.push(id);
				}
			}else if(id.equals("trade")){
				// Uses the same restore-or-reset logic as the quote tab, but with no cache check
				// and no reset listeners notified.
				Stack<String> stack=HomeTitleBar.getInstance().getTradePages();
				if (!stack.isEmpty()) {
					id=stack.peek();
				}
				if (stack.contains(currentId)) {// 当前位于交易相关的某一页
					id="trade";
					stack.clear();
					stack.push(id);
				}
			}

			// The logged class is looked up in the registry under the final id, so every id
			// reachable here needs a registry entry.
			PageManager.getInstance().showPage(id, null);
			AppLogger.logPage(HomePageRegistry.getInstance().getEntries().get(id).getViewClass(), id);
		}
	};
	
	protected List<MenuItem2> loadMenuItems(){
		// Copies the main menu array in order, keeping null slots. A null array gives an empty
		// list, which hides the bar in setup.
		MenuItem2[] items = MenuConfigManager.getInstance().buildMenuConfig().mainMenu;
		List<MenuItem2> menuItem = new ArrayList<MenuItem2>();
		if(items != null){
			for (int i = 0; i < items.length; i++) {
				MenuItem2 m = items[i];
				menuItem.add(m);
			}
		}
		
		return menuItem;
	}
	
	public interface MenuListener{
		public void onReset();
	}
	
	public int getMenuHeight(){
		return menuLayout.getHeight();
	}
	
	public void refreshTheme() {
		boolean logged = WinnerApplication.getInstance().isBackgroundBlack();
		// Reapplies the background and tab drawables only when the theme flag differs from the
		// last value seen.
		if(loggedIn != logged){
			loggedIn = logged;
			menuLayout.setBackgroundResource(ResourceManager.getResourceId("bottomManagerBg"));
			for(int i = 0;i<visibleCount;i++){
				MenuItem2 menuItem = menuItems.get(i);
				if(menuItem!=null){
					menuViews[i].setDrawables(0, menuItem.sortOrder, 0, 0);
				}
			}
		}
	}

	/**
	 * data is taken as a page id, and every tab is cleared first. The quote tab lights for the
	 * quote home or any stacked quote page id, and the trade tab for trade page ids or trade,
	 * margin and volume. Other tabs light only on an exact route match.
	 */
	@Override
	public void update(Observable observer, Object data) {
		for(int i = 0;i<visibleCount;i++){
			menuViews[i].setSelected(false);
			MenuItem2 menu=(MenuItem2) menuViews[i].getTag();
			if (menu.getRoute().equals(HomePageRegistry.quoteId)) {
				if (HomeTitleBar.getInstance().getStackedPageIds()
						.contains(data)) {
					menuViews[i].setSelected(true);
				}else if (HomePageRegistry.quoteId.equals(data)) {
					menuViews[i].setSelected(true);
				}
			} else if (menu.getRoute().equals("trade")) {
				if (HomeTitleBar.getInstance().getTradePageIds()
						.contains(data)
						|| "trade".equals(data)
						|| "margin".equals(data)
						|| "volume".equals(data)) {
					menuViews[i].setSelected(true);
				}
			} else {
				if (menu.getRoute().equals(data)) {
					menuViews[i].setSelected(true);
				}
			}
		}
	}
}
