/*
 * Stand-in for Firebase Auth's FirebaseAuthException (not served by any registry here): why a
 * sign-in of the FirebaseAuth stand-in failed.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    /**
     * The real exception also takes an error code and returns it from getErrorCode, which this one
     * lacks.
     */
    public FirebaseAuthException(String message) {
        super(message);
    }
}
