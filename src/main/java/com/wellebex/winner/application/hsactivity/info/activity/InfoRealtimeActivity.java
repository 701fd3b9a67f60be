/*
 * Shows a real-time news list for the markets stored in the data cache and opens a record's detail
 * page when a row is tapped. initContent builds the list and the fling detector, then loadInfoList
 * sends one request per market. dataHandler receives each reply, and showExpandInfo or
 * showColligateInfo merges it into the accumulated data set and installs a new adapter.
 * infoDataMode, read from the cache during loading, decides both which request type is sent and
 * which data set the click listener reads, so the two stay in step. A rightward fling on the list
 * closes the screen.
 */
package com.wellebex.winner.application.hsactivity.info.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.message.MessageDetail;
import com.wellebex.armo.sdk.common.message.MessageListRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.base.items.ColligateInfoTitleView;
import com.wellebex.winner.application.hsactivity.info.item.ExpandInfoTitleView;
import com.wellebex.winner.application.hsactivity.info.service.ColligateInfoSimpleAdapter;
import com.wellebex.winner.application.hsactivity.info.service.ExpandInfoAdapter;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils;

public class InfoRealtimeActivity extends WinnerBaseActivity {
	private ListView listView;
	private ColligateInfoSimpleAdapter colligateAdapter;
	private ExpandInfoAdapter expandAdapter;

	/**
	 * Accumulated reply data for the two modes: the first reply becomes the set, and later replies
	 * are appended to it with addPacket.
	 */
	private MessageDetail colligateInfo;
	private MessageListRequest expandInfo;

	/**
	 * Reassigned in loadInfoList; a value equal to TradeConstants.modeAlternate selects the
	 * MessageListRequest path, and any other value selects the MessageDetail path.
	 */
	private String infoDataMode = "0";

	private android.widget.AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (view != null) {
				if (infoDataMode.equals(TradeConstants.modeAlternate)) {
					if (expandInfo != null) {
						// Moves the data set's cursor to the tapped row so the getters below read
						// that record; the position maps directly because the adapter shows this
						// same accumulated set.
						expandInfo.setIndex(position);
						String name = expandInfo.getIndexNo();
						String title = expandInfo.getTitle();
						String date = expandInfo.getSendDate();
						// A send time of "0" is left out and only the date is passed; otherwise
						// date and time are joined with two spaces.
						if (!expandInfo.getSendTime().equals("0")) {
							date = date + "  " + expandInfo.getSendTime();
						}
						String code = expandInfo.getSummary();

						ActivityNavigator.openInfoDetail(InfoRealtimeActivity.this, code, title, date, name, expandInfo.getIndexNo(),
								expandInfo.getAtattchNum());
					}
				} else {
					// This mode passes an empty code, an empty index number and "0" attachments to
					// the detail page.
					colligateInfo.setIndex(position);
					String serialNo = colligateInfo.getLSerialNo();
					String title = colligateInfo.getVcTitle();
					String date = colligateInfo.getLSendDate() + "  " + colligateInfo.getLSendTime();

					ActivityNavigator.openInfoDetail(InfoRealtimeActivity.this, "", title, date, serialNo, "", "0");
				}
			}
		}
	};

	private Handler dataHandler = new ResponseHandler() {

		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void handleResult(Message msg) {
			dismissLoadingDialog();
			ResponseMessage response = (ResponseMessage) msg.obj;
			switch (response.getFunctionId()) {
			case 730011:// expand info list
				MessageListRequest request = new MessageListRequest(response.getPayload());
				// An empty alternate list shows a toast, while an empty default list below is
				// skipped without one.
				if (request.getCount() == 0) {
					showToast("无资讯内容！");
				} else {
					request.parse();
					showExpandInfo(request);
				}
				break;
			case 20526:// colligate info list
				MessageDetail messageDetail = new MessageDetail(response.getPayload());
				if (messageDetail.getCount() != 0) {
					messageDetail.parse();
					showColligateInfo(messageDetail);
				}
				break;
			}
		}
	};

	/**
	 * Merges a parsed reply into colligateInfo and rebuilds the adapter over the whole merged set,
	 * so with two markets the second reply shows both markets' rows. The adapter is set through
	 * runOnUiThread so the list is touched only on the UI thread.
	 */
	private void showColligateInfo(MessageDetail detail) {
		if (detail != null) {
			if (colligateInfo == null) {
				colligateInfo = detail;
			} else {
				colligateInfo.addPacket(detail);
			}
			colligateAdapter = new ColligateInfoSimpleAdapter(getApplicationContext(), ColligateInfoTitleView.class);
			colligateAdapter.setDataSet(colligateInfo);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listView.setAdapter(colligateAdapter);
				}
			});
		}
	}
	
	/**
	 * Same merge-and-rebuild as showColligateInfo, applied to the alternate-mode set.
	 */
	private void showExpandInfo(MessageListRequest request) {
		if (request != null) {
			if (expandInfo == null) {
				expandInfo = request;
			} else {
				expandInfo.addPacket(request);
			}
			expandAdapter = new ExpandInfoAdapter(getApplicationContext(), ExpandInfoTitleView.class);
			expandAdapter.setDataSet(expandInfo);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listView.setAdapter(expandAdapter);
				}
			});
		}
	}

	private GestureDetector gestureDetector;

	private GestureDetector.OnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean result = false;
			// Closes the screen on a mostly horizontal rightward fling: more than 100 px to the
			// right, velocity over 100 and under 40 px of vertical drift. A swipe from x 50 to x
			// 200 with y moving from 300 to 320 gives dx 150 and dy 20, so the screen finishes.
			if (e2.getX() - e1.getX() > 100 && velocityX > 100 && Math.abs(e2.getY() - e1.getY()) < 40) {
				finish();
				result = true;
			}
			return result;
		}
	};

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.info_realtime_activity);

		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(itemClickListener);
		gestureDetector = new GestureDetector(this,flingListener);
		listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch on the list goes to the detector, and its result decides whether the
				// event is reported as consumed.
				return gestureDetector.onTouchEvent(event);
			}
		});
		loadInfoList();
	}

	/**
	 * <pre>
	 *  1-44
	 *	 实时资讯
	 * </pre>
	 */
	@Override
	public CharSequence getTitleText() {
		String result;
		try {
			// Takes the name of function entry "1-44" from the function map; any exception on the
			// way, such as a missing entry, falls back to the intent's "title" extra or the
			// built-in default title.
			result = WinnerApplication.getInstance().getDataRepository().getFunctionMap().get("1-44").getName();
		} catch (Exception err) {

			result = StringUtils.isEmpty(getIntent().getStringExtra("title")) ? "实时资讯" : getIntent().getStringExtra("title");
		}
		return result;
	}

	public void loadInfoList() {
		showLoadingDialog();
		// The mode is read before the requests are built, so the reply handler and the click
		// listener use the same mode as the requests.
		infoDataMode = WinnerApplication.getInstance().getDataCache().getString("info_data_mode");
		String marketType = WinnerApplication.getInstance().getDataCache().getString("xnrealtime_market_type");
		if (marketType != null && marketType.length() != 0) {
			// Markets are comma-separated entries, and the part after the first "-" of each is the
			// service number sent. With "a-5,b-7", two requests go out for "5" and "7" with limit
			// 10 each; a single market gets limit 20.
			String[] markets = marketType.split(",");
			String limit = "20";
			if (markets.length > 1) {
				limit = "10";
			}

			if (infoDataMode.equals(TradeConstants.modeAlternate)) {
				for (int i = 0; i < markets.length; i++) {
					String market = markets[i].split("-")[1];
					MessageListRequest request = new MessageListRequest();
					request.setServiceNo(market);
					request.setStart("1");
					request.setLimit(limit);
					// Alternate mode builds a list request starting at record "1" on sub-system
					// 115 and sends it through the trade channel, with dataHandler as the
					// receiver.
					request.setSubSystemNo(115);
					WinnerApplication.getInstance().getTradeMacs().sendRequest(request, dataHandler);

				}
			} else {
				for (int i = 0; i < markets.length; i++) {
					String market = markets[i].split("-")[1];
					// Default mode sends the market, start "0" and the numeric limit through
					// TradeRequestSender.
					TradeRequestSender.sendStringIntRequest(market, "0", Integer.valueOf(limit).intValue(), dataHandler);
				}
			}
		}
	}

}
