// Stand-in for LoadedApkHuaWei (com.llew.huawei.verifier), not served by a registry: the library works
// around a receiver-count limit of one vendor's Android builds; elsewhere, as here, there is nothing to do.
package com.llew.huawei.verifier;

import android.content.Context;

public class LoadedApkHuaWei {
    public static void hookHuaWeiVerifier(Context context) {
    }
}
