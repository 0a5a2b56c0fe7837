/*
 * Stand-in for Cloud Firestore (not served by any registry here): documents live in memory, keyed by
 * their path ("collection/id"), for the life of the process. Objects are written as their fields
 * (Gson), and snapshot listeners hear on the main thread the document when they are added and after
 * each write to it.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private static final Gson GSON = new Gson();

    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    private final class Registration implements ListenerRegistration {
        final String path;
        final EventListener<DocumentSnapshot> listener;

        Registration(String path, EventListener<DocumentSnapshot> listener) {
            this.path = path;
            this.listener = listener;
        }

        @Override
        public void remove() {
            synchronized (FirebaseFirestore.this) {
                registrations.remove(this);
            }
        }
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized void set(String path, Object data) {
        // Gson copies every non-transient field, and every number reads back as a Double, unlike
        // Firestore, which maps public fields and getters and keeps whole numbers as Long.
        Map<String, Object> fields = GSON.fromJson(GSON.toJsonTree(data), new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        documents.put(path, fields);
        for (Registration r : registrations) {
            if (r.path.equals(path)) deliver(r);
        }
    }

    synchronized ListenerRegistration addSnapshotListener(String path, EventListener<DocumentSnapshot> listener) {
        Registration r = new Registration(path, listener);
        registrations.add(r);
        deliver(r);
        return r;
    }

    private void deliver(Registration r) {
        Map<String, Object> fields = documents.get(r.path);
        DocumentSnapshot snapshot = new DocumentSnapshot(fields == null ? null : new LinkedHashMap<>(fields));
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean live;
            synchronized (this) {
                live = registrations.contains(r);
            }
            if (live) r.listener.onEvent(snapshot, null);
        });
    }
}
