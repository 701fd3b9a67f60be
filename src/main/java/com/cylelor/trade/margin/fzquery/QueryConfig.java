/*
 * Describes one query screen: its title, column titles, name and code keys, display titles and
 * keys, and a numeric type code.
 */
package com.cylelor.trade.margin.fzquery;

public interface QueryConfig {
	public String getTitle();
	public String[] getColumnTitles();
	public String getNameKey();
	public String getCodeKey();
	public String[] getDisplayTitles();
	public String[] getFieldKeys();
	public String[] getDisplayKeys();
	public int getTypeCode();
}
