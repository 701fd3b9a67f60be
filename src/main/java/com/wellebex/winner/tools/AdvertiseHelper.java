/*
 * Reads the "advertisement" parameter config once and parses it into a list of AdvertiseModel,
 * which is kept in a lazily created static instance. Callers go through getAdvertiseModels, which
 * creates the instance on first use and then returns its list.
 */
package com.wellebex.winner.tools;

import android.text.TextUtils;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.AdvertiseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告配置读取
 */
public class AdvertiseHelper {

    /** 对象 */
    private static AdvertiseHelper instance;

    private List<AdvertiseModel> models;

    private AdvertiseHelper() {
        String adConfig = WinnerApplication.getInstance().getParamConfig().getConfig("advertisement"); // 广告配置

        // With an empty or missing config, models stays null and callers receive null.
        if (!TextUtils.isEmpty(adConfig)) {
            String[] ads = adConfig.split(",");
            models = new ArrayList<AdvertiseModel>(ads.length - 1);

            // 每条广告以“|”分隔，至少包含三项
            for (int i = 0; i < ads.length; i++) {
                String[] ad = ads[i].split("\\|");

                // Entries with fewer than three fields are skipped and fields past the third are
                // ignored, so "a|b" is dropped.
                if (ad.length >= 3) {
                    models.add(new AdvertiseModel(ad[0], ad[1], ad[2]));
                }
            }
        }
    }

    /**
     * 获取广告数组
     */
    public List<AdvertiseModel> getAdvertises() {
        if (models == null) {
            initAndUpdateAdvertise();
        }

        return models;
    }

    /**
     * 构造对象
     */
    public static void initAndUpdateAdvertise() {
        if (instance == null) {
            instance = new AdvertiseHelper();
        }
    }

    /**
     * 获取广告数组
     */
    public static List<AdvertiseModel> getAdvertiseModels() {
        initAndUpdateAdvertise();
        return instance.getAdvertises();
    }
}
