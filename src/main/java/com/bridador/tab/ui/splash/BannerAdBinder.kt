package com.bridador.tab.ui.splash

import android.widget.FrameLayout

/**
 * Puts the banner of its placement into a screen's container once loaded; load() may be called on
 * every resume, release() when the screen goes.
 */
open class BannerAdBinder internal constructor(
    private val container: FrameLayout,
    private val placementId: String,
) {
    constructor(container: FrameLayout) : this(container, BANNER_PLACEMENT_ID)

    private var wrapper: AdWrapper? = null

    fun load() {
        val current = wrapper ?: AdWrapper(container.context, placementId).also { created ->
            created.setOnLoaded {
                if (created.isValid()) {
                    container.removeAllViews()
                    container.addView(created.getView())
                }
            }
            wrapper = created
        }
        current.load()
    }

    fun release() {
        wrapper?.destroy()
        wrapper = null
        container.removeAllViews()
    }

    companion object {
        const val BANNER_PLACEMENT_ID = "YOUR_BANNER_PLACEMENT_ID"
        const val MREC_PLACEMENT_ID = "YOUR_MREC_PLACEMENT_ID"
    }
}

/** The medium-rectangle ad of a screen, bound like its banner. */
class MrecAdBinder(container: FrameLayout) : BannerAdBinder(container, MREC_PLACEMENT_ID)
