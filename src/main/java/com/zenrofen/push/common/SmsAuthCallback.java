package com.zenrofen.push.common;

import com.zenrofen.push.net.ResponseCallback;

/**
 * Hands the authsms answer to the Handler of the SmsAuthRequest that made the request: message 0
 * with the answer, or message 1 with the failure.
 */
final class SmsAuthCallback
  implements ResponseCallback
{
  final SmsAuthRequest request;

  SmsAuthCallback(SmsAuthRequest request)
  {
    this.request = request;
  }

  public void onResponse(String response)
  {
    // Delivered on the handler's looper thread, not the network thread; what 0 carries the String
    // answer.
    this.request.handler.obtainMessage(0, response).sendToTarget();
  }

  public void onFailure(Exception failure)
  {
    // what 1 carries the Exception as obj.
    this.request.handler.obtainMessage(1, failure).sendToTarget();
  }
}
