/*
 * Stand-in for Google Sign-In's GoogleSignIn (play-services-auth, not served by any registry here;
 * GoogleSignInAccount and GoogleSignInOptions are the real ones from play-services-base). The
 * account picker lies outside the app: the result Intent of the sign-in activity names the chosen
 * account in the extras "email" (and "displayName", "photoUrl"). The account's id token is an
 * unsigned JWT holding these, which the FirebaseAuth stand-in reads in signInWithCredential.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.UUID;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    /**
     * The options are ignored here, while the real client uses them to ask for the id token, email
     * and scopes they name.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null || email.isEmpty()) {
            // 12501: the sign-in was cancelled (no account chosen).
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        String name = data.getStringExtra("displayName");
        String photoUrl = data.getStringExtra("photoUrl");
        // The id is a name-based UUID of the lowercased email, so one email always gives the same
        // id, unlike the real account id that Google assigns.
        String id = UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8)).toString();
        String idToken;
        try {
            JSONObject claims = new JSONObject().put("sub", id).put("email", email).put("name", name)
                    .put("picture", photoUrl);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            idToken = Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                    + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8), flags) + ".";
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        long expiresAt = System.currentTimeMillis() / 1000 + 3600;
        // zaa is play-services-base's public factory of an account: (id, idToken, email, displayName,
        // givenName, familyName, photoUrl, expiration seconds, obfuscated id, granted scopes).
        return Tasks.forResult(GoogleSignInAccount.zaa(id, idToken, email, name, null, null,
                photoUrl == null ? null : Uri.parse(photoUrl),
                expiresAt, id, new HashSet<>()));
    }
}
