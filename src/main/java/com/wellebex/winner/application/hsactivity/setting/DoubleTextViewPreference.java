/*
 * Preference row that shows a stored text string in the TextView with id text. setText only saves
 * the string, and onBindView copies it into the view each time the row is bound.
 */
package com.wellebex.winner.application.hsactivity.setting;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.xf.R;

@SuppressWarnings("deprecation")
public class DoubleTextViewPreference extends Preference{
	private TextView textView;
	private String text = "";
	
	public DoubleTextViewPreference(Context context) {
		super(context);
		// Unlike the other two constructors, this one replaces the whole row layout, not just the
		// widget area, with preference_text_view.
		setLayoutResource(R.layout.preference_text_view);
	}
	
	public DoubleTextViewPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.preference_text_view);
	}
	
	public DoubleTextViewPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWidgetLayoutResource(R.layout.preference_text_view);
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		textView = (TextView) view.findViewById(R.id.text);
		textView.setText(text);
	}

	/**
	 * Only stores the value and does not refresh an already bound row; the new text appears on the
	 * next onBindView.
	 */
	public void setText(String text) {
		this.text = text;
	}
}
