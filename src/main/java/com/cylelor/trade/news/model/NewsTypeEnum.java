/*
 * Lists the news categories, each with a numeric index that toString maps to a Chinese display
 * title.
 */
package com.cylelor.trade.news.model;

public enum NewsTypeEnum {
    NEWS(0),                //新闻
    ANNOUNCEMENT(1),        //公告
    RESEARCH_REPORT(2),    //研报
    F10(3),                //简况F10
    ASSETS(4);              //资金

    private int index;

    NewsTypeEnum(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        String title = "";
        // The switch keys on index rather than on the constant, so default runs only for an index
        // outside 0 to 4, which no constant uses, and it falls back to the news title.
        switch (index) {
            case 0:
                title = "新闻";
                break;
            case 1:
                title = "公告";
                break;
            case 2:
                title = "研报";
                break;
            case 3:
                title = "简况F10";
                break;
            case 4:
                title = "资金";
                break;
            default:
                title = "新闻";
                break;
        }
        return title;
    }
}
