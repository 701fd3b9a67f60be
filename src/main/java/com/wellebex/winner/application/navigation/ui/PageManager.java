/*
 * A singleton Observable that swaps page views into one container layout and caches page objects.
 * showPage looks the router id up in HomePageRegistry and reuses a cached page of that view class
 * or builds one reflectively. It calls the (Context, String, Bundle) constructor, puts the page's
 * root view into the container, and notifies observers with the page's title2. setContainer must
 * be called first or nothing is shown. switchPage adds back-stack clearing and same-class reload
 * rules on top of showPage.
 */
package com.wellebex.winner.application.navigation.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.SoftValueMap;
import com.wellebex.winner.application.base.viewImpl.QuoteView.HkSzMainBordView;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.util.AppLogger;
import com.wellebex.winner.util.MemoryUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;

public class PageManager extends Observable{
	
	private static PageManager instance = new PageManager();
	
	private LinearLayout container;
	
	private BasePage currentPage;
	
	private static LinkedList<String> history = new LinkedList<String>();
	
	/**
	 * Keyed by the page's class simple name, so routers that map to the same view class share one
	 * instance. The static block picks a HashMap when MemoryUtils reports enough space, otherwise
	 * a SoftValueMap.
	 */
	private static Map<String, BasePage> pageCache;

	static {
		if (MemoryUtils.hasEnoughSpace()) {
			pageCache = new HashMap<String, BasePage>();
		} else {
			pageCache = new SoftValueMap<String, BasePage>();
		}
	}
	
	/**
	 * Calls onDestroy on every non-null cached page but leaves the entries in the map.
	 */
	public static void releaseAll(){
		if (pageCache != null && pageCache.size() > 0) {
			Iterator<Entry<String, BasePage>> ite = pageCache.entrySet()
					.iterator();
			while (ite.hasNext()) {
				Entry<String, BasePage> entry = ite.next();
				BasePage basePage = entry.getValue();
				if (basePage != null) {
					basePage.onDestroy();
				}
			}
		}
	}
	
	private PageManager(){
	}
	
	public static PageManager getInstance(){
		return instance;
	}
	
	
	public void setContainer(LinearLayout contaienr) {
		this.container = contaienr;
	}
	
	/**
	 * Keys are class simple names, as written by showPage and preloadPage, so router here must be
	 * such a name.
	 */
	public boolean hasCachedPage(String router){
		return pageCache.containsKey(router) && pageCache.get(router) !=null;
	}

	public boolean showPage(String router, Bundle bundle) {
		if(container == null){
			return false;
		}else {
			HomePageRegistry registry = HomePageRegistry.getInstance();
			Class<?> class1 = registry.getEntries().get(router).getViewClass();
			BasePage basePage = null;
			// A cached page gets the new bundle through setArguments only when the bundle is
			// non-null; new pages receive it through the constructor.
			if (pageCache.containsKey(class1.getSimpleName())) {
				basePage = pageCache.get(class1.getSimpleName());
				if(basePage != null && bundle!=null){
					basePage.setArguments(bundle);
				}
			}
			// HkSzMainBordView 不复用缓存，每次重新创建
			if (basePage instanceof HkSzMainBordView) {
				basePage = null;
			}
			if (basePage == null) {
				try {
					AppLogger.log(class1, class1 + "before construct");
					Constructor<?> constructor = class1.getConstructor(
							Context.class, String.class, Bundle.class);
					AppLogger.log(class1, class1 + "home has started");
					basePage = (BasePage) constructor.newInstance(container
							.getContext(), router, bundle);
					pageCache.put(class1.getSimpleName(), basePage);
				} catch (Exception e) {
					// On construction failure basePage stays null: the container is still emptied
					// below, currentPage is kept and false is returned.
					Analytics.reportError(container.getContext(), e);
				}
			}
			
			if(currentPage != null){
				currentPage.onResume();
			}
			container.removeAllViews();
			if (basePage != null) {
				Log.d("UiManager1", basePage.toString());
				View rootView = basePage.getRootView();
				Log.d("UiManager1", rootView.toString());
				// Observers are notified before currentPage is reassigned, so getCurrentPage still
				// returns the previous page during that callback.
				notifyPageChanged(basePage.getTitle2());
				currentPage = basePage;
				basePage.onPause();
				
				// A root view that is still attached elsewhere is detached by clearing its old
				// parent, since addView rejects a child that already has a parent.
				if(basePage.getRootView().getParent()!=null) {
					ViewParent parent = basePage.getRootView().getParent();
					if( parent instanceof ViewGroup ) {
						((ViewGroup)parent).removeAllViews();
					}
				}
				
				container.addView(rootView);
				// Newest first; entries are class simple names.
				history.addFirst(class1.getSimpleName());
				return true;
			}
		}
		return false;
	
	}
	
	/**
	 * If setNull is true, the back stack of the router's group is cleared first. Reopening the
	 * current page's class returns false when isIntent is false. When isIntent is true, its cache
	 * entry is dropped so showPage builds a fresh instance.
	 */
	public boolean switchPage(String router, Bundle bundle, boolean isIntent, boolean setNull) {
		
		HomePageRegistry registry = HomePageRegistry.getInstance();
		Class<?> nextPageClass = registry.getEntries().get(router).getViewClass();
		
		if (setNull) {
			if (HomeTitleBar.getInstance().getStackedPageIds().contains(router) || router.equals(HomePageRegistry.quoteId)) {
				HomeTitleBar.getInstance().getStackedPages().clear();
			} else if (HomeTitleBar.getInstance().getTradePageIds().contains(router) || router.equals("trade")) {
				HomeTitleBar.getInstance().getTradePages().clear();
			}
		}

		if (currentPage != null && currentPage.getClass() == nextPageClass) {
			// 重载
			if (!isIntent) {
				return false;
			} else {
				if (pageCache.containsKey(nextPageClass.getSimpleName())) {
					pageCache.remove(nextPageClass.getSimpleName());
				}
			}
		}
		return showPage(router, bundle);
	}

	/**
	 * Builds and caches a page even when one is already cached, replacing it; container must
	 * already be set.
	 */
	public void preloadPage(String router, Bundle bundle) {
		if(TextUtils.isEmpty(router)){
			return;
		}
		HomePageRegistry registry = HomePageRegistry.getInstance();
		Class<?> class1 = registry.getEntries().get(router).getViewClass();
		if (class1 == null) {
			return;
		}
		String pageId = class1.getSimpleName();
		try {
			Constructor<?> constructor = class1.getConstructor(Context.class,
					String.class, Bundle.class);
			BasePage basePage = (BasePage) constructor.newInstance(container
					.getContext(), router, bundle);
			pageCache.put(pageId, basePage);
		} catch (Exception e) {
			Log.e("UiManager1", e.getMessage(), e);
		}
	}
	
	private void notifyPageChanged(String pageTitle) {
		// Observable.notifyObservers does nothing unless the changed flag is set first; it clears
		// the flag afterwards.
		setChanged();
		notifyObservers(pageTitle);
	}

	public BasePage getCurrentPage() {
		return currentPage;
	}

	/**
	 * Drops cached pages without calling onDestroy on them, unlike releaseAll.
	 */
	public void clearAll() {
		pageCache.clear();
		history.clear();
		currentPage = null;
	}

}
