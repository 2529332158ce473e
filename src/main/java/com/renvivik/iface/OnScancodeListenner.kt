/*
 * Callback contract through which an implementer receives one string code per call.
 */
package com.renvivik.iface

interface OnScancodeListenner {
    /**
     * Kotlin types the parameter as non-null String.
     */
    fun onBackCode(code: String)
}
