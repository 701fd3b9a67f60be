package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * Lets the user pick one of several items (e.g. the futures accounts of an exchange). The dialog
 * shows at once with the first item checked; getSelectedItem gives the item checked now.
 */
public class ItemSelectDialog {

	private final List<?> items;
	private int selectedIndex = 0;

	public ItemSelectDialog(Context context, List<?> items) {
		this.items = items;
		CharSequence[] labels = new CharSequence[items.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = String.valueOf(items.get(i));
		}
		new AlertDialog.Builder(context).setSingleChoiceItems(labels, selectedIndex,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedIndex = which;
						dialog.dismiss();
					}
				}).show();
	}

	public Object getSelectedItem() {
		return items.isEmpty() ? null : items.get(selectedIndex);
	}
}
