/*
 * Fixed millisecond timeouts and an HMAC key read from GameSdk once at class initialization.
 */
package com.bribeza.game.network.constants;

public class NetworkTimeouts {
    /**
     * 8 s here, while NetworkConfig's own connect default is 10 s.
     */
    public static final long CONNECT_TIMEOUT_MS = 8000;
    public static final long READ_TIMEOUT_MS = 30000;
    public static final long WRITE_TIMEOUT_MS = 30000;
    public static final String AUTHORIZATION_HMAC_KEY = com.bribeza.game.base.GameSdk.INSTANCE.getAuthorizationHmacMd5Key();
}
