/*
 * Builds a character-to-initials dictionary from the GBK text file "pyjc.dat" and uses it to turn
 * a name into its short spelling. Each line of the file is read as follows: its first character is
 * the value, and every second character after the "=" is a key that gets that value. When a key
 * appears more than once, its values are joined into a String. getStockPinyin walks the name and
 * appends each known character's value. A character with several values makes the result branch
 * into a list of candidates. The instance loader reads the classpath and the static loader reads
 * the Context's assets, but both fill the same static map, so whichever runs first serves both.
 */
package com.wellebex.armo.quote.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinyinUtils {

	/**
	 * Shared by both loaders; null or empty means "not loaded yet", so the next lookup reloads it.
	 * Values are a Character while a key has one initial and a String once a second one is
	 * appended.
	 */
	private static Map<Character, Object> dictionaryMap = null;

	/**
	 * Loads from the classpath root only when the cache is null or empty, otherwise returns the
	 * cached map. If the resource is missing, the result is null. If reading fails partway, the
	 * exception is logged and the entries filled so far are returned.
	 */
	private Map<Character, Object> getDictionary() {
		int count;
		InputStream in = null;
		BufferedReader reader = null;
		if (dictionaryMap == null || dictionaryMap.isEmpty()) {
			String temp;
			dictionaryMap = new HashMap<Character, Object>();
			try {
				in = getClass().getResourceAsStream("/pyjc.dat");
				if (in != null) {
					reader = new BufferedReader(new InputStreamReader(in, "GBK"));
					while ((temp = reader.readLine()) != null) {
						// Lines without "=" are skipped entirely.
						if ((count = temp.indexOf("=")) >= 0) {
							Character pinyin = Character.valueOf(temp.charAt(0));
							int length = temp.length();
							// Keys sit at every second position after the "=": with "=" at index 1
							// in a line of length 6, i takes 2 and 4, and the characters in
							// between are never read.
							for (int i = count + 1; i < length; i = i + 2) {
								Character ch = Character.valueOf(temp.charAt(i));
								// A repeat key gets the new initial appended to the string form of
								// its old value, so 'B' then 'P' becomes "BP". The same initial
								// listed twice gives a doubled letter.
								if (dictionaryMap.containsKey(ch)) {
									Object obj = dictionaryMap.get(ch);
									dictionaryMap.put(ch, obj.toString() + pinyin);
								} else {
									dictionaryMap.put(ch, pinyin);
								}
							}
						}
					}
				} else {
					// Resetting to null lets a later call try the load again.
					dictionaryMap = null;
				}
			} catch (Exception e) {
				Log.e(PinyinUtils.class.toString(), e.getMessage());
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.e(PinyinUtils.class.toString(), e.getMessage());
					}
				}
			}

		}
		return dictionaryMap;
	}
	
	/**
	 * Same parsing as the classpath loader, but the file is opened from the app assets, so it
	 * needs a non-null Context. If the open throws, the catch leaves the map empty, and the
	 * emptiness check treats that as not loaded on the next call.
	 */
	private static Map<Character, Object> getDictionary(Context context) {
        int count;
        InputStream in = null;
        BufferedReader reader = null;
        if (dictionaryMap == null || dictionaryMap.isEmpty()) {
            String temp;
            dictionaryMap = new HashMap<Character, Object>();
            try {
            	in = context.getAssets().open("pyjc.dat");
                if (in != null) {
                    reader = new BufferedReader(new InputStreamReader(in, "GBK"));
                    while ((temp = reader.readLine()) != null) {
                        if ((count = temp.indexOf("=")) >= 0) {
                            Character pinyin = Character.valueOf(temp.charAt(0));
                            int length = temp.length();
                            for (int i = count + 1; i < length; i = i + 2) {
                                Character ch = Character.valueOf(temp.charAt(i));
                                if (dictionaryMap.containsKey(ch)) {
                                    Object obj = dictionaryMap.get(ch);
                                    dictionaryMap.put(ch, obj.toString() + pinyin);
                                } else {
                                    dictionaryMap.put(ch, pinyin);
                                }
                            }
                        }
                    }
                } else {
                    dictionaryMap = null;
                }
            } catch (Exception e) {
                Log.e(PinyinUtils.class.toString(), e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e(PinyinUtils.class.toString(), e.getMessage());
                    }
                }
            }

        }
        return dictionaryMap;
    }

	/**
	 * 
	 * @param codeName
	 *            股票的汉字名称
	 * @return 股票简拼如果有多个返回List<string> 否则返回string
	 */
	@SuppressWarnings("unchecked")
	public Object getStockPinyin(String codeName) {
		// Returns null for a null, empty, or blank name, and when no character of the name is in
		// the dictionary. Any exception is logged and also yields null.
		int i;// 循环索引
		boolean isMorePinYin = false;// 是否多种简拼
		String strSPY = null;// 简拼
		List<String> listSPY = null;// 多种简拼
		try {
			Map<Character, Object> dictionary = getDictionary();
			// This runs before the null check, so a null name throws here and ends in the catch,
			// which returns null.
			int nRet = codeName.compareTo("");
			if (dictionary != null && codeName != null && nRet != 0) {
				int lenght = codeName.length();
				Object obj = dictionary.get(Character.valueOf(codeName.charAt(0)));
				int count = 1;
				// Leading characters not in the dictionary are skipped. If positions 0 and 1 are
				// unknown and position 2 is known, the loop stops with count 3, and the main loop
				// resumes from there.
				if(obj == null){
					if(TextUtils.isEmpty(codeName.trim()))
						return null;
					while(obj == null && count<codeName.length()){
						obj = dictionary.get(Character.valueOf(codeName.charAt(count)));
						count++;
					}
				}
				// No known character anywhere: strSPY stays null and the method falls through to
				// return null.
				if (obj == null) {
					strSPY = null;
				} else {
					// The first known character seeds the result: one initial starts a plain
					// string, and several initials start a list with one entry per initial.
					if (obj instanceof Character) {
						strSPY = obj.toString();
					} else {
						isMorePinYin = true;
						listSPY = new ArrayList<String>();
						String sobj = (String) obj;
						int len = sobj.length();
						for (int j = 0; j < len; j++) {
							listSPY.add(String.valueOf(sobj.charAt(j)));
						}
					}
					// Characters missing from the dictionary are passed over silently, so they add
					// nothing to any candidate.
					for (i = count; i < lenght; i++) {
						obj = dictionary.get(Character.valueOf(codeName.charAt(i)));
						if (obj != null)
							if (obj instanceof Character) {
								// A single-initial character is appended to every existing
								// candidate, or to the plain string.
								if (isMorePinYin) {
									for (int j = 0; j < listSPY.size(); j++) {
										String item = listSPY.get(j)
												+ obj.toString();
										listSPY.set(j, item);
									}
								} else {
									strSPY = strSPY + obj;
								}
							} else {
								// Several initials with an existing list form a cross product. rl
								// is fixed first, so newly added entries are not revisited. For
								// each old entry, copies ending in the 2nd..nth initial go to the
								// end of the list, and the entry itself takes the 1st initial:
								// ["A","B"] with "XY" becomes ["AX","BX","AY","BY"].
								if (isMorePinYin) {
									int rl = listSPY.size();
									for (int j = 0; j < rl; j++) {
										String sobj = (String) obj;
										int len = sobj.length();
										for (int z = 1; z < len; z++) {
											listSPY.add(listSPY.get(j)
													+ sobj.charAt(z));
										}
										listSPY.set(j, listSPY.get(j)
												+ sobj.charAt(0));
									}
								} else {
									// First branch point: the plain string becomes a list with one
									// entry per initial, e.g. "AB" with "XY" gives ["ABX","ABY"].
									listSPY = new ArrayList<String>();
									String sobj = (String) obj;
									int len = sobj.length();
									for (int j = 0; j < len; j++) {
										listSPY.add(strSPY + sobj.charAt(j));
									}
								}
								isMorePinYin = true;
							}
					}
					// The return type depends on the name: a List<String> if any character had
					// several initials, otherwise a String.
					if (isMorePinYin) {
						return listSPY;
					} else {
						return strSPY;
					}
				}
			}

		} catch (Exception e) {
			Log.e(PinyinUtils.class.toString(), e.getMessage(), e);
		}
		return null;
	}
	
	
	@SuppressWarnings("unchecked")
    public static Object getStockPinyin(Context context, String codeName) {
        int i;// 循环索引
        boolean isMorePinYin = false;// 是否多种简拼
        String strSPY = null;// 简拼
        List<String> listSPY = null;// 多种简拼
        try {
            // Same algorithm as the instance method; only the dictionary source differs (Context
            // assets instead of the classpath).
            Map<Character, Object> dictionary = getDictionary(context);
            int nRet = codeName.compareTo("");
            if (dictionary != null && codeName != null && nRet != 0) {
                int lenght = codeName.length();
                Object obj = dictionary.get(Character.valueOf(codeName.charAt(0)));
                int count = 1;
                if(obj == null){
                    if(TextUtils.isEmpty(codeName.trim()))
                        return null;
                    while(obj == null && count<codeName.length()){
                        obj = dictionary.get(Character.valueOf(codeName.charAt(count)));
                        count++;
                    }
                }
                if (obj == null) {
                    strSPY = null;
                } else {
                    if (obj instanceof Character) {
                        strSPY = obj.toString();
                    } else {
                        isMorePinYin = true;
                        listSPY = new ArrayList<String>();
                        String sobj = (String) obj;
                        int len = sobj.length();
                        for (int j = 0; j < len; j++) {
                            listSPY.add(String.valueOf(sobj.charAt(j)));
                        }
                    }
                    for (i = count; i < lenght; i++) {
                        obj = dictionary.get(Character.valueOf(codeName.charAt(i)));
                        if (obj != null)
                            if (obj instanceof Character) {
                                if (isMorePinYin) {
                                    for (int j = 0; j < listSPY.size(); j++) {
                                        String item = listSPY.get(j)
                                                + obj.toString();
                                        listSPY.set(j, item);
                                    }
                                } else {
                                    strSPY = strSPY + obj;
                                }
                            } else {
                                if (isMorePinYin) {
                                    int rl = listSPY.size();
                                    for (int j = 0; j < rl; j++) {
                                        String sobj = (String) obj;
                                        int len = sobj.length();
                                        for (int z = 1; z < len; z++) {
                                            listSPY.add(listSPY.get(j)
                                                    + sobj.charAt(z));
                                        }
                                        listSPY.set(j, listSPY.get(j)
                                                + sobj.charAt(0));
                                    }
                                } else {
                                    listSPY = new ArrayList<String>();
                                    String sobj = (String) obj;
                                    int len = sobj.length();
                                    for (int j = 0; j < len; j++) {
                                        listSPY.add(strSPY + sobj.charAt(j));
                                    }
                                }
                                isMorePinYin = true;
                            }
                    }
                    if (isMorePinYin) {
                        return listSPY;
                    } else {
                        return strSPY;
                    }
                }
            }

        } catch (Exception e) {
            Log.e(PinyinUtils.class.toString(), e.getMessage(), e);
        }
        return null;
    }

}
