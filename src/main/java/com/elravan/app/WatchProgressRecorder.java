/*
 * Coroutine body that saves the activity's current video position to the watch-history table, with
 * a 0 to 100 progress percentage and a watched flag derived from position and duration. It calls
 * the DAO directly, so the write runs on whatever dispatcher launched it.
 */
package com.elravan.app;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WatchProgressRecorder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long duration;
    public final VideoPlayerActivity activity;
    public final long position;

    public WatchProgressRecorder(long duration, long position, VideoPlayerActivity videoPlayerActivity, Continuation continuation) {
        super(2, continuation);
        this.duration = duration;
        this.position = position;
        this.activity = videoPlayerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WatchProgressRecorder(this.duration, this.position, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((WatchProgressRecorder) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int progress = 0;

        // When duration is 0 or negative (unknown), progress stays 0, so the item is never marked
        // watched and no division by zero occurs.
        if (this.duration > 0L) {
            // Multiplying before dividing keeps whole-number precision: position 45000 and
            // duration 60000 give 4500000 / 60000 = 75. A progress of exactly 90 is not marked
            // watched.
            progress = (int) (this.position * 100 / this.duration);
        }
        WatchHistoryDao dao = ImageUtils.Companion.getInstance().getDatabase(this.activity).watchHistoryDao();
        // A video counts as watched once more than 90% has been seen
        WatchHistory item = new WatchHistory(this.activity.videoId, this.position, progress > 90, progress);
        dao.saveProgress(item);
        return Unit.INSTANCE;
    }
}
