package com.elravan.app;

public final class WatchProgressRecorder extends H4.i_2 implements P4.p_2 {
    public final long duration;
    public final VideoPlayerActivity activity;
    public final long position;

    public WatchProgressRecorder(long duration, long position, VideoPlayerActivity videoPlayerActivity, F4.d_2 continuation) {
        super(2, continuation);
        this.duration = duration;
        this.position = position;
        this.activity = videoPlayerActivity;
    }

    @Override
    public final F4.d_2 create(Object obj, F4.d_2 continuation) {
        return new WatchProgressRecorder(this.duration, this.position, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((WatchProgressRecorder) this.create((Y4.F_2) scope, (F4.d_2) continuation)).invokeSuspend(B4.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        G4.a_2 coroutineSingletons = G4.a_2.COROUTINE_SUSPENDED;
        U4.p_2.J(obj);
        int progress = 0;
        long duration = this.duration;

        // A zero or negative duration leaves progress at 0, so the entry is saved as unwatched.
        if (duration > 0L) {
            // Integer percent, truncated: 45000 of 60000 gives 75, 54600 of 60000 gives 91; a
            // position past duration gives over 100.
            progress = (int) (this.position * 100 / duration);
        }
        WatchHistoryDao dao = AppDatabase.Companion.getDatabase(this.activity).watchHistoryDao();
        // A video counts as watched once more than 90% has been seen
        WatchHistory item = new WatchHistory(this.activity.videoId, this.position, progress > 90, progress);
        DaoAction transform = new DaoAction(3, dao, item);
        z5.f_2.z((S1.B_2) dao.database, false, true, transform);
        return B4.z_2.a;
    }
}
