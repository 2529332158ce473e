// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): copies a file of the watch
// (flash by name, or an SD card path such as "REC/REC0001.WAV") to a local file, from WatchState.
package com.jieli.jl_rcsp.task;

import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.impl.WatchState;
import com.jieli.jl_rcsp.model.base.BaseError;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class GetFileByNameTask extends GetFileTask {
    private final Param param;
    private byte[] data;

    public GetFileByNameTask(WatchOpImpl watchOp, Param param) {
        super(watchOp);
        this.param = param;
    }

    @Override
    protected BaseError prepare() {
        WatchState state = WatchState.get();
        data = param.devIndex == WatchState.FLASH ? state.getFlashFile(param.name)
                : state.sdOnline ? state.getSdFile(param.name) : null;
        return data == null ? new BaseError(WatchOpImpl.ERR_NOT_FOUND, "no file " + param.name) : null;
    }

    @Override
    protected BaseError finish() {
        try {
            File out = new File(param.savePath);
            if (out.getParentFile() != null) out.getParentFile().mkdirs();
            Files.write(out.toPath(), data);
            return null;
        } catch (IOException e) {
            return new BaseError(WatchOpImpl.ERR_IO, "cannot write " + param.savePath);
        }
    }

    public static class Param {
        final int devIndex;
        final String name;
        final String savePath;
        final boolean flag;

        /** devIndex: WatchState.FLASH or the SD card's index; savePath: the local file written. */
        public Param(int devIndex, String name, String savePath, boolean flag) {
            this.devIndex = devIndex;
            this.name = name;
            this.savePath = savePath;
            this.flag = flag;
        }
    }
}
