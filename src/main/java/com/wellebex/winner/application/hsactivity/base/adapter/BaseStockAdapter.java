/*
 * A list adapter that shows Stock items in a view class given at construction, built by reflection
 * through its one-argument Context constructor. mStocks is the backing list; each mutator changes
 * it and then calls notifyDataSetChanged. When mIsMore is set the list gains one trailing row that
 * maps to StockLoading and is drawn with mLoadingView. setIsMore creates that loading view, so it
 * must be called before a trailing row is drawn.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.wellebex.winner.application.hsactivity.base.items.BaseStockView;
import com.wellebex.winner.application.hsactivity.base.items.NavigationView;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.model.StockLoading;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class BaseStockAdapter<T extends BaseStockView> extends BaseAdapter {
	private ArrayList<Stock> mOriginalValue = new ArrayList<Stock>();
	/**
	 * Used as a monitor only by remove and insert; the other mutators change mStocks without it.
	 */
	private Stock mLock = new Stock();
	/**
	 * Nothing in this class sets this to false, so remove and insert notify every time.
	 */
	private boolean mNotifyOnChange = true;
	private boolean mIsMore;
	protected List<Stock> mStocks = new ArrayList<Stock>();
	protected Context mContext;
	// 显示的内容视图类名
	private Class<T> mVIewClazz;
	// 更多
	protected LinearLayout mLoadingView;

	public BaseStockAdapter(Context ctx, Class<T> clz) {
		mContext = ctx;
		mVIewClazz = clz;
	}

	public void removeStock(Stock stock) {
		mStocks.remove(stock);
		notifyDataSetChanged();
	}

	public void extend(List<Stock> more) {
		mStocks.addAll(more);
		notifyDataSetChanged();
	}

	/**
	 * mOriginalValue is private, set at declaration and never reassigned here, so the synchronized
	 * branch is the one taken.
	 */
	public void remove(Stock stock) {
		if (mOriginalValue != null) {
			synchronized (mLock) {
				mStocks.remove(stock);
			}
		} else {
			mStocks.remove(stock);
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	/**
	 * index must lie between 0 and the current size inclusive, or List.add throws
	 * IndexOutOfBoundsException.
	 */
	public void insert(Stock stock, int index) {
		if (mOriginalValue != null) {
			synchronized (mLock) {
				mStocks.add(index, stock);
			}
		} else {
			mStocks.add(index, stock);
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	public void addStock(Stock s) {
		mStocks.add(s);
		notifyDataSetChanged();
	}

	/**
	 * The caller's list is kept as is, so later changes made through this adapter or by the caller
	 * act on the same list.
	 */
	public void setListItems(List<Stock> lit) {
		mStocks = lit;
		notifyDataSetChanged();
	}

	/**
	 * Replaces only stocks already present, matched by equals through indexOf; incoming stocks
	 * with no match are ignored and nothing is added.
	 */
	public void addUpdateListItems(List<Stock> lit) {

		int l = mStocks.size();
		for (Stock stock : lit) {
			final int index = mStocks.indexOf(stock);
			if (index >= 0 && index < l) {
				mStocks.set(index, stock);
			}
		}
		notifyDataSetChanged();
	}

	public List<Stock> getStockList() {
		return mStocks;
	}

	@Override
	public int getCount() {
		// With 10 stocks and mIsMore set, the count is 11 and position 10 is the loading row.
		return mIsMore ? mStocks.size() + 1 : mStocks.size();
	}

	@Override
	public Object getItem(int position) {
		return mIsMore && position == mStocks.size() ? StockLoading.getInstance() : mStocks
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret;
		// For the trailing row a recycled NavigationView is reused; otherwise the single shared
		// mLoadingView is returned.
		if (position == mStocks.size() && mIsMore) {
			if (convertView instanceof NavigationView)
				ret = convertView;
			else
				ret = mLoadingView;
		} else {
			// A recycled loading row is not a BaseStockView, so it is discarded and a fresh item
			// view is built instead.
			if (convertView instanceof NavigationView)
				convertView = null;
			BaseStockView bsv;
			if (convertView == null) {
				bsv = initView(mContext);
				ret = bsv;
			} else {
				bsv = (BaseStockView) convertView;
				ret = bsv;
			}
			bsv.setStock(mStocks.get(position));
		}

		return ret;
	}

	/**
	 * Needs a public constructor taking one Context; any reflection failure is printed and null is
	 * returned.
	 */
	public T initView(Context cxt) {
		try {
			Constructor<T> c = mVIewClazz.getConstructor(Context.class);
			return c.newInstance(cxt);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		return null;
	}

	public boolean isMore() {
		return mIsMore;
	}

	/**
	 * The loading view is created once and kept even if more is later set to false.
	 */
	public void setIsMore(boolean more) {
		this.mIsMore = more;
		if (mLoadingView == null) {
			mLoadingView = new NavigationView(mContext);
		}
	}

	public LinearLayout getLoadingView() {
		return mLoadingView;
	}
}
