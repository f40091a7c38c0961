package com.bribeza.game.RareLayersAttributed.PutFailureCaptions;

import com.bribeza.game.RareLayersAttributed.YoloValueEntity;

/**
 * Converts stored values to and from their JSON text.
 */
public interface YoloValueConverter {

    <T> String encode(T value);

    <T> T decode(String json, YoloValueEntity entity, Class cls);

    <T> T decode(String json, Class cls);
}
