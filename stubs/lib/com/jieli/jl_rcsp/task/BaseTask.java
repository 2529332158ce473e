// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): what its tasks share here.
// A task checks the stand-in watch (WatchState) when it begins, reports progress in steps on the
// main thread (where it can be cancelled), and changes the watch's state when it finishes; it speaks
// to the watch directly, not in the vendor's RCSP protocol.
package com.jieli.jl_rcsp.task;

import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.model.base.BaseError;

public abstract class BaseTask implements ITask {
    private static final int STEP = 10;
    protected final WatchOpImpl watchOp;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TaskListener listener;
    private boolean run;
    private boolean cancelled;
    private int cancelReason;

    protected BaseTask(WatchOpImpl watchOp) {
        this.watchOp = watchOp;
    }

    @Override
    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isRun() {
        return run;
    }

    @Override
    public void start() {
        if (run) return;
        run = true;
        cancelled = false;
        handler.post(() -> {
            listener.onBegin();
            BaseError error = watchOp.getTargetDevice() == null
                    ? new BaseError(WatchOpImpl.ERR_OFFLINE, "device not connected") : prepare();
            if (error != null) {
                end(error);
            } else {
                step(0);
            }
        });
    }

    @Override
    public void cancel(byte reason) {
        cancelReason = reason;
        cancelled = run;
    }

    private void step(int progress) {
        if (cancelled) {
            run = false;
            listener.onCancel(cancelReason);
        } else if (progress < 100) {
            listener.onProgress(progress);
            handler.post(() -> step(progress + STEP));
        } else {
            end(finish());
        }
    }

    private void end(BaseError error) {
        run = false;
        if (error == null) {
            listener.onProgress(100);
            listener.onFinish();
        } else {
            listener.onError(error.getCode(), error.getMessage());
        }
    }

    /** Checks before the work; null when it can go on. */
    protected abstract BaseError prepare();

    /** Does the work on the watch once all steps ran; null on success. */
    protected abstract BaseError finish();
}
