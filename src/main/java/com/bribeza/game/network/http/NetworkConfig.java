/*
 * Mutable settings that HttpRequester copies into its client once at construction, so later edits
 * do not change a built client.
 */
package com.bribeza.game.network.http;

import okhttp3.Dns;

public class NetworkConfig {
  // Network timeouts in milliseconds.
  public long connectTimeoutMillis = 10000;
  public long readTimeoutMillis = 30000;
  public long writeTimeoutMillis = 30000;

  public Dns dns = null;
}
