// Stand-in for the Jieli watch SDK (jl_filebrowse, not served by any registry): the result of deleting files.
package com.jieli.jl_filebrowse.interfaces;

import com.jieli.jl_filebrowse.bean.FileStruct;

public interface DeleteCallback {
    void onSuccess(FileStruct file);

    void onError(int code, FileStruct file);

    void onFinish();
}
