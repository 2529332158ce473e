// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): sends the contacts file to
// the watch's flash as CALL.TXT, replacing the one it holds (WatchState).
package com.jieli.jl_rcsp.task;

import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.impl.WatchState;
import com.jieli.jl_rcsp.model.base.BaseError;

public class CallTransferTask extends TransferTask {
    public static final String CALL_FILE = "CALL.TXT";

    public CallTransferTask(WatchOpImpl watchOp, String path, Param param) {
        super(watchOp, path, param);
    }

    @Override
    protected BaseError checkSpace(long size) {
        WatchState state = WatchState.get();
        byte[] old = state.getFlashFile(CALL_FILE);
        if (state.flashFree() + (old == null ? 0 : old.length) < size) {
            return new BaseError(WatchOpImpl.ERR_INSUFFICIENT_SPACE, "not enough space on the watch");
        }
        return null;
    }

    @Override
    protected void store(byte[] data) {
        WatchState.get().putFlashFile(CALL_FILE, data);
    }
}
