/*
 * Forwards a click to LoginActivity.handleLogin. Every kind value makes the same call, so kind has
 * no effect on the outcome.
 */
package com.elravan.app;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {

    public final int kind;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int kind) {
        this.kind = kind;
        this.activity = loginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LoginActivity loginActivity = this.activity;
        switch (this.kind) {
            case 0:
                // No arguments are passed, so handleLogin has to read whatever input it needs from
                // the activity itself.
                loginActivity.handleLogin();
                return;
            default:
                loginActivity.handleLogin();
                return;
        }
    }
}
