/*
 * Stand-in for Cloud Firestore's FirebaseFirestoreException (not served by any registry here): the
 * in-memory FirebaseFirestore stand-in has no rules or network, so it never reports one.
 */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    /**
     * Firestore's own constructors also require a Code.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
