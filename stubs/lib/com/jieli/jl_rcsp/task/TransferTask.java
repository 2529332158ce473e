// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): sends a local file (music)
// to the watch's SD card root, in WatchState, refusing it when the card is out or too full.
package com.jieli.jl_rcsp.task;

import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.impl.WatchState;
import com.jieli.jl_rcsp.model.base.BaseError;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class TransferTask extends BaseTask {
    private String path;
    private byte[] data;

    public TransferTask(WatchOpImpl watchOp, String path, Param param) {
        super(watchOp);
        this.path = path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    protected BaseError prepare() {
        try {
            data = Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            return new BaseError(WatchOpImpl.ERR_IO, "cannot read " + path);
        }
        return checkSpace(data.length);
    }

    protected BaseError checkSpace(long size) {
        WatchState state = WatchState.get();
        if (!state.sdOnline) return new BaseError(WatchOpImpl.ERR_OFFLINE, "no SD card");
        byte[] old = state.getSdFile(name());
        if (state.sdFree() + (old == null ? 0 : old.length) < size) {
            return new BaseError(WatchOpImpl.ERR_INSUFFICIENT_SPACE, "not enough space on the SD card");
        }
        return null;
    }

    protected String name() {
        return new File(path).getName();
    }

    @Override
    protected BaseError finish() {
        store(data);
        data = null;
        return null;
    }

    protected void store(byte[] data) {
        WatchState.get().putSdFile(name(), data);
    }

    /** Transfer options (the stand-in has none). */
    public static class Param {
    }
}
