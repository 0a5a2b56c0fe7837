/*
 * Stand-in for Cloud Firestore's EventListener (not served by any registry here): told each snapshot
 * by the FirebaseFirestore stand-in.
 */
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
