/*
 * One grid entry, parsed from the server response or the cache.
 */
package com.cylelor.homepage.widget.data;

import lombok.Data;

@Data
public class HomePageBigDataMoudle {
	private String name;
	private String subtitle;
	private String url;
	private String icon;
}
