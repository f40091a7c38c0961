package com.bribeza.game.storage;

/**
 * LocalStorage calls these methods only after init has set a backend.
 */
public interface KeyValueBackend {
    /**
     * 保存数据
     *
     * @param key       key
     * @param value     value
     * @param encrypted 是否加密保存
     * @param <T>       value类型
     * @return true-保存成功
     */
    <T> boolean put(String key, T value, boolean encrypted);

    /**
     * 获取数据
     *
     * @param key   key
     * @param clazz 返回数据类型
     * @param <T>   数据类型
     * @return 数据
     */
    <T> T get(String key, Class clazz);

    /**
     * 获取数据
     *
     * @param key      key
     * @param defValue 默认值
     * @return 数据
     */
    <T> T get(String key, T defValue, Class clazz);

    boolean remove(String key);


    boolean contains(String key);
}
