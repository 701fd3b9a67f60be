/*
 * Keeps a single in-memory map of string settings backed by winner/winner.dat on external storage.
 * The constructor, run once through getInstance, reads the file as UTF-8 text and loads its
 * "key=value" lines. put changes only the map, and save must be called to write the entries back
 * through StringCipher.encode. Loading and saving happen only when external storage is mounted;
 * clear deletes the file and empties the map.
 */
package com.cylelor.utilities.storage;

import android.content.Context;
import android.os.Environment;

import com.cylelor.utilities.crypto.StringCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class ConfigStore {
    private static ConfigStore instance;
    private HashMap<String, String> values = new HashMap<String, String>();
    private String filePath = Environment.getExternalStorageDirectory().getPath();

	private ConfigStore() {
		// Field initialisers run before this body, so the path becomes the external storage root
		// followed by /winner/winner.dat.
		filePath += "/winner/winner.dat";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String res = "";
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(filePath);
				// available() sizes the buffer for a single read; an empty file leaves res as "".
				int length = fis.available();
				byte[] buffer = new byte[length];
				if (fis.read(buffer) > 0) {
					res = EncodingUtils.getString(buffer, "UTF-8");
				}
				fis.close();
			} catch (FileNotFoundException e) {
				// A missing file only creates the parent directory so a later save can create it;
				// the map stays empty.
				createParentDir();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {
					}
				}
			}

			String[] lines = res.split("\n");
			for (int i = 0; i < lines.length; ++i) {
				// Limit 2 keeps any later '=' in the value: "url=a=b" gives key "url" and value
				// "a=b". Lines without '=' are skipped, and a repeated key keeps its last value.
				String[] kv = lines[i].split("=", 2);
				if (kv.length >= 2) {
					values.put(kv[0], kv[1]);
				}
			}
		}
	}

	public static ConfigStore getInstance() {
		if (instance == null) {
			instance = new ConfigStore();
		}
		return instance;
	}

	public static InputStream openResource(Context context, int resId) {
		return StringCipher.openStream(context, resId);
	}

	public static boolean fileExists(String filename) {
		try {
			if (filename == null) {
				return false;
			} else {
				File file = new File(filename);
                return file.isFile() && file.exists();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

    /**
     * 创建父目录
     */
    private void createParentDir() {
        String parentDir = filePath.substring(0, filePath.lastIndexOf(File.separator));
        File dir = new File(parentDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

	public void put(String key, String value) {
		// Null keys are ignored; a null value is stored, but save will not write it.
		if (key != null) {
			values.put(key, value);
		}
	}

	public void save() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String context = "";
			Iterator<String> iter = values.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				String value = values.get(key);
				// Null or empty values are not written, so they are gone after a reload.
				if (value != null && value.length() != 0) {
					context += key + "=" + value + "\n";
				}
			}

			FileOutputStream fos = null;
			try {
				File file = new File(filePath);

				// The file is truncated and rewritten with every kept entry, in HashMap iteration
				// order.
				fos = new FileOutputStream(file);
				fos.write(StringCipher.encode(context.getBytes()));
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	public void clear() {
		File file = new File(filePath);
		// The delete runs whether or not storage is mounted, and its result is ignored.
		file.delete();

		values.clear();
	}

	public Map<String, String> getValues() {
		// Returns the live map, so changes made through it are written by the next save.
		return values;
	}
}
