package com.zenrofen.push.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * The device's and the app's identifiers on the push server.
 */
public final class PushIds
{
  /**
   * The device's id, the first part of the push server's paths.
   */
  public static String deviceId(Context context)
  {
    // ANDROID_ID; on Android 8 and later it differs between apps signed with different keys.
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  /**
   * A value of the manifest's meta-data.
   */
  public static String metaData(Context context, String name)
  {
    try
    {
      // A missing key gives null. A meta-data value that Android parses as a number is not a
      // String, so getString also gives null for it.
      return context.getPackageManager().getApplicationInfo(context.getPackageName(),
          PackageManager.GET_META_DATA).metaData.getString(name);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // No package of this name gives null.
      return null;
    }
  }

  /**
   * The app's identifier on the push server, from the manifest's PUSH_APPID.
   */
  public static String appId(Context context)
  {
    return metaData(context, "PUSH_APPID");
  }
}
