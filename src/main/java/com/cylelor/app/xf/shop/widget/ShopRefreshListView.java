/*
 * ListView that loads more rows when the user reaches the end of the list. onScroll records
 * whether the last position is visible. When scrolling goes idle or flings at the bottom and no
 * load is running, the hidden footer is revealed with a spinning image and the listener's
 * onLoadMore is called. The caller ends the load with onLoadComplete, which hides the footer
 * again, or with showNoMoreData, which shows a notice for one second and then does the same.
 */
package com.cylelor.app.xf.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;

public class ShopRefreshListView extends ListView implements AbsListView.OnScrollListener{
	private Context context;
	
	private View footerView;
	private ImageView progressBar;
	private TextView noticeText;
	private Animation loadingAnimation;
	
	private boolean atBottom;//是否到底
	/**
	 * Stays true from the start of a load until onLoadComplete, so onLoadMore fires once per load.
	 */
	private boolean loading = false;//是否加载
	
	/**
	 * Used as negative top padding, which hides the footer while it stays attached to the list.
	 */
	private int footerHeight;
	
	private OnLoadMoreListener loadMoreListener;
	
	public interface OnLoadMoreListener {
		public void onLoadMore();
	}
	
	public ShopRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initFooter();
		this.setOnScrollListener(this);
	}
    
    private void initFooter() {
    	footerView = View.inflate(getContext(), R.layout.shop_listview_footer, null);
        progressBar = (ImageView) footerView.findViewById(R.id.pb_listview_footer);
        noticeText = (TextView) footerView.findViewById(R.id.notice_tv);
        noticeText.setText("加载中...");
        progressBar.setVisibility(View.VISIBLE);
		loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		loadingAnimation.setInterpolator(new LinearInterpolator());
        // Measuring with unspecified (0) specs gives the footer's natural height before it has a
        // parent.
        footerView.measure(0, 0);
        footerHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, -footerHeight, 0, 0);
        this.addFooterView(footerView);
    }
	
	public void onLoadComplete() {
		progressBar.clearAnimation();
		footerView.setPadding(0, -footerHeight, 0, 0);
		loading = false;
	}
	
	public void showNoMoreData() {
		progressBar.clearAnimation();
		progressBar.setVisibility(View.GONE);
		noticeText.setText("没有更多数据");
		// loading stays true during this second, so scrolling to the bottom cannot start another
		// load before the footer is hidden.
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onLoadComplete();
			}
		}, 1000);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so with 10 rows the footer is position 10 and must
		// be the last one visible for this to be true.
		if (getLastVisiblePosition() == totalItemCount - 1) {
			atBottom = true;
		}	
		else {
			atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			if (atBottom && !loading) {
				loading = true;
				footerView.setPadding(0, 0, 0, 0);
				// Jumps to the end so the footer, now shown with full padding, comes into view.
				ShopRefreshListView.this.setSelection(ShopRefreshListView.this.getCount());
				noticeText.setText("加载中...");
				progressBar.setVisibility(View.VISIBLE);
				progressBar.startAnimation(loadingAnimation);
				if (loadMoreListener != null) {
					loadMoreListener.onLoadMore();
				}
			}
			
		}
		
	}
	
	public void setOnRefreshListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}
}
