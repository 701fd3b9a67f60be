/*
 * An early-repurchase entrust form for a product, with available and entrust amounts and a date
 * row used in reserved mode. `isCheck` switches between early and reserved mode by showing or
 * hiding the date row and relabelling both amount captions. The base class reaches the fields
 * through `getView`, `getLable`, `getTableRow` and `getCheckBox`, the last exposing the mode box
 * `isOrder`. `check` needs a product code and a valid amount, and `reset` clears the form and
 * restores the default date.
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.application.hsactivity.trade.items.TradeEntrustMainView;
import com.wellebex.winner.tools.Tool;

public class EarlyBackEntrustView extends TradeEntrustMainView {

	private EditText productCode;
	private EditText productName;
	private EditText enableBalance;
	private EditText entrustBalance;
	private EditText dateChoose;
	private TableRow dateRow;
	private TextView enableLabel;
	private TextView entrustLabel;

	private CheckBox isOrder;
	boolean mChecked = false;
	public EarlyBackEntrustView(Context context) {
		super(context);
	}

	@Override
	protected int inflateLayout() {
		return 2130968722;
	}

	@Override
	protected void init() {
		super.init();
		dateRow = (TableRow) findViewById(2131690138);
		productCode = (EditText) findViewById(2131690134);
		productName = (EditText) findViewById(2131690135);
		enableBalance = (EditText) findViewById(2131690137);
		entrustBalance = (EditText) findViewById(2131690141);
		dateChoose = (EditText) findViewById(2131690139);
		enableLabel = (TextView) findViewById(2131690136);
		entrustLabel = (TextView) findViewById(2131690140);
		// With `TYPE_NULL` no soft keyboard opens for the date field, so its text changes only
		// through code.
		dateChoose.setInputType(InputType.TYPE_NULL);
		dateChoose.setText(Tool.getTomoDate());
		isOrder = (CheckBox) findViewById(2131690142);
		bindSoftKeyBoard(entrustBalance);
		// the box starts unticked: the early repurchase's labels, no date row
		isCheck(false);
	}

	@Override
	public TableRow getTableRow(Label label) {
		// Exposing the row lets the base class show or hide the date together with the mode.
		return Label.date == label ? dateRow : super.getTableRow(label);
	}
	@Override
	public TextView getView(Label label) {
		// Labels not listed below yield `null`; there is no base class fallback.
		TextView textView = null;
		if (Label.code == label) {
			textView = productCode;
		} else if (Label.name == label) {
			textView = productName;
		} else if (Label.enable_balance == label) {
			textView = enableBalance;
		} else if (Label.amount == label) {
			textView = entrustBalance;
		}else if(Label.date == label){
			textView = dateChoose;
		}
		return textView;
	}
	public CheckBox getCheckBox(Label label) {
		return Label.flag == label ? isOrder : super.getCheckBox(label);
	}
	@Override
	public TextView getLable(Label label) {
		// The caption views are exposed separately from the amount fields because `isCheck`
		// rewrites their text per mode.
		return Label.enable_balance == label ? enableLabel : Label.amount
				== label ? entrustLabel : super.getLable(label);
	}
	@Override
	public boolean check() {
		if (Tool.isTrimEmpty(productCode.getText().toString())) {
			Tool.showToast("产品信息不能为空");
			return false;
		}
		if (!checkDouble(entrustBalance)) {
			Tool.showToast("委托金额错误，请检查");
			return false;
		}
		return super.check();
	}

	@Override
	public void reset() {
		super.reset();
		productCode.setText("");
		productName.setText("");
		enableBalance.setText("");
		// The date goes back to `Tool.getTomoDate()` rather than being emptied, matching its value
		// after `init`.
		dateChoose.setText(Tool.getTomoDate());
		entrustBalance.setText("");
	}
	// switches between reserved (dated) and early repurchase mode
	public void isCheck(boolean isChecked){
		// True shows the date row and the reserved-mode captions; false hides the row and restores
		// the early-mode captions.
		if(isChecked){
			dateRow.setVisibility(View.VISIBLE);
			enableLabel.setText("可预约购回金额");
			entrustLabel.setText("预约购回金额");
		}else {
			dateRow.setVisibility(View.GONE);
			enableLabel.setText("可提前购回金额");
			entrustLabel.setText("提前购回金额");
		}
	}

}
