/*
 * Adds an order-type spinner to the base normal entrust form and links the price field to the
 * selected type. Choosing the TradeConstants.limitEntrust entry enables the price field and
 * restores a remembered numeric price. Any other entry saves the current price, shows the "市价"
 * label and disables the field, so getPrice then returns "1". The spinner list is built from
 * exchange type "1" at setup, then rebuilt from the resolved stock's exchange type while
 * autoEntrustProp is true.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.trade.views.HsTradeNormalEntrustView;
import com.wellebex.winner.util.StringUtils2;

public class TradeMarketEntrustView extends HsTradeNormalEntrustView
{
  /**
   * Passed to the adapter factory, so it only affects lists built after setAddProp0 is called.
   */
  protected boolean addProp;
  protected Spinner entrustPropSpinner;
  protected LinearLayout entrustPropRow;
  protected boolean autoEntrustProp = true;
  /**
   * Price typed while the field was enabled, restored when the limit entry is chosen again;
   * setLoading clears it.
   */
  private String savedPrice = null;
  protected LinearLayout priceRow;

  public TradeMarketEntrustView(Context context)
  {
    super(context);
  }

  public TradeMarketEntrustView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
  }

  public TradeMarketEntrustView(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
  }

  @Override
  protected void initView(Context context)
  {
    inflate(context, R.layout.trade_market_entrust_view, this);
    initWidgets();
  }

  @Override
  protected void notifyStockResolved()
  {
    // Replaces the whole list with the types for the resolved stock's exchange; turning off
    // autoEntrustProp keeps the current list.
    if (autoEntrustProp)
    {
      setEntrustPropAdapter(getExchangeType());
    }
    super.notifyStockResolved();
  }

  @Override
  protected void notifyPriceChanged(CharSequence text)
  {
    // Under other types the field holds a label rather than a price, so the base class hears of
    // price edits only under the limit entry.
    Object item = entrustPropSpinner.getSelectedItem();
    if ((item instanceof CharSequence) && ((CharSequence) item).toString().equals(TradeConstants.limitEntrust))
    {
      super.notifyPriceChanged(text);
    }
  }

  @Override
  public void setLoading(boolean loading)
  {
    // Clearing first means a later return to the limit entry starts with an empty price instead of
    // the previous order's value.
    this.savedPrice = null;// 清空保存的价格
    if (null != this.entrustPropSpinner && this.entrustPropSpinner.getCount() > 0)
    {
      this.entrustPropSpinner.setSelection(0);
    }
    String entrustProp = getEntrustProp();
    // When the first entry maps to code0, the field is enabled here so it is not left disabled
    // from an earlier type.
    if (!StringUtils2.isEmpty(entrustProp) && TradeConstants.code0.equals(entrustProp))
    {
      if (!priceEdit.isEnabled())
      {
        priceEdit.setEnabled(true);
      }
    }
    super.setLoading(loading);
  }

  @Override
  protected void initWidgets()
  {
    super.initWidgets();

    entrustPropRow = (LinearLayout) findViewById(R.id.entrustPropRow);
    entrustPropSpinner = (Spinner) findViewById(R.id.entrustPropSpinner);
    // Placeholder list for exchange type "1" until a stock resolves.
    setEntrustPropAdapter("1");
    priceRow = (LinearLayout) findViewById(R.id.priceRow);

    entrustPropSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {

      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int location, long id)
      {
        if (view instanceof TextView)
        {
          TextView textView = (TextView) view;
          if (view instanceof TextView && TradeConstants.limitEntrust.equals(textView.getText()))
          {
            setupPriceWatcher();
            if (!priceEdit.isEnabled())
            {
              priceEdit.setEnabled(true);
            }
            // Only a non-empty numeric saved price is restored, so a value such as "12.5" comes
            // back and anything else leaves the field blank.
            if (!StringUtils2.isEmpty((CharSequence) savedPrice) && StringUtils2.isNumeric(savedPrice))
            {
              priceEdit.setText(savedPrice);
            }
            else
            {
              priceEdit.setText("");
            }
          }
          else
          {
            setupAmountWatcher();
            if (priceEdit.isEnabled())
            {
              // Saving only while enabled keeps the "市价" label from being stored, so switching
              // between two non-limit types keeps the earlier price.
              savedPrice = getPrice();
            }

            priceEdit.setText("市价");
            priceEdit.setEnabled(false);
          }
          if (statusListener != null)
          {
            // The listener gets the code converted from the displayed text, not the text itself.
            statusListener.onEntrustPropChanged(StringUtils2.toEntrustPropCode(textView.getText()));
          }
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> arg0)
      {
      }
    });
  }

  public boolean checkEntrustProp()
  {
    String entrustProp = getEntrustProp();
    // Covers both an unmapped type and no selection, since getEntrustProp returns null for the
    // latter.
    if (StringUtils2.isEmpty(entrustProp))
    {
      showMessage("委托类型不正确！");
      return false;
    }
    else if (TradeConstants.code0.equals(entrustProp) && priceEdit.isShown())
    {
      // This type needs a valid price where the form shows one. Other non-empty types pass without a price check.
      return checkPrice();
    }

    return true;
  }

  @Override
  public String getEntrustProp()
  {
    // Null when the spinner is missing or has no selection, which checkEntrustProp treats as
    // invalid.
    return (entrustPropSpinner != null && entrustPropSpinner.getSelectedItem() != null) ? StringUtils2.toEntrustPropCode(entrustPropSpinner.getSelectedItem()
        .toString()) : null;
  }

  @Override
  public String getEntrustPropName()
  {
    return (entrustPropSpinner != null && entrustPropSpinner.getSelectedItem() != null) ? entrustPropSpinner.getSelectedItem().toString() : null;
  }

  @Override
  public String getPrice()
  {
    // A disabled field holds the label text, so a fixed "1" is returned in its place.
    return priceEdit.isEnabled() ? super.getPrice() : "1";
  }

  @Override
  public String getSubmitConfirmMessage()
  {
    StringBuilder message = new StringBuilder();
    message.append("股东代码：").append(getStockAccount());
    if (!StringUtils2.isEmpty(getStockName()))
    {
      message.append("\n证券名称：").append(getStockName());
    }
    message.append("\n证券代码：").append(getCode());
    // The price line appears only when a real price applies, so market orders confirm without one.
    if (isAmountEditable() && priceEdit.isEnabled())
    {
      message.append("\n委托价格：").append(getPrice());
    }
    if (entrustPropRow.isShown() && entrustPropRow.isEnabled())
    {
      message.append("\n委托方式：").append(getEntrustPropName());
    }
    message.append("\n委托数量：").append(getAmount());

    return message.toString();
  }

  @Override
  public boolean isSubmitEnabled()
  {

    // Checks run in order and stop at the first failure, so checkEntrustProp shows its message
    // only once account, code and amount have passed.
    return checkAccount() && checkCode() && checkAmount() && checkEntrustProp();
  }

  public void setAddProp0(boolean addProp)
  {
    this.addProp = addProp;
  }

  public void setAutoSetEntrustProp(boolean auto)
  {
    this.autoEntrustProp = auto;
  }

  public void setEntrustPropAdapter(ArrayAdapter<CharSequence> adapter)
  {
    entrustPropSpinner.setAdapter(adapter);
  }

  public void setEntrustPropAdapter(String exchangeType)
  {
    entrustPropSpinner.setAdapter(StringUtils2.createEntrustPropAdapter(exchangeType, getContext(), addProp));
  }

  @Override
  public void setPrice(String price)
  {
    // Ignored while disabled, so an outside price cannot overwrite the label; an accepted price
    // also becomes the saved one.
    if (priceEdit.isEnabled())
    {
      priceEdit.setText(price);
      savedPrice = price;
    }
  }

  public void setPriceRowVisibility(int visibility)
  {
    priceRow.setVisibility(visibility);
  }
}
