/*
 * One news entry with a code, title, display time, image, and click and comment counts, all kept
 * as strings.
 */
package com.cylelor.homepage.widget.news;

import lombok.Data;

@Data
public class HomePageNewNewsModel
{
    private String infoCode;
    private String title;
    private String showTime;
    private String image;
    private String clickNum;
    private String commentNum;
}
