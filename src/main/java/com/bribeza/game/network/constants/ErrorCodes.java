/*
 * Defines the integer codes that request results report, and one check for whether a given code is
 * among them. Negative values from -11 to -18 carry names for local failures. Positive values are
 * plain numbers. isKnownCode tests a value against a fixed list of these constants one equality at
 * a time, and it keeps no state. Because the answer depends only on that list, a constant declared
 * here but not written into the condition still counts as unknown.
 */
package com.bribeza.game.network.constants;

/**
 * The names of the codes the server sends only restate their values.
 */
public class ErrorCodes {
    /**
     * This value equals DefaultErrorCode.CODE's starting value, so a code that has never been
     * changed passes isKnownCode.
     */
    public static final int CODE_MINUS_1 = -1;
    public static final int CODE_0 = 0;
    /**
     * The run from here down to SOCKET_TIMEOUT holds the only negative codes apart from -1 and
     * -9999, so none of them can collide with the positive codes below.
     */
    public static final int IO_ERROR = -11;
    public static final int CODE_MINUS_12 = -12;
    public static final int NO_RESPONSE = -13;
    public static final int EMPTY_PAYLOAD = -14;
    public static final int NULL_RESULT = -15;
    public static final int PARSE_ERROR = -16;
    public static final int NO_NETWORK = -17;
    public static final int SOCKET_TIMEOUT = -18;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    /**
     * No constant exists for 10 to 20, 25, 28 or 30, so a result carrying one of those numbers is
     * reported as unknown.
     */
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_24 = 24;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    /**
     * Same value as CODE_27; either one matches the same code in isKnownCode.
     */
    public static final int CODE_27_ALT = 27;
    public static final int CODE_29 = 29;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;
    public static final int CODE_33 = 33;
    public static final int CODE_34 = 34;
    public static final int CODE_35 = 35;
    public static final int CODE_61 = 61;
    public static final int CODE_62 = 62;

    /**
     * Listed apart from the rest, yet isKnownCode still counts it as known.
     */
    public static final int CODE_MINUS_9999 = -9999;
    /**
     * These two sit outside the numeric runs above, yet the condition tests both of them, so where
     * a constant is placed has no effect on whether it counts as known.
     */
    public static final int CODE_23 = 23;
    public static final int CODE_42 = 42;

    public static final int CODE_71 = 71;
    public static final int CODE_72 = 72;
    public static final int CODE_87 = 87;

    //已知错误码是否包含此错误码
    public static boolean isKnownCode(int ErrOrRes) {
        // Returns true for exactly 33 values, including 0 and -1. The declared -18, 61, 62, 71 and
        // 87 are left out and return false, as does any number not declared here. A new constant
        // is not known until it is also added to this condition.
        if (ErrOrRes == ErrorCodes.CODE_0
                || ErrOrRes == ErrorCodes.CODE_MINUS_1
                || ErrOrRes == ErrorCodes.IO_ERROR
                || ErrOrRes == ErrorCodes.CODE_MINUS_12
                || ErrOrRes == ErrorCodes.NO_RESPONSE
                || ErrOrRes == ErrorCodes.EMPTY_PAYLOAD
                || ErrOrRes == ErrorCodes.NULL_RESULT
                || ErrOrRes == ErrorCodes.PARSE_ERROR
                || ErrOrRes == ErrorCodes.NO_NETWORK
                || ErrOrRes == ErrorCodes.CODE_MINUS_9999
                || ErrOrRes == ErrorCodes.CODE_1
                || ErrOrRes == ErrorCodes.CODE_2
                || ErrOrRes == ErrorCodes.CODE_3
                || ErrOrRes == ErrorCodes.CODE_4
                || ErrOrRes == ErrorCodes.CODE_5
                || ErrOrRes == ErrorCodes.CODE_6
                || ErrOrRes == ErrorCodes.CODE_7
                || ErrOrRes == ErrorCodes.CODE_8
                || ErrOrRes == ErrorCodes.CODE_9
                || ErrOrRes == ErrorCodes.CODE_21
                || ErrOrRes == ErrorCodes.CODE_22
                || ErrOrRes == ErrorCodes.CODE_23
                || ErrOrRes == ErrorCodes.CODE_24
                || ErrOrRes == ErrorCodes.CODE_26
                || ErrOrRes == ErrorCodes.CODE_27
                || ErrOrRes == ErrorCodes.CODE_29
                || ErrOrRes == ErrorCodes.CODE_31
                || ErrOrRes == ErrorCodes.CODE_32
                || ErrOrRes == ErrorCodes.CODE_33
                || ErrOrRes == ErrorCodes.CODE_34
                || ErrOrRes == ErrorCodes.CODE_35
                || ErrOrRes == ErrorCodes.CODE_42
                || ErrOrRes == ErrorCodes.CODE_72) {
            // Example: isKnownCode(-17) matches NO_NETWORK, skips the remaining comparisons and
            // returns here.
            return true;
        } else {
            // Example: isKnownCode(10) or isKnownCode(25) fails all 33 comparisons and returns
            // false from here.
            return false;
        }
    }
}
