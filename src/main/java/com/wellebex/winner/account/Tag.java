/*
 * A plain holder pairing a label with a count, both set directly.
 */
package com.wellebex.winner.account;

public class Tag {
    public String label;
    public int count;
}
