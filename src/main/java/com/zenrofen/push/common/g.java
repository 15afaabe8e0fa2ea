package com.zenrofen.push.common;

import android.util.Log;

/**
 * Takes the answer of the statistics upload that f made.
 */
final class g
  implements com.zenrofen.push.net.b
{
  final f a;

  g(f upload)
  {
    this.a = upload;
  }

  public void a(String response)
  {
    Log.d("push", "statis: " + response);
  }

  public void a(Exception failure)
  {
    Log.w("push", "statis failed", failure);
  }
}
