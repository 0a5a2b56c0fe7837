/*
 * Handles two forum buttons by kind: 0 closes ForumActivity, and any other value opens
 * CreatePostActivity through the activity's createPostLauncher.
 */
package com.elravan.app;

import android.content.Intent;
import android.view.View;

public final class ForumClickListener implements View.OnClickListener {

    public final int kind;
    public final ForumActivity activity;

    public ForumClickListener(ForumActivity forumActivity, int kind) {
        this.kind = kind;
        this.activity = forumActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return;
            default:
                // Going through the registered launcher instead of startActivity sends the post
                // screen's result back to that launcher's callback.
                this.activity.createPostLauncher.launch(new Intent(this.activity, CreatePostActivity.class));
                return;
        }
    }
}
