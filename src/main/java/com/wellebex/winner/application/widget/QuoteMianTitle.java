/*
 * Header row of equal-width titles for the quote screens, with an underline under the selected
 * title that slides as the pager scrolls. Callers set the titles, then call init to build one
 * weighted TextView per title, then drive the selection with setViewDistance. A tap reports the
 * title's index to the registered listener. onDraw reads currentView, so setViewDistance must run
 * before the first draw.
 */
package com.wellebex.winner.application.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

import java.util.List;

/*
 * 行情主页面头部分布
 */
public class QuoteMianTitle extends LinearLayout {
	
	
	private LinearLayout titlLayout;
	private TextView currentView;
	private Paint paint;
	private int distance = 0;
	private Context mContext;
	private TextView preTextView;
	private onTitleClickListener titleClickListener;
	private List<String> titles;
	
	/**
	 * The tag holds the title index as a string, set in init; a listener must be registered before
	 * any title is tapped.
	 */
	View.OnClickListener onClickListener=new View.OnClickListener() {
		public void onClick(View v) {
			titleClickListener.onTitleClick(Integer.parseInt(v.getTag().toString()));
		}
	};
	
	public QuoteMianTitle(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
	}

	public QuoteMianTitle(Context context) {
		super(context);
		mContext = context;
	}
	
	public void setTitles(List<String> titles){
		this.titles = titles;
	}
	
	public void init() {
		LayoutParams params=new LayoutParams(LayoutParams.FILL_PARENT, Tool.dpToPx(40));
		this.setLayoutParams(params);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(getContext().getResources().getColor(R.color.white_list_bg));
		titlLayout=new LinearLayout(mContext);
		titlLayout.setOrientation(LinearLayout.HORIZONTAL);
		titlLayout.setLayoutParams(params);
		titlLayout.setGravity(Gravity.CENTER_VERTICAL);
		titlLayout.setMinimumHeight((int)mContext.getResources().getDimension(R.dimen.quote_title_height));
		paint = new Paint();
		paint.setStrokeWidth(Tool.dpToPx(4));
		paint.setAntiAlias(true);
		paint.setColor(Color.BLUE);
		for (int i = 0; i < titles.size(); i++) {
			TextView textView=new TextView(mContext);
			textView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams prams =new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			prams.weight=1;
			textView.setLayoutParams(prams);
			textView.setGravity(Gravity.CENTER);
			textView.setText(titles.get(i));
			textView.setPadding(0, 12, 0, 5);
			textView.setTag(i+"");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_smaller));
			textView.setTextColor(mContext.getResources().getColor(R.color.list_detail));
			textView.setOnClickListener(onClickListener);
			titlLayout.addView(textView);
		}
		addView(titlLayout);
		setMinimumHeight((int)getResources().getDimension(
				R.dimen.product_detail_button));
		// A ViewGroup skips onDraw unless this flag is cleared, and the underline is drawn there.
		setWillNotDraw(false);
	}


	/**
	 * Draws the underline centred on the selected column, at screen width / 6 plus distance, with
	 * a half-length of dpToPx of the measured width of a fixed sample text. Example: a screen
	 * width of 1080 and a distance of 360 put the centre at 540. A thin full-width divider is
	 * drawn, and the base drawing done, only while the selected title's text equals that same
	 * sample text.
	 */
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		String displayText="沪深";
		paint.setColor(mContext.getResources().getColor(R.color._b4a46b));
		// Measured with a fresh paint at its default text size, not the size used by the titles.
		float mTextSize=mTextPaint.measureText(displayText);
		paint.setStrokeWidth(Tool.dpToPx(2));
		canvas.drawLine(SplashActivity.getScreenWidth() / 6 + distance-Tool.dpToPx(mTextSize), currentView.getHeight() + Tool.dpToPx(10), 
				SplashActivity.getScreenWidth() / 6 + distance +Tool.dpToPx(mTextSize), currentView.getHeight() + Tool.dpToPx(10), paint);
		paint.setColor(ColorUtils.getColor(R.color._b3b3b3));
		paint.setStrokeWidth(Tool.dpToPx(0.5f));
		if(currentView.getText().equals("沪深")){
			canvas.drawLine(0, currentView.getHeight() + Tool.dpToPx(11), SplashActivity.getScreenWidth(), currentView.getHeight() + Tool.dpToPx(11), paint);
			super.onDraw(canvas);
		}
	}

	/**
	 * i is the selected page and positionOffset the fraction scrolled toward the next one; the
	 * distance assumes each title spans a third of the screen width. Example: width 1080, i = 1
	 * and offset 0.5 give a distance of 540. The previous title returns to the normal colour, and
	 * the new one takes the highlight colour.
	 */
	public void setViewDistance(int i,float positionOffset) {
		if(preTextView!=null){
			preTextView.setTextColor(mContext.getResources().getColor(R.color.list_detail));
		}
		currentView = (TextView) titlLayout.getChildAt(i);
		distance = (int) ((i+positionOffset)*SplashActivity.getScreenWidth()/3);
		currentView.setTextColor(mContext.getResources().getColor(R.color._b4a46b));
		invalidate();
		preTextView=currentView;
	}

	public onTitleClickListener getTitleClickListener() {
		return titleClickListener;
	}

	public void setTitleClickListener(onTitleClickListener titleClickListener) {
		this.titleClickListener = titleClickListener;
	}

	public interface onTitleClickListener{
		public void onTitleClick(int i);
	}
}
