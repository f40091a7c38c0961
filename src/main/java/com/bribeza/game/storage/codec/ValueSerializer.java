/*
 * Writes and reads the header that KeyValueCache puts in front of every stored payload. format
 * inspects the live value to pick a collection tag and class names, joins them with '#', and ends
 * with the tag, a version letter and '@' before the payload. parse splits that text back into a
 * ValueEntity and loads the class names with Class.forName.
 */
package com.bribeza.game.storage.codec;

import android.text.TextUtils;
import android.util.Log;

import com.bribeza.game.storage.ValueEntity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 序列化方法
 */

public class ValueSerializer implements ValueCodec {

    private final static String SEPARATOR = "#";
    private final static char DELIMITER = '@';
    /**
     * The version letter is written after the type tag, but parse never reads it.
     */
    private final static char VERSION = 'V';

    @Override
    public <T> String format(boolean encryption, String encodedJson, T value) {
        // A null return makes KeyValueCache.put return false without writing anything.
        if (TextUtils.isEmpty(encodedJson)) return null;
        if (value == null) return null;

        String cls1Name = "";
        String cls2Name = "";
        char type = ValueEntity.TYPE_OBJECT;

        // Only the first element or entry is sampled. Mixed-type collections record just its
        // class, and empty ones (or a null first element, key or value) leave the name empty.
        if (List.class.isAssignableFrom(value.getClass())) {
            type = ValueEntity.TYPE_LIST;

            @SuppressWarnings("unchecked")
            List<Object> listValue = (List<Object>) value;

            if (!listValue.isEmpty()) {
                cls1Name = className(listValue.get(0));
                // A list's second slot names the list class itself, for example
                // java.util.ArrayList, rather than an element type.
                cls2Name = listValue.getClass().getName();
            }
        } else if (Map.class.isAssignableFrom(value.getClass())) {
            type = ValueEntity.TYPE_MAP;

            @SuppressWarnings("unchecked")
            Map<Object, Object> mapValue = (Map<Object, Object>) value;

            if (!mapValue.isEmpty()) {
                Set<Map.Entry<Object, Object>> entrySet = mapValue.entrySet();
                Iterator<Map.Entry<Object, Object>> iterator = entrySet.iterator();

                if (iterator.hasNext()) {
                    Map.Entry<Object, Object> entry = iterator.next();
                    cls1Name = className(entry.getKey());
                    cls2Name = className(entry.getValue());
                }
            }
        } else if (Set.class.isAssignableFrom(value.getClass())) {
            type = ValueEntity.TYPE_SET;

            @SuppressWarnings("unchecked")
            Set<Object> setValue = (Set<Object>) value;

            if (!setValue.isEmpty()) {
                Iterator<Object> iterator = setValue.iterator();
                if (iterator.hasNext()) {
                    cls1Name = className(iterator.next());
                }
            }
        } else {
            // Any other object, including an array, is tagged TYPE_OBJECT with its full runtime
            // class name.
            cls1Name = value.getClass().getName();
        }

        String encryptFlag = encryption ?
            ValueEntity.FLAG_ENCRYPTED : ValueEntity.FLAG_PLAIN;

        // [0/1]#[firstClsName]#[secondClsName]#[类型][版本号]@[数据]
        StringBuilder sb = new StringBuilder();

        // For example, an unencrypted ArrayList holding "a", with JSON ["a"], gives
        // 1#java.lang.String#java.util.ArrayList#1V@["a"].
        sb.append(encryptFlag).append(SEPARATOR);
        sb.append(cls1Name).append(SEPARATOR);
        sb.append(cls2Name).append(SEPARATOR);
        sb.append(type).append(VERSION).append(DELIMITER);
        sb.append(encodedJson);

        return sb.toString();
    }

    private static String className(Object value) {
        return value == null ? "" : value.getClass().getName();
    }

    @Override
    public ValueEntity parse(String encodedString) {
        // 最多分4段,数据部分本身可能含有#
        String[] strArr = encodedString.split(SEPARATOR, 4);

        // Text without at least three '#' separators is not a record and yields null.
        if (strArr.length < 4) return null;
        Class cls1;
        Class cls2;

        // The tag is the first character of the fourth segment; for 0#x#y#2V@{} that is '2'.
        char type = strArr[3].charAt(0);
        cls1 = null;

        String cls1Str = strArr[1];
        if (cls1Str != null && cls1Str.length() != 0) {
            try {
                cls1 = Class.forName(cls1Str);
            } catch (ClassNotFoundException e) {
                // A class name that no longer resolves leaves that type null instead of failing
                // the whole parse.
                Log.d("ValueSerializer -> ", e.getMessage());
            }
        }

        cls2 = null;
        String cls2Str = strArr[2];
        if (cls2Str != null && cls2Str.length() != 0) {
            try {
                cls2 = Class.forName(cls2Str);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.d("ValueSerializer -> ", e.getMessage());
            }
        }

        // Because split stops at four parts, this is strArr[3], the segment that holds the tag,
        // the version and the payload.
        String encodedStr = extractPayload(strArr[strArr.length - 1]);
        return new ValueEntity(strArr[0], type, encodedStr, cls1, cls2);
    }

    private String extractPayload(String segment) {
        int delimiterIndex = segment.indexOf(DELIMITER);

        if (delimiterIndex == -1) {
            throw new IllegalArgumentException("Text should contain delimiter");
        }
        // Only the first '@' counts, so the segment 1V@a@b yields the payload a@b.
        return segment.substring(delimiterIndex + 1);
    }
}
