package com.zenrofen.push.common;

import android.content.Context;
import android.os.Handler;

import com.zenrofen.push.util.PushIds;

/**
 * Starts the push library's requests, each on a thread of its own, and makes their addresses.
 */
public final class PushRequests
{
  /**
   * Uploads the device and locale details to the push server.
   */
  public static void uploadStatistics(Context context)
  {
    // post() blocks its thread and Android refuses network on the main thread, so each request
    // gets a new thread.
    new Thread(new StatisticsUpload(context)).start();
  }

  /**
   * Asks the push server for an SMS auth code for the mobile number; its answer, or the failure,
   * reaches the handler.
   */
  public static void requestSmsAuth(Context context, String mobile, int time, Handler handler)
  {
    new Thread(new SmsAuthRequest(mobile, time, context, handler)).start();
  }

  /**
   * The push server's address, from the manifest's PUSH_SERVER, followed by the path.
   */
  static String serverUrl(Context context, String path)
  {
    // Joined with no separator, so the path must begin with "/": "S" and "/api/x" give "S/api/x".
    return PushIds.metaData(context, "PUSH_SERVER") + path;
  }
}
