/*
 * Supplies a single list row holding a three-column table of buttons, one for each named security
 * type of every market whose marketType lies in [0x4000, 0x4F00). Market and type data are read
 * from the QuoteSimpleInitPacket singleton on each getView call. Each button's id is the type's
 * stockType, and a tap opens a futures sort screen with the button text and that id.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuMarketData;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.winner.tools.ForwardUtils;

import java.util.List;

public class HomeMarketsAdapter extends BaseAdapter
{
	private Context context;
	
	private View.OnClickListener btnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Buttons with id 0 do nothing when tapped; any other id is cast to short before being
			// passed on.
			if (v.getId() != 0)
			{
				ForwardUtils.openFuturesSort(context, ((Button)v).getText().toString(), (short)v.getId());
			}
		}
	};
	
	public HomeMarketsAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount()
	{
		// Always one row: the whole table is a single item.
		return 1;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// This fresh table is returned empty when the market list is null, and is discarded when
		// convertView is reused.
		TableLayout layout = new TableLayout(context);
		View view = layout;
		layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		List<SimpleSecuMarketData> sMarketList = QuoteSimpleInitPacket.getInstance().getSecuMarketList();
		if (sMarketList != null)
		{
			// A non-null convertView is reused without rebuilding, so its buttons reflect the data
			// at the time it was built.
			if (convertView == null)
			{
				int cols = 0;
				TableRow row = null;
				for (SimpleSecuMarketData sMarket : sMarketList)
				{
					if (sMarket.secuCRC.marketType >= 0x4000 && sMarket.secuCRC.marketType < 0x4F00)
					{
						// Types are looked up by the value MarketTypeUtils.MakeBourseMarket
						// derives from marketType, not by marketType itself.
						SimpleSecuType[] secuTypeList = QuoteSimpleInitPacket.getInstance().getSecuTypeList(MarketTypeUtils.MakeBourseMarket(sMarket.secuCRC.marketType));
						if (secuTypeList != null)
						{
							for (SimpleSecuType secuType : secuTypeList)
							{
								// A type is skipped when it or its name is null, or when
								// nameLength is 0 and the name is empty as well.
								if (secuType == null || secuType.typeName == null
										|| !(secuType.nameLength != 0 || secuType.typeName.length() > 0))
								{
									continue;
								}
								Button text = new Button(context);
								// Weight 1.0 with wrap_content shares each row's width equally
								// among its cells.
								TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
								text.setLayoutParams(layoutParams);
								text.setPadding(0, 2, 0, 2);
								text.setBackgroundResource(R.drawable.home_info_bg);
								text.setGravity(Gravity.CENTER);
								text.setText(secuType.typeName.trim());
								text.setId(secuType.stockType);
								text.setTextColor(Color.BLACK);
								text.setTextSize(18);
								text.setOnClickListener(btnClickListener);

								// A new row starts at every third button, and the filled row is
								// added to the table first. Example: 7 buttons give rows of 3, 3
								// and 1.
								if (cols % 3 == 0)
								{
									if (row != null)
									{
										layout.addView(row);
									}
									row = new TableRow(context);
									row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
								}
								if (row != null)
								{
									row.addView(text);
								}
								cols++;
							}
						}
					}
				}

				if (row != null)
				{
					// pad the last row with empty cells so it has three columns
					if (cols % 3 != 0)
					{
						// With 7 buttons cols % 3 is 1, so cells 1 and 2 are filled with blank
						// TextViews, keeping the last row's buttons as wide as those above.
						for (int i = cols % 3; i < 3; i++)
						{
							TextView text = new TextView(context);
							TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
							text.setLayoutParams(layoutParams);
							text.setBackgroundDrawable(null);
							row.addView(text);
						}
					}

					layout.addView(row);
				}
				convertView = layout;
			}
			// Applied to both newly built and reused views.
			convertView.setFocusable(false);
			convertView.setPadding(0, 5, 0, 0);
			view = convertView;
		}
		return view;
	}

}
