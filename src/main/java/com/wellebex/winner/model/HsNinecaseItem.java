/*
 * Builds an item for a grid of functions: the display name becomes its text, the function id its
 * tag, and the id picks an icon.
 */
package com.wellebex.winner.model;

public class HsNinecaseItem  {
	public Object tag = null;
	public String text = null;
	/**
	 * -1 means no icon. It stays so for any function id that none of the branches below lists.
	 */
	public int icon = -1;

	// icon values are drawable resource ids
	public static HsNinecaseItem createHsNinecase(String funcid, String displayName) {
		HsNinecaseItem ninecaseItem = new HsNinecaseItem();
		ninecaseItem.text = displayName;
		ninecaseItem.tag = funcid;


		// funcid must not be null, because equals is called on it. The matches are exact, so "1-8"
		// matches but " 1-8" does not.
		if (funcid.equals("1-8")){
			ninecaseItem.icon = 2130838028;
		}
		else if(funcid.equals("1-9") || funcid.equals("2-11"))	{
			ninecaseItem.icon = 2130838041;
		}
		else if(funcid.equals("1-13"))	{
			ninecaseItem.icon = 2130838012;
		}
		else if(funcid.equals("1-15"))	{
			ninecaseItem.icon = 2130838058;
		}
		else if(funcid.equals("1-16"))	{
			ninecaseItem.icon = 2130838009;
		}
		else if(funcid.equals("1-14"))	{
			ninecaseItem.icon = 2130838014;
		}
		else if(funcid.equals("1-17"))	{
			ninecaseItem.icon = 2130838011;
		}
		else if(funcid.equals("1-23"))	{
			ninecaseItem.icon = 2130838005;
		}
		else if(funcid.equals("1-10"))	{
			ninecaseItem.icon = 2130837999;
		}
		else if(funcid.equals("1-27"))	{
			ninecaseItem.icon = 2130838006;
		}
		else if(funcid.equals("1-32"))	{
			ninecaseItem.icon = 2130838038;
		}
		else if(funcid.equals("1-35")){
			ninecaseItem.icon = 2130838013;
		}
		else if(funcid.equals("1-48")){
			ninecaseItem.icon = 2130838040;
		}
		else if(funcid.equals("1-51")){
			ninecaseItem.icon = 2130838343;
		}
		else if(funcid.equals("1-36")){
			ninecaseItem.icon = 2130838016;
		}
		else if(funcid.equals("1-68")){
			ninecaseItem.icon = 2130838045;
		}

		return ninecaseItem;
	}
}
