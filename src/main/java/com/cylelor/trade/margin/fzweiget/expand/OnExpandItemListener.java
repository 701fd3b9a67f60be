package com.cylelor.trade.margin.fzweiget.expand;

/**
 * ExpandableLayoutItem calls this; setExpandedState never does.
 */
public interface OnExpandItemListener {

    /**
     * Method that is called on item expand or collape.
     *
     * @param expanded is item expanded
     * @param position item index
     */
    public void onExpandChanged(Boolean expanded, int position);

}
