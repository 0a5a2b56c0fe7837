/*
 * Stand-in for Firebase Auth's FirebaseUser (not served by any registry here): one account of the
 * in-memory FirebaseAuth stand-in (which has no anonymous sign-in).
 */
package com.google.firebase.auth;

import android.net.Uri;

/**
 * Unlike the real FirebaseUser, this one has no getIdToken, updateProfile or delete.
 */
public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    FirebaseUser(String uid, String email, String displayName, Uri photoUrl) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public boolean isAnonymous() {
        return false;
    }
}
