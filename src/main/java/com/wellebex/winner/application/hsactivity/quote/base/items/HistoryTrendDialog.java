/*
 * Shows a historical time-share chart for a stock and a date, with previous and next buttons. The
 * host sets the stock with setStockInfo, registers an OnDayStepListener and calls
 * requestHistoryData. The reply arrives at handler, which hands it to onDataReceived to update the
 * date text and the FenshiView. The buttons load nothing themselves: they only report a step of -1
 * or +1 to the listener, which decides what to request next.
 */
package com.wellebex.winner.application.hsactivity.quote.base.items;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.report.TimeShareHistory;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.trend.FenshiView;
import com.wellebex.winner.util.StringUtils2;

public class HistoryTrendDialog extends Dialog implements FenshiView.AvgTextListener {
  public interface OnDayStepListener {
    void onDayStep(int delta);
  }

  /**
   * Created on the thread that builds the dialog, so replies are handled there. Only replies with
   * function id 772 that loadSecurity accepts for the dialog's security reach onDataReceived, so a
   * reply for another security is dropped.
   */
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.obj != null && msg.obj instanceof ResponseMessage) {
        ResponseMessage msgData = (ResponseMessage) msg.obj;

        switch (msgData.getFunctionId()) {
          case 772:
            TimeShareHistory timeShare = new TimeShareHistory(msgData.getData());
            if (timeShare.loadSecurity(stock.getSecurity()))
              onDataReceived(timeShare);
            break;
          default:
            break;
        }
      }
    }
  };

  private FenshiView trendView;
  private TextView dateText;
  private Stock stock;
  private OnDayStepListener dayListener;
  /**
   * Date last requested or received. It starts at -1, so the first request always differs from it
   * and is sent.
   */
  private long date = -1;
  private boolean isSpecial = false;
  private int dayStep = 1;

  public HistoryTrendDialog(Context context) {
    super(context, R.style.menuDialog);
    View content = getLayoutInflater().inflate(R.layout.quote_histroy_trend_view, null);
    content.setBackgroundColor(ResourceManager.getColorValue("bg_land_scape_chart_view"));
    setContentView(content);
    int id = R.id.histroy_trend_prev;
    View prev = content.findViewById(id);
    prev.setOnClickListener(navClickListener);
    id = R.id.histroy_trend_next;
    View next = content.findViewById(id);
    next.setOnClickListener(navClickListener);

    id = R.id.date_tv;
    dateText = (TextView) content.findViewById(id);
    dateText.setTextColor(ResourceManager.getColorValue("stock_object_view_name_title_color"));
    id = R.id.fenshi_view;
    trendView = (FenshiView) content.findViewById(id);
    trendView.setLand(false);
    trendView.setAvgDelegate(this);

    adjustWindowLayout();
  }

  /**
   * For a 1920x1080 display, w=1280 and h=864; since w>h, height becomes 864 minus 70 dp and width
   * 1280 minus 10 dp. For 1080x1920, w=720 and h=1536, so both height and width derive from w: 720
   * minus 70 dp and 720 minus 10 dp.
   */
  private void adjustWindowLayout() {
    setCanceledOnTouchOutside(true);

    Display d = getWindow().getWindowManager().getDefaultDisplay();

    int w = d.getWidth() * 2 / 3;
    int h = (int) (d.getHeight() * 0.8);

    Window dialogWindow = getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.x = 0;
    lp.y = 0;
    int delta = StringUtils2.dipToPx(10.0F);
    if (w > h) {
      lp.height = h - StringUtils2.dipToPx(60.0F) - delta;
      lp.width = w - delta;
    } else {
      lp.height = w - StringUtils2.dipToPx(60.0F) - delta;
      lp.width = w - delta;
    }
    lp.gravity = Gravity.CENTER;
    dialogWindow.setAttributes(lp);
  }

  public long getDate() {
    return date;
  }

  /**
   * setStockInfo must have run first, because the request uses stock. The date is stored before
   * sending, so repeated calls with the same value send only one request. For example, 123456789
   * becomes 19900000 + 12345 = 19912345.
   */
  public void requestHistoryData(long date) {
    // values above 100000000 are reduced to the short date form
    if (date > 100000000) {
      date = 19900000 + (date / 10000);

    }

    TimeShareHistory cmd = new TimeShareHistory();
    if (getDate() != date) {

      setDate(date);
      cmd.setTotal(date);
      cmd.setSecurityAndDecode(stock.getSecurity());

      WinnerApplication.getInstance().getTradeMacs().sendRequest(cmd, handler);
    }
  }

  /**
   * A positive timestamp replaces date and loads the chart. Otherwise the chart is cleared and the
   * text keeps the requested date.
   */
  public void onDataReceived(TimeShareHistory timeShare) {
    final long timestamp = timeShare.getTimestamp();

    if (StringUtils2.isSpecialType(timeShare.getSecurity().getCodeType())) {
      isSpecial = true;
    } else {
      isSpecial = false;
    }

    if (timestamp > 0)
      date = timestamp;

    // Text changes go through handler.post, so they run on the handler's thread after this call
    // returns.
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (timestamp <= 0)
          trendView.clearTimeShareHistory();

        dateText.setText(String.valueOf(date));
      }
    });

    if (timestamp > 0) {
      // The working copy's previous close is overwritten with the reply's average price before the
      // chart receives the data.
      stock.setPrevClose(timeShare.getAveragePrice());
      trendView.setTimeShareHistory(timeShare, stock.getSecurity(), isSpecial);
      trendView.postInvalidate();
    }
  }

  private View.OnClickListener navClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View sender) {
      switch (sender.getId()) {
        case R.id.histroy_trend_prev:
          if (dayListener != null) {
            dayListener.onDayStep(-dayStep);
          }
          break;
        case R.id.histroy_trend_next:
          if (dayListener != null) {
            dayListener.onDayStep(dayStep);
          }
          break;
        default:
          break;
      }
    }
  };

  public void setDayListener(OnDayStepListener listener) {
    dayListener = listener;
  }

  /**
   * Copies only security, latest price and previous close into a new Stock shared with the chart.
   * Later changes, such as the previous-close overwrite in onDataReceived, therefore leave the
   * caller's object untouched.
   */
  public void setStockInfo(Stock stock) {
    if (trendView != null) {
      this.stock = new Stock();
      this.stock.setSecurity(stock.getSecurity());
      this.stock.setLatestPrice(stock.getLatestPrice());
      this.stock.setPrevClose(stock.getPrevClose());
      trendView.setStock(this.stock);
    }
  }

  public void setDate(long date) {
    this.date = date;
  }

  @Override
  public void show() {
    super.show();
  }

  @Override
  public void setAvgTextAva(boolean isInvisibel) {

  }
}
