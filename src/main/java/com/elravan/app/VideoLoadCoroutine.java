package com.elravan.app;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Reads the saved history for activity.videoId, then hands it to PlayerPositionRestorer with the same
 * player.
 */
public final class VideoLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoPlayerActivity activity;
    public Object scope;
    public final ExoPlayer player;

    public VideoLoadCoroutine(VideoPlayerActivity videoPlayerActivity, ExoPlayer player, Continuation continuation) {
        super(2, continuation);
        this.activity = videoPlayerActivity;
        this.player = player;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        VideoLoadCoroutine coroutine = new VideoLoadCoroutine(this.activity, this.player, continuation);
        // invokeSuspend casts scope to CoroutineScope to launch the follow-up, so it must be set here.
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((VideoLoadCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ImageUtils helper = ImageUtils.Companion.getInstance();
        VideoPlayerActivity context = this.activity;
        WatchHistoryDao dao = helper.getDatabase(context).watchHistoryDao();
        String videoId = context.videoId;
        // Load the saved watch history for this video
        WatchHistory item = dao.getHistory(videoId);
        // Apply the saved position to the player on the main dispatcher
        BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PlayerPositionRestorer(item, this.player, null));
        return Unit.INSTANCE;
    }
}
