package com.bribeza.game.network.RareLayersAttributed;

public class DefaultErrorCode {
    /**
     * Mutable static, starting at -1, the same as RequestTask's initial error code.
     */
    public static int CODE = -1;
}
