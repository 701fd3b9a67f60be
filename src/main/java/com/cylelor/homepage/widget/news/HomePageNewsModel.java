/*
 * One news entry with its display fields and the URL to open, all stored as strings.
 */
package com.cylelor.homepage.widget.news;

import lombok.Data;

@Data
public class HomePageNewsModel
{
    private String infoCode;
    private String title;
    private String showTime;
    private String clickNum;
    private String image;
    private String targetUrl;

}
