/*
 * A single trade row whose time, price and volume text views are inflated into this LinearLayout;
 * setMingxiData fills them and shrinks the text for longer strings.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MingxiDetailView extends LinearLayout {
   private TextView mTime;//时间
    private TextView mPrice;//价格
    private TextView mAmount;//手数

    public MingxiDetailView(Context context){
        super(context);
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's children to this row, which is why
        // findViewById finds them here.
        inflater.inflate(2130969079, this,true);
        mTime=(TextView)findViewById(2131691065);
        mPrice=(TextView)findViewById(2131691066);
        mAmount=(TextView)findViewById(2131691067);
    }
    public void setMingxiData(String time,String price,String weicha,Integer color,Integer priceColor){
        mTime.setText(time);
        // Price size steps down with length: 8 or more characters use 8sp, 6 or 7 use 10sp, and
        // shorter or empty text uses 12sp; "12345.67" gets 8sp.
        if(!TextUtils.isEmpty(price)&&price.length()>=8){
            mPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        }else if(!TextUtils.isEmpty(price)&&price.length()>=6){
            mPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }else{
            mPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        mPrice.setText(price);
        mPrice.setTextColor(priceColor);
        
        // Volume text longer than 4 characters drops to 10sp.
        if(!TextUtils.isEmpty(weicha)&&weicha.length()>4){
            mAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }else{
            mAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        mAmount.setText(weicha);
        mAmount.setTextColor(color);
    }
    
    public void setTimeColor(int color){
        mTime.setTextColor(color);
    }
}
