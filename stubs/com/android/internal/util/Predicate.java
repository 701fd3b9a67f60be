/* Stand-in for com.android.internal.util.Predicate, an interface of older Android frameworks that Fresco 0.11 calls and that the Android 15 framework (the Robolectric host) no longer ships. */
package com.android.internal.util;

/** A test of one value. */
public interface Predicate<T> {
    boolean apply(T t);
}
