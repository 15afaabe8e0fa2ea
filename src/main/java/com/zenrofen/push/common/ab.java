package com.zenrofen.push.common;

/**
 * Hands the authsms answer to the Handler of the aa that made the request: message 0 with the
 * answer, or message 1 with the failure.
 */
final class ab
  implements com.zenrofen.push.net.b
{
  final aa a;

  ab(aa request)
  {
    this.a = request;
  }

  public void a(String response)
  {
    this.a.d_2.obtainMessage(0, response).sendToTarget();
  }

  public void a(Exception failure)
  {
    this.a.d_2.obtainMessage(1, failure).sendToTarget();
  }
}
