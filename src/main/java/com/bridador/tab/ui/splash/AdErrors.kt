package com.bridador.tab.ui.splash

import com.torvolia.core.api.AdError

/** The error's code (-1 when missing or not a number), for callers that pass the error. */
fun errorCode(error: AdError): Int = error.errorCode()

/** The error's full info, else its description, else "". */
fun errorMessage(error: AdError): String = error.errorMessage()
