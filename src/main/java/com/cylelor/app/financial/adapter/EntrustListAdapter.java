/*
 * Lists order records and runs a two-dialog cancellation flow. Each row is styled by its status
 * name. Tapping a row whose record allows withdrawal fills the shared revoke dialog with that
 * record's amount, business name and fund name, and stores its entrust number and allot date in
 * fields. Confirming sends FundEntrustWithdrawRequest. On success, or on an error with a non-empty
 * message, the result dialog opens and the revoke dialog closes. Success also broadcasts two
 * refresh actions. Pressing the result dialog's button notifies RevokeListener only after a
 * successful submit. Both dialogs are built once in the constructor from the given activity.
 */
package com.cylelor.app.financial.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.financial.AppResources;
import com.cylelor.app.financial.api.BaseFinancialHandler;
import com.cylelor.app.financial.api.ProgressCallback;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.request.FundEntrustWithdrawRequest;
import com.cylelor.app.financial.model.EntrustListBean;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EntrustListAdapter extends BaseAdapter implements View.OnClickListener {

	private List<EntrustListBean> entrusts;
	private Context context;
	
	private LayoutInflater inflater;
	private Activity activity;
	private RevokeListener listener;
	/**
	 * Built once in initRevokeDialog and reused for every row; its text views below are refilled
	 * on each qualifying tap.
	 */
	Dialog revokeDialog;
	/**
	 * These four views belong to the revoke dialog, not to any list row.
	 */
	private TextView businessNameText;
	private TextView fundNameText;
	private TextView balanceText;
	private TextView balanceLabelText;
	/**
	 * Set from the last tapped withdrawable row and read by onClick when the confirm button is
	 * pressed. The request therefore always targets the most recently tapped record.
	 */
	private int allotDate;
	private String entrustNo;
	
	/**
	 * Set to true by a successful submit and back to false by an error with a message. The result
	 * dialog's button reads it to decide whether to notify the listener.
	 */
	private boolean revokeSubmitted = false;
	
	public void setListener(RevokeListener listener) {
		this.listener = listener;
	}

	/**
	 * Called when the user acknowledges the result dialog after a successful withdrawal.
	 */
	public interface RevokeListener {
		public void onRevokeConfirmed();
	}
	
	/**
	 * The inflater must exist before rows are drawn. Both dialogs need the activity, which must be
	 * a valid window owner.
	 */
	public EntrustListAdapter (Context cxt, List<EntrustListBean> entrusts, Activity activity) {
		this.activity = activity;
		context = cxt;
		this.entrusts = entrusts;
		inflater = LayoutInflater.from(context);
		initRevokeDialog();
		initSureDialog();
	}
	
	@Override
	public int getCount() {
		// Evaluates to the list size in both branches. An empty list gives 0.
		return entrusts.size() == 0?0:entrusts.size();
	}

	@Override
	public Object getItem(int position) {

		return entrusts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		EntrustItemHolder item = null;
		if (convertView == null) {
			// New rows inflate the layout and cache their views in a holder kept in the tag.
			convertView = inflater.inflate(AppResources.Layout2.item_delegate_show, null);
			item = new EntrustItemHolder(convertView);
			convertView.setTag(item);
		}else {
			item = (EntrustItemHolder) convertView.getTag();
		}
		
		// A null entry returns the row without filling it.
		final EntrustListBean entrust = entrusts.get(position);
		// Two decimals with grouped thousands, e.g. 12345.6 becomes "12,345.60".
		DecimalFormat amountFormat = new DecimalFormat("#,##0.00");
		if (entrust != null) {
			long dateTime = entrust.getDateTime();
			// dateTime is treated as epoch milliseconds and formatted in the device's default time
			// zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = new Date(dateTime);
			item.dateText.setText(""+dateFormat.format(date));
			item.businessNameText.setText(""+entrust.getBusinessName());
			
			double balance = entrust.getBalance();
			double share = entrust.getShare();
			// A zero share means the order is stated as an amount: balance 1000, share 0 shows
			// "1,000.00元". Otherwise the share is shown with "份".
			if (share == 0) {
				item.shareText.setText(amountFormat.format(balance)+"元");
			} else {
				item.shareText.setText(amountFormat.format(share)+"份");
			}
			// This pattern groups every four integer digits, e.g. 12345.678 becomes "1,2345.68". A
			// null net value shows "- -" instead.
			DecimalFormat navFormat = new DecimalFormat("#,###0.00");
			Double nav = entrust.getNav();
			String tem = "";
			if (nav == null) {
				item.navText.setText("- -");
			}else {
				tem = navFormat.format(nav);
				item.navText.setText(tem);
			}
			
			String statusName = entrust.getStatusName();
			item.statusText.setText(""+statusName);
			
			// Every branch sets all five colours, the arrow and the clickable state, so recycled
			// rows do not carry over the previous record's style. "提交中" rows are black with an
			// arrow, "废单" rows are grey, and all others are black without an arrow.
			if ("提交中".equals(statusName)) {
				item.statusText.setTextColor(context.getResources().getColor(AppResources.ColorRes.black));
				item.dateText.setTextColor(context.getResources().getColor(AppResources.ColorRes.black));
				item.businessNameText.setTextColor(context.getResources().getColor(AppResources.ColorRes.black));
				item.navText.setTextColor(context.getResources().getColor(AppResources.ColorRes.black));
				item.shareText.setTextColor(context.getResources().getColor(AppResources.ColorRes.black));
				item.arrowView.setVisibility(View.VISIBLE);
				item.layoutItem.setClickable(true);
				item.layoutItem.setFocusable(true);
			} else if ("废单".equals(statusName)) {
				item.statusText.setTextColor(context.getResources().getColor(AppResources.ColorRes.gray));
				item.dateText.setTextColor(context.getResources().getColor(AppResources.ColorRes.gray));
				item.businessNameText.setTextColor(context.getResources().getColor(AppResources.ColorRes.gray));
				item.navText.setTextColor(context.getResources().getColor(AppResources.ColorRes.gray));
				item.shareText.setTextColor(context.getResources().getColor(AppResources.ColorRes.gray));
				item.arrowView.setVisibility(View.GONE);
				item.layoutItem.setFocusable(false);
				item.layoutItem.setClickable(false);
			} else {
				item.statusText.setTextColor(context.getResources().getColor(AppResources.ColorRes.black));
				item.dateText.setTextColor(context.getResources().getColor(AppResources.ColorRes.black));
				item.businessNameText.setTextColor(context.getResources().getColor(AppResources.ColorRes.black));
				item.navText.setTextColor(context.getResources().getColor(AppResources.ColorRes.black));
				item.shareText.setTextColor(context.getResources().getColor(AppResources.ColorRes.black));
				item.arrowView.setVisibility(View.GONE);
				item.layoutItem.setClickable(false);
				item.layoutItem.setFocusable(false);
			}
			// The handler checks isCanWithdraw itself, so the revoke dialog opens only for records
			// that allow withdrawal.
			item.layoutItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (entrust.isCanWithdraw()) {
						DecimalFormat df = new DecimalFormat("#,##0.00");
						double balance = entrust.getBalance();
						double share = entrust.getShare();
						// Fills the dialog's amount and its label the same way as the row: an
						// amount with "元" when the share is zero, otherwise a share with "份".
						if (share == 0) {
							String amountText = df.format(balance);
							balanceText.setText(amountText+"元");
							balanceLabelText.setText("委托金额");
						}else {
							String amountText = df.format(share);
							balanceText.setText(amountText+"份");
							balanceLabelText.setText("委托份额");
						}
						businessNameText.setText(entrust.getBusinessName());
						fundNameText.setText(entrust.getFundName());
						// Stored for onClick, which sends these values when the user confirms.
						allotDate = entrust.getAllotDate();
						entrustNo = entrust.getEntrustNo();
						revokeDialog.show();
					}
				}
			});
		}
		return convertView;
	}
	

	
	/**
	 * Looks up a row's seven views once when the row is inflated.
	 */
	class EntrustItemHolder{
		private TextView businessNameText;
		private TextView dateText;
		private TextView shareText;
		private TextView navText;
		private TextView statusText;
		private ImageView arrowView;
		private LinearLayout layoutItem;
		public EntrustItemHolder(View view) {
			businessNameText = (TextView) view.findViewById(AppResources.Id.tv_item_delegate_show_businessName);
			dateText = (TextView) view.findViewById(AppResources.Id.tv_item_delegate_show_dateTime);
			shareText = (TextView) view.findViewById(AppResources.Id.tv_item_delegate_show_share);
			navText = (TextView) view.findViewById(AppResources.Id.tv_item_delegate_show_nav);
			statusText = (TextView) view.findViewById(AppResources.Id.tv_item_delegate_show_statusName);
			arrowView = (ImageView) view.findViewById(AppResources.Id.iv_item_delegate_show_arrow);
			layoutItem = (LinearLayout) view.findViewById(AppResources.Id.layout_item);
		}
	}
	
	/**
	 * Every button and the close icon route to this adapter's onClick. The window sits at the
	 * bottom, dims the background to 0.3 and spans the screen width minus 40 px, e.g. 1080 becomes
	 * 1040.
	 */
	private void initRevokeDialog() {
		View revokeView = View.inflate(context, AppResources.Layout2.dialog_delegate_revoke, null);
		Button btnSureRevoke = (Button) revokeView.findViewById(AppResources.Id.btnSureRevoke);
		Button btnRevokeCancel = (Button) revokeView.findViewById(AppResources.Id.btnRevokeCancel);
		ImageView iv_revoke_close = (ImageView) revokeView.findViewById(AppResources.Id.iv_revoke_close);
		businessNameText = (TextView) revokeView.findViewById(AppResources.Id.revoke_businessName);
		fundNameText = (TextView) revokeView.findViewById(AppResources.Id.revoke_fundName);
		balanceText = (TextView) revokeView.findViewById(AppResources.Id.revoke_balance);
		balanceLabelText = (TextView) revokeView.findViewById(AppResources.Id.textView3);
			
		revokeDialog = new Dialog(activity, AppResources.StyleRes.customDialogThemeAnimation);
		revokeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		revokeDialog.setContentView(revokeView);
		btnSureRevoke.setOnClickListener(this);
		btnRevokeCancel.setOnClickListener(this);
		iv_revoke_close.setOnClickListener(this);
		Window window = revokeDialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		WindowManager win = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);    
		DisplayMetrics outMetrics  =   new  DisplayMetrics ();   
		win.getDefaultDisplay().getMetrics(outMetrics);   
		int width  =  outMetrics.widthPixels-40;
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = width; // 宽度
		lp.dimAmount=0.3f;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}

	/**
	 * 提交撤单请求
	 */
	private void submitRevoke(String entrustNo_, Integer allotDate_){
		// The progress callback ignores all calls, so this request shows no progress or error UI
		// of its own. Results arrive only through onSuccess2 and onError.
		RequestTask task = RequestManager.getInstance(activity)
				.createTask(new FundEntrustWithdrawRequest(entrustNo_, allotDate_));
		new HttpRequest.RequestBuilder()
				.setType(RequestType.HTTP)
				.setHandler(new BaseFinancialHandler<Object>(new ProgressCallback() {

					// 不处理进度回调
					@Override
					public void showProgress(ProgressMode mode, String message) {
					}

					@Override
					public void hideProgress(ProgressMode mode) {
					}

					@Override
					public void showError(ProgressMode mode, String message) {
					}
				}, activity, ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD, null){

					@Override
					public void onSuccess2(Object object) {
						// The flag is set before the result dialog shows, so its button can notify
						// the listener.
						revokeSubmitted = true;
						sureMessageText.setText("撤单申请已提交");
						sureDialog.show();
						revokeDialog.dismiss();

						//发送广播给开放式基金持仓界面和理财首页，用来刷新数据
						Intent intent = new Intent("com.cylelor.app.xf.OpenFundPosition.Refresh");
						// Lets the fund position screen and the finance home view reload their
						// data after a withdrawal.
						activity.sendBroadcast(intent);

						intent = new Intent("com.cylelor.app.xf.MyFinancialView.Refresh");
						activity.sendBroadcast(intent);
						
					}

					@Override
					public Type getTypeClass() {
						// Parses the response as a standard envelope with an untyped body, because
						// only success or failure matters here.
						return new TypeToken<StandardHttpResponse<Object>>() { }.getType();
					}

					@Override
					public void onError(String msg) {
						// An empty message changes nothing: the revoke dialog stays open and no
						// result dialog appears.
						if (!msg.isEmpty()) {
							revokeSubmitted = false;
							sureMessageText.setText(msg);
							sureDialog.show();
							revokeDialog.dismiss();
						}
					}

				})
				.setTask(task)
				.execute();
	}
	
	/**
	 * Result dialog, reused for both success and error messages through sureMessageText.
	 */
	Dialog sureDialog;
	private TextView sureMessageText;
	
	/**
	 * Built like the revoke dialog, plus a fixed height of half the screen, e.g. 1920 px becomes
	 * 960.
	 */
	private void initSureDialog() {
		View revokeView = View.inflate(context, AppResources.Layout2.dialog_sure_revoke, null);
		Button btnSureDialog = (Button) revokeView.findViewById(AppResources.Id.btnSureDialog);
		sureMessageText = (TextView) revokeView.findViewById(AppResources.Id.tv_message_revoke);
		ImageView iv_sure_close = (ImageView) revokeView.findViewById(AppResources.Id.iv_sure_close);
			
		sureDialog = new Dialog(activity, AppResources.StyleRes.customDialogThemeAnimation);
		sureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sureDialog.setContentView(revokeView);
		btnSureDialog.setOnClickListener(this);
		iv_sure_close.setOnClickListener(this);
		Window window = sureDialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		WindowManager win = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);    
		DisplayMetrics outMetrics  =   new  DisplayMetrics ();   
		win.getDefaultDisplay().getMetrics(outMetrics);   
		int width  =  outMetrics.widthPixels-40;
		int height = outMetrics.heightPixels/2;
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = width; // 宽度
		lp.height = height; // 高度
		lp.dimAmount=0.3f;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}

	/**
	 * Dispatches by view id across both dialogs. Cancel and close dismiss the revoke dialog.
	 * Confirm submits the stored values. The result button notifies the listener when the last
	 * submit succeeded and a listener is set, then closes the dialog.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == AppResources.Id.btnRevokeCancel){
			revokeDialog.dismiss();
		}else if(id == AppResources.Id.btnSureRevoke){
			submitRevoke(entrustNo, allotDate);
		}else if(id == AppResources.Id.iv_revoke_close){
			revokeDialog.dismiss();
		}else if(id == AppResources.Id.btnSureDialog){
			if(revokeSubmitted && listener != null){
				listener.onRevokeConfirmed();
			}
			sureDialog.dismiss();
		}else if (id == AppResources.Id.iv_sure_close){
			sureDialog.dismiss();
		}
	}
	
}
