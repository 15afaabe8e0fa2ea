package com.zenrofen.push.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Runnable that uploads device and locale details to the statis endpoint for the app identifier.
 */
final class f
  implements Runnable
{
  final Context a_3;

  f(Context context)
  {
    this.a_3 = context;
  }

  public void run()
  {
    String app = com.zenrofen.push.util.n.c(this.a_3);
    List list = new ArrayList();
    list.add(new BasicNameValuePair("app", app));
    list.add(new BasicNameValuePair("os", "android"));
    list.add(new BasicNameValuePair("ver", com.zenrofen.push.util.a.b()));
    list.add(new BasicNameValuePair("made", com.zenrofen.push.util.a.c()));
    // Joins two device strings with "@" into a single brand value.
    list.add(new BasicNameValuePair("brand", com.zenrofen.push.util.a.d() + "@" + com.zenrofen.push.util.a.a()));
    // Screen is sent as width*height in pixels, for example "1080*1920", taken from the current
    // display metrics.
    list.add(new BasicNameValuePair("screen", this.a_3.getResources().getDisplayMetrics().widthPixels + "*" + this.a_3.getResources().getDisplayMetrics().heightPixels));
    list.add(new BasicNameValuePair("lang", com.zenrofen.push.util.a.a(this.a_3)));
    list.add(new BasicNameValuePair("country", com.zenrofen.push.util.a.b(this.a_3)));
    list.add(new BasicNameValuePair("zone", com.zenrofen.push.util.a.c(this.a_3)));
    String path = "/api/statis/%s/%s";
    Object[] args = new Object[2];
    args[0] = com.zenrofen.push.util.n.a(this.a_3);
    args[1] = app;
    // The first value fills the first %s and the app value the second, matching the order used in
    // aa.
    path = String.format(path, args);
    path = d.access$3200(this.a_3, path);
    new com.zenrofen.push.net.a(path, list, new g(this)).a();
  }
}
