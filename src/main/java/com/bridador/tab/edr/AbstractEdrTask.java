/*
 * Base for chained Bluetooth tasks. It stores the context, the next task to hand off to, and a log
 * tag set to the runtime class name.
 */
package com.bridador.tab.edr;

import android.content.Context;

public abstract class AbstractEdrTask implements IEdrTask {
    protected IEdrTask task;
    protected Context context;
    protected String tag;

    public AbstractEdrTask(Context context, IEdrTask task) {
        tag = getClass().getSimpleName();
        this.context = context;
        this.task = task;
    }
}
