/*
 * Paints the bottom indicator area: a title strip headerHeight pixels tall above a content
 * rectangle, drawn by one IndicatorRenderer. The renderer is chosen from the indicator key in
 * KlineIndexSettings. On each drawIndicator the painter compares that key with the one it last
 * built for, and builds a new renderer only when they differ. Switching is therefore driven by the
 * shared setting, not by calls on this class. A touch inside the area moves the setting to the
 * next checked indicator in the user's list, and the next draw picks up the change. setBounds must
 * run before drawing, since every drawing method reads headerRect and contentRect.
 */
package com.cylelor.quote.kline.view.chart;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.kline.model.KlineIndexSettings;
import com.cylelor.quote.kline.model.KlineModel;
import com.cylelor.quote.kline.presenter.KlineSettingElement;
import com.cylelor.quote.kline.view.indicator.BollRenderer;
import com.cylelor.quote.kline.view.indicator.DmaRenderer;
import com.cylelor.quote.kline.view.indicator.DmiRenderer;
import com.cylelor.quote.kline.view.indicator.IndicatorRenderer;
import com.cylelor.quote.kline.view.indicator.KdjRenderer;
import com.cylelor.quote.kline.view.indicator.MacdRenderer;
import com.cylelor.quote.kline.view.indicator.ObvRenderer;
import com.cylelor.quote.kline.view.indicator.PsyRenderer;
import com.cylelor.quote.kline.view.indicator.RsiRenderer;
import com.cylelor.quote.kline.view.indicator.VolumeAxisRenderer;
import com.cylelor.quote.kline.view.indicator.VolumeMaRenderer;
import com.cylelor.quote.kline.view.indicator.VrRenderer;
import com.cylelor.quote.kline.view.indicator.WrRenderer;
import com.cylelor.quote.kline.view.indicator.ZhibiaoSplitConfig;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.fund.RuntimeConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 指标区：标题与指标图，点击标题区域切换指标
 */
public class HeaderPainter extends SectionPainter {

    /**
     * Height of the title strip in pixels; setHeaderHeight changes it, but the rectangles only
     * follow at the next setBounds.
     */
    private float headerHeight;
    private float textSize;
    /**
     * The painter's own text paint, used for the indicator labels instead of the text paint passed
     * to drawIndicator.
     */
    private Paint textPaint;

    private RectF headerRect = new RectF();
    private RectF contentRect = new RectF();

    private Context context;
    /**
     * The key the current indicatorPainter was built for. It starts null, so the first draw builds
     * a renderer unless the shared setting is also null.
     */
    private KlineSetKeyEnum currentIndicator = null;
    private boolean volumeEnabled = true;

    private ArrayList<KlineSettingElement> indicatorList = new ArrayList<>();
    private RuntimeConfig indicatorConfig = WinnerApplication.getInstance().getFlowStore();
    private ArrayList<KlineSettingElement> availableIndicators = new ArrayList<>();

    private IndicatorRenderer indicatorPainter;
    private static final Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

    /**
     * initDimensions also stores the context, builds the text paint and loads the shared split
     * width, so all three are ready once the constructor returns.
     */
    public HeaderPainter(Context context) {
        initDimensions(context);
    }

    /**
     * Replaces indicatorPainter with a new renderer for keyType and records that key. If the key
     * is volume and volume is disabled, the painter falls back to MACD and rewrites the shared
     * setting to MACD without notifying listeners. currentIndicator still holds VOLUMN in that
     * case, so the next draw sees a mismatch and builds a MacdRenderer once more. Keys not listed
     * also fall back to MACD.
     */
    private IndicatorRenderer createIndicator(KlineSetKeyEnum keyType, Paint paint, Paint linePaint, DecimalFormat format) {
        indicatorPainter = null;
        this.currentIndicator = keyType;
        switch (keyType) {
            case VOLUMN:
                if (volumeEnabled) {
                    indicatorPainter = new VolumeAxisRenderer(paint);
                } else { // if volume not enabled, use MACD instead
                    KlineIndexSettings.setKeyEnumWithoutNotifyListener(KlineSetKeyEnum.MACD);
                    indicatorPainter = new MacdRenderer();
                }
                break;
            case MACD:
                indicatorPainter = new MacdRenderer();
                break;
            case RSI:
                indicatorPainter = new RsiRenderer();
                break;
            case WR:
                indicatorPainter = new WrRenderer();
                break;
            case KDJ:
                indicatorPainter = new KdjRenderer();
                break;
            case PSY:
                indicatorPainter = new PsyRenderer();
                break;
            case BOLL:
                indicatorPainter = new BollRenderer(paint, linePaint, format);
                break;
            case DMA:
                indicatorPainter = new DmaRenderer();
                break;
            case VR:
                indicatorPainter = new VrRenderer();
                break;
            case OBV:
                indicatorPainter = new ObvRenderer();
                break;
            case VOL:
                indicatorPainter = new VolumeMaRenderer(paint);
                break;
            case DMI:
                indicatorPainter = new DmiRenderer();
                break;
            default:
                indicatorPainter = new MacdRenderer();
                break;

        }
        return indicatorPainter;
    }

    /**
     * Walks the settings list circularly, matching entries by setting code against the key's name.
     * It first finds key's own entry, then returns the first checked entry after it, wrapping past
     * the end. If the walk returns to key's entry first, key comes back unchanged. For example,
     * with [MACD on, RSI off, KDJ on] and key KDJ, it wraps and returns MACD. In landscape a
     * checked VOL entry is put at the front first, so VOL joins the rotation.
     */
    private KlineSetKeyEnum resolveNextIndicator(KlineSetKeyEnum key) {
        boolean isNext = false;
        this.indicatorList = this.indicatorConfig.getKlineSettings();
        if (isLandscape()) {
            this.indicatorList.add(0, new KlineSettingElement(true, KlineSetKeyEnum.VOL));
        }
        for (int i = 0; i < indicatorList.size(); i = (i + 1) % indicatorList.size()) {
            KlineSettingElement element = indicatorList.get(i);
            if (element.getSettingCode().equals(key.getZhiBiaoName())) {
                if (isNext) {
                    break;
                }
                isNext = true;
            } else if (isNext && element.isChecked()) {
                key = KlineSetKeyEnum.getByName(indicatorList.get(i).getSettingCode());
                break;
            }
        }
        return key;
    }

    private void initPaint() {
        this.textPaint = new Paint();
        this.textPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.FG_MA5));
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTypeface(typeface);
    }

    private void initDimensions(Context context) {
        Resources r = context.getResources();
        this.headerHeight = r.getDimensionPixelSize(R.dimen.kline_zhibiao_title_height);
        this.textSize = r.getDimensionPixelSize(R.dimen.kline_zhibiao_text_size);
        this.context = context;
        initPaint();

        ZhibiaoSplitConfig.loadSplitWidth(context);
    }

    /**
     * The hit area spans the title strip and the content below it, using headerRect's left, right
     * and top and contentRect's bottom; points exactly on an edge count as outside.
     */
    private boolean isInside(float x, float y) {
        return headerRect.left < x
                && x < headerRect.right
                && headerRect.top < y
                && y < contentRect.bottom;
    }


    /**
     * 点击表头区域的响应
     */
    private void onHeaderClicked() {
        // The current key's toString is parsed as an integer code; with no key set, code 1 is the
        // starting point for the search.
        int currentCode = 1;
        if (KlineIndexSettings.getKeyEnum() != null) {
            currentCode = Integer.parseInt(KlineIndexSettings.getKeyEnum().toString());
        }

        KlineSetKeyEnum keyType = KlineSetKeyEnum.get(currentCode);
        keyType = resolveNextIndicator(keyType);

        // The event is logged before the new key is stored; the drawing only picks the key up at
        // the next drawIndicator, by comparing it with currentIndicator.
        Analytics.onEvent("quote_portrait_kpi_click_count");
        KlineIndexSettings.setKeyEnum(keyType);
    }

    private boolean isLandscape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    void setBounds(float left, float top, float right, float bottom) {
        // The title strip takes headerHeight from the top and the content rectangle takes the
        // rest, down to bottom.
        this.headerRect.set(left, top, right, top + headerHeight);
        this.contentRect.set(left, this.headerRect.bottom, right, bottom);
    }

    public void drawVerticalLine(float x, Canvas canvas, Paint linePaint) {
        canvas.drawLine(x, this.contentRect.top, x, this.contentRect.bottom, linePaint);
    }

    public void setHeaderHeight(int value) {
        this.headerHeight = value;
    }

    @Override
    void drawBorders(Canvas canvas, Paint linePaint) {
        // draw top-borders
        canvas.drawLine(this.contentRect.left, this.contentRect.top,
                this.contentRect.right, this.contentRect.top, linePaint);
        // draw bottom-borders
        canvas.drawLine(this.contentRect.left, this.contentRect.bottom,
                this.contentRect.right, this.contentRect.bottom, linePaint);
    }

    public void onTouch(MotionEvent e) {
        if (isInside(e.getX(), e.getY())) {
            onHeaderClicked();
        }
    }

    /**
     * Clips to the title strip plus the content, so indicator output cannot spill into the areas
     * above, and restores the canvas at the end. The textPaint parameter and linePaint2 are handed
     * to a newly built renderer. linePaint draws the indicator, and the labels use this painter's
     * own textPaint field.
     */
    public void drawIndicator(KlineModel model, Canvas canvas, float barWidth, float barSplitWidth,
                              Paint textPaint, Paint linePaint, Paint linePaint2, DecimalFormat format) {
        canvas.save();
        canvas.clipRect(this.contentRect.left,
                this.headerRect.top,
                this.contentRect.right,
                this.contentRect.bottom);

        if (KlineIndexSettings.getKeyEnum() != this.currentIndicator) {

            this.availableIndicators = this.indicatorConfig.getKlineSettings();
            int orientation = this.context.getResources().getConfiguration().orientation;
            // In portrait, when the current key's name is "成交量", the setting is switched to the
            // first checked entry in the list before building; if no entry is checked, the key
            // stays as it was.
            if (orientation == Configuration.ORIENTATION_PORTRAIT
                    && KlineIndexSettings.getKeyEnum().getZhiBiaoName().equals("成交量")) { // enhance for portrait screen


                for (KlineSettingElement e : this.availableIndicators) {
                    if (e.isChecked()) {
                        KlineIndexSettings.setKeyEnum(KlineSetKeyEnum.getByName(e.getSettingCode()));
                        break;
                    }
                }
            }
            // A renderer is built only when the setting differs from currentIndicator, so the
            // paints and format passed on later draws do not reach an existing renderer.
            createIndicator(KlineIndexSettings.getKeyEnum(), textPaint, linePaint2, format);
        }
        if (this.indicatorPainter != null) {
            indicatorPainter.drawIndicator(model, canvas, barWidth, barSplitWidth, linePaint, this.contentRect);
            indicatorPainter.drawLabels(model, canvas, barWidth, barSplitWidth, this.textPaint, this.headerRect, this.contentRect);
        }
        canvas.restore();
    }

    public void setVolumeVisible(boolean enable) {
        this.volumeEnabled = enable;
    }

    /**
     * Updates the stored size and the label paint together, so the change shows on the next draw.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        this.textPaint.setTextSize(textSize);
    }

    @Override
    void drawMidLine(Canvas canvas, Paint linePaint) {
        // The line sits at half the content height: content from 300 to 388 puts it at 344.
        float yc = this.contentRect.top + this.contentRect.height() / 2;
        Path border = new Path();
        border.moveTo(this.contentRect.left, yc);
        border.lineTo(this.contentRect.right, yc);
        canvas.drawPath(border, linePaint);
    }
}
