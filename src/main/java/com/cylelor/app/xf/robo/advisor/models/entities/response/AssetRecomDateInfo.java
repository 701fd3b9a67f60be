package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

import lombok.Data;

/**
 * One page of the days on which operations were suggested, as epoch milliseconds.
 */
@Data
public class AssetRecomDateInfo {
    private List<Long> dateList;
}
