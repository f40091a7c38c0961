package com.bribeza.game.storage.cipher;

/**
 * Encrypts stored values; the storage key takes part, so only the same key can decrypt a value.
 */
public interface ValueCipher {

    /**
     * @return true when the cipher can encrypt and decrypt
     */
    boolean init();

    String encrypt(String key, String value) throws Exception;

    String decrypt(String key, String value) throws Exception;
}
