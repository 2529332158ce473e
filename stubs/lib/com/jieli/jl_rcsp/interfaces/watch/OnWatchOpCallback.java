// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): the result of one watch operation.
package com.jieli.jl_rcsp.interfaces.watch;

import com.jieli.jl_rcsp.model.base.BaseError;

public interface OnWatchOpCallback<T> {
    void onSuccess(T result);

    void onFailed(BaseError error);
}
