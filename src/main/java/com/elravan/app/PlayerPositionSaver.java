package com.elravan.app;

/**
 * Seeks only for a non-null, unwatched entry; the M and S(true) calls on the player run in every
 * case.
 */
public final class PlayerPositionSaver extends H4.i_2 implements P4.p_2 {
    public final N0.p_2 player;
    public final WatchHistory progress;

    public PlayerPositionSaver(WatchHistory watchHistory, N0.E_2 player, F4.d_2 continuation) {
        super(2, continuation);
        this.progress = watchHistory;
        this.player = player;
    }

    @Override
    public final F4.d_2 create(Object obj, F4.d_2 continuation) {
        // The cast holds because the constructor only accepts an N0.E_2.
        return new PlayerPositionSaver(this.progress, (N0.E_2) this.player, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PlayerPositionSaver) this.create((Y4.F_2) scope, (F4.d_2) continuation)).invokeSuspend(B4.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        G4.a_2 coroutineSingletons = G4.a_2.COROUTINE_SUSPENDED;
        U4.p_2.J(obj);
        WatchHistory item = this.progress;
        // Resume from the saved position unless the video was already watched
        if (item != null && !item.isWatched) {
            ((E0.i_2) this.player).l(5, item.lastPosition);
        }
        ((N0.E_2) this.player).M();
        ((N0.E_2) this.player).S(true);
        return B4.z_2.a;
    }
}
