/*
 * Shows a list of prices with their traded volume, each row drawing a bar sized against the list's
 * largest volume and coloured against the previous close. Data comes in through the Level2Child
 * methods. parseResponse records the previous close from a QuoteResponse, or builds a
 * PriceVolumeList from a MorePriceResponse, and setStockData installs a list for display. The two
 * header buttons and every data change end in updateSortState. That method is the only place that
 * sets the arrow icons and reloads the adapter from stockData.getSortedList. The state shared
 * across these paths is sortMode, stockData and preClosePrice.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.PriceVolumeData;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.level2.core.Level2Child;
import com.cylelor.utilities.level2.core.Level2Parent;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.switchable.Switchable;
import com.drateto.core.response.MorePriceResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 分价成交量列表
 */
public class Level2StockPriceVolumeWidget extends LinearLayout implements Level2Child {


    /**
     * Each pair lists a column's _R mode first and its forward mode second. The SortButton click
     * cycle relies on that order.
     */
    private static final PriceVolumeList.SortType[][] sortModePairs = new PriceVolumeList.SortType[][] {
        new PriceVolumeList.SortType[] { PriceVolumeList.SortType.PRICE_R, PriceVolumeList.SortType.PRICE },
        new PriceVolumeList.SortType[] { PriceVolumeList.SortType.VOLUME_R, PriceVolumeList.SortType.VOLUME }
    };

    /**
     * Indexed through arrowResource. Index 0 marks a column sorted in its forward mode, 1 its _R
     * mode, and 2 a column that is not the sort key. darkArrowIds must keep the same order.
     */
    private final static int[] upArrowIds = new int[] {
        R.drawable.arrow_single_up,
        R.drawable.arrow_single_down,
        R.drawable.arrow_double
    };

    private final static int[] darkArrowIds = new int[] {
        R.drawable.arrow_single_up_black,
        R.drawable.arrow_single_down_black,
        R.drawable.arrow_double_black
    };

    abstract class PriceVolumeAdapter extends BaseAdapter {
        ArrayList<PriceVolumeData> items;

        public void setItems(ArrayList<PriceVolumeData> items) {
            this.items = items;
        }
    }

    private class SortButton {
        View view;
        ImageView icon;
        PriceVolumeList.SortType[] modes;

        SortButton(View view, ImageView icon, PriceVolumeList.SortType[] modes) {
            this.view = view;
            this.icon = icon;
            this.modes = modes;
            // With sortMode VOLUME_R, tapping the price title selects PRICE_R. From a mode of the
            // other column or from ORIGINAL, a click always starts at the column's own _R mode.
            this.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 降序 -> 升序 -> 原始顺序 -> 降序 循环切换
                    PriceVolumeList.SortType mode = sortMode == SortButton.this.modes[0] ? SortButton.this.modes[1]
                            : sortMode == SortButton.this.modes[1] ? PriceVolumeList.SortType.ORIGINAL : SortButton.this.modes[0];
                    updateSortState(mode);
                }
            });
        }

    }
    PriceVolumeList stockData;

    Context context          = null;
    private ListView         listView  ;
    private LinearLayout     emptyLayout ;
    private LinearLayout priceVolumeLayout;
    private int neutralColor;
    private int greenColor                   ;
    private int redColor                     ;
    private SortButton priceSortButton;
    private SortButton volumeSortButton;
    private boolean blackTheme = false;


	/**
	 * The header icons only show this mode after updateSortState first runs, which happens from
	 * setStockData.
	 */
	private PriceVolumeList.SortType sortMode = PriceVolumeList.SortType.VOLUME_R;

    /**
     * Zero means no previous close is known, and colorForPrice then returns neutralColor.
     */
    private float preClosePrice = 0;
    private PriceVolumeAdapter adapter = new PriceVolumeAdapter() {

        @Override
        public int getCount() {
    		return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Builds a new row for each position. The bar fraction is the row's nVolume divided by
        // stockData.maxVolume, so 250 against a maximum of 1000 gives 0.25. items is only filled
        // from stockData, so stockData is set whenever rows exist.
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            PriceVolumeItemView rowView = null;
            if (items != null && position < items.size()) {
                rowView =new PriceVolumeItemView(context);
            }
            if (rowView != null) {
            	PriceVolumeData pvd = items.get(position);
                rowView.setData(pvd.price, pvd.volume, (float)pvd.nVolume/stockData.maxVolume.longValue(), colorForPrice(pvd.price));
            }
            return rowView;
        }

    };

    private int widgetId = -1;
    private Level2Parent parent = null;

    /**
     * dir must be 0, 1 or 2. blackTheme, set by applyTheme, chooses the dark icon set.
     */
    private int arrowResource(int dir) {
        return blackTheme? darkArrowIds[dir] : upArrowIds[dir];
    }

    // 与昨收价比较：高于为红，低于为绿，否则为默认色
    private int colorForPrice(String priceString) {
        int color = neutralColor;
        if (0 != preClosePrice && !StringUtils.isEmpty(priceString)) {
            // If parsing fails, price stays 0, so a positive previous close makes the row green.
            float price = 0;
            try {
            	price = Float.parseFloat(priceString.trim());
            } catch (Exception e) {
            	Log.e("PriceVolumeWidget", e.getMessage());
            }
            // With a previous close of 10.00, 10.05 is red, 9.98 is green and 10.00 keeps
            // neutralColor.
            if (preClosePrice > price) color = greenColor;
            else if (preClosePrice < price) color = redColor;
        }
        return color;
    }



    /**
     * Sets both header arrows for the new mode, then reloads the adapter from stockData in that
     * order. It reads stockData without a null check, so it may only run after setStockData has
     * stored a list. It is synchronized because header clicks, setStockData and the runnable
     * posted by setPreClosePrice all reach it.
     */
    private synchronized void updateSortState(PriceVolumeList.SortType sortMode) {

        this.sortMode = sortMode;

        switch(this.sortMode) {
        case PRICE:
            priceSortButton.icon.setImageResource(arrowResource(0));
            volumeSortButton.icon.setImageResource(arrowResource(2));
            break;
        case PRICE_R:
            priceSortButton.icon.setImageResource(arrowResource(1));
            volumeSortButton.icon.setImageResource(arrowResource(2));
            break;
        case VOLUME:
            volumeSortButton.icon.setImageResource(arrowResource(0));
            priceSortButton.icon.setImageResource(arrowResource(2));
            break;
        case VOLUME_R:
            volumeSortButton.icon.setImageResource(arrowResource(1));
            priceSortButton.icon.setImageResource(arrowResource(2));
            break;
        default:
            volumeSortButton.icon.setImageResource(arrowResource(2));
            priceSortButton.icon.setImageResource(arrowResource(2));
            break;
        }
        // Reloading also redraws every row, which is how a new previous close reaches the row
        // colours.
        adapter.setItems(stockData.getSortedList(this.sortMode));
        adapter.notifyDataSetChanged();
    }

    public Level2StockPriceVolumeWidget(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public Level2StockPriceVolumeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    public Level2StockPriceVolumeWidget(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        initLayout();
    }

    /**
     * stockData is still null here, so the empty layout shows until a list arrives.
     */
    private void initLayout() {
        inflate(getContext(), R.layout.stock_price_distinguish_widget, this);
        bindViews();
        updateEmptyState();
    }

    private void bindViews() {

        // The red and green read here are replaced by applyTheme at the end of this method. Only
        // neutralColor keeps the value read here.
        neutralColor = context.getResources().getColor(R.color.text_gray);
        redColor = ResourceManager.getValueRedColor();
        greenColor = ResourceManager.getValueGreenColor();

        setBackgroundColor(context.getResources().getColor(R.color.bg_f9f9f9));

        listView = (ListView) findViewById(R.id.stock_price_volume_list);
        emptyLayout = (LinearLayout)findViewById(R.id.order_empty_layout);
        priceVolumeLayout = (LinearLayout)findViewById(R.id.price_volumn_layout);

        listView.setAdapter(adapter);
        View priceTitle = findViewById(R.id.stock_price_volume_title_price);
        ImageView priceSortIcon = (ImageView)findViewById(R.id.stock_price_volume_title_price_icon);
        priceSortButton = new SortButton(priceTitle, priceSortIcon, sortModePairs[0]);

        View volumeTitle = findViewById(R.id.stock_price_volume_title_volume);
        ImageView volumeSortIcon = (ImageView)findViewById(R.id.stock_price_volume_title_volume_icon);
        volumeSortButton = new SortButton(volumeTitle, volumeSortIcon, sortModePairs[1]);

        applyTheme();
    }

    private void updateEmptyState() {
        // A list whose dataContainer is empty is treated the same as no list.
        if (stockData == null || stockData.dataContainer.size() <= 0) {
            priceVolumeLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            priceVolumeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty or unparsable value resets the previous close to 0, which turns price colouring
     * off. When a list is already loaded, the refresh is posted so that updateSortState runs on
     * the view's UI thread.
     */
    private void setPreClosePrice(String preClosePrice) {
        if (!StringUtils.isEmpty(preClosePrice)) {
            try {
                this.preClosePrice = Float.parseFloat(preClosePrice);
                if (this.stockData != null) {
                    this.post(new Runnable() {
                        @Override
                        public void run() {
                            updateSortState(sortMode);
                        }
                    });
                }
            } catch (NumberFormatException e) {
                this.preClosePrice = 0;
            }
        } else {
            this.preClosePrice = 0;
        }
    }

	public PriceVolumeList buildFromPacker(final ItemPacker packer) {
		return null;
	}

	/**
	 * A QuoteResponse only stores the previous close of its first quote item and yields null. A
	 * MorePriceResponse becomes a new list only while the parent reports it is not active, and it
	 * takes the parent's market and sub type. setParent must run before a MorePriceResponse
	 * arrives, because parent is dereferenced here.
	 */
	public PriceVolumeList buildFromResponse(Response response) {
		if (response instanceof QuoteResponse) {
			QuoteResponse quoteResponse = (QuoteResponse) response;
			if (quoteResponse.quoteItems != null && quoteResponse.quoteItems.size() > 0) {
				setPreClosePrice(quoteResponse.quoteItems.get(0).preClosePrice);
			}
		}
		if (response instanceof MorePriceResponse && !parent.isActive()) {
			MorePriceResponse priceResp = (MorePriceResponse) response;
			return new PriceVolumeList(priceResp.strs, parent.getMarket(), parent.getSubType());
		}
		return null;
	}

	@Override
	public void onNoData() {
		// Clearing the previous close makes rows drawn from now on use neutralColor.
		preClosePrice = 0;
		setStockData((PriceVolumeList) null);
	}

	@Override
	public Switchable parseItems(ItemPacker packer) {
		return buildFromPacker(packer);
	}

	@Override
	public Switchable parseResponse(Response response) {
		return buildFromResponse(response);
	}

	/**
	 * Can run again after a theme change. Arrow icons pick up the new blackTheme only on the next
	 * updateSortState, and rows already drawn keep their colours until the adapter refreshes.
	 */
	public void applyTheme() {

        greenColor = ResourceManager.getColorValue("colligate_head_view_detail_data_color_green");
        redColor = ResourceManager.getColorValue("colligate_head_view_detail_data_color_red");
		blackTheme = ResourceManager.isBlack();

		this.setBackgroundColor(ResourceManager.getColorValue("bg_land_scape_chart_view"));

		TextView titleTv = (TextView) this.findViewById(R.id.title_text);
		titleTv.setTextColor(ResourceManager.getColorValue("stock_price_volume_text_color"));
		TextView volumeTv = (TextView) this.findViewById(R.id.volume_title);
		volumeTv.setTextColor(ResourceManager.getColorValue("stock_price_volume_text_color"));
        TextView emptyTv = (TextView)findViewById(R.id.order_empty_message);
		emptyTv.setTextColor(ResourceManager.getColorValue("stock_price_volume_empty_text_color"));

		View  iconView = findViewById(R.id.order_empty_icon);
		iconView.setBackground(ResourceManager.getDrawable("stock_price_volume_empty_image_icon"));
	}

	public Integer getID() {
		return widgetId;
	}

	@Override
	public void setID(Integer widgetId) {
		this.widgetId = widgetId;
	}

	@Override
	public void setParent(Level2Parent parent) {
		this.parent = parent;
	}

	/**
	 * Each row tap calls listener.onClick with the tapped row view. The row position is not passed
	 * on.
	 */
	public void setPriceVolumeListClickedListener(final View.OnClickListener listener) {
	    if (listView != null) {
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                        int position, long id) {
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });
	    }
	}

	/**
	 * A null argument returns at once and leaves the current rows and empty state as they are.
	 * Otherwise the new list is shown in the current sortMode.
	 */
	public void setStockData(PriceVolumeList stockData) {
		if (stockData != null) {
			this.stockData = stockData;
		    updateEmptyState();
		    updateSortState(sortMode);
		}
	}

	/**
	 * b_ must be a PriceVolumeList or null, or the cast throws ClassCastException.
	 */
	@Override
	public void setStockData(Switchable b_) {
		setStockData((PriceVolumeList) b_);
	}
}
