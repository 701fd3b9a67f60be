/*
 * Drives the single-day intraday chart. A full trend packet, either normal or lead, seeds the
 * shared FenshiInfo; later push packets are merged into whichever stored packet matches
 * fenshiInfo.isLead(), and the view flashes and repaints. A touched position becomes a selected
 * item with a formatted price and its change against the previous close. clear drops both packets,
 * so pushes are ignored until a new full packet arrives.
 */
package com.cylelor.quote.fenshi.presenter;

import com.cylelor.quote.fenshi.model.BaseFenshiItem;
import com.cylelor.quote.fenshi.model.BaseFenshiSelectedItem;
import com.cylelor.quote.fenshi.model.FenshiInfo;
import com.cylelor.quote.fenshi.view.IFenshiView;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.winner.model.Stock;

public class FenshiPresenter extends BaseFenshiPresenter<IFenshiView, FenshiInfo> implements IFenshiPresenter {

	/**
	 * One model instance is kept for the presenter's lifetime; clear empties it rather than
	 * replacing it, so callers of getFenshiInfo keep a valid reference.
	 */
	private FenshiInfo fenshiInfo = new FenshiInfo();
	
	/**
	 * 走势包
	 */
	private QuoteTrendPacket quoteTrendPacket;
	
	/**
	 * 领先走势包
	 */
	private QuoteLeadTrendPacket quoteLeadTrendPacket;

	public FenshiPresenter(IFenshiView view) {
		super(view);
	}

	@Override
	public void onDestroy() {
		// Every view call in this class checks for null, so callbacks arriving after destroy still
		// update the model but draw nothing.
		view = null;
	}
	
	@Override
	public void receiveData(QuoteRtdAutoPacket autoPacket, CodeInfo codeInfo) {
		// Push data is dropped when the packet for the current mode has not yet arrived through
		// receiveTrendPacket or receiveLeadTrendPacket.
		if (fenshiInfo.isLead()) { // 领先走势
			if (quoteLeadTrendPacket == null) {
				return;
			}
			quoteLeadTrendPacket.updateAutoPushData(autoPacket);
			quoteLeadTrendPacket.setAnsCodeInfo(codeInfo);
			fenshiInfo.updateFenshiData(quoteLeadTrendPacket);
			if (view != null) {
				view.startFlashing();
				view.repaint();
			}
		}
		else { // 普通走势
			if (quoteTrendPacket == null) {
				return;
			}
			quoteTrendPacket.updateAutoPushData(autoPacket);
			quoteTrendPacket.setAnsCodeInfo(codeInfo);
			fenshiInfo.updateFenshiData(quoteTrendPacket);
			if (view != null) {
				view.startFlashing();
				view.repaint();
			}
		}
	}
	
	@Override
	public FenshiInfo getFenshiInfo() {
		return fenshiInfo;
	}

	@Override
	public boolean hasFenshiInfo() {
		return fenshiInfo.getItems().size() > 0;
	}

	@Override
	public int getTradingMinutesPerDay() {
		return getTradingTime().getTotalMinutes();
	}

	@Override
	public void clear() {
		quoteTrendPacket = null;
		quoteLeadTrendPacket = null;
		fenshiInfo.clear();
	}

	@Override
	public void onLineSelected(int pos) { // 点到了具体的分时线上
		// Positions at or beyond the item count leave the current selection unchanged and skip the
		// repaint.
		if (fenshiInfo.getItems().size() > pos) {
			BaseFenshiItem fenshiItem = fenshiInfo.getItems().get(pos);
			float currentPrice = fenshiInfo.getItems().get(pos).getPrice();
			BaseFenshiSelectedItem item = new BaseFenshiSelectedItem(fenshiItem);
			item.setIndex(pos);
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
	public void receiveTrendPacket(QuoteTrendPacket trendPacket, Stock curStock) {
		if (trendPacket == null || curStock == null || curStock.getCodeInfo() == null) {
			return;
		}
		// The packet is kept so later receiveData pushes can be merged into it; its answer code
		// info is overwritten with the current stock's.
		quoteTrendPacket = trendPacket;
		quoteTrendPacket.setAnsCodeInfo(curStock.getCodeInfo());
		
		fenshiInfo.initData(quoteTrendPacket, curStock);
		
		if (view != null) {
			view.repaint();
		}
	}
	
	@Override
	public void receiveLeadTrendPacket(QuoteLeadTrendPacket leadTrendPacket, Stock curStock) {
		if (leadTrendPacket == null || curStock == null || curStock.getCodeInfo() == null) {
			return;
		}
		quoteLeadTrendPacket = leadTrendPacket;
		quoteLeadTrendPacket.setAnsCodeInfo(curStock.getCodeInfo());
		
		fenshiInfo.initData(quoteLeadTrendPacket, curStock);
		
		if (view != null) {
			view.repaint();
		}
	}
	
}
