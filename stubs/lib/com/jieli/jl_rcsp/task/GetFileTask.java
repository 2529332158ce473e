// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): reads a file from the watch.
package com.jieli.jl_rcsp.task;

import com.jieli.jl_rcsp.impl.WatchOpImpl;

public abstract class GetFileTask extends BaseTask {
    protected GetFileTask(WatchOpImpl watchOp) {
        super(watchOp);
    }
}
