/*
 * Stores values as strings in Android SharedPreferences and picks the preferences file from the
 * key itself. The public methods each resolve that file through getPreferences and then read,
 * write, remove or test the same key in it.
 */
package com.bribeza.game.storage.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SpStorage {

    private static SharedPreferences getPreferences(Context context, String key) {
        if (context == null) return null;
        if (TextUtils.isEmpty(key)) return null;

        // For example, "sp_user_name" splits into ["sp","user","name"] and uses file
        // "base_storage_user", while "token" has no underscore and goes to "base_storage_common".
        String[] strs = key.split("_");

        String name;
        if (strs.length > 1) {
            name = "base_storage_" + strs[1];
        } else {
            name = "base_storage_common";
        }

        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context, String key) {
        SharedPreferences preferences = getPreferences(context, key);
        return preferences.edit();
    }

    public static <T> boolean put(Context context, String key, T value) {
        try {
            SharedPreferences.Editor editor = getEditor(context, key);
            // String.valueOf turns a null value into the text "null", and commit writes
            // synchronously and reports success.
            return editor.putString(key, String.valueOf(value)).commit();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static <T> T get(Context context, String key) {
        SharedPreferences preferences = getPreferences(context, key);
        // Returns the stored String or null; T is an unchecked cast, so a non-String T fails where
        // the caller uses the result.
        return (T) preferences.getString(key, null);
    }

    public static boolean remove(Context context, String key) {
        SharedPreferences.Editor editor = getEditor(context, key);
        return editor.remove(key).commit();
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences preferences = getPreferences(context, key);
        return preferences.contains(key);
    }
}
