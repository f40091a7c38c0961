package com.bribeza.game.codec;

/**
 * Turns the hex string read from the raw key resource into an AES key of 16, 24 or 32 ASCII characters.
 */
public final class KeyEncoder {

    public static String encode(String source) {
        StringBuilder key = new StringBuilder(source);
        // A source shorter than 16 is repeated (or zero-filled when empty) up to AES-128's length.
        while (key.length() < 16) key.append(source.isEmpty() ? "0" : source);
        int length = key.length() >= 32 ? 32 : key.length() >= 24 ? 24 : 16;
        return key.substring(0, length);
    }
}
