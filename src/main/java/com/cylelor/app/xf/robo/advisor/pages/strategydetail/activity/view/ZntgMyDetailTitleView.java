package com.cylelor.app.xf.robo.advisor.pages.strategydetail.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

/**
 * Compound header that inflates its layout into itself. The child views are bound in the
 * constructor, so the setters work right after construction.
 */
public class ZntgMyDetailTitleView extends LinearLayout {

    private View contentView;
    private TextView incomeRateText;
    private TextView leftValueText;
    private TextView leftNameText;
    private TextView rightValueText;
    private TextView rightNameText;
    private TextView tipsText;

    public ZntgMyDetailTitleView(Context context) {
        this(context, null);
    }

    public ZntgMyDetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With a null root the layout's own layout_* attributes are ignored. The content is added
        // as wide as this view, so its two columns share the width.
        contentView = layoutInflater.inflate(R.layout.zntg_detail_title_view, null);
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Must follow addView, because findViewById only searches views already attached under
        // this one.
        bindViews();
    }

    private void bindViews(){
        incomeRateText = (TextView)findViewById(R.id.tv_income_rate);
        leftValueText = (TextView)findViewById(R.id.tv_left_value);
        leftNameText = (TextView)findViewById(R.id.tv_left_name);
        rightValueText = (TextView)findViewById(R.id.tv_right_value);
        rightNameText = (TextView)findViewById(R.id.tv_right_name);
        tipsText = (TextView)findViewById(R.id.tv_tips);
    }

    /**
     * 设置详情页面标题部分的概括内容
     * @param firstText 收益率
     * @param secondValue 左侧数值
     * @param secondName 左侧数值利于说明的信息 比如 组合总资产
     * @param thirdValue 右侧数值
     * @param thirdName    右侧数值利于说明的信息 比如 总仓位
     */
    public void setSummary(String firstText,
                           String secondValue,
                           String secondName,
                           String thirdValue,
                           String thirdName){
        incomeRateText.setText(firstText);
        leftValueText.setText(secondValue);
        leftNameText.setText(secondName);
        rightValueText.setText(thirdValue);
        rightNameText.setText(thirdName);
    }

    /**
     * 设置标题部分页面的底部提示信息
     * @param tips 底部提示信息
     */
    public void setTips(String tips){
        tipsText.setText(tips);
    }

    public void setYieldColor(int color){
        incomeRateText.setTextColor(color);
    }
}
