/*
 * Controller a component can use when created from XML before its real controller is known:
 * registrations are buffered and forwarded once a parent is set, and all rendering methods do
 * nothing.
 */
package com.cylelor.utilities.level2.api;

import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.drateto.core.response.Response;

import java.util.HashSet;

/**
 * Component can delegate to set when create in xml view.
 */
public class Level2WidgetDelegate implements ILevel2WidgetController {

    /**
     * A HashSet collapses repeated registrations of the same component and does not keep their
     * order.
     */
    private final HashSet<Level2StockComponent> mTempSet = new HashSet<>();
    private ILevel2WidgetController mParent = null;
    private int mID;

    @Override
    public int registerComponent(Level2StockComponent component) {
        if (mParent != null) {
            mParent.registerComponent(component);
        } else {
            mTempSet.add(component);
        }
        // Always -1; the real ID reaches the component through the parent's registerComponent
        // calling setID.
        return -1;
    }

    @Override
    public boolean isRenderBreak() {
        return false;
    }

    @Override
    public String getMarket() {
        return null;
    }

    @Override
    public String getSubType() {
        return null;
    }

    @Override
    public void setID(Integer ID) {
        this.mID = ID;
    }

    public Integer getID() {
        return mID;
    }

    @Override
    public void setParent(ILevel2WidgetController controller) {
        mParent = controller;
        // Buffered components are forwarded through the new parent and the buffer emptied, so
        // later registrations go straight to the parent.
        for (Level2StockComponent component : mTempSet) {
            mParent.registerComponent(component);
        }
        mTempSet.clear();
    }

    @Override
    public void setStockData(ControllerRenderData item) {

    }

    @Override
    public void clearData() {

    }

    @Override
    public ControllerRenderData buildRenderData(Response response) {
        return null;
    }

    @Override
    public ControllerRenderData buildRenderData(ItemPacker packer) {
        return null;
    }
}
