/*
 * A bottom action bar for a stock detail screen, with buttons to buy, sell, cancel orders, toggle
 * watchlist membership and open a pop-up "more" menu. The host calls setStock, which resets
 * per-stock state and updates the watchlist label. For stocks that StringUtils2.isHkMarket
 * accepts, setStock also sends a query whose reply arrives in dataListener and fills the sz and sh
 * connect counterparts. The "more" pop-up is rebuilt each time it opens, hiding items according to
 * the current stock and runtime config, and its dual-channel item swaps the current stock between
 * the two counterparts. Every action reads the shared stock field, so setStock must run before any
 * click.
 */
package com.wellebex.winner.application.hsactivity.quote.base.items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.model.TradeOperationUtil;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public class BottomMenuView extends LinearLayout implements View.OnClickListener {
  private LayoutInflater inflater;
  private View contentView;
  private TextView addOrDelButton;
  private TextView buyButton;
  private TextView sellButton;
  private TextView cancelButton;
  private TextView moreButton;
  private PopupWindow morePopup;
  /**
   * Value from setHand. At 0, the default, the detail menu item opens openTickPage; any other
   * value is passed to the detail activity as per_hand.
   */
  private int perHand = 0;
  private Stock stock;
  private Stock szHkStock;
  private Stock shHkStock;
  /**
   * True only when the last query reply held both an sz and an sh connect row. setStock clears it,
   * and showMoreMenu reads it to decide whether the dual-channel item shows.
   */
  private boolean hasDualChannel = false;
  /**
   * Whether the current stock is in the flow store's my-stock list. It is read from the store in
   * setStock and after a dual-channel swap, then flipped locally on each add/remove click without
   * reading the store again.
   */
  private boolean inWatchlist;
  private Context context;
  /**
   * Receives replies to the query sent by setStock. handleResult keeps the message in a field and
   * posts the work to this view's thread, where the stock fields and views are touched.
   */
  protected ResponseHandler dataListener = new ResponseHandler() {
    ResponseMessage responseMessage;

    @Override
    public void handleResult(Message msg) {
      responseMessage = (ResponseMessage) msg.obj;
      post(new Runnable() {
        public void run() {
          if (responseMessage.getFunctionId() == 217) {
            ExchangeStockRequest exchangeResult = new ExchangeStockRequest(
                responseMessage.getData());

            int sz = 0, sh = 0;
            // A single-row reply replaces the current stock with that row's code, type and name,
            // which also updates the static currentMarket.
            if (exchangeResult.getRowCount() == 1) {
              Stock _stock = new Stock();
              _stock.setSecurity(new SecurityCode(exchangeResult.getStockCode(),
                  (short) (int) exchangeResult.getStockType()));
              _stock.setName(exchangeResult.getStockName());
              setStockField(_stock);
            }

            // Both counterparts are cleared before the scan, so a reply lacking either kind leaves
            // it null rather than keeping one from an earlier stock.
            szHkStock = null;
            shHkStock = null;

            // For each row, a type accepted by isSzHkConnect fills szHkStock and a type accepted
            // by isShHkConnect fills shHkStock. A later matching row overwrites an earlier one.
            while (exchangeResult.nextRow()) {
              if (StringUtils2.isSzHkConnect((short) (int) exchangeResult.getStockType())) {
                szHkStock = new Stock();
                szHkStock.setSecurity(new SecurityCode(exchangeResult.getStockCode(),
                    (short) (int) exchangeResult.getStockType()));
                szHkStock.setName(exchangeResult.getStockName());
                sz = 1;
              }

              if (StringUtils2.isShHkConnect((short) (int) exchangeResult.getStockType())) {
                shHkStock = new Stock();
                shHkStock.setSecurity(new SecurityCode(exchangeResult.getStockCode(),
                    (short) (int) exchangeResult.getStockType()));
                shHkStock.setName(exchangeResult.getStockName());
                sh = 1;
              }
            }

            // For example, one sz row plus one sh row gives sz=1 and sh=1, so the flag is true and
            // the dual item will show; rows of only one kind give false.
            hasDualChannel = sz != 0 && sh != 0;
          }
        };
      });
    }

    @Override
    public void onComplete() {

    }
  };
  private View newsLine;
  private TextView relatedNewsMenuItem;
  private TextView relatedBlockMenuItem;
  private TextView detailMenuItem;
  private View detailLine;
  private View blockLine;
  private TextView settingMenuItem;
  /**
   * Static, so it holds the code type of the most recent stock set on any instance. Within this
   * class, setStockField is its only writer.
   */
  public static int currentMarket = -1;
  private TextView hkDoubleText;
  private LinearLayout hkDoubleLayout;

  public BottomMenuView(Context context) {
    this(context, null);
  }

  /**
   * Inflates the layout and wires the click listeners. stock is still null at this point, so
   * setStock has to run before the buttons are used.
   */
  public BottomMenuView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initViews(context);
    bindClickListeners();
  }

  /**
   * Overrides only dimensions given as positive values, so passing 0 keeps the layout's own width
   * or height. A null view is ignored. The view must already carry layout params, as children of
   * an inflated layout do.
   */
  private void setViewSize(View v, int width, int height) {
    if (v == null) {
      return;
    }

    ViewGroup.LayoutParams p = v.getLayoutParams();

    if (width > 0) {
      p.width = width;
    }

    if (height > 0) {
      p.height = height;
    }

    v.setLayoutParams(p);
  }

  public void setHand(int handUnit) {
    perHand = handUnit;
  }

  /**
   * Opens the buy order page for the current stock, as the bar's buy button does.
   */
  public void performBuyOperation() {
    TradeOperationUtil.Buy(context, stock);
  }

  /**
   * Opens the sell order page for the current stock, as the bar's sell button does.
   */
  public void performSellOperation() {
    TradeOperationUtil.Sell(context, stock);
  }

  /**
   * A null argument changes nothing. Otherwise the dual-channel state is reset because it belonged
   * to the previous stock, and it is rebuilt only when dataListener receives a reply.
   */
  public void setStock(Stock s) {
    if (s != null) {
      setStockField(s);
      hasDualChannel = false;
      szHkStock = null;
      shHkStock = null;

      // Membership is read fresh from the application's flow store on each call, so the label
      // matches the store for the new stock.
      inWatchlist = WinnerApplication.getInstance().getFlowStore().containsMyStock(s.getSecurity());
      if (inWatchlist) {
        addOrDelButton.setText("删自选");
      } else {
        addOrDelButton.setText("加自选");
      }
      addOrDelButton.setVisibility(View.VISIBLE);
      buyButton.setVisibility(View.VISIBLE);
      sellButton.setVisibility(View.VISIBLE);
      moreButton.setVisibility(View.VISIBLE);
      // answered in dataListener with the stock's connect counterparts
      if (StringUtils2.isHkMarket(s.getSecurity())) {
        TradeRequestSender.sendStringQuery(dataListener, 2, s.getCode());
      }
    }
  }

  /**
   * Single point that sets both the instance stock and the static currentMarket, keeping them in
   * step for setStock, the query reply and the dual-channel swap.
   */
  private void setStockField(Stock s) {
    this.stock = s;
    currentMarket = s.getCodeType();
  }

  protected void bindClickListeners() {
    addOrDelButton.setOnClickListener(this);
    buyButton.setOnClickListener(this);
    sellButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    moreButton.setOnClickListener(this);
  }

  protected void initViews(Context context) {
    inflater = LayoutInflater.from(context);
    contentView = inflater.inflate(R.layout.quote_bottom_menu_layout, this, true);
    addOrDelButton = (TextView) contentView.findViewById(R.id.bmenu_addordel);
    buyButton = (TextView) contentView.findViewById(R.id.bmenu_mairu);
    sellButton = (TextView) contentView.findViewById(R.id.bmenu_maichu);
    cancelButton = (TextView) contentView.findViewById(R.id.bmenu_chedan);
    moreButton = (TextView) contentView.findViewById(R.id.bmenu_more);
  }

  /**
   * Buy, sell and cancel each log an analytics event, then hand the current stock to
   * TradeOperationUtil.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.bmenu_mairu:
        Analytics.trackEvent(context,"stock_detail_buy_click_count");
        TradeOperationUtil.Buy(context, stock);
        break;
      case R.id.bmenu_maichu:
        Analytics.trackEvent(context, "stock_detail_sell_click_count");
        TradeOperationUtil.Sell(context, stock);
        break;
      case R.id.bmenu_chedan:
        Analytics.trackEvent(context, "stock_detail_cancel_click_count");
        TradeOperationUtil.cancelOrder(context, stock);
        break;
      case R.id.bmenu_addordel:
        // Removal uses a key built as codeType-code, e.g. type 1 and code "000001" give
        // "1-000001"; adding passes the SecurityCode instead. The toast appears only when the
        // store reports success, but the label and flag flip either way.
        if (inWatchlist) {
          if (WinnerApplication.getInstance().getFlowStore().removeMyStock(stock.getCodeType() + "-" + stock.getCode())
              && stock.getSecurity() != null) {
            StringUtils2.showToast(stock.getName() + " 删除成功");
          }
          addOrDelButton.setText("加自选");
          inWatchlist = false;
        } else {
          Analytics.trackEvent(context, "stock_detail_add_my_stock_click_count");
          if (WinnerApplication.getInstance().getFlowStore().addMyStock(stock.getSecurity()) && stock.getSecurity() != null) {
            StringUtils2.showToast(stock.getName() + " 添加成功");
          }
          addOrDelButton.setText("删自选");
          inWatchlist = true;
        }
        break;
      case R.id.bmenu_more:
        // Skips the pop-up when the hosting activity is finishing, since attaching a window to an
        // activity being torn down can throw a window token error.
        if (contentView.getContext() instanceof Activity) {
          if (((Activity) contentView.getContext()).isFinishing()) {
            return;
          }

        }
        // showMoreMenu must run first because it creates a fresh morePopup for the current stock.
        // The pop-up is then anchored at the bottom-right, 10 px in from the edge, lifted by the
        // bar's height.
        showMoreMenu();
        morePopup.showAtLocation(contentView, Gravity.BOTTOM | Gravity.RIGHT, 10,
            contentView.getHeight());
        break;
      default:
        break;
    }
  }

  /**
   * Builds a new PopupWindow on every call, so item visibility always reflects the current stock.
   * Making it focusable and outside-touchable lets a tap outside close it.
   */
  protected void showMoreMenu() {
    View v = inflater.inflate(R.layout.quote_bottom_popmenu_layout, null);
    morePopup = new PopupWindow(v, StringUtils2.dipToPx(100f), LayoutParams.WRAP_CONTENT);
    morePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_black));
    // Alpha 200 out of 255 leaves the background drawable partly see-through.
    morePopup.getBackground().setAlpha(200);
    morePopup.setFocusable(true);
    morePopup.setOutsideTouchable(true);
    PopupMenuClickListener popupMenuClickListener = new PopupMenuClickListener();
    int width = this.getResources().getDisplayMetrics().widthPixels;
    // A quarter of the screen width, e.g. 1080 px gives 270 px, applied to the detail and
    // related-block items.
    width = width / 4;
    v.setBackgroundColor(ResourceManager.getColorValue("quoteBottomMoreBg"));
    hkDoubleLayout = (LinearLayout) v.findViewById(R.id.bmenu_double_hk);
    hkDoubleText = (TextView) v.findViewById(R.id.bmenu_double_text_hk);
    hkDoubleText.setTextColor(ResourceManager.getColorValue("quoteBottomMoreText"));
    // For stocks isHkMarket accepts, the dual item shows only with hasDualChannel, and its text
    // names the connect channel of the current stock. For other stocks its visibility stays as
    // inflated.
    if (StringUtils2.isHkMarket(stock.getSecurity())) {
      if (hasDualChannel) {
        hkDoubleLayout.setVisibility(View.VISIBLE);
      } else {
        hkDoubleLayout.setVisibility(View.GONE);
      }
      if (StringUtils2.isSzHkConnect(stock.getSecurity().getCodeType())) {
        hkDoubleText.setText("深港通");
      } else if (StringUtils2.isShHkConnect(stock.getCodeType())) {
        hkDoubleText.setText("沪港通");
      }
    }
    hkDoubleLayout.setOnClickListener(popupMenuClickListener);

    detailMenuItem = (TextView) v.findViewById(R.id.widget_menu_mingxi);
    detailMenuItem.setTextColor(ResourceManager.getColorValue("quoteBottomMoreText"));
    detailLine = v.findViewById(R.id.mingxi_line);
    detailMenuItem.setOnClickListener(popupMenuClickListener);
    setViewSize(detailMenuItem, width, 0);

    relatedBlockMenuItem = (TextView) v.findViewById(R.id.widget_menu_guanlianbankuai);
    relatedBlockMenuItem.setTextColor(ResourceManager.getColorValue("quoteBottomMoreText"));
    relatedBlockMenuItem.setOnClickListener(popupMenuClickListener);
    blockLine = v.findViewById(R.id.bankuai_line);

    relatedNewsMenuItem = (TextView) v.findViewById(R.id.widget_menu_guanlianzixun);
    relatedNewsMenuItem.setTextColor(ResourceManager.getColorValue("quoteBottomMoreText"));
    relatedNewsMenuItem.setOnClickListener(popupMenuClickListener);
    newsLine = v.findViewById(R.id.zixun_line);

    settingMenuItem = (TextView) v.findViewById(R.id.widget_menu_shezhi);
    settingMenuItem.setTextColor(ResourceManager.getColorValue("quoteBottomMoreText"));
    settingMenuItem.setOnClickListener(popupMenuClickListener);
    
    setViewSize(relatedBlockMenuItem, width, 0);
    
    // The hide rules below only ever set GONE, so they add up and their order does not matter. An
    // item still shown at the end passed every check.
    if (!WinnerApplication.getInstance().getRuntimeConfig()
        .isEnabled("source_of_information")) {
      relatedNewsMenuItem.setVisibility(View.GONE);
      newsLine.setVisibility(View.GONE);
    }

    if (StringUtils2.isHkMarket(stock.getSecurity())) {
      blockLine.setVisibility(View.GONE);
      relatedBlockMenuItem.setVisibility(View.GONE);
      newsLine.setVisibility(View.GONE);
    }

    if (StringUtils2.isQuoteOnlyType(stock.getCodeType())) {
      detailMenuItem.setVisibility(View.GONE);
      relatedBlockMenuItem.setVisibility(View.GONE);
    }
    
    if (StringUtils2.isBlockHiddenSecurity(stock.getSecurity())
        || StringUtils2.isBlockHiddenMarket(stock.getSecurity())) {
      blockLine.setVisibility(View.GONE);
      relatedBlockMenuItem.setVisibility(View.GONE);
    }
    // This rule hides the block and news items with their dividers, plus the detail divider, but
    // leaves the detail item itself visible.
    if (StringUtils2.isMenuHiddenType(stock.getCodeType()) || StringUtils2.isMenuHiddenSecurity(stock.getSecurity())) {
    	blockLine.setVisibility(View.GONE);
    	relatedBlockMenuItem.setVisibility(View.GONE);
    	newsLine.setVisibility(View.GONE);
    	relatedNewsMenuItem.setVisibility(View.GONE);
    	detailLine.setVisibility(View.GONE);
    }
  }

  /**
   * All items except the dual-channel one dismiss the pop-up after acting, so the dual item can be
   * tapped repeatedly to switch back and forth.
   */
  class PopupMenuClickListener implements OnClickListener {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.bmenu_double_hk:
          // Swaps to the other counterpart and relabels: an sz connect stock becomes shHkStock
          // with the sh caption, and the reverse. The watchlist label is then refreshed for the
          // new security.
          if (StringUtils2.isSzHkConnect(stock.getCodeType())) {
            hkDoubleText.setText("沪港通");
            setStockField(shHkStock);
          } else if (StringUtils2.isShHkConnect(stock.getCodeType())) {
            hkDoubleText.setText("深港通");
            setStockField(szHkStock);
          }
          inWatchlist = WinnerApplication.getInstance().getFlowStore().containsMyStock(stock.getSecurity());
          addOrDelButton.setText(inWatchlist ? "删自选" : "加自选");
          break;
        case R.id.widget_menu_mingxi:
          Analytics.trackEvent(context, "stock_detail_more_menu_info_click_count");
          // With perHand 0 the generic tick page opens; otherwise the detail activity starts with
          // the stock, an info_site value and the per_hand unit. The Activity casts in these
          // branches need the view to live in an Activity context.
          if (perHand == 0) {
            ActivityNavigator.openTickPage((Activity) getContext(), stock);
          } else {
            Intent intent = new Intent(getContext(), ChengjiaomingxiActivity.class);
            intent.putExtra("stock_key", stock);
            intent.putExtra("info_site", "FA");
            intent.putExtra("per_hand", perHand);
            ActivityNavigator.navigateWithIntent(getContext(), "1-6-4", intent);
          }
          morePopup.dismiss();
          break;
        case R.id.widget_menu_guanlianbankuai:
          Analytics.trackEvent(context, "stock_detail_more_menu_related_click_count");
          ActivityNavigator.openBlockPage((Activity) getContext(), stock);
          morePopup.dismiss();
          break;
        case R.id.widget_menu_guanlianzixun:
          ActivityNavigator.openInformationPage((Activity) getContext(), stock);
          morePopup.dismiss();
          break;
        case R.id.widget_menu_shezhi:
          Intent intent = new Intent();
          ActivityNavigator.navigateWithIntent((Activity) getContext(), "1-6-5", intent);
          morePopup.dismiss();
          break;
      }
    }
  }

}
