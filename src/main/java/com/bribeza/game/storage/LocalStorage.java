package com.bribeza.game.storage;

import android.content.Context;
import android.text.TextUtils;

/**
 * 具体的本地存储工具
 */
public class LocalStorage {

    private static KeyValueBackend backend;

    /**
     * Any Throwable is printed and swallowed. If construction fails, backend stays null. If only
     * the last call throws, backend is already set.
     */
    public static void init(Context context) {
        try {
            SdkComponents component = new SdkComponents(context);
            backend = new KeyValueCache(component);
            com.bribeza.game.storage.store.FileStorage.init(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存数据
     *
     * @param key   key
     * @param value value
     * @param <T>   value类型
     * @return true-保存成功
     */
    public static <T> boolean put(String key, T value) {
        return put(key, value, false);
    }

    /**
     * 保存数据
     *
     * @param key       key
     * @param value     value
     * @param encrypted 是否加密保存
     * @param <T>       value类型
     * @return true-保存成功
     */
    public static <T> boolean put(String key, T value, boolean encrypted) {
        // Until init has set a backend, every method answers itself: writes, remove and contains
        // return false, getters return the default, and toJson and getObject return null.
        if (backend == null) {
            return false;
        }
        return backend.put(key, value, encrypted);
    }

    /**
     * 读取Boolean数据
     *
     * @param key      key
     * @param defValue 默认值
     * @return key对应的数据
     */
    public static boolean getBoolean(String key, boolean defValue) {
        Boolean value = getValue(key, Boolean.class);
        return value == null ? defValue : value;
    }

    /**
     * 读取long数据
     *
     * @param key      key
     * @param defValue 默认值
     * @return key对应的数据
     */
    public static long getLong(String key, long defValue) {
        Long value = getValue(key, Long.class);
        return value == null ? defValue : value;
    }

    /**
     * 读取int数据
     *
     * @param key      key
     * @param defValue 默认值
     * @return key对应的数据
     */
    public static int getInt(String key, int defValue) {
        Integer value = getValue(key, Integer.class);
        return value == null ? defValue : value;
    }

    /**
     * 读取String数据
     *
     * @param key      key
     * @param defValue 默认值
     * @return key对应的数据
     */
    public static String getString(String key, String defValue) {
        String value = getValue(key, String.class);
        // A missing value, an empty string and the literal text "null" all fall back to defValue.
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            value = defValue;
        }
        return value;
    }

    /**
     * 读取Double数据
     *
     * @param key      key
     * @param defValue 默认值
     * @return key对应的数据
     */
    public static Double getDouble(String key, double defValue) {
        // The result is boxed but never null, because a missing value becomes defValue.
        Double value = getValue(key, Double.class);
        if (value == null) {
            return defValue;
        }
        return value;
    }

    /**
     * 读取Float数据
     *
     * @param key      key
     * @param defValue 默认值
     * @return key对应的数据
     */
    public static Float getFloat(String key, float defValue) {
        Float value = getValue(key, Float.class);
        if (value == null) {
            return defValue;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static <T> T getValue(String key, Class clazz) {
        if (backend == null) {
            return null;
        }
        return backend.get(key, clazz);
    }

    /**
     * 获取数据
     *
     * @param key      key
     * @param defValue 默认值
     * @param clazz    T的Class
     * @param <T>      数据类型
     * @return 数据
     */
    public static <T> T get(String key, T defValue, Class clazz) {
        if (backend == null) {
            return defValue;
        }
        return backend.get(key, defValue, clazz);
    }

    /**
     * 删除存储数据
     *
     * @param key key
     * @return true-删除成功
     */
    public static boolean remove(String key) {
        if (backend == null) {
            return false;
        }
        return backend.remove(key);
    }

    /**
     * 判断数据是否存在
     *
     * @param key key
     * @return true-数据存在
     */
    public static boolean contains(String key) {
        if (backend == null) {
            return false;
        }
        return backend.contains(key);
    }

    /**
     * 对象转换Json字符串
     *
     * @param value 对象
     * @param <T>   对象类型
     * @return Json字符串
     */
    public static <T> String toJson(T value) {
        // JSON conversion works only with a KeyValueCache backend; any other backend
        // gives null.
        if (!(backend instanceof KeyValueCache)) {
            return null;
        }
        return ((KeyValueCache)backend).encodeValue(value);
    }

    /**
     * 将json字符串转成对象
     *
     * @param json  json字符串
     * @param clazz 对应的Class
     * @param <T>   对象类型
     * @return 对象实例
     */
    public static <T> T getObject(String json, Class clazz) {
        if (!(backend instanceof KeyValueCache)) {
            return null;
        }
        return ((KeyValueCache)backend).decodeValue(json, clazz);
    }
}
