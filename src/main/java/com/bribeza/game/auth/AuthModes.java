/*
 * Holds two int constants, 5 and 6, and no behavior.
 */
package com.bribeza.game.auth;

public class AuthModes {
    public static final int FIRST = 5;
    public static final int SECOND = 6;
}
