/*
 * Pairs two integer resource values and returns one or the other, depending on whether the black
 * variant is requested.
 */
package com.cylelor.trade.detail.model;

@SuppressWarnings("unused")
class ResourcePeerContainer {
    private int light, black;

    public ResourcePeerContainer(int l, int b) {
        light = l;
        black = b;
    }

    public int getResource(boolean isBlack) {
        return isBlack ? black : light;
    }
}
