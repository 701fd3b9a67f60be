/*
 * Holds one advertisement's image URL, link and title. The constructor sets them once and takes
 * the image URL first, and getters read them.
 */
package com.wellebex.winner.model;

public class AdvertiseModel {

	private String linked;
	private String title;
	private String imageUrl;
	
	public AdvertiseModel(String imageUrl,String linked,String title){
		
		this.linked = linked;
		this.title = title;
		this.imageUrl = imageUrl;
		
	}
	
	public String getLinked(){
		
		return linked;
		
	}
	
	public String getTitle(){
		
		return title;
		
	}
	
	public String getImageUrl(){
		return imageUrl;
	}
}
