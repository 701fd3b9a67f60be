/*
 * Views that can be marked selected, with a typed click callback.
 */
package com.cylelor.trade.detail.view;

public interface Selectable {
	public void setSelected(boolean selected);
	
	public interface OnButtonClickedListener<T>{
		public void onClicked(T button, Selectable view);
	}
}
