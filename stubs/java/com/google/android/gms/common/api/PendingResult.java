// Stand-in for Google Play services' PendingResult (play-services-basement): a result worked out
// when asked for. await() works it out on the calling thread (callers keep it off the main thread, as
// with the real one); setResultCallback delivers it on the main thread, as the real one does.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {
    private final Callable<R> work;

    public PendingResult(Callable<R> work) {
        this.work = work;
    }

    public R await(long time, TimeUnit unit) {
        try {
            return work.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(await(0, TimeUnit.MILLISECONDS)));
    }
}
