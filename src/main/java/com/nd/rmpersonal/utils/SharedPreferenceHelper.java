/*
 * Keeps one process-wide wrapper around the `SharedPreferences` file named "RMConfig", opened in
 * private mode, with typed load and save helpers. `getInstance` creates it lazily from an
 * application context. Every save or remove commits at once through the single shared editor.
 * Loads read straight from the preferences and return the caller's default, or "" for strings,
 * when a key is missing.
 */
package com.nd.rmpersonal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

public class SharedPreferenceHelper {
	public static final String FORCE_UPGRADE     = "FORCE_UPGRADE";
	public static final String DEL_AUDIO_FOLDER  = "del_audio_folder";
	
	protected SharedPreferences preferences;
	protected SharedPreferences.Editor editor;

	private static String                 configName                = "RMConfig";  

	private Context context;
	private static SharedPreferenceHelper instance                  = null;
	
	private SharedPreferenceHelper(Context context)
	{
		setContext(context);
	}
	
	/**
	 * A null context is only logged, so `preferences` and `editor` stay unset and any later load
	 * or save fails with `NullPointerException`.
	 */
	public void setContext(Context context)
	{
		this.context = context;
		if(context == null)
		{
			Logger.e("SharedPreferenceHelper: the context point is null");
			return;
		}
		
		preferences = this.context.getSharedPreferences(configName, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	/**
	 * Only the first call's context is used. Later calls get the existing instance and ignore
	 * their argument.
	 */
	public static SharedPreferenceHelper getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new SharedPreferenceHelper(context.getApplicationContext());
		}
		return instance;
	}
	
	public static SharedPreferenceHelper getInstance()
	{
		if(instance == null)
		{
			instance = new SharedPreferenceHelper(AppContextUtils.getContext());
		}
		
		return instance;
		
	}
	
	/**
	 * Writes any changes still pending on the shared editor. The save methods already commit, so
	 * this matters only for edits made through `editor` directly.
	 */
	public boolean commit()
	{
		return editor.commit();
	}
	
	public String loadKey(String key)
	{
		// A missing key yields "" rather than null.
		return this.preferences.getString(key, "");
	}
	
	public void saveKey(String key, String value)
	{
		editor.putString(key, value);
		editor.commit();
	}
	
	public void removeKey(String key)
	{
		editor.remove(key);
		editor.commit();
	}
	
	public void clearkeys() {
		editor.clear();
		editor.commit();
	}

	public boolean loadBooleanKey(String key, boolean defaultValue)
	{
		return this.preferences.getBoolean(key, defaultValue);
	}
	
	public void saveBooleanKey(String key, boolean value)
	{
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public int loadIntKey(String key, int defaultValue)
	{
		return this.preferences.getInt(key, defaultValue);
	}
	
	public void saveIntKey(String key, int value)
	{
		editor.putInt(key, value);
		editor.commit();
	}
	
	public long loadLongKey(String key, long defaultValue)
	{
		return this.preferences.getLong(key, defaultValue);
	}
	
	public void saveLongKey(String key, long value)
	{
		editor.putLong(key, value);
		editor.commit();
	}
	

	/** 
	 * @param key
	 * @return true if contain the key
	 */
	public boolean isContains(String key)
	{
		return this.preferences.contains(key);
	}
}
