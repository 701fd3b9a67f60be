/*
 * Batch IPO subscription screen built from the IpoItem list passed under the intent extra
 * "purchase_all". onClose inflates one row per item, and row index i is the shared key into
 * purchaseList, checkBoxes and amountViews, stored on views as a string tag. It then sends one
 * enable-amount query per item whose market has a shareholder account, recording the request id
 * against the product code in requestIds. tradeHandler maps each reply back through that id, and
 * loadNextPage turns the stored enable_amount into each row's hint. Checking rows fills
 * selectedIndexes; submitPurchase validates those rows and opens a batch IpoConfirmDialog.
 */
package com.wellebex.winner.trade.bus.ipo.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.wellebex.winner.trade.bus.ipo.views.PurchaseAmountNumber;
import com.wellebex.winner.trade.bus.ipo.views.IpoItem;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.ipo.dialog.IpoConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 批量申购页面
 */
public class PurchaseAllActivity extends TradeAccountActivity {
	private LinearLayout purchaseMoreLayout;
	/**
	 * Row indexes of checked rows in the order they were checked; submitPurchase walks it in that
	 * order.
	 */
	private List<Integer> selectedIndexes = new ArrayList<Integer>();
	private TextView purchaseButton;
	private Context context;
	private List<PurchaseAmountNumber> amountViews = new ArrayList<PurchaseAmountNumber>();
	private List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
	private List<IpoItem> purchaseList;
	/**
	 * Product code to request id; a product code appearing twice keeps only the later id.
	 */
	private Map<String,Integer> requestIds = new HashMap<String, Integer>();
	/**
	 * Product code to the raw enable_amount string from the reply; entries accumulate and are all
	 * reapplied by loadNextPage.
	 */
	private Map<String,String> enableAmounts = new HashMap<String, String>();
	private String shareholderAccount;
	CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if(isChecked){
				// The checkbox tag holds the row index set in onClose.
				int index = Integer.parseInt(buttonView.getTag().toString());
				selectedIndexes.add(index);
				// Checking a row with amount 0 prefills it with the hint amount from the
				// enable-amount reply, which stays 0 until a reply arrives.
				if(amountViews.get(index).getCurrentAmount() == 0){
					amountViews.get(index).setAmount(amountViews.get(index).getHintAmount());
				}
			}else{
				for(int i=0;i<selectedIndexes.size();i++){
					if(selectedIndexes.get(i)==Integer.parseInt(buttonView.getTag().toString())){
						selectedIndexes.remove(i);
					}
				}
			}
		}
	};
	View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			submitPurchase();
		}
	};
	Handler tradeHandler = new ResponseHandler() {
		@Override
		public void handleResult(Message msg) {
			ResponseMessage res = (ResponseMessage) msg.obj;
			ArmoPacket bResponse = new ArmoPacket(res.getData());
			int requestId = res.getRequestId();
			// Every entry is checked against the reply's id, so each product code whose query
			// returned this id receives the same enable_amount.
			for(Iterator<Entry<String, Integer>> iter = requestIds.entrySet().iterator();iter.hasNext();){
				Entry element = (Entry) iter.next();
				String code = (String) element.getKey();
				int id = ((Integer) element.getValue()).intValue();
				if(id==requestId){
					enableAmounts.put(code, bResponse.getString("enable_amount"));
					loadNextPage();
				}
			}
		}
		@Override
		public void dispatchResponse(ResponseMessage res) {
			String message = res.getMessage();
			StringUtils2.showMessage(message);
		}

		@Override
		public void onComplete() {
		}
	};
	
	public void submitPurchase(){
		if (selectedIndexes.size() != 0) {
			for (int i = 0; i < selectedIndexes.size(); i++) {
				// Validation stops at the first selected row with an empty or "0" amount; selected
				// rows before it have already had their issue volume set.
				if(amountViews.get(selectedIndexes.get(i)).getAmount().equals("")||amountViews.get(selectedIndexes.get(i)).getAmount().equals("0")){
					StringUtils2.showMessage("请输入申购数量");
					return;
				}
				purchaseList.get(selectedIndexes.get(i)).setIssueVolume(amountViews.get(selectedIndexes.get(i)).getAmount());
			}
			IpoConfirmDialog dialog = new IpoConfirmDialog(PurchaseAllActivity.this);
			dialog.setBatchMode(true);
			List<IpoItem> currentCheckedItems = new ArrayList<IpoItem>();
			// Builds the dialog list in selection order from rows whose issue volume is neither
			// empty nor "0".
			for(int i=0;i<selectedIndexes.size();i++){
				if(!purchaseList.get(selectedIndexes.get(i)).getIssueVolume().equals("")&&!purchaseList.get(selectedIndexes.get(i)).getIssueVolume().equals("0")){
					currentCheckedItems.add(purchaseList.get(selectedIndexes.get(i)));
				}
			}
			dialog.setStocks(currentCheckedItems);
			dialog.show();
		} else {
			StringUtils2.showMessage("请选择要申购的代码");
		}
	}
	
	/**
	 * Returns the request id from sendBizRequestD, or 0 when the account is neither a stock nor a
	 * credit account; replies go to tradeHandler.
	 */
	public int queryEnableAmount(String stocode,String stockPrice,String market,String shareHolderAccount){
		int BizRequst = 0;
		
		
		
		if(TradeAccountHelper.isStockAccount()){
			EntrustEligibilityRequest bizhq = new EntrustEligibilityRequest();
			bizhq.setStockAccount(shareHolderAccount);
			bizhq.setExchangeType(market);
			bizhq.setStockCode(stocode);
			bizhq.setEntrustPrice(stockPrice);
			// Both request types get the same fixed entrust property "0" and direction "1"; only
			// the packet class differs by account type.
			bizhq.setEntrustProp("0");
			bizhq.setEntrustBs("1");
			BizRequst = TradeRequestSender.sendBizRequestD(bizhq, tradeHandler);
		}else if(TradeAccountHelper.isCreditAccount()){
			EntrustConfirmPacket bizhq = new EntrustConfirmPacket();
			bizhq.setStockAccount(shareHolderAccount);
			bizhq.setExchangeType(market);
			bizhq.setStockCode(stocode);
			bizhq.setEntrustPrice(stockPrice);
			bizhq.setEntrustProp("0");
			bizhq.setEntrustBs("1");
			BizRequst = TradeRequestSender.sendBizRequestD(bizhq, tradeHandler);
		}
		
		return BizRequst;
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		// softKeyBoard and context must be set before onClose, which binds the scroll view and
		// amount fields to the keyboard and inflates rows with context.
		setContentView(R.layout.ipo_purchase_all);
		softKeyBoard = new MySoftKeyBoard(this, 0);
		context = PurchaseAllActivity.this;
		purchaseList = (List<IpoItem>) getIntent().getExtras().get("purchase_all");
		onClose();
	}
	
	public void maskAccount(String market){
		ArrayList<String> accounts = TradeAccountHelper.getSecondaryCodes(market);
		// With no account for this market, shareholderAccount is left as it was; onClose clears it
		// before each call and skips the query.
		if(accounts==null||accounts.size()==0){
			StringUtils2.showMessage("股东账号错误");
		}else{
			shareholderAccount = accounts.get(0);
		}
	}
	
	@Override
	public CharSequence getTitleText() {
		return "批量申购";
	}

	public void onClose() {
		// When purchaseList is null only the button and scroll view are wired, and no rows or
		// queries are made.
		purchaseMoreLayout = (LinearLayout) findViewById(R.id.purchase_more);
		purchaseButton = (TextView) findViewById(R.id.purchase_btn);
		purchaseButton.setOnClickListener(submitClickListener);
		softKeyBoard.setScrollView((ScrollView) findViewById(R.id.sv));
		if (purchaseList != null) {
			for (int i = 0; i < purchaseList.size(); i++) {
				final IpoItem item = purchaseList.get(i);
				LinearLayout linearLayout = (LinearLayout) LayoutInflater
						.from(context).inflate(R.layout.purcahse_item_layout,
								null);
				// The tag lets the shared click logic find this row's checkbox and amount view by
				// index.
				linearLayout.setTag(String.valueOf(i));
				linearLayout.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						int index = Integer.parseInt(v.getTag().toString());
						// Toggling the checkbox fires checkChangeListener, which keeps
						// selectedIndexes in step with the row state.
						if (checkBoxes.get(index).isChecked()) {
							checkBoxes.get(index).setChecked(false);
							
						} else {
							checkBoxes.get(index).setChecked(true);
							if(amountViews.get(index).getCurrentAmount() == 0){
								amountViews.get(index).setAmount(amountViews.get(index).getHintAmount());
							}
						}
					}
				});

				Spinner account = (Spinner) linearLayout
						.findViewById(R.id.account_sp);
				account.setAdapter(TradeAccountHelper.createFilteredAdapter(this, item.getMarket()));
				// A null selection stores an empty worth value; otherwise the trimmed text is cut
				// by firstPart at "-", and later selections update it the same way.
				Object obj = account.getSelectedItem();
				String worth =  obj==null?"":StringUtils2.firstPart(obj.toString().trim(), "-");
				item.setWorthValue(worth);
				account.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Assumes the spinner's selected item view is a TextView.
						String worth = StringUtils2.firstPart(((TextView) view).getText().toString().trim(), "-");
						item.setWorthValue(worth);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				
				CheckBox check = (CheckBox) linearLayout
						.findViewById(R.id.ipo_check);
				check.setOnCheckedChangeListener(checkChangeListener);
				check.setTag(String.valueOf(i));
				checkBoxes.add(check);
				
				TextView stcokName = (TextView) linearLayout
						.findViewById(R.id.stock_name);
				stcokName.setText(item.getProdName());
				
				TextView stockCode = (TextView) linearLayout
						.findViewById(R.id.stock_code);
				stockCode.setText(item.getProdCode());

				TextView stockPrice = (TextView) linearLayout
						.findViewById(R.id.stock_price);
				stockPrice.setText(item.getIssuePrice());
				
				PurchaseAmountNumber purchaseAmount = (PurchaseAmountNumber) linearLayout
						.findViewById(R.id.purchase_amount);
				
				softKeyBoard.bindEditText(purchaseAmount.getAmountEt());
				
				amountViews.add(purchaseAmount);
				purchaseAmount.setTag(i+"");
				// Market "1" gets a hand of 1000 and market "2" gets 500; any other market keeps
				// the view's default.
				if(item.getMarket().equals("1")){
					purchaseAmount.setHand(1000);
				}else if(item.getMarket().equals("2")){
					purchaseAmount.setHand(500);
				}
				purchaseAmount.setTextSize(12);  //设置字体大小
				
				purchaseMoreLayout.addView(linearLayout);
				// A divider view follows each row, so the layout holds two children per item.
				View view =new View(context);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)context.getResources().getDimension(R.dimen.list_div_height)));
				view.setBackgroundResource(R.drawable.list_div);
				purchaseMoreLayout.addView(view);
			}
			// Queries are sent only after every row exists, so replies can always find amountViews
			// by index.
			for(int i=0;i<purchaseList.size();i++){
				IpoItem item = purchaseList.get(i);
				//根据交易所代码得到该交易所的股东账号
				shareholderAccount = null;
				maskAccount(item.getMarket());
				if(shareholderAccount==null){
					continue;
				}
				// A 0 id from an unmatched account type is still recorded against the code.
				int requestId = queryEnableAmount(item.getProdCode(),item.getIssuePrice(),item.getMarket(),shareholderAccount);
				requestIds.put(item.getProdCode(), requestId);
			}
		}
	}
	
	public void loadNextPage(){
		// All stored amounts are reapplied on each reply, not only the newest one.
		for(Iterator<Entry<String, String>> iter = enableAmounts.entrySet().iterator();iter.hasNext();){
			Entry element = (Entry) iter.next();
			String code = (String) element.getKey();
			String amount = (String) element.getValue();
			for(int i=0;i<purchaseList.size();i++){
				if(purchaseList.get(i).getProdCode().equals(code)){
					// Only the first row whose product code matches is updated, because of the
					// break. For example, a formatted amount of "1000" gives hint text "≤1000" and
					// hint amount 1000, and "0" gives hint "0" and amount 0.
					if(StringUtils2.formatAmount(amount).equals("0")){
						amountViews.get(i).setAmountHint("0");
						amountViews.get(i).setHintAmount(0);
						break;
					}
					amountViews.get(i).setAmountHint("≤"+StringUtils2.formatAmount(amount));
					amountViews.get(i).setHintAmount(Integer.parseInt(StringUtils2.formatAmount(amount)));
					break;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
