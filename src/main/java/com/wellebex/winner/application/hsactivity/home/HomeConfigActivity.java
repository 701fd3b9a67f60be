/*
 * Builds a configurable home screen from a comma-separated list of widget codes. getView maps each
 * code to a DataInterface widget and attaches it to the main layout, or to the marquee layout for
 * code 5. The widgets are kept in mViews, and the activity forwards OnCreate, OnResume and
 * OnPause, plus every network event that arrives on mHandler, to each of them. On each resume it
 * merges the stock codes of widgets that implement AutoPushListener into one de-duplicated list
 * and requests quotes for it, with mHandler as the reply target. One-time startup work runs in
 * init on the first resume rather than in create.
 */
package com.wellebex.winner.application.hsactivity.home;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cylelor.app.xf.R;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.home.components.AdvertiseWidget;
import com.wellebex.winner.application.hsactivity.home.components.AnnouncementWidget;
import com.wellebex.winner.application.hsactivity.home.components.CircleLayoutWidget;
import com.wellebex.winner.application.hsactivity.home.components.DataInterface;
import com.wellebex.winner.application.hsactivity.home.components.FunctionWidget;
import com.wellebex.winner.application.hsactivity.home.components.IndexWidget;
import com.wellebex.winner.application.hsactivity.home.components.InfoListWidget;
import com.wellebex.winner.application.hsactivity.home.components.MyStockWidget;
import com.wellebex.winner.application.hsactivity.home.components.NewsWidget;
import com.wellebex.winner.application.hsactivity.home.components.NinecaseWidget;
import com.wellebex.winner.application.hsactivity.home.components.ViewPageWidget;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.broadcastReceiver.BaseBroadcastReceiver;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class HomeConfigActivity extends AbstractActivity {

	private ArrayList<DataInterface> mViews = new ArrayList<DataInterface>();

	private ArrayList<CodeInfo> autoPushList = new ArrayList<CodeInfo>();
	
	/**
	 * Static, so other classes can read it. It is set to 1 when a code-10 widget is built, and
	 * nothing here resets it.
	 */
	public static int textPostion = 0;
	
	/**
	 * Set at the end of onWellebexCreate. getInstance returns null before the first create
	 * finishes, and the most recently created instance after that.
	 */
	private static HomeConfigActivity homeConfigActivity;

	public static HomeConfigActivity getInstance(){
		return homeConfigActivity;
	}
	
	LinearLayout paoLayout;
	
	/**
	 * Static, so the assignments in onWellebexCreate stay in force for later instances in the same
	 * process. It changes only when show_type_home is 2.
	 */
	private static String DEFAULT_HOME_CONFIG = "1,2,3,4,5";
	
	@SuppressLint("ResourceAsColor") @Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.home_activity);
		
		DtkConfig.getInstance().setApplicationContext(getApplicationContext());

		LinearLayout mainlayout = (LinearLayout) findViewById(R.id.linearLayout);
		paoLayout = (LinearLayout) findViewById(R.id.pao);
	    // An alpha of 0 makes the marquee background fully transparent, whatever the RGB values
	    // are.
	    paoLayout.setBackgroundColor(Color.argb(0, 255, 0, 0));
	    
	    String dateTime = Tool.getDate(System.currentTimeMillis());
		
		// The application's stored time, parsed as epoch milliseconds or kept as is when already
		// formatted, takes precedence over the device clock.
		String tmpSysTime = getWinnerApplication().getSysTime();
		if (tmpSysTime != null) {
			try {
				dateTime = Tool.getDate(Long.parseLong(tmpSysTime));
			} catch (NumberFormatException e) {
				dateTime = tmpSysTime;
			}
		}
		// The value is written back already formatted. On the next create, parsing it as a number
		// fails and the catch branch keeps it unchanged.
		this.getWinnerApplication().setSysTime(dateTime);

		// Fills in SplashActivity's static screen size only while either dimension is still 0.
		if (SplashActivity.getScreenWidth() == 0
				|| SplashActivity.getScreenHeight() == 0) {
			Display dis = getWindowManager().getDefaultDisplay();
			SplashActivity.setScreenWidth(dis.getWidth());
			SplashActivity.setScreenHeight(dis.getHeight());
		}

		int typeHome = getWinnerApplication().getParamConfig()
				.getConfigInt("show_type_home");
		String tempModels = getWinnerApplication().getParamConfig().getConfig("home_model");

		// A non-empty home_model always wins. Otherwise the default is "3,2,7,6,5" when the
		// information flag is on and function "1-18" is present, and "3,2,7,6" without
		// announcement code 5 in every other case.
		if (typeHome == 2) {
			boolean hasSource = getWinnerApplication().getParamConfig()
					.getConfigBoolean("source_of_information");

			boolean hasInfo = getWinnerApplication().getRequirmentConfig()
					.getFunAddHashMap().containsKey("1-18");

			if (hasSource && hasInfo) // 有资讯权限 且 有资讯接口数据
			{
				if (!Tool.isEmpty(tempModels)) {
					DEFAULT_HOME_CONFIG = tempModels;
				} else {
					DEFAULT_HOME_CONFIG = "3,2,7,6,5";
				}
			} else {
				if (!Tool.isEmpty(tempModels)) {
					DEFAULT_HOME_CONFIG = tempModels;
				} else {
					DEFAULT_HOME_CONFIG = "3,2,7,6";// 去掉公告
				}
			}
		}

		String configStr = DEFAULT_HOME_CONFIG;
		// For example, "3,2,7,6,5" puts the advertise, index, nine-case and my-stock widgets in
		// the main layout and the announcement in the marquee layout. Empty entries are skipped
		// and the rest are trimmed, but a non-numeric entry makes convertToInt throw.
		String[] modelStr = configStr.split(",");
		for (int i = 0; i < modelStr.length; i++) {
			String mStr = modelStr[i];
			if (TextUtils.isEmpty(mStr)) {
				continue;
			}
			int modelIndex = convertToInt(mStr.trim());
			// 公告组件放在跑马灯布局中
			if(modelIndex == 5 && paoLayout != null){
				mViews.add(this.getView(paoLayout, modelIndex));
			}else{
				mViews.add(this.getView(mainlayout, modelIndex));
			}
			
			// Runs for every non-empty entry, so the marquee layout becomes visible whether or not
			// code 5 is present.
			if(paoLayout.getVisibility() ==  View.GONE){
				paoLayout.setVisibility(View.VISIBLE);
			}
		}

		// OnCreate is called only after every widget has been built and attached.
		for (DataInterface tempDf : mViews) {
			tempDf.OnCreate();
		}
		
		// The instance is published last, so getInstance never exposes a half-built widget list.
		homeConfigActivity = this;
	}
	
	
	/**
	 * Called from onResume before super.onResume. The isInit flag limits this to once per
	 * instance.
	 */
	private void init() {
		if (!isInit) {
			setBtn.setVisibility(View.VISIBLE);
			RequestAPI.requestOpRecord(null,"1");
			Tool.startMessageService(this);
			/**
			 * 加载交易设置
			 */
			WinnerApplication.getInstance().getTradeConfig().loadTradeConfig();
			isInit = true;
		}
	}

	@Override
	protected boolean isHome() {
		return true;
	}

	@Override
	public void setLeftHomeButtonText(ImageButton homeBtn) {

	}
	
	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
		if(WinnerApplication.getInstance().getHomeNotice() != null){
			WinnerApplication.getInstance().getHomeNotice().showHomeNotice(this);	
		}
	}

	private boolean isInit = false;

	/**
	 * Network events go to every widget, and each widget decides whether the event concerns it.
	 * Any exception from dismissing the progress dialog is swallowed.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {

		// 网络数据分发给各组件，其他消息关闭进度框
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.obj instanceof INetworkEvent) {
				INetworkEvent event = (INetworkEvent) msg.obj;
				for (DataInterface df : mViews) {
					df.ReceiveData(event);
				}
			} else {
				try {
					dismissProgressDialog();
				} catch (Exception e) {

				}
			}
		};
	};

	/**
	 * Integer.valueOf throws NumberFormatException for text that is not a number, such as "a".
	 */
	private int convertToInt(String value) {
		return Integer.valueOf(value);
	}

	/**
	 * Codes 1 to 10 each build one widget, which is handed the container vg. Code 7 also receives
	 * the desktop_function config, and code 10 sets textPostion. Any other code returns null and
	 * leaves vg untouched.
	 */
	private DataInterface getView(ViewGroup vg, int id) {
		DataInterface di = null;
		switch (id) {
		case 1:
			di = new FunctionWidget(this, mHandler);
			break;
		case 2:
			di = new IndexWidget(this, mHandler);
			break;
		case 3:
			di = new AdvertiseWidget(this, mHandler);
			break;
		case 4:
			di = new NewsWidget(this, mHandler);
			break;
		case 5:
			di = new AnnouncementWidget(this, mHandler);
			break;
		case 6:
			di = new MyStockWidget(this, mHandler);
			break;

		case 7:
			di = new NinecaseWidget(this, mHandler);
			((NinecaseWidget) di).setConfigString(WinnerApplication
					.getInstance().getParamConfig()
					.getConfig("desktop_function"));

			break;
		case 8:
			di = new InfoListWidget(this, mHandler);
			break;
		case 9:
			di = new ViewPageWidget(this, mHandler);
			break;
		case 10:
			di = new CircleLayoutWidget(this, mHandler);
			textPostion = 1;
			break;
		}

		if (di != null) {
			di.getView(vg);
		}
		
		return di;
	}
	
	@Override
	protected void onPause() {

		// Cleared on pause so that the next resume rebuilds the list from the widgets' current
		// codes.
		autoPushList.clear();
		
		super.onPause();

		for (DataInterface df : mViews) {
			df.OnPause();
		}
	}

	@Override
	protected void onResume() {
		this.init();
		super.onResume();
		
		for (DataInterface df : mViews) {
			df.OnResume();
			
			// Merging relies on CodeInfo.equals. For example, [X,Y] from one widget and [Y,Z] from
			// another give [X,Y,Z].
			if (df instanceof AutoPushListener) {
				List<CodeInfo> tmp = ((AutoPushListener) df).getCodeInfos();
				if (tmp != null) {
					if (autoPushList.isEmpty()) {
						autoPushList.addAll(tmp);
					} else {
						for (CodeInfo codeinfo : tmp) {
							if (!autoPushList.contains(codeinfo)) {
								autoPushList.add(codeinfo);
							}
						}
					}
				}
			}
		}

		
		// Quotes are requested only when some code exists, while the notification request is sent
		// on every resume.
		if (autoPushList != null && !autoPushList.isEmpty()) {
			// 请求行情
			RequestAPI.getHomePageQuery(autoPushList,
					IndexWidget.FIELDS, null, mHandler);
		}
		RequestAPI.requestNotification(mHandler);
		
		
		/** 有消息时跳转到 1-22 功能页 */
		if (BaseBroadcastReceiver.hasMessage()) {
			try {
				ForwardUtils.forward(this,"1-22");
			} catch (Exception e) {
				// A failed forward is only printed, and the resume still completes.
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		// Back first closes whichever soft keyboard is showing, otherwise it opens the exit
		// dialog, and in both cases the key is consumed. Every other key returns false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if ((mSoftKeyBoard != null && mSoftKeyBoard.isShowing())
					|| (mSoftKeyBoardForEditText != null && mSoftKeyBoardForEditText
							.isShowing())) {
				this.closeMySoftKeyBoard();
			} else {
				WinnerApplication.getInstance().showExitDialog(this);
			}
		} else {
			ret = false;
		}

		return ret;
	}

	@Override
	public CharSequence getCustomeTitle() {
		return this.getResources().getString(com.cylelor.app.im.R.string.app_name);
	}
	
	private void closeNotifation() {
		// Cancels the notification whose id is the app_logo drawable id, posted to run on
		// mHandler's thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				NotificationManager notifationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				notifationManager.cancel(R.drawable.app_logo);
			}
		});
	}
	
	@Override
	public void onExitSoftBoard() {
		// News widgets are paused while a soft keyboard is showing and resumed when it closes.
		for(DataInterface dataInterface : mViews){
			if(dataInterface instanceof NewsWidget){
				dataInterface.OnResume();
			}
		}
	}
	
	@Override
	public void onShowSoftKeyboard() {
		for(DataInterface dataInterface : mViews){
			if(dataInterface instanceof NewsWidget){
				dataInterface.OnPause();
			}
		}
	}
	
}
