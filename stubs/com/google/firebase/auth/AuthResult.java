/*
 * Stand-in for Firebase Auth's AuthResult (not served by any registry here): the user that a
 * sign-in of the FirebaseAuth stand-in signed in.
 */
package com.google.firebase.auth;

/**
 * The real AuthResult is an interface that also gives getAdditionalUserInfo and getCredential.
 */
public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
