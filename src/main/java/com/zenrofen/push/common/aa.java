package com.zenrofen.push.common;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Runnable that posts a mobile number and time to the authsms endpoint, built from two values
 * taken from the context.
 */
final class aa
  implements Runnable
{
  final Context c;
  final String a;
  final Handler d_2;
  final int b;

  aa(String mobile, int time, Context context, Handler handler)
  {
    this.a = mobile;
    this.b = time;
    this.c = context;
    this.d_2 = handler;
  }

  /**
   * Runs the request on whatever thread executes this runnable; the result goes to ab.
   */
  public void run()
  {
    List list = new ArrayList();
    list.add(new BasicNameValuePair("mobile", this.a));
    list.add(new BasicNameValuePair("time", String.valueOf(this.b)));
    String app = com.zenrofen.push.util.n.c(this.c);
    String path = "/api/dv/%s/%s/authsms";
    Object[] args = new Object[2];
    args[0] = com.zenrofen.push.util.n.a(this.c);
    args[1] = app;
    // Fills the two %s slots in order, for example "/api/dv/X/Y/authsms" for X and Y.
    path = String.format(path, args);
    path = d.access$3200(this.c, path);
    com.zenrofen.push.net.a request = new com.zenrofen.push.net.a(path, list, new ab(this));
    request.a();
  }
}
