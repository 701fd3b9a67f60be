/*
 * Filters and length-limits text typed into an editable view. beforeTextChanged saves the prior
 * text, and onTextChanged records the cursor only for pure insertions. afterTextChanged truncates
 * the text to the limit and reports the first overflow character. It then checks the whole text
 * against the type's character rule and restores the saved text on failure. Finally it passes the
 * result to the size listener.
 */
package com.wellebex.winner.application.hsactivity.base.function;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.wellebex.winner.application.hsactivity.base.hsinterface.TextCodeListener;
import com.wellebex.winner.application.hsactivity.base.hsinterface.TextSizeListener;

public class TextViewWatcher implements TextWatcher{

	private int mMaxSize;
	private int mStart = -1; //光标
	private int mType; 
	private boolean isLock;  //修改文本时避免重复处理

	private View mNextView; //需要获取焦点的view;
	private CharSequence beforeStr; //前值
	private TextSizeListener mListener;
	private TextCodeListener mCodeListner;


	/**
	 * @param type 过滤的类型 1只允许数字 2只允许英文字母 3只允许数字和英文字母 4只允许数值
	 * @param maxSize 长度限制，-1表示不限制
	 */
	public TextViewWatcher(int type,int maxSize) {
		this.mMaxSize = maxSize;
		this.mType = type;		
	}

	public void setTextCodeListener(TextCodeListener mCodeListner){
		this.mCodeListner = mCodeListner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(!isLock){
			CharSequence other = null;
			// Editing s calls this watcher back, so isLock skips the nested pass, and beforeStr,
			// which the nested beforeTextChanged overwrites, is restored. With a limit of 4 and
			// "12345", the text becomes "1234" and "5" goes to the code listener.
			if(mMaxSize!=-1 && s.length()>mMaxSize){
				CharSequence temp = s.subSequence(0, mMaxSize);
				other = s.subSequence(mMaxSize,mMaxSize+1);
				CharSequence saved = beforeStr;
				isLock = true;
				s.clear();
				s.append(temp);
				isLock = false;
				beforeStr = saved;
			}
			if(mCodeListner!=null&&other!=null){
				mCodeListner.onTextOther(other);
			}


			// Validation runs only after an insertion; after a deletion mStart is -1 and the text
			// is kept as is.
			if(mStart!=-1){
				boolean brs = false;
				switch (mType) {
				case 1://只允许数字
					for(int i=0;i<s.length();i++){
						char ch = s.charAt(i);
						if(!(ch>=48&&ch<=57)){
							brs = true;
							break;
						}
					}
					break;
                case 2:
                    for(int i=0;i<s.length();i++){
                        char ch = s.charAt(i);
                        if(!(ch>=97&&ch<=122)&&!(ch>=65&&ch<=90)){
                            brs = true;
                            break;
                        }
                    }
                    break;

				case 3:
					for(int i=0;i<s.length();i++){
						char ch = s.charAt(i);
						if(!(ch>=48&&ch<=57) && !(ch>=97&&ch<=122)&&!(ch>=65&&ch<=90)){
							brs = true;
							break;
						}
					}

					break;
				case 4:
					// Endings 'd' and 'f' are rejected because Double.parseDouble accepts them as
					// type suffixes, as in "1d".
					if(s.length()>0&&((s.charAt(s.length()-1)=='d'))||s.charAt(s.length()-1)=='f'){
						brs = true;
					} else {
						try{
							Double.parseDouble(s.toString());
						} catch(NumberFormatException e) {
							brs = true;
						}
					}
					break;
				}

				if(brs){
					CharSequence temp = beforeStr;
					s.clear();
					s.append(temp);
				}

				mStart = -1; //重置
			}

			if(mListener!=null){
				mListener.handler(s.toString());
			}
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		//获取前值便于多余的进行截取
		beforeStr = s.subSequence(0, s.length());	
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// before is 0 only when characters were added without replacing any.
		if(before==0){
			if(s.length()==0){
				return;
			}
			//记录输入光标
			mStart = start;
			// Byte 10 is a line feed, so pressing Enter moves focus to mNextView when one is set.
			if(s.subSequence(start, start+1).toString().getBytes()[0] == 10){
				if(mNextView!=null){
					mNextView.requestFocus();
				}
			}			

		}else{
			mStart = -1;
		}
	}


	public void setTextSizeListener(TextSizeListener mListener) {
		this.mListener = mListener;
	}
}
