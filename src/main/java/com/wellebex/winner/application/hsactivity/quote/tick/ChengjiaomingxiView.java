/*
 * Draws a list of trade ticks in one to three columns, either as a time, price and volume list or,
 * in style 2, as price and volume rows grouped under time markers. Rows come from setTickData,
 * which decodes a DetailSource into TickDetail entries with hand conversion and colours. They also
 * come from quote pushes, which reach setAutoData through onQuotePush and append one row at a
 * time. After a load, trimDetailList keeps only the newest rows that fit the height; when all rows
 * are loaded, buildPage inserts markers and records a page size instead. In style 2, vertical
 * drags turn pages by passing page sizes to an OnPageMovedListener. setType must run before
 * drawing, because onDraw divides by the column factor it sets.
 */
package com.wellebex.winner.application.hsactivity.quote.tick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.pair.ShortPair;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLimitTickPacket;
import com.wellebex.armo.sdk.common.report.DetailSource;
import com.wellebex.armo.sdk.common.report.TradeDetailReport3;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交明细。
 * 提供两种显示风格（明细和分价），通过setType(byte type)设置显示风格。
 * 功能：
 * 1.数据来源由外部指定。
 * 2.按指定的字号（setTextSize(int textSize)）、个数（setCounts(int counts)）来显示数据。
 * 3.根据不同的类别（通过setType(byte type)设置的）来分别显示数据。两种风格的显示效果有所不同，参照类别和相应的数据类的注释来理解。
 * 4.支持成交量的手数换算。（setHand(int handSize)）
 * 5.支持数据自动更新。需要指定股票信息。（setAutoData(MainPushData data)）
 * 6.支持数据分页。（onTouchEvent(MotionEvent event) && setOnPageMovedListener(OnPageMovedListener listener)）
 */
public class ChengjiaomingxiView extends View implements QuoteListener {
	/**
	 * 列表显示行数。默认为50。
	 */
	private int counts = 50;

	/**
	 * 字体参数。
	 */
	private float textSize = 14;  // 字号
	/**
	 * Set from mingxi_text_size in initView, then overwritten from fenshidata_fontheight on every
	 * draw by loadDimensions; itemHeight keeps the first value.
	 */
	private int fontHeight = 0;   // 字体高度
	private float columnWidth = 0;  // 每列宽度
	/**
	 * Row height in pixels, fontHeight + 10 from initView; every row count divides the content
	 * height by it.
	 */
	private int itemHeight = 0;  // 每行高度

	/**
	 * 行情参数。
	 */
	private float preClose;  // 昨收
	/**
	 * Reference prices from the last record with a positive amount (its pre-close and limit-up
	 * fields) or from the last push with volume; new rows compare their price with them for the
	 * volume colour, and zero means not yet set.
	 */
	private float lowPrice = 0; // 较低参考价
	private float highPrice = 0; // 较高参考价

	/**
	 * 数据列表。
	 */
	private List<ShortPair> timeRanges = null;
	/**
	 * Rows in display order, oldest first; after buildPage in style 2 it also holds marker copies
	 * placed before each new time.
	 */
	private List<TickDetail> detailList = null;

	/**
	 * 系统参数。
	 */
	private Context context = null;

	/**
	 * 股票信息（用于自动更新的数据的获取）。
	 */
	private Stock stockInfo = null;

	/**
	 * 用户需要的参数。
	 */
	private byte type;  // 风格的枚举值。/ 明细: 1 / 分价: 2 / 卖盘: 3。
	private int handSize = 0;  // 用于成交量的手数换算。
	private boolean singleUnitHand = false;  // handSize是否因单位证券而被设为1。
	private OnPageMovedListener pageListener;  // 分页的监听器。

	/**
	 * 分页参数。
	 */
	private int startIndex;  // 开始显示的数据起点。列表起始点，从列表的第startIndex项开始显示数据。
	/**
	 * Real-record counts of the pages loaded so far, used as a stack: buildPage pushes one per
	 * load and pagePrevious pops two, so the last entry belongs to the page on screen.
	 */
	private List<Short> pageSizes;  // 每页显示的数据条数。
	/**
	 * Set by buildPage and cleared after a page request, so a single page turn is sent per load.
	 */
	private boolean canPage;  // 用于判断是否能够分页
	private boolean hasMore;  // 用于判断是否有更多数据（能否翻到下一页）

	/**
	 * 自动更新参数。
	 */
	private long lastDataTime;  // 成交时间
    /**
     * Columns across the view, set by setType to 2, 3 or 1 for styles 1, 2 and 3; counts is rows
     * per column times this value.
     */
    private int typeFactor;  // 显示的列数
    /**
     * Number of parts each column is split into to get columnWidth in onDraw.
     */
    private int typeDivisor;  // 列宽的划分份数

	/**
	 * 绘制参数。
	 */
    private final int defaultSpacing = 16;
    private Bitmap horizontalLineBitmap;
    private Bitmap verticalLineBitmap;
    private Bitmap horizontalLineSource;
    private Bitmap verticalLineSource;
    private final int defaultColumns = 5;
    private GestureDetector gestureDetector ;

    /**
	 * 构造函数。
	 * 
	 * @param context
	 */
	public ChengjiaomingxiView(Context context) {
		super(context);
		this.context = context;
		// Must exist before any load or gesture, since buildPage, the gesture callbacks and
		// clearAll use it without a null check.
		pageSizes = new ArrayList<Short>();
		this.initView();
	}
	
	public ChengjiaomingxiView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        pageSizes = new ArrayList<Short>();
        this.initView();
	}
	
	/**
	 * 根据当前价格采集颜色。
	 * 
	 * @param current 当前价格。
	 * @param previous 目标价格。
	 * @return 相应的颜色值：低于目标价格为绿色，否则为红色。
	 */
	private int pickColor(float current, float previous) {
		// Returns the first constant when current is below previous and the second otherwise, so
		// equal prices take the second; the volume-colour rules use the same two constants
		// directly.
		return (current < previous ? -15428076 : -2618344);
	}
	
	/**
	 * 创建分页列表。
	 * 
	 * @param dataSize 数据量大小。
	 */
	private void buildPage(int dataSize) {

		// Each new page starts at its first row; counts is then recomputed from the laid-out
		// height, e.g. 300 px of content with 30 px rows and two columns gives 300 / 30 * 2 = 20.
		startIndex = 0;
        // 更新行数
		counts = (getHeight() - getPaddingTop() - getPaddingBottom()) / itemHeight * typeFactor;

		List<TickDetail> tmpList = new ArrayList<TickDetail>();   // 备份的目标列表。

		// Counts markers that land within the first counts slots, so the recorded page size covers
		// only real records.
		int tmpSize = 0;  // 标注的数量

		// 重新填充备份列表。
		if(this.type == 2){
			// In style 2, a marked copy of a row is inserted before it whenever its time differs
			// from the previous row's; for times 09:31, 09:31, 09:32 the list becomes marker, row,
			// row, marker, row.
			int index = 0;
			String prevTime = null;
			for (int i = 0; i < detailList.size(); i++) {

				TickDetail nextItem = detailList.get(i);

				// 插入标注。
				if (!detailList.get(i).getTime().equals(prevTime)) {
					TickDetail marker = new TickDetail(nextItem);
					marker.setMarked(true);

					// index is the marker's own position, so only markers placed before slot
					// counts shorten the visible page.
					if (index < counts) {
						tmpSize++;
					}
					tmpList.add(index, marker);
					index++;

					// 插入原始数据。
					tmpList.add(index, nextItem);
				} else {
					tmpList.add(index, nextItem);
				}

				prevTime = nextItem.getTime();
				index++;
			}
			// From here on, list size and the indices in onDraw count markers as rows.
			detailList = tmpList;
		}

		// 记录本页数量。
		if (detailList.size() > counts) {
			// With counts 20 and 3 markers in view, 17 is recorded and hasMore is set; with 12
			// rows in all and 2 markers, 10 is recorded and hasMore is false.
			pageSizes.add((short)(counts-tmpSize));
			hasMore = true;
		} else {
			pageSizes.add((short)(detailList.size()-tmpSize));
			hasMore = false;
		}

		// Re-arms paging after each load.
		canPage = true;
	}

	private void initView() {
		this.setClickable(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(false);

		// 将上下滑动作为翻页操作。
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            // Y of the last down event or of the last triggered page turn; drags are measured from
            // it.
            private float firstY;

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onDown(MotionEvent motionEvent) {
                firstY = motionEvent.getY();
                return false;
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
                float curY = moveEvent.getY();
                // A drag of more than 50 px downward asks for the previous page and more than 50
                // px upward for the next; firstY moves to the current Y, but canPage blocks a
                // second request until buildPage runs again.
                if( curY - firstY > 50) {
                	firstY = curY;
                	// A single stored size means the first page is on screen, with nothing before
                	// it.
                	if(pageSizes.size() == 1 || !canPage) {
                		return false;
                	} else {
                		pagePrevious();
                		canPage = false;
                	}
                } else if (curY - firstY < -50) {
                	firstY = curY;
                	// hasMore comes from the last buildPage and is false when all rows fit.
                	if(!canPage || !hasMore) {
                		return false;
                	} else {
                		pageNext();
                		canPage = false;
                	}
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }
        });

		//创建数据列表。
		detailList = new ArrayList<TickDetail>();

		//设置参数。
		textSize = StringUtils2.pxToSp(StringUtils2.getDimension(R.dimen.font_smaller));
		fontHeight = context.getResources().getDimensionPixelSize(R.dimen.mingxi_text_size);
		// itemHeight is fixed here from this first fontHeight and is not recomputed when
		// loadDimensions later changes fontHeight.
		itemHeight = fontHeight + 10;
	}

	/**
	 * Keeps the newest rows: after recomputing counts from the height, it removes rows from the
	 * front until at most counts remain; 25 rows with counts 20 lose the five oldest, and a
	 * shorter list is unchanged.
	 */
	private void trimDetailList() {

		// 更新行数。
		counts = (getHeight() - getPaddingTop() - getPaddingBottom()) / itemHeight * typeFactor;

		// 删除多余数据。
		int diff = detailList.size() - counts;
		for(int i = 0; i < diff; i++) {
			detailList.remove(0);
		}
	}

	/**
	 * Called on each draw; the columnWidth loaded here is replaced by the computed width in
	 * onDraw, while fontHeight stays and sets each row's text placement.
	 */
	private void loadDimensions() {
	    columnWidth = this.context.getResources().getDimensionPixelSize(R.dimen.fenshidata_numwidth);//每列列宽
	    fontHeight = this.context.getResources().getDimensionPixelSize(R.dimen.fenshidata_fontheight);//文字高度
	}

    /**
     * Decodes the horizontal line drawable and scales it to the content width at its own height,
     * recycling the previously decoded source first.
     */
    private Bitmap getLineHorizontalBitmap() {
        if(horizontalLineSource != null) {
            horizontalLineSource.recycle();
        }
        horizontalLineSource = BitmapFactory.decodeResource(getResources(), R.drawable.hangqing_line);
        horizontalLineBitmap = Bitmap.createScaledBitmap(horizontalLineSource,getWidth()-getPaddingLeft()-getPaddingRight(),horizontalLineSource.getHeight(),true);
        return horizontalLineBitmap;
    }

    /**
     * Scales the vertical line drawable to one column's height, itemHeight times rows per column,
     * after recycling both the previous scaled bitmap and the previous source.
     */
    private Bitmap getLineVerticalBitmap() {
        if(verticalLineBitmap!=null) {
        	verticalLineBitmap.recycle();
        }

        if(verticalLineSource != null) {
            verticalLineSource.recycle();
        }
        verticalLineSource = BitmapFactory.decodeResource(getResources(),R.drawable.hangqing_line1);
        verticalLineBitmap = Bitmap.createScaledBitmap(verticalLineSource, verticalLineSource.getWidth(), itemHeight * (counts / typeFactor), true);
        return verticalLineBitmap;
    }
	/**
	 * 通知监听器翻到下一页。
	 */
	protected void pageNext() {
		// Passes the real-record count of the page on screen, the last stored size; the stack is
		// left as is, and buildPage pushes the next size when the data arrives.
		if (pageListener != null && pageSizes.size() > 0) {
			pageListener.onNext(pageSizes.get(pageSizes.size() - 1));
		}
	}
	
	/**
	 * 通知监听器翻到上一页。
	 */
	protected void pagePrevious() {
		// Needs at least two sizes: with [20, 18] the listener gets 20, the size of the page
		// before the current one, and both entries are removed, because buildPage will push the
		// size of the page that is loaded.
		if (pageListener != null && pageSizes.size() > 1) {
			pageListener.onPrevious(pageSizes.get(pageSizes.size() - 2));
			pageSizes.remove(pageSizes.size() - 1);  // 删除本次页数量。
			pageSizes.remove(pageSizes.size() - 1);  // 删除前页数量。
		}
	}
	
	@Override
	public void onQuotePush(final MainPushData data) {
		// 自动更新。
		if (stockInfo != null && data.containsCode(stockInfo.getSecurity())) {
			// Only pushes that contain the stock's code are applied; without a stock nothing is
			// applied.
			setAutoData(data);
		}
	}
    /* (non-Javadoc)
     * @see com.wellebex.winner.push.QuoteListener#getCodeInfos()
     */
    @Override
    public List<SecurityCode> getCodeInfos() {
        // Null when no stock is set, otherwise a one-element list with the stock's code.
        List<SecurityCode> ret = null;

        if (stockInfo != null) {
            ret = new ArrayList<SecurityCode>();
            ret.add(stockInfo.getSecurity());
        }

        return ret;
    }

	/**
	 * 将detailSource 中存储的数据封装成TickDetail后追加到detailList中，并截取最新的counts条数据显示。
	 *
	 * @param detailSource
	 * @param securityCode 证券代码。
	 * @param loadAll 是否不截取最新的counts条数据,true：不截取，否则截取。
	 */
	/**
	 * The tick answer (function 1539) as the older quote packet holds it, read again as the report
	 * this view lists.
	 */
	public void setTickData(QuoteLimitTickPacket packet, SecurityCode securityCode, boolean loadAll) {
		// The packet's answer data is wrapped in a TradeDetailReport3 and handled by the
		// DetailSource overload, including its posting to the UI thread.
		setTickData(new TradeDetailReport3(packet.getAnsData()), securityCode, loadAll);
	}

	public void setTickData(final DetailSource detailSource,final SecurityCode securityCode, final boolean loadAll){
		// Runs later on the UI thread, the thread that also runs onDraw and setAutoData's updates.
		this.post(new Runnable() {
            @Override
            public void run()
            {
            	Log.d("ChengjiaomingxiView", "setTickData invoke");
                if(detailSource!=null && securityCode!=null) {
                	// If decoding for this code fails, the old rows stay as they were.
                	if(!detailSource.setSecurityAndDecode(securityCode))
                		return;

                    // The stock must already be set, since its previous close and time ranges are
                    // read next.
                    detailList.removeAll(detailList);

                    preClose = stockInfo.getPrevClose();

					// Reloads the session list so indexToMinute below uses this stock's trading
					// times.
					loadTimeRanges(stockInfo);

					long dataSize = detailSource.getRecordCount();
					Log.d("ChengjiaomingxiView", "dataSize=" + dataSize);

					boolean isSkip = false;
                    // With at least counts records, reading restarts at the first record with no
                    // special case; with fewer, reading also restarts and isSkip is set, so the
                    // first record read is coloured only against its own limit-up field.
                    if (detailSource.getRecordCount() >= counts)
					{
                    	detailSource.reset();
                    	isSkip = false;
					}
					else
					{
						if (true != loadAll &&
								 detailSource.getRecordCount() >= counts
								 )
						{
							isSkip = true;
						}
						else
						{
							detailSource.reset();
							isSkip = true;
						}
					}

					// Single-unit securities use a hand of 1 and are flagged, so a later load for
					// another security can replace it.
					if(StringUtils2.isSingleUnit(stockInfo.getSecurity())){
						handSize = 1;
						singleUnitHand = true;
					}else if(handSize==0 || singleUnitHand){
						// Filled when still 0 or set to 1 for a single-unit security, so a value
						// from setHand or an earlier load is otherwise kept.
						handSize = SeriesStatistics.getUnitScale(securityCode);
						singleUnitHand = false;
					}

					// Records are read in order from the reset point, and each one that passes the
					// filter is appended as a row.
					while (detailSource.hasNext()) {
						detailSource.next();
						// Skips records whose amount divided by handSize is not above zero or
						// whose price is not positive; the shown volume is that quotient cut to
						// int and formatted by StringUtils2.formatVolume.
						if (detailSource.getAmount() / handSize > 0
								&& detailSource.getOpenPrice() > 0) {

							int minute = indexToMinute(detailSource.getType());
							String mingXiVolume = StringUtils2.formatVolume(
									String.valueOf((int) (detailSource.getAmount() / handSize)), 2);
							// Volume colour: the isSkip record uses pickColor against its
							// limit-up; otherwise no high reference gives the first constant, no
							// low reference the second, at or above the high reference the second,
							// at or below the low reference the first, and in between pickColor
							// against the record's limit-up.
							int volumeColor = isSkip ? pickColor(detailSource.getOpenPrice(), detailSource.getLimitUp()) : highPrice == 0 ?
													-15428076 : lowPrice == 0?
													-2618344: detailSource.getOpenPrice() >= highPrice ?
													-2618344 : detailSource.getOpenPrice() <= lowPrice ?
													-15428076:
													pickColor(detailSource.getOpenPrice(), detailSource.getLimitUp());
							// Price colour comes from comparing the price with the stock's
							// previous close.
							int priceColor = StockColors.getCompareColor(detailSource.getOpenPrice(), preClose);
							String priceString = CodeTable.getFormat(securityCode).format(detailSource.getOpenPrice());

							detailList.add(new TickDetail(minute,
									priceString, mingXiVolume,
									volumeColor, priceColor));
						}
						// References are updated after the row is built, so each row is compared
						// with the last earlier record that had a positive amount.
						if (detailSource.getAmount() > 0) {
							lowPrice = detailSource.getPreClose();
							highPrice = detailSource.getLimitUp();
						}
						// The isSkip case covers only the first record read.
						isSkip = false;
					}

					// A full load is paged, with markers added in style 2; otherwise only the
					// newest rows that fit are kept.
					if (loadAll) {
						buildPage(detailList.size());
					} else {
						trimDetailList();
					}

					Log.d("ChengjiaomingxiView", "mingXiList=" + detailList.size());
                }else
                	Log.d("ChengjiaomingxiView", "setTickData invoke null");
            }
        }
		);
	}

    /**
     * 通过分钟数获取对应的交易时间点。
     *
     * @param tick 交易分钟序号。
     * @return 当日的第几分钟。
     */
	public int indexToMinute(int tick) {

		int timeIndex = 0;
		// Tick indices start at 1; tick 0 becomes -1 and, for the two listed market values, maps
		// to 9*60+25 = 565, shown as 09:25.
		tick -= 1;
		if (-1 == tick && (4096 == stockInfo.getSecurity().getMarket() || 12288 == stockInfo.getSecurity().getMarket())) {
		    timeIndex=9*60+25;
		} else {
			// timeRanges在loadTimeRanges()初始化。

			// 计算分钟数。
			int tickMinute = 0;

			int len = 0;

			// Walks the sessions, subtracting each session's length until the index falls inside
			// one: with the default sessions 570–690 and 780–900, tick 1 gives 570 (09:30), and
			// tick 121 gives index 120, which fills the first session, leaving 0 and 780 (13:00).
			if (timeRanges != null) {
				for (int i = 0; i < timeRanges.size(); i++) {

					ShortPair pair = timeRanges.get(i);
					len = pair.getSecond() - pair.getFirst();
					if ((pair.getFirst() + tick) < pair.getSecond()) {

						tickMinute = pair.getFirst() + tick;

						break;
					} else {
						tick -= len;
					}
				}

			}

			// A negative minute wraps into the day, so -30 becomes 1410 (23:30); an index past
			// every session, or no session list, leaves 0.
			if (tickMinute < 0) {
				tickMinute = 24 * 60 + tickMinute;
			}

			timeIndex = tickMinute % (24 * 60);
		}

		return timeIndex;
	}

    /**
     * 设置系统使用的交易时间点。
     *
     * @param stock 股票信息。
     */
	public void loadTimeRanges(Stock stock) {
		// The stock is stored even when null; timeRanges then keeps its old value.
		this.stockInfo = stock;

		if (stockInfo != null && stockInfo.getSecurity() != null) {

			// Sessions come from the code table for the stock's code type; if it returns none,
			// 09:30–11:30 and 13:00–15:00 are used.
			List<ShortPair> tmpList = CodeTable.getInstance().initEncoder(stockInfo.getCodeType());
			if (tmpList == null || tmpList.size() == 0) {
				tmpList = new ArrayList<ShortPair>();
				tmpList.add(new ShortPair((short) (9 * 60 + 30), (short) (11 * 60 + 30)));
				tmpList.add(new ShortPair((short) (13 * 60), (short) (15 * 60)));
			}
			
			// Each pair is rebuilt into a new list, so timeRanges does not share the list object
			// returned by the code table.
			timeRanges = new ArrayList<ShortPair>();
			for (int i = 0; i < tmpList.size(); i++) {
				ShortPair pair = tmpList.get(i);
				timeRanges.add(new ShortPair(pair.getFirst(), pair
						.getSecond()));
			}
		}
	}
	
	/**
	 * 清除成交明细列表中的数据，并更新页面显示。
	 */
	public void clearDetails() {
		// pageSizes is kept here, so paging state survives; clearAll empties both.
		if (detailList != null) {
			detailList.clear();
			this.invalidate();
		}
	}
	
	/**
	 * 清除成交明细列表和分页列表中的数据，并更新页面显示。
	 */
	public void clearAll() {
		if (detailList != null) {
			detailList.clear();
			pageSizes.clear();
			this.invalidate();
		}
	}

	/**
	 * 返回成交明细实际列表显示的长度
	 * @return
	 */
	public int getCounts(){
	    // The last value set by setCounts or recomputed from the height by trimDetailList or
	    // buildPage.
	    return counts;
	}

    public int getItemHeight() {
        return itemHeight;
    }

	/**
	 * 画出内容。
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if( detailList != null && detailList.size() != 0 ){
            int width = getWidth();
            int height = getHeight();

            int width1 = width - this.getPaddingLeft() - this.getPaddingRight();
            int height1 = height - this.getPaddingTop() - this.getPaddingBottom();

            int oldX = 0;
            oldX += this.getPaddingLeft();
            int oldY = 0;
            oldY += this.getPaddingTop();



            // Each of typeFactor columns gets an equal share of the content width; rows fill a
            // column top to bottom before moving right.
            int myColumnWidth = width1 / typeFactor;

            // 重新获取尺寸。
            loadDimensions();

            Paint paint = new Paint();

            paint.setAntiAlias(true);

            // Text size is converted to pixels; API 16 devices use 10 instead.
            paint.setTextSize(StringUtils2.toPixelSize(textSize));
            if (DeviceInfo.isApi16()) {
                paint.setTextSize(StringUtils2.toPixelSize(10.0F));
            }
            paint.setColor(0xff333333);

            paint.setStyle(Paint.Style.FILL);

            paint.setStrokeWidth(0); // 设置线宽。
            paint.setAntiAlias(false); // 去掉抗锯齿。
            paint.setAntiAlias(true);
            int textHeight = fontHeight;  // 获得字体高度。
            int tmpItemHeight = this.itemHeight;
            // Centres text in each row: 30 px rows with 20 px text give descent 5, so the baseline
            // is 25 px below the row top.
            int descent = (tmpItemHeight - textHeight) / 2;

            ///// 绘制明细。
            int colMaxCounts = counts / typeFactor;
            // Integer division: in style 1 a 310 px column gives (310 - 10) / 3 = 100.
            columnWidth =  (myColumnWidth-10) /typeDivisor;
           	if (DeviceInfo.isApi16()) {
           		columnWidth =  myColumnWidth /typeDivisor+10;
           	}  
           	int rowOffset = 0;  // 当前列中的纵向偏移。
            // Index at which drawing moves to the next column; with 10 rows per column, item 10
            // starts column two at x + myColumnWidth.
            int columnMaxRecordIndex = colMaxCounts;
            for (int i = 0; i < counts; i++) {

                if (i >= columnMaxRecordIndex) {
                	columnMaxRecordIndex += colMaxCounts;
                    oldX += myColumnWidth;
                    rowOffset = 0;
                }

                paint.setTextAlign(Paint.Align.LEFT);
                // Drawing stops at the end of the list even when the page has room left.
                if (startIndex + i >= detailList.size()) {
                    break;
                }
                TickDetail li = detailList.get(startIndex + i);

                if (this.type == 1) {

                    // 绘制时间。
                    paint.setColor(StockColors.getColor(R.color._676769));
                    paint.setTextAlign(Paint.Align.LEFT);
					float timeTextWidth = paint.measureText(li.getTime());
					// Time and price columns widen to text width plus 3 when the text is wider
					// than columnWidth.
					float timeColWidth = timeTextWidth > columnWidth ? timeTextWidth + 3 : columnWidth;
                    canvas.drawText(
                            li.getTime(),
                            oldX,
                            oldY + rowOffset + tmpItemHeight - descent, paint);

                    int priceX = (int) timeColWidth;



                    paint.setColor(li.getPriceColor());
                    paint.setTextAlign(Paint.Align.LEFT);
					float priceTextWidth = paint.measureText(li.getPrice());
					float priceColWidth;
					if (priceTextWidth > columnWidth) {
						priceColWidth = priceTextWidth + 3;
					} else {
						priceColWidth = columnWidth;
					}
                    canvas.drawText(
                            li.getPrice(),
                            oldX + priceX,
                            oldY + rowOffset + tmpItemHeight - descent, paint);

                    // The volume is right-aligned at two column widths past the price start, minus
                    // 40 px, or 30 px on API 16.
                    int volumeX = (int) columnWidth * 2 + priceX;

                    //-----------------------------------------------------------------------------------//
                    // 绘制明细数量。
                    //-----------------------------------------------------------------------------------//
                    
					String vol = li.getVolume();
					// When the price overflowed its column, the extra width is taken from the
					// volume's space, and a volume wider than what is left is cut to fit.
					if(priceColWidth>columnWidth){
						float moreColwidth = priceColWidth-columnWidth;
						float volTextWidth = paint.measureText(vol);
						if(volTextWidth>columnWidth-moreColwidth){
							// 数量过长时截断并加省略号。
							float singleLetter = volTextWidth/vol.length();
							// Cut by average letter width to fit the space left. A 45 px space,
							// 10 px letters and a 15 px "..." keep (45-15)/10 = 3 letters.
							int keepNum = Math.max(0, (int)((columnWidth-moreColwidth-paint.measureText("..."))/singleLetter));
							vol = vol.substring(0,keepNum)+"...";
						}
					}

                    paint.setColor(li.getVolumeColor());
                    paint.setTextAlign(Paint.Align.RIGHT);  // 右對齊

                    // 数据量十位对齐。
                    if (DeviceInfo.isApi16()) {
                        canvas.drawText(
								vol,
                                oldX + volumeX - 30,
                                oldY + rowOffset + tmpItemHeight - descent, paint);
                    } else {
                        canvas.drawText(
								vol,
                                oldX + volumeX - 40,
                                oldY + rowOffset + tmpItemHeight - descent, paint);
                    }
                    rowOffset += tmpItemHeight;
                } else if (this.type == 2) {
                	
                	// Marker rows show only their time, centred across the column, and take a full
                	// row like data rows.
                	if (li.isMarked()) {
                		// 标注。
                        paint.setColor(this.getResources().getColor(R.color.indexbar_marqueen_bg));
                        paint.setTextAlign(Paint.Align.LEFT);

						paint.setColor(StockColors.getColor(R.color._676769));
						paint.setTextAlign(Paint.Align.CENTER);
						canvas.drawText(
								li.getTime(),	// 标注内容。
								myColumnWidth / 2 + oldX,
								oldY + rowOffset + tmpItemHeight - descent, paint);

						// 更新显示位置。
                        rowOffset += tmpItemHeight;
                    } else {
                        // Data rows draw the price 20 px from the column start and the volume
                        // right-aligned at two column widths minus 40 px.
                        paint.setColor(li.getPriceColor());
                        paint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(
                                li.getPrice(),
                                oldX + 20,
                                oldY + rowOffset + tmpItemHeight - descent, paint);

                        int volumeX = (int) columnWidth * 2;

                        paint.setColor(li.getVolumeColor());
                        paint.setTextAlign(Paint.Align.RIGHT);  // 右對齊
                        canvas.drawText(
                                li.getVolume(),
                                volumeX + oldX - 40,
                                oldY + rowOffset + tmpItemHeight - descent,
                                paint);
                        rowOffset += tmpItemHeight;
                    }
                }
            }
        }
	}

	/*
	 (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only style 2 feeds the gesture detector, so drag paging exists only there; the view's
        // own touch handling runs for every style.
        if(this.type == 2) {
			gestureDetector.onTouchEvent(event);
		}
    	return super.onTouchEvent(event);
    }

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Push registration follows window visibility, so updates stop while the window is hidden.
		if(visibility == View.VISIBLE){
			QuotePushManager.registerListener(this);
		}else{
			QuotePushManager.unregisterListener(this);
		}
	}

	/**
	 * 供自动更新调用的API。
	 * 
	 * @param data 数据包。
	 */
	public void setAutoData(final MainPushData data) {
		this.post(new Runnable() {
			@Override
			public void run() {
				// Applied only when the packet loads for the stock's security; the stock's latest
				// price is updated and its change ratio cleared.
				if (data.loadSecurity(stockInfo.getSecurity())) {
					stockInfo.setLatestPrice(data.getNewPrice());
					stockInfo.setChangeRatio(null);
					// 明细。
                    if(type != 2){

                        // 当成交时间不同时才更新。
						if (lastDataTime != data.getTotalVolume())
						{
							// Style 2 lists are not changed by pushes; for the others, hand size
							// follows the same rules as setTickData but takes the unit scale from
							// the packet.
							if (StringUtils2.isSingleUnit(stockInfo.getSecurity())) {
								handSize = 1;
								singleUnitHand = true;
							} else if (handSize == 0 || singleUnitHand) {
								handSize = data.getUnitScale();
								singleUnitHand = false;
							}

							// Volume is the level volume divided by handSize as a plain int
							// string, without the formatVolume step of setTickData.
							if (data.getLevelVolume() / handSize > 0) {

								// The packet's level count serves as the tick index for
								// indexToMinute.
								int minute = indexToMinute(data.getLevelCount());

								String mingXiVolume = String.valueOf((int) (data.getLevelVolume() / handSize));

								// Same colour rules as in setTickData. Any other price is compared
								// with the packet's high price, as setTickData compares the record's.
								int volumeColor = highPrice == 0 ?
										-15428076 : lowPrice == 0 ?
										-2618344
										: data.getNewPrice() >= highPrice ?
										-2618344 : data.getNewPrice() <= lowPrice ?
										-15428076:
										pickColor(data.getNewPrice(), data.getHighPrice());
								int priceColor = StockColors.getCompareColor(data.getNewPrice(), preClose);

								detailList.add(new TickDetail(minute,
										data.formatClosePrice(),
										mingXiVolume, volumeColor,
										priceColor));
							}

							// 成交量不为0才更新高低参考价。
							if (data.getLevelVolume() > 0) {
								lowPrice = data.getNewPrice();
								highPrice = data.getHighPrice();
							}

							// A later push with the same total volume adds nothing.
							lastDataTime = data.getTotalVolume();
							// Pushes only append, so the list is cut back to the newest rows that
							// fit before redrawing.
							trimDetailList();

							invalidate();
						}
                    }
                }
			}
		});
	}
    
    /**
     * 供用户调用的API。
     * 
     * @param counts 项数。
     */
    public void setCounts(int counts) {
    	// Later loads replace this value with one computed from the view's height; setTickData
    	// compares the record count with it before that.
    	this.counts = counts;
    }
    
    /**
     * 供用户调用的API。
     * <p>
     * <b>注意：</b>手数用于对成交量的换算。如成交量原为100，手数设为100，则最终显示的成交量为1。
     * @param handSize 手数。用于成交量的手数换算。
     */
    public void setHand(int handSize) {
    	// Clearing singleUnitHand keeps this value through later loads, unless the security is
    	// single-unit, which forces 1.
    	this.handSize = handSize;
    	this.singleUnitHand = false;
    }
    
    /**
     * 供用户调用的API。
     * 
     * @param listener 翻页监听器。
     */
    public void setOnPageMovedListener(OnPageMovedListener listener) {
    	this.pageListener = listener;
    }
    
    /**
     * 供用户调用的API。
     * 
     * @param stock 股票信息。
     */
    public void setStock(Stock stock) {
    	this.stockInfo = stock;
		stockInfo.getSecurity();
    	// Registers at once, besides the registration made when the window becomes visible.
    	QuotePushManager.registerListener(this);
    }
    
    /**
     * 供用户调用的API。
     * 
     * @param size 字号大小（单位：像素）。
     */
    public void setTextSize(int size) {
		this.textSize = size;
    }
    
    /**
     * 供用户调用的API。
     * 默认：1为明细。2为分价。3为卖盘。
     * 如果在使用过程中需要改变性质，重新赋值并重画即可。
     * 
     * @param type 具体看用户使用的功能。
     */
    public void setType(byte type) {
    	this.type = type;

    	// Style 3 is stored as style 1, so it draws like the list style but in one column split
    	// into three parts; any other value leaves the factors unchanged.
    	if(type == 1) {
			typeFactor = 2;
			typeDivisor = 3;
		} else if (type == 2) {
			typeFactor = 3;
			typeDivisor = 2;
    	} else if (type == 3) {
			this.type =1;
			typeFactor = 1;
			typeDivisor = 3;
    	}
    }
    
    /**
     * 用于分页的监听器。
     */
    public interface OnPageMovedListener {
    	/**
    	 * 下一页监听。
    	 * 
    	 * @param pageSize 该页数量。
    	 */
    	void onNext(short pageSize);
    	
    	/**
    	 * 上一页监听。
    	 * 
    	 * @param pageSize 该页数量。
    	 */
    	void onPrevious(short pageSize);
    }
}
