/*
 * Shows an untitled confirm/cancel dialog whose layout is inflated on each show(). Cancel only
 * dismisses it. Confirm calls the public submit() hook and then dismisses.
 */
package com.wellebex.winner.trade.bus.ipo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;

public class IPOCancelDialog extends Dialog {

	
	private Context context;
	
	private Button submit;
	private Button cancle;
	private TradeQuery tradeQuery;
	
	public IPOCancelDialog(Context context) {
		super(context);
		// The window feature has to be requested before any content is set. It is done here
		// because show() sets the content later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
	}
	
	@Override
	public  void show(){
		// Because the view is rebuilt on every show, the button fields and their listeners are
		// re-bound each time.
		setContentView(getContentView());
		super.show();

	}
	
	public View getContentView(){
		View view = LayoutInflater.from(this.context).inflate(R.layout.ipo_cancel_dialog, null);
		submit = (Button) view.findViewById(R.id.confirm_btn);
		submit.setOnClickListener(onClickListener);
		cancle = (Button) view.findViewById(R.id.cancle_btn);
		cancle.setOnClickListener(onClickListener);
		return view;
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancle_btn:
				dismiss();
				break;
			// submit() runs before dismiss(), so a subclass override still sees the dialog open.
			case R.id.confirm_btn:
				submit();
				dismiss();
				break;

			default:
				break;
			}
		}
	};
	
	public void submit(){
		
	}

	public void setTradeQuery(TradeQuery tradeQuery) {
		this.tradeQuery = tradeQuery;
	}
}
