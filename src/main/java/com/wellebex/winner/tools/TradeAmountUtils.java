/*
 * Fills an EditText with a share of the amount shown in a source TextView when a registered split
 * button is tapped, and keeps that button as the current one. addButton maps each button id to a
 * divisor. The shared click listener and later source-text changes both call doFillData, which
 * divides the source value by that divisor and rounds the result down to a multiple of
 * mDividedMod, or of the integer in handTextView. Any edit to the target text drops the current
 * button, and doFillData reads both views, so both should be set before a button is tapped.
 */
package com.wellebex.winner.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.winner.R;

public class TradeAmountUtils {
	
	/**
	 * Maps a button view id to its divisor; an unregistered id reads as 0, which the click
	 * listener ignores.
	 */
	private SparseIntArray mButtons = new SparseIntArray();

	private TextView mSourceTextView;
	private EditText mTargetTextView;
	private TextView handTextView;//港股使用的-每手价格
	
	private Button mCurButton;
	private String targetStrTemp;
	//填入的数量按该值取整
	private int mDividedMod = 1;
	
	private int perHand = 1;
	
	/**
	 * mCurButton is assigned only after doFillData returns, so that call still sees the previous
	 * selection.
	 */
	private View.OnClickListener mSplitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mCurButton != null &&  mCurButton != v) {
				mCurButton.setBackgroundResource(2130838725); 
			}
			if (mButtons.get(v.getId())!= 0) {
				doFillData(v,mButtons.get(v.getId()));
				mCurButton = (Button) v;
				mCurButton.setBackgroundResource(2130838726);
			}
		}
	};

	/**
	 * Only positive divisors are stored, so a stored 0 always means the button is not registered.
	 */
	public void addButton(View view, int resId, int curPosition) {
		if (curPosition <= 0 || view.findViewById(resId) == null) {
			return;
		}
		View btn = view.findViewById(resId);
		if (btn == null) {
			return;
		}
		((Button) view.findViewById(resId)).setOnClickListener(mSplitListener);
		mButtons.put(resId, curPosition);
	}

	public void setSourceTextView(TextView textView) {
		this.mSourceTextView = textView;
		if (this.mSourceTextView != null) {
			// Refills the target for the selected button whenever the source amount changes.
			this.mSourceTextView.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						if (mCurButton!=null) {
							doFillData(mCurButton,mButtons.get(mCurButton.getId()));
						}
					}
				});
		}
		
	}

	public void setTargetTextView(EditText textView) {
		this.mTargetTextView = textView;
		// Every change to the target, typed or set by code, deselects the current button.
		this.mTargetTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(mCurButton!=null){
					mCurButton.setBackgroundResource(2130838725);  
				}
				mCurButton = null;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

	}

	public void setDividedMod(int dividedMod) {
		this.mDividedMod = dividedMod;
	}
	
	public void clearDate(){
		if (mTargetTextView!=null) {
			mTargetTextView.setText("");
		}
		if (mCurButton!=null) {
			mCurButton.setBackgroundResource(2130838725);  
			mCurButton = null;
		}
	}

	
	/**
	 * Example with source "1250" and mDividedMod 100: i = 2 gives 1250 / 200 = 6 whole lots, so
	 * 625 loses 625 % 100 = 25 and "600" is written. For bot_btn with i = 3 the result is
	 * ceil(416.67) = "417". Source "150" with i = 2 fits no lot and writes "0".
	 */
	private void doFillData(View v, int i) {
		String aAmountStr = mSourceTextView.getText().toString();

		// On unusable text the button only loses its highlight and stays current, so a later valid
		// source value refills it.
		if (!aAmountStr.contains("买") && !"--".equals(aAmountStr)  && !Tool.isEmpty(aAmountStr)) {
			try {
				Double aValue = Double.parseDouble(aAmountStr);
				// A zero mDividedMod throws here; the catch swallows it and the target is left
				// unchanged.
				long aBuyAmount = aValue.longValue() / (mDividedMod * i);
				String editText = "0";
				if (v.getId() == R.id.bot_btn) {
					if(aBuyAmount>0){
						editText = String.valueOf((long)Math.ceil(aValue/i));
					}
				}else{
					if (aBuyAmount > 0) {
						editText = String.valueOf((long) (Math.floor(aValue.doubleValue() / i % mDividedMod == 0.0 ? aValue.doubleValue() / i: aValue.doubleValue() / i - aValue.doubleValue() / i% mDividedMod)));
						// A value of at least 100 overrides the mDividedMod rounding. With 1250, i
						// = 2 and 200, floor(3.125) * 200 = 600.
						if(handTextView != null && !Tool.isEmpty(handTextView.getText().toString())){
							int integerHandText = Integer.valueOf(handTextView.getText().toString());
							if(integerHandText >= 100){
								long value = (long)(Math.floor(aValue / i /integerHandText)) * integerHandText;
								editText = String.valueOf(value);
							}
						}
					}
				}
				targetStrTemp = editText;

				// setText nulls mCurButton through the target watcher, so the saved reference
				// restores it when v was already current, as on a source refresh.
				Button curButton = mCurButton;
				mTargetTextView.setText(editText);
				if (curButton == v) {
					mCurButton = curButton;
				}
				mTargetTextView.setSelection(editText.length());
				if (mCurButton!=null) {
					mCurButton.setBackgroundResource(2130838726);
				}
			} catch (Exception e) {
			}
		}else{
			if (mCurButton!=null) {
				mCurButton.setBackgroundResource(2130838725);    
			}
		}
	}


	public void setHandTextView(TextView view) {
		this.handTextView = view;
	}

}
