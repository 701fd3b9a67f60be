/*
 * Builds the entry form for an over-the-counter fund purchase or redemption order. initViews
 * inflates the layout and caches its label and value views, and the FieldName lookups findTextView
 * and getTextView hand those views to callers so they can fill values or change captions by field.
 * onCodeIncomplete clears the fund details that depend on a code, and reset clears the whole form.
 * Both reset and onViewInit send QUERY_AVAILABLE_FUNDS, so the available figure is requested again
 * after every full clear and at first display. validate accepts the form only when the amount is a
 * valid number.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.util.StringUtils2;

/**
 * 场外基金申赎二级界面
 */
public class FundOtcEntrustView extends BaseEntrustItem {
	
    /**
     * Caption views paired with the value views below; getTextView returns these, and all stay
     * null until initViews runs.
     */
    private TextView codeLabel;
    private TextView nameLabel;
    private TextView dateLabel;
    private TextView yieldLabel;
    private TextView availableLabel;
	private TextView purchaseAmountLabel;
    private TextView amountLabel;
    private TextView prodtaNoLabel;
    
    /**
     * Value views returned by findTextView; codeEdit and amountEdit are the only fields the user
     * types into.
     */
    private EditText codeEdit;
    private TextView nameView;
    private TextView dateView;
    private TextView yieldView;
    
   
    private TextView availableView;
    private TextView purchaseAmountView;
    private EditText amountEdit;
    /**
     * Has no caption field of its own and is reachable only through findTextView with
     * firstpurchaseamountlable.
     */
    private TextView firstPurchaseAmountView;
    private TextView prodtaNoView;
    /**
     * Whole table rows, exposed through the getters at the end so a caller can act on a full row
     * and not just its value.
     */
    private TableRow purchaseAmountRow;
    private TableRow firstPurchaseAmountRow;

	private Context context;

    public FundOtcEntrustView(Context context) {
        super(context);
		this.context = context;
    }

    @Override
    public TextView findTextView(FieldName field) {
        TextView result = null;
        switch (field) {
        case code:
            result = codeEdit;
            break;
        case name:
            result = nameView;
            break;
        case date:
            result = dateView;
            break;
        case yield:
            result = yieldView;
            break;
        case available_funds:
            result = availableView;
            break;
        case available_shares:
        	result = availableView;
        	break;
        case purchaseamountlable:
        	result = purchaseAmountView;
        	break;
        case firstpurchaseamountlable:
        	result = firstPurchaseAmountView;
        	break;
        case amount:
            result = amountEdit;
            break;
        // Returns the amount input, not its caption; getTextView is the lookup that returns the
        // caption for this field.
        case mAmountLabel:
        	result = amountEdit;
        	break;
        case prodta_no:
        	result = prodtaNoView;
        	break;
        default:
            break;
        }

        return result;
    }

    @Override
    protected void initViews() {
        // Attaches the layout to this view; every findViewById below depends on it running first
        // and would return null without it.
        inflate(getContext(), R.layout.trade_fund_otc_entrust_view, this);

        codeLabel = (TextView) findViewById(R.id.trade_code_label);
        nameLabel = (TextView) findViewById(R.id.trade_name_label);
        dateLabel = (TextView) findViewById(R.id.trade_date_label);
        yieldLabel = (TextView) findViewById(R.id.trade_yield_label);
        purchaseAmountLabel = (TextView) findViewById(R.id.trade_purchase_amount_label);
        availableLabel = (TextView) findViewById(R.id.trade_available_label);
        amountLabel = (TextView) findViewById(R.id.trade_amount_label);
        prodtaNoLabel = (TextView)findViewById(R.id.prodta_no_label);

        codeEdit = (EditText) findViewById(R.id.trade_code);
        nameView = (TextView) findViewById(R.id.trade_name);
        dateView = (TextView) findViewById(R.id.trade_date);
        yieldView = (TextView) findViewById(R.id.trade_yield);
        purchaseAmountView = (TextView) findViewById(R.id.trade_purchase_amount);
        availableView = (TextView) findViewById(R.id.trade_available);
        amountEdit = (EditText) findViewById(R.id.trade_amount);
        prodtaNoView = (TextView)findViewById(R.id.prodta_no);
        
        purchaseAmountRow = (TableRow) findViewById(R.id.trade_purchase_amount_tab);
        firstPurchaseAmountRow = (TableRow)findViewById(R.id.trade_first_purchase_amount_tab);
        firstPurchaseAmountView  = (TextView)findViewById(R.id.trade_first_purchase_amount);

        // The code input is given to the base class's watchText with 3, the same argument the code
        // fields of the option and loan-trade forms use.
        watchText(codeEdit, 3);

        // Registers the amount input with the base class through addEditText.
        addEditText(amountEdit);
    }

    @Override
    public boolean validate() {
        // Only the amount is checked here. The message is built from the caption's current text,
        // so if a caller relabels the amount caption as "申购金额", the toast reads "请输入正确的申购金额".
        boolean result = isValidNumber(amountEdit);
        if (!result) {
            StringUtils2.showToast("请输入正确的" + amountLabel.getText());
        }
        return result;
    }

    @Override
    public TextView getTextView(FieldName field) {
        TextView result = null;
        switch (field) {
        case code:
            result = codeLabel;
            break;
        case name:
            result = nameLabel;
            break;
        case date:
            result = dateLabel;
            break;
        case yield:
            result = yieldLabel;
            break;
        case available_funds:
            result = availableLabel;
            break;
        case mAmountLabel:
        	result = amountLabel;
        	break;
        case amount:
            result = amountLabel;
            break;
        case purchaseamountlable:
        	result = purchaseAmountLabel;
        	break;
        case prodta_no:
        	result = prodtaNoLabel;

        default:
            break;
        }

        return result;
    }

    @Override
    public void reset() {
        codeEdit.setText("");
        nameView.setText("");
        dateView.setText("");
        yieldView.setText("");
        availableView.setText("");
        amountEdit.setText("");
        purchaseAmountView.setText("");
        prodtaNoView.setText("");
        // Sent after the clearing above, so the emptied available view can be refilled from a
        // fresh query.
        notifyEvent(QueryEventType.QUERY_AVAILABLE_FUNDS);
    }

    @Override
    protected void onCodeIncomplete() {
        nameView.setText("");
        dateView.setText("");
        yieldView.setText("");
        amountEdit.setText("");
        purchaseAmountView.setText("");
        prodtaNoView.setText("");
    }

    @Override
    protected void onViewInit() {
        // Sends the same query as reset so the available figure is requested when the view is
        // first set up.
        notifyEvent(QueryEventType.QUERY_AVAILABLE_FUNDS);
    }

	
    /**
     * 获取第一次申购金额单元格
     */
    public TableRow getTrade_first_purchase_amount_tab() {
		// Returns null until initViews has run.
		return firstPurchaseAmountRow;
	}

    /**
     * 获取申购金额表格
     */
	public TableRow getTrade_purchase_amount_tab() {
		return purchaseAmountRow;
	}

}
