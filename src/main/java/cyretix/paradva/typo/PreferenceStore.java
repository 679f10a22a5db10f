/*
 * Stores strings and string lists in the app's default SharedPreferences. A list is saved as one
 * string with its items joined by a fixed separator, and it is split back on read.
 */
package cyretix.paradva.typo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferenceStore {

    private SharedPreferences prefs;
    /**
     * Returned for missing keys, so a missing list reads back as an empty list.
     */
    private String defaultValue = "";

    public PreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getPreference(String key) {
        String value = prefs.getString(key, defaultValue);
        return value;
    }

    public ArrayList<String> getPreferenceList(String key) {
        String stringValue = prefs.getString(key, defaultValue);
        // An item that itself contains the separator comes back as several items.
        List<String> valueList = Arrays.asList(TextUtils.split(stringValue, "‚‗‚"));
        ArrayList<String> list = new ArrayList<String>(valueList);
        return list;
    }

    public void setPreference(String key, String value) {

        checkKey(key);
        checkValue(value);

        // apply() commits to memory at once and writes to disk in the background.
        prefs.edit().putString(key, value).apply();
    }

    public void setPreferenceList(String key, ArrayList<String> list) {

        checkKey(key);

        String[] array = list.toArray(new String[list.size()]);
        String value = TextUtils.join("‚‗‚", array);

        prefs.edit().putString(key, value).apply();
    }

    public void checkKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }

    public void checkValue(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

}
