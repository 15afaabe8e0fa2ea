/*
 * Logs the statistics upload's answer under the tag "push": the answer at debug level and the
 * failure, with its stack trace, as a warning. Nothing is retried.
 */
package com.zenrofen.push.common;

import android.util.Log;

import com.zenrofen.push.net.ResponseCallback;

/**
 * Takes the answer of the statistics upload that StatisticsUpload made.
 */
final class StatisticsCallback
  implements ResponseCallback
{
  final StatisticsUpload upload;

  StatisticsCallback(StatisticsUpload upload)
  {
    this.upload = upload;
  }

  public void onResponse(String response)
  {
    Log.d("push", "statis: " + response);
  }

  public void onFailure(Exception failure)
  {
    Log.w("push", "statis failed", failure);
  }
}
