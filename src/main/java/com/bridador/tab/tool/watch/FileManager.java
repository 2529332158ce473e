/*
 * Preset of SPPWatchManager using mode 2, which logs when it is created.
 */
package com.bridador.tab.tool.watch;

import android.util.Log;

public class FileManager extends SPPWatchManager {

    public FileManager() {
        super(2);
        Log.e("sen", "FileManager ---》init");
    }



}
