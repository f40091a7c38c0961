/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key built from a bundled raw
 * resource. deriveKey reads that resource through readRawResource, turns its bytes into a hex
 * string and passes it through KeyEncoder. encrypt, decrypt and keyPrefix each rebuild the key on
 * every call, and decrypt needs the same IV string that encrypt used.
 */
package com.bribeza.security.crypto

import android.content.Context
import android.text.TextUtils
import com.bribeza.game.base.GameResConfig
import com.bribeza.game.codec.KeyEncoder
import java.io.InputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.apache.commons.lang3.RandomStringUtils

object AesCrypto {

    /**
     * The iv argument is used as the CBC IV. A null iv makes IvParameterSpec throw, and any byte
     * length other than 16 makes init throw. Either way the method returns null. randomKey gives
     * 16 ASCII characters, which is 16 bytes.
     */
    fun encrypt(context: Context, iv: String?, value: String): ByteArray? {
        try {
            // If the resource can't be read, deriveKey returns null and the !! throws inside the
            // try, so the method returns null.
            val aesKey = deriveKey(context)!!
            val ivSpec = IvParameterSpec(iv?.toByteArray())
            val aesKeySpec = SecretKeySpec(aesKey, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.ENCRYPT_MODE, aesKeySpec, ivSpec)
            return cipher.doFinal(value.toByteArray())
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    fun decrypt(context: Context, iv: String?, encrypted: ByteArray): String? {
        try {
            val aesKey = deriveKey(context)!!
            val ivSpec = IvParameterSpec(iv?.toByteArray())
            val aesKeySpec = SecretKeySpec(aesKey, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.DECRYPT_MODE, aesKeySpec, ivSpec)
            // The plaintext bytes are decoded with the platform default charset, and a wrong key
            // or IV usually fails the padding check and yields null.
            return String(cipher.doFinal(encrypted))
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    fun keyPrefix(context: Context): String? {
        val binKey = deriveKey(context)
        if (binKey == null) {
            return null
        }
        val aesKey = String(binKey)
        // Returns the first 16 characters of the encoded key, or null when the key is shorter than
        // 16 characters.
        return if (!TextUtils.isEmpty(aesKey) && aesKey.length >= 16) {
            aesKey.substring(0, 16)
        } else null
    }

    fun randomKey(): String {
        // Draws letters and digits only, using a SecureRandom, from the whole character range
        // because start and end are both 0.
        return RandomStringUtils.random(16, 0, 0, true, true, null, SecureRandom())
    }

    /**
     * 取raw资源文件中每个字节的最低位,每4位拼成一个十六进制字符,编码后作为AES密钥
     */
    fun deriveKey(context: Context): ByteArray? {

        // 首先读取raw资源文件
        val data = readRawResource(context) ?: return null
        val builder = StringBuilder()
        // Bytes are read in groups of four, and a trailing 1 to 3 bytes are ignored: a 10-byte
        // resource gives i = 0 and 4, so two hex digits. Low bits 1,0,1,1 make "1011", which is 11
        // and is appended as "b".
        for (i in 0 until data.size - (data.size % 4) step 4) {
            var binaryString = ""
            binaryString += (data[i].toInt() and 1).toString()
            binaryString += (data[i + 1].toInt() and 1).toString()
            binaryString += (data[i + 2].toInt() and 1).toString()
            binaryString += (data[i + 3].toInt() and 1).toString()
            builder.append(Integer.toString(Integer.parseInt(binaryString, 2), 16))
        }
        return KeyEncoder.encode(builder.toString()).toByteArray()
    }

    private fun readRawResource(context: Context): ByteArray? {
        val resources = context.resources
        var input: InputStream? = null
        return try {
            input = resources.openRawResource(GameResConfig.rawKeyResId())
            // The array is sized from available() and filled by a single read call, so an empty
            // resource gives an empty key string.
            val bytes = ByteArray(input.available())
            input.read(bytes)
            bytes
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } finally {
            if (input != null) {
                try {
                    input.close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }
}
