/*
 * Looks up a code once exactly six characters have been typed, by sending a request through
 * TradeRequestSender, and echoes the returned stock name into the inherited name field. The
 * handler drops any response whose request id differs from the latest request, so a late reply
 * cannot overwrite a newer lookup. Results go to one CodeChangedListener. onStockFound is called
 * for a first row with a non-blank name and exchange type. onCleared is called for an empty
 * result, for a blank row, and when the handler reports completion. Listener calls and view
 * updates are posted to the view's thread.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.StockInfoRequest;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

/**
 * 输入代码回显名称，（无联动）
 *
 */
public class OfflineLinkageViewGroup extends LinkageViewGroup {

	public interface CodeChangedListener {
        void onCleared();

        void onStockFound(StockInfoRequest stock);
    }

	public OfflineLinkageViewGroup(Context context) {
		super(context);
	}

	public OfflineLinkageViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Id returned by the most recent request; responses carrying any other id are ignored.
	 */
	private int requestId3;

	private Handler handler = new ResponseHandler() {

		@Override
		public void handleResult(Message msg) {
			ResponseMessage responseMessage = (ResponseMessage) msg.obj;
			final StockInfoRequest stock=new StockInfoRequest(responseMessage.getPayload());
			if (requestId3 == responseMessage.getRequestId()) {
				if (stock.getRecordCount() >= 1) {
					stock.selectRow(0);
					final String code=stock.getExchangeType();
					// Work on the name view and the listener is posted through the view's post, so
					// it runs on the thread that owns the view.
					post(new Runnable(){
						@Override
						public void run() {
							nameEditView.setText(stock.getStockName());
							// A row with a blank name or a blank exchange type counts as not
							// found: the listener is cleared and a message is shown instead of
							// onStockFound.
							if (stock.getStockName().trim().length()<=0 ||code.trim().length()<=0){
								notifyListener(codeChangedListener);
								StringUtils2.showToast("\u65e0\u6b64\u8bc1\u5238\u4ee3\u7801");
								return;
							}
							if (codeChangedListener!=null){
								codeChangedListener.onStockFound(stock);
							}
						}
					});
				}else if (stock.getRecordCount() <= 0) {
					notifyListener(codeChangedListener);
					StringUtils2.showToast("\u8f93\u5165\u7684\u80a1\u7968\u4ee3\u7801\u4e0d\u5b58\u5728\uff01");
				}
			}
		}

		@Override
		public void onComplete() {
			// Completion also sends onCleared, independently of whether a row was found.
			notifyListener(codeChangedListener);
		}
	};

	/**
	 * Takes the listener as an argument; a null listener is tolerated inside the posted task.
	 */
	private void notifyListener(final CodeChangedListener listener) {
		post(new Runnable(){
			@Override
			public void run() {
				if (listener != null) {
					listener.onCleared();
				}
			}
		});
	}

	@Override
	protected void queryStock(CharSequence s) {
		// Only input of exactly six characters sends a query; shorter or longer input sends
		// nothing and leaves requestId3 unchanged.
		if (s.length() == 6 ) {
			requestId3=TradeRequestSender.sendCharSequenceRequest(s, handler);
		}
	}

	private CodeChangedListener codeChangedListener;

	public void setCodeChangedListener(CodeChangedListener l) {
		this.codeChangedListener = l;
	}
}
