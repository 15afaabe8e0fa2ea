package com.zenrofen.push.net;

/**
 * Takes the answer of a request, or its failure.
 */
public interface b
{
  void a(String response);

  void a(Exception failure);
}
