/*
 * Stand-in for Cloud Firestore's ListenerRegistration (not served by any registry here): remove()
 * stops a snapshot listener of the FirebaseFirestore stand-in.
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
