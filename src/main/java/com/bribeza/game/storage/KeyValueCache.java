/*
 * Stores typed values as strings and picks the backend by key prefix: keys starting "file" go to
 * FileStorage, and keys starting "sp" go to SpStorage with the context from SdkComponents. put
 * turns the value into JSON with the converter, may encrypt it with the cipher using the key, and
 * then wraps it in the codec's type header. get undoes those steps in reverse order and returns
 * null when any of them fails.
 */
package com.bribeza.game.storage;

import android.text.TextUtils;
import android.util.Base64;

import com.bribeza.game.storage.codec.ValueCodec;
import com.bribeza.game.storage.store.FileStorage;
import com.bribeza.game.storage.store.SpStorage;
import com.bribeza.game.storage.converter.ValueConverter;
import com.bribeza.game.storage.cipher.ValueCipher;

public class KeyValueCache implements KeyValueBackend {

    private SdkComponents config;
    private ValueConverter converter;
    private ValueCodec codec;
    private ValueCipher cipher;

    KeyValueCache(SdkComponents config) {
        this.config = config;

        converter = this.config.jsonConverter();
        codec = this.config.codec();
        cipher = this.config.cipher();
    }

    @Override
    public <T> boolean put(String key, T value, boolean encrypted) {
        // Only put enforces the prefix; get, contains and remove just find nothing for a key with
        // neither prefix.
        if (TextUtils.isEmpty(key) || (!key.startsWith("file") && !key.startsWith("sp"))) {
            throw new IllegalArgumentException(
                "key cannot be empty, and must start with \"sp\" or \"file\". "
                    + "Please check the notes in KeyPrefixes.java"
            );
        }

        String valueString = converter.encode(value);
        if (TextUtils.isEmpty(valueString)) return false;

        if (encrypted) {
            // Encryption was requested but no cipher is configured, so the call returns false and
            // nothing is written.
            if (cipher == null) return false;
            try {
                valueString = cipher.encrypt(key, valueString);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        // The codec gets the original value as well as the string, so it can record the value's
        // classes in the header.
        String formattedString = codec.format(encrypted, valueString, value);
        if (TextUtils.isEmpty(formattedString)) return false;

        if (key.startsWith("file")) {
            return FileStorage.put(key, formattedString);
        } else if (key.startsWith("sp")) {
            return SpStorage.put(config.context(), key, formattedString);
        }

        return false;
    }

    @Override
    public <T> T get(String key, Class cls) {
        if (TextUtils.isEmpty(key)) return null;

        String rawValue = null;

        if (key.startsWith("file")) {
            rawValue = FileStorage.get(key);
        } else if (key.startsWith("sp")) {
            rawValue = SpStorage.get(config.context(), key);
        }

        if (TextUtils.isEmpty(rawValue)) return null;

        ValueEntity container = codec.parse(rawValue);
        if (container == null) return null;

        String valueString;

        // The flag comes from the stored header, not from the caller, so a value written encrypted
        // needs the same cipher and the same key to be read back.
        if (container.encrypted) {
            if (cipher == null) return null;
            try {
                valueString = cipher.decrypt(key, container.payload);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            valueString = container.payload;
        }

        try {
            // The parsed entity is passed along with cls so the converter can use the stored class
            // names and the collection tag.
            return converter.decode(valueString, container, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public <T> T get(String key, T defaultValue, Class cls) {
        T value = get(key, cls);
        // A stored value that fails to decrypt or decode cannot be told apart from an absent one,
        // because both give defaultValue.
        return value == null ? defaultValue : value;
    }

    @Override
    public boolean contains(String key) {
        if (key.startsWith("file")) {
            return FileStorage.contains(key);
        } else if (key.startsWith("sp")) {
            return SpStorage.contains(config.context(), key);
        }
        return false;
    }

    @Override
    public boolean remove(String key) {
        if (key.startsWith("file")) {
            return FileStorage.remove(key);
        } else if (key.startsWith("sp")) {
            return SpStorage.remove(config.context(), key);
        }
        return false;
    }

    /**
     * Returns "" when no cipher is configured. Otherwise the JSON is only Base64-encoded, not
     * encrypted, and Base64.DEFAULT inserts line breaks into long output.
     */
    public <T> String encodeValue(T value) {
        if (cipher == null) return "";

        String valueString = converter.encode(value);
        String result = "";

        try {
            result = Base64.encodeToString(valueString.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reverses encodeValue: the Base64 text goes back to JSON, which is then decoded into cls
     * without any type header. Returns null when no cipher is set or when either step fails.
     */
    public <T> T decodeValue(String value, Class cls) {
        if (cipher == null) return null;

        String jsonString;

        try {
            jsonString = new String(Base64.decode(value.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            return converter.decode(jsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
