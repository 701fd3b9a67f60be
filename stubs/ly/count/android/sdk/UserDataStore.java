/* Stand-in for ly.count.android.sdk.UserDataStore, a class of a customised Countly build that the served Countly SDK lacks: only the members the app calls. It keeps the user data locally. */
package ly.count.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** The user data last handed to Countly, kept in the app's preferences. */
public class UserDataStore {
    private final SharedPreferences preferences;

    public UserDataStore(Context context) {
        preferences = context.getSharedPreferences("countly_user_data", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void save(Map<String, String> userData) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : userData.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public Map<String, String> getUserData() {
        Map<String, String> values = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return values;
    }
}
