package com.wellebex.winner.application.hsactivity.home.components;

/**
 * One index tile of HomeIndexComponent: the texts and colours it shows, and the base price that
 * its up/down figures are computed from. hasData false marks a tile still waiting for its data.
 */
class IndexItem {
    String code;
    String name;
    int nameColor;
    String money;
    int moneyColor;
    int color;
    String price;
    String updown;
    String updownPercent;
    float prevClose;
    boolean hasData;
}
