package com.cylelor.network.dozes;

public interface DozeListener {
    void onDozeStatusChanged(DozeBroadcaster.DozeStatus current);
}
