/*
 * Static wrappers over android.util.Log for debug, error and warning output that print only while
 * isEnabled is true, which stays false until some caller sets it; the one-argument overloads use a
 * fixed tag.
 */
package com.pm.game.suddenstrike;

import android.util.Log;

public class Debug {
	public static boolean isEnabled = false;
	final static String TAG = "Unity_Java_Debug";
	
	public static void Log(String tag, String msg)
	{
		if( isEnabled ){
			Log.d(tag, msg);
		}
	}
	
	public static void Log(String msg)
	{
		if( isEnabled ){
			Log.d(TAG, msg);
		}
	}
	
	public static void LogError(String tag, String msg)
	{
		if( isEnabled ){
			Log.e(tag, msg);
		}
	}
	
	public static void LogError(String msg)
	{
		if( isEnabled ){
			Log.e(TAG, msg);
		}
	}
	
	public static void LogWarn(String tag, String msg)
	{
		if( isEnabled ){
			Log.w(tag, msg);
		}
	}
	
	public static void LogWarn(String msg)
	{
		if( isEnabled ){
			Log.w(TAG, msg);
		}
	}
}
