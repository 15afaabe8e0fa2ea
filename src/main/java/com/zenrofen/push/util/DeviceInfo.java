/*
 * Reads the device's build details and the locale and time zone in use, each as a string, for the
 * statistics upload.
 */
package com.zenrofen.push.util;

import android.content.Context;
import android.os.Build;

import java.util.TimeZone;

/**
 * The device's and the locale's details that the statistics upload sends.
 */
public final class DeviceInfo
{
  public static String model()
  {
    return Build.MODEL;
  }

  public static String osVersion()
  {
    return Build.VERSION.RELEASE;
  }

  public static String manufacturer()
  {
    return Build.MANUFACTURER;
  }

  public static String brand()
  {
    return Build.BRAND;
  }

  public static String language(Context context)
  {
    // The language code of the locale in the app's resource configuration, such as "en"; country
    // below reads the same locale.
    return context.getResources().getConfiguration().locale.getLanguage();
  }

  public static String country(Context context)
  {
    return context.getResources().getConfiguration().locale.getCountry();
  }

  public static String timeZone(Context context)
  {
    // Takes the default time zone's id, such as "Europe/London"; the context is not used.
    return TimeZone.getDefault().getID();
  }
}
