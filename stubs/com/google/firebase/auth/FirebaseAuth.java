/*
 * Stand-in for Firebase Auth (not served by any registry here): accounts live in memory for the
 * life of the process. Email/password and Google (id token) sign-in make the account the current
 * user until signOut(); auth state listeners hear of each change on the main thread.
 * Results are real play-services Tasks.
 */
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>(); // uid -> password
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * This starts null at every launch, while the real FirebaseAuth restores the last signed-in
     * user.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("The email address is badly formatted.");
        }
        if (password == null || password.length() < 6) {
            return fail("The given password is invalid. [ Password should be at least 6 characters ]");
        }
        String key = email.trim().toLowerCase();
        if (usersByEmail.containsKey(key)) {
            return fail("The email address is already in use by another account.");
        }
        FirebaseUser user = new FirebaseUser(newUid(), email.trim(), null, null);
        usersByEmail.put(key, user);
        passwords.put(user.getUid(), password);
        return signIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = email == null ? null : usersByEmail.get(email.trim().toLowerCase());
        if (user == null) {
            return fail("There is no user record corresponding to this identifier. The user may have been deleted.");
        }
        if (password == null || !password.equals(passwords.get(user.getUid()))) {
            return fail("The password is invalid or the user does not have a password.");
        }
        return signIn(user);
    }

    /** The Google credential's id token carries the account's email, name and picture (see GoogleSignIn). */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String email;
        String name;
        String picture;
        try {
            // The token's signature and expiry are never checked here, unlike Firebase, which
            // verifies the Google id token on its server.
            String payload = credential.idToken.split("\\.")[1];
            JSONObject claims = new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE), StandardCharsets.UTF_8));
            email = claims.getString("email");
            name = claims.optString("name", null);
            picture = claims.optString("picture", null);
        } catch (Exception e) {
            return fail("The supplied auth credential is malformed or has expired.");
        }
        String key = email.toLowerCase();
        FirebaseUser user = usersByEmail.get(key);
        if (user == null) {
            user = new FirebaseUser(newUid(), email, name, picture == null ? null : Uri.parse(picture));
            usersByEmail.put(key, user);
        }
        return signIn(user);
    }

    public void signOut() {
        synchronized (this) {
            if (currentUser == null) return;
            currentUser = null;
        }
        notifyListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        notifyListeners();
        return Tasks.forResult(new AuthResult(user));
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) post(listener);
    }

    private void post(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }

    /**
     * Every failure here is a plain FirebaseAuthException, while the real one throws subclasses
     * such as FirebaseAuthInvalidCredentialsException, FirebaseAuthInvalidUserException or
     * FirebaseAuthUserCollisionException, so catch blocks for those types never run.
     */
    private static Task<AuthResult> fail(String message) {
        return Tasks.forException(new FirebaseAuthException(message));
    }
}
