/*
 * Holds the k-line series for one stock and period, a visible window over it and a cursor, and
 * turns loader callbacks into view refreshes. setQuoteHandler picks the stock and setKlineType the
 * period; the first series arrives through onKline. Later, setSelectedIndex near the oldest bars
 * requests older batches, which onKlineUpdate parks in pendingData until they are merged.
 * Ex-rights data from three callbacks is stored and re-applied whenever data, rights or type
 * change. Callbacks and window changes synchronize on the lock object, and state changes end in
 * viewCallback.onFinish.
 */
package com.cylelor.quote.kline.model;

import com.cylelor.quote.kline.model.salepoint.SalePointManager;
import com.cylelor.quote.kline.model.salepoint.SalePointManagerImpl;
import com.cylelor.quote.kline.model.salepoint.response.SignalModel;
import com.cylelor.quote.kline.view.KlineView;
import com.wellebex.armo.sdk.common.report.IndicatorSeries;
import com.wellebex.armo.sdk.common.report.ItemListPacket;
import com.wellebex.armo.sdk.common.report.SimpleRightsReport;
import com.wellebex.armo.sdk.common.packet.quote.dividend.DividendEntry;
import com.wellebex.armo.sdk.common.packet.quote.dividend.DividendSeries;
import com.wellebex.armo.sdk.common.packet.quote.dividend.DividendSource;
import com.wellebex.armo.sdk.common.indicator.BollCalc;
import com.wellebex.armo.sdk.common.indicator.CciCalc;
import com.wellebex.armo.sdk.common.indicator.DmaCalc;
import com.wellebex.armo.sdk.common.indicator.DmiCalc;
import com.wellebex.armo.sdk.common.indicator.FlowRatioIndicator;
import com.wellebex.armo.sdk.common.indicator.MaCalc;
import com.wellebex.armo.sdk.common.indicator.MovingAverageIndicator;
import com.wellebex.armo.sdk.common.indicator.RocCalc;
import com.wellebex.armo.sdk.common.indicator.UpDownRatioIndicator;
import com.wellebex.armo.sdk.common.indicator.VolumeCalc;
import com.wellebex.armo.sdk.common.indicator.WilliamsIndicator;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.protocol.message.body.element.ElementRecord;
import com.wellebex.armo.sdk.common.protocol.message.body.element.ElementTable;
import com.wellebex.armo.sdk.common.protocol.message.body.element.Sample;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.stock.DayDataList;
import com.wellebex.armo.stock.IntPair;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class KlineChartModel
  implements KlineModel
{
  /**
   * Longest indicator period, set by invalidate; a parked history batch is merged once the window
   * start falls below it.
   */
  private int defaultBarCount;
  /**
   * Size of each older-history request, at least defaultBarCount; a batch of exactly this size
   * marks older history as still available.
   */
  private short requestCount;
  private KlineView.OnZoomShiftLimitListener listener;
  private float volumeMax;
  private double maxPrice;
  private double minPrice;
  private Stock stock;
  /**
   * Absolute record index of the cursor bar; it only has meaning while cursorLocked is true.
   */
  private int cursorIndex;
  private boolean cursorLocked;
  private float pricePoint;
  private KlinePeriod period;
  private float upperLimit;
  private float lowerLimit;
  private SimpleRightsReport xrData;
  private DividendSource xrDetail;
  private ItemListPacket xrInfo;
  private OnCursorMovedListener cursorCallback;
  private IndicatorSeries klineData = null;
  /**
   * Index of the first visible record, kept within 0 to recordCount minus visibleCount by
   * setOffset and setSelectedIndex.
   */
  private int startIndex = 0;
  /**
   * Number of visible bars; it stays 0 until the first setSelectedIndex, which then anchors the
   * window on the newest records.
   */
  private int visibleCount = 0;
  private final Object lock = new Object();
  private String signalKey = null;

  /**
   * Dates of rights events for the current stock, rebuilt by setXrData or setXrDetail and searched
   * by isInRange.
   */
  private List<Long> tradeDates = new ArrayList();
  private int requestOffset = 0;
  private short initialCount = 120;

  /**
   * True when the last received batch had the full requested size, so older records may still
   * exist.
   */
  private boolean isFull = false;
  /**
   * An older batch that has been received but not merged yet; setSelectedIndex decides when it is
   * merged.
   */
  private IndicatorSeries pendingData = null;
  /**
   * Set while an older-history request is in flight, so requestMoreHistory sends only one at a
   * time.
   */
  private boolean historyRequested = false;

  /**
   * Requests the initial series only when none is held and both stock and period are set.
   * setQuoteHandler clears the period, so setKlineType must follow it before this sends anything.
   */
  private synchronized void requestData() {
    if ((this.klineData == null) && (this.stock != null) && (this.period != null))
      this.dataLoader.onDataPacket(this.stock, this.requestOffset, this.fullCount, this.period);
  }

  private final KlineModel.OnFinishListener viewCallback;
  private final QuoteDataCallback dataLoader;
  private SalePointManager salePointLoader;
  /**
   * Size of the initial series request; a first series of exactly this size sets isFull.
   */
  private final short fullCount;
  /**
   * Loader callbacks; each one except onMessage takes the lock before it changes model state.
   */
  private QuoteDataCallback.QuoteDataListener dataCallback =  new QuoteDataCallback.QuoteDataListener()
  {
    @Override
    public void onMarketStatus(SimpleRightsReport report)
    {
      if (report != null)
        synchronized (KlineChartModel.this.lock)
        {
          KlineChartModel.this.setXrData(report);
        }
    }

    @Override
    public void onStockInfo(MarketDataMessage message)
    {
      if (message != null)
        synchronized (KlineChartModel.this.lock)
        {
          KlineChartModel.this.updateQuote(message);
        }
    }

    @Override
    public void onTickData(DividendSource source)
    {
      if (source != null)
        synchronized (KlineChartModel.this.lock)
        {
          KlineChartModel.this.setXrDetail(source);
        }
    }

    @Override
    public void onKline(IndicatorSeries series)
    {
      synchronized (KlineChartModel.this.lock)
      {
        KlineChartModel.this.setKlineData(series);
      }
    }

    @Override
    public void onIndexData(ItemListPacket packet)
    {
      if (packet != null)
        synchronized (KlineChartModel.this.lock)
        {
          KlineChartModel.this.setXrInfo(packet);
        }
    }

    @Override
    public void onMessage(String key)
    {
      // A blank key is ignored, so the previous key stays in place.
      if (StringUtils.isNotBlank(key))
      {
        KlineChartModel.this.signalKey = key;
        KlineChartModel.this.notifyView();
      }
    }

    @Override
    public void onKlineUpdate(IndicatorSeries series)
    {
      synchronized (KlineChartModel.this.lock)
      {
        // Only one update batch is held at a time; batches arriving while one is pending are
        // dropped. Empty batches are ignored.
        // Replies that arrive with no history request outstanding are dropped as well.
        if (!KlineChartModel.this.historyRequested)
          return;
        KlineChartModel.this.historyRequested = false;
        if ((KlineChartModel.this.pendingData == null) && (series != null) && (series.getRecordCount() > 0))
        {
          KlineChartModel.this.pendingData = series;

          // This compares with requestCount, the size requestMoreHistory asks for, while the
          // initial series is compared with fullCount.
          KlineChartModel.this.isFull = series.getRecordCount() == KlineChartModel.this.requestCount;
          // Sale-point signals are requested for the new batch's date span while its bars are
          // still parked.
          KlineChartModel.this.loadSignals(series);
        }
      }
    }
  };

  public KlineChartModel(KlineModel.OnFinishListener finishListener)
  {
    this.viewCallback = finishListener;
    this.dataLoader = new KlineDataLoader(this.dataCallback);
    this.salePointLoader = new SalePointManagerImpl();
    this.fullCount = (short)(this.initialCount + this.defaultBarCount);
    // Sets defaultBarCount and requestCount from the current indicator settings.
    invalidate();
  }

  @Override
  public boolean hasData()
  {
    return (this.klineData != null) && (this.klineData.getRecordCount() > 0);
  }

  @Override
  public double getLastPrice()
  {
    return this.maxPrice;
  }

  /**
   * Moves the cursor by step bars and returns the date of the new cursor bar, or -1 when no series
   * is held. When the cursor already sits on the edge it is moving towards, the window shifts
   * first, so the cursor can travel past that edge. Example: start 10, 50 visible, cursor 10 and
   * step -1 shift start to 9, then scrollTo(0) puts the cursor on index 9.
   */
  @Override
  public long getVolume(int step)
  {
    long klineDate = -1L;
    if (this.klineData != null)
    {
      if (((step < 0) && (this.cursorIndex == this.startIndex)) || ((step > 0) && (this.cursorIndex == this.startIndex + this.visibleCount - 1)))
        setOffset(step);

      scrollTo(this.cursorIndex + step - this.startIndex);
      klineDate = this.klineData.getDate(this.cursorIndex);
    }
    return klineDate;
  }

  /**
   * Searches linearly for a record whose date equals date. On a match, the window shifts to
   * include it, the cursor moves there and the index is returned. It returns -1 when no series is
   * held or date precedes the first record, -2 when date follows the last record, and -3 when date
   * falls between records without matching any.
   */
  @Override
  public int findIndexByDate(long date)
  {
    if (this.klineData != null)
    {
      for (int i = 0; i < this.klineData.getRecordCount(); i++)
      {
        long recordDate = this.klineData.getDate(i);
        // values that carry a time of day are reduced to a plain date
        if (recordDate / 100000000L > 0L)
          recordDate = recordDate / 10000L + 19900000L;
        // Comparisons use the converted value: a stored 1500011200 is at least 10^8, so it becomes
        // 150001 + 19900000 = 20050001.
        if ((i == 0) && (date < recordDate))
          return -1;
        if (date == recordDate)
        {
          // A match past the window end shifts just enough to make it the last visible bar. A
          // match before the start shifts one bar further, which leaves it second in view unless
          // start is clamped at 0.
          if (i > this.startIndex + this.visibleCount - 1)
            setOffset(i - this.startIndex - this.visibleCount + 1);
          else if (i < this.startIndex)
            setOffset(i - this.startIndex - 1);
          scrollTo(i - this.startIndex);
          return i;
        }
        if ((i == this.klineData.getRecordCount() - 1) && (date > recordDate))
          return -2;
      }
      return -3;
    }
    return -1;
  }

  @Override
  public double getHighPrice()
  {
    return this.minPrice;
  }

  /**
   * Returns the six moving-average values at record index for the MA slots configured in
   * KlineIndexSettings; it needs a loaded series.
   */
  @Override
  public float[] getIndicatorValues(int index)
  {
    int[] maIndexes = KlineIndexSettings.getMaIndexes();
    return new float[] { this.klineData.getMaValue(maIndexes[0], index), this.klineData
      .getMaValue(maIndexes[1], index), this.klineData
      .getMaValue(maIndexes[2], index), this.klineData
      .getMaValue(maIndexes[3], index), this.klineData
      .getMaValue(maIndexes[4], index), this.klineData
      .getMaValue(maIndexes[5], index) };
  }

  @Override
  public float getScale()
  {
    return this.volumeMax;
  }

  /**
   * Shifts the window by offset bars, clamped to the record range: positive values move towards
   * the newest records, zero or negative values towards the oldest. Example with 200 records and
   * 60 visible: start 130 plus 20 gives 150, past 140, so start becomes 140. If the window already
   * touches the end it is moving towards, nothing moves and the listener is told that limit is
   * reached. A move that happens clears the opposite limit flag.
   */
  @Override
  public void setOffset(int offset)
  {
    if (this.klineData != null)
    {
      synchronized (this.lock)
      {
        if (offset > 0)
        {
          if (this.startIndex + this.visibleCount < this.klineData.getRecordCount())
          {
            if (this.listener != null)
              this.listener.onShiftLeftLimitChanged(false);
            this.startIndex += offset;
            if (this.startIndex + this.visibleCount > this.klineData.getRecordCount())
            {
              this.startIndex = (this.klineData.getRecordCount() - this.visibleCount);
            }
            notifyView();
          }
          else
          {
            if (this.listener != null)
              this.listener.onShiftRightLimitChanged(true);
          }
        }
        else if (this.startIndex > 0)
        {
          if (this.listener != null)
            this.listener.onShiftRightLimitChanged(false);
          this.startIndex += offset;
          if (this.startIndex < 0)
          {
            this.startIndex = 0;
          }
          notifyView();
        }
        else
        {
          if (this.listener != null)
            this.listener.onShiftLeftLimitChanged(true);
        }
      }
    }
  }

  @Override
  public boolean isFullScreen()
  {
    return this.cursorLocked;
  }

  /**
   * Places the cursor position bars after the window start, clamped into the window, and locks it.
   * Example: start 100, 50 visible and position 70 give 170, clamped to 149. The view and the
   * cursor listener are notified only when the index changes.
   */
  @Override
  public void scrollTo(int position)
  {
    if (this.klineData != null)
    {
      if (!this.cursorLocked)
      {
        this.cursorLocked = true;
      }

      int i = this.startIndex + position;
      i = Math.max(this.startIndex, Math.min(i, this.startIndex + this.visibleCount - 1));
      if (i != this.cursorIndex)
      {
        this.cursorIndex = i;
        notifyView();
        if (this.cursorCallback != null)
          this.cursorCallback.onCursorMoved();
      }
    }
  }

  /**
   * Returns the absolute cursor index.
   */
  @Override
  public int getCount()
  {
    return this.cursorIndex;
  }

  /**
   * Moves the shared series' read position to the newest record before returning the series.
   */
  @Override
  public IndicatorSeries getCurrentKline()
  {
    if (this.klineData != null)
    {
      this.klineData.seek(this.klineData.getRecordCount() - 1);
      return this.klineData;
    }
    return null;
  }

  @Override
  public KlinePeriod getKlineType()
  {
    return this.period;
  }

  @Override
  public int getStartIndex()
  {
    return this.startIndex;
  }

  @Override
  public int getEndIndex()
  {
    return this.visibleCount;
  }

  @Override
  public int getVisibleCount()
  {
    return this.stock.getCodeType();
  }

  @Override
  public SignalModel getCurrentSignal()
  {
    return this.salePointLoader.getBuySignal();
  }

  @Override
  public DmiCalc getChartStyle()
  {
    return this.klineData.getDmiCalc();
  }

  @Override
  public WilliamsIndicator getSpecialData()
  {
    return this.klineData.getWilliamsIndicator();
  }

  @Override
  public int getCurrentIndex()
  {
    // Record count of the series; requestMoreHistory uses it as the offset of the next older
    // batch.
    return this.klineData != null ? this.klineData.getRecordCount() : 0;
  }

  @Override
  public float getSpacing()
  {
    return this.klineData.getScale();
  }

  @Override
  public RocCalc getMainIndicator()
  {
    return this.klineData.getRocCalc();
  }

  @Override
  public DmaCalc getSubIndicator()
  {
    return this.klineData.getDmaCalc();
  }

  @Override
  public MaCalc getRenderer()
  {
    return this.klineData.getMaCalc();
  }

  /**
   * Maximum and minimum volume over the visible window, in that order.
   */
  @Override
  public float[] getPriceArray()
  {
    int i = this.startIndex + this.visibleCount - 1;
    return new float[] { this.klineData.getVolumeCalc().maxBetween(this.startIndex, i), this.klineData
      .getVolumeCalc().minBetween(this.startIndex, i) };
  }

  @Override
  public VolumeCalc getLayout()
  {
    return this.klineData.getVolumeCalc();
  }

  @Override
  public boolean[] getVisibilityFlags()
  {
    return KlineIndexSettings.getMaChecks();
  }

  @Override
  public CciCalc getAxis()
  {
    return this.klineData.getCciCalc();
  }

  @Override
  public BollCalc getLegend()
  {
    return this.klineData.getBollCalc();
  }

  @Override
  public FlowRatioIndicator getGrid()
  {
    return this.klineData.getFlowRatioIndicator();
  }

  @Override
  public MovingAverageIndicator getCrosshair()
  {
    return this.klineData.getMovingAverageIndicator();
  }

  @Override
  public UpDownRatioIndicator getTooltip()
  {
    return this.klineData.getUpDownRatioIndicator();
  }

  /**
   * Switching stock drops the series, window, period, rights data and signals, then asks the
   * loader for stock-level data. setKlineType must be called afterwards to load a series, because
   * the period is now null. A null stock leaves everything unchanged.
   */
  @Override
  public void setQuoteHandler(Stock newStock)
  {
    synchronized (this.lock)
    {
      if (newStock != null)
      {
        resetState();
        this.xrData = null;
        this.xrDetail = null;
        this.stock = newStock;
        requestStockData();
        this.salePointLoader.clear();
        notifyView();
      }
    }
  }

  /**
   * Stores the price under the cursor, which getBottomValue returns. Without data or a locked
   * cursor, the value is forced to -1 and the view refreshes on every call; otherwise the view
   * refreshes only when the value changes.
   */
  @Override
  public void setPriceScale(float price)
  {
    if ((this.klineData == null) || (!this.cursorLocked))
    {
      this.pricePoint = -1.0F;
      notifyView();
    }
    else if (this.pricePoint != price)
    {
      this.pricePoint = price;
      notifyView();
    }
  }

  /**
   * Sets how many bars are visible, capped at the record count. The first call anchors the window
   * on the newest records; later calls keep the right edge fixed, so start 40 with 60 visible and
   * count 80 gives start 20. A count of zero or less leaves the window and price range unchanged
   * but still runs the history steps below.
   */
  @Override
  public void setSelectedIndex(int count)
  {
    if (this.klineData != null)
    {
      if ((this.klineData.getRecordCount() > 0) && (count > 0))
      {
        if (count > this.klineData.getRecordCount())
        {
          count = this.klineData.getRecordCount();
        }
        if (count != this.visibleCount)
        {
          if (this.visibleCount == 0)
          {
            this.startIndex = (this.klineData.getRecordCount() - count);
          }
          else this.startIndex = this.startIndex + this.visibleCount - count;

          this.visibleCount = count;
          if (this.startIndex < 0)
          {
            this.startIndex = 0;
          }
        }
        computePriceRange();
      }
      // A parked batch is merged only while the window start is below defaultBarCount, so older
      // bars are added shortly before the user reaches them.
      if ((this.startIndex < this.defaultBarCount) && (this.pendingData != null))
      {
        appendKlineData(this.pendingData);
        this.pendingData = null;
      }
      // With nothing parked, this tries to fetch the next older batch; requestMoreHistory checks
      // isFull and the in-flight flag itself.
      if (this.pendingData == null)
        requestMoreHistory();
    }
  }

  /**
   * Re-applies ex-rights adjustment to the held series and refreshes the view.
   */
  @Override
  public void setFqType(FqType fqType)
  {
    synchronized (this.lock)
    {
      applyRightsChange(fqType);
      notifyView();
    }
  }

  /**
   * Reloads when no series is held, or when a stock is set and the period differs. Setting the
   * same period while data is loaded only refreshes the view.
   */
  @Override
  public void setKlineType(KlinePeriod newPeriod)
  {
    if ((this.klineData == null) || ((this.stock != null) && (this.period != newPeriod)))
    {
      synchronized (this.lock)
      {
        resetState();
        this.period = newPeriod;
        requestData();
      }
    }
    notifyView();
  }

  /**
   * The new count reaches requestCount only at the next invalidate call.
   */
  @Override
  public void setRefreshType(short count)
  {
    this.initialCount = count;
  }

  @Override
  public void setOnCursorMovedListener(OnCursorMovedListener cursorMovedListener)
  {
    this.cursorCallback = cursorMovedListener;
  }

  @Override
  public void setOnViewChangeListener(KlineView.OnZoomShiftLimitListener limitListener)
  {
    this.listener = limitListener;
  }

  /**
   * Re-reads the longest indicator period. For example, initialCount 120 and a longest period of
   * 250 make each history request 250 bars.
   */
  @Override
  public void invalidate()
  {
    this.defaultBarCount = IndicatorManager.getMaxPeriod();
    this.requestCount = ((short)Math.max(this.initialCount, this.defaultBarCount));
  }

  /**
   * With fromDate -1, checks for a rights date equal to toDate; otherwise checks for one after
   * fromDate up to and including toDate. Returns false when no rights dates are held.
   */
  @Override
  public boolean isInRange(long fromDate, long toDate)
  {
    boolean found = false;
    for (Long tradeDate : this.tradeDates)
    {
      if (fromDate == -1L)
      {
        if (toDate == tradeDate.longValue())
        {
          found = true;
          break;
        }
      }
      else if ((tradeDate.longValue() > fromDate) && (tradeDate.longValue() <= toDate))
      {
        found = true;
        break;
      }
    }

    return found;
  }

  /**
   * Seeks the shared series to index and returns it, so callers read that record through the same
   * object; it needs a loaded series.
   */
  @Override
  public IndicatorSeries getKlineData(int index)
  {
    this.klineData.seek(index);
    return this.klineData;
  }

  @Override
  public String getStockCode()
  {
    return this.signalKey;
  }

  @Override
  public Map<String, SignalModel> getSignals()
  {
    return this.salePointLoader.getSignals();
  }

  public void requestMoreHistory()
  {
    // Needs loaded data, a last batch that came back full, no batch still waiting and no request
    // in flight. The request starts at the current record count.
    synchronized (this.lock)
    {
      if ((hasData()) && (this.isFull) && (this.pendingData == null) && (!this.historyRequested))
      {
        this.historyRequested = true;
        this.dataLoader.onPacketRetry(this.stock, getCurrentIndex(), this.requestCount, this.period);
      }
    }
  }

  /**
   * Clears per-series state; the stock, xrData, xrDetail, tradeDates and cursorIndex are left as
   * they are.
   */
  public void resetState()
  {
    this.period = null;
    this.visibleCount = 0;
    this.startIndex = 0;
    this.klineData = null;
    this.cursorLocked = false;
    this.xrInfo = null;
    this.pendingData = null;
    this.historyRequested = false;
    this.signalKey = null;
  }

  /**
   * Releases a locked cursor and resets it to index 0; it does nothing when the cursor is free.
   */
  @Override
  public void refresh()
  {
    synchronized (this.lock)
    {
      if (this.cursorLocked)
      {
        this.cursorIndex = 0;
        this.cursorLocked = false;
        notifyView();
      }
    }
  }

  @Override
  public SecurityCode getRequest()
  {
    return this.stock.getSecurity();
  }

  /**
   * Exposes the lock that the loader callbacks and window changes synchronize on, so callers can
   * synchronize with them.
   */
  @Override
  public Object getExtraData()
  {
    return this.lock;
  }

  @Override
  public float getTopValue()
  {
    return this.upperLimit;
  }

  @Override
  public float getBottomValue()
  {
    return this.pricePoint;
  }

  private void notifyView()
  {
    this.viewCallback.onFinish();
  }

  /**
   * Adjusts a week or month series using the rights report plus the per-range data in packet, with
   * the type taken from FqManager. Other periods, or a missing report, series or packet, leave the
   * series unchanged.
   */
  public void applyXrInfo(ItemListPacket packet)
  {
    if ((this.xrData != null) && (this.klineData != null) && (packet != null) && ((this.period == KlinePeriod.WEEK) || (this.period == KlinePeriod.MONTH)))
    {
      switch (FqManager.getFqType())
      {
        case XR_FORWARD:
          this.klineData.forwardAdjust((ElementTable) this.xrData.getPacket(), (DayDataList) packet.getPacket(), this.period.getCode());
          break;
        case XR_BACK:
          this.klineData.backwardAdjust((ElementTable) this.xrData.getPacket(), (DayDataList) packet.getPacket(), this.period.getCode());
          break;
        case XR_CANCEL:
          this.klineData.resetAdjust();
      }
    }
  }

  private boolean isLongPeriod()
  {
    return (this.period == KlinePeriod.MONTH) || (this.period == KlinePeriod.WEEK) || (this.period == KlinePeriod.DAY);
  }
  /**
   * Stores the rights report, rebuilds tradeDates from its samples for the current stock and
   * re-applies adjustment. It requires a stock. When the report has no record for that stock,
   * tradeDates is left empty and the view is not refreshed.
   */
  public void setXrData(SimpleRightsReport report) {
    if ((report != null) && (this.stock != null)) {
      this.tradeDates.clear();
      this.xrData = report;
      ElementRecord record = report.getRightsFor(this.stock.getSecurity());
      if (record != null) {
        List samples = record.samples;
        Calendar calendar = Calendar.getInstance();
        for (Iterator iterator = samples.iterator(); iterator.hasNext(); ) {
          Sample sample = (Sample)iterator.next();
          // Sample ids are taken as seconds and turned into the device-local date as year*10000 +
          // month*100 + day.
          calendar.setTimeInMillis(1000L * sample.id);
          int date = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
          this.tradeDates.add(Long.valueOf(date));
        }
        applyRightsChange(FqManager.getFqType());
        notifyView();
      }
    }
  }


  /**
   * Runs only when data is held for a day, week or month period. Securities flagged by
   * usesDividendDetail are adjusted by factor from xrDetail. Others use the rights report, and for
   * a week or month series without range data, the listener fetches that data first.
   */
  private void applyRightsChange(FqType fqType) { if ((hasData()) && (isLongPeriod())) {
      if (StringUtils2.usesDividendDetail(this.stock.getSecurity()))
        applyRightsToXr(fqType);
      else
        applyRightsWithCallback(fqType, new KlineModel.OnDataLoadedListener()
        {
          // Maps each rights sample's date to the week or month range that contains it and
          // requests data for those ranges. The reply comes back through onIndexData and
          // setXrInfo, which applies it.
          @Override
          public void onDataLoaded() {
            ElementRecord record = KlineChartModel.this.xrData.getRightsFor(KlineChartModel.this.stock.getSecurity());
            if (record != null){
              List samples = record.samples;
              int size = samples.size();
              IntPair[] ranges = null;
              if (size > 0) {
                Calendar calendar = Calendar.getInstance();
                ranges = new IntPair[size];
                for (int j = 0; j < size; j++) {
                  ranges[j] = IndicatorSeries.weekOrMonthRange(IndicatorSeries.toDateInt(calendar, ((Sample)samples.get(j)).id, 0), KlineChartModel.this.period.getCode());
                }
              }
              if (ranges != null)
                KlineChartModel.this.dataLoader.onBatchData(KlineChartModel.this.stock, ranges);
            }
          }
        });
    }
  }

  private void requestStockData() {
    if (this.stock != null)
      this.dataLoader.onRequestStart(this.stock);
  }

  /**
   * Merges an older batch into the held series and re-applies adjustment. Start and cursor shift
   * by the batch size, so the same bars stay in view when the merged records precede the existing
   * ones; for example, 250 merged records move start 30 to 280.
   */
  public void appendKlineData(IndicatorSeries series)
  {
    if ((this.klineData != null) && (series != null))
    {
      int i = series.getRecordCount();
      this.klineData.merge(series);
      applyRightsChange(FqManager.getFqType());
      this.startIndex += i;
      if (this.cursorLocked)
        this.cursorIndex = (i + this.cursorIndex);
    }
  }
  /**
   * Takes the visible window's price range, widened to include indicator values, and pads it by a
   * tenth of its span on each side: max 11 and min 9 give 11.2 and 8.8. A flat window uses a tenth
   * of the maximum as its span, so 10 and 10 give 10.1 and 9.9. It also stores the window's
   * largest volume.
   */
  private void computePriceRange() {
    int i = this.startIndex + this.visibleCount - 1;
    this.maxPrice = this.klineData.getMaxPrice(this.startIndex, i);
    this.maxPrice = IndicatorManager.getMaxIndicatorValue(this.klineData, this.maxPrice, this.startIndex, i);
    this.minPrice = this.klineData.getMinPrice(this.startIndex, i);
    this.minPrice = IndicatorManager.getMinIndicatorValue(this.klineData, this.minPrice, this.startIndex, i);
    double d1 = this.maxPrice - this.minPrice;
    if (Math.abs(d1) < 1.0E-006D) {
      d1 = this.maxPrice / 10.0D;
    }
    this.maxPrice += d1 / 10.0D;
    this.minPrice -= d1 / 10.0D;

    this.volumeMax = this.klineData.getMaxVolume(this.startIndex, i);
  }

  /**
   * Day period only: asks for signals from the first record's date onward and refreshes the view
   * when any arrive.
   */
  private void loadSalePoints(IndicatorSeries series) {
    if (this.period == KlinePeriod.DAY) {
      String startDate = ShortDateFormatter.format(series.getDate(0));
      this.salePointLoader.loadSignals(this.stock, startDate, new SalePointManager.SalePointSignalsLoadCallback()
      {
        @Override
        public void onSignalsLoaded(Map<String, SignalModel> signals) {
          if ((signals != null) && (signals.size() > 0))
            KlineChartModel.this.notifyView();
        }
      });
    }
  }

  /**
   * Day period only: requests signals between the batch's first and last dates.
   */
  private void loadSignals(IndicatorSeries series)
  {
    if ((this.period == KlinePeriod.DAY) && (series != null) && (series.getRecordCount() > 0))
    {
      String startDate = ShortDateFormatter.format(series.getDate(0));
      String endDate = ShortDateFormatter.format(series.getDate(series.getRecordCount() - 1));
      this.salePointLoader.loadSignalsInRange(this.stock, startDate, endDate, new SalePointManager.SalePointSignalsLoadCallback()
      {
        @Override
        public void onSignalsLoaded(Map<String, SignalModel> signals) {
          if ((signals != null) && (signals.size() > 0))
            KlineChartModel.this.notifyView();
        }
      });
    }
  }

  /**
   * Day-period adjustment that uses the rights report alone, with the type supplied by the caller.
   */
  private void applyRightsAdjust(FqType fqType) {
    if ((this.xrData != null) && (this.klineData != null))
      switch (fqType) {
        case XR_FORWARD:
          this.klineData.forwardAdjust((ElementTable) this.xrData.getPacket());
          break;
        case XR_BACK:
          this.klineData.backwardAdjust((ElementTable) this.xrData.getPacket());
          break;
        case XR_CANCEL:
          this.klineData.resetAdjust();
      }
  }

  /**
   * Factor-based adjustment from xrDetail; it does nothing until that data and a series are both
   * present.
   */
  public void applyRightsToXr(FqType fqType)
  {
    if ((this.xrDetail != null) && (this.klineData != null))
      switch (fqType)
      {
        case XR_FORWARD:
          this.klineData.forwardAdjustByFactor(this.xrDetail);
          break;
        case XR_BACK:
          this.klineData.backwardAdjustByFactor(this.xrDetail);
          break;
        case XR_CANCEL:
          this.klineData.resetAdjust();
      }
  }

  /**
   * Stores dividend data, rebuilds tradeDates from the current stock's entry dates as given, and
   * re-applies adjustment. When there is no series for the stock, tradeDates is left empty.
   */
  public void setXrDetail(DividendSource source)
  {
    if ((source != null) && (this.stock != null))
    {
      this.tradeDates.clear();
      this.xrDetail = source;
      DividendSeries series = source.getSeriesFor(this.stock.getSecurity());
      if (series != null)
      {
        long date = 0L;
        Iterator iterator = series.entries.iterator();
        while (iterator.hasNext()) {
          DividendEntry entry = (DividendEntry)iterator.next();
          date = entry.date;
          this.tradeDates.add(Long.valueOf(date));
        }

        applyRightsChange(FqManager.getFqType());
        notifyView();
      }
    }
  }

  /**
   * Accepts only a non-empty series. It applies the configured indicator slots, recomputes
   * indicators, replaces the held series and sets isFull against fullCount, then adjusts and loads
   * sale points. Window fields are not touched, so the next setSelectedIndex sizes the window.
   */
  public void setKlineData(IndicatorSeries series) {
    if ((series != null) && (series.getRecordCount() > 0))
    {
      KlineIndexSettings.applyIndexes();
      series.refreshAll();
      this.klineData = series;

      this.isFull = (series.getRecordCount() == this.fullCount);
      applyRightsChange(FqManager.getFqType());
      loadSalePoints(series);
      notifyView();
    }
  }

  public void setXrInfo(ItemListPacket packet) {
    this.xrInfo = packet;
    applyXrInfo(packet);
    notifyView();
  }

  /**
   * Day series use the rights report directly. Week and month series use the stored range data;
   * when none is held and a listener is given, the listener fetches it. Otherwise applyXrInfo
   * runs, which does nothing for a null packet.
   */
  public void applyRightsWithCallback(FqType fqType, KlineModel.OnDataLoadedListener dataLoadedListener)
  {
    if ((this.xrData != null) && (this.klineData != null))
      if (this.period == KlinePeriod.DAY)
      {
        applyRightsAdjust(fqType);
      }
      else if ((this.period == KlinePeriod.MONTH) || (this.period == KlinePeriod.WEEK)) {
        if ((this.xrInfo == null) && (dataLoadedListener != null))
        {
          dataLoadedListener.onDataLoaded();
        }
        else applyXrInfo(this.xrInfo);

      }

  }

  /**
   * Applies a quote only when it matches the current stock. It updates the name, then the
   * settlement price for futures or settlement code types or the previous close for others, then
   * the limit values that getTopValue reads. In market 8192 the lower value is scaled by another
   * 100 and copied to the upper value.
   */
  public void updateQuote(MarketDataMessage message)
  {
    if ((this.stock != null) && (message != null) && (message.selectKey(this.stock.getSecurity()))) {
      this.stock.setName(message.getName());
      if ((StringUtils2.isFuturesCodeType(this.stock.getCodeType())) || (StringUtils2.isSettlementType(this.stock.getCodeType())))
      {
        this.stock.setSettlePrice(message.getAveragePrice());
      }
      else this.stock.setPrevClose(message.getChangeRate());

      if (this.stock.getSecurity().getKind() == 2)

        this.upperLimit = (message.getBid1() * 10000.0F);
      else {
        this.upperLimit = (message.getAsk1() * 10000.0F);
      }

      this.lowerLimit = (message.getBid2() * 10000.0F);
      if (this.stock.getSecurity().getMarket() == 8192)
      {
        this.lowerLimit *= 100.0F;
        this.upperLimit = this.lowerLimit;
      }
    }
  }
}
