/*
 * One live entry with a mark, title, icon and target URL; Lombok's @Data generates its accessors.
 */
package com.cylelor.homepage.widget.live;

import lombok.Data;

public
@Data
class HomePageLiveModel
{
    private String mark;

    private String title;

    private String icon;

    private String targetUrl;
}
