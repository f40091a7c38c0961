/*
 * Turns values into JSON with Gson and back, building the target type from the classes recorded in
 * the stored header. For lists, maps and sets, the stored element classes go into a parameterized
 * type over the caller's concrete collection class or the base interface. Plain objects choose
 * between the caller's class and the stored one. The two-argument decode ignores the header.
 */
package com.bribeza.game.storage.converter;

import com.bribeza.game.storage.ValueEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gson backed converter. The stored header's classes give the element types of lists, maps and sets.
 */
public class GsonValueConverter implements ValueConverter {

    private final Gson gson;

    public GsonValueConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public <T> String encode(T value) {
        return gson.toJson(value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T decode(String json, ValueEntity entity, Class cls) {
        Type type;
        switch (entity.type) {
            case ValueEntity.TYPE_LIST:
                // With no element class (an empty list, or a name that did not load), Gson gets
                // only the raw class and builds elements of its own default types.
                type = entity.firstType == null ? cls
                        : TypeToken.getParameterized(container(List.class, cls), entity.firstType).getType();
                break;
            case ValueEntity.TYPE_MAP:
                // A map needs both classes, so if either is missing the raw class is used.
                type = entity.firstType == null || entity.secondType == null ? cls
                        : TypeToken.getParameterized(container(Map.class, cls), entity.firstType, entity.secondType).getType();
                break;
            case ValueEntity.TYPE_SET:
                type = entity.firstType == null ? cls
                        : TypeToken.getParameterized(container(Set.class, cls), entity.firstType).getType();
                break;
            default:
                // The caller's class wins unless it is missing or wider than the stored one.
                type = cls == null || cls.isAssignableFrom(entity.firstType) ? entity.firstType : cls;
        }
        return gson.fromJson(json, type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T decode(String json, Class cls) {
        return (T) gson.fromJson(json, cls);
    }

    private static Class container(Class base, Class cls) {
        // Example: for a List, an ArrayList class gives ArrayList of the element type, while the
        // List interface itself or a non-list class gives plain List.
        return cls != null && base.isAssignableFrom(cls) && !cls.isInterface() ? cls : base;
    }
}
