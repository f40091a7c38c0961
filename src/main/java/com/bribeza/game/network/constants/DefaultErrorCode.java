/*
 * Holds -1 as a fallback error code, the same value RequestTask starts with.
 */
package com.bribeza.game.network.constants;

public class DefaultErrorCode {
    public static int CODE = -1;
}
