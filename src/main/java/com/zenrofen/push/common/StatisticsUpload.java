/*
 * Uploads the device and locale details to the push server. run collects the app id, OS version,
 * manufacturer, brand and model, screen size, language, country and time zone into form pairs,
 * builds the address and posts it on the calling thread, with StatisticsCallback taking the
 * answer.
 */
package com.zenrofen.push.common;

import android.content.Context;

import com.zenrofen.push.net.FormPost;
import com.zenrofen.push.util.DeviceInfo;
import com.zenrofen.push.util.PushIds;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class StatisticsUpload
  implements Runnable
{
  final Context context;

  StatisticsUpload(Context context)
  {
    this.context = context;
  }

  public void run()
  {
    String app = PushIds.appId(this.context);
    List list = new ArrayList();
    list.add(new BasicNameValuePair("app", app));
    list.add(new BasicNameValuePair("os", "android"));
    list.add(new BasicNameValuePair("ver", DeviceInfo.osVersion()));
    list.add(new BasicNameValuePair("made", DeviceInfo.manufacturer()));
    // Brand and model are joined by "@", so brand "Acme" and model "X1" give "Acme@X1".
    list.add(new BasicNameValuePair("brand", DeviceInfo.brand() + "@" + DeviceInfo.model()));
    // Width and height in pixels joined by "*", for example "1080*1920".
    list.add(new BasicNameValuePair("screen", this.context.getResources().getDisplayMetrics().widthPixels + "*" + this.context.getResources().getDisplayMetrics().heightPixels));
    list.add(new BasicNameValuePair("lang", DeviceInfo.language(this.context)));
    list.add(new BasicNameValuePair("country", DeviceInfo.country(this.context)));
    list.add(new BasicNameValuePair("zone", DeviceInfo.timeZone(this.context)));
    // For device "d1" and app "a1" the path becomes "/api/statis/d1/a1" before the server's
    // address is put in front.
    String path = "/api/statis/%s/%s";
    // The first value fills the first %s and the app value the second, matching the order used in
    // SmsAuthRequest.
    path = String.format(path, PushIds.deviceId(this.context), app);
    path = PushRequests.serverUrl(this.context, path);
    new FormPost(path, list, new StatisticsCallback(this)).post();
  }
}
