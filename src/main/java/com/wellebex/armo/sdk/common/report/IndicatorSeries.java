/*
 * Parses a packet body into price bars (DayData in a DayDataList) and keeps a set of indicator
 * calculators bound to them. Each successful parse, merge, adjustment or reset ends in refreshAll.
 * refreshAll rebinds every calculator to the current records list and rebuilds the close moving
 * averages for the static maPeriods, plus 5- and 10-bar volume averages. Prices are held as ints
 * in units of the inherited scale; most price getters divide by scale, while volume and turnover
 * getters do not. The adjust methods rewrite bar prices in place from ElementTable samples or
 * DividendSource factors, and the adjusted flag makes each one reparse the raw bytes first so one
 * adjustment does not stack on another.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.stock.CodeInfo;
import com.wellebex.armo.stock.DayData;
import com.wellebex.armo.stock.IntPair;
import com.wellebex.armo.stock.DayDataList;
import com.wellebex.armo.sdk.common.packet.quote.dividend.DividendEntry;
import com.wellebex.armo.sdk.common.packet.quote.dividend.DividendSeries;
import com.wellebex.armo.sdk.common.packet.quote.dividend.DividendSource;
import com.wellebex.armo.sdk.common.indicator.BiasCalc;
import com.wellebex.armo.sdk.common.indicator.BollCalc;
import com.wellebex.armo.sdk.common.indicator.CciCalc;
import com.wellebex.armo.sdk.common.indicator.DmaCalc;
import com.wellebex.armo.sdk.common.indicator.DmiCalc;
import com.wellebex.armo.sdk.common.indicator.FlowRatioIndicator;
import com.wellebex.armo.sdk.common.indicator.MaCalc;
import com.wellebex.armo.sdk.common.indicator.MovingAverageIndicator;
import com.wellebex.armo.sdk.common.indicator.ObvCalc;
import com.wellebex.armo.sdk.common.indicator.RocCalc;
import com.wellebex.armo.sdk.common.indicator.RsiCalc;
import com.wellebex.armo.sdk.common.indicator.UpDownRatioIndicator;
import com.wellebex.armo.sdk.common.indicator.VolumeCalc;
import com.wellebex.armo.sdk.common.indicator.WilliamsIndicator;
import com.wellebex.armo.sdk.common.protocol.message.body.element.ElementRecord;
import com.wellebex.armo.sdk.common.protocol.message.body.element.ElementTable;
import com.wellebex.armo.sdk.common.protocol.message.body.element.Sample;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Reads the inherited scale, position, packet and raw bytes of BasePacket. After each parse,
 * reparse or merge, records is the day list taken from the DayDataList body held in packet.
 */
public class IndicatorSeries extends BasePacket {
  /**
   * Static and shared by every instance. getMaValue, getMaLine, getMaxMa and getMinMa match a
   * period to its index in this array and read the maLines entry at that index, so the two must
   * stay aligned. They realign at the next refreshAll after setMaPeriods.
   */
  private static int[] maPeriods = { 5, 10, 30 };
  protected List<DayData> records = new ArrayList();

  /**
   * Per-bar 5-bar average volume, filled by computeMaLines in raw volume units; entries whose
   * window is not yet full are 0. ma10 is the same with a 10-bar window.
   */
  protected List<Float> ma5;
  protected List<Float> ma10;

  /**
   * Used only by getPreviousCloseText; the other text getters build plain decimal strings.
   */
  protected DecimalFormat decimalFormat = CodeTable.twoDecimalFormat;

  private MaCalc maCalc;

  private VolumeCalc volumeCalc;

  private FlowRatioIndicator flowRatioIndicator;

  private WilliamsIndicator williamsIndicator;

  private BollCalc bollCalc;

  private ObvCalc obvCalc;

  private RsiCalc rsiCalc;

  private UpDownRatioIndicator upDownRatioIndicator;

  private DmiCalc dmiCalc;

  private CciCalc cciCalc;

  private RocCalc rocCalc;

  private DmaCalc dmaCalc;

  private MovingAverageIndicator movingAverageIndicator;

  private BiasCalc biasCalc;
  /**
   * maLines.get(i) holds, for each bar, the average close over maPeriods[i] bars in raw scaled
   * units. It stays null until the first refreshAll that has records.
   */
  private List<List<Float>> maLines;
  /**
   * Set once an adjustment has rewritten records, so the next adjustment reparses the raw bytes
   * before applying its own changes; resetAdjust clears it.
   */
  private boolean adjusted = false;
  /**
   * Passed to DayDataList whenever parseQuotes runs, including through setResponseData.
   */
  private boolean hq = false;

  /**
   * Created and added as a filter by every constructor except the useFilter one called with false.
   * In that case it stays null, and setCode, setPeriod, setSize and setStartPosition throw
   * NullPointerException.
   */
  protected CodeInfo codeInfo;

  public IndicatorSeries() {
    // Delegates with fixed category, subcategory and token values, so a CodeInfo filter is always
    // created here.
    this(109, 1026, 1026);
  }

  protected IndicatorSeries(int category, int subCategory, int token) {
    super(category, subCategory, token);
    this.codeInfo = new CodeInfo();
    addFilter(this.codeInfo);
  }

  protected IndicatorSeries(int category, int subCategory, int token, boolean useFilter) {
    super(category, subCategory, token);
    if (useFilter) {
      this.codeInfo = new CodeInfo();
      addFilter(this.codeInfo);
    }
  }

  public IndicatorSeries(byte[] buffer) {
    // Uses 1026 as the function id and parses with hq false.
    this(buffer, 1026, false);
  }

  public IndicatorSeries(byte[] buffer, int type, boolean hq) {
    super(buffer);
    // The function id is set before parsing. A parse failure is recorded through
    // setErrorInfo, not thrown.
    setFunctionId(type);
    this.hq = hq;
    // On success, records and every calculator are ready when the constructor returns; on failure
    // the boolean result is discarded.
    parseQuotes(buffer, hq);
  }

  private void updateMaCalc()
  {
    // The calculator is created once and later only rebound, so references obtained from getMaCalc
    // stay valid across refreshes. The other update methods follow the same pattern.
    if (this.maCalc == null)
      this.maCalc = new MaCalc(this.records);
    else
      this.maCalc.setRecords(this.records);
  }

  private void updateVolumeCalc()
  {
    if (this.volumeCalc == null)
      this.volumeCalc = new VolumeCalc(this.records);
    else
      this.volumeCalc.setRecords(this.records);
    // Scale is pushed again on every refresh, so a scale change after the first refresh still
    // reaches the calculator.
    this.volumeCalc.setScale(getScale());
  }

  // Moving averages of the close for each configured period, plus 5/10 day volume averages.
  private void computeMaLines() {
    // Rebuilds maLines, ma5 and ma10 from scratch, so each list ends with exactly getRecordCount()
    // entries. Example with maPeriods {5, 10, 30}: at dayIndex 7 the 5-bar line gets the mean of
    // closes 3..7, while the 10- and 30-bar lines get 0 because their windows are not full yet.
    int periodCount = maPeriods.length;
    this.maLines = new ArrayList();
    for (int periodIndex = 0; periodIndex < periodCount; ++periodIndex) {
      this.maLines.add(new ArrayList());
    }
    this.ma5 = new ArrayList();
    this.ma10 = new ArrayList();
    for (int dayIndex = 0; dayIndex < getRecordCount(); ++dayIndex) {
      for (int periodIndex = 0; periodIndex < periodCount; ++periodIndex) {
        int period = maPeriods[periodIndex];
        ((List)this.maLines.get(periodIndex)).add(Float.valueOf(averageClose(period, dayIndex)));
      }
      // Volume windows are fixed at 5 and 10 bars and do not follow maPeriods.
      this.ma5.add(Float.valueOf(averageVolume(5, dayIndex)));
      this.ma10.add(Float.valueOf(averageVolume(10, dayIndex)));
    }
  }

  private void updateFlowRatioIndicator()
  {
    if (this.flowRatioIndicator == null)
      this.flowRatioIndicator = new FlowRatioIndicator(this.records);
    else
      this.flowRatioIndicator.setRecords(this.records);
  }

  private void updateWilliamsIndicator()
  {
    if (this.williamsIndicator == null)
      this.williamsIndicator = new WilliamsIndicator(this.records);
    else
      this.williamsIndicator.setRecords(this.records);
  }

  private void updateBollCalc()
  {
    if (this.bollCalc == null)
      this.bollCalc = new BollCalc(this.records);
    else
      this.bollCalc.setRecords(this.records);
  }

  private void updateObvCalc()
  {
    if (this.obvCalc == null)
      this.obvCalc = new ObvCalc(this.records);
    else
      this.obvCalc.setRecords(this.records);
  }

  private void updateRsiCalc()
  {
    if (this.rsiCalc == null)
      this.rsiCalc = new RsiCalc(this.records);
    else
      this.rsiCalc.setRecords(this.records);
  }

  private void updateUpDownRatioIndicator()
  {
    if (this.upDownRatioIndicator == null)
      this.upDownRatioIndicator = new UpDownRatioIndicator(this.records);
    else
      this.upDownRatioIndicator.setRecords(this.records);
  }

  private void updateDmiCalc() {
    if (this.dmiCalc == null)
      this.dmiCalc = new DmiCalc(this.records);
    else
      this.dmiCalc.setRecords(this.records);
  }

  private void updateCciCalc()
  {
    if (this.cciCalc == null)
      this.cciCalc = new CciCalc(this.records);
    else
      this.cciCalc.setRecords(this.records);
  }

  private void updateRocCalc()
  {
    if (this.rocCalc == null)
      this.rocCalc = new RocCalc(this.records);
    else
      this.rocCalc.setRecords(this.records);
    // Like updateVolumeCalc, the scale is refreshed on every call, not only on creation.
    this.rocCalc.setScale(getScale());
  }

  private void updateDmaCalc()
  {
    if (this.dmaCalc == null)
      this.dmaCalc = new DmaCalc(this.records);
    else
      this.dmaCalc.setRecords(this.records);
  }

  private void updateMovingAverageIndicator()
  {
    if (this.movingAverageIndicator == null)
      this.movingAverageIndicator = new MovingAverageIndicator(this.records);
    else
      this.movingAverageIndicator.setRecords(this.records);
  }

  private void updateBiasCalc() {
    if (this.biasCalc == null)
      this.biasCalc = new BiasCalc(this.records);
    else
      this.biasCalc.setRecords(this.records);
  }

  private float maxInRange(List<Float> values, int start, int end)
  {
    // Returns 0 for a null list, a negative bound, or an end past the last index. When start is
    // greater than end the loop never runs, so the result is 0 as well.
    if ((values == null) || (start < 0) || (end < 0) || (end > values.size() - 1))
      return 0.0F;

    // Starting at 0 keeps the result non-negative, and the zero entries at the start of an MA line
    // cannot lower it.
    float max = 0.0F;
    for (int index = start; index <= end; ++index) {
      float next;
      if (max < values.get(index).floatValue()) {
        next = values.get(index).floatValue();
      }
      else
      {
        next = max;
      }
      max = next;
    }

    // List values are raw scaled averages, so dividing by scale gives price units: a maximum of
    // 1234.0 with scale 100 returns 12.34.
    return max / this.scale;
  }

  /**
   * Formats epoch seconds as yyyyMMdd in GMT+8 and parses the text into an int, so the value
   * equals year*10000 + month*100 + day. The calendar and third arguments are ignored, and any
   * exception prints its trace and yields 0.
   */
  public static int toDateInt(Calendar calendar, long seconds, int unused)
  {
    int dateInt = 0;
    try
    {
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
      format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
      dateInt = Integer.parseInt(format.format(Long.valueOf(seconds * 1000L)));
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return dateInt;
  }

  /**
   * Returns the first and last yyyyMMdd of the period that contains dateInt. Period 128 gives
   * Monday through Friday of that week, and period 144 the first through last day of that month.
   * Any other period, or text that fails to parse, returns null.
   */
  public static IntPair weekOrMonthRange(int dateInt, short period)
  {
    String dateText = String.valueOf(dateInt);
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    try
    {
      Date date = format.parse(dateText);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      int first;
      if (period == 128) {
        // DAY_OF_WEEK is 1 for Sunday and 2 for Monday, so this always lands on a Monday. A
        // Wednesday (4) moves back 2 days, while a Sunday (1) moves forward 1 day to the Monday
        // after it.
        calendar.add(Calendar.DATE, 2 - calendar.get(Calendar.DAY_OF_WEEK));
        first = Integer.valueOf(format.format(calendar.getTime())).intValue();
        // Four days after Monday is Friday, so weekend dates fall outside the returned range.
        calendar.add(Calendar.DATE, 4);
        int last = Integer.valueOf(format.format(calendar.getTime())).intValue();

        return new IntPair(first, last); }
      if (period == 144) {
        // Setting day 1, then adding one month and subtracting one day, lands on the month's last
        // day; Calendar supplies month lengths and leap years.
        calendar.set(Calendar.DATE, 1);
        first = Integer.valueOf(format.format(calendar.getTime())).intValue();
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        int last = Integer.valueOf(format.format(calendar.getTime())).intValue();

        return new IntPair(first, last); }
    }
    catch (ParseException exception)
    {
      exception.printStackTrace();
    }
    return null;
  }

  // Adjusts the prices of days before each rights date.
  private void forwardAdjust(ElementRecord record)
  {
    // Reads each sample id as epoch seconds. Samples dated before the first bar are skipped, so
    // records must be non-empty or get(0) throws. For each remaining sample, every bar strictly
    // before the rights date gets p' = (p - lastValue*scale + meanValue*scale*ratio) / (1 + ratio)
    // on open, close, high and low, truncated to int.
    Calendar calendar = Calendar.getInstance();
    for (int sampleIndex = 0; sampleIndex < record.samples.size(); ++sampleIndex)
    {
      Sample sample = record.samples.get(sampleIndex);
      int rightsDate = toDateInt(calendar, sample.id, 0);
      if (rightsDate < this.records.get(0).getDateInt())
      {
        continue;
      }
      Iterator dayIterator = this.records.iterator();
      while (dayIterator.hasNext())
      {
        DayData day = (DayData)dayIterator.next();
        if (day.getDateInt() >= rightsDate)
          continue;
        // ratio is minValue + maxValue. Example with scale 100: lastValue 0.5, meanValue 0 and
        // ratio 0 turn 1050 into 1000. With lastValue 0, meanValue 0 and ratio 0.1, 1100 becomes
        // 1000.
        float ratio = sample.minValue + sample.maxValue;
        day.setOpen((int)((day.getOpen() - sample.lastValue * this.scale + sample.meanValue * this.scale * ratio) / (1.0F + ratio)));
        day.setClose((int)((day.getClose() - sample.lastValue * this.scale + sample.meanValue * this.scale * ratio) / (1.0F + ratio)));
        day.setHigh((int)((day.getHigh() - sample.lastValue * this.scale + sample.meanValue * this.scale * ratio) / (1.0F + ratio)));
        day.setLow((int)((day.getLow() - sample.lastValue * this.scale + sample.meanValue * this.scale * ratio) / (ratio + 1.0F)));
      }
    }

    // Samples are applied in list order, each on the output of the ones before. The indicators are
    // rebuilt once, after the last sample.
    refreshAll();
  }

  // Rebuilds open, high and low of the week or month bar containing a rights date from the daily source.
  private void adjustPeriodBar(ElementRecord record, DayDataList source, short period)
  {
    // For each sample dated on or after the first bar, rebuilds the high, low and open of bars
    // inside the week or month range that holds the rights date, using the daily bars in source.
    // It does not call refreshAll; both public callers run forwardAdjust(record) or
    // backwardAdjust(record) right after, and those do.
    Calendar calendar = Calendar.getInstance();
    for (int sampleIndex = 0; sampleIndex < record.samples.size(); ++sampleIndex)
    {
      Sample sample = record.samples.get(sampleIndex);
      int rightsDate = toDateInt(calendar, sample.id, 0);
      if (rightsDate < this.records.get(0).getDateInt())
      {
        continue;
      }
      IntPair range = weekOrMonthRange(rightsDate, period);
      if (range == null) {
        // A null range (any period other than 128 or 144) returns at once, so any later samples
        // are not processed either.
        return;
      }

      Iterator dayIterator = this.records.iterator();
      while (dayIterator.hasNext())
      {
        DayData day = (DayData)dayIterator.next();
        int dayDate = day.getDateInt();
        // Only bars dated inside the range are rebuilt. A bar dated after the range ends the scan,
        // which relies on records being in ascending date order.
        if ((dayDate >= range.getFirst()) && (dayDate <= range.getSecond())) {
          float ratio = sample.minValue + sample.maxValue;
          List days = source.getDays();
          int open = day.getOpen();

          // high starts at 0 and low at Integer.MAX_VALUE, so the first matching source day
          // replaces both.
          int high = 0;
          int low = 2147483647;
          int rightsIndex = -1;
          int date = range.getFirst();
          // Dates are walked as plain yyyyMMdd integers, so values that are not calendar dates,
          // such as day 32 of a month, match no source day and are passed over.
          for (; date <= range.getSecond(); ++date) {
            boolean found = false;
            for (int dayIndex = 0; dayIndex < days.size(); ++dayIndex) {
              DayData sourceDay = (DayData)days.get(dayIndex);
              int sourceDate = sourceDay.getDateInt();
              if (sourceDate == date) {
                found = true;
                int sourceHigh = sourceDay.getHigh();
                int sourceLow = sourceDay.getLow();
                // On the rights day itself, the high and low gathered from earlier days of the
                // range are forward-adjusted first and only then combined with that day's
                // unadjusted high and low. Only days before the rights date end up scaled.
                if (sourceDate == rightsDate) {
                  high = (int)((high - sample.lastValue * this.scale + sample.meanValue * this.scale * ratio) / (1.0F + ratio));
                  low = (int)((low - sample.lastValue * this.scale + sample.meanValue * this.scale * ratio) / (1.0F + ratio));
                  rightsIndex = dayIndex;
                }
                if (high <= sourceHigh)
                  high = sourceHigh;
                if (low >= sourceLow)
                  low = sourceLow;
                break;
              }
            }
            // A rights date with no source day still triggers the adjustment of the running high
            // and low, unless it is the range's first date. rightsIndex then holds the offset in
            // days from the range start, not a source index.
            if ((!found) && (date != range.getFirst()) && (date == rightsDate)) {
              rightsIndex = date - range.getFirst();
              high = (int)((high - sample.lastValue * this.scale + sample.meanValue * this.scale * ratio) / (1.0F + ratio));
              low = (int)((low - sample.lastValue * this.scale + sample.meanValue * this.scale * ratio) / (1.0F + ratio));
            }
          }

          // The bar's open is forward-adjusted unless rightsIndex names a source day dated on the
          // range's first date; in that case the stored open is kept.
          if ((rightsIndex == -1) || (rightsIndex >= days.size()) || (((DayData)days.get(rightsIndex)).getDateInt() != range.getFirst()))
            day.setOpen((int)((open - sample.lastValue * this.scale + sample.meanValue * this.scale * ratio) / (1.0F + ratio)));
          else {
            day.setOpen(open);
          }

          day.setHigh(high);
          day.setLow(low); continue;
        }

        if (dayDate > range.getSecond())
          break;
      }
    }
  }

  private float averageVolume(int period, int index)
  {
    // Returns 0 when there are no bars or fewer than period bars up to index; period 5 needs index
    // >= 4. The window is summed in a long, and the mean stays in raw volume units.
    if ((getRecordCount() <= 0) || (index < period - 1)) {
      return 0.0F;
    }
    long sum = 0L;
    for (int offset = 0; offset < period; ++offset)
      sum += this.records.get(index - offset).getVolume();
    return (float)sum / period;
  }

  /**
   * Each configure method passes periods to the static setPeriods of one calculator class, so it
   * is not tied to this instance. The class is chosen by the call, not the method name:
   * configureMacd sets FlowRatioIndicator, configureKdj WilliamsIndicator, configureWr
   * UpDownRatioIndicator and configureTrix MovingAverageIndicator.
   */
  public static void configureVolume(int[] periods) { VolumeCalc.setPeriods(periods); }

  public static void configureMa(int[] periods) {
    MaCalc.setPeriods(periods);
  }

  public static void configureMacd(int[] periods) {
    FlowRatioIndicator.setPeriods(periods);
  }

  public static void configureKdj(int[] periods) {
    WilliamsIndicator.setPeriods(periods);
  }

  public static void configureBoll(int[] periods) {
    BollCalc.setPeriods(periods);
  }

  public static void configureObv(int[] periods) {
    ObvCalc.setPeriods(periods);
  }

  public static void configureRoc(int[] periods) {
    RocCalc.setPeriods(periods);
  }

  public static void configureDmi(int[] periods) {
    DmiCalc.setPeriods(periods);
  }

  public static void configureWr(int[] periods) {
    UpDownRatioIndicator.setPeriods(periods);
  }

  public static void configureTrix(int[] periods) {
    MovingAverageIndicator.setPeriods(periods);
  }

  public static void configureDma(int[] periods) {
    DmaCalc.setPeriods(periods);
  }

  public static void configureBias(int[] periods) {
    BiasCalc.setPeriods(periods);
  }

  /**
   * A null array is ignored. Any other array is stored without copying, so later writes to it
   * change the periods for every series. maLines follows only after each series' next refreshAll.
   */
  public static void setMaPeriods(int[] periods) {
    if (periods != null)
      maPeriods = periods;
  }

  private float averageClose(int period, int index)
  {
    // Uses the same window rule as averageVolume. Closes are summed in raw scaled units, and
    // getMaValue divides by scale later. Example: closes 1000, 1010, 1020, 1030 and 1040 at
    // indexes 0..4 give 1020.0 for period 5 at index 4.
    if ((getRecordCount() <= 0) || (index < period - 1)) {
      return 0.0F;
    }
    long sum = 0L;
    for (int offset = 0; offset < period; ++offset)
      sum += this.records.get(index - offset).getClose();
    return (float)sum / period;
  }

  private float minInRange(List<Float> values, int start, int end)
  {
    float result = 0.0F;
    // A null list or invalid bounds give 0. A start past end is pulled back to end, so the result
    // is the single value at end; maxInRange returns 0 in that case instead.
    if ((values != null) && (start >= 0) && (end >= 0) && (end <= values.size() - 1)) {
      if (start > end)
        start = end;
      float min = 0.0F;
      for (int index = start; index <= end; ++index) {
        float value = values.get(index).floatValue();
        // The value at start seeds min, and later values replace it only when smaller. Zeros
        // count, so a window that reaches into the unfilled start of an MA line gives 0; getMaMin
        // avoids this by moving start.
        if ((index != start) && !(value < min)) {
          value = min;
        }
        min = value;
      }
      result = min / this.scale;
    }
    return result;
  }

  // Adjusts the prices of days on or after each rights date, latest rights date first.
  private void backwardAdjust(ElementRecord record)
  {
    // Applies the inverse of the forward formula, p' = p*(1 + ratio) - meanValue*scale*ratio +
    // lastValue*scale, to each bar on or after the rights date. Samples run from last to first,
    // and those before the first bar are skipped. With scale 100, ratio 0.1 and both values 0, a
    // price of 1000 becomes 1100, undoing the forward example.
    Calendar calendar = Calendar.getInstance();
    for (int sampleIndex = record.samples.size() - 1; sampleIndex >= 0; --sampleIndex)
    {
      Sample sample = record.samples.get(sampleIndex);
      int rightsDate = toDateInt(calendar, sample.id, 0);
      if (rightsDate < this.records.get(0).getDateInt())
      {
        continue;
      }
      Iterator dayIterator = this.records.iterator();
      while (dayIterator.hasNext())
      {
        DayData day = (DayData)dayIterator.next();
        if (day.getDateInt() < rightsDate)
          continue;
        float ratio = sample.minValue + sample.maxValue;
        day.setOpen((int)(day.getOpen() * (1.0F + ratio) - sample.meanValue * this.scale * ratio + sample.lastValue * this.scale));
        day.setClose((int)(day.getClose() * (1.0F + ratio) - sample.meanValue * this.scale * ratio + sample.lastValue * this.scale));
        day.setHigh((int)(day.getHigh() * (1.0F + ratio) - sample.meanValue * this.scale * ratio + sample.lastValue * this.scale));
        day.setLow((int)(day.getLow() * (1.0F + ratio) - ratio * (sample.meanValue * this.scale) + sample.lastValue * this.scale));
      }
    }
    refreshAll();
  }

  /**
   * Finds the period's index in maPeriods and returns that maLines list. Returns null when the
   * period is not configured, when maLines has not been built, or when maLines is shorter than
   * maPeriods.
   */
  private List<Float> getMaLine(int period) {
    if (maPeriods != null && this.maLines != null) {
      for (int periodIndex = 0; periodIndex < maPeriods.length; periodIndex++) {
        if (period == maPeriods[periodIndex] && periodIndex < this.maLines.size()) {
          return this.maLines.get(periodIndex);
        }
      }
      return null;
    }
    return null;
  }

  private boolean parseQuotes(byte[] buffer, boolean hq) {
    boolean parsed;
    try {
      // refresh() runs on the new body before records is read from it. Any exception from parsing
      // through the indicator rebuild is caught, reported with setErrorInfo and a stack trace, and
      // turned into false, even if packet already holds the new body.
      this.packet = new DayDataList(buffer, hq);
      refresh();
      this.records = ((DayDataList) this.packet).getDays();
      fillMissingPrices();
      refreshAll();
      parsed = true;
    } catch (Exception exception) {
      setErrorInfo("K\u7ebf\u62a5\u6587\u89e3\u5305\u5931\u8d25\uff01");
      exception.printStackTrace();
      parsed = false;
    }
    return parsed;
  }

  // Missing open falls back to close, missing high and low to open.
  private void fillMissingPrices() {
    // A zero price counts as missing. Open is filled first, so the high and low fallbacks use the
    // filled open: open 0, close 1000, high 0, low 0 become 1000 for all four. A bar whose close
    // is also 0 stays all zero.
    for (int index = 0; index < this.records.size(); index++) {
      if (this.records.get(index).getOpen() == 0) {
        this.records.get(index).setOpen(this.records.get(index).getClose());
      }
      if (this.records.get(index).getHigh() == 0) {
        this.records.get(index).setHigh(this.records.get(index).getOpen());
      }
      if (this.records.get(index).getLow() == 0) {
        this.records.get(index).setLow(this.records.get(index).getOpen());
      }
    }
  }

  public UpDownRatioIndicator getUpDownRatioIndicator() {
    return this.upDownRatioIndicator;
  }

  public DmiCalc getDmiCalc() {
    return this.dmiCalc;
  }

  public CciCalc getCciCalc() {
    return this.cciCalc;
  }

  public RocCalc getRocCalc() {
    return this.rocCalc;
  }

  public DmaCalc getDmaCalc() {
    return this.dmaCalc;
  }

  public MovingAverageIndicator getMovingAverageIndicator() {
    return this.movingAverageIndicator;
  }

  public List<DayData> getRecords() {
    return this.records;
  }

  /**
   * Returns the period's moving average at bar index in price units. Any failed guard gives 0:
   * maLines not built, an index outside the first line, or a period missing from maPeriods. For
   * example, a stored 1234.0 with scale 100 gives 12.34.
   */
  public float getMaValue(int period, int index) {
    if (maPeriods != null && maPeriods.length > 0 && this.maLines != null && this.maLines.size() > 0) {
      if (index >= 0 && this.maLines.get(0) != null && index < this.maLines.get(0).size()) {
        for (int periodIndex = 0; periodIndex < maPeriods.length; periodIndex++) {
          if (period == maPeriods[periodIndex] && periodIndex < this.maLines.size() && this.maLines.get(periodIndex) != null && index >= 0
              && index < this.maLines.get(periodIndex).size()) {
            return this.maLines.get(periodIndex).get(index).floatValue() / this.scale;
          }
        }
        return 0.0F;
      }
      return 0.0F;
    }
    return 0.0F;
  }

  /**
   * An unconfigured period yields a null line, which maxInRange turns into 0.
   */
  public float getMaMax(int period, int start, int end) {
    return maxInRange(getMaLine(period), start, end);
  }

  /**
   * Gives the current bar's volume as a percentage of base: volume 1500 with base 3000 formats
   * 50.0 and appends %. A base of 0 returns -- instead of dividing.
   */
  public String formatVolumePercent(float base) {
    return base != 0.0F ? CodeTable.twoDecimalFormat.format(getCurrentVolume() / base * 100.0F) + "%" : "--";
  }

  /**
   * The adjust methods find their data through getSecurity and do nothing while it returns null.
   */
  public void setCode(SecurityCode code) {
    this.codeInfo.setExtraInfo(code);
    addSecurity(code);
  }

  /**
   * Looks up this security's ElementRecord in store; a null store, security, record or sample list
   * leaves records unchanged. After an earlier adjustment the body is first reparsed from
   * getRawBytes, so this one starts from unadjusted prices. A reparse failure prints the trace and
   * returns with adjusted still true.
   */
  public void forwardAdjust(ElementTable store) {
    if (store != null) {
      ElementRecord record;
      if (getSecurity() != null) {
        record = store.findElement(getSecurity());
      } else {
        record = null;
      }
      if (record != null && record.samples != null) {
        if (this.adjusted) {
          try {
            this.packet = new DayDataList(getRawBytes());
            this.records = ((DayDataList) this.packet).getDays();
            fillMissingPrices();
          } catch (Exception exception) {
            exception.printStackTrace();
            return;
          }
        }
        this.adjusted = true;
        forwardAdjust(record);
      }
    }
  }

  // Days from pivotDate on are adjusted backward, earlier days forward.
  public void adjustAroundDate(ElementTable store, int pivotDate) {
    // Uses the same lookup and reparse steps as forwardAdjust(ElementTable). For each sample, bars
    // on or after pivotDate that are also on or after the rights date get the backward formula.
    // Bars before pivotDate that are also before the rights date get the forward formula. Any
    // other bar is left alone for that sample.
    if (store != null) {
      ElementRecord record;
      if (getSecurity() != null) {
        record = store.findElement(getSecurity());
      } else {
        record = null;
      }
      if (record != null && record.samples != null) {
        if (this.adjusted) {
          try {
            this.packet = new DayDataList(getRawBytes());
            this.records = ((DayDataList) this.packet).getDays();
            fillMissingPrices();
          } catch (Exception exception) {
            exception.printStackTrace();
            return;
          }
        }
        this.adjusted = true;
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        for (Sample sample : record.samples) {
          calendar.setTimeInMillis(sample.id * 1000L);
          // Built in GMT+8, the same time zone toDateInt uses.
          // Calendar.MONTH is zero-based, hence the + 1, and the result is yyyyMMdd.
          long rightsDate = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DATE);
          // Samples dated before the first bar are skipped. All samples are taken in list order
          // for both directions, unlike backwardAdjust, which runs last to first.
          if (rightsDate >= this.records.get(0).getDateInt()) {
            for (DayData day : this.records) {
              long dayDate = day.getDateInt();
              float ratio = sample.minValue + sample.maxValue;
              if (dayDate >= pivotDate) {
                if (dayDate >= rightsDate) {
                  day.setOpen((int) (day.getOpen() * (1.0F + ratio) - sample.meanValue * this.scale * ratio + sample.lastValue * this.scale));
                  day.setClose((int) (day.getClose() * (1.0F + ratio) - sample.meanValue * this.scale * ratio + sample.lastValue * this.scale));
                  day.setHigh((int) (day.getHigh() * (1.0F + ratio) - sample.meanValue * this.scale * ratio + sample.lastValue * this.scale));
                  day.setLow((int) (day.getLow() * (1.0F + ratio) - ratio * (sample.meanValue * this.scale) + sample.lastValue * this.scale));
                }
                continue;
              }
              if (dayDate < rightsDate) {
                day.setOpen((int) ((day.getOpen() - sample.lastValue * this.scale + sample.meanValue * this.scale * ratio) / (1.0F + ratio)));
                day.setClose((int) ((day.getClose() - sample.lastValue * this.scale + sample.meanValue * this.scale * ratio) / (1.0F + ratio)));
                day.setHigh((int) ((day.getHigh() - sample.lastValue * this.scale + sample.meanValue * this.scale * ratio) / (1.0F + ratio)));
                day.setLow((int) ((day.getLow() - sample.lastValue * this.scale + sample.meanValue * this.scale * ratio) / (ratio + 1.0F)));
              }
            }
          }
        }
        // The indicators are rebuilt once, after every sample has been applied.
        refreshAll();
      }
    }
  }

  /**
   * After the usual lookup and reparse, rebuilds the week or month bars around each rights date
   * from the daily bars in source. Then the forward formula is applied to every bar dated before
   * each rights date.
   */
  public void forwardAdjust(ElementTable store, DayDataList source, short period) {
    if (store != null) {
      ElementRecord record;
      if (getSecurity() != null) {
        record = store.findElement(getSecurity());
      } else {
        record = null;
      }
      if (record != null && record.samples != null) {
        if (this.adjusted) {
          try {
            this.packet = new DayDataList(getRawBytes());
            this.records = ((DayDataList) this.packet).getDays();
            fillMissingPrices();
          } catch (Exception exception) {
            exception.printStackTrace();
            return;
          }
        }
        this.adjusted = true;
        adjustPeriodBar(record, source, period);
        forwardAdjust(record);
      }
    }
  }

  /**
   * Factors are taken from last to first, and the loop stops at the first one dated before the
   * first bar. Each factor multiplies every bar dated on or before its date by previousFactor /
   * currentFactor. previousFactor is the entry before it, or 1 for the first entry, and
   * nonpositive values count as 1.
   */
  public void forwardAdjustByFactor(DividendSource table) {
    if (table != null) {
      DividendSeries factorList;
      if (getSecurity() != null) {
        factorList = table.getSeriesFor(getSecurity());
      } else {
        factorList = null;
      }
      if (factorList != null && factorList.entries != null) {
        if (this.adjusted) {
          try {
            this.packet = new DayDataList(getRawBytes());
            this.records = ((DayDataList) this.packet).getDays();
            fillMissingPrices();
          } catch (Exception exception) {
            exception.printStackTrace();
            return;
          }
        }
        this.adjusted = true;
        int factorCount = factorList.entries.size();
        int recordCount = this.records.size();
        for (int factorIndex = factorCount - 1; factorIndex >= 0; factorIndex--) {
          DividendEntry factor = factorList.entries.get(factorIndex);
          int factorDate = factor.date;
          if (factorDate < this.records.get(0).getDateInt()) {
            break;
          }
          float currentFactor = factor.value;
          float previousFactor;
          if (factorIndex - 1 == -1) {
            previousFactor = 1.0F;
          } else {
            previousFactor = factorList.entries.get(factorIndex - 1).value;
          }
          if (currentFactor <= 0.0F) {
            currentFactor = 1.0F;
          }
          if (previousFactor <= 0.0F) {
            previousFactor = 1.0F;
          }
          // Scanning stops at the first bar dated after factorDate, which relies on ascending
          // dates. Example: previous 1.0 and current 1.25 turn 1000 into 800.
          for (int dayIndex = 0; dayIndex < recordCount; dayIndex++) {
            DayData day = this.records.get(dayIndex);
            if ((long) day.getDateInt() > factorDate) {
              break;
            }
            day.setOpen((int) (day.getOpen() * previousFactor / currentFactor));
            day.setClose((int) (day.getClose() * previousFactor / currentFactor));
            day.setHigh((int) (day.getHigh() * previousFactor / currentFactor));
            day.setLow((int) (day.getLow() * previousFactor / currentFactor));
          }
        }
        refreshAll();
        return;
      }
    }
  }

  /**
   * Factors run first to last, and those dated before the first bar are skipped without ending the
   * loop. Bars on or after pivotDate that are also on or after the factor date are multiplied by
   * the factor. Bars before pivotDate that are also before the factor date get previousFactor /
   * currentFactor, as in forwardAdjustByFactor.
   */
  public void adjustByFactorAroundDate(DividendSource table, int pivotDate) {
    if (table != null) {
      DividendSeries factorList;
      if (getSecurity() != null) {
        factorList = table.getSeriesFor(getSecurity());
      } else {
        factorList = null;
      }
      if (factorList != null && factorList.entries != null) {
        if (this.adjusted) {
          try {
            this.packet = new DayDataList(getRawBytes());
            this.records = ((DayDataList) this.packet).getDays();
            fillMissingPrices();
          } catch (Exception exception) {
            exception.printStackTrace();
            return;
          }
        }
        this.adjusted = true;
        List<DividendEntry> factors = factorList.entries;
        int factorCount = factors.size();
        for (int factorIndex = 0; factorIndex < factorCount; factorIndex++) {
          DividendEntry factor = factors.get(factorIndex);
          int factorDate = factor.date;
          if (factorDate >= this.records.get(0).getDateInt()) {
            for (DayData day : this.records) {
              int dayDate = day.getDateInt();
              float currentFactor = factor.value;
              if (currentFactor <= 0.0F) {
                currentFactor = 1.0F;
              }
              if (dayDate >= pivotDate) {
                if (dayDate >= factorDate) {
                  day.setOpen((int) (day.getOpen() * currentFactor));
                  day.setClose((int) (day.getClose() * currentFactor));
                  day.setHigh((int) (day.getHigh() * currentFactor));
                  day.setLow((int) (day.getLow() * currentFactor));
                }
                continue;
              }
              if (dayDate < factorDate) {
                float previousFactor = 1.0F;
                if (factorIndex > 0) {
                  previousFactor = factors.get(factorIndex - 1).value;
                }
                if (previousFactor <= 0.0F) {
                  previousFactor = 1.0F;
                }
                day.setOpen((int) (day.getOpen() * previousFactor / currentFactor));
                day.setClose((int) (day.getClose() * previousFactor / currentFactor));
                day.setHigh((int) (day.getHigh() * previousFactor / currentFactor));
                day.setLow((int) (previousFactor * day.getLow() / currentFactor));
              }
            }
          }
        }
        refreshAll();
      }
    }
  }

  public void setPeriod(short period) {
    this.codeInfo.setSubCategory(period);
  }

  public void setHq(boolean hq) {
    this.hq = hq;
  }

  /**
   * Returns false without changing either series when the guards fail.
   */
  public boolean merge(IndicatorSeries other) {
    boolean merged = false;
    // Merges only when both sides hold response data and share an equal stock code. Both bodies
    // change: the other series receives this one's records too, and its body (the other's earlier
    // records, then this one's) becomes this series' body.
    if (other != null && getRawBytes() != null && other.getRawBytes() != null) {
      SecurityCode code = getSecurity();
      SecurityCode otherCode = other.getSecurity();
      if (code != null && otherCode != null && code.equals(otherCode)) {
        DayDataList ownBody = (DayDataList) this.packet;
        DayDataList otherBody = (DayDataList) other.packet;
        // The copy is made before ownBody.appendDays runs, so otherBody receives this series' days
        // as they were before the append.
        ArrayList<DayData> ownDays = new ArrayList<DayData>(ownBody.getDays());
        byte[] ownRaw = ownBody.getRawData();
        ownBody.appendDays(otherBody.getDays(), otherBody.getRawData());
        otherBody.appendDays(ownDays, ownRaw);
        // From here this series and other hold the same DayDataList object in packet.
        this.packet = otherBody;
        this.records = ((DayDataList) this.packet).getDays();
        refreshAll();
        fillMissingPrices();
        merged = true;
      }
    }
    return merged;
  }

  /**
   * Reparses with the current hq flag and rebuilds the indicators, returning false with an error
   * recorded when parsing fails. adjusted is not cleared.
   */
  public boolean setResponseData(byte[] buffer) {
    return parseQuotes(buffer, this.hq);
  }

  @Override
  public int getRecordCount() {
    // A null records list counts as empty.
    return this.records == null ? 0 : this.records.size();
  }

  /**
   * An out-of-range start becomes 0 and an out-of-range end becomes the last index. The maximum
   * covers close, high, open and the largest MA at each bar, starting from 0, and is divided by
   * scale at the end; with no bars the result is 0.
   */
  public double getMaxPrice(int start, int end) {
    double result = 0.0;
    if (this.records != null && this.records.size() > 0) {
      int index = start >= 0 && start < this.records.size() ? start : 0;
      if (end < 0 || end >= this.records.size()) {
        end = this.records.size() - 1;
      }
      double max = 0.0;
      for (; index <= end; index++) {
        if (index >= 0 && index < getRecordCount()) {
          DayData day = this.records.get(index);
          if (max < day.getClose()) {
            max = day.getClose();
          }
          if (max < day.getHigh()) {
            max = day.getHigh();
          }
          if (max < day.getOpen()) {
            max = day.getOpen();
          }
          if (max < getMaxMa(index)) {
            max = getMaxMa(index);
          }
        }
      }
      result = max / this.scale;
    }
    return result;
  }

  public float getMaMin(int period, int start, int end) {
    // Moves start past the leading zero entries of the line, since entries before period - 1 are 0
    // and would force the minimum to 0. With period 10 and start 3, the search starts at 9.
    int from = start < period - 1 ? period - 1 : start;
    return minInRange(getMaLine(period), from, end);
  }

  /**
   * Uses the same lookup and reparse steps as forwardAdjust(ElementTable), then applies the
   * backward formula to bars on or after each rights date.
   */
  public void backwardAdjust(ElementTable store) {
    if (store != null) {
      ElementRecord record;
      if (getSecurity() != null) {
        record = store.findElement(getSecurity());
      } else {
        record = null;
      }
      if (record != null && record.samples != null) {
        if (this.adjusted) {
          try {
            this.packet = new DayDataList(getRawBytes());
            this.records = ((DayDataList) this.packet).getDays();
            fillMissingPrices();
          } catch (Exception exception) {
            exception.printStackTrace();
            return;
          }
        }
        this.adjusted = true;
        backwardAdjust(record);
      }
    }
  }

  /**
   * After the usual lookup and reparse, runs adjustPeriodBar on the week or month bars and then
   * the backward formula from backwardAdjust(record).
   */
  public void backwardAdjust(ElementTable store, DayDataList source, short period) {
    if (store != null) {
      ElementRecord record;
      if (getSecurity() != null) {
        record = store.findElement(getSecurity());
      } else {
        record = null;
      }
      if (record != null && record.samples != null) {
        if (this.adjusted) {
          try {
            this.packet = new DayDataList(getRawBytes());
            this.records = ((DayDataList) this.packet).getDays();
            fillMissingPrices();
          } catch (Exception exception) {
            exception.printStackTrace();
            return;
          }
        }
        this.adjusted = true;
        adjustPeriodBar(record, source, period);
        backwardAdjust(record);
      }
    }
  }

  /**
   * Each factor dated on or after the first bar multiplies the prices of bars on or after its
   * date, with nonpositive factors counting as 1. Factors compound: a bar after both 1.1 and 1.2
   * ends near 1.32 times its price, truncated to int after each step.
   */
  public void backwardAdjustByFactor(DividendSource table) {
    if (table != null) {
      DividendSeries factorList;
      if (getSecurity() != null) {
        factorList = table.getSeriesFor(getSecurity());
      } else {
        factorList = null;
      }
      if (factorList != null && factorList.entries != null) {
        if (this.adjusted) {
          try {
            this.packet = new DayDataList(getRawBytes());
            this.records = ((DayDataList) this.packet).getDays();
            fillMissingPrices();
          } catch (Exception exception) {
            exception.printStackTrace();
            return;
          }
        }
        this.adjusted = true;
        for (DividendEntry factor : factorList.entries) {
          int factorDate = factor.date;
          if (factorDate >= this.records.get(0).getDateInt()) {
            float currentFactor = factor.value;
            if (currentFactor <= 0.0F) {
              currentFactor = 1.0F;
            }
            for (DayData day : this.records) {
              if (day.getDateInt() >= factorDate) {
                day.setOpen((int) (day.getOpen() * currentFactor));
                day.setClose((int) (day.getClose() * currentFactor));
                day.setHigh((int) (day.getHigh() * currentFactor));
                day.setLow((int) (day.getLow() * currentFactor));
              }
            }
          }
        }
        refreshAll();
      }
    }
  }

  public void setSize(short size) {
    this.codeInfo.setSize(size);
  }

  /**
   * Clamps the bounds like getMaxPrice and seeds the minimum with the low at start. Nonpositive
   * prices and zero MAs are skipped, so missing values and unfilled MA windows cannot pull the
   * minimum to 0. The result is divided by scale.
   */
  public double getMinPrice(int start, int end) {
    double result = 0.0;
    if (getRecordCount() > 0 && this.records != null && this.records.size() > 0) {
      if (start < 0 || start >= this.records.size()) {
        start = 0;
      }
      if (end < 0 || end >= this.records.size()) {
        end = this.records.size() - 1;
      }
      double min = this.records.get(start).getLow();
      for (; start <= end; start++) {
        if (start >= 0 && start < getRecordCount()) {
          DayData day = this.records.get(start);
          if (min > day.getClose() && day.getClose() > 0) {
            min = day.getClose();
          }
          if (min > day.getLow() && day.getLow() > 0) {
            min = day.getLow();
          }
          if (min > day.getHigh() && day.getHigh() > 0) {
            min = day.getHigh();
          }
          if (min > day.getOpen() && day.getOpen() > 0) {
            min = day.getOpen();
          }
          if (getMinMa(start) > 0 && min > getMinMa(start)) {
            min = getMinMa(start);
          }
        }
      }
      result = min / this.scale;
    }
    return result;
  }

  /**
   * The bounds are not clamped; indexes outside the records are skipped. The result is in raw
   * volume units and is 0 when nothing is in range.
   */
  public float getMaxVolume(int start, int end) {
    float max = 0.0F;
    for (; start <= end; start++) {
      if (start >= 0 && start < getRecordCount()) {
        DayData day = this.records.get(start);
        if (max < day.getVolume()) {
          max = day.getVolume();
        }
      }
    }
    return max;
  }

  public void setStartPosition(int position) {
    this.codeInfo.setPosition(position);
  }

  /**
   * start is clamped into the records and seeds the minimum. end is not clamped, but the loop
   * stops at the last bar. An end below start returns the volume at start, and no bars gives 0.
   */
  public float getMinVolume(int start, int end) {
    float min;
    if (getRecordCount() <= 0) {
      min = 0.0F;
    } else {
      if (start < 0) {
        start = 0;
      }
      if (start >= getRecordCount()) {
        start = getRecordCount() - 1;
      }
      min = this.records.get(start).getVolume();
      for (; start <= end && start < getRecordCount(); start++) {
        DayData day = this.records.get(start);
        min = min > day.getVolume() ? day.getVolume() : min;
      }
    }
    return min;
  }

  public long getDate(int index) {
    return index >= 0 && index < getRecordCount() ? this.records.get(index).getDate() : 0L;
  }

  public float getClose(int index) {
    return index >= 0 && index < getRecordCount() ? this.records.get(index).getClose() / this.scale : 0.0F;
  }

  /**
   * An out-of-range index gives 0; the count is divided by scale like the prices.
   */
  public float getCount(int index) {
    return index >= 0 && index < getRecordCount() ? this.records.get(index).getCount() / this.scale : 0.0F;
  }

  /**
   * position is the inherited current bar index.
   */
  public float getCurrentMaValue(int period) {
    return getMaValue(period, this.position);
  }

  /**
   * Returns the largest MA across the configured periods at index, in raw scaled units truncated
   * to int. It is 0 when maLines is not built or the index is outside it. getMaxPrice compares it
   * directly with raw bar prices.
   */
  public int getMaxMa(int index) {
    int result = 0;
    if (maPeriods != null && maPeriods.length > 0 && this.maLines != null && this.maLines.size() > 0 && index >= 0
        && this.maLines.get(0) != null && index < this.maLines.get(0).size()) {
      float max = 0.0F;
      for (int periodIndex = 0; periodIndex < maPeriods.length && periodIndex < this.maLines.size(); periodIndex++) {
        if (this.maLines.get(periodIndex) != null && index < this.maLines.get(periodIndex).size()) {
          float value = this.maLines.get(periodIndex).get(index).floatValue();
          if (value > max) {
            max = value;
          }
        }
      }
      result = (int) max;
    }
    return result;
  }

  // Reloads the unadjusted data if an adjustment was applied.
  public void resetAdjust() {
    // Does nothing unless an adjustment was applied. The flag is cleared first; if reparsing the
    // raw bytes throws, the trace is printed and records keep their current values.
    if (this.adjusted) {
      this.adjusted = false;
      try {
        this.packet = new DayDataList(getRawBytes());
        this.records = ((DayDataList) this.packet).getDays();
        fillMissingPrices();
        refreshAll();
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
  }

  /**
   * Returns the smallest nonzero MA across the periods at index, truncated to int. Zeros mark
   * unfilled windows and are skipped, so 0 comes back only when every value is 0.
   */
  public int getMinMa(int index) {
    int result = 0;
    if (maPeriods != null && maPeriods.length > 0 && this.maLines != null && this.maLines.size() > 0 && index >= 0
        && this.maLines.get(0) != null && index < this.maLines.get(0).size()) {
      float min = 0.0F;
      for (int periodIndex = 0; periodIndex < maPeriods.length; periodIndex++) {
        if (this.maLines.get(periodIndex) != null && index < this.maLines.get(periodIndex).size()) {
          float value = this.maLines.get(periodIndex).get(index).floatValue();
          if (value != 0.0F && (value < min || min == 0.0F)) {
            min = value;
          }
        }
      }
      result = (int) min;
    }
    return result;
  }

  /**
   * Synchronized, so concurrent calls on one series run one at a time. Does nothing for null or
   * empty records, which leaves the calculator getters null until data arrives. Each calculator is
   * created on first use and later rebound to the current records, and computeMaLines rebuilds the
   * MA and volume-average lists.
   */
  public synchronized void refreshAll() {
    if (this.records != null && this.records.size() > 0) {
      updateMaCalc();
      updateVolumeCalc();
      computeMaLines();
      updateFlowRatioIndicator();
      updateWilliamsIndicator();
      updateBollCalc();
      updateObvCalc();
      updateDmiCalc();
      updateRocCalc();
      updateRsiCalc();
      updateUpDownRatioIndicator();
      updateCciCalc();
      updateMovingAverageIndicator();
      updateDmaCalc();
      updateBiasCalc();
    }
  }

  /**
   * The calculator getters return null until refreshAll has run with at least one bar.
   */
  public MaCalc getMaCalc() {
    return this.maCalc;
  }

  public VolumeCalc getVolumeCalc() {
    return this.volumeCalc;
  }

  public FlowRatioIndicator getFlowRatioIndicator() {
    return this.flowRatioIndicator;
  }

  public WilliamsIndicator getWilliamsIndicator() {
    return this.williamsIndicator;
  }

  public BollCalc getBollCalc() {
    return this.bollCalc;
  }

  public long getCurrentDate() {
    return getDate(this.position);
  }

  /**
   * The current-bar price getters read position and divide by scale; a position outside the
   * records gives 0.
   */
  public float getCurrentOpen() {
    return this.position >= 0 && this.position < getRecordCount() ? this.records.get(this.position).getOpen() / this.scale : 0.0F;
  }

  public float getCurrentHigh() {
    return this.position >= 0 && this.position < getRecordCount() ? this.records.get(this.position).getHigh() / this.scale : 0.0F;
  }

  public float getCurrentLow() {
    return this.position >= 0 && this.position < getRecordCount() ? this.records.get(this.position).getLow() / this.scale : 0.0F;
  }

  public float getCurrentClose() {
    return getClose(this.position);
  }

  /**
   * At position 0 this reads index -1 and so returns 0.
   */
  public float getPreviousClose() {
    return getClose(this.position - 1);
  }

  public String getPreviousCloseText() {
    return this.decimalFormat.format(getClose(this.position - 1));
  }

  /**
   * Returns turnover in raw units, not divided by scale, and 0 when position is outside the
   * records.
   */
  public long getCurrentTurnover() {
    long turnover;
    if (this.position >= 0 && this.position < getRecordCount()) {
      turnover = this.records.get(this.position).getTurnover();
      this.packet.getHeader().getExtension().getCodeType();
    } else {
      turnover = 0L;
    }
    return turnover;
  }

  /**
   * Plain decimal text of the raw value, without decimalFormat.
   */
  public String getCurrentTurnoverText() {
    return "" + getCurrentTurnover();
  }

  /**
   * Volume is returned in raw units, and 0 when position is outside the records.
   */
  public long getCurrentVolume() {
    return this.position >= 0 && this.position < getRecordCount() ? this.records.get(this.position).getVolume() : 0L;
  }

  public String getCurrentVolumeText() {
    return "" + getCurrentVolume();
  }
}
