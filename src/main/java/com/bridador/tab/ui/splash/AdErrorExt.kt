/*
 * Reads an AdError's code as an Int (-1 if absent or non-numeric) and its best available message.
 */
package com.bridador.tab.ui.splash

import com.torvolia.core.api.AdError

fun AdError.errorCode(): Int = code?.toIntOrNull() ?: -1

fun AdError.errorMessage(): String = fullErrorInfo?.takeIf { it.isNotBlank() } ?: desc ?: ""
