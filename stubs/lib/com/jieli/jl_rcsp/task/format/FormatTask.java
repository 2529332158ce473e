// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): formats the watch's SD card,
// emptying it in WatchState.
package com.jieli.jl_rcsp.task.format;

import android.content.Context;

import com.jieli.jl_filebrowse.FileBrowseManager;
import com.jieli.jl_filebrowse.bean.SDCardBean;
import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.impl.WatchState;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.task.BaseTask;

public class FormatTask extends BaseTask {
    private final SDCardBean card;

    public FormatTask(WatchOpImpl watchOp, Context context, SDCardBean card) {
        super(watchOp);
        this.card = card;
    }

    @Override
    protected BaseError prepare() {
        return card == null || !WatchState.get().sdOnline ? new BaseError(WatchOpImpl.ERR_OFFLINE, "no SD card") : null;
    }

    @Override
    protected BaseError finish() {
        WatchState.get().formatSd();
        FileBrowseManager.getInstance().cleanCache(card.getDevice());
        return null;
    }
}
