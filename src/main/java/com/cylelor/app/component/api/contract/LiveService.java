package com.cylelor.app.component.api.contract;

import android.content.Context;
import android.content.Intent;

/**
 * Looked up under "LiveService" by the live list for the live broadcast pages; no component
 * registers one, so live pages stay closed.
 */
public interface LiveService {
    String getLiveTitle(Context context);

    void openLivePage(Intent intent, Context context);

    boolean isLiveAvailable();

    void openLiveRoom(Intent intent, Context context);

    boolean isLiveAllowed();

    String getLiveRoomId();

    String getLiveUrl();
}
