/*
 * Shows the protocol text in a single TextView. Both Label.protocol_content and
 * FieldName.protocol_content resolve to it, so either lookup path reaches the same widget. Every
 * other label or field name is delegated to the base class.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli;

import android.content.Context;
import android.widget.TextView;

import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.application.hsactivity.trade.items.TradeEntrustMainView;

public class TradeProtocolView extends TradeEntrustMainView {

	private TextView mProtocolView;

	public TradeProtocolView(Context context) {
		super(context);
	}

	@Override
	protected int inflateLayout() {
		return 2130968646;
	}

	@Override
	protected void init() {
		mProtocolView = (TextView) findViewById(2131689814);
	}

	@Override
	public TextView getView(Label label) {
        if (label == Label.protocol_content) {
			return mProtocolView;
		}
		return super.getView(label);
	}

	@Override
	public TextView findTextView(FieldName name) {
		return name == FieldName.protocol_content ? mProtocolView : super.findTextView(name);
	}
}
