/*
 * Stand-in for Firebase Realtime Database (not served by any registry here): one in-memory tree of
 * values (maps, strings, numbers, booleans, lists) for the life of the process. Objects are written
 * as their fields (Gson), a null value removes a node, and value listeners hear on the main thread
 * the value of their node when they are added and whenever a write changes it, until removed.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Unlike the real class, getInstance needs no FirebaseApp, and there is no setPersistenceEnabled,
 * goOnline or goOffline.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    static final Gson GSON = new Gson();

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /**
     * Any key is accepted here and empty segments are dropped, while the real getReference throws
     * a DatabaseException on paths that contain '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, join("", path));
    }

    static String join(String base, String path) {
        StringBuilder sb = new StringBuilder(base);
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(segment);
        }
        return sb.toString();
    }

    private static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    synchronized void write(String path, Object value) {
        // Gson writes all of an object's non-transient fields, private ones included, while the
        // real database writes public fields and getters and skips members marked @Exclude.
        Object plain = value == null ? null : toPlain(GSON.toJsonTree(value));
        List<Registration> affected = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Registration r : registrations) {
            if (related(r.path, path)) {
                affected.add(r);
                before.add(copy(valueAt(r.path)));
            }
        }
        root = setIn(root, segments(path), 0, plain);
        for (int i = 0; i < affected.size(); i++) {
            Registration r = affected.get(i);
            if (!Objects.equals(before.get(i), valueAt(r.path))) deliver(r);
        }
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        Registration r = new Registration(path, listener);
        registrations.add(r);
        deliver(r);
    }

    synchronized void removeListener(ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener);
    }

    private void deliver(Registration r) {
        DataSnapshot snapshot = new DataSnapshot(r.path, copy(valueAt(r.path)));
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!registrations.contains(r)) return;
            }
            r.listener.onDataChange(snapshot);
        });
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    private Object valueAt(String path) {
        Object node = root;
        for (String segment : segments(path)) {
            node = childOf(node, segment);
        }
        return node;
    }

    static Object childOf(Object node, String key) {
        if (node instanceof Map) return ((Map<?, ?>) node).get(key);
        if (node instanceof List && key.matches("\\d+")) {
            List<?> list = (List<?>) node;
            int index = Integer.parseInt(key);
            return index < list.size() ? list.get(index) : null;
        }
        return null;
    }

    /** Sets value under segments[i..] of node and returns the new node (null when it is empty). */
    @SuppressWarnings("unchecked")
    private static Object setIn(Object node, String[] segments, int i, Object value) {
        if (i == segments.length) return value;
        Map<String, Object> map;
        if (node instanceof Map) {
            map = (Map<String, Object>) node;
        } else {
            map = new LinkedHashMap<>();
            if (node instanceof List) {
                List<?> list = (List<?>) node;
                for (int k = 0; k < list.size(); k++) map.put(String.valueOf(k), list.get(k));
            }
        }
        Object child = setIn(map.get(segments[i]), segments, i + 1, value);
        if (child == null) map.remove(segments[i]);
        else map.put(segments[i], child);
        return map.isEmpty() ? null : map;
    }

    /** JSON as the database keeps it: integral numbers as Long, others as Double; no nulls or empty maps. */
    private static Object toPlain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) e).entrySet()) {
                Object v = toPlain(entry.getValue());
                if (v != null) map.put(entry.getKey(), v);
            }
            return map.isEmpty() ? null : map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) e) list.add(toPlain(item));
            return list.isEmpty() ? null : list;
        }
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        if (e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            if (d == Math.rint(d) && Math.abs(d) < 9.0e15) return (long) d;
            return d;
        }
        return e.getAsString();
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) list.add(copy(item));
            return list;
        }
        return value;
    }
}
