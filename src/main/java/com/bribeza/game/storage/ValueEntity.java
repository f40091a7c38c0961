/*
 * One decoded stored record, as ValueSerializer.parse builds it: whether the payload is encrypted,
 * a collection tag, the class hints from the header, and the payload text.
 */
package com.bribeza.game.storage;

/**
 * 实体类，用来标记value对应的类型
 */

final public class ValueEntity {

    public final static char TYPE_OBJECT = '0';
    public final static char TYPE_LIST = '1';
    public final static char TYPE_MAP = '2';
    public final static char TYPE_SET = '3';

    public final char type;

    // firstType/secondType 作用;
    // 如果是普通对象,firstType=对象
    // 如果是List,firstType = 第一个元素的类型
    // 如果是Map,firstType=key的类型,secondType=value的类型
    // 如果是Set,第一个元素的类型

    public final Class firstType;// 实际类型
    /**
     * For a List, ValueSerializer stores the list's own class here.
     */
    public final Class secondType;

    public final boolean encrypted;// 数据是否加密
    public final String payload;

    public final static String FLAG_ENCRYPTED = "0";
    public final static String FLAG_PLAIN = "1";


    public  ValueEntity(String flag, char type, String payload, Class firstCls, Class secondCls) {
        // Only the exact flag "0" means encrypted; any other flag is read as plain.
        if (flag.equals(FLAG_ENCRYPTED)) {
            encrypted = true;
        } else {
            encrypted = false;
        }
        this.payload = payload;

        this.firstType = firstCls;
        this.secondType = secondCls;
        this.type = type;
    }
}
