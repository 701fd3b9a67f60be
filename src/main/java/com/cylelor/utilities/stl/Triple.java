/*
 * Extends the platform's two-value pair with a final third value and folds that value into
 * equality and hashing, so triples can serve as map keys or set members.
 */
package com.cylelor.utilities.stl;

import android.util.Pair;

public class Triple<A, B, C> extends Pair<A, B> {

	public final C third;

	public Triple(A first, B second, C third) {
		super(first, second);
		this.third = third;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof Triple<?, ?, ?>) {
			Triple<?, ?, ?> other = (Triple<?, ?, ?>) o;
			if (super.equals(other) && (third == null ? other.third == null : third.equals(other.third))) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// A null third contributes 0, so the XOR leaves the pair's own hash unchanged.
		return super.hashCode() ^ (third == null ? 0 : third.hashCode());
	}
}
