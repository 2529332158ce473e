// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): a task run against the watch.
package com.jieli.jl_rcsp.task;

public interface ITask {
    void setListener(TaskListener listener);

    void start();

    boolean isRun();

    void cancel(byte reason);
}
