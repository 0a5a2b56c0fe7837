/*
 * Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth, not served by any registry
 * here): gives the Intent that opens the account picker (see GoogleSignIn for its result).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /**
     * Unlike the real client, this one has no signOut, silentSignIn or revokeAccess.
     */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
    }
}
