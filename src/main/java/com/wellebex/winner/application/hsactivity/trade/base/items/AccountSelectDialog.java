/*
 * Blocking dialog that lists shareholder accounts in single-choice mode with one confirm button;
 * showWithResult returns the chosen entry.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

public class AccountSelectDialog extends AbsBlockedDialog{
	private ListView listView;
	
	public AccountSelectDialog(Context context, List<String> ayAccount) {
		super(context);
		listView = new ListView(context);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, ayAccount);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The first entry starts checked, so confirming without touching the list returns it.
		listView.setItemChecked(0, true);
		this.setTitle("请选择一个股东账号");
		this.setView(listView);
		appendButton(BUTTON_POSITIVE);
	}


	@Override
	protected Object active(int btnType) {
		// Any button other than confirm yields null, as does a missing list view.
		if(btnType == BUTTON_POSITIVE){
			if(listView != null){
				return listView.getItemAtPosition(listView.getCheckedItemPosition());
			}
		}
		return null;
	}

}
