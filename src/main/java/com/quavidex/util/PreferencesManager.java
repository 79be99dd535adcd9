/*
 * Stores app settings in one private SharedPreferences file. Saved work locations and saved houses
 * are kept as JSON lists written with the shared Gson instance, alongside the selected city string
 * and a splash-shown flag. Each list change reads the whole list, edits it in memory and writes
 * the whole JSON back. The preferences object and one editor are cached in static fields on first
 * use, and every setter puts a value and then commits it synchronously.
 */
package com.quavidex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.quavidex.api.RetrofitHelper;
import com.quavidex.entity.House;
import com.quavidex.entity.WorkLocation;

import java.util.ArrayList;
import java.util.List;

public class PreferencesManager {
    public static final String KEY_PREFERENCE_NAME = "szf_sp";

    public static final String KEY_LOCATION = "KEY_LOCATION";
    public static final String KEY_HOUSE = "KEY_HOUSE";
    public static final String KEY_SPLASH = "KEY_SPLASH";
    public static final String KEY_CITY = "KEY_CITY";

    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    /**
     * Uses the application context, so caching the first result does not hold on to an activity.
     */
    private static SharedPreferences getPreferences(Context context) {
        if (preferences == null)
            preferences = context.getApplicationContext().getSharedPreferences(
                    KEY_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * All writers share this one editor, and each public setter calls commit right after its put.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        if (editor == null)
            editor = getPreferences(context).edit();
        return editor;
    }

    public static void removeLocation(Context context, int pos) {
        List<WorkLocation> list = getLocationList(context);
        // An out-of-range pos leaves the list unchanged, yet the list is still written back.
        if (pos >= 0 && pos < list.size())
            list.remove(pos);
        getEditor(context).putString(KEY_LOCATION,
                RetrofitHelper.gson.toJson(list));
        getEditor(context).commit();
    }

    public static void saveOrEditLocation(Context context, int pos,
                                          WorkLocation location) {
        List<WorkLocation> list = getLocationList(context);
        // A negative pos adds the new location at the front; any other pos replaces that entry and
        // must lie inside the list, or set throws.
        if (pos < 0)
            list.add(0, location);
        else
            list.set(pos, location);
        getEditor(context).putString(KEY_LOCATION,
                RetrofitHelper.gson.toJson(list));
        getEditor(context).commit();
    }

    public static List<WorkLocation> getLocationList(Context context) {
        String result = getPreferences(context).getString(KEY_LOCATION, "");
        List<WorkLocation> list = RetrofitHelper.gson.fromJson(result,
                new TypeToken<List<WorkLocation>>() {
                }.getType());
        // A null parse result, as when nothing is stored yet, becomes a new empty list, so callers
        // can add to it without a null check.
        return list == null ? new ArrayList<WorkLocation>() : list;
    }

    public static boolean containsHouse(Context context, House house) {
        List<House> list = getHouseList(context);
        // Whether a house matches depends on House.equals, which list.contains uses.
        return list.contains(house);
    }

    //收藏或取消收藏
    //true表示取消收藏
    //false表示收藏
    public static boolean saveOrRemoveHouse(Context context, House house) {
        boolean contains = false;
        List<House> list = getHouseList(context);
        if (list.contains(house)) {
            list.remove(house);
            contains = true;
        } else {
            // A newly saved house goes to the front, so the newest stays first.
            list.add(0, house);
        }
        getEditor(context).putString(KEY_HOUSE, RetrofitHelper.gson.toJson(list));
        getEditor(context).commit();
        return contains;
    }

    public static List<House> getHouseList(Context context) {
        String result = getPreferences(context).getString(KEY_HOUSE, "");
        List<House> list = RetrofitHelper.gson.fromJson(result, new TypeToken<List<House>>() {
        }.getType());
        return list == null ? new ArrayList<House>() : list;
    }

    public static void setHouseList(Context context, List<House> houseList) {
        getEditor(context).putString(KEY_HOUSE, RetrofitHelper.gson.toJson(houseList));
        getEditor(context).commit();
    }


    public static void setSelectCity(Context context, String city) {
        getEditor(context).putString(KEY_CITY, city);
        getEditor(context).commit();
    }

    public static boolean getSplash(Context context) {
        return getPreferences(context).getBoolean(KEY_SPLASH, false);
    }

    public static void setSplash(Context context, boolean isSplashed) {
        getEditor(context).putBoolean(KEY_SPLASH, isSplashed);
        getEditor(context).commit();
    }

    public static String getSelectCity(Context context) {
        // Returns this fixed city value when none has been saved.
        return getPreferences(context).getString(KEY_CITY, "上海-sh");
    }
}
