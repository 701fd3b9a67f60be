/*
 * A LinearLayout with two panes that take turns on screen: a TradeFenshiView, and a list built
 * from a TradeQuery response under three title cells. The constructor inflates the layout and
 * wires the two tab buttons. It also sends touches from the panes into a GestureDetector, then
 * opens the list pane, and that sends the first query. The query result comes back through
 * mHandler and showChiCangList, which fill the titles and the adapter on the UI thread. A row
 * click passes that row's stock_code to the registered listener and switches to the FenShi pane,
 * and a horizontal fling also switches panes when Keys.USE_GESTURE is on.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.DataSetTableAdapter;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoViewIncome;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

/**
 * 分时图持仓界面
 */
public class TradeFenshiChiCangView extends LinearLayout {

	private ImageButton mFenShiBtn;
	private ImageButton mChiCangBtn;
	private ListView mChiCangLV;

	private TextView[] mTitles;

	private LinearLayout mTopTabsLayout;

	public OnChiCangItemClickListener getOnChiCangItemClickListener() {
		return mOnChiCangItemClickListener;
	}

	public void setOnChiCangItemClickListener(
			OnChiCangItemClickListener onChiCangItemClickListener) {
		mOnChiCangItemClickListener = onChiCangItemClickListener;
	}

	/**
	 * Stays null until set; while it is null a row click does nothing, and the view does not
	 * switch to the FenShi pane either.
	 */
	private OnChiCangItemClickListener mOnChiCangItemClickListener;

	public static interface OnChiCangItemClickListener {

		void onClick(final String stockCode);

	}

	private TradeFenshiView mTradeFenshiView;

	/**
	 * Shared by both tab buttons: only mFenShiBtn opens the FenShi pane, and any other clicked
	 * view opens the list pane.
	 */
	private View.OnClickListener mListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == mFenShiBtn.getId()) {
				switchToFenShiView();
			} else {
				switchToChiCangView();
			}
		}
	};

	public TradeFenshiChiCangView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TradeFenshiChiCangView(Context context) {
		super(context);
		initView();
	}

	/**
	 * The layout must be inflated before the findViewById calls. The list pane is opened last, so
	 * the view starts on it and sends its first query while being built.
	 */
	private void initView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
		setLayoutParams(params);

		inflate(getContext(), R.layout.trade_chicang_fenshi_item, this);
		mFenShiBtn = (ImageButton) findViewById(R.id.fenshi_tab);
		mFenShiBtn.setOnClickListener(mListener);

		mChiCangBtn = (ImageButton) findViewById(R.id.chicang_tab);
		mChiCangBtn.setOnClickListener(mListener);

		mChiCangLV = (ListView) findViewById(R.id.chicang_lie_biao);
		mTopTabsLayout = (LinearLayout)findViewById(R.id.chicang_linearlayout);
		
		mTitles = new TextView[3];
		mTitles[0] = (TextView) findViewById(R.id.leftview);
		mTitles[1] = (TextView) findViewById(R.id.centerview);
		mTitles[2] = (TextView) findViewById(R.id.rightview);
		

		mTradeFenshiView = (TradeFenshiView) findViewById(R.id.fenshi_view);
		
		// The FenShi pane and the tab layout pass on the detector's result, so a fling there uses
		// up the touch.
		mTradeFenshiView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return TradeFenshiChiCangView.this.onTouch(v, event);
			}
		});
		mTopTabsLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return TradeFenshiChiCangView.this.onTouch(v, event);
			}
		});
		// Returns false whatever the detector says, so the ListView still scrolls and gets item
		// clicks while flings are also seen.
		mChiCangLV.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TradeFenshiChiCangView.this.onTouch(v, event);
				return false;
			}
		});
		

		mGestureDetector = new GestureDetector(getContext(),
				mGestureChangeActivityListener);

		switchToChiCangView();

	}
	
	
	/**
	 * Returns false when Keys.USE_GESTURE is off or the detector is not built yet, so the touched
	 * view handles the event as usual.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		boolean aResult = false;
		if(Keys.USE_GESTURE ){
			if (mGestureDetector != null) {
				aResult = mGestureDetector.onTouchEvent(event);
			}
		}

		return aResult;

	}

	/**
	 * Only toggles the tab layout, the FenShi view and the button backgrounds; no data is loaded
	 * here.
	 */
	private void switchToFenShiView() {
		mTopTabsLayout.setVisibility(View.GONE);
		mTradeFenshiView.setVisibility(View.VISIBLE);

		mFenShiBtn.setBackgroundResource(R.drawable.btn_radio_on);
		mChiCangBtn.setBackgroundResource(R.drawable.btn_radio_off);
	}

	/**
	 * Each switch to this pane, by tab, fling or construction, sends a new query through
	 * loadChiCang.
	 */
	private void switchToChiCangView() {
		mTopTabsLayout.setVisibility(View.VISIBLE);
		mTradeFenshiView.setVisibility(View.GONE);

		mFenShiBtn.setBackgroundResource(R.drawable.btn_radio_off_main);
		mChiCangBtn.setBackgroundResource(R.drawable.btn_radio_on_main);

		loadChiCang();
	}

	/**
	 * Trade type defaults to 1 when no session exists. Only type 3 sets isMargin to true; 1 and
	 * any other value keep it false.
	 */
	protected void loadChiCang() {

		boolean isMargin = false;
		int curTradeType = 1;
		if(WinnerApplication.getInstance().getTradeConfig().getCurrentSession() != null)
		{
			 curTradeType = WinnerApplication
				.getInstance().getTradeConfig().getCurrentSession().getTradeType()
				.getTypeValue();
		}
		
		if (curTradeType == 1) {
			isMargin = false;
		} else if(curTradeType == 3) {
			isMargin = true;
		}
		RequestAPI.querySTStocks(mHandler, null, isMargin);

	}
	
	public void showToast(String message){
		Tool.showToast(message);
	}
	
	/**
	 * Called from mHandler, so the UI work is posted to the view's thread. A result with zero rows
	 * leaves the titles, adapter and click listener as they were.
	 */
	protected void showChiCangList(final TradeQuery tradeQuery) {

		post(new Runnable() {

			@Override
			public void run() {
				if (tradeQuery.getRowCount() > 0) {
					// Seven slots, but only the first six are read, in pairs, for the three title
					// cells.
					String[] shortTitle = { "", "", "", "", "", "", "" }; // 标题个数

					// 取得标题（用此方式也可只取得TableView中的某一栏数据）
					int[] shortTitleIndex;
					shortTitleIndex = tradeQuery.getListIndexs();

					// When the indexes are null a toast is shown, yet the adapter below is still
					// built from the same query.
					if ( shortTitleIndex == null ){
						showToast("标题信息返回异常");
					}else{					
						// Stops at the shorter array, and unfilled slots stay "". With three
						// indexes giving "A", "B", "C", the cells read "A/B", "C/" and "/".
						for (int i = 0; i < shortTitleIndex.length
								&& i < shortTitle.length; i++) {
							String title = tradeQuery
									.getShortTitle(shortTitleIndex[i]);
							shortTitle[i] = title;
						}
						
						mTitles[0].setText(shortTitle[0] + "/" + shortTitle[1]);
						mTitles[1].setText(shortTitle[2] + "/" + shortTitle[3]);
						mTitles[2].setText(shortTitle[4] + "/" + shortTitle[5]);
						
						// 标题以/结尾时去掉结尾的/
						for (TextView t : mTitles) {
							String title = t.getText().toString();
							// Strips text only when the first "/" is the last character: "C/"
							// becomes "C" and "/" becomes "", while "/B" is left as it is.
							if(title.length()-1 == title.indexOf("/")){
								title = title.substring(0 , title.indexOf("/"));
								t.setText(title);
							}
						}
					
					}

					// A fresh adapter and click listener replace the old ones on every non-empty
					// response.
					DataSetTableAdapter<SixInfoViewIncome> adapter = new DataSetTableAdapter<SixInfoViewIncome>(
							getContext(), SixInfoViewIncome.class);
					adapter.setDatas(tradeQuery);
					mChiCangLV.setAdapter(adapter);
					mChiCangLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

					mChiCangLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View v,
								int position, long arg3) {
							// Reads the packet behind the clicked row and moves its cursor to the
							// row position before reading stock_code. A position past the row
							// count is ignored.
							SixInfoViewIncome sv = (SixInfoViewIncome) v;
							TradeQuery aTrade = (TradeQuery) sv
									.getTablePacket();

							if (aTrade != null
									&& aTrade.getRowCount() > position) {
								aTrade.setIndex(position);
								String stockCode = aTrade
										.getInfoByParam("stock_code");
								if (mOnChiCangItemClickListener != null) {
									mOnChiCangItemClickListener.onClick(stockCode);
									switchToFenShiView();
								}

							}
						}
					});
				}
			}
		});

	}

	// 手势切换界面listener
	protected GestureDetector.OnGestureListener mGestureChangeActivityListener = new GestureDetector.SimpleOnGestureListener() {
		// Ignores flings that are more vertical than horizontal. Otherwise a horizontal speed
		// above 20 opens the FenShi pane and below -20 opens the list. For example, velocityX 300
		// with velocityY 50 opens FenShi.
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean aResult = false;
			if (Math.abs(velocityX) < Math.abs(velocityY)) {
				return aResult;
			}
			if (velocityX > 20) {
				switchToFenShiView();
				aResult = true;
			} else if (velocityX < -20) {
				switchToChiCangView();
				aResult = true;
			}
			return aResult;
		}

		// Returning true on down lets the detector go on tracking the gesture, so onFling can
		// fire.
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
				float arg2, float arg3) {
			return false;
		}
	};

	protected GestureDetector mGestureDetector;

	/**
	 * Only events with function id 403 are handled. Others are dropped, and errorResult does
	 * nothing.
	 */
	private HsHandler mHandler = new HsHandler() {

		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;

			if (event.getFunctionId() == 403) {
				TradeQuery tradeQuery = new TradeQuery(event.getMessageBody());

				showChiCangList(tradeQuery);

			}
		}

		@Override
		public void errorResult() {
		}
	};
}
