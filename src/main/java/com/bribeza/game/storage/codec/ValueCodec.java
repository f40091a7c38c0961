package com.bribeza.game.storage.codec;

import com.bribeza.game.storage.ValueEntity;

/**
 * 为value添加版本信息等
 * 最终返回的数据格式为
 * [0/1]#[firstClsName]#[secondClsName]#[type][version]@[data]
 * 1. 是否加密
 * 2. json对应的类型
 * 3. 版本信息
 * 4. 数据
 */

public interface ValueCodec {

    <T> String format(boolean encryption, String encodedJson, T value);

    /**
     * Inverse of format. The data comes back as stored, still encrypted when the flag says so.
     */
    ValueEntity parse(String encodedString);
}
