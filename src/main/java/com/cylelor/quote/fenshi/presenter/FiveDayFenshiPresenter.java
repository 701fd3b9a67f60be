/*
 * Presenter for the five-day intraday chart, holding one multi-day trend packet and a
 * FiveDaysFenshiInfo whose items are grouped per day. receiveMultiTrendPacket seeds both,
 * receiveAutoData merges push data into the stored packet and refreshes the model, and selection
 * maps a flat x position across the day lists.
 */
package com.cylelor.quote.fenshi.presenter;

import com.cylelor.quote.fenshi.model.BaseFenshiItem;
import com.cylelor.quote.fenshi.model.BaseFenshiSelectedItem;
import com.cylelor.quote.fenshi.model.FiveDaysFenshiInfo;
import com.cylelor.quote.fenshi.view.IFiveDaysFenshiView;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMulitiTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.winner.model.Stock;

import java.util.List;

public class FiveDayFenshiPresenter extends BaseFenshiPresenter<IFiveDaysFenshiView, FiveDaysFenshiInfo> implements IFiveDayFenshiPresenter {

	/**
	 * 走势包
	 */
	private QuoteMulitiTrendPacket mulitiTrendPacket;

	private FiveDaysFenshiInfo fenshiInfo = new FiveDaysFenshiInfo();

	public FiveDayFenshiPresenter(IFiveDaysFenshiView view) {
		super(view);
	}
	
	@Override
	public FiveDaysFenshiInfo getFenshiInfo() {
		return fenshiInfo;
	}
	
	@Override
	public boolean hasFenshiInfo() {
		return fenshiInfo.getItemsArray().size() > 0;
	}
	
	@Override
	public void receiveMultiTrendPacket(QuoteMulitiTrendPacket quoteMulitiTrendPacket, Stock curStock) {
		if (quoteMulitiTrendPacket == null || curStock == null || curStock.getCodeInfo() == null) {
			return;
		}
		CodeInfo ansCodeInfo = curStock.getCodeInfo();
		mulitiTrendPacket = quoteMulitiTrendPacket;
		mulitiTrendPacket.setAnsCodeInfo(ansCodeInfo);
		
		fenshiInfo.initData(mulitiTrendPacket, curStock);
		
		if (view != null) {
			view.repaint();
		}
	}

	@Override
	public void onLineSelected(int x) {
		// Walks the day lists, subtracting each day's size until the position falls inside one;
		// e.g. with two days of 241 items, x = 300 skips the first day and picks item 59 of the
		// second.
		BaseFenshiItem fenshiItem = null;
		int index = x;
		for (List<BaseFenshiItem> items : fenshiInfo.getItemsArray()) {
			if (index < items.size()) {
				fenshiItem = items.get(index);
				break;
			}
			index -= items.size();
		}
		// A position past the last day leaves fenshiItem null, so the selection and the view stay
		// as they were; the stored index is the flat x, not the offset within the day.
		if (fenshiItem != null) {
			float currentPrice = fenshiItem.getPrice();
			BaseFenshiSelectedItem item = new BaseFenshiSelectedItem(fenshiItem);
			item.setIndex(x);
			item.setCurrentPriceStr(formatPrice(currentPrice));
			item.setPricePercentageStr(getPricePercentageString(currentPrice, fenshiInfo.getPreClosePrice()));
			fenshiInfo.setSelectedItem(item);
			if (view != null) {
				view.repaint();
			}
		}
	}

	@Override
	public void clearSelectedLine() {
		fenshiInfo.setSelectedItem(null);
		if (view != null) {
			view.repaint();
		}
	}
	
	@Override
	public void receiveAutoData(QuoteRtdAutoPacket autoPacket, Stock curStock) {
		// Pushes are ignored until receiveMultiTrendPacket has stored a packet, and again after
		// clear.
		if (mulitiTrendPacket == null || curStock == null || curStock.getCodeInfo() == null) {
			return;
		}
		mulitiTrendPacket.updateAutoPushData(autoPacket);
		mulitiTrendPacket.setAnsCodeInfo(curStock.getCodeInfo());
		// Unlike the initial packet, pushes go through updateData on the existing model instead of
		// initData.
		fenshiInfo.updateData(mulitiTrendPacket, curStock);
		
		if (view != null) {
			view.startFlashing();
			view.repaint();
		}
	}
	
	@Override
	public int getTradingMinutesPerDay() {
		return getTradingTime().getTotalMinutes();
	}
	
	@Override
	public void clear() {
		mulitiTrendPacket = null;
		fenshiInfo.clear();
	}

	@Override
	public void onDestroy() {
		view = null;
	}
	
}
