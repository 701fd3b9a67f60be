/*
 * Static helpers that split config strings into arrays: groups inside round brackets, or comma
 * lists from the first or second pipe-separated section.
 */
package com.wellebex.winner.tools;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Parser {

	
	public static String[] parserHomeConfig(String config){
		// The pipe inside the character class is literal, so "(1|2)(3:4)" yields "1|2" and "3:4".
		String regex = "\\(([\\d|:]+)\\)";
		Pattern pt = Pattern.compile(regex);
		Matcher mt = pt.matcher(config);
		ArrayList<String> result = new ArrayList<String>();
		while(mt.find()){
			result.add(mt.group(1));
		}
		String[] rs = new String[result.size()];
		return result.toArray(rs);
	}
	public static String[] parseCMConfig(String config){
		String[] className = config.split("\\|");
		return className[0].split(",");
	}
	public static String[] parseMMConfig(String config){
		String[] className = config.split("\\|");
		// Throws if config holds no pipe.
		return className[1].split(",");
	}
}
