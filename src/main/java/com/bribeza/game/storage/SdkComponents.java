/*
 * Holds the Android context and lazily builds, on first request, the codec, the JSON converter and
 * the cipher that the storage backend is given, keeping each one for later calls.
 */
package com.bribeza.game.storage;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.bribeza.game.storage.codec.ValueCodec;
import com.bribeza.game.storage.cipher.ValueCipher;

/**
 * 简单的单例类对象管理
 */
public class SdkComponents {

    private Context context;

    private ValueCodec codec;
    private ValueCipher cipher;
    private com.bribeza.game.storage.converter.ValueConverter jsonConverter;

    public SdkComponents(Context context) {
        this.context = context;
    }

    public Context context() {
        return context;
    }

    public com.bribeza.game.storage.converter.ValueConverter jsonConverter() {
        if (jsonConverter == null) {
            // serializeNulls makes Gson write null fields as JSON null instead of leaving them
            // out, so the stored JSON keeps every field.
            jsonConverter = new com.bribeza.game.storage.converter.GsonValueConverter(new GsonBuilder()
                    .serializeNulls().create());
        }
        return jsonConverter;
    }

    public ValueCodec codec() {
        if (codec == null) {
            codec = new com.bribeza.game.storage.codec.ValueSerializer();
        }
        return codec;
    }

    /**
     * The new instance is kept only when its check passes; a failed check returns null and the
     * next call creates and checks a new one.
     */
    public ValueCipher cipher() {
        // When a cipher is already cached, the short-circuit skips construction and returns it.
        // Otherwise the assignment inside the condition stores the new instance before init() runs
        // on it.
        if (cipher == null
                && !(cipher = new com.bribeza.game.storage.cipher.AesValueCipher(context))
                .init()) {
            cipher = null;
            return null;
        }
        return cipher;
    }
}
