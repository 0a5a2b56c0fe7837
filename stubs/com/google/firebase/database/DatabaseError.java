/*
 * Stand-in for Firebase Realtime Database's DatabaseError (not served by any registry here): the
 * in-memory FirebaseDatabase stand-in has no rules or network, so it never cancels a listener and
 * never makes one of these.
 */
package com.google.firebase.database;

/**
 * The real DatabaseError gives getCode, getMessage and toException, and this one has no members.
 */
public class DatabaseError {
    private DatabaseError() {
    }
}
