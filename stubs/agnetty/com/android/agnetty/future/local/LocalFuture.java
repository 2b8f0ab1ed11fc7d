/* Stand-in for the agnetty library, which no registry serves: only the members this app calls. */
package com.android.agnetty.future.local;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;

/**
 * A scheduled local task: after the delay, the listener's onComplete runs on the main thread once
 * per interval, the given number of times or until cancel.
 */
public class LocalFuture {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delay;
    private final long interval;
    private final int times;
    private AgnettyFutureListener listener;
    private int count;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count++;
            if (count < times) {
                handler.postDelayed(this, interval);
            }
            listener.onComplete(new AgnettyResult());
        }
    };

    private LocalFuture(long delay, long interval, int times) {
        this.delay = delay;
        this.interval = interval;
        this.times = times;
    }

    public void setListener(AgnettyFutureListener listener) {
        this.listener = listener;
    }

    public void execute() {
        handler.postDelayed(tick, delay);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    public static class Builder {
        private long delay;
        private long interval;
        private int times = 1;

        public Builder(Context context) {
        }

        public Builder setSchedule(long delay, long interval, int times) {
            this.delay = delay;
            this.interval = interval;
            this.times = times;
            return this;
        }

        public LocalFuture create() {
            return new LocalFuture(delay, interval, times);
        }
    }
}
