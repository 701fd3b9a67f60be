/*
 * Shows one market index's name, code, latest price, change and change ratio, fed by a one-off
 * snapshot request and by push updates. initIndex reads a stored tab record to pick which of three
 * securities to track, and initView inflates the layout, shows placeholders and sends the snapshot
 * request. The response reaches the handler, which writes into the shared Stock indexQuote and
 * posts refreshView. Push data arrives through onQuotePush once register has added this view to
 * QuotePushManager, and unregister removes it. refreshView colours the values by comparing the
 * latest price with the reference price and picks the sign prefix from that colour.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.DinMediumTextView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.codec.CodeConverter;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class IndexSingleView extends LinearLayout implements QuoteListener {
	private Context context;
	/**
	 * The one Stock read and written by the handler, onQuotePush and refreshView; each initIndex
	 * call replaces it.
	 */
	private Stock indexQuote;
	
	private TextView nameText;
	private TextView codeText;
	private DinMediumTextView newPriceText;
	private DinMediumTextView changeText;
	private DinMediumTextView changeRatioText;
	private ImageView arrowView;
	/**
	 * Stored tab record, parsed as an int: 1 and 2 select their own index, and any other number
	 * selects the third.
	 */
	private String indexType;
	/**
	 * Receives the reply to subscribeQuote; only function id 36862 is handled, and every other id
	 * falls through to the empty default.
	 */
	private Handler handler = new ResponseHandler() {
		@Override
		public void onComplete() {
		}

		@Override
		public void handleResult(Message msg) {
			// Passes when either value is non-null; a null msg.obj still fails the instanceof
			// check below.
			if (indexQuote != null || msg.obj != null) {
				if (msg.obj instanceof ResponseMessage) {
					ResponseMessage message = (ResponseMessage) msg.obj;
					switch (message.getFuncId()) {
					case 36862:
						// Each sub-packet is parsed in turn; only MarketDataMessage packets are
						// used, and only when selectKey finds the tracked security in them.
						CombinedPacket pack = new CombinedPacket(message.getBody());
						if (pack.getUnpacked() != null) 
						{
							int indx = 0;
							int count = pack.getSubPacketCount();

							for (indx = 0; indx < count; indx++) 
							{
								BasePacket packet = MessageFactory.parse(pack.getSubPacket(indx));
								if (packet instanceof MarketDataMessage) 
								{
									/*快照*/
									MarketDataMessage marketData = (MarketDataMessage) packet;
									if (indexQuote != null
											&& marketData.getPacket() != null) {
										if (marketData.selectKey(indexQuote.getSecurity())) 
										{
											indexQuote
													.setName(marketData
															.getName());
											indexQuote.setPrevClose(marketData
													.getChangeRate());
											indexQuote
													.setLatestPrice(marketData
															.getLatestPrice());
										}
									}

								} 


							}
							/*更新界面*/
							this.post(new Runnable() {
								// Posted through the handler once per reply, after all sub-packets
								// are read, even if none matched the tracked security.
								public void run() {
									refreshView();
								}
							});
						}
						break;
					default:
						break;
					}
				}
			}
		}
	};

	/**
	 * Every constructor runs initView, so the index is chosen and the snapshot request is sent as
	 * soon as the view is built.
	 */
	public IndexSingleView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public IndexSingleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public IndexSingleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	/**
	 * Black when either price is not above zero, which also covers NaN; otherwise red when latest
	 * is above prevClose, green when below, black when equal. Example: 3010.5 against 3000 gives
	 * red.
	 */
	private int getChangeColor(float latestPrice, float prevClose) 
	{
		int defaultColor = ResourceManager
				.getColorValue("myStock_TextColor_BLACK");
		if (!(latestPrice > 0 && prevClose > 0)) {
			return defaultColor;
		}
		int cmp = Float.compare(latestPrice, prevClose);
		if (cmp > 0) {
			return ResourceManager
					.getColorValue("myStock_TextColor_RED");
		} else if (cmp < 0) {
			return ResourceManager
					.getColorValue("myStock_TextColor_GREEN");
		} else {
			return ResourceManager
					.getColorValue("myStock_TextColor_BLACK");
		}
	}

	/**
	 * initIndex must run first because showEmptyValues parses indexType; the request is sent only
	 * after the text views are bound.
	 */
	private void initView() {
		initIndex();
		View view = LayoutInflater.from(context).inflate(R.layout.index_quote_function_view, this);
		// inflate with this as root attaches the layout and returns this, so both lookups search
		// the same view tree.
		arrowView = (ImageView) findViewById(R.id.index_Quote_Function_Arrow);
		nameText = (TextView) view.findViewById(R.id.txt_index_name);
		codeText = (TextView) view.findViewById(R.id.txt_index_code);
		newPriceText = (DinMediumTextView) view.findViewById(R.id.txt_index_newprice);
		changeText = (DinMediumTextView) view.findViewById(R.id.txt_index_change);
		changeRatioText = (DinMediumTextView) view.findViewById(R.id.txt_index_change_ratio);
		applyTextSizes();
		showEmptyValues();
		subscribeQuote();
	}
	/**
	 * Field ids sent with the snapshot request in subscribeQuote.
	 */
	private List<Byte> getFieldList() {
		List<Byte> singleTableList = new ArrayList<Byte>();
		singleTableList.add((byte) 2);
		singleTableList.add((byte) 49);
		
		return singleTableList;
	}
	/**
	 * Sizes are in sp, so they scale with the user's font setting.
	 */
	private void applyTextSizes() {
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		codeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		newPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
		changeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		changeRatioText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	}

	/**
	 * Needs indexType already set to a numeric string by initIndex; the label uses the same three
	 * branches as initIndex.
	 */
	private void showEmptyValues() 
	{
		if(Integer.parseInt(indexType)==1){
			nameText.setText("深");
		}else if(Integer.parseInt(indexType)==2){
			nameText.setText("创");
		}else{
			nameText.setText("沪");
		}
		codeText.setText("--");
		newPriceText.setText("--");
		changeText.setText("--");
		changeRatioText.setText("--%");
	}
	/**
	 * Type 1 tracks "2A01", type 2 tracks "399006", and anything else tracks "1A0001"; register
	 * calls this again so a changed tab record switches the index.
	 */
	public void initIndex(){
		indexType =WinnerApplication.getInstance().getFlowStore().getString("zixuan_page_index_tab_tab_record");
		if(Integer.parseInt(indexType)==1){
			indexQuote = new Stock(new SecurityCode("2A01",
					4608));
		}else if(Integer.parseInt(indexType)==2){
			indexQuote = new Stock(new SecurityCode("399006",
					4608));
		}else{
			indexQuote = new Stock(new SecurityCode("1A0001",
					4352));
		}
	}
	/**
	 * Prices change only when the push carries the tracked security, but a refresh is posted for
	 * every non-null push.
	 */
	@Override
	public void onQuotePush(MainPushData mainPush) 
	{
		if (indexQuote == null) {
			return;
		}
		if (mainPush != null) 
		{
			if (mainPush.loadSecurity(indexQuote.getSecurity()))
			{
				indexQuote.setLatestPrice(mainPush.getLatestPrice());
				// The change ratio is derived from the push relative to the prev close already
				// stored on indexQuote.
				indexQuote.setChangeRatio(mainPush.formatDeviation(indexQuote.getPrevClose()));
			}
			// View.post runs refreshView on the UI thread, since pushes may arrive on another
			// thread.
			this.post(new Runnable() {

				@Override
				public void run() {
					refreshView();
				}
			});
		}
	}

	/**
	 * The reply goes to handler, which updates indexQuote and refreshes the view.
	 */
	public void subscribeQuote() {
		if (indexQuote != null) {
			TradeRequestSender
					.sendOrderWithByteList(indexQuote.getSecurity(),
							getFieldList(), handler);
		}
	}
	/**
	 * Falls back to placeholders while either the latest or the reference price is zero. Otherwise
	 * the sign shown comes from the colour, not from the text: green adds "-", red adds "+", black
	 * adds nothing.
	 */
	public void refreshView(){
		if (indexQuote != null) {
			if(indexQuote.getLatestPrice()==0||indexQuote.getReferencePrice()==0){
				showEmptyValues();
				return;
			}
			int nameColor = getChangeColor(indexQuote.getLatestPrice(),
					indexQuote.getReferencePrice());
			if(indexQuote.getSecurity().getCode()=="1A0001"){
				nameText.setText(getResources().getString(R.string.my_stock_szzs));
			}else if(indexQuote.getSecurity().getCode()=="2A01"){
				nameText.setText(getResources().getString(R.string.my_stock_szcz));
			}else if(indexQuote.getSecurity().getCode()=="399006"){
				nameText.setText(getResources().getString(R.string.my_stock_cybz));
			}else{
				nameText.setText("--");
			}
			// Shows the code in standard form, built from the raw code and its code type.
			codeText.setText(CodeConverter.toStandardCode(indexQuote.getCode(), indexQuote.getCodeType()));
			newPriceText.setText(indexQuote.getLatestPriceText());
			newPriceText.setTextColor(nameColor);
			changeText.setTextColor(nameColor);
			changeRatioText.setTextColor(nameColor);
			// These comparisons work because getChangeColor returns exactly these resource colour
			// values.
			if (nameColor == ResourceManager
					.getColorValue("myStock_TextColor_GREEN")) 
			{
				changeText.setText("-" + StringUtils2.stripSign(indexQuote.getChangeText()));
				changeRatioText.setText("-" + StringUtils2.stripSign(indexQuote.getChangeRatioText()));
			} else if (nameColor == ResourceManager
					.getColorValue("myStock_TextColor_RED")) 
			{
				changeText.setText("+" + StringUtils2.stripSign(indexQuote.getChangeText()));
				changeRatioText.setText("+" + StringUtils2.stripSign(indexQuote.getChangeRatioText()));
			} else {
				changeText.setText(StringUtils2.stripSign(indexQuote.getChangeText()));
				changeRatioText.setText(StringUtils2.stripSign(indexQuote.getChangeRatioText()));
			}
		}
	}
	/**
	 * Re-reads the index choice and requests a fresh snapshot before joining push updates; pair it
	 * with unregister.
	 */
	public void register() {
		initIndex();
		subscribeQuote();
		QuotePushManager.registerListener(this);
	}

	/**
	 * Themes only the name colour and the arrow image; the price colours are set on each refresh.
	 */
	public void applyTheme() {
		nameText.setTextColor(ResourceManager.getColorValue("stockTopIndexSingleViewName"));
		arrowView.setImageResource(ResourceManager.getResourceId("stockTopIndexSingleViewArrow"));
	}

	public void unregister() {
		QuotePushManager.unregisterListener(this);
	}

	/**
	 * Returns the tracked security, or an empty list when indexQuote is null.
	 */
	@Override
	public List<SecurityCode> getCodeInfos() {
		ArrayList<SecurityCode> list = new ArrayList<SecurityCode>();
		if (indexQuote != null) {
			list.add(indexQuote.getSecurity());
		}
		return list;
	}
}
