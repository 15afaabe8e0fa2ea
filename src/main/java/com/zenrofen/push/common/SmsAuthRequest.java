/*
 * Asks the push server for an SMS auth code. The request holds the mobile number, the time value,
 * the context and the handler; run builds the form and the address and posts them at once.
 * SmsAuthCallback reads this request's handler to deliver the answer.
 */
package com.zenrofen.push.common;

import android.content.Context;
import android.os.Handler;

import com.zenrofen.push.net.FormPost;
import com.zenrofen.push.util.PushIds;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class SmsAuthRequest
  implements Runnable
{
  final Context context;
  final String mobile;
  final Handler handler;
  final int time;

  SmsAuthRequest(String mobile, int time, Context context, Handler handler)
  {
    this.mobile = mobile;
    this.time = time;
    this.context = context;
    this.handler = handler;
  }

  /**
   * Runs the request on whatever thread executes this runnable; the result goes to
   * SmsAuthCallback.
   */
  public void run()
  {
    List list = new ArrayList();
    list.add(new BasicNameValuePair("mobile", this.mobile));
    list.add(new BasicNameValuePair("time", String.valueOf(this.time)));
    String app = PushIds.appId(this.context);
    String path = "/api/dv/%s/%s/authsms";
    // The device id fills the first %s and the app id the second; for device "d1" and app "a1" the
    // path is "/api/dv/d1/a1/authsms".
    path = String.format(path, PushIds.deviceId(this.context), app);
    path = PushRequests.serverUrl(this.context, path);
    // The post blocks until the server answers, which is why this runs on its own thread.
    new FormPost(path, list, new SmsAuthCallback(this)).post();
  }
}
