/*
 * Pairs one of three Type values (start, complete or progress) with a double rate. The constructor
 * stores both without checking rate against the type.
 */
package com.jalvirex.mobile.account.open.api.event;

public class UpdateCustomProgressBarEvent {

    public enum Type {
        start,
        complete,
        progress,}

    private Type type;
    private double rate;

    public Type getType() {
        return type;
    }

    public double getRate() {
        return rate;
    }

    public UpdateCustomProgressBarEvent(Type type, double rate) {
        this.type = type;
        this.rate = rate;
    }
}
