package com.elravan.app;

import android.app.Activity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

// Reloads the posts after a successful result or on refresh.
public final class ForumPostCallback implements SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {

    public final ForumActivity activity;

    public ForumPostCallback(ForumActivity forumActivity) {
        this.activity = forumActivity;
    }

    @Override // ActivityResultCallback
    public void onActivityResult(ActivityResult activityResult) {
        // Only RESULT_OK reloads here, while onRefresh reloads every time.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            this.activity.loadPosts();
        }
    }

    @Override // SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        this.activity.loadPosts();
    }
}
