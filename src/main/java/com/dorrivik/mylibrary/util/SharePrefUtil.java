/*
 * Stores and reads simple key/value settings in a private SharedPreferences file named config.
 * Every method lazily creates one static SharedPreferences handle from ToastUtil.mContext on first
 * use, so that context must be set before any call. Writes use commit and discard its success
 * flag. The string constants are key names meant for these methods.
 */
package com.dorrivik.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于保存数据的工具类
 */

public class SharePrefUtil {

    /**
     * Key names to pass as the key argument; a key saved with one type must be read with the
     * matching getter, since SharedPreferences throws ClassCastException on a type mismatch.
     */
    public static final String phone = "phone",
            area = "area",
            sbState = "sbState",
            yhMsgTx = "yhMsgTx",
            sjMsgTx = "sjMsgTx",
            lng = "lng",
            kefu = "kefu",
            fwMsgTx = "fwMsgTx",
            shareHzImg2 = "shareHzImg2",
            shareHzImg1 = "shareHzImg1",
            shareSjImg = "shareSjImg",
            shareNo = "shareNo",
            lat = "lat",
            token = "token",
            city = "city",
            cityCode = "cityCode",
            province = "province",
            district = "district",
            userId = "userId",
            userName = "userName",
            userSig = "userSig";


    /**
     * File name shared by every call; renaming it would leave values already saved in the old file
     * unread.
     */
    private static final String SP_NAME = "config";
    /**
     * Cached handle, null until the first method call creates it; all later calls reuse it.
     */
    private static SharedPreferences sp;
    private static String tag = SharePrefUtil.class.getSimpleName();

    public static void saveBoolean(String key, boolean value) {
        if (sp == null)
            sp = ToastUtil.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored by the time the method returns; its
        // boolean result is dropped.
        sp.edit().putBoolean(key, value).commit();
    }

    public static void saveString(String key, String value) {
        if (sp == null)
            sp = ToastUtil.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    public static void clear() {
        if (sp == null)
            sp = ToastUtil.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Removes every key in the config file, not only the constants above, so values such as
        // token and userId go too.
        sp.edit().clear().commit();

    }

    public static void clear(String key) {
        if (sp == null)
            sp = ToastUtil.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Deletes one key; later getters for it return their supplied default.
        sp.edit().remove(key).commit();
    }

    public static void saveLong(String key, long value) {
        if (sp == null)
            sp = ToastUtil.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }

    public static void saveInt(String key, int value) {
        if (sp == null)
            sp = ToastUtil.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    public static void saveFloat(String key, float value) {
        if (sp == null)
            sp = ToastUtil.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putFloat(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        if (sp == null)
            sp = ToastUtil.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Returns defValue when the key has never been saved or was removed.
        return sp.getString(key, defValue);
    }

    public static int getInt(String key, int defVolue) {
        if (sp == null)
            sp = ToastUtil.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defVolue);
    }

    public static long getLong(String key, long defVolue) {
        if (sp == null)
            sp = ToastUtil.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, defVolue);
    }

    public static float getFloat(String key, float defVolue) {
        if (sp == null)
            sp = ToastUtil.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getFloat(key, defVolue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (sp == null)
            sp = ToastUtil.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }


}
