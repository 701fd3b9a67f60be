/*
 * Base screen for the app's activities. onCreate stops the process if a prior crash is recorded;
 * otherwise it reads the launching intent's activity_id and isview extras, records the screen in
 * the activity history, prepares a shared main layout, requests a title window feature, calls the
 * subclass's onWellebexCreate, and then builds the custom title bar. Subclass layouts go into
 * upLayout inside mainLayout, and classes implementing FunctionBarImpl get a function bar above
 * their content. Lifecycle callbacks report to AnalyticsUtil, synchronously broadcast
 * ACTION_ON_DUTY and ACTION_OFF_DUTY carrying the activity itself, and drive the MyCount timer
 * that decides when LockActivity opens. Dialogs are created by id through showDialog and refreshed
 * in onPrepareDialog from overridable hooks.
 */
package com.wellebex.winner.application.hsactivity.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.hybrid.HybridActivity;
import com.wellebex.winner.application.activitycontrol.ActivityMapping;
import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.activitycontrol.HsActivityManager;
import com.wellebex.winner.application.activitycontrol.IActivityStruct;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.MenuAdapter;
import com.wellebex.winner.application.hsactivity.base.function.MyCount;
import com.wellebex.winner.application.hsactivity.base.hsinterface.FunctionBarImpl;
import com.wellebex.winner.application.hsactivity.base.hsinterface.FunctionbarListener;
import com.wellebex.winner.application.hsactivity.hybird.HybridBrowserActivity;
import com.wellebex.winner.application.hsactivity.info.activity.StockInformationMoreActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.application.widget.FunctionBar;
import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.MyUnCatchExceptionHandler;
import com.wellebex.winner.tools.Tool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Being Serializable is what lets onResume and onPause put this instance into the Bundle of their
 * local broadcasts.
 */
public abstract class AbstractActivity extends HybridActivity implements IActivityStruct, Serializable {
	/**
	 * Set only by onCreateDialog case 0 and stays null until the first progress dialog is shown;
	 * the progress show, check and dismiss methods all test it first.
	 */
	ProgressDialog mPD;
	/**
	 * Assigned at the end of the non-crash branch of onCreate; onResume and onPause send their
	 * broadcasts through it.
	 */
	private LocalBroadcastManager mLBM;
	protected InputMethodManager mIMM;
	/**
	 * Built lazily by handleRightHomeButton and set back to null in onPause, so the next search
	 * press creates a fresh keyboard.
	 */
	protected MySoftKeyBoard mSoftKeyBoard;
	protected MySoftKeyBoard mSoftKeyBoardForEditText;
	protected DisplayMetrics metrics;
	private String activityId;
	/**
	 * Message shown by dialogs 3, 5 and 13 through getWaringDialogMessage; callers can change it
	 * before showDialog, but only dialog 3 re-reads it on later shows.
	 */
	public String WaringDialogMessage = "提示";
	/**
	 * upLayout is the content child of mainLayout; every setContentView variant puts the subclass
	 * view there and then installs mainLayout as the real content.
	 */
	public LinearLayout upLayout;
	public LinearLayout mainLayout;
	public RelativeLayout titleWidget;
	/**
	 * Field that onPrepareDialog reads for the date and time pickers; its tag or text supplies the
	 * picker's starting value.
	 */
	protected EditText clickedEdit;
	protected ImageButton homeBtn;
	protected ImageButton setBtn;

	protected ImageButton searchBtn;

	protected TextView titleTv;

	protected TextView titleChild;

	protected TextView editMyStock;

	protected TextView addStock;

	protected ImageButton messageBtn;

	protected View line_view;

	protected GridView mMoreMenuItemsGridView;
	protected Button[] mContextMenuBtns;
	/**
	 * Cached by onCreateDialog case 1 so menu item clicks can close it through
	 * dismissMoreMenuDialog.
	 */
	private Dialog moreMenuDialog;

	public String getActivityId() {
		return activityId;
	}

	/**
	 * Shared title-bar click router keyed on view id: home finishes by default, setting calls the
	 * empty handlesetButton hook, and search opens the soft keyboard; homeBtn gets it through
	 * getHomeBtnListener unless that is overridden.
	 */
	protected View.OnClickListener mTitleButtonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_button:
				handleLeftHomeButton();
				break;
			case R.id.setting_button:
				handlesetButton();
				break;
			case R.id.search_button:
				handleRightHomeButton();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		metrics = getResources().getDisplayMetrics();
		// After a recorded crash, the icon-keyed notification is cancelled and this process is
		// killed, so none of the setup below runs.
		if (MyUnCatchExceptionHandler.isCrashed(getApplicationContext())) {
			closeNotifation();
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {

			Intent intent = getIntent();
			activityId = intent.getStringExtra("activity_id");
			Tool.umengAnalyseByActivityId(this, activityId);
			String isView = intent.getStringExtra("isview");
			// isview "true" marks an embedded view; such views, and any screen without an
			// ActivityStruct mapping, are left out of the history.
			if (!"true".equals(isView) && getActivityStruct() != null) {
				HsActivityManager.getInstance().addActivityToHistory(this);
			}

			// Inflated with no parent; it becomes the window content only when setContentView
			// runs.
			mainLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.main, null);
			upLayout = (LinearLayout) mainLayout.findViewById(R.id.content);
			mainLayout.findViewById(R.id.floating_text).setVisibility(View.GONE);

			// requestWindowFeature must come before any content is added, so it has to run before
			// onWellebexCreate calls setContentView. Embedded views request no window feature at
			// all.
			if ("true".equals(isView)) {
			} else if ((Activity) this instanceof HybridBrowserActivity || (Activity) this instanceof StockInformationMoreActivity) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			} else {
				requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			}
			// When no QuoteSimpleInitPacket exists yet, one is built from the hex string in the
			// "quote_init_data" config; the new object is not kept here, and any decoding
			// exception is dropped so creation carries on.
			if (QuoteSimpleInitPacket.getInstance() == null) {
				String initDataStr = getWinnerApplication().getParamConfig().getConfig("quote_init_data");
				if (!TextUtils.isEmpty(initDataStr)) {
					try {
						byte[] bytes = Tool.hexStringToBytes(initDataStr);
						new QuoteSimpleInitPacket(bytes);
					} catch (Exception e) {

					}
				}
			}

			// Runs after the window feature request and before createTitleView; setFeatureInt for
			// a custom title needs content already set, so subclasses must call setContentView
			// inside this hook.
			onWellebexCreate(savedInstanceState);
			if (!"true".equals(isView)) {

				createTitleView();
			}
			// For embedded views createTitleView is skipped, so these buttons may be null; both
			// setters check for that.
			setLeftHomeButtonText(homeBtn);
			setRightHomeButtonText(searchBtn);
			mIMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			// Search is hidden when the subclass returns false from showSearch or the app is
			// configured for trading only.
			if (searchBtn != null && (!showSearch() || WinnerApplication.getInstance().getRequirmentConfig().isSupportOnlyTrade())) {
				searchBtn.setVisibility(View.GONE);
			}
			mLBM = LocalBroadcastManager.getInstance(getApplicationContext());
		}
	}
	


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch while logged in with an unlocked session rebinds MyCount to this activity and
		// restarts it, clearing its finished flag.
		if (WinnerApplication.getInstance().getTradeConfig().isLogin() &&
				WinnerApplication.getInstance().getTradeConfig().getCurrentSession().isLock() != true) {
				MyCount.getInstance().setActivity(this);
				MyCount.getInstance().setContext(getApplicationContext());
				MyCount.getInstance().start();
				MyCount.getInstance().setOnFinish(false);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Overwrites scaledDensity on the shared resource metrics with the configured text scale; it
	 * runs before super.onResume, so sp sizes use that value on every resume.
	 */
	private void initScaleDensity() {
		float fontScale = WinnerApplication.getInstance().getRuntimeConfig().getSystemTextScale();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		metrics.scaledDensity = fontScale;
	}

	private void closeNotifation() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The notification being cancelled is the one posted with the icon drawable id as its id.
		manager.cancel(R.drawable.icon);
	}

	protected int getTitleView() {
		return R.layout.wellebex_custom_title;
	}

	/**
	 * If onCreateTitleView returns true, the subclass supplies its own title and none of these
	 * views are looked up. Otherwise the custom title layout is attached and its views are bound.
	 * The title text comes from the intent's "title" extra, or from getCustomeTitle when that
	 * extra is absent.
	 */
	protected void createTitleView() {
		if (onCreateTitleView()) {
			// 实现自己的title
		} else {
			int layout = getTitleView();
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, layout);
			titleWidget = (RelativeLayout) findViewById(R.id.screen);

			// These two ids come from a different R class than the other title views.
			titleTv = (TextView) findViewById(com.cylelor.app.kaihu.R.id.title_text);
			titleChild = (TextView) findViewById(com.cylelor.app.kaihu.R.id.title_child);
			messageBtn = (ImageButton) findViewById(R.id.title_button_3);
			homeBtn = (ImageButton) findViewById(R.id.home_button);
			editMyStock = (TextView) findViewById(R.id.edit_publish_msg_text);
			line_view = findViewById(R.id.line_img);
			if (homeBtn != null) {
				homeBtn.setOnClickListener(getHomeBtnListener());
				if (isHome()) {
				}
			}
			searchBtn = (ImageButton) findViewById(R.id.search_button);
			if (searchBtn != null) {
				searchBtn.setOnClickListener(mTitleButtonOnClickListener);
			}
			setBtn = (ImageButton) findViewById(R.id.setting_button);
			if (setBtn != null) {
				setBtn.setOnClickListener(mTitleButtonOnClickListener);
				// The setting button is forced visible only on home pages; elsewhere its
				// visibility is left to the layout.
				if (isHome()) {
					
					setBtn.setVisibility(View.VISIBLE);
				}
			}
			if (titleTv != null) {
				String title = getIntent().getStringExtra("title");
				if (title != null) {
					titleTv.setText(title);
				} else {
					titleTv.setText(getCustomeTitle().toString().trim());
				}
			}

		}
		// Applies in both branches, but only if homeBtn was bound; setLeftHomeButtonText later
		// sets the same visibility again.
		if (homeBtn != null && isMain()) {
			homeBtn.setVisibility(View.GONE);
		}
	}

	/***
	 * 是否为首页，子类可重写
	 * 
	 * @return
	 */
	protected boolean isHome() {
		return false;
	}

	/***
	 * 是否在主菜单页上
	 * 
	 * @return
	 */
	private boolean isMain() {
		// True when some item in this activity's own menu jumps to the current activityId. It is
		// also true when an item jumps to "trade" and the id is one of the three listed trade ids;
		// for example, id "1-21-9" with any "trade" item gives true. Home pages are always false.
		boolean flag = false;
		if (!isHome()) {
			List<MenuItem> menus = getMenuList();
			for (MenuItem menuItem : menus) {
				String jumpPageId = menuItem.getmJumpPageId();
				if (jumpPageId != null && jumpPageId.equals(getActivityId())) {
					flag = true;
					break;
				} else if ("trade".equals(jumpPageId)) {

					if ("1-21-4".equals(getActivityId()) || "1-21-9".equals(getActivityId()) || "1-21-24".equals(getActivityId())) {
						flag = true;
						break;
					}
				}

			}

		}

		return flag;
	}

	protected boolean onCreateTitleView() {
		return false;
	}

	protected List<MenuItem> getMenuList() {
		// If activityId has no mapping, the empty list below is returned, so isMain's loop runs
		// zero times.
		ActivityStruct activityStruct = ActivityMapping.getInstance().getAcitiActivityStruct(activityId);

		List<MenuItem> menuList = new ArrayList<MenuItem>();
		if (activityStruct != null) {
			menuList = activityStruct.getMenuItemList();
		}
		return menuList;
	}

	/**
	 * Subclass setup hook, called once from onCreate with the same bundle; it must set content so
	 * the title bar can be attached afterwards.
	 */
	public abstract void onWellebexCreate(Bundle savedInstanceState);

	public WinnerApplication getWinnerApplication() {
		return (WinnerApplication) getApplication();
	}

	@Override
	public void setContentView(int layoutResID) {
		boolean flag = false;
		// getInterfaces lists only the interfaces declared directly by the runtime class, so a
		// FunctionBarImpl inherited from a superclass is not detected; isAssignableFrom still
		// matches sub-interfaces.
		for (Class class1 : this.getClass().getInterfaces()) {
			if (FunctionBarImpl.class.isAssignableFrom(class1)) {
				flag = true;
				break;
			}
		}
		if (flag) {
			ViewGroup viewGroup = ((FunctionBarImpl) this).getView();
			if (viewGroup == null) {
				viewGroup = createFunctionBar(((FunctionBarImpl) this).getTitles(), ((FunctionBarImpl) this).getOnClickListener(),
						((FunctionBarImpl) this).getExcludeList());
			}
			// The subclass layout is inflated into the function-bar container, and the whole
			// container then goes through setContentView(View) into upLayout.
			getLayoutInflater().inflate(layoutResID, viewGroup);
			setContentView(viewGroup);
		} else {
			LayoutInflater li = LayoutInflater.from(this);
			// Clearing first means a second call replaces the earlier content instead of stacking
			// on top of it.
			upLayout.removeAllViews();
			li.inflate(layoutResID, upLayout);
			super.setContentView(mainLayout);
		}
	}

	protected FunctionBar functionBar;
	/**
	 * Read inside createFunctionBar, so it must be set before setContentView; style 0 also adds a
	 * divider line.
	 */
	protected int functionBarColorStyle = 0;

	/**
	 * With zero or one title, this returns an empty LinearLayout with no bar. With two or more, it
	 * returns a full-size vertical layout holding the FunctionBar, using excludeList only when it
	 * is non-null, followed by the optional 1px divider.
	 */
	private ViewGroup createFunctionBar(String[] titles, FunctionbarListener onClickListener, ArrayList<Integer> excludeList) {
		LinearLayout l = new LinearLayout(this);
		if (titles.length > 1) {
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layout.setMargins(0, 0, 0, 0);
			l.setLayoutParams(layout);
			l.setOrientation(LinearLayout.VERTICAL);
			functionBar = new FunctionBar(this);
			functionBar.initBar(functionBarColorStyle);
			if (excludeList != null) {
				functionBar.setTitle(titles, onClickListener, excludeList);
			} else {
				functionBar.setTitle(titles, onClickListener);
			}
			l.addView(functionBar);

			// 默认样式下在功能栏下方加一条分隔线
			if (functionBarColorStyle == 0) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
				imageView.setBackgroundColor(getResources().getColor(R.color.line_bg));
				l.addView(imageView);
			}
		}

		return l;
	}

	@Override
	public void setContentView(View view) {
		// Unlike the layout-id overload, this does not clear upLayout, so each call appends
		// another child.
		upLayout.addView(view);
		super.setContentView(mainLayout);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsUtil.onStart(this);
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume so the text scale is in place before the screen is shown
		// again.
		initScaleDensity();

		super.onResume();
		AnalyticsUtil.onResume(this);
		Intent myIntent = new Intent("ACTION_ON_DUTY");
		Bundle myBundle = new Bundle();
		myBundle.putSerializable("activity", this);
		myIntent.putExtras(myBundle);
		// sendBroadcastSync delivers to receivers before this line returns, so they see the
		// activity before the lock check below.
		mLBM.sendBroadcastSync(myIntent);
		// LockActivity does nothing here while MyCount reports foreground running. For other
		// screens with a logged-in user, a finished timer that is not running in the foreground
		// opens LockActivity and marks it running; otherwise the timer restarts. Either way, the
		// timer is rebound to this activity.
		if ((Activity) this instanceof LockActivity && MyCount.getInstance().isRunningInForground()) {

		} else if (WinnerApplication.getInstance().getTradeConfig().isLogin()) {

			if (MyCount.getInstance().isOnFinish() && !MyCount.getInstance().isRunningInForground()) {
				startActivity(new Intent(this, LockActivity.class));
				MyCount.getInstance().runningIn(true);
			} else {
				MyCount.getInstance().start();
				MyCount.getInstance().setOnFinish(false);
			}
			MyCount.getInstance().setActivity(this);

		}

	}

	/***
	 * 设置标题栏左边按钮的listener，可以重写
	 * 
	 * @return
	 */
	protected View.OnClickListener getHomeBtnListener() {

		return mTitleButtonOnClickListener;
	}

	@Override
	protected void onPause() {
		// Visible keyboards are dismissed before pausing; only mSoftKeyBoard is then dropped,
		// while mSoftKeyBoardForEditText is kept.
		if (mSoftKeyBoard != null && mSoftKeyBoard.isShowing()) {
			mSoftKeyBoard.dismiss();
		}

		if (mSoftKeyBoardForEditText != null && mSoftKeyBoardForEditText.isShowing()) {
			mSoftKeyBoardForEditText.dismiss();
		}
		mSoftKeyBoard = null;
		super.onPause();
		AnalyticsUtil.onPause(this);
		// This mirrors the ON_DUTY broadcast in onResume, again synchronous and carrying this
		// instance.
		Intent myIntent = new Intent("ACTION_OFF_DUTY");
		Bundle myBundle = new Bundle();
		myBundle.putSerializable("activity", this);
		myIntent.putExtras(myBundle);
		mLBM.sendBroadcastSync(myIntent);

	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsUtil.onStop();
	}

	/**
	 * Posts to the UI thread so it can be called from any thread; it does nothing if no title view
	 * was bound.
	 */
	public void setCustomeTitle(final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (titleTv != null) {
					titleTv.setText(title);
				}
			}
		});
	}

	public boolean showSearch() {
		return true;
	}

	/**
	 * Falls back to the app_name string when there is no trade system config or it has no item
	 * name for this activityId.
	 */
	public CharSequence getCustomeTitle() {
		String aInfoTitle = "";
		if (WinnerApplication.getInstance().getTradeSysConfig() == null) {
			aInfoTitle = getResources().getString(com.cylelor.app.im.R.string.app_name);
		} else {
			aInfoTitle = WinnerApplication.getInstance().getTradeSysConfig().getItemName(getActivityId());
			if (aInfoTitle == null) {
				aInfoTitle = getResources().getString(com.cylelor.app.im.R.string.app_name);
			}
		}

		return aInfoTitle;
	}

	/**
	 * showDialog calls this only the first time an id is used; later shows reuse the instance and
	 * go through onPrepareDialog. Unknown ids return null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 0:
			// 进度对话框
			ProgressDialog pd = new ProgressDialog(this);
			dialog = pd;
			pd.setMessage("加载数据,请稍候……");
			pd.setIndeterminate(true);
			pd.setCancelable(true);
			pd.setButton("关闭", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.cancel();
				}
			});

			mPD = pd;
			break;
		case 3: {
			// 警告对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true)
					.setTitle(getWarningDialogTitle()).setMessage(getWaringDialogMessage());
			// This overrides the earlier setCancelable(true), so the warning dialog can only be
			// closed through its buttons. The confirm dialog (5) stays cancelable.
			builder.setCancelable(false);

			// A button is added only when its hook returns non-null, so by default the dialog has
			// no buttons at all.
			DialogInterface.OnClickListener l = getPositiveButtonOnClickListener();
			if (null != l) {
				builder.setPositiveButton(android.R.string.ok, l);
			}
			l = getNegativeButtonOnClickListener();
			if (null != l) {
				builder.setNegativeButton(android.R.string.cancel, l);
			}
			dialog = builder.create();

		}
			break;
		case 5: {
			// 确认对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true)
					.setTitle(getConfirmDialogTitle()).setMessage(getWaringDialogMessage());

			DialogInterface.OnClickListener l = getPositiveButtonOnClickListener();
			if (null != l) {
				builder.setPositiveButton(android.R.string.ok, l);
			}
			l = getNegativeButtonOnClickListener();
			if (null != l) {
				builder.setNegativeButton(android.R.string.cancel, l);
			}
			dialog = builder.create();

		}
			break;
		case 10: {
			// 自定义对话框
			String[] infos = getSelfDefineDialogInfo();
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(true);
			if (infos[0] != null) {
				builder.setTitle(infos[0]);
			}
			if (infos[1] != null) {
				builder.setMessage(infos[1]);
			}
			if (infos[2] != null) {
				builder.setPositiveButton(infos[2], getSelfDefinePositiveBtnListener());
			}
			if (infos[3] != null) {
				builder.setNegativeButton(infos[3], getNegativeButtonOnClickListener());
			}
			dialog = builder.create();
		}

			break;

		case 1:
			// 更多菜单对话框
			GridView gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.more_item_grid, null);
			mMoreMenuItemsGridView = gridView;
			Dialog d = getMoreMenuDialog(gridView);
			moreMenuDialog = d;
			dialog = d;

			break;
		case 4:
			// 日期选择对话框
			DatePickerDialog picker = new DatePickerDialog(this, getDateSetListener(), 2010, 0, 1);
			// The picker is passed as its own click listener, so this button delivers the chosen
			// date to getDateSetListener.
			picker.setButton("确定", picker);
			dialog = picker;

			break;
		case 8:
			// 时间选择对话框
			TimePickerDialog timepicker = new TimePickerDialog(this, getTimeSetListener(), 9, 30, true);
			dialog = timepicker;

			break;
		/** 这种类型的dialog 只能提供确定操作（右下角）。 **/
		case 13: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true)
					.setTitle(getConfirmDialogTitle()).setMessage(getWaringDialogMessage());

			DialogInterface.OnClickListener l = getPositiveButtonOnClickListener();
			if (null != l) {
				builder.setPositiveButton(android.R.string.ok, l);
			}
			dialog = builder.create();
		}
			break;

		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	protected Dialog getMoreMenuDialog(GridView gridView) {
		Dialog mMoreMenuDialog = new Dialog(AbstractActivity.this, R.style.dialog_theme);
		Window window = mMoreMenuDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		// Bottom-aligned with a y offset of 3. The grid's container is the display width minus 20
		// pixels wide, with wrap-content height.
		params.y = 3;
		window.setAttributes(params);
		mMoreMenuDialog.setCancelable(true);
		mMoreMenuDialog.setCanceledOnTouchOutside(true);
		LinearLayout layout = new LinearLayout(this);
		layout.addView(gridView);
		mMoreMenuDialog.addContentView(layout, new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth() - 20,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return mMoreMenuDialog;
	}

	/**
	 * 用于子类参考设置TimePickDialog
	 * 
	 * @return
	 */
	protected TimePickerDialog.OnTimeSetListener getTimeSetListener() {

		return null;
	}

	/**
	 * Runs before every show, so the warning, date, time and self-defined dialogs pick up current
	 * values. Dialogs 5 and 13 are not handled here and keep what they were given when first
	 * created.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {

		case 3: {
			AlertDialog ad = (AlertDialog) dialog;
			ad.setTitle(getWarningDialogTitle());
			ad.setMessage(getWaringDialogMessage());
			DialogInterface.OnClickListener l = getPositiveButtonOnClickListener();
			if (null != l) {
				ad.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(android.R.string.ok), l);
			}
			l = getNegativeButtonOnClickListener();
			if (null != l) {
				ad.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel), l);
			}
		}
			break;
		case 4:
			int mYear = 0;
			int mMonth = 0;
			int mDay = 0;
			;
			if (clickedEdit != null) {
				String editText = clickedEdit.getText().toString();
				// A tag on the edit takes priority over its visible text as the date source.
				if (clickedEdit.getTag() != null) {
					editText = (String) clickedEdit.getTag();
				}

				// 日期格式为 yyyyMMdd
				if (editText.length() == 8) {
					try {
						mYear = Integer.parseInt(editText.substring(0, 4));
						mMonth = Integer.parseInt(editText.substring(4, 6)) - 1;
						mDay = Integer.parseInt(editText.substring(6));
					} catch (Exception e) {
						mYear = 0;
					}
				}

			}
			if (mYear == 0) {
				Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
			}

			DatePickerDialog dd = (DatePickerDialog) dialog;
			dd.updateDate(mYear, mMonth, mDay);
			break;
		case 8:
			int hour = 0;
			int minute = 0;

			// Expects "H:mm" text; for example, "9:30" gives hour 9 and minute 30. An hour of 0,
			// whether empty or "00:45", falls back to the current time.
			if (clickedEdit != null && clickedEdit.getText().toString().trim().length() != 0) {
				String editText = clickedEdit.getText().toString();
				hour = Integer.parseInt(editText.split(":")[0].trim());
				minute = Integer.parseInt(editText.split(":")[1].trim());
			}
			if (hour == 0) {
				Calendar c = Calendar.getInstance();
				hour = c.get(Calendar.HOUR_OF_DAY);
				minute = c.get(Calendar.MINUTE);
			}

			TimePickerDialog tpd = (TimePickerDialog) dialog;
			tpd.updateTime(hour, minute);
			break;

		case 10:
			String[] infos = getSelfDefineDialogInfo();
			AlertDialog ad = (AlertDialog) dialog;
			if (infos[0] != null) {
				ad.setTitle(infos[0]);
			}
			if (infos[1] != null) {
				ad.setMessage(infos[1]);
			}
			if (infos[2] != null) {
				ad.setButton(DialogInterface.BUTTON_POSITIVE, infos[2], getSelfDefinePositiveBtnListener());
			}
			if (infos[3] != null) {
				ad.setButton(DialogInterface.BUTTON_NEGATIVE, infos[3], getNegativeButtonOnClickListener());
			}
			break;
		}

	}

	/**
	 * myButtomMenuItemClicked 主要用于子类自己的底部菜单按钮被点击时会调用的方法
	 * 
	 * @param menuItem
	 * @return 如果点击的是自己的按钮，返回true，其它情况返回false
	 */
	private boolean myButtomMenuItemClicked(MenuItem menuItem) {
		boolean flag = true;
		switch (menuItem.getmTitle()) {
		case 2131297168:

			Intent intent = new Intent();
			intent.putExtra("type", "history");
			ForwardUtils.forward(this, menuItem.getmJumpPageId(), intent);

			break;

		default:
			flag = false;
			break;
		}
		return flag;
	}

	public void showMoreMenuDialog() {
		showDialog(1);
	}
	
	/**
	 * Acts only when the view is null or enabled, and always closes the menu first. The private
	 * handler runs first, then the overridable hook. If neither handles the item, a "trade" jump
	 * forwards by title, any other non-null jump id forwards by id, and a null id does nothing.
	 */
	private MenuAdapter.OnMenuItemClickListener menuItemClickListener = new MenuAdapter.OnMenuItemClickListener() {

		@Override
		public void onMenuItemClick(MenuItem menuItem, View view) {
			if (view == null || view.isEnabled()) {
				dismissMoreMenuDialog();
				String jumpPageId = menuItem.getmJumpPageId();
				if (!myButtomMenuItemClicked(menuItem) && !onMyButtomMenuItemClicked(view, menuItem)) {
					if (jumpPageId != null && jumpPageId.equals("trade")) {
						ForwardUtils.Forward(AbstractActivity.this, menuItem.getmTitle());
					} else if (jumpPageId != null) {
						ForwardUtils.forward(AbstractActivity.this, jumpPageId);
					}
				}
			}
		}
	};
	
	/**
	 * 
	 * onMyButtomMenuItemClicked 主要用于子类自己的底部菜单按钮被点击时会调用的方法
	 * 
	 * @param view
	 * @return 如果点击的是自己的按钮，返回true，其它情况返回false
	 */
	protected boolean onMyButtomMenuItemClicked(View view, MenuItem menuItem) {
		boolean flag = true;
		switch (menuItem.getmTitle()) {
		case 2131297168:

			Intent intent = new Intent();
			intent.putExtra("type", "history");
			ForwardUtils.forward(this, menuItem.getmJumpPageId(), intent);

			break;

		default:
			flag = false;
			break;
		}
		return flag;
	}

	protected void dismissMoreMenuDialog() {
		if (moreMenuDialog != null) {
			moreMenuDialog.dismiss();
		}
	}

	/**
	 * 子类可重写，提供日期选择对话框的监听器
	 */
	protected DatePickerDialog.OnDateSetListener getDateSetListener() {
		return null;
	}

	/**
	 * Shows dialog 0 only if it was never created or is not currently showing; any exception is
	 * printed instead of thrown.
	 */
	public void showProgressDialog() {
		try {
			if (null == mPD || !mPD.isShowing()) {
				showDialog(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isProgressDialogShowing() {
		return mPD != null ? mPD.isShowing() : false;
	}

	/**
	 * 隐藏进度设置框
	 */
	public void dismissProgressDialog() {
		// Cancels any pending post of showProgressRunnable before dismissing, so a delayed show
		// cannot reopen the dialog afterwards.
		handler.removeCallbacks(showProgressRunnable);
		if (null != mPD && mPD.isShowing()) {
			dismissDialog(0);
		}
	}

	Runnable showProgressRunnable = new Runnable() {
		@Override
		public void run() {
			AbstractActivity.this.showDialog(0);
		}
	};
	/**
	 * Created while the activity is constructed, so it posts to that thread's looper.
	 */
	Handler handler = new Handler();

	public int getConfirmDialogTitle() {
		return 2131296584;
	}

	/**
	 * 由子类重写，设定报警对话框显示的标题
	 * 
	 * @return
	 */
	public int getWarningDialogTitle() {
		return R.string.dialog_title_warning;
	}

	/**
	 * 设置报警对话框显示的内容
	 * 
	 * @return
	 */
	public String getWaringDialogMessage() {
		return WaringDialogMessage;
	}

	/**
	 * 自定义Dialog 的四个信息
	 * 
	 * @return String[title, message, positiveButtonInfo, negativeButtonInfo]
	 */
	protected String[] getSelfDefineDialogInfo() {
		return null;
	}

	/**
	 * 自定义Dialog positiveButton的监听器
	 * 
	 * @return
	 */
	protected android.content.DialogInterface.OnClickListener getSelfDefinePositiveBtnListener() {
		return null;
	}

	/**
	 * 确认对话框按钮
	 * 
	 * @return
	 */
	public DialogInterface.OnClickListener getPositiveButtonOnClickListener() {
		return null;
	}

	/**
	 * 对话框取消按钮的监听器，由子类重写
	 * 
	 * @return
	 */
	public DialogInterface.OnClickListener getNegativeButtonOnClickListener() {
		return null;
	}

	public void showToast(int id) {
		Tool.showToast(id);
	}

	public void showToast(String string) {
		Tool.showToast(string);
	}

	/**
	 * Calls finish directly, which also removes this screen from the history.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// The first press of the menu key opens the more-menu only when the layout contains
		// bottom_menu. The key is reported as handled either way, since result stays true.
		if ((keyCode == KeyEvent.KEYCODE_MENU) && event.getRepeatCount() == 0) {

			if (findViewById(R.id.bottom_menu) != null)
				showDialog(1);
		}

		else if (keyCode == KeyEvent.KEYCODE_BACK && (mSoftKeyBoard != null && mSoftKeyBoard.isShowing() || mSoftKeyBoardForEditText != null && mSoftKeyBoardForEditText.isShowing())) {
			closeMySoftKeyBoard();
		} else {

			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * Closes at most one keyboard per call, checking mSoftKeyBoard first.
	 */
	protected void closeMySoftKeyBoard() {
		if (mSoftKeyBoard != null && mSoftKeyBoard.isShowing()) {
			mSoftKeyBoard.dismiss();
		}

		else if (mSoftKeyBoardForEditText != null && mSoftKeyBoardForEditText.isShowing()) {
			mSoftKeyBoardForEditText.dismiss();
		}

	}

	public void disposeKeyBoard() {
		closeMySoftKeyBoard();
	}

	public void onExitSoftBoard() {

	}

	public void onShowSoftKeyboard() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public ActivityStruct getActivityStruct() {
		// Returns null when activityId has no mapping; onCreate uses that to skip adding the
		// screen to history.
		return ActivityMapping.getInstance().getAcitiActivityStruct(activityId);
	}

	public void setLeftHomeButtonText(ImageButton homeBtn) {
		if (homeBtn != null) {
			homeBtn.setImageResource(R.drawable.home_button_back_selector);
			// Runs after createTitleView and sets visibility both ways: hidden on main-menu pages,
			// shown everywhere else.
			homeBtn.setVisibility(isMain() ? View.GONE : View.VISIBLE);
		}
	}

	public void handleLeftHomeButton() {
		this.finish();
	}

	public void setRightHomeButtonText(ImageButton searchBtn) {
		if (searchBtn != null) {
			searchBtn.setImageResource(R.drawable.search_button_back_selector);
		}
	}

	public void handleRightHomeButton() {
		// Reuses an existing keyboard in mode 1 only when it is not showing; a press while it is
		// already visible does nothing.
		if (mSoftKeyBoard == null) {
			mSoftKeyBoard = new MySoftKeyBoard(this, 1);
			mSoftKeyBoard.relayout();
		} else {
			if (!mSoftKeyBoard.isShowing()) {
				mSoftKeyBoard.setMode(1);
				mSoftKeyBoard.relayout();
			}
		}
	}

	public void handlesetButton() {
	}

	public void finish() {
		// Every exit path here, including back and the home button, goes through this method, so
		// the history entry is removed before the activity finishes.
		HsActivityManager.getInstance().removeActivityFromHistory(this);
		super.finish();
	}
}
