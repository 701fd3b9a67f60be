/*
 * Abstract table-layout row that subclasses fill from a Stock through setStock and hand back
 * through getStock.
 */
package com.wellebex.winner.application.hsactivity.base.items;

import android.content.Context;
import android.widget.TableLayout;

import com.wellebex.winner.account.Stock;

public abstract class BaseStockView extends TableLayout {

	public BaseStockView(Context context) {
		super(context);
	}
	
	public abstract void setStock(Stock stock);
	public abstract Stock getStock();
}
