package com.zenrofen.push.common;

import android.content.Context;
import android.os.Handler;

/**
 * Starts the push library's requests, each on a thread of its own, and makes their addresses.
 */
public final class d
{
  /**
   * Uploads the device and locale details to the push server.
   */
  public static void a(Context context)
  {
    new Thread(new f(context)).start();
  }

  /**
   * Asks the push server for an SMS auth code for the mobile number; its answer, or the failure,
   * reaches the handler.
   */
  public static void a(Context context, String mobile, int time, Handler handler)
  {
    new Thread(new aa(mobile, time, context, handler)).start();
  }

  /**
   * The push server's address, from the manifest's PUSH_SERVER, followed by the path.
   */
  static String access$3200(Context context, String path)
  {
    return com.zenrofen.push.util.n.b(context, "PUSH_SERVER") + path;
  }
}
