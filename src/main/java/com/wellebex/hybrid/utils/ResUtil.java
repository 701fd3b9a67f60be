/*
 * Looks up Android resource ids by reflection on the app's generated R class and caches each
 * result under its "R.class.name" text. The other overloads split or build those parts and then
 * delegate to the synchronized lookup.
 */
package com.wellebex.hybrid.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ResUtil {
	private static Map<String, Integer> resMap = new HashMap<String, Integer>();// id缓存
	public static int getResourceId(Context context, String className, String idName) {
		if (context == null) {
			return 0;
		}
		String packageName = context.getPackageName();
		return getResourseIdByName(packageName, className, idName);
	}
	
	public synchronized static int getResourseIdByName(String packageName,
			String className, String name) {
		String str = "R." + className + "." + name;
		int returnId = 0;
		Integer id = resMap.get(str);
		// Cached lookups return without reflection, including failed ones that were stored as 0.
		if (id != null) {
			return id.intValue();
		}
		try {
			Class<?> r = Class.forName(packageName + ".R");

			Class<?>[] classes = r.getClasses();
			Class<?> d = null;

			for (int i = 0; i < classes.length; ++i) {
				String n = classes[i].getName();
				// Nested class names look like pkg.R$id, so the part after '$' is compared with
				// className.
				String[] s = n.split("\\$");
				if (s[1].equals(className)) {
					d = classes[i];
					break;
				}
			}
			if (d != null) {
				returnId = d.getField(name).getInt(d);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		resMap.put(str, returnId);

		return returnId;
	}
	
	public static int getResourceId(Context context, String normalIdString) {
		int id = 0;
		if (context != null && normalIdString != null) {
			String[] strs = normalIdString.split("\\.");
			// Only three-part strings that start with R are accepted, e.g. "R.id.title"; anything
			// else returns 0.
			if (strs.length == 3 && "R".equals(strs[0])) {
				id = getResourceId(context, strs[1], strs[2]);
			}
		}
		return id;
	}
	
	public static int getID(Context context, String idName) {
		return getResourceId(context, "id", idName);
	}
	
}
