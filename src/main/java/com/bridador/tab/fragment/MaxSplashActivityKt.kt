package com.bridador.tab.fragment

import android.widget.FrameLayout

/** [MaxSplashActivity] 的广告容器，用于投递和取消超时跳转。 */
var adContainer: FrameLayout? = null
