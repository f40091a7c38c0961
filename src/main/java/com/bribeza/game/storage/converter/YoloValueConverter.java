package com.bribeza.game.storage.converter;

import com.bribeza.game.storage.YoloValueEntity;

/**
 * Converts stored values to and from their JSON text.
 */
public interface YoloValueConverter {

    <T> String encode(T value);

    <T> T decode(String json, YoloValueEntity entity, Class cls);

    <T> T decode(String json, Class cls);
}
