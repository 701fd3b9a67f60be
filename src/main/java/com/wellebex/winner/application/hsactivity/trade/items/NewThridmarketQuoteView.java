/*
 * Quote list row with an action button; the text color and the button both depend on bs_name,
 * entrust_bs_name and trans_type. toTransType reduces trans_type to 6B, 6S or empty. Only 6B and
 * 6S rows show an enabled button, with the text 定卖 or 定买, while other rows hide and disable it.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;

public class NewThridmarketQuoteView extends SixTradeButtonView
{
	
	public NewThridmarketQuoteView(Context context)
	{
		super(context);
	}
	
	@Override
	protected boolean isButtonVisible(ArmoPacket packet)
	{
		String transType = packet.getString("trans_type");
		// The isEmpty check must come first, because toTransType calls equals on its argument and
		// throws on null.
		if (TextUtils.isEmpty(transType) || (!"6B".equals(NewThridmarketQuoteView.toTransType(transType)) && !"6S".equals(NewThridmarketQuoteView.toTransType(transType))))
		{
			return false;
		}
		
		return true;
	}
	
	@Override
	protected void setColor(QueryResponse packet)
	{
		super.setColor(packet);
		// The color field is overwritten after super.setColor, so this row's computed color wins.
		color = getTextColor(packet, 0);
	}
	
	/**
	 * currentColor is unused. bs_name is checked first, and entrust_bs_name only when bs_name is
	 * empty; a non-empty bs_name matching neither side falls through to trans_type. Example:
	 * bs_name "" with entrust_bs_name "卖出" returns colorGreen.
	 */
	@Override
	public int getTextColor(QueryResponse packet, int currentColor)
	{
		// 买入红色 卖出绿色 其余默认黑色
		int colorRed = -4060661;
		int colorGreen = -16155611;
		int color = Color.BLACK;
		
		String b = packet.getString("bs_name");
		if (b.length() != 0)
		{
			if ("1".equals(b) || "买".equals(b))
			{
				color = colorRed;
				return color;
			}
			else if ("2".equals(b) || "卖".equals(b))
			{
				color = colorGreen;
				return color;
			}
		}
		else
		{
			b = packet.getString("entrust_bs_name");
			if (b.length() != 0)
			{
				if ("买入".equals(b))
				{
					color = colorRed;
					return color;
				}
				else if ("卖出".equals(b))
				{
					color = colorGreen;
					return color;
				}
			}
		}
		
		String transType = packet.getString("trans_type");
		if ("6B".equals(toTransType(transType)))
		{
			color = colorRed;
		}
		else if ("6S".equals(toTransType(transType)))
		{
			color = colorGreen;
		}
		else
		{
			// Reached only when trans_type is neither 6B nor 6S; an empty trans_type hides the
			// button.
			updateButtonVisibility(transType);
		}
		
		return color;
	}
	
	@Override
	public void bindButton(ArmoPacket packet, int position, String text, OnClickListener listener)
	{
		packet.setIndex(position);
		String transType = packet.getString("trans_type");
		
		// A 6B row gets the text 定卖 and a 6S row 定買; any other row keeps the text passed in.
		if ("6B".equals(NewThridmarketTradeView.toTransType(transType)))
		{
			text = "定卖";
		}
		else if ("6S".equals(NewThridmarketTradeView.toTransType(transType)))
		{
			text = "定买";
		}
		
		if (isButtonVisible(packet))
		{
			button.setText(text);
			button.setTag(position);
			button.setOnClickListener(listener);
			// The parent layout gets the same tag and listener, so a click on the button's row
			// reports the same position as the button.
			LinearLayout parent = (LinearLayout) button.getParent();
			parent.setTag(position);
			parent.setOnClickListener(listener);
			// A disabled button from an earlier binding is re-enabled and shown; an enabled one is
			// left as it is.
			if (!button.isEnabled())
			{
				button.setEnabled(true);
				button.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			button.setEnabled(false);
			button.setVisibility(View.GONE);
		}
		// super.setDataSet runs last, after the button state has been set.
		super.setDataSet(packet, position);
	}
	
	private void updateButtonVisibility(String transType)
	{
		// A non-empty trans_type leaves a disabled button disabled and keeps an enabled one
		// visible.
		if (TextUtils.isEmpty(transType))
		{
			button.setVisibility(View.GONE);
			button.setEnabled(false);
		}
		else if (button.isEnabled())
		{
			button.setVisibility(View.VISIBLE);
			button.setEnabled(true);
		}
	}
	
	/**
	 * Maps a code or its label to 6B or 6S and anything else to an empty string; tradeName must
	 * not be null.
	 */
	public static String toTransType(String tradeName)
	{
		if (tradeName.equals("6B") || tradeName.equals("定价买"))
		{
			return "6B";
		}
		else if (tradeName.equals("6S") || tradeName.equals("定价卖"))
		{
			return "6S";
		}
		return "";
	}
	
}
