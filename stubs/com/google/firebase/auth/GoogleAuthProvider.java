/*
 * Stand-in for Firebase Auth's GoogleAuthProvider (not served by any registry here): wraps a Google
 * sign-in id token in a credential for FirebaseAuth.signInWithCredential.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    /**
     * The access token is ignored here, while the real provider keeps it in the credential as
     * well.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
