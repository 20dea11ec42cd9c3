// Stand-in for Mojang's DataFixerUpper DynamicOps: how to build and read one serialized format.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(Stream<T> values);

    T createMap(Map<T, T> map);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<MapLike<T>> getMap(T input);

    default T createInt(int value) { return createNumeric(value); }
    default T createLong(long value) { return createNumeric(value); }
    default T createFloat(float value) { return createNumeric(value); }
    default T createDouble(double value) { return createNumeric(value); }

    default T emptyMap() { return createMap(Map.of()); }
    default T emptyList() { return createList(Stream.empty()); }

    default T createMap(Stream<Pair<T, T>> entries) {
        Map<T, T> map = new LinkedHashMap<>();
        entries.forEach(p -> map.put(p.getFirst(), p.getSecond()));
        return createMap(map);
    }

    /**
     * Gives a Map in which a later duplicate key wins; DFU's getMapValues gives a stream of
     * key-value pairs instead.
     */
    default DataResult<Map<T, T>> getMapValues(T input) {
        return getMap(input).map(m -> m.entries().collect(
                Collectors.toMap(Pair::getFirst, Pair::getSecond, (a, b) -> b, LinkedHashMap::new)));
    }

    /** A new map: the entries of {@code map} (a map, or empty()) followed by {@code values}. */
    default DataResult<T> mergeToMap(T map, Map<T, T> values) {
        if (map == null || map.equals(empty())) return DataResult.success(createMap(values));
        return getMapValues(map).map(existing -> {
            Map<T, T> merged = new LinkedHashMap<>(existing);
            merged.putAll(values);
            return createMap(merged);
        }).mapError(e -> "mergeToMap called with not a map: " + map);
    }

    /** A new list: the elements of {@code list} (a list, or empty()) followed by {@code values}. */
    default DataResult<T> mergeToList(T list, List<T> values) {
        if (list == null || list.equals(empty())) return DataResult.success(createList(values.stream()));
        return getStream(list).map(existing -> createList(Stream.concat(existing, values.stream())))
                .mapError(e -> "mergeToList called with not a list: " + list);
    }

    /** {@code value}, when {@code prefix} is empty(); an error otherwise. */
    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        if (prefix == null || prefix.equals(empty())) return DataResult.success(value);
        return DataResult.error(() -> "Do not know how to append a primitive value " + value + " to " + prefix);
    }

    default RecordBuilder<T> mapBuilder() {
        return new RecordBuilder.MapBuilder<>(this);
    }
}
