/*
 * Section payload parsed by Gson inside StandardHttpResponse; Lombok @Data generates accessors, so
 * more_url is read through getMore_url.
 */
package com.cylelor.homepage.widget.data;

import com.cylelor.utilities.repo.response.ResponseData;

import java.util.ArrayList;

import lombok.Data;

@Data
public class HomePageBigDataModel implements ResponseData {
	private String channel;
	private String name;
	private String more_button;
	private String more_url;
	private int status;
	private ArrayList<HomePageBigDataMoudle> models;
}
