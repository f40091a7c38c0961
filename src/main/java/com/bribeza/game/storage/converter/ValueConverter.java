package com.bribeza.game.storage.converter;

import com.bribeza.game.storage.ValueEntity;

/**
 * Converts stored values to and from their JSON text.
 */
public interface ValueConverter {

    <T> String encode(T value);

    <T> T decode(String json, ValueEntity entity, Class cls);

    <T> T decode(String json, Class cls);
}
