/*
 * Covers LocalStorage end to end. Values of several types, written under keys prefixed sp_ or
 * file_, must still read back after init runs again; objects and lists go through JSON, and a key
 * without a known prefix throws. Separate tests check that ValueSerializer's header round-trips
 * the element types. They also check that AesValueCipher does not return the plaintext when a
 * value is decrypted under a different key.
 */
package com.bribeza.game.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bribeza.game.storage.codec.ValueSerializer;
import com.bribeza.game.storage.store.SpStorage;
import com.bribeza.game.storage.cipher.AesValueCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

    /**
     * Package-private fields and the default constructor are enough for the JSON round trips
     * below.
     */
    public static class Bean {
        String name;
        int count;
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void valuesSurviveASecondInit() {
        LocalStorage.init(app);
        Bean bean = new Bean();
        bean.name = "player";
        bean.count = 3;
        assertTrue(LocalStorage.put("sp_key_count", 42));
        assertTrue(LocalStorage.put("sp_key_time", 1234567890123L));
        assertTrue(LocalStorage.put("sp_key_flag", true));
        assertTrue(LocalStorage.put("file_key_name", "hello"));
        assertTrue(LocalStorage.put("file_key_bean", bean, true));
        assertTrue(LocalStorage.put("sp_key_list", Arrays.asList("a", "b"), true));

        // A second init must not lose what was stored, and every read below goes through the
        // reinitialised storage.
        LocalStorage.init(app);
        assertEquals(42, LocalStorage.getInt("sp_key_count", 0));
        assertEquals(1234567890123L, LocalStorage.getLong("sp_key_time", 0L));
        assertTrue(LocalStorage.getBoolean("sp_key_flag", false));
        assertEquals("hello", LocalStorage.getString("file_key_name", ""));
        Bean read = LocalStorage.get("file_key_bean", null, Bean.class);
        assertEquals("player", read.name);
        assertEquals(3, read.count);
        // Read back with the raw List class, and the elements still compare equal to the strings
        // written.
        List<String> list = LocalStorage.get("sp_key_list", null, List.class);
        assertEquals(Arrays.asList("a", "b"), list);
        // Reads the raw stored string straight from SpStorage and checks that it starts with the
        // serializer's 0# header.
        assertTrue(SpStorage.<String>get(app, "sp_key_list").startsWith("0#"));

        assertTrue(LocalStorage.contains("file_key_bean"));
        assertTrue(LocalStorage.remove("file_key_bean"));
        assertFalse(LocalStorage.contains("file_key_bean"));
        assertNull(LocalStorage.get("file_key_bean", null, Bean.class));
        // A key that was never written yields the default.
        assertEquals(7, LocalStorage.getInt("sp_key_missing", 7));
    }

    @Test
    public void keyWithoutStoragePrefixThrows() {
        LocalStorage.init(app);
        // key_count has neither prefix, so put throws instead of choosing a store.
        assertThrows(IllegalArgumentException.class, () -> LocalStorage.put("key_count", 1));
    }

    @Test
    public void serializerRoundTripsListAndMap() {
        ValueSerializer serializer = new ValueSerializer();
        // format takes the encrypted flag, the payload and the original value, from which it
        // records the element type, and parse reads them all back; for [1, 2] the first type is
        // Integer.
        ValueEntity list = serializer.parse(serializer.format(false, "[1,2]", Arrays.asList(1, 2)));
        assertEquals(ValueEntity.TYPE_LIST, list.type);
        assertEquals(Integer.class, list.firstType);
        assertFalse(list.encrypted);
        assertEquals("[1,2]", list.payload);

        Map<String, Long> map = new LinkedHashMap<>();
        map.put("k", 5L);
        // For a map both the key type and the value type are recorded, here String and Long, and
        // the true flag comes back as encrypted.
        ValueEntity parsed = serializer.parse(serializer.format(true, "{\"k\":5}", map));
        assertEquals(ValueEntity.TYPE_MAP, parsed.type);
        assertEquals(String.class, parsed.firstType);
        assertEquals(Long.class, parsed.secondType);
        assertTrue(parsed.encrypted);
        assertEquals("{\"k\":5}", parsed.payload);
    }

    @Test
    public void toJsonAndGetObjectRoundTrip() {
        LocalStorage.init(app);
        Bean bean = new Bean();
        bean.name = "n";
        bean.count = 9;
        Bean back = LocalStorage.getObject(LocalStorage.toJson(bean), Bean.class);
        assertEquals("n", back.name);
        assertEquals(9, back.count);
    }

    @Test
    public void valueDoesNotDecryptUnderAnotherKey() throws Exception {
        AesValueCipher cipher = new AesValueCipher(app);
        assertTrue(cipher.init());
        String secret = cipher.encrypt("sp_key_one", "{\"token\":\"abc\"}");
        assertEquals("{\"token\":\"abc\"}", cipher.decrypt("sp_key_one", secret));
        String other;
        // Decrypting under another key may throw IllegalStateException or return other text;
        // either way it must not give back the plaintext.
        try {
            other = cipher.decrypt("sp_key_two", secret);
        } catch (IllegalStateException e) {
            other = null;
        }
        assertFalse("{\"token\":\"abc\"}".equals(other));
    }
}
