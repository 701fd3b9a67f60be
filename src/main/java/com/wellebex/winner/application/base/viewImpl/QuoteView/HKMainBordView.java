/*
 * A Hong Kong market board built on a single-page horizontal list. The constructor reads the
 * market type and name from the bundle and applies them. initData supplies the column titles, sort
 * ids and field codes, and adds a hidden AHView once. Each resume re-reads the bundle from the
 * view UiManager reports as current. For the "A/H对照" market it hides the list, requests AH data,
 * shows the AHView and sets the top title. For any other market it hides the AHView and reapplies
 * the market.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.winner.application.activitycontrol.manage.TopManager;
import com.wellebex.winner.application.activitycontrol.manage.UiManager;
import com.wellebex.winner.application.base.viewImpl.AbstractSinglePageHListView;
import com.wellebex.winner.application.hsactivity.base.hsinterface.FunctionbarListener;
import com.wellebex.winner.application.hsactivity.quote.hk.AHView;
import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.tools.ItemUtils;

import java.util.ArrayList;

public class HKMainBordView extends AbstractSinglePageHListView {
    FunctionbarListener functionbarListener;
	ArrayList<MenuItem> items = new ArrayList<MenuItem>();
    private AHView ahView;
    private Context context;
    private short marketType;

    private String marketName;
    public HKMainBordView(Context context, String id, Bundle param) {
        super(context, id, param);
        this.context = context;
        // Bundle.getInt returns 0 when "market_type" is absent, and the value is narrowed to a
        // short.
        this.marketType = Integer.valueOf(bundle.getInt("market_type")).shortValue();
        this.marketName = bundle.getString("market_name");

        changeShichangType(marketType, marketName);
        init();
    }

    public void init() {
        super.init();
    }

    @Override
    protected void setListener() {

    }



    @Override
    protected void initData() {
        // title and sequenceIds line up one to one, nine entries each. The default sequenceId
        // 10057 sits at index 3, the "涨幅" column.
        title = new String[] {"证券名称","最新","涨跌","涨幅","昨收","成交量","成交额","最高","最低",};
        sequenceIds = new int[]{-1,10049,10050,10057,10059,-1,10067,10053,10054};
        fileds = new byte[]{1,49,2,50,51,47,48,72};
        showFields = new byte[]{0,1,2,3,4,5,6,7,22,23};
        sequenceId = 10057;

        // The AHView is created once, with height 0 and weight 1 so it fills the remaining space,
        // and stays hidden until the A/H market is chosen.
        if (ahView == null){
            ahView = new AHView(context);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            l.weight = 1;
            ahView.setLayoutParams(l);
            
            addContentView(ahView);
            ahView.setVisibility(View.GONE);
        }
        ItemUtils.generateMenuByMarketType(8192);
        isThreeType = true;
    }
    
    @Override
    public void onResume() {
    	// The bundle is replaced from the current view, so the market type and name follow the
    	// latest navigation instead of the constructor's bundle.
    	bundle = UiManager.getInstance().getCurrentView().getBundle();
    	
    	this.marketType = Integer.valueOf(bundle.getInt("market_type")).shortValue();
         this.marketName = bundle.getString("market_name");
         String n = "A/H对照";
         // An exact string match against the A/H label picks which of the two views is shown.
         if(marketName.equals(n)){
        	 hideHList();
        	 ahView.request();
        	 ahView.setVisibility(View.VISIBLE);
        	 TopManager.getInstance().updateTopTitle(n);
         } else {
        	 ahView.setVisibility(View.GONE);
        	 showHList();
             changeShichangType(marketType, marketName);
         }
    	// The base resume runs only after the view switch is done.
    	super.onResume();
    }
}
