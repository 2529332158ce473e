/*
 * Splash screen that opens the main screen when signed in, or else the login screen, after an ad
 * or a timeout. onCreate attaches an AppOpenManager observer and posts a 5,000 ms fallback on the
 * ad container; the manager cancels it when the ad shows and calls goMain on close or failure.
 */
package com.bridador.tab.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bridador.tab.R
import com.bridador.tab.account.AccountManager
import com.bridador.tab.ui.MainActivity
import com.bridador.tab.ui.user.LogingActivity
import java.util.concurrent.atomic.AtomicBoolean

class MaxSplashActivity : AppCompatActivity() {

    /**
     * Flips once, so whichever of the timer or an ad callback calls goMain first wins, and later
     * calls return.
     */
    private val navigatedToMain = AtomicBoolean(false)

    /** 广告容器，用于投递和取消超时跳转。 */
    private var adContainer: FrameLayout? = null

    private val timeRunner = Runnable {
        goMain()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_max_splash)
        val appOpenManager = AppOpenManager(this)
        adContainer = findViewById<FrameLayout>(R.id.adContainer)
        lifecycle.addObserver(appOpenManager)
        adContainer?.postDelayed(timeRunner, 5_000L)
    }

    fun cancelTimer() {
        adContainer?.removeCallbacks(timeRunner)
    }

    fun goMain() {
        if (!navigatedToMain.compareAndSet(false, true)) return
        // A finishing activity skips navigation, and the flag already set above keeps later calls
        // out too.
        if (isFinishing || isDestroyed) return
        cancelTimer()
        val signedIn = AccountManager.getInstance(applicationContext).isLogin
        startActivity(Intent(this, if (signedIn) MainActivity::class.java else LogingActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        cancelTimer()
        // The container is cleared so it does not hold this destroyed activity's views.
        adContainer = null
        super.onDestroy()
    }
}
