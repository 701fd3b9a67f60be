/* Stand-in for RollViewPager (com.jude.rollviewpager, not served by Maven Central; its LoopPagerAdapter and shape hint views stand in the tree): only the members the app calls. */
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
