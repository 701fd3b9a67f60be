/*
 * Declares an empty listener interface with no methods.
 */
package com.jalvirex.mobile.account.lineup;

public interface VideoWitnessListener {
}
