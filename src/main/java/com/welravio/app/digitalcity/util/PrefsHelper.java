/*
 * Singleton access to one private SharedPreferences file for string, boolean and int values, with
 * each write committed synchronously before the call returns.
 */
package com.welravio.app.digitalcity.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	private static SharedPreferences prefs = null;
	
	private static PrefsHelper instance = null;
	
	private PrefsHelper(){
		
	}

	public static synchronized PrefsHelper getInstance(Context context) {
		if (instance == null){
			instance = new PrefsHelper();
			// The preferences are bound to the first context passed in; later calls return the
			// same instance and ignore their context.
			prefs = context.getSharedPreferences("digitl_city", Context.MODE_PRIVATE);
		}
		
		return instance;
	}
		
	public String getString(String key) {
		// Missing keys read as "" for strings, false for booleans and -1 for ints, so a stored -1
		// or false cannot be told apart from an absent key.
		return prefs.getString(key, "");
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key){
		return prefs.getBoolean(key, false);
	}
	
	public boolean getBooleanOrDefault(String key, boolean defaultValue){
		return prefs.getBoolean(key, defaultValue);
	}
	
	public void putBoolean(String key, boolean value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public int getInt(String key){
		return prefs.getInt(key, -1);
	}
	
	public void putInt(String key, int value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
}
