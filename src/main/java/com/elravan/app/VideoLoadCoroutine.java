package com.elravan.app;

/**
 * Reads the saved history for activity.videoId, then hands it to PlayerPositionSaver with the same
 * player.
 */
public final class VideoLoadCoroutine extends H4.i_2 implements P4.p_2 {
    public final VideoPlayerActivity activity;
    public Object scope;
    public final N0.p_2 player;

    public VideoLoadCoroutine(VideoPlayerActivity videoPlayerActivity, N0.E_2 player, F4.d_2 continuation) {
        super(2, continuation);
        this.activity = videoPlayerActivity;
        this.player = player;
    }

    @Override
    public final F4.d_2 create(Object obj, F4.d_2 continuation) {
        VideoLoadCoroutine coroutine = new VideoLoadCoroutine(this.activity, (N0.E_2) this.player, continuation);
        // invokeSuspend casts scope to Y4.F_2 to launch the follow-up, so it must be set here.
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((VideoLoadCoroutine) this.create((Y4.F_2) scope, (F4.d_2) continuation)).invokeSuspend(B4.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        G4.a_2 coroutineSingletons = G4.a_2.COROUTINE_SUSPENDED;
        U4.p_2.J(obj);
        Y4.F_2 coroutineScope = (Y4.F_2) this.scope;
        DatabaseProvider helper = AppDatabase.Companion;
        VideoPlayerActivity context = this.activity;
        WatchHistoryDao dao = helper.getDatabase(context).watchHistoryDao();
        String videoId = context.videoId;
        W4.g_2 query = new W4.g_2(videoId, 1);
        // Load the saved watch history for this video
        WatchHistory item = (WatchHistory) z5.f_2.z((S1.B_2) dao.database, true, false, query);
        g5.e_2 dispatcher = Y4.Q_2.a;
        // Apply the saved position to the player on the main dispatcher
        Y4.H_2.x(coroutineScope, d5.n_2.a, new PlayerPositionSaver(item, (N0.E_2) this.player, null), 2);
        return B4.z_2.a;
    }
}
