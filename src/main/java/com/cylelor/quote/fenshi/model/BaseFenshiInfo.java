/*
 * Holds the scaling data for an intraday chart: previous close, the upper and lower price limits
 * of the plotted range, the largest volume and an optional selected point. Subclasses fill the
 * fields and then call adjustLimitPrices, which makes the price range symmetric about the previous
 * close. equals and hashCode are built from the same six fields, and canEqual lets subclasses
 * narrow equality.
 */
package com.cylelor.quote.fenshi.model;

public class BaseFenshiInfo {
    protected float preClosePrice;  //昨收价
    protected double upLimitPrice;  //价格上限
    protected double lowLimitPrice; //价格下限
    protected long topAmount;   //最大成交量
    protected boolean showAverageLine = true;   //是否显示均价
    private BaseFenshiSelectedItem selectedItem;    //选中项

    /**
     * equals calls other.canEqual(this), so a subclass that overrides this method can refuse
     * equality with base instances and keep the check symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof BaseFenshiInfo;
    }

    @Override
    public boolean equals(Object o) {
        // Only the fields declared here are compared, so for FenshiInfo the item list and isLead
        // take no part in equality.
        if (o == this) return true;
        if (!(o instanceof BaseFenshiInfo)) return false;
        BaseFenshiInfo other = (BaseFenshiInfo) o;
        if (!other.canEqual(this)) return false;
        // Float.compare and Double.compare are used instead of ==, so NaN equals NaN while 0.0 and
        // -0.0 differ.
        if (Float.compare(this.getPreClosePrice(), other.getPreClosePrice()) != 0) return false;
        if (Double.compare(this.getUpLimitPrice(), other.getUpLimitPrice()) != 0) return false;
        if (Double.compare(this.getLowLimitPrice(), other.getLowLimitPrice()) != 0) return false;
        if (this.getTopAmount() != other.getTopAmount()) return false;
        if (this.isShowAverageLine() != other.isShowAverageLine()) return false;
        Object this$selectedItem = this.getSelectedItem();
        Object other$selectedItem = other.getSelectedItem();
        if (this$selectedItem == null ? other$selectedItem != null : !this$selectedItem.equals(other$selectedItem))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        // Each 64-bit value is folded as high ^ low bits, booleans add 79 or 97 and a null item
        // adds 43; because the same fields are hashed with the same bit rules, objects that are
        // equal get equal hashes.
        result = result * PRIME + Float.floatToIntBits(this.getPreClosePrice());
        final long $upLimitPrice = Double.doubleToLongBits(this.getUpLimitPrice());
        result = result * PRIME + (int) ($upLimitPrice >>> 32 ^ $upLimitPrice);
        final long $lowLimitPrice = Double.doubleToLongBits(this.getLowLimitPrice());
        result = result * PRIME + (int) ($lowLimitPrice >>> 32 ^ $lowLimitPrice);
        final long $topAmount = this.getTopAmount();
        result = result * PRIME + (int) ($topAmount >>> 32 ^ $topAmount);
        result = result * PRIME + (this.isShowAverageLine() ? 79 : 97);
        Object $selectedItem = this.getSelectedItem();
        result = result * PRIME + ($selectedItem == null ? 43 : $selectedItem.hashCode());
        return result;
    }

    public void setSelectedItem(BaseFenshiSelectedItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public String toString() {
        return "BaseFenshiInfo(preClosePrice=" + this.getPreClosePrice() + ", upLimitPrice=" + this.getUpLimitPrice() + ", lowLimitPrice=" + this.getLowLimitPrice() + ", topAmount=" + this.getTopAmount() + ", showAverageLine=" + this.isShowAverageLine() + ", selectedItem=" + this.getSelectedItem() + ")";
    }

    public float getPreClosePrice() {
        return this.preClosePrice;
    }

    public double getUpLimitPrice() {
        return this.upLimitPrice;
    }

    public double getLowLimitPrice() {
        return this.lowLimitPrice;
    }

    public long getTopAmount() {
        return this.topAmount;
    }

    public boolean isShowAverageLine() {
        return this.showAverageLine;
    }

    public BaseFenshiSelectedItem getSelectedItem() {
        return this.selectedItem;
    }

    /**
     * preClosePrice is left as it is, so callers must set it again, as FenshiInfo.initDataByStock
     * does.
     */
    public void clear() {
        upLimitPrice = 0;
        lowLimitPrice = 0;
        topAmount = 0;
        showAverageLine = true;
        selectedItem = null;
    }

    public double getPriceMaxOffset() {
        // After adjustLimitPrices this is twice the larger distance from the previous close.
        return upLimitPrice - lowLimitPrice;
    }

    protected void adjustLimitPrices() {
        double _upLimitPrice = upLimitPrice;
        double _lowLimitPrice = lowLimitPrice;
        // A zero limit counts as unset and becomes a 1% band around the previous close; a previous
        // close of 10 gives 10.1 and 9.9.
        if (_upLimitPrice == 0) {
            _upLimitPrice = preClosePrice + preClosePrice * 0.01;
        }
        if (_lowLimitPrice == 0) {
            _lowLimitPrice = preClosePrice - preClosePrice * 0.01;
        }

        // For a flat series both limits equal the previous close, so the upper limit is raised by
        // 0.1 to avoid a zero range; a previous close of 0 ends as -0.1..0.1.
        if (_upLimitPrice == _lowLimitPrice && _upLimitPrice == preClosePrice) {
            _upLimitPrice = preClosePrice + 0.1;
        }
        // The nearer side is widened to match the farther one; with a previous close of 10, up
        // 10.5 and low 9.8, the distances are 0.5 and 0.2, so the range becomes 9.5..10.5.
        double maxLimitPrice = (_upLimitPrice - preClosePrice) > (preClosePrice - _lowLimitPrice) ?
                _upLimitPrice - preClosePrice : preClosePrice - _lowLimitPrice;
        upLimitPrice = preClosePrice + maxLimitPrice;
        lowLimitPrice = preClosePrice - maxLimitPrice;
    }

    protected double min(double d1, double d2, double d3) {
        return Math.min(Math.min(d1, d2), d3);
    }

    protected double max(double d1, double d2, double d3) {
        return Math.max(Math.max(d1, d2), d3);
    }

}
