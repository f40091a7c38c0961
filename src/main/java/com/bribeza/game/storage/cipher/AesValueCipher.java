/*
 * Encrypts and decrypts stored values with AesCrypto, turning the cipher bytes into Base64 text
 * and making the IV from the storage key. init checks that the cipher works by deriving the app
 * key and round-tripping a probe string. encrypt and decrypt must get the same storage key,
 * because the IV comes from it.
 */
package com.bribeza.game.storage.cipher;

import android.content.Context;
import android.util.Base64;

import com.bribeza.security.crypto.AesCrypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * ValueCipher on AesCrypto: the app key from the raw resource, and an IV made from the storage key.
 */
public class AesValueCipher implements ValueCipher {

    private static final String PROBE = "yolo";

    private final Context context;

    public AesValueCipher(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean init() {
        try {
            // The probe is both the storage key and the value, so a key that derives but cannot
            // decrypt what it encrypted still reports false.
            return AesCrypto.INSTANCE.deriveKey(context) != null && PROBE.equals(decrypt(PROBE, encrypt(PROBE, PROBE)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String encrypt(String key, String value) throws Exception {
        byte[] bytes = AesCrypto.INSTANCE.encrypt(context, iv(key), value);
        // A null result becomes an exception, so callers see a failure instead of storing null.
        if (bytes == null) throw new IllegalStateException("encrypt failed");
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    @Override
    public String decrypt(String key, String value) throws Exception {
        // DEFAULT decoding also accepts the unwrapped text that encrypt produces.
        String plain = AesCrypto.INSTANCE.decrypt(context, iv(key), Base64.decode(value, Base64.DEFAULT));
        if (plain == null) throw new IllegalStateException("decrypt failed");
        return plain;
    }

    /** The first 16 hex characters of the key's MD5: 16 ASCII bytes, as AES/CBC needs. */
    private static String iv(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        // %02x gives two digits even for negative bytes, so the digest always makes 32 characters
        // before the cut.
        for (byte b : digest) hex.append(String.format("%02x", b));
        return hex.substring(0, 16);
    }
}
