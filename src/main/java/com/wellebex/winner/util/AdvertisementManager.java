/*
 * Lazily created singleton that reads the cached advertisement string once and turns it into a
 * list of AdvertiseModel entries.
 */
package com.wellebex.winner.util;

import android.text.TextUtils;

import com.wellebex.winner.model.AdvertiseModel;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementManager {

    private static AdvertisementManager instance;
    private List<AdvertiseModel> advertisements;

    private AdvertisementManager() {
        String adStr = WinnerApplication.getInstance().getDataCache().getString("advertisement");
        if (!TextUtils.isEmpty(adStr)) {
            // Entries are comma-separated and fields are pipe-separated; an entry with fewer than
            // three fields is skipped and extra fields are ignored, so a|b|c,d|e yields one model.
            String[] adsitem = adStr.split(",");
            advertisements = new ArrayList<AdvertiseModel>(adsitem.length - 1);
            for (int i = 0; i < adsitem.length; i++) {
                String[] str = adsitem[i].split("\\|");
                if (str.length >= 3) {
                    advertisements.add(new AdvertiseModel(str[0], str[1], str[2]));
                }
            }
        }
    }

    public static void ensureInstance() {
        if (instance == null)
            instance = new AdvertisementManager();
    }

    public static List<AdvertiseModel> getAdvertisementList() {
        ensureInstance();
        return instance.getAdvertisements();
    }

    /**
     * Returns null when the cached string was empty, because ensureInstance does not rebuild an
     * instance that already exists.
     */
    public List<AdvertiseModel> getAdvertisements() {
        if (advertisements == null)
            ensureInstance();
        return advertisements;
    }

}
