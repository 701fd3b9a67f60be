/*
 * Counts an AtomicInteger down to zero or up to a target so that a single call reports completion.
 * The int constructor seeds the counter and keeps the start value. addNum runs a separate plain
 * sequence.
 */
package com.drateto.core.util;

import com.drateto.core.disklrucache.L;

import java.util.concurrent.atomic.AtomicInteger;

public class CounterUtil {
    private int mRequestNum;
    private AtomicInteger mAtomicInteger = new AtomicInteger();
    private int mCount ;
    private final String TAG = CounterUtil.class.getSimpleName();

    public CounterUtil(){}

    public CounterUtil(int mCount) {
        L.i(TAG, "CounterUtil: CounterUtil: [countquote]="+mCount);
        this.mCount = mCount;
        mAtomicInteger.set(mCount);
    }

    public boolean isDecrementFinished() {
        // True only for the call that moves the counter from 1 to 0, and at 0 it returns false
        // without decrementing. Seeded with 2: the first call gives 1 and false, the second gives
        // 0 and true.
        return mAtomicInteger.get() != 0 && mAtomicInteger.decrementAndGet() == 0;
    }

    public int addNum() {
        // Returns the value before incrementing, starting at 0, and is independent of the atomic
        // counter.
        return mRequestNum++;
    }

    public boolean isIncrementFinished(int countquote) {
        // True for the call that lifts the counter to countquote, and at countquote it returns
        // false without incrementing. For example, from 0 with countquote 2, the second call
        // returns true.
        return mAtomicInteger.get() != countquote && mAtomicInteger.incrementAndGet() == countquote;
    }

    public int get() {
        return mAtomicInteger.get();
    }

    public int getmCount() {
        return mCount;
    }
}
