// Stand-in for the Jieli watch SDK (jl_fatfs, not served by any registry): progress of a flash file operation.
package com.jieli.jl_fatfs.interfaces;

public interface OnFatFileProgressListener {
    void onStart(String filePath);

    /** 0..100 */
    void onProgress(float progress);

    /** 0 on success, else an error code (WatchOpImpl.ERR_*). */
    void onStop(int result);
}
