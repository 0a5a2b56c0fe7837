/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (not served by any registry here): a copy
 * of one node of the FirebaseDatabase stand-in. getValue(Class) maps the node onto the class's
 * fields (Gson).
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null) return null;
        // Gson maps fields by name, so @PropertyName and the getters and setters that the real
        // mapper uses have no effect here.
        return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), valueType);
    }

    /** The children in the database's key order: integer keys first, by number, then the rest. */
    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) keys.add((String) key);
        } else if (value instanceof List) {
            for (int i = 0; i < ((List<?>) value).size(); i++) keys.add(String.valueOf(i));
        }
        keys.sort((a, b) -> {
            boolean na = a.matches("-?\\d{1,9}");
            boolean nb = b.matches("-?\\d{1,9}");
            if (na && nb) return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
            if (na != nb) return na ? -1 : 1;
            return a.compareTo(b);
        });
        List<DataSnapshot> children = new ArrayList<>();
        for (String key : keys) {
            Object child = FirebaseDatabase.childOf(value, key);
            if (child != null) children.add(new DataSnapshot(FirebaseDatabase.join(path, key), child));
        }
        return children;
    }
}
