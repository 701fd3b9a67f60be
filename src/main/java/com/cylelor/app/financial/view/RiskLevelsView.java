/*
 * Custom view that draws risk levels as a horizontal row of square nodes joined by bars. Each
 * level's name is drawn under its node, and the selected level's name is drawn above it as a bold
 * title. Sizes and colours come from density-based defaults, which XML attributes can override in
 * initAttributes. onMeasure sizes the view to fit this layout. setLevels supplies the data and
 * triggers onDraw, which walks the nodes left to right while tracking a running x position.
 */
package com.cylelor.app.financial.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.model.RiskLevel;

import java.util.ArrayList;

public class RiskLevelsView extends View {

	private int initialIndex = 0;
	private int lineWidth = -1;
	private Paint linePaint;
	
	private int titleSize = 18;
	private int titleColor;
	private TextPaint titlePaint;
	
	private int labelSize = 15;
	private int labelColor;
	private TextPaint labelPaint;
	
	private int lineHeight;
	
	private int nodeSize;
	private int strokeWidth;
	private ArrayList<RiskLevel> levels = null;
	private int selectedLevel;
	
	private DisplayMetrics metrics;
	
	public RiskLevelsView(Context context) {
		super(context);
		initAttributes(null, 0);
	}
	
	public RiskLevelsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}
	
	public RiskLevelsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs, defStyle);
	}
	
	/**
	 * For AT_MOST, the width is the nodes plus bars, plus half of the overhang of the first and
	 * last labels beyond their nodes, capped at the available size. Example: 3 levels, nodeSize
	 * 28, lineWidth 56, first label 60 px and last label 40 px give 84+112+16+6 = 218 px plus
	 * padding. With no levels, AT_MOST simply takes the whole spec size.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if(specMode == MeasureSpec.AT_MOST) {
			result =  specSize;
			int count = (levels!=null?levels.size():0);
			if (count >= 1) {
				final String str0 = levels.get(0).getName();
				final String strl = levels.get(count-1).getName();
				final float l0 = labelPaint.measureText(str0);
				final float ll = labelPaint.measureText(strl);
				result = getPaddingLeft() + nodeSize*count + (count-1)*lineWidth;
				result += ((int)l0-nodeSize)/2;
				result += ((int)ll-nodeSize)/2;
				result += getPaddingRight();
			}
			result = Math.min(result, specSize);
		} else {
			result = specSize;
		}
		return result;
	}
	
	/**
	 * Defaults are computed from densityDpi first and then overridden by XML attributes. At
	 * densityDpi 320, nodeSize is 28 px, strokeWidth 8 px, lineHeight 12 px and lineWidth 56 px.
	 * titleSize and labelSize default to raw pixels, not dp.
	 */
	private void initAttributes(AttributeSet attrs, int defStyle) {
		metrics = getResources().getDisplayMetrics();
		nodeSize = 14*metrics.densityDpi/160;
		strokeWidth = 4*metrics.densityDpi/160;
		// lineWidth is derived from the density default of nodeSize before the attribute
		// overrides, so a custom nodeSize in XML without a lineWidth attribute does not change the
		// bar length.
		lineWidth = 2*nodeSize;
		lineHeight = 6*metrics.densityDpi/160;
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.RiskLevelsView, defStyle, 0);
		
		titleSize = a.getDimensionPixelSize(
				R.styleable.RiskLevelsView_titleSize, titleSize);
		titleColor = a.getColor(
				R.styleable.RiskLevelsView_titleColor, 
				getResources().getColor(android.R.color.black));
		
		labelSize = a.getDimensionPixelSize(
				R.styleable.RiskLevelsView_labelSize, labelSize);
		labelColor = a.getColor(
				R.styleable.RiskLevelsView_labelColor, 
				getResources().getColor(android.R.color.darker_gray));
		
		nodeSize = a.getDimensionPixelSize(
				R.styleable.RiskLevelsView_nodeSize, nodeSize);
		lineWidth = a.getDimensionPixelSize(
				R.styleable.RiskLevelsView_lineWidth, lineWidth);
		
		a.recycle();
		
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(strokeWidth);
		
		titlePaint = new TextPaint();
		titlePaint.setStyle(Paint.Style.FILL);
		titlePaint.setTextAlign(Paint.Align.LEFT);
		titlePaint.setTextSize(titleSize);
		titlePaint.setColor(titleColor);
		titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		
		labelPaint = new TextPaint();
		labelPaint.setStyle(Paint.Style.FILL);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		labelPaint.setTextSize(labelSize);
		labelPaint.setColor(labelColor);
	}
	
	/**
	 * For AT_MOST, the height stacks padding, the title line height, a 16 dp gap, one node, a 10
	 * dp gap and the label line height. This mirrors the vertical positions onDraw uses.
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = getPaddingTop();
			Paint.FontMetrics fm = titlePaint.getFontMetrics();
			result += (int)(fm.bottom-fm.top);
			result += 16*metrics.densityDpi/160;
			result += nodeSize;
			result += 10*metrics.densityDpi/160;
			fm = labelPaint.getFontMetrics();
			result += (int)(fm.bottom-fm.top);
			result += getPaddingBottom();
		} else {
			result = specSize;
		}

		return result;
	}
	
	/**
	 * selectedLevel is compared with RiskLevel.getLevel(), not with a list index. If no level
	 * matches, all nodes are drawn unselected and the title is empty. The list is kept by
	 * reference, not copied.
	 */
	public void setLevels(ArrayList<RiskLevel> levels, int selectedLevel) {
		this.levels = levels;
		this.selectedLevel = selectedLevel;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		final int pl = getPaddingLeft();
		final int pt = getPaddingTop();
		final int pr = getPaddingRight();
		final int pb = getPaddingBottom();
		final int w = getWidth()-pl-pr;
		final int h = getHeight()-pt-pb;
		
		final int count = (levels!=null?levels.size():0);
		
		int x = 0;
		// the title of the selected level is drawn here, aligned with its node
		int x_title = pl;
		Paint.FontMetrics fm = titlePaint.getFontMetrics();
		int y_title = pt + (int)(fm.bottom-fm.top);
		final String strl = count>=1?levels.get(0).getName():"";
		final float ll = labelPaint.measureText(strl);
		// The first node is shifted right by half of the first label's extra width, so that label
		// starts at the left padding instead of being clipped.
		x += pl + ((int)ll-nodeSize)/2;
		
		fm = labelPaint.getFontMetrics();
		final float l_label = fm.bottom - fm.top;

		int y_node = y_title + 16*metrics.densityDpi/160;
		// The label baseline sits one label line below the node's bottom plus a 10 dp gap.
		int y_label = y_node + strokeWidth/2 + nodeSize - strokeWidth + 10*metrics.densityDpi/160 + (int)l_label;
		
		String strSelectedLevel = "";
		for (int i=0;i<count;i++) {
			linePaint.setStyle(Paint.Style.STROKE);
			
			RiskLevel level = levels.get(i);
			// If several levels share the selected value, the last one wins for the title, but
			// each of them gets the highlight colour.
			if (level.getLevel() == selectedLevel) {
				strSelectedLevel = level.getName();
				final float ll_selected = titlePaint.measureText(strSelectedLevel);
				// Title alignment: over the first node it starts at the node's left edge, over the
				// last node its right edge lines up with the node's right edge, and elsewhere it
				// is centred on the node. Example: a 100 px title over a 28 px middle node starts
				// 36 px left of it.
				final int dl = i==0?0:(i==count-1?-((int)ll_selected-nodeSize):-((int)ll_selected-nodeSize)/2);
				x_title = x+dl;
				linePaint.setColor(Color.parseColor("#B4A46B"));
			} else {
				linePaint.setColor(Color.parseColor("#E6E6E6"));
			}
			int x_label = x-((int)labelPaint.measureText(levels.get(i).getName())-nodeSize)/2;
			
			// The outline is inset by half the stroke, so the stroke stays inside the nodeSize
			// box. After drawing, x has advanced by exactly nodeSize when strokeWidth is even.
			int l = x+strokeWidth/2;
			int t = y_node+strokeWidth/2;
			int r = l+nodeSize-strokeWidth;
			int b = t+nodeSize-strokeWidth;
			canvas.drawRect(l, t, r, b, linePaint);
	
			canvas.drawText(levels.get(i).getName(), x_label, y_label, labelPaint);
			
			x = r + strokeWidth/2;
			
			if (i != count - 1) {
				linePaint.setStyle(Paint.Style.FILL);
				linePaint.setColor(Color.parseColor("#E6E6E6"));
				l = x;
				// Each connecting bar is lineHeight tall and vertically centred on the node. It is
				// always drawn in the unselected colour, whatever the level.
				t = y_node + (nodeSize - lineHeight)/2;
				r = l+lineWidth;
				b = t+lineHeight;
				canvas.drawRect(l, t, r, b, linePaint);
				x += lineWidth;
			}
		}
		
		canvas.drawText(strSelectedLevel==null?"":strSelectedLevel, x_title, y_title, titlePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super is called only to satisfy the measure contract. Its result is immediately replaced
		// by the custom width and height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}
	
}
