package com.elravan.app;

// Reloads the posts after a successful result or on refresh.
public final class ForumPostCallback implements f2.j_2, g.b_2 {

    public final ForumActivity activity;

    public ForumPostCallback(ForumActivity forumActivity) {
        this.activity = forumActivity;
    }

    @Override // g.b_2
    public void b(Object obj) {
        g.a_2 activityResult = (g.a_2) obj;
        // Only a result code of -1 reloads here, while c reloads every time.
        if (activityResult.a == -1) {
            this.activity.loadPosts();
        }
    }

    @Override // f2.j_2
    public void c() {
        this.activity.loadPosts();
    }
}
