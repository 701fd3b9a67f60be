/*
 * Shows the split order quantities passed in by the launching Intent for confirmation, then
 * submits them as one batch request. initContent inflates the layout and wires both buttons, then
 * onClose reads the SplitEntrustParam extra and binds its amounts to EntrustAdapter. Pressing
 * submit disables the button, builds one record per amount into a single batch string and sends it
 * with responseHandler. The handler re-enables the button, counts the records that failed and
 * shows a dialog that closes the screen when dismissed.
 */
package com.wellebex.winner.application.hsactivity.trade.option.splitbill;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.stock.ui.ViewUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

public class OptionSplitEntrustActivity extends TradeAccountActivity {
	
	private SplitEntrustParam splitObject;		// 委托关联参数
	private ArrayList<Integer> entrustNos;		// 委托拆单列表
	
	private ListView listView;					// 拆单列表
	private TextView cancelButton;				// 取消委托按钮
	private TextView submitButton;				// 提交委托按钮
	
	/**
	 * Row views are cached in each row's tag, so a recycled row does not look its views up again.
	 */
	class EntrustItemHolder{
		TextView codeText;						// 证券代码名称
		TextView propText;						// 委托属性
		TextView priceText;						// 委托价格
		TextView amountText;					// 拆单数量
		TextView accountText;					// 拆单账号
	}
	
	/**
	 * Each item is one split quantity; every row shows the same order fields from splitObject and
	 * differs only in its amount.
	 */
	class EntrustAdapter extends BaseAdapter{
		private ArrayList<Integer> entrustNos;
		private Context context;
		
		public EntrustAdapter(Context context, ArrayList<Integer> entrustNos){
			this.entrustNos = entrustNos;
			this.context = context;
		}

		@Override
		public int getCount() {
			return entrustNos == null? 0: entrustNos.size();
		}

		@Override
		public Object getItem(int position) {
			return entrustNos == null? null: entrustNos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EntrustItemHolder holder;
			
			if(convertView == null){
				holder = new EntrustItemHolder();
				// Code, property, price and account are the same for every row, so they are
				// written only when a row view is first created, and a recycled row keeps them.
				convertView = LayoutInflater.from(context).inflate(R.layout.option_split_entrust_item, null);
				holder.codeText = (TextView) convertView.findViewById(R.id.code_tv);
				holder.propText = (TextView) convertView.findViewById(R.id.prop_tv);
				holder.priceText = (TextView) convertView.findViewById(R.id.price_tv);
				holder.amountText = (TextView) convertView.findViewById(R.id.amount_tv);
				holder.accountText = (TextView) convertView.findViewById(R.id.account_tv);
				//write data
				holder.codeText.setText(splitObject.getCode());
				holder.propText.setText(splitObject.getPropName());
				holder.priceText.setText(splitObject.getPrice());
				holder.accountText.setText(splitObject.getAccount());
				
				convertView.setTag(holder);
			}else{
				holder = (EntrustItemHolder) convertView.getTag();
			}
			// The amount is set on every call because a recycled view may have shown a different
			// position before.
			holder.amountText.setText(""+String.valueOf(entrustNos.get(position)));
			return convertView;
		}
		
	}
	
	/**
	 * false blocks further clicks, keeps the same RGB with a lower alpha byte to dim the button,
	 * and shows the in-progress label; true restores all three.
	 */
	private void setSubmitting(boolean canSubmit){
		submitButton.setClickable(canSubmit);
		submitButton.setBackgroundColor(canSubmit ? 0xFF1A65A0  : 0x331A65A0);
		submitButton.setText( canSubmit ? "确认" : "正在委托...");
	}
	
	private View.OnClickListener clickListener6 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewUtils.startCountdown(v, 2, false);
			
			switch(v.getId()){
			case R.id.cancel_btn:
				finish();
				break;
			case R.id.submit_btn:
				// The button is disabled before sending so a second tap cannot submit the batch
				// twice; responseHandler turns it back on.
				setSubmitting(false);
				ArmoPacket packet = new ArmoPacket(18, 28731);
				
				// The fields shared by every record are built once. Each record is entrustInfo,
				// then the amount, then extraEntrustInfo, so amounts [100, 50] give two records
				// that each end in ",0;".
				String entrustInfo = splitObject.getDirection() + ","
						+ splitObject.getAccount() + "," + splitObject.getCode();
				String extraEntrustInfo = splitObject.getPrice() + ","
						+ splitObject.getPriceType() + "," + splitObject.getEntrustProp() + ","
						+ splitObject.getComboRatio() + "," + splitObject.getComboPrice()	+ ",0;";
		
				StringBuilder batchEntrustInfo = new StringBuilder();
				for(int amount: entrustNos){
					batchEntrustInfo.append(entrustInfo + "," + amount + "," +  extraEntrustInfo);
				}
				
				packet.put("batch_entrust_info_head", "0");
				packet.put("batch_entrust_info", batchEntrustInfo.toString());
				
				TradeRequestSender.sendBizRequestD(packet, responseHandler);
				break;
			}
		}
	};
	
	private Handler responseHandler = new ResponseHandler() {
		private void showMessage(String msg){
			StringUtils2.showToast(ActivityStack.getInstance().getTop(), msg);
		}
		
		@Override
		public void onComplete() {
			setSubmitting(true);
		}

		@Override
		public void handleResult(Message msg) {
			ResponseMessage r = (ResponseMessage) msg.obj;
			// Only a response whose function id equals the one the request packet was built with
			// is handled here.
			if (r.getFunctionId() == 28731) {
				if(isSuccess(r)){
					// 分析结果
					ArmoPacket p = new ArmoPacket(r.getData());
					p.reset();
					
					int failCount = 0;
					int failAmount = 0;
					String errorResult = "";
					
					String tipText = "委托成功";
					
					// A returned record with a negative entrust_no counts as a failure: its
					// entrust_amount is added to failAmount, and only the first non-empty
					// error_result is kept. Example: records with entrust_no 12, -1 (amount 50)
					// and -1 (amount 30) give failCount 2 and failAmount 80.
					while(p.hasNext()){
						try{
							int entrustNo = Integer.valueOf(p.getString("entrust_no"));
							
							if(entrustNo < 0){	//失败
								failCount++;
								failAmount += Integer.valueOf(p.getString("entrust_amount"));
								
								if(StringUtils2.isEmpty(errorResult))
									errorResult = p.getString("error_result");
							}
						}catch(Exception e){
							// Any parse failure replaces the tip with the parse-error text and
							// stops reading further records.
							tipText = "下单结果解析异常，委托状态请查询委托记录";
							break;
						}
					}
					//生成提示
					if(tipText.equals("委托成功") && failCount > 0)
						tipText = "共" + p.getRecordCount() + "笔委托。" + "其中有"
								+ failCount + "笔委托失败，委托数量：" + failAmount + "，失败原因：" + errorResult + "。";
					
					// 弹出提示对话框
					StringUtils2.showAlert(ActivityStack.getInstance().getTop(), tipText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
				}else{
					String msgs = r.getMessage();
					if(StringUtils2.isEmpty(msgs))
						msgs = "下单过程网络异常，委托状态请查询委托记录";
					showMessage(msgs);
				}
				// The button is re-enabled here for every matching response, whether or not it
				// succeeded.
				setSubmitting(true);
			}
		}
		
		@Override
		public void onNetworkError(ResponseMessage response) {
			super.onNetworkError(response);
			showMessage("下单过程网络异常，委托状态请查询委托记录");
		}
	};
	
	/**
	 * If the extra or its amount list is missing, no adapter is set and the list shows only its
	 * header row.
	 */
	private void onClose(){
		splitObject = (SplitEntrustParam) getIntent().getSerializableExtra("option_split_entrust_object");
		
		if(splitObject != null){
			entrustNos = splitObject.getAmounts();
			if(entrustNos != null){
				listView.setAdapter(new EntrustAdapter(this, entrustNos));
			}
		}
	}
	
	@Override
	public CharSequence getTitleText() {
		return "委托拆单确认";
	}

	@Override
	public void initContent(Bundle bundle) {
		setContentView(R.layout.option_split_entrust_activity);
		
		listView = (ListView) this.findViewById(R.id.list);
		cancelButton = (TextView) this.findViewById(R.id.cancel_btn);
		submitButton = (TextView) this.findViewById(R.id.submit_btn);
		
		cancelButton.setOnClickListener(clickListener6);
		submitButton.setOnClickListener(clickListener6);
		
		// The header row reuses the item layout. It is added before onClose sets the adapter,
		// which is the order that older ListView versions require.
		listView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.option_split_entrust_item, null));
		
		onClose();
	}

}
