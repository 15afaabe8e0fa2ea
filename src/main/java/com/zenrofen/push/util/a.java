package com.zenrofen.push.util;

import android.content.Context;
import android.os.Build;

import java.util.TimeZone;

/**
 * The device's and the locale's details that the statistics upload sends.
 */
public final class a
{
  public static String a()
  {
    return Build.MODEL;
  }

  public static String b()
  {
    return Build.VERSION.RELEASE;
  }

  public static String c()
  {
    return Build.MANUFACTURER;
  }

  public static String d()
  {
    return Build.BRAND;
  }

  public static String a(Context context)
  {
    return context.getResources().getConfiguration().locale.getLanguage();
  }

  public static String b(Context context)
  {
    return context.getResources().getConfiguration().locale.getCountry();
  }

  public static String c(Context context)
  {
    return TimeZone.getDefault().getID();
  }
}
