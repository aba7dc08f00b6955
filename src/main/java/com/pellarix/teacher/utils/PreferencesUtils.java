/*
 * Wraps a single EncryptedPreferences store, built on the application instance, with typed get and
 * put helpers and Gson-based object storage. get() creates a shared instance the first time it is
 * called. Every write goes through edit().apply(). Objects are stored as JSON strings under their
 * key and parsed back with a Type that the caller supplies.
 */
package com.pellarix.teacher.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;
import com.pellarix.teacher.app.MineApplication;

import java.lang.reflect.Type;

public class PreferencesUtils {

    EncryptedPreferences encryptedPreferences;
    static PreferencesUtils preferencesUtils;

    /**
     * Returns the shared instance and creates it on the first call; the constructor reads
     * MineApplication.getInstance(), so the application must exist by then.
     */
    public static PreferencesUtils get() {
        if (preferencesUtils == null) {
            preferencesUtils = new PreferencesUtils();
        }
        return preferencesUtils;
    }

    public PreferencesUtils() {
        encryptedPreferences = new EncryptedPreferences.Builder(MineApplication.getInstance())
                .withEncryptionPassword("ENCRYPTION_PASSWORD").build();
    }

    public EncryptedPreferences getEncryptedPreferences() {
        return encryptedPreferences;
    }

    public void setEncryptedPreferences(EncryptedPreferences encryptedPreferences) {
        this.encryptedPreferences = encryptedPreferences;
    }


    public void putString(String key,String content){
        encryptedPreferences.edit().putString(key,content).apply();
    }

    public String getString(String key){
        // A missing key reads as an empty string, not null.
        return encryptedPreferences.getString(key, "");
    }

    public void putBoolean(String key,Boolean content){
        encryptedPreferences.edit().putBoolean(key,content).apply();
    }

    public boolean getBoolean(String key){
        // A missing key reads as true, so a flag that was never written counts as set.
        return encryptedPreferences.getBoolean(key, true);
    }

    public void putInt(String key,int content){
        encryptedPreferences.edit().putInt(key,content).apply();
    }

    public int getInt(String key){
        return encryptedPreferences.getInt(key, 0);
    }

    public synchronized <T> void putObject(String key, T object) {
        // Any object is serialized to JSON and stored as a plain string entry under key, so it can
        // share a key space with putString.
        String userInfoJson = new Gson().toJson(object);
        encryptedPreferences.edit().putString(key,userInfoJson).apply();
    }

    public void removeObject(String key) {
        encryptedPreferences.edit().remove(key).apply();
    }

    /**
     * Parses the stored JSON into the given Type; for generic classes pass a Gson TypeToken type.
     * An absent or empty value, or any exception while parsing, gives null, so callers must handle
     * null.
     */
    public synchronized <T> T readObject(String key, Type type) {
        T t = null;
        String token = "";
        try {
            token = encryptedPreferences.getString(key, "");
            if (!TextUtils.isEmpty(token)) {
                Gson gson = new Gson();
                t = gson.fromJson(token, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            t = null;//如果有异常清楚掉
        }
        return t;
    }

}
