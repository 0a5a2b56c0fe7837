/*
 * Starts playback on a player as a coroutine body, first resuming from a watch-history position
 * when there is one. create copies the captured history and player into a new instance bound to
 * the given continuation. invoke builds that copy and runs it at once. invokeSuspend never
 * suspends, so the whole body finishes inside that one call. Any seek happens before prepare, so
 * loading begins at the restored position.
 */
package com.elravan.app;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Seeks only for a non-null, unwatched entry; prepare and setPlayWhenReady(true) on the player run
 * in every case.
 */
public final class PlayerPositionRestorer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExoPlayer player;
    public final WatchHistory history;

    public PlayerPositionRestorer(WatchHistory watchHistory, ExoPlayer player, Continuation continuation) {
        // Arity 2 matches Function2: the scope and the continuation passed to invoke.
        super(2, continuation);
        this.history = watchHistory;
        this.player = player;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlayerPositionRestorer(this.history, this.player, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PlayerPositionRestorer) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value it resumes with carries a failure; invoke always passes Unit.
        ResultKt.throwOnFailure(obj);
        WatchHistory item = this.history;
        // Resume from the saved position unless the video was already watched
        if (item != null && !item.isWatched()) {
            this.player.seekTo(item.getLastPosition());
        }
        this.player.prepare();
        this.player.setPlayWhenReady(true);
        return Unit.INSTANCE;
    }
}
