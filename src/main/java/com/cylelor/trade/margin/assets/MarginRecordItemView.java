/*
 * One list row for margin records. It is a vertical layout whose first child is a horizontal row
 * holding a fixed name/code cell and a scrollable block of extra columns. Its second child is a
 * screen-wide row holding a bottom view, hidden from the start. The constructor's bottomType
 * chooses the bottom layout, the column layout, and which TextView fields get looked up. Each bind
 * method fills the name/code cell and one record type's columns, then scrolls the column block to
 * dragX. Each bind method writes only fields that one type looks up: bindRowData needs type 2,
 * bindDealRecord type 1 and bindEntrustRecord type 0, because the other types leave those fields
 * null.
 */
package com.cylelor.trade.margin.assets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.font.FontLoader;
import com.cylelor.trade.margin.fzmarginquery.fzhistorydeal.DealRecord;
import com.cylelor.trade.margin.fzmarginquery.fzhistoryentrust.FzHisEntrustRecord;
import com.wellebex.winner.util.StringUtils2;

public class MarginRecordItemView extends LinearLayout {

	/**
	 * 底部视图
	 * */
	private View bottomView;
	/**
	 * 可拖动的列
	 * */
	private View dragItemView;

	/**
	 * 主行，显示股票名称、代码和可拖动的列
	 * */
	private LinearLayout leftRow;

	private int columnWidth;
	/**
	 * 0 selects entrust-history columns, 1 deal-history, 2 holdings, and 3 and 4 the two liability
	 * layouts.
	 */
	private int bottomType = 0;
	private Context context;
	/**
	 * This single params object is set on every column TextView, so all columns share one size.
	 */
	private LinearLayout.LayoutParams weightParams;
	private String[] columnKeys;
	private LayoutParams itemParams;
	private LinearLayout rightRow;

	/**
	 * params sizes the fixed name/code cell and weightParams sizes each column. All fields must be
	 * assigned before initViews, which reads them.
	 */
	public MarginRecordItemView(Context context, LayoutParams params, int columnWidth, LayoutParams weightParams, String[] columnKeys, int bottomType) {
		super(context);
		this.context = context;
		this.itemParams = params;
		this.columnWidth = columnWidth;
		this.weightParams = weightParams;
		this.columnKeys = columnKeys;
		this.bottomType = bottomType;
		initViews();
	}

	/**
	 * 计算显示控件的文字大小，纯字母时放宽字数
	 */
	public static int computeTextWidth(int textSize, int maxCount, String text) {
		// 纯字母
		if (isLettersOnly(text)) {
			// The allowance is truncated to an int: a maxCount of 6 becomes 10, not 10.8.
			maxCount = (int) (maxCount * 1.8);
		}
		return scaleTextWidth(textSize, maxCount, text);
	}

	private void initViews() {
		// The row carries AbsListView params so a ListView accepts it as an item. The row and both
		// child rows have a 50dp minimum height.
		AbsListView.LayoutParams listItemParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(listItemParams);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setMinimumHeight(dpToPx(getContext(), 50));
		this.setGravity(Gravity.CENTER_VERTICAL);

		leftRow = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		leftRow.setLayoutParams(params);
		leftRow.setOrientation(LinearLayout.HORIZONTAL);
		leftRow.setMinimumHeight(dpToPx(getContext(), 50));
		leftRow.setGravity(Gravity.CENTER_VERTICAL);

		rightRow = new LinearLayout(context);
		// rightRow is exactly the screen width. The same params2 object is reused for bottomView
		// below.
		LayoutParams params2 = new LayoutParams(context.getResources().getDisplayMetrics().widthPixels,LayoutParams.MATCH_PARENT);
		rightRow.setLayoutParams(params2);
		rightRow.setOrientation(LinearLayout.HORIZONTAL);
		rightRow.setMinimumHeight(dpToPx(getContext(), 50));
		rightRow.setGravity(Gravity.CENTER_VERTICAL);
		rightRow.setBackgroundColor(Color.YELLOW);
		
		// inflateBottomView assigns bottomView, so it must run before the view gets params and is
		// added.
		inflateBottomView(bottomType);
		bottomView.setLayoutParams(params2);
		rightRow.addView(bottomView);
		
		// With a null root the XML root's layout attributes are not applied, so itemParams is set
		// explicitly.
		View view = LayoutInflater.from(context).inflate(R.layout.mystock_list_fixed_item_layout2, null);
		view.setLayoutParams(itemParams);
		// Name and code views are found for every bottomType; all bind methods write them.
		nameText = (TextView) view.findViewById(R.id.name);
		codeText = (TextView) view.findViewById(R.id.code);
		leftRow.addView(view);
		
		// Types 0 to 4 each set dragItemView; any other type leaves it null.
		inflateDragItem(bottomType);
		leftRow.addView(dragItemView);
		addView(leftRow);
		addView(rightRow);
		// GONE means rightRow takes no space, so only leftRow is measured and shown.
		rightRow.setVisibility(View.GONE);
	}

	/**
	 * Types 0, 1 and 2 each have a layout; every other value, including 3 and 4, falls back to the
	 * type-2 layout.
	 */
	private void inflateBottomView(int type) {
		switch (type) {
		case 0:
			bottomView = LayoutInflater.from(context).inflate(R.layout.item_bottom_layout, null);
			break;
		case 1:
			bottomView = LayoutInflater.from(context).inflate(R.layout.item_bottom_rz_layout, null);
			break;
		case 2:
			bottomView = LayoutInflater.from(context).inflate(R.layout.item_bottom_rq_layout, null);
			break;

		default:
			bottomView = LayoutInflater.from(context).inflate(R.layout.item_bottom_rq_layout, null);
			break;
		}
	}
	
	/**
	 * 辅助方法，显示字体
	 * */
	private void setFontText(TextView tv, String text) {
		// Applies the DIN medium typeface from FontLoader on each call before setting the text. A
		// null tv throws here.
		tv.setTypeface(FontLoader.getInstance(context).getDinMediumTypeface());
		tv.setText(text);
	}

	/**
	 * 判断是不是只含字母和空格
	 */
	public static boolean isLettersOnly(String str) {
		boolean result = true;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// 65 to 90 and 97 to 122 are the ASCII ranges 'A' to 'Z' and 'a' to 'z'. Any other
			// character except a space ends the scan with false. An empty string returns true and
			// a null string throws.
			if (c != ' ' && ((c < 65 || c > 90) && (c < 97 || c > 122))) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * 去掉空格后超出字数时按比例缩小文字大小
	 */
	public static int scaleTextWidth(int textSize, int maxCount, String text) {
		int result = textSize;
		if (!TextUtils.isEmpty(text)) {
			// Spaces are dropped before counting so they never shrink the text. Null or empty text
			// keeps textSize.
			String temp = text.replace(" ", "");
			if (temp.length() > maxCount) {
				// Integer division scales by maxCount / length. For example, 14sp with maxCount 6
				// and 8 characters gives 84 / 8 = 10.
				result = (textSize * maxCount) / temp.length();
			}
		}
		return result;
	}

	private TextView nameText;
	private TextView codeText;
	
	//以下为除了名称和Code的内容
	
	// 历史委托
	private TextView entrustPriceText;
	private TextView entrustNumText;
	private TextView stateText;
	private TextView dealPriceText;
	private TextView dealNumText;
	private TextView entrustDateText;
	private TextView entrustTimeText;
	private TextView dealFlagText;
	private TextView entrustTypeText;
	private TextView entrustNumberText;
	private TextView shareholderCodeText;
	// 历史成交
	private TextView dealMoneyText;
	private TextView dealDateText;
	private TextView dealTimeText;
	private TextView flagText;
	private TextView commissionText;
	private TextView stampDutyText;
	private TextView transferFeeText;
	private TextView otherFeeText;
	private TextView dealNumberText;
	// 持仓
	private TextView holdNumText;
	private TextView holdUseText;
	private TextView costPriceText;
	private TextView nowPriceText;
	private TextView marketValueText;
	private TextView profitText;
	private TextView profitRatioText;

	// 融资、融券负债
	private TextView contractQuantityText;
	private TextView paidQuantityText;
	private TextView returnQuantityText;
	private TextView financingInterestText;
	private TextView financingFeeText;

	private TextView marginInterestText;
	private TextView marginFeeText;
	
	/**
	 * Inflates the column layout for the type and looks up only that type's TextViews. Fields for
	 * other types keep their old values, null in a fresh view. Every case gives all its looked-up
	 * columns weightParams, and one column gets a right padding of dip2px(10). Any type outside 0
	 * to 4 does nothing.
	 */
	private void inflateDragItem(int type) {
		switch (type) {
		case 0:
			dragItemView = LayoutInflater.from(context).inflate(R.layout.fzhisentrust_list_drag_item_layout, null);
			entrustPriceText = (TextView) dragItemView.findViewById(R.id.entrust_price);
			entrustNumText = (TextView) dragItemView.findViewById(R.id.entrust_num);
			stateText = (TextView) dragItemView.findViewById(R.id.state);
			dealPriceText = (TextView) dragItemView.findViewById(R.id.deal_price);
			dealNumText = (TextView) dragItemView.findViewById(R.id.deal_num);
			entrustDateText = (TextView) dragItemView.findViewById(R.id.entrust_date);
			entrustTimeText = (TextView) dragItemView.findViewById(R.id.entrust_time);
			dealFlagText = (TextView) dragItemView.findViewById(R.id.deal_flag);
			entrustTypeText = (TextView) dragItemView.findViewById(R.id.entrust_type);
			entrustNumberText = (TextView) dragItemView.findViewById(R.id.entrust_number);
			shareholderCodeText = (TextView) dragItemView.findViewById(R.id.shareholder_code);
			
			
			entrustPriceText.setLayoutParams(weightParams);
			entrustNumText.setLayoutParams(weightParams);
			entrustDateText.setLayoutParams(weightParams);
			entrustDateText.setPadding(0, 0, StringUtils2.dip2px(10.0F), 0);
			dealPriceText.setLayoutParams(weightParams);
			dealNumText.setLayoutParams(weightParams);
			entrustTimeText.setLayoutParams(weightParams);
			dealFlagText.setLayoutParams(weightParams);
			entrustTypeText.setLayoutParams(weightParams);
			entrustNumberText.setLayoutParams(weightParams);
			shareholderCodeText.setLayoutParams(weightParams);
			stateText.setLayoutParams(weightParams);
			break;
		case 1:
			dragItemView = LayoutInflater.from(context).inflate(R.layout.fzhisdeal_list_drag_item_layout, null);
			dealPriceText = (TextView) dragItemView.findViewById(R.id.deal_price);
			dealMoneyText = (TextView) dragItemView.findViewById(R.id.deal_money);
			dealNumText = (TextView) dragItemView.findViewById(R.id.deal_num);
			dealDateText = (TextView) dragItemView.findViewById(R.id.deal_date);
			dealTimeText = (TextView) dragItemView.findViewById(R.id.deal_time);
			flagText = (TextView) dragItemView.findViewById(R.id.flag);
			commissionText = (TextView) dragItemView.findViewById(R.id.commission);
			stampDutyText = (TextView) dragItemView.findViewById(R.id.stamp_duty);
			transferFeeText = (TextView) dragItemView.findViewById(R.id.transfer_fee);
			otherFeeText = (TextView) dragItemView.findViewById(R.id.other_fee);
			dealNumberText = (TextView) dragItemView.findViewById(R.id.deal_number);
			// entrustNumberText and shareholderCodeText are also used by type 0; here the
			// shareholder field comes from the holder_code id.
			entrustNumberText = (TextView) dragItemView.findViewById(R.id.entrust_number);
			shareholderCodeText = (TextView) dragItemView.findViewById(R.id.holder_code);
			

			dealPriceText.setLayoutParams(weightParams);
			dealMoneyText.setLayoutParams(weightParams);
			dealDateText.setLayoutParams(weightParams);
			dealDateText.setPadding(0, 0, StringUtils2.dip2px(10.0F), 0);
			dealTimeText.setLayoutParams(weightParams);
			flagText.setLayoutParams(weightParams);
			commissionText.setLayoutParams(weightParams);
			stampDutyText.setLayoutParams(weightParams);
			transferFeeText.setLayoutParams(weightParams);
			otherFeeText.setLayoutParams(weightParams);
			dealNumberText.setLayoutParams(weightParams);
			entrustNumberText.setLayoutParams(weightParams);
			shareholderCodeText.setLayoutParams(weightParams);
			dealNumText.setLayoutParams(weightParams);
			
			break;
		case 2:
			dragItemView = LayoutInflater.from(context).inflate(R.layout.fzhold_list_drag_item_layout, null);
			holdNumText = (TextView) dragItemView.findViewById(R.id.hold_num);
			holdUseText = (TextView) dragItemView.findViewById(R.id.hold_use);
			costPriceText = (TextView) dragItemView.findViewById(R.id.chengben_price);
			nowPriceText = (TextView) dragItemView.findViewById(R.id.now_price);
			marketValueText = (TextView) dragItemView.findViewById(R.id.market_value);
			profitText = (TextView) dragItemView.findViewById(R.id.profit);
			profitRatioText = (TextView) dragItemView.findViewById(R.id.profit_ratio);
			
			
			holdNumText.setLayoutParams(weightParams);
			holdUseText.setLayoutParams(weightParams);
			costPriceText.setLayoutParams(weightParams);
			costPriceText.setPadding(0, 0, StringUtils2.dip2px(10.0F), 0);
			
			nowPriceText.setLayoutParams(weightParams);
			marketValueText.setLayoutParams(weightParams);
			profitText.setLayoutParams(weightParams);
			profitRatioText.setLayoutParams(weightParams);
			break;

		// Types 3 and 4 share the contract, paid and return quantity fields but differ in their
		// interest and fee columns.
		case 3:
			dragItemView = LayoutInflater.from(context).inflate(R.layout.fzrzfz_list_drag_item_layout,
					null);
			contractQuantityText = (TextView) dragItemView.findViewById(R.id.contract_quantity);
			paidQuantityText = (TextView) dragItemView.findViewById(R.id.paid_quantity);
			returnQuantityText = (TextView) dragItemView.findViewById(R.id.return_quantity);
			financingInterestText = (TextView) dragItemView.findViewById(R.id.financing_interest);
			financingFeeText = (TextView) dragItemView.findViewById(R.id.financing_fee);
			
			contractQuantityText.setLayoutParams(weightParams);
			paidQuantityText.setLayoutParams(weightParams);
			returnQuantityText.setLayoutParams(weightParams);
			returnQuantityText.setPadding(0, 0, StringUtils2.dip2px(10.0F), 0);
			financingInterestText.setLayoutParams(weightParams);
			financingFeeText.setLayoutParams(weightParams);
			
			break;

		case 4:
			dragItemView = LayoutInflater.from(context).inflate(R.layout.fzrqfz_list_drag_item_layout,
					null);
			contractQuantityText = (TextView) dragItemView
					.findViewById(R.id.contract_quantity);
			paidQuantityText = (TextView) dragItemView
					.findViewById(R.id.paid_quantity);
			returnQuantityText = (TextView) dragItemView
					.findViewById(R.id.return_quantity);

			marginInterestText = (TextView) dragItemView
					.findViewById(R.id.margin_interest);
			marginFeeText = (TextView) dragItemView
					.findViewById(R.id.margin_fee);
			
			contractQuantityText.setLayoutParams(weightParams);
			paidQuantityText.setLayoutParams(weightParams);
			returnQuantityText.setLayoutParams(weightParams);
			returnQuantityText.setPadding(0, 0, StringUtils2.dip2px(10.0F), 0);
			marginInterestText.setLayoutParams(weightParams);
			marginFeeText.setLayoutParams(weightParams);
			break;

		default:
			break;
		}
	}

	public int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 50dp at density
		// 2.75 gives 137.5 + 0.5, which is 138.
		return (int) (dp * scale + 0.5f);
	}

	public void bindRowData(AssetRowData rowData, int dragX) {
		// A null row returns early, leaving whatever the view last showed. Every cell getter of a
		// non-null row must return non-null.
		if (rowData == null) {
			return;
		}
		String stockName = rowData.getNameCell().getText();
		String stockCode = rowData.getCodeCell().getText();

		// An empty name shows "--" in both cells, even when a code is present.
		if (TextUtils.isEmpty(stockName)) {
			setFontText(nameText, "--");
			setFontText(codeText, "--");
		} else {
			// Both text sizes come from the trimmed name, with a base of 14sp and an allowance of
			// 6 characters.
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, computeTextWidth(14, 6, stockName.trim()));
			setFontText(nameText, stockName);
			codeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, computeTextWidth(14, 6, stockName.trim()));
			setFontText(codeText, stockCode);
		}

		// These holdings fields are looked up only for bottomType 2.
		setFontText(holdNumText, rowData.getHoldNumCell().getText());
		setFontText(holdUseText, rowData.getHoldUseCell().getText());
		setFontText(costPriceText, rowData.getCostPriceCell().getText());
		setFontText(nowPriceText, rowData.getNowPriceCell().getText());
		setFontText(marketValueText, rowData.getMarketValueCell().getText());
		setFontText(profitText, rowData.getProfitCell().getText());
		setFontText(profitRatioText, rowData.getProfitRatioCell().getText());
		// Scrolls only the column block, so the name/code cell stays fixed while the columns shift
		// by dragX pixels. It runs on every bind so a reused view follows the current offset.
		dragItemView.scrollTo(dragX, 0);
	}

	public void bindDealRecord(DealRecord record, int dragX) {
		if (record == null) {
			return;
		}
		String stockName = record.getStockName();
		String stockCode = record.getStockCode();

		if (TextUtils.isEmpty(stockName)) {
			setFontText(nameText, "--");
			setFontText(codeText, "--");
		} else {
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, computeTextWidth(14, 6, stockName.trim()));
			setFontText(nameText, stockName);
			codeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, computeTextWidth(14, 6, stockName.trim()));
			setFontText(codeText, stockCode);
		}

		// These fields, including dealMoneyText and the fee texts, are looked up only for
		// bottomType 1.
		setFontText(dealPriceText, record.getDealPrice());
		setFontText(dealMoneyText, record.getDealAmount());
		setFontText(dealNumText, record.getDealQuantity());
		setFontText(dealDateText, record.getDealDate());
		setFontText(dealTimeText, record.getDealTime());
		setFontText(flagText, record.getTradeType());
		setFontText(commissionText, record.getCommission());
		setFontText(stampDutyText, record.getStampDuty());
		setFontText(transferFeeText, record.getTransferFee());
		setFontText(otherFeeText, record.getOtherFee());
		setFontText(dealNumberText, record.getDealNo());
		setFontText(entrustNumberText, record.getEntrustNo());
		setFontText(shareholderCodeText, record.getShareholderCode());
		dragItemView.scrollTo(dragX, 0);
	}

	public void bindEntrustRecord(FzHisEntrustRecord record, int dragX) {
		if (record == null) {
			return;
		}
		String stockName = record.getStockName();
		String stockCode = record.getStockCode();

		if (TextUtils.isEmpty(stockName)) {
			setFontText(nameText, "--");
			setFontText(codeText, "--");
		} else {
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, computeTextWidth(14, 6, stockName.trim()));
			setFontText(nameText, stockName);
			codeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, computeTextWidth(14, 6, stockName.trim()));
			setFontText(codeText, stockCode);
		}

		// Writes the eleven column fields looked up for bottomType 0. Under any other type several
		// of them are null.
		setFontText(entrustPriceText, record.getBusinessTime());
		setFontText(entrustNumText, record.getBusinessNo());
		setFontText(stateText, record.getFare1());
		setFontText(dealPriceText, record.getBusinessBalance());
		setFontText(dealNumText, record.getDate());
		setFontText(entrustDateText, record.getBusinessAmount());
		setFontText(entrustTimeText, record.getEntrustBs());
		setFontText(dealFlagText, record.getFare0());
		setFontText(entrustTypeText, record.getFarex());
		setFontText(entrustNumberText, record.getBusinessPrice());
		setFontText(shareholderCodeText, record.getRemark());
		// Same shared scroll step as the other bind methods, so entrust rows stay aligned with the
		// column header offset.
		dragItemView.scrollTo(dragX, 0);
	}
}
