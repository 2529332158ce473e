// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): progress of a resource update.
package com.jieli.jl_rcsp.interfaces.watch;

public interface OnUpdateResourceCallback {
    void onStart(String filePath, int total);

    /** index counts from 1; progress is 0..100 for that file. */
    void onProgress(int index, String fileName, float progress);

    /** otaFilePath: the firmware found in the update package, or null. */
    void onStop(String otaFilePath);

    void onError(int code, String message);
}
