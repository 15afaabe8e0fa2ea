/*
 * Sends a list of name-value pairs to an address as a URL-encoded form over HTTP POST and hands
 * the result to a ResponseCallback. post blocks the calling thread for the whole exchange; any
 * IOException, including a status other than 200, goes to onFailure, otherwise the body goes to
 * onResponse. Exactly one of the two is called for each post that throws no other exception.
 */
package com.zenrofen.push.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * A form post to the push server.
 */
public final class FormPost
{
  final String address;
  final List pairs;
  final ResponseCallback callback;

  public FormPost(String address, List pairs, ResponseCallback callback)
  {
    this.address = address;
    this.pairs = pairs;
    this.callback = callback;
  }

  /**
   * Posts the pairs on the calling thread; the answer, or the failure, goes to the callback.
   */
  public void post()
  {
    StringBuilder answer = new StringBuilder();
    try
    {
      StringBuilder form = new StringBuilder();
      for (Object item : this.pairs)
      {
        NameValuePair pair = (NameValuePair) item;
        // The "&" goes only before the second and later pairs; pairs ("a", "x y") and ("b", "1")
        // give "a=x+y&b=1".
        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8"))
            .append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
      }
      HttpURLConnection connection = (HttpURLConnection) new URL(this.address).openConnection();
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream out = connection.getOutputStream();
      out.write(form.toString().getBytes("UTF-8"));
      out.close();
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
      {
        // A status other than 200 is turned into an IOException, so it reaches onFailure like a
        // network error.
        throw new IOException("HTTP " + connection.getResponseCode());
      }
      BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
      for (String line; (line = in.readLine()) != null; )
      {
        // Lines are joined without line breaks, so a body "ok\nyes" is handed on as "okyes".
        answer.append(line);
      }
      in.close();
    }
    catch (IOException e)
    {
      this.callback.onFailure(e);
      return;
    }
    // This call sits outside the try, so an exception thrown by onResponse is not passed to
    // onFailure.
    this.callback.onResponse(answer.toString());
  }
}
