package com.elravan.app;

/**
 * Reads the activity's player and returns the pair as the coroutine result instead of storing it.
 */
public final class PlayerPositionReader extends H4.i_2 implements P4.p_2 {
    public final VideoPlayerActivity activity;

    public PlayerPositionReader(VideoPlayerActivity videoPlayerActivity, F4.d_2 continuation) {
        super(2, continuation);
        this.activity = videoPlayerActivity;
    }

    @Override
    public final F4.d_2 create(Object obj, F4.d_2 continuation) {
        return new PlayerPositionReader(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PlayerPositionReader) this.create((Y4.F_2) scope, (F4.d_2) continuation)).invokeSuspend(B4.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        G4.a_2 coroutineSingletons = G4.a_2.COROUTINE_SUSPENDED;
        U4.p_2.J(obj);
        VideoPlayerActivity arguments = this.activity;
        N0.E_2 player = arguments.player;
        // A null player yields 0 for both position and duration.
        long position = player != null ? player.y() : 0L;

        N0.E_2 player2 = arguments.player;
        long duration = player2 != null ? player2.D() : 0L;

        // Pair of current position and total duration
        return new B4.j_2(Long.valueOf(position), Long.valueOf(duration));
    }
}
