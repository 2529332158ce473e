// Stand-in for the Jieli watch SDK (jl_filebrowse, not served by any registry): events of the browser.
package com.jieli.jl_filebrowse.interfaces;

import com.jieli.jl_filebrowse.bean.FileStruct;
import com.jieli.jl_filebrowse.bean.SDCardBean;

import java.util.List;

public interface FileObserver {
    void onFileReceiver(List<FileStruct> list);

    void onFileReadStop(boolean isEnd);

    void onFileReadStart();

    void onFileReadFailed(int reason);

    void onSdCardStatusChange(List<SDCardBean> onlineDevices);

    void OnFlayCallback(boolean success);
}
