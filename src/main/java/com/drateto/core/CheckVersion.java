/*
 * Plain holder for version-check results; every field starts as an empty string.
 */
package com.drateto.core;

public class CheckVersion {

	public String ver = "";
	public String download = "";
	public String status = "";
	public String desc = "";
	
}
