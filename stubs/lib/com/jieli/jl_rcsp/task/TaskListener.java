// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): a task's progress.
package com.jieli.jl_rcsp.task;

public interface TaskListener {
    void onBegin();

    /** 0..100 */
    void onProgress(int progress);

    void onFinish();

    void onError(int code, String message);

    void onCancel(int reason);
}
