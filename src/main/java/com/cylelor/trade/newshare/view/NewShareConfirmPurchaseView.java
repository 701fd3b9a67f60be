/*
 * Shows a bottom popup asking the user to confirm a list of new-share purchases. It is itself the
 * PopupWindow: the constructor inflates the layout, fills the list from stockList, wires the
 * confirm and close controls, and sets size, focus, animation and a translucent background.
 * Confirm closes the popup and then calls the optional submit listener; close only closes it. When
 * hasPermission is false, a warning block is shown with an icon that places a phone call.
 */
package com.cylelor.trade.newshare.view;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cylelor.trade.newshare.adapter.NewSharePurchaseItemListAdapter;
import com.cylelor.trade.newshare.model.PurchaseStock;
import com.cylelor.trade.stock.model.OnSubmitButtonClickListener;

import java.util.List;

public class NewShareConfirmPurchaseView extends PopupWindow {

	private ListView purchaseItemList;
	private LinearLayout warningLayout;
	
	private OnSubmitButtonClickListener submitButtonClickListener;
	public void setOnSubmitButtonClickedListener(
			OnSubmitButtonClickListener submitButtonClickedListener){
		submitButtonClickListener = submitButtonClickedListener;
	}
	
	/**
	 * height is the window height in pixels; the width always fills the parent.
	 */
	public NewShareConfirmPurchaseView( final Context context,
			List<PurchaseStock> stockList,boolean hasPermission,int height) {

		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.new_share_confim_purchase,
				null);
		
		purchaseItemList = (ListView) contentView.findViewById(R.id.purchase_item_list); 
		NewSharePurchaseItemListAdapter adapter = new NewSharePurchaseItemListAdapter(context);
		// Items are given to the adapter before it is attached to the list.
		adapter.setItems(stockList);
		purchaseItemList.setAdapter(adapter);
		
		 Button confirmPurchaseButton = (Button) contentView.findViewById(R.id.confirm_purchase_button);
		 confirmPurchaseButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is dismissed before the listener runs, so the listener sees it already
				// closed.
				NewShareConfirmPurchaseView.this.dismiss();
				
				if (submitButtonClickListener != null) {
					submitButtonClickListener.OnSubmitClicked();
				}
			}
		});
		 
		 ImageView closeView = (ImageView) contentView.findViewById(R.id.close);
		 closeView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewShareConfirmPurchaseView.this.dismiss();
			}
		});
		 
		warningLayout = (LinearLayout) contentView.findViewById(R.id.share_warning_layout);
		// The dial icon is only wired when the warning is shown; otherwise its visibility is left
		// as the layout defines it.
		if (!hasPermission) {
			warningLayout.setVisibility(View.VISIBLE);
			ImageView iconDial = (ImageView) contentView.findViewById(R.id.share_icon_dial);
			iconDial.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// Android allows only with the call-phone permission granted.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:5550100"));
					context.startActivity(intent);
				}
			});
		}
		
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(height);
		// Focusable lets the window take key input, such as the back key, while it is open.
		setFocusable(true);
		
		setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		setAnimationStyle(R.style.AnimationBottomPopupWindow);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		setBackgroundDrawable(dw);
	}

}
