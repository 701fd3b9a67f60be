/*
 * Abstract trade page that, in bindListeners, inflates the trade_title_pop layout into a focusable
 * full-width popup and sends clicks from its buttons through one shared listener. The stock and
 * more buttons close the popup before they act, and the pop button id opens it under the home
 * title bar. The popup stays null until bindListeners runs, so the listener checks for null before
 * each use.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public abstract class TradeAbstractView extends BasePage {
	
	/**
	 * Created only in bindListeners, so every use in the click listener first checks it against
	 * null.
	 */
	private PopupWindow popupWindow;
	public TradeAbstractView(Context context, String activityGroupId,
			Bundle bundle) {
		super(context, activityGroupId, bundle);
	}

	@Override
	protected void bindListeners() {
		View v = inflater.inflate(R.layout.trade_title_pop, null);
		// 创建一个PopuWidow对象 
		popupWindow = new PopupWindow(v,LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,true);  
		  
		//使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法 
		popupWindow.setTouchable(true);
		// 设置其可以获取焦点 
		popupWindow.setFocusable(true); 
		// 设置其可以点击 
		popupWindow.setOutsideTouchable(true);  
		// A non-null background goes with setOutsideTouchable so that a touch outside the popup
		// can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		v.findViewById(R.id.trade_stock_button).setOnClickListener(clickListener);
		v.findViewById(R.id.trade_more_button).setOnClickListener(clickListener);
		Button b=(Button) v.findViewById(R.id.trade_stock_button);
		StringUtils2.applyStyle(b);
}
	private OnClickListener clickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case  R.id.trade_stock_button:
				if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				// Right types 1, 3 and 4 all unwind the higher-level trade activities in the same
				// way. For any other type the popup closes and nothing more happens.
				ClientSession clientSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
				//回到父节点
				if(clientSession.isRightType1()) {
					//普通
					ActivityStack.getInstance().finishHighLevelTrade();
				}else if(clientSession.isRightType3()) {
					//担保品
					ActivityStack.getInstance().finishHighLevelTrade();
				}else if(clientSession.isRightType4()) {
					ActivityStack.getInstance().finishHighLevelTrade();
				}
				break;
			
			case R.id.trade_more_button:
				//处理更多的操作
				if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				ActivityNavigator.navigateTo(context, "1-21-32");
				
				break;
				
			case R.id.trade_pop_button:
				//处理向下的操作
				if(popupWindow != null && !popupWindow.isShowing()){
					// Shown only when it is not already visible, anchored below the home title
					// bar's view.
					popupWindow.showAsDropDown(HomeTitleBar.getInstance().getTitleBarView());
				}							
				break;

			default:
				break;
			}
		}
		
	};

}
