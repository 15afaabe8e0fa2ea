package com.zenrofen.push.net;

/**
 * Takes the answer of a request, or its failure.
 */
public interface ResponseCallback
{
  /**
   * Called on the thread that ran FormPost.post, with the answer's lines joined.
   */
  void onResponse(String response);

  /**
   * Called instead of onResponse when the post fails or the status is not 200.
   */
  void onFailure(Exception failure);
}
