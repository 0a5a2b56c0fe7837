/*
 * Stand-in for Firebase Auth's AuthCredential (not served by any registry here): the id token that
 * FirebaseAuth.signInWithCredential reads.
 */
package com.google.firebase.auth;

/**
 * The real AuthCredential is abstract and gives getProvider and getSignInMethod, while this one
 * holds only the token.
 */
public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
