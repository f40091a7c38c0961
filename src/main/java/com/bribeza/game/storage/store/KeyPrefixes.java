package com.bribeza.game.storage.store;

/**
 * KeyValueCache uses these same literals directly, so editing them here changes no routing.
 */
public class KeyPrefixes {

    /**
     * 用来判断Key的值决定保存的存储位置
     * 数据保存到文件应该用前缀file
     * 如果需要直接保存到SharedPreferences,请使用sp前缀
     */

    public final static String FILE_PREFIX = "file";
    public final static String SP_PREFIX = "sp";
}
