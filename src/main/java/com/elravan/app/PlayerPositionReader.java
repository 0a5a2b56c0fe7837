/*
 * Coroutine body that samples the activity's player and resolves to a Pair of position and
 * duration in milliseconds, as the player reports them. Each value falls back to 0 when no player
 * is set.
 */
package com.elravan.app;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.ResultKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PlayerPositionReader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoPlayerActivity activity;

    public PlayerPositionReader(VideoPlayerActivity videoPlayerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = videoPlayerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlayerPositionReader(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PlayerPositionReader) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The field is read once into a local, so both calls use the same instance even if the
        // activity's field changes in between.
        ExoPlayer player = this.activity.player;
        long position = player != null ? player.getCurrentPosition() : 0L;
        // ExoPlayer returns C.TIME_UNSET, a negative value, while the duration is unknown; it is
        // passed through unchanged.
        long duration = player != null ? player.getDuration() : 0L;

        // Pair of current position and total duration
        return new Pair(Long.valueOf(position), Long.valueOf(duration));
    }
}
