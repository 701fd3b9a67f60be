/*
 * Three-value tuple built on android.util.Pair, adding a public final third field.
 */
package com.cylelor.utilities.tuple;

import android.util.Pair;

public class Tuple3<A, B, C> extends Pair<A, B> {
    public final C third;

    public Tuple3(final A first, final B second, final C third) {
        super(first, second);
        this.third = third;
    }

    @Override
    public boolean equals(final Object o) {
        // Equal only to another Tuple3 whose first and second match under Pair.equals and whose
        // third is equal, or null on both sides.
        return (o instanceof Tuple3<?, ?, ?>
                && super.equals(o)
                && (third == null
                        ? ((Tuple3<?, ?, ?>)o).third == null
                        : third.equals(((Tuple3<?, ?, ?>)o).third)));
    }

    @Override
    public int hashCode() {
        // XORs Pair's hash of first and second with the hash of third, where a null third counts
        // as 0, so equal tuples hash alike.
        return super.hashCode() ^ (third == null ? 0 : third.hashCode());
    }
}
